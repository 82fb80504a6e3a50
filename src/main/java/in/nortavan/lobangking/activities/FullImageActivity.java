/*
 * Shows a single image full screen. The image path comes from the "DATA_TO_MOVE" Intent extra and
 * is loaded with Universal Image Loader. The display options are built from NortavanImage, and a
 * first-display animation listener is attached. The back image and the back layout both call
 * onBackPressed.
 */
package in.nortavan.lobangking.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import in.nortavan.image.AnimateFirstDisplayListener;
import in.nortavan.image.NortavanImage;
import in.nortavan.lobangking.R;

public class FullImageActivity extends Activity {

    private ImageView fullImageIV;
    private ImageView backImage;
    private LinearLayout backLayout;

    Context context;


    private DisplayImageOptions options;
    /**
     * One listener instance is created with the activity and passed to displayImage in onCreate.
     */
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_image_screen);

        context = this;

        // The app icon is passed as the display option's drawable, so it appears when the image is
        // missing or still loading, depending on how NortavanImage maps that argument.
        options = NortavanImage.getInstance().getDisplayImageOption(context, R.mipmap.appicon, null, null);
        fullImageIV = (ImageView) findViewById(R.id.fullImageIV);
        backImage = (ImageView) findViewById(R.id.backImage);
        backLayout = (LinearLayout) findViewById(R.id.backLayout);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();
            }
        });
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The options must already be built at this point, because displayImage uses them for both
        // the placeholder and the load.
        String imagePath = getIntent().getStringExtra("DATA_TO_MOVE");
        ImageLoader.getInstance().displayImage(imagePath, fullImageIV, options, animateFirstListener);
    }


    private void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }


}
