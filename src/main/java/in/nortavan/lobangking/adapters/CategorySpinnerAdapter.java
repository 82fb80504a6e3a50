/*
 * Feeds Category names to a spinner or other AdapterView and filters them by typed text. newss
 * keeps the full list given at construction, while newsDummy is a separate copy that the filter
 * rewrites. getCount, getItem and so every row read newsDummy, which means positions always refer
 * to the filtered list. Dropdown rows reuse the same layout as the closed view.
 */
package in.nortavan.lobangking.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import in.nortavan.lobangking.R;
import in.nortavan.lobangking.dtos.Category;

import java.util.ArrayList;
import java.util.List;

public class CategorySpinnerAdapter extends ArrayAdapter<Category> {

	Context context;
	List<Category> newss;
	List<Category> newsDummy;

	@SuppressWarnings({"unused", "unchecked"})
	public CategorySpinnerAdapter(Context context, int resource, List<Category> newsList) {
		super(context, resource, newsList);
		this.context = context;
		this.newss = newsList;
		// A list of its own, so clearing it in publishResults leaves newss intact for the next
		// filtering pass.
		this.newsDummy = new ArrayList<Category>();
		newsDummy.addAll(newss);
	}

	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return getView(position, convertView, parent);
	}

	@Override
	public int getCount() {
		return newsDummy.size();
	}

	@Override
	public Category getItem(int position) {
		return newsDummy.get(position);
	}


	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		Category newsItem = getItem(position);
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated without a parent and given a transparent background, so the same row serves
			// both the closed view and the dropdown.
			convertView = inflater.inflate(R.layout.spinner_item_row, null);
			holder = new ViewHolder();
			convertView.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));

			holder.newsName = (TextView) convertView.findViewById(R.id.homeItemName);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.newsName.setText(newsItem.getName());

		return convertView;
	}

	public static class ViewHolder {
		public TextView newsName;
	}

	@Override
	public Filter getFilter() {

		Filter filter = new Filter() {
			@SuppressWarnings("unchecked")
            @Override
			public CharSequence convertResultToString(Object resultValue) {
				// Gives the chosen Category's name as the text a completing view shows.
				return ((Category) (resultValue)).getName();
			}

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults filterResults = new FilterResults();

				List<Category> names = new ArrayList<Category>();
				for (Category category : newss) {
					// An empty or null constraint keeps every category. Otherwise the match is a
					// case-insensitive substring test, so with names Food, Fashion and Travel the
					// text "fa" keeps only Fashion. Every category name must be non-null here.
					if (!TextUtils.isEmpty(constraint) && !category.getName().toLowerCase().contains(constraint.toString().toLowerCase())) {
						continue;
					} else
						names.add(category);
				}
				filterResults.values = names;
				filterResults.count = names.size();
				return filterResults;

			}

			@SuppressWarnings("unchecked")
            @Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				List<Category> names = (List<Category>) results.values;

				// The contents of newsDummy are swapped rather than the field being reassigned, so
				// the list the counts read from stays the same object; notifyDataSetChanged then
				// redraws.
				newsDummy.clear();
				newsDummy.addAll(names);

				notifyDataSetChanged();
			}
		};
		return filter;
	}

}
