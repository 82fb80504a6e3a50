/*
 * Fills a list or spinner with one row per Mrts, showing its name in main_area_item_row and using
 * the same row for the drop-down. It keeps its own list reference, and getCount and getItem read
 * from that reference, so setDealList changes which items are bound without changing the list
 * given to the ArrayAdapter base class.
 */
package in.nortavan.lobangking.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import in.nortavan.lobangking.R;
import in.nortavan.lobangking.dtos.Mrts;
import in.nortavan.lobangking.interfaces.ResultCallBack;

import java.util.List;

public class MrtsAdapter extends ArrayAdapter<Mrts> {

    private Context context;
    private List<Mrts> dealList;
    private ResultCallBack resultCallBack;

    public MrtsAdapter(Context context, ResultCallBack resultCallBack, int resource, List<Mrts> dealList) {
        super(context, resource, dealList);
        this.dealList = dealList;
        this.context = context;
        this.resultCallBack = resultCallBack;
    }

    public List<Mrts> getDealList() {
        return dealList;
    }
    public void setDealList(List<Mrts> dealList) {
        this.dealList = dealList;
    }

    @Override
    public int getCount() {
        // Unlike the pager adapters, this has no null check, so a null list passed to setDealList
        // or the constructor makes this throw.
        return dealList.size();
    }

    @Override
    public Mrts getItem(int i) {
        return dealList.get(i);
    }

    public class ViewHolder {
        private TextView subcategoryTextView;
        private TextView countSubCategoryTextView;

    }

    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        // Drop-down entries come from getView, so they match the closed spinner row.
        return getView(position, convertView, parent);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        final Mrts item = getItem(position);

        ViewHolder viewHolder;
        // A row is inflated only when no recycled view is offered. Its TextViews are looked up
        // once and cached in a ViewHolder stored as the view's tag, which the else branch reads
        // back on reuse.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.main_area_item_row, parent, false);
            viewHolder.subcategoryTextView = (TextView) convertView
                    .findViewById(R.id.nameMainSubText);
            viewHolder.countSubCategoryTextView = (TextView) convertView
                    .findViewById(R.id.countMainSubText);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A null or empty name is shown as an empty string, which also clears text left over from
        // a recycled row.
        viewHolder.subcategoryTextView.setText(!TextUtils.isEmpty(item.getName()) ? item.getName() : "");

        return convertView;
    }
}
