/*
 * Feeds a spinner from a list of Outlet objects and shows each outlet's name in two layouts.
 * getView builds the closed spinner's row from outlet_item_row. getDropDownView, through
 * getCustomView, builds the open list's rows from outlet_item_dropdown_row. Both paths share one
 * ViewHolder class kept in the row's tag. The list is held by reference, and setDealList replaces
 * it.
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
import in.nortavan.lobangking.dtos.Outlet;
import in.nortavan.lobangking.interfaces.ResultCallBack;

import java.util.List;

public class OutletSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {

    private List<Outlet> outlets;
    private Context context;
    int selected;
    private ResultCallBack resultCallBack;

    public OutletSpinnerAdapter(Context context, List<Outlet> outlets) {
        this.outlets = outlets;
        this.context = context;
    }

    public List<Outlet> getDealList() {
        return outlets;
    }

    public void setDealList(List<Outlet> outlets) {
        this.outlets = outlets;
    }

    public Outlet getItem(int i) {
        return this.outlets.get(i);
    }

    /**
     * The position doubles as the id, so ids shift if the list changes.
     */
    public long getItemId(int i) {
        return (long) i;
    }

    public int getCount() {
        return this.outlets.size();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    private View getCustomView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        final Outlet listItem = getItem(i);
        // Only a null view is inflated. A recycled view is reused as passed, so the name lands in
        // whichever layout that view was first built from.
        if (view == null) {
            holder = new ViewHolder();
            view = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.outlet_item_dropdown_row, viewGroup, false);
            holder.outlet = (TextView) view.findViewById(R.id.outletText);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // A null or empty name shows as blank text.
        holder.outlet.setText(!TextUtils.isEmpty(listItem.getName()) ? listItem.getName() : "");
        return view;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        final Outlet listItem = getItem(i);
        if (view == null) {
            holder = new ViewHolder();
            view = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.outlet_item_row, viewGroup, false);
            holder.outlet = (TextView) view.findViewById(R.id.outletText);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Same name rule as the drop-down rows, applied to the closed spinner's row.
        holder.outlet.setText(!TextUtils.isEmpty(listItem.getName()) ? listItem.getName() : "");
        return view;
    }

    public void selectedPosition(int position) {
        this.selected = position;
    }

    public class ViewHolder {
        private TextView outlet;

    }

}
