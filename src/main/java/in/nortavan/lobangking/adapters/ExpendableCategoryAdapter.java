/*
 * Shows categories as expandable groups, each with an icon and a name, and under each group a
 * single child row holding one tappable chip per subcategory. getChildView puts an "All Items"
 * entry at the front of a category's subcategory list. A chip tap updates the selected flags on
 * that list, redraws the whole adapter and reports the tapped subcategory to the OnEventListener
 * with R.id.subItemLL as the event code. mrtsSubs1 holds the subcategory list of the category last
 * tapped, for callers to read through getMrtsSubs1.
 */
package in.nortavan.lobangking.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import in.nortavan.image.AnimateFirstDisplayListener;
import in.nortavan.lobangking.R;
import in.nortavan.lobangking.dtos.Category;
import in.nortavan.lobangking.dtos.SubCategory;
import in.nortavan.lobangking.interfaces.OnEventListener;
import in.nortavan.lobangking.ui.FlowLayout;
import in.nortavan.lobangking.utils.Constants;
import in.nortavan.lobangking.utils.LbkUtils;

import java.util.ArrayList;
import java.util.List;

public class ExpendableCategoryAdapter extends BaseExpandableListAdapter {
    List<Category> category;
    Context context;
    OnEventListener onEventListener;
    List<SubCategory> tempSubCats = new ArrayList<SubCategory>();
    /**
     * Starts empty and is replaced on each chip tap with that category's subcategory list.
     */
    List<SubCategory> mrtsSubs1 = new ArrayList<SubCategory>();
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    public ExpendableCategoryAdapter(Context context, int resource, List<Category> category, OnEventListener onEventListener) {

        this.context = context;
        this.category = category;
        this.onEventListener=onEventListener;
    }

    public List<SubCategory> getMrtsSubs1() {
        return mrtsSubs1;
    }

    public void setMrtsSubs1(List<SubCategory> mrtsSubs1) {
        this.mrtsSubs1 = mrtsSubs1;
    }

    @Override
    public int getGroupCount() {
        return category.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // All subcategories of a group share one child row, so the count is 1 when there are any
        // and 0 otherwise; getChild returns null, and getChildView reads the group directly
        // instead.
        List<SubCategory> mrtsSubs = category.get(groupPosition).getSubCategories();
        if(mrtsSubs!=null && !mrtsSubs.isEmpty())
            return 1;
        else
            return 0;
    }

    @Override
    public Category getGroup(int groupPosition) {
        return category.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        Category categoryItem = getGroup(groupPosition);
        // Uses the category icon path, not the image path that the grid adapter uses, joined
        // directly to FILE_URL.
        final String imageUrl = Constants.FILE_URL + categoryItem.getCategoryIcon();
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.category_list_item_row, parent, false);
            holder.categoryTitle = (TextView) convertView.findViewById(R.id.categoryTitle);
            holder.catItemPic = (ImageView) convertView.findViewById(R.id.catItemPic);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        ImageLoader.getInstance().displayImage(imageUrl, holder.catItemPic, LbkUtils.getDisplayImageOption(R.mipmap.appicon), animateFirstListener);

        holder.categoryTitle.setText(!TextUtils.isEmpty(categoryItem.getName()) ? categoryItem.getName() : "");
        holder.categoryTitle.setTag(categoryItem);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // There is no view recycling here: each call inflates a fresh row and a fresh chip per
        // subcategory, so selection changes appear simply through a redraw.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final LinearLayout view = (LinearLayout) inflater.inflate(R.layout.sub_layout_row, parent, false);
        FlowLayout flow = (FlowLayout) view.findViewById(R.id.flow_layout);
        flow.removeAllViews();

        final Category category = getGroup(groupPosition);
        final List<SubCategory> mrtsSubs2 = category.getSubCategories();
        // Matches getChildrenCount, which reports no child for a null or empty list.
        if (mrtsSubs2 == null || mrtsSubs2.isEmpty())
            return null;

        // Prepend an "All Items" entry once per category
        if (mrtsSubs2.get(0).getSubCategoryId() != -1) {
            SubCategory mrt = new SubCategory();
            mrt.setCategoryName(category.getName());
            mrt.setCategoryId(category.getCategoryId());
            mrt.setSubCategoryId(null);
            mrt.setName("All Items");
            mrt.setSubCategoryId((long) -1);
            mrtsSubs2.add(0, mrt);
        }
        for (int i=0; i<mrtsSubs2.size();i++) {
            final SubCategory mrtsSub = mrtsSubs2.get(i);
            View convertView1 = inflater.inflate(R.layout.sub_item_row, null);
            convertView1.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.33f));
            TextView textView = (TextView) convertView1.findViewById(R.id.subTitleName);
            LinearLayout llSubItem = (LinearLayout) convertView1.findViewById(R.id.subItemLL);

            // A chip's highlight comes only from its selected flag. An unselected chip keeps the
            // layout's own background, since every chip is freshly inflated.
            if (i == 0 && mrtsSubs2.get(i).getName().equalsIgnoreCase("All") && mrtsSubs2.get(i).isSelected())
                llSubItem.setBackground(context.getResources().getDrawable(R.drawable.round_themrcornor_bg));
            else if(mrtsSub.isSelected())
                llSubItem.setBackground(context.getResources().getDrawable(R.drawable.round_themrcornor_bg));

            textView.setText(mrtsSub.getName() + "");
            convertView1.setTag(mrtsSub);
            convertView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SubCategory mrtsSub1 = (SubCategory) v.getTag();
                    // Tapping toggles the chip, so a second tap on the same chip deselects it.
                    mrtsSub1.setSelected(!mrtsSub1.isSelected());

                    // Tapping All Items clears every other chip, and tapping any specific chip
                    // clears All Items at index 0, so no tap leaves All Items and a specific chip
                    // both selected. Example: with All Items, A and B, tapping A while All Items
                    // is set leaves only A selected.
                    if (mrtsSub1.getSubCategoryId() == -1) {

                            for (int i = 0; i < mrtsSubs2.size(); i++) {
                                SubCategory mrts0 = mrtsSubs2.get(i);
                                if (i != 0)
                                    mrts0.setSelected(false);
                            }
                    }
                    else
                        mrtsSubs2.get(0).setSelected(false);

                    // Redraws all groups so the new selected flags show as highlights, rebuilding
                    // the chips on that pass.
                    notifyDataSetChanged();
                    // The tapped subcategory gets its category's name before it is passed to the
                    // listener.
                    mrtsSub1.setCategoryName(category.getName());
                    setMrtsSubs1(category.getSubCategories());
                    onEventListener.onEventListener(R.id.subItemLL, mrtsSub1);

                }
            });
            flow.addView(convertView1);
        }

        return view;
    }

    private LinearLayout initLayout(LayoutInflater inflater, LinearLayout ll_container) {

        LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.sub_layout_horizental_row, null);
        ll_container.addView(ll);
        return ll;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
    public class ViewHolder {
        private ImageView catItemPic;
        private TextView categoryTitle;
    }
}
