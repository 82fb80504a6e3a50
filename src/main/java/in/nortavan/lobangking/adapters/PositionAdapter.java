/*
 * Shows a list of CandidatePosition entries as position_item_row rows that carry each title.
 * getCount and getItem read the dealList field rather than ArrayAdapter's stored list, so
 * setDealList changes what the rows show.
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
import in.nortavan.lobangking.dtos.CandidatePosition;
import in.nortavan.lobangking.interfaces.ResultCallBack;

import java.util.List;

public class PositionAdapter extends ArrayAdapter<CandidatePosition> {
    private List<CandidatePosition> dealList;
    private Context context;
    private ResultCallBack resultCallBack;

    public PositionAdapter(Context context, ResultCallBack callback, int resourceId, List<CandidatePosition> dealList) {
        // The list and resource id go to ArrayAdapter, but getView below inflates
        // position_item_row itself.
        super(context, resourceId, dealList);
        this.dealList = dealList;
        this.context = context;
        this.resultCallBack = callback;
    }

    public List<CandidatePosition> getDealList() {
        return dealList;
    }

    public void setDealList(List<CandidatePosition> dealList) {
        this.dealList = dealList;
    }

    public CandidatePosition getItem(int i) {
        return (CandidatePosition) this.dealList.get(i);
    }

    public int getCount() {
        return this.dealList.size();
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        CandidatePosition candidatePosition = (CandidatePosition) getItem(i);
        // New rows are inflated once and tagged with their holder; recycled rows reuse that holder
        // instead of looking the view up again.
        if (view == null) {
            holder = new ViewHolder();
            view = ((LayoutInflater) getContext().getSystemService("layout_inflater")).inflate(R.layout.position_item_row, viewGroup, false);
            holder.subcategoryTextView = (TextView) view.findViewById(R.id.positionTitle);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The title goes into the view held as subcategoryTextView. A null or empty title shows as
        // blank text.
        holder.subcategoryTextView.setText((TextUtils.isEmpty(candidatePosition.getTitle())) ? "" : candidatePosition.getTitle());
        return view;
    }

    public class ViewHolder {
        private TextView countSubCategoryTextView;
        private TextView subcategoryTextView;
    }
}
