/*
 * Binds a list of Category objects to grid cells. Each cell shows the category name and an image
 * loaded from Constants.FILE_URL plus the category's image path. getCount and getItem read the
 * category field rather than the list handed to ArrayAdapter, so the grid follows whatever list
 * setDealList last stored once the adapter is told its data changed. Cells are recycled through a
 * ViewHolder kept in the cell's tag, and every image load shares one AnimateFirstDisplayListener.
 */
package in.nortavan.lobangking.adapters;

import android.annotation.SuppressLint;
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
import in.nortavan.lobangking.dtos.Category;
import in.nortavan.lobangking.utils.Constants;
import in.nortavan.lobangking.utils.LbkUtils;

import java.util.List;

public class CategoryGridAdapter extends ArrayAdapter<Category> {

    Context context;
    List<Category> category;
    int selected;
    /**
     * One listener instance is created per adapter and passed to every displayImage call in
     * getView.
     */
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    @SuppressWarnings({"unused", "unchecked"})
    public CategoryGridAdapter(Context context, int resource, List<Category> category) {
        super(context, resource, category);
        this.context = context;
        this.category = category;

    }

    public List<Category> getDealList() {
        return category;
    }

    /**
     * Replaces only this field. getCount and getItem switch to the new list at once, but the grid
     * redraws only after notifyDataSetChanged is called.
     */
    public void setDealList(List<Category> category) {
        this.category = category;
    }

    @Override
    public int getCount() {
        return category.size();
    }


    @Override
    public long getItemId(int position) {

        // The position doubles as the id, so an id names a slot, not a category, and changes when
        // the list changes.
        return position;
    }

    @Override
    public Category getItem(int position) {
        return category.get(position);
    }

    // Render the view containing the Name for this row
    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        Category categoryItem = getItem(position);
        // The URL is the FILE_URL prefix joined directly to the image path, with no separator
        // added here.
        final String imageUrl = Constants.FILE_URL + categoryItem.getCategoryImage();

        // A null convertView means no recycled cell is available, so one is inflated and its two
        // views are looked up once and kept in a ViewHolder tag, letting later reuse skip
        // findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.category_grid_item_row, parent, false);

            // Get the TextView for item description
            holder.subcategoryTextView = (TextView) convertView.findViewById(R.id.categoryTitle);
            holder.catItemPic = (ImageView) convertView.findViewById(R.id.catItemPic);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // TextUtils.isEmpty covers both null and empty names, which show as blank text, and
        // setting text on every bind overwrites a recycled cell's old title.
        holder.subcategoryTextView.setText(!TextUtils.isEmpty(categoryItem.getName()) ? categoryItem.getName() : "");
        // Runs on every bind, recycled cells included, so the image view is pointed at this row's
        // image, with display options built from R.mipmap.appicon.
        ImageLoader.getInstance().displayImage(imageUrl, holder.catItemPic, LbkUtils.getDisplayImageOption(R.mipmap.appicon), animateFirstListener);
        return convertView;
    }

    public void selectedPosition(int i) {
        selected = i;
    }

    public class ViewHolder {
        private ImageView catItemPic;
        private TextView subcategoryTextView;
    }
}
