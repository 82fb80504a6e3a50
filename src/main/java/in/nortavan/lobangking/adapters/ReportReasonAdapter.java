/*
 * Shows report reasons (ReportListingMeta) as reason_item_row rows in both list and drop-down
 * form, tinting selected reasons with colorPinkReview. The selection flag lives on each
 * ReportListingMeta, and this adapter only reads it, so changing the flag and redrawing moves the
 * highlight. getCount and getItem read the dealList field, which setDealList replaces.
 */
package in.nortavan.lobangking.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import in.nortavan.lobangking.R;
import in.nortavan.lobangking.dtos.ReportListingMeta;

import java.util.List;

public class ReportReasonAdapter extends ArrayAdapter<ReportListingMeta> {
    private List<ReportListingMeta> dealList;
    private Context context;


    public ReportReasonAdapter(Context context, int resourceId, List<ReportListingMeta> dealList) {
        super(context, resourceId, dealList);
        this.dealList = dealList;
        this.context = context;
    }

    public List<ReportListingMeta> getDealList() {
        return dealList;
    }

    public void setDealList(List<ReportListingMeta> dealList) {
        this.dealList = dealList;
    }

    public ReportListingMeta getItem(int i) {
        return (ReportListingMeta) this.dealList.get(i);
    }

    public int getCount() {
        return this.dealList.size();
    }

    /**
     * Drop-down rows reuse getView, so they look the same as the list rows, highlight included.
     */
    public View getDropDownView(int i, View view, ViewGroup viewGroup) {
        return getView(i, view, viewGroup);
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        ReportListingMeta reportListingMeta = getItem(i);
        if (view == null) {
            holder = new ViewHolder();
            view = ((LayoutInflater) getContext().getSystemService("layout_inflater")).inflate(R.layout.reason_item_row, viewGroup, false);
            holder.subcategoryTextView = (TextView) view.findViewById(R.id.nameMainSubText);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Both branches set the background because rows are recycled. Without the transparent
        // branch, a reused row would keep an earlier row's pink tint.
        if (reportListingMeta.isSelected()) {
            view.setBackgroundColor(this.context.getResources().getColor(R.color.colorPinkReview));
        } else {
            view.setBackgroundColor(Color.TRANSPARENT);
        }
        // A null or empty reason shows as blank text.
        holder.subcategoryTextView.setText((TextUtils.isEmpty(reportListingMeta.getReason())) ? "" : reportListingMeta.getReason());
        return view;
    }

    public class ViewHolder {
        private TextView countSubCategoryTextView;
        private TextView subcategoryTextView;
    }
}
