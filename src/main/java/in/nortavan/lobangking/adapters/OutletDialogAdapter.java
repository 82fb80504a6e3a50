/*
 * Adapts a list of Outlet objects to outlet_option_row rows that show each outlet's name, reusing
 * recycled rows through a ViewHolder kept in the row's tag. The list is held by reference and
 * setDealList replaces it. getCount and getItem read whichever list is current, so that list must
 * not be null.
 */
package in.nortavan.lobangking.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import in.nortavan.lobangking.R;
import in.nortavan.lobangking.dtos.Outlet;
import in.nortavan.lobangking.interfaces.ResultCallBack;

import java.util.List;

public class OutletDialogAdapter extends BaseAdapter  {

    private List<Outlet> outlets;
    private Context context;
    int selected;
    private ResultCallBack resultCallBack;

    public OutletDialogAdapter(Context context, List<Outlet> outlets) {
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
     * The id is the position itself, so ids change when the list is replaced or reordered.
     */
    public long getItemId(int i) {
        return (long) i;
    }

    public int getCount() {
        return this.outlets.size();
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        final Outlet listItem = getItem(i);
        // A new row is inflated and tagged once. A recycled row must come from this adapter so
        // that its tag casts to ViewHolder.
        if (view == null) {
            holder = new ViewHolder();
            view = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.outlet_option_row, viewGroup, false);
            holder.outlet = (TextView) view.findViewById(R.id.outletText);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // A null or empty name shows as blank text.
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
