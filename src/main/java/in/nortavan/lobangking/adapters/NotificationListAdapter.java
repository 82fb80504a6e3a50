/*
 * Binds Notification items to notification_item_row rows, showing title, description, a
 * reformatted creation time and an image loaded from FILE_URL plus the notification's image id.
 * Rows are reused through a ViewHolder stored as the view's tag, and getItem and getCount read
 * dealList, which setDealList replaces without touching ArrayAdapter's own list.
 */
package in.nortavan.lobangking.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import in.nortavan.image.AnimateFirstDisplayListener;
import in.nortavan.lobangking.R;
import in.nortavan.lobangking.dtos.Notification;
import in.nortavan.lobangking.utils.Constants;
import in.nortavan.lobangking.utils.DateTime;
import in.nortavan.lobangking.utils.LbkUtils;

import java.text.ParseException;
import java.util.List;

public class NotificationListAdapter extends ArrayAdapter<Notification> {

    private Context context;
    private String url;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    private List<Notification> dealList;
    public NotificationListAdapter(Context context, int textViewResourceId,
                               List<Notification> deallist) {
        super(context, textViewResourceId, deallist);
        this.dealList = deallist;
        this.context = context;
    }

    public List<Notification> getDealList() {
        return dealList;
    }

    public void setDealList(List<Notification> dealList) {
        this.dealList = dealList;
    }

    @Override
    public Notification getItem(int position) {
        // Position must lie within dealList, or List.get throws.
        return dealList.get(position);
    }

    @Override
    public int getCount() {
        return dealList.size();
    }

    @SuppressWarnings("ResourceType")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        View mView;
        final Notification currentItem = getItem(position);
        // This local URL is what the image loader uses for this row.
        String url = Constants.FILE_URL + currentItem.getImage();

        // New rows are inflated against parent without attaching; recycled rows bring their holder
        // back through the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mView = inflater.inflate(R.layout.notification_item_row,parent,false);
            viewHolder.reviewerNameTextView = (TextView) mView.findViewById(R.id.reviewerNameTextView);
            viewHolder.reviwerDetailTextView = (TextView) mView.findViewById(R.id.reviwerDetailTextView);
            viewHolder.reviwerDateTextView = (TextView) mView.findViewById(R.id.reviwerDateTextView);
            viewHolder.reviewerImageView=(ImageView)mView.findViewById(R.id.imageItem);
            mView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            mView = convertView;
        }

        try {
            // Converts the server time string from SERVER_TIME_FORMATE into DAY_YEAR_TIME_FORMATE;
            // on ParseException the date view is left unchanged, so a recycled row keeps the prior
            // row's date.
            String date = DateTime.getDateTime(currentItem.getCreationTime(), Constants.SERVER_TIME_FORMATE, Constants.DAY_YEAR_TIME_FORMATE);


            viewHolder.reviwerDateTextView.setText(TextUtils.isEmpty(date) ? "" : date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        viewHolder.reviewerNameTextView.setText(TextUtils.isEmpty(currentItem.getTitle()) ? "" : currentItem.getTitle());
        // The empty check runs on "" + description, so a null description is not caught here and
        // is passed on to setText.
        viewHolder.reviwerDetailTextView.setText(TextUtils.isEmpty(""+currentItem.getDescription()) ? "" : currentItem.getDescription());
        // Loads asynchronously, showing the item_deal_bg placeholder from the shared display
        // options until the image arrives.
        ImageLoader.getInstance().displayImage(url, viewHolder.reviewerImageView, LbkUtils.getDisplayImageOption(R.mipmap.item_deal_bg), animateFirstListener);
        return mView;
    }

    /**
     * Caches the row's child views so lookups happen only on first inflation.
     */
    public class ViewHolder {
        private TextView reviewerNameTextView;
        private TextView reviwerDetailTextView,reviwerDateTextView;
        private ImageView reviewerImageView;
    }
}
