/*
 * Binds petrol sub-category entries into list rows that show an image, an area, an address and a
 * distance in kilometres, and narrows the visible rows by a text query. genreList holds the full
 * data and tempGenreList holds the rows actually shown. getCount, getItem and getView all read
 * tempGenreList. The filter scans genreList, replaces the contents of tempGenreList with the
 * matches and then calls notifyDataSetChanged. setGenreList resets the shown copy to the whole new
 * list, so an earlier query no longer applies until the filter runs again.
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
import in.nortavan.lobangking.dtos.PetrolSubCategory;
import in.nortavan.lobangking.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class SubPetrolListAdapter extends ArrayAdapter<PetrolSubCategory> {

    /**
     * Full source list; the filter always scans this one, so each new query is matched against
     * every entry rather than against the previous result.
     */
    private List<PetrolSubCategory> genreList;

    /**
     * Rows currently displayed, kept as a separate list so that clearing it during filtering
     * leaves genreList untouched.
     */
    private List<PetrolSubCategory> tempGenreList = new ArrayList<>();

    public SubPetrolListAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull List<PetrolSubCategory> genreList) {
        super(context, resource, genreList);
        this.genreList = genreList;
        // Every entry is shown at first, so the count equals the size of genreList until a filter
        // runs.
        this.tempGenreList.addAll(this.genreList);
    }

    public List<PetrolSubCategory> getGenreList() {
        return genreList;
    }

    public void setGenreList(List<PetrolSubCategory> genreList) {
        this.genreList = genreList;
        this.tempGenreList.clear();
        // This method does not call notifyDataSetChanged, so the caller must trigger a refresh for
        // the list to redraw.
        this.tempGenreList.addAll(this.genreList);
    }

    @Override
    public int getCount() {
        // Counts only the filtered rows, so valid getItem positions run from 0 to
        // tempGenreList.size() - 1.
        return tempGenreList.size();
    }

    @Nullable
    @Override
    public PetrolSubCategory getItem(int position) {
        return tempGenreList.get(position);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        PetrolSubCategory item = this.getItem(position);
        ViewHolder holder;
        // A row is inflated only when no recycled view is passed in; recycled views carry their
        // ViewHolder in the tag, so the child lookups happen once per row view.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.sub_categoty_item_row, null);
            holder = new ViewHolder(convertView);
            holder.imageItem = (ImageView) convertView.findViewById(R.id.imageItem);
            holder.titleTextView = ((TextView) convertView.findViewById(R.id.titleTextView));
            holder.distanceTextView = ((TextView) convertView.findViewById(R.id.distanceTextView));
            holder.addressTextView = ((TextView) convertView.findViewById(R.id.addressTextView));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The image address is Constants.FILE_URL followed by the item's image id, shown with
        // display options built from the gray petrol icon resource.
        ImageLoader.getInstance().displayImage(Constants.FILE_URL + item.getImageId(), holder.imageItem, NortavanImage.getInstance().getDisplayImageOption(getContext(), R.mipmap.petrolbunk_gray, null, null));

        // An empty or null area or address is shown as blank text rather than as the word "null".
        holder.titleTextView.setText(TextUtils.isEmpty(item.getArea()) ? "" : item.getArea());
        holder.addressTextView.setText(TextUtils.isEmpty(item.getAddress()) ? "" : item.getAddress());
        // The distance is taken as metres: 2345 becomes 2.345, times 100 gives 234.5, Math.round
        // gives 235, and dividing by 100d gives "2.35 km ".
        if (item.getDistance() != null && item.getDistance() != 0d) {
            // metres to kilometres, rounded to two decimals
            Double distance = item.getDistance() / 1000;
            distance = Math.round(distance * 100) / 100d;
            holder.distanceTextView.setText((distance) + " km ");
        } else {
            // Reached when the distance is null or zero; the concatenated string is never empty,
            // so a zero distance is shown as "0.0 km ".
            holder.distanceTextView.setText(!TextUtils.isEmpty("" + item.getDistance()) ? item.getDistance() + " km " : "0");
        }
        return convertView;
    }

    @NonNull
    @Override
    public Filter getFilter() {
        // A new Filter is built on each call; Android runs performFiltering on a worker thread and
        // publishResults on the main thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                Filter.FilterResults results = new Filter.FilterResults();
                List<PetrolSubCategory> newList = new ArrayList<>();
                for (PetrolSubCategory category : genreList) {
                    String Area = category.getArea();
                    String address = category.getAddress();
                    // An empty query keeps every entry; otherwise an entry matches when its area
                    // or its address contains the query, ignoring case. For example, "jur" matches
                    // the area "Jurong". An entry whose area and address are both empty matches
                    // only the empty query.
                    if (TextUtils.isEmpty(charSequence) || (!TextUtils.isEmpty(Area) && Area.toLowerCase().contains(charSequence.toString().toLowerCase())) || (!TextUtils.isEmpty(address) && address.toLowerCase().contains(charSequence.toString().toLowerCase()))) {
                        newList.add(category);
                    }
                }
                results.values = newList;
                results.count = newList.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                List<PetrolSubCategory> filteredList = (List<PetrolSubCategory>) filterResults.values;
                // The shown list is cleared and refilled in place, then notifyDataSetChanged makes
                // the list redraw with the matches.
                tempGenreList.clear();
                tempGenreList.addAll(filteredList);
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Caches a row's child views; the constructor looks up the title, the address and the image,
     * and getView assigns the remaining views, including the distance.
     */
    private class ViewHolder {
        public TextView titleTextView;
        public TextView addressTextView;
        public TextView distanceTextView;
        public ImageView imageItem;

        public ViewHolder(View view) {
            titleTextView = ((TextView) view.findViewById(R.id.titleTextView));
            addressTextView = ((TextView) view.findViewById(R.id.addressTextView));
            imageItem = (ImageView) view.findViewById(R.id.imageItem);
        }
    }

}
