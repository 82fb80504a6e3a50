/*
 * Shows one notification passed under "DATA_TO_MOVE": its title and description as text, and its
 * image loaded from the server file URL.
 */
package in.nortavan.lobangking.activities;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import in.nortavan.image.AnimateFirstDisplayListener;
import in.nortavan.lobangking.R;
import in.nortavan.lobangking.dtos.Notification;
import in.nortavan.lobangking.utils.Constants;
import in.nortavan.lobangking.utils.LbkUtils;

public class NotificationDetailActivity extends LbkHomeBaseActivity {
    Context context;
    ImageView aboutUsImage;
    TextView headerText, descriptionText;
    Notification notification;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.notification_detail_screen);
        initViews();
        initViewsForDeal(false, false, false);
        // The extra must be present, since a null notification fails at the first getter below.
        notification = (Notification) getIntent().getSerializableExtra("DATA_TO_MOVE");
        refreshHeader(2, "Push Notification Detail");
        aboutUsImage = (ImageView) findViewById(R.id.aboutUsImage);
        headerText = (TextView) findViewById(R.id.headerText);
        descriptionText = (TextView) findViewById(R.id.descriptionText);
        headerText.setText(notification.getTitle());
        descriptionText.setText(notification.getDescription());

        // The image name is appended to Constants.FILE_URL. The load uses the shared ImageLoader
        // with the item_deal_bg display options and the first-display listener.
        String imageUrl = Constants.FILE_URL + notification.getImage();
        ImageLoader.getInstance().displayImage(imageUrl, aboutUsImage, LbkUtils.getDisplayImageOption(R.mipmap.item_deal_bg),
                animateFirstListener);
    }
}
