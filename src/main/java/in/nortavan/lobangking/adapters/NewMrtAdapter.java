/*
 * Binds Mrts items to category_list_item_row rows, showing each item's name and building one
 * sub_item_row per MrtsSub entry. getDropDownView delegates to getView, so spinner drop-downs use
 * the same row. Sub rows are added to a LinearLayout inflated from sub_layout_row by initLayout.
 * Rows are recycled through a ViewHolder tag, while getItem and getCount read the mrts list that
 * setDealList can replace.
 */
package in.nortavan.lobangking.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import in.nortavan.image.AnimateFirstDisplayListener;
import in.nortavan.lobangking.R;
import in.nortavan.lobangking.dtos.Mrts;
import in.nortavan.lobangking.dtos.MrtsSub;

import java.util.List;

public class NewMrtAdapter extends ArrayAdapter<Mrts> {
    Context context;
    int selected;
    List<Mrts> mrts;
    private int screenWidth;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    public NewMrtAdapter(Context context, int textViewResourceId, List<Mrts> deallist) {
        super(context, textViewResourceId, deallist);
        this.context = context;
        this.mrts = deallist;
        // The context must be an Activity for this cast; the width is the default display's width
        // in pixels at construction time.
        screenWidth = ((Activity)this.context).getWindowManager().getDefaultDisplay().getWidth();
    }

    public List<Mrts> getDealList() {
        return mrts;
    }

    public void setDealList(List<Mrts> dealList) {
        this.mrts = dealList;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Drop-down entries are built exactly like the closed row.
        return getView(position, convertView, parent);
    }

    @Override
    public int getCount() {
        return mrts.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are list positions, so they change when the list changes.
        return position;
    }

    @Override
    public Mrts getItem(int position) {
        return mrts.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        View mView;
        final Mrts currentItem = getItem(position);

        if (convertView == null) {
            viewHolder = new ViewHolder();

            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mView = inflater.inflate(R.layout.category_list_item_row, parent, false);
            viewHolder.categoryTitle = (TextView) mView.findViewById(R.id.categoryTitle);
            viewHolder.catItemPic = (ImageView) mView.findViewById(R.id.catItemPic);
            mView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            mView = convertView;
        }
        // The picture view is hidden on every bind, including recycled rows.
        viewHolder.catItemPic.setVisibility(View.GONE);
        List<MrtsSub> subs = currentItem.getMrtsSubs();
        // A null or empty sub list adds no sub rows.
        if(subs != null && !subs.isEmpty()) {
            LinearLayout mainLayout = null;
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            for (int i = 0; i < subs.size(); i++) {

                MrtsSub subItem = subs.get(i);
                // Inflated with no parent, so the root's layout_* attributes are not applied at
                // inflation.
                View rowLayout = inflater.inflate(R.layout.sub_item_row, null);
                TextView subTitleTextView = (TextView) rowLayout.findViewById(R.id.subTitleName);
                subTitleTextView.setText("" + subItem.getName());
                rowLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MrtsSub currentItem = (MrtsSub) v.getTag();

                    }
                });


                // Only the first pass creates the container, because 0 % 3 is always 0; every sub
                // entry goes into that one layout, so five entries give one layout holding five
                // rows.
                if(i == 0) {
                    if(i%3 == 0) {
                        mainLayout = initLayout(viewHolder, inflater);
                    }
                }
                // mainLayout is non-null here since the first pass always assigns it.
                mainLayout.addView(rowLayout);
            }

        }
        viewHolder.categoryTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        viewHolder.categoryTitle.setText(TextUtils.isEmpty(currentItem.getName()) ? "" : currentItem.getName());
        return mView;
    }

    /**
     * Returns a new, unattached LinearLayout from sub_layout_row on each call.
     */
    private LinearLayout initLayout(ViewHolder holder,LayoutInflater inflater) {
        LinearLayout linearLayout =(LinearLayout) inflater.inflate(R.layout.sub_layout_row, null);
        return linearLayout;
    }

    /**
     * Stores the given position in selected.
     */
    public void selectedPosition(int position) {
        selected = position;

    }

    public class ViewHolder {
        private TextView categoryTitle;
        private ImageView catItemPic;
    }

    private void addSubViews(GridView gv,List<MrtsSub> subItems) {

        for (int i =0 ; i < subItems.size(); i++) {
            MrtsSub currentItem = subItems.get(i);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowLayout = inflater.inflate(R.layout.sub_item_row, null);
            TextView subTitleTextView = (TextView) rowLayout.findViewById(R.id.subTitleName);
            subTitleTextView.setText("" + currentItem.getName());
            rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MrtsSub currentItem = (MrtsSub) v.getTag();

                }
            });
            gv.addView(rowLayout);
        }
    }
}
