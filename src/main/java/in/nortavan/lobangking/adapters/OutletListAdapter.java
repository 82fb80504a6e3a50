/*
 * Lists outlets in outlet_list_item rows showing name, address, the straight-line distance from
 * the user's saved position, and a merchant image. The user's position comes from
 * shared-preference strings under "LAT" and "LNG" and is re-read for every row. The image comes
 * from the imageId given to the constructor, so every row loads the same picture. The from-flags
 * and listingCreatedBy are stored and exposed through getters and setters for callers.
 */
package in.nortavan.lobangking.adapters;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import in.nortavan.image.AnimateFirstDisplayListener;
import in.nortavan.image.NortavanImage;
import in.nortavan.lobangking.R;
import in.nortavan.lobangking.dtos.Outlet;
import in.nortavan.lobangking.interfaces.OnEventListener;
import in.nortavan.lobangking.utils.Constants;
import in.nortavan.lobangking.utils.NortavanUtils;
import in.nortavan.lobangking.utils.LbkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.zip.Inflater;

public class OutletListAdapter extends ArrayAdapter implements View.OnClickListener {
    Long listingCreatedBy;
    boolean isFromHelper;
    boolean isFromFollowers;
    private List<Outlet> outletList;
    private Context context;
    private OnEventListener onEventListener;
    private Inflater inflater;
    private Integer type;
    private List<String> itemsList = new ArrayList<>();
    private boolean isFromOwn;
    private boolean isFromFavourite;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    RelativeLayout.LayoutParams params;
    /**
     * Fixed at construction. getView appends it to Constants.FILE_URL to form the image URL, or
     * skips the image when it is null.
     */
    private Long imageId;
    boolean isFromSearch;

    public OutletListAdapter(Context context, int resourceId, List<Outlet> outletList, OnEventListener onEventListener, Long imageId) {
        // The list also goes to ArrayAdapter, but getCount and getItem below read the outletList
        // field. The rows therefore follow whatever list setOutletList last set.
        super(context, 0, outletList);
        this.context = context;
        this.outletList = outletList;
        this.onEventListener = onEventListener;
        this.params = params;
        this.imageId = imageId;
        this.isFromSearch = isFromSearch;
    }

    public boolean isFromSearch() {
        return isFromSearch;
    }

    public void setFromSearch(boolean fromSearch) {
        isFromSearch = fromSearch;
    }

    public boolean isFromOwn() {
        return isFromOwn;
    }

    public void setFromOwn(boolean fromOwn) {
        isFromOwn = fromOwn;
    }

    public Long getListingCreatedBy() {
        return listingCreatedBy;
    }

    public void setListingCreatedBy(Long listingCreatedBy) {
        this.listingCreatedBy = listingCreatedBy;
    }

    public boolean isFromFavourite() {
        return isFromFavourite;
    }

    public void setFromFavourite(boolean fromFavourite) {
        isFromFavourite = fromFavourite;
    }

    public List<Outlet> getOutletList() {
        return outletList;
    }

    /**
     * Only the reference is replaced and nothing here notifies the list view, so a redraw needs
     * notifyDataSetChanged.
     */
    public void setOutletList(List<Outlet> outletList) {
        this.outletList = outletList;
    }

    public int getCount() {
        return outletList.size();
    }

    public Object getItem(int position) {
        return outletList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onClick(View v) {
        Outlet outlet = (Outlet) v.getTag();
        v.getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        Outlet outlet = (Outlet) getItem(position);
        // Rows are inflated once and keep their ViewHolder in the tag. Recycled rows reuse it, so
        // findViewById runs only for new rows.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.outlet_list_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }
        // A null name or address shows as blank text.
        viewHolder.outletNameText.setText((outlet.getName()) != null ? outlet.getName() : "");
        viewHolder.outletAddressTextView.setText((outlet.getAddress()) != null ? outlet.getAddress() : "");
        // An empty or missing saved value falls back to "0.0". A saved value that is not a number
        // makes parseDouble throw.
        Double currentLatitude = Double.parseDouble(TextUtils.isEmpty(LbkUtils.getFromSharedPreference(context, "LAT")) ? "0.0" : LbkUtils.getFromSharedPreference(context, "LAT"));
        Double currentLongitude = Double.parseDouble(TextUtils.isEmpty(LbkUtils.getFromSharedPreference(context, "LNG")) ? "0.0" : LbkUtils.getFromSharedPreference(context, "LNG"));
        // An outlet without coordinates is measured as if it sat at 0.0, 0.0.
        Double toLatitude = outlet.getLatitude() != null ? outlet.getLatitude() : 0.0;
        Double toLongitude = outlet.getLongitude() != null ? outlet.getLongitude() : 0.0;

        Location locationA = new Location("point A");
        locationA.setLatitude(currentLatitude);
        locationA.setLongitude(currentLongitude);

        Location locationB = new Location("point B");
        locationB.setLatitude(toLatitude);
        locationB.setLongitude(toLongitude);

        // Location.distanceTo gives the distance in metres between the two points.
        float distance = locationA.distanceTo(locationB);
        Float valueInKm = (float) 0.0;
        if (distance != 0.0) {
            // Metres become kilometres, e.g. 1534.6 m gives 1.5346.
            valueInKm = (Float) (distance / 1000);
        }
        // Rounds to two decimals: 1.5346 × 100 = 153.46, Math.round gives 153, and 153 / 100.0 is
        // 1.53.
        double distanceValues = (Math.round(valueInKm * 100.0F) / 100.0);

        // A value that rounds to zero, such as anything under about 5 m, shows as "0.0 km".
        // Otherwise the text reads e.g. "1.53 km".
        viewHolder.dealDistanceText.setText(distanceValues != 0.0 ? distanceValues + " km" : "0.0 km");

        // With no imageId no load starts, so the ImageView keeps whatever it already shows.
        if (imageId != null) {
            String imgUrl = Constants.FILE_URL + imageId;
            ImageLoader.getInstance()
                    .displayImage(imgUrl, viewHolder.merchantImage, LbkUtils.getDisplayImageOption(R.mipmap.item_deal_bg), animateFirstListener);
        }

        return convertView;
    }

    /**
     * Builds the URL through NortavanUtils.getImageFullPath. A null id passes a null URL to
     * ImageLoader.
     */
    private void getPath(Long imgId, ImageView imgView) {
        String imgUrl;
        if (imgId != null) {
            imgUrl = NortavanUtils.getInstance().getImageFullPath(imgId, Constants.FILE_URL);
        } else {
            imgUrl = null;
        }

        ImageLoader.getInstance()
                .displayImage(imgUrl, imgView, NortavanImage.getInstance().getDisplayImageOption(context, 0, "", ""), animateFirstListener);
    }


    /**
     * Looks up the four row views once per inflated row, so recycled rows skip findViewById.
     */
    private static class ViewHolder {

        private final TextView outletNameText;
        private final TextView outletAddressTextView;
        private final TextView dealDistanceText;
        private final ImageView merchantImage;

        public ViewHolder(View view) {
            this.outletNameText = (TextView) view.findViewById(R.id.outletNameText);
            this.outletAddressTextView = (TextView) view.findViewById(R.id.outletAddressTextView);
            this.dealDistanceText = (TextView) view.findViewById(R.id.dealDistanceText);
            this.merchantImage = (ImageView) view.findViewById(R.id.merchantImage);
        }

    }

}
