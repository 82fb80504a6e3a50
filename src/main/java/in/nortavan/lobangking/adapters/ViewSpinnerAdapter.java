/*
 * Feeds a spinner with FilterView entries, showing each entry's name both in the closed spinner
 * and in its drop-down list, each with its own row layout. getView and getDropDownView (through
 * getCustomView) each inflate a layout, cache its outletText TextView in a ViewHolder tag and
 * write the name. An empty or null name is shown as blank. Item ids are simply positions, and
 * selectedPosition only stores a number in the selected field.
 */
package in.nortavan.lobangking.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import in.nortavan.lobangking.R;
import in.nortavan.lobangking.dtos.FilterView;
import in.nortavan.lobangking.interfaces.ResultCallBack;

import java.util.List;

public class ViewSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {
    private Context context;
    private List<FilterView> outlets;
    private ResultCallBack resultCallBack;
    int selected;

    public ViewSpinnerAdapter(Context context, List<FilterView> outlets) {
        this.outlets = outlets;
        this.context = context;
    }

    public List<FilterView> getDealList() {
        return outlets;
    }

    /**
     * Replaces the list without notifying, so the spinner shows the change only after a redraw is
     * triggered elsewhere.
     */
    public void setDealList(List<FilterView> outlets) {
        this.outlets = outlets;
    }

    @Override
    public FilterView getItem(int position) {
        return outlets.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so the same entry gets a different id once the list is replaced or
        // reordered.
        return position;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Drop-down rows use outlet_item_dropdown_row, while the closed spinner uses
        // view_item_row; both layouts must contain outletText, or the holder's TextView is null.
        return getCustomView(position, convertView, parent);
    }

    private View getCustomView(int position, View convertView, ViewGroup parent) {
        FilterView item = this.getItem(position);
        ViewHolder holder;
        // A row is inflated only when no recycled view is passed in; a reused view already carries
        // its holder in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.outlet_item_dropdown_row, parent, false);
            holder.filterView = (TextView) convertView.findViewById(R.id.outletText);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null or empty name is shown as blank text rather than as the word "null".
        holder.filterView.setText(!TextUtils.isEmpty(item.getName()) ? item.getName() : "");
        return convertView;
    }


    @Override
    public int getCount() {
        return outlets.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FilterView item = this.getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.view_item_row, parent, false);
            holder.filterView = (TextView) convertView.findViewById(R.id.outletText);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.filterView.setText(!TextUtils.isEmpty(item.getName()) ? item.getName() : "");
        return convertView;
    }

    /**
     * Only stores the position; nothing is redrawn and the shown methods do not read this field.
     */
    public void selectedPosition(int position) {
        selected = position;
    }

    public class ViewHolder {
        private TextView filterView;
    }
}
