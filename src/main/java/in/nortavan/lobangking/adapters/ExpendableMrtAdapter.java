/*
 * Shows MRT lines as expandable groups with a title only, and under each line a single child row
 * of station chips sorted by name. Tapping a chip builds a fresh MrtsSub holding the station's ids
 * and a combined line and station name, then hands it to the OnEventListener. Unlike the category
 * adapter, this one keeps and draws no selection state.
 */
package in.nortavan.lobangking.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.nortavan.lobangking.R;
import in.nortavan.lobangking.dtos.Mrts;
import in.nortavan.lobangking.dtos.MrtsSub;
import in.nortavan.lobangking.interfaces.OnEventListener;
import in.nortavan.lobangking.ui.FlowLayout;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ExpendableMrtAdapter extends BaseExpandableListAdapter {
	List<Mrts> mrts;
	Context context;

    OnEventListener onEventListener;

	public ExpendableMrtAdapter(Context context, int resource, List<Mrts> mrts, OnEventListener onEventListener) {

		this.context = context;
		this.mrts = mrts;
        this.onEventListener=onEventListener;
	}

	@Override
	public int getGroupCount() {
		return mrts.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null or empty sub list reports no child.
		if(mrts.get(groupPosition).getMrtsSubs()==null || mrts.get(groupPosition).getMrtsSubs().size() ==0)
			return 0;
		else
		return 1;
	}

	@Override
	public Mrts getGroup(int groupPosition) {
		return mrts.get(groupPosition);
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

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ViewHolder holder;
		Mrts category = getGroup(groupPosition);
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.category_list_item_row, parent, false);
			holder.categoryTitle = (TextView) convertView.findViewById(R.id.categoryTitle);
			holder.catItemPic = (ImageView) convertView.findViewById(R.id.catItemPic);
			holder.downArrow = (ImageView)	convertView.findViewById(R.id.downArrow);
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Hidden on every bind, because this row layout is the same one the category list uses,
		// and no picture is shown for lines.
		holder.catItemPic.setVisibility(View.GONE);
		holder.categoryTitle.setText(!TextUtils.isEmpty(category.getName()) ? category.getName() : "");
		// The line object rides on the title view's tag for handlers that hold the view.
		holder.categoryTitle.setTag(category);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// Inflates a new row and new chips on every call instead of reusing convertView.
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final LinearLayout view = (LinearLayout) inflater.inflate(R.layout.sub_layout_row, parent, false);
		FlowLayout flow = (FlowLayout) view.findViewById(R.id.flow_layout);
		flow.removeAllViews();

		final Mrts mrts  = getGroup(groupPosition);
		List<MrtsSub> mrtsSubs = mrts.getMrtsSubs();
		if (mrtsSubs != null && !mrtsSubs.isEmpty()) {

			// Sorts the list returned by getMrtsSubs in place on every child bind. compareTo is
			// case-sensitive, so "Zeta" comes before "alpha", and a null name throws.
			Collections.sort(mrtsSubs, new Comparator<MrtsSub>() {

				@Override
				public int compare(MrtsSub obj0, MrtsSub obj1) {
					return obj0.getName().compareTo(obj1.getName());
				}

			});

			for (int i=0; i<mrtsSubs.size();i++) {
				MrtsSub mrtsSub  = mrtsSubs.get(i);
				View convertView1 = inflater.inflate(R.layout.sub_item_row, null);
				convertView1.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.33f));
				TextView textView = (TextView) convertView1.findViewById(R.id.subTitleName);
				LinearLayout llSubItem = (LinearLayout) convertView1.findViewById(R.id.subItemLL);
				// Joining with "" shows a null station name as the text "null".
				textView.setText(mrtsSub.getName() + "");
				convertView1.setTag(mrtsSub);
				convertView1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The station comes from the chip's tag rather than from the loop
						// variable.
						MrtsSub station = (MrtsSub) v.getTag();
						// A new object carries the "Line/Station" name, so the shared station keeps
						// its own. The listener receives event code 4.
						MrtsSub mrtsSub = new MrtsSub();
						mrtsSub.setMrtsId(station.getMrtsId());
						mrtsSub.setId(station.getId());
						// Example: the line "East West" and the station "Bugis" give the name
						// "East West/Bugis".
						mrtsSub.setName(mrts.getName()+"/"+station.getName());
                        // Only the two ids and the combined name are copied; the new object's
                        // other fields stay unset.
                        onEventListener.onEventListener(4,mrtsSub);
					}
				});

				flow.addView(convertView1);
			}
			return view;
		}

		// Reached only for a line with no stations, which getChildrenCount already reports as
		// having no child.
		return null;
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
		public ImageView downArrow;
	}
}
