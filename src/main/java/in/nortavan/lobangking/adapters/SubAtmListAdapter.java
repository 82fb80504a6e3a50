/*
 * Lists ATM sub-category entries (image, area, address and distance) and filters them by typed
 * text. genreList is the full source, and tempGenreList is the visible copy that getCount, getItem
 * and getView read. The Filter from getFilter scans genreList, and in publishResults it replaces
 * tempGenreList's contents and notifies the view. The filter only reads genreList and never
 * changes it.
 */
package in.nortavan.lobangking.adapters;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import in.nortavan.image.NortavanImage;
import in.nortavan.lobangking.R;
import in.nortavan.lobangking.dtos.AtmSubCategory;
import in.nortavan.lobangking.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class SubAtmListAdapter extends ArrayAdapter<AtmSubCategory> {

    private List<AtmSubCategory> tempGenreList;
    private List<AtmSubCategory> genreList;

    public SubAtmListAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull List<AtmSubCategory> genreList) {
        super(context, resource, genreList);
        // The visible list is a separate copy, so filtering can clear and refill it without
        // touching the caller's list.
        tempGenreList = new ArrayList<>();
        this.genreList = genreList;
        tempGenreList.addAll(this.genreList);
    }

    public List<AtmSubCategory> getGenreList() {
        return genreList;
    }

    /**
     * A new source list resets the visible list to all of its entries, dropping any active filter.
     * Callers must still call notifyDataSetChanged to redraw.
     */
    public void setGenreList(List<AtmSubCategory> genreList) {
        this.genreList = genreList;
        tempGenreList.clear();
        tempGenreList.addAll(this.genreList);
    }

    @Override
    public int getCount() {
        return tempGenreList.size();
    }

    @Nullable
    @Override
    public AtmSubCategory getItem(int position) {
        return tempGenreList.get(position);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder viewHolder = null;
        View view = convertView;
        AtmSubCategory data = getItem(position);

        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With a null parent, the root layout params from the XML are not applied to the row.
            view = inflater.inflate(R.layout.sub_categoty_item_row, null);
            // The ViewHolder constructor finds the title, address and image views.
            // distanceTextView is only looked up in the lines that follow.
            viewHolder = new ViewHolder(view);
            viewHolder.imageItem = (ImageView) view.findViewById(R.id.imageItem);
            viewHolder.titleTextView = (TextView) view.findViewById(R.id.titleTextView);
            viewHolder.distanceTextView = (TextView) view.findViewById(R.id.distanceTextView);
            viewHolder.addressTextView = (TextView) view.findViewById(R.id.addressTextView);
            view.setTag(viewHolder);
       } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        ImageLoader.getInstance().displayImage(Constants.FILE_URL + data.getImageId(), viewHolder.imageItem, NortavanImage.getInstance().getDisplayImageOption(getContext(), R.mipmap.atm, null, null));
        viewHolder.titleTextView.setText(TextUtils.isEmpty(data.getArea()) ? "" : data.getArea());
        viewHolder.addressTextView.setText(TextUtils.isEmpty(data.getAddress()) ? "" : data.getAddress());

        // The distance is divided by 1000 and rounded to two decimals. For example, 1234 gives
        // 1.234, then 123.4 after multiplying by 100, then Math.round gives 123, then 1.23,
        // displayed as "1.23 km ".
        if (data.getDistance() != null && data.getDistance() != 0)
            viewHolder.distanceTextView.setText(Math.round((data.getDistance() / 1000.0)*100.0)/100.0 + " km ");
        else {
            // String concatenation is never empty here, so the ternary takes its first branch: a
            // zero distance prints as that zero value followed by " km ".
            viewHolder.distanceTextView.setText(!TextUtils.isEmpty("" + data.getDistance()) ? "" + data.getDistance() + " km " : "0");
        }


        return view;
    }

    @NonNull
    @Override
    public Filter getFilter() {

        // Filter runs performFiltering off the UI thread and publishResults on it. Only
        // publishResults touches the adapter's visible list.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                List<AtmSubCategory> tempListOfGenre = new ArrayList<>();

                for (AtmSubCategory genre : genreList) {
                    String titleText = genre.getArea();
                    String addressText = genre.getAddress();

                    // An empty constraint keeps every entry. Otherwise an entry is kept when its
                    // area or address contains the constraint, ignoring case. For example, "ang"
                    // matches the area "Ang Mo Kio".
                    if (TextUtils.isEmpty(constraint) || (!TextUtils.isEmpty(titleText) && titleText.toLowerCase().contains(constraint.toString().toLowerCase())) || (!TextUtils.isEmpty(addressText) && addressText.toLowerCase().contains(constraint.toString().toLowerCase()))) {
                        tempListOfGenre.add(genre);
                    }
                }

                results.values = tempListOfGenre;
                results.count = tempListOfGenre.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Now we have to inform the adapter about the new list filtered
                List<AtmSubCategory> genreList = (List<AtmSubCategory>) results.values;
                tempGenreList.clear();
                tempGenreList.addAll(genreList);
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Holds the row's views, which are stored in the row's tag so recycled rows skip the lookups.
     */
    private class ViewHolder {
        public TextView titleTextView, addressTextView, distanceTextView;
        public ImageView imageItem;

        public ViewHolder(View view) {
            titleTextView = (TextView) view.findViewById(R.id.titleTextView);
            addressTextView = (TextView) view.findViewById(R.id.addressTextView);
            imageItem = (ImageView) view.findViewById(R.id.imageItem);
        }
    }
}
