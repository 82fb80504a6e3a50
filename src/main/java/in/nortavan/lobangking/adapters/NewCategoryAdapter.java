/*
 * Fills a list or spinner with one row per Category, showing its name and an icon loaded by
 * Universal Image Loader from Constants.FILE_URL joined to the category's icon path. Like
 * MrtsAdapter, it reads from its own list reference, which setDealList can replace. Rows are
 * reused through a ViewHolder cached in each view's tag, and drop-down entries are built by the
 * same getView.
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
import in.nortavan.lobangking.dtos.Category;
import in.nortavan.lobangking.utils.Constants;
import in.nortavan.lobangking.utils.LbkUtils;

import java.util.List;

public class NewCategoryAdapter extends ArrayAdapter<Category> {
    Context context;
    int selected;
    List<Category> category;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    public List<Category> getDealList() {
        return category;
    }

    public void setDealList(List<Category> category) {
        this.category = category;
    }

    public NewCategoryAdapter(Context context, int resource,
                          List<Category> category) {
        super(context, resource, category);
        this.context = context;
        this.category = category;
    }

    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        return getView(position, convertView, parent);
    }

    @Override
    public int getCount() {
        return category.size();
    }

    @Override
    public Category getItem(int position) {
        return category.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position, so the same category gets a different id if the list
        // is reordered.
        return position;
    }

    public void selectedPosition(int position) {
        this.selected = position;
    }
    public View getView(int position, View convertView, ViewGroup parent) {
        final Category item = getItem(position);
        ViewHolder viewHolder;
        // Nothing is inserted between the two parts: for an icon path of icons/food.png, the URL
        // is FILE_URL immediately followed by icons/food.png.
        String imageUrl = Constants.FILE_URL + item.getCategoryIcon();
        // Inflation and findViewById happen only for a new row. Recycled rows get their cached
        // views back from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.category_list_item_row, parent, false);
            viewHolder.categoryTitle = (TextView) convertView
                    .findViewById(R.id.categoryTitle);
            viewHolder.catItemPic = (ImageView) convertView
                    .findViewById(R.id.catItemPic);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }
        // The image is requested on every bind, not only at inflation, so a recycled ImageView is
        // pointed at the current category's icon. The display options come from LbkUtils with
        // all_btn_bg as the drawable, and one shared listener serves every row.
        ImageLoader.getInstance()
                .displayImage(imageUrl,
                        viewHolder.catItemPic,
                        LbkUtils.getDisplayImageOption(R.drawable.all_btn_bg),
                        animateFirstListener);
        // A null or empty name is replaced with an empty string, so a recycled row never keeps an
        // old title.
        viewHolder.categoryTitle.setText(!TextUtils.isEmpty(item.getName()) ? item.getName() : "");

        return convertView;
    }

    public class ViewHolder {
        private TextView categoryTitle;
        private ImageView catItemPic;
    }
}
