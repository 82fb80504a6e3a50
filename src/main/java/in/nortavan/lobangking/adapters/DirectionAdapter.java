/*
 * Lists route steps, one DirectionDistance per row, showing the step's HTML instruction rendered
 * as styled text with its distance beside it. Rows are recycled through a ViewHolder stored in the
 * row tag, and count and item lookups read the instructions field.
 */
package in.nortavan.lobangking.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import in.nortavan.direction.DirectionDistance;
import in.nortavan.lobangking.R;

import java.util.ArrayList;

public class DirectionAdapter  extends ArrayAdapter<DirectionDistance> {

	private ArrayList<DirectionDistance> instructions;

	@SuppressWarnings("unused")
	public DirectionAdapter(Context context, int resource, ArrayList<DirectionDistance> instructions) {
		super(context, resource, instructions);
		this.instructions = instructions;
	}

	public ArrayList<DirectionDistance> getInstructions() {
		return instructions;
	}

	/**
	 * Replaces the list that getCount and getItem read; the list view picks it up only after
	 * notifyDataSetChanged.
	 */
	public void setInstructions(ArrayList<DirectionDistance> instructions) {
		this.instructions = instructions;
	}

	@Override
	public int getCount() {
		return instructions.size();
	}
	@Override
	public DirectionDistance getItem(int position) {
		return instructions.get(position);
	}

	// Render the instruction and distance for this row
	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		DirectionDistance direction = getItem(position);
		//Check if an existing view is being reused, otherwise inflate the view
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.direction_item, parent, false);

			holder.textView1= (TextView) convertView.findViewById(R.id.textView1);
			holder.textView2 = (TextView) convertView.findViewById(R.id.textView2);
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Html.fromHtml turns markup in the instruction, such as bold tags, into spans, so the row
		// shows formatting rather than raw tags.
		holder.textView1.setText(Html.fromHtml(direction.getHtml_instruction()));
		// Both text views are set on every bind, so a recycled row never keeps the previous step's
		// text.
		holder.textView2.setText(direction.getDis());
		// Return the completed view to render on screen
		return convertView;
	}

	private class ViewHolder {
		public TextView textView1;
		public TextView textView2;
	}
}
