/*
 * Lists ride products for a single deal; each row shows the product name, an arrival time in
 * minutes and an estimate. Tapping a row opens an external ride app through a deep link that runs
 * from the user's saved location to the deal's location. The pickup coordinates are read once from
 * shared preferences in the constructor, and the drop-off comes from dealFinal when the row is
 * clicked. When that app's package is not installed, the click opens its store listing instead,
 * and falls back to the web store page when nothing handles the market link.
 */
package in.nortavan.lobangking.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.nortavan.lobangking.R;
import in.nortavan.lobangking.dtos.Deal;
import in.nortavan.lobangking.dtos.UberItem;
import in.nortavan.lobangking.interfaces.ResultCallBack;
import in.nortavan.lobangking.utils.LbkUtils;

import java.util.List;

public class UberListAdapter extends ArrayAdapter<UberItem>
 {
         Double latitude;
        Double longitude;
  private List<UberItem> dealList;
        Deal dealFinal;
  private ResultCallBack resultCallBack;
  private Context context;

public UberListAdapter(Context context, int textViewResourceId, List<UberItem> dealList,Deal dealFinal) {
  super(context, textViewResourceId, dealList);
  this.dealList = dealList;
  this.context = context;
  this.dealFinal=dealFinal;
   // A missing or empty LAT or LNG preference defaults to 0.0; any other stored value must parse
   // as a double, or parseDouble throws NumberFormatException. Both values are read once, so later
   // changes to the preferences are not seen by this adapter.
   latitude=Double.parseDouble(TextUtils.isEmpty(LbkUtils.getFromSharedPreference(context,"LAT"))?"0.0":LbkUtils.getFromSharedPreference(context,"LAT"));
  longitude=Double.parseDouble(TextUtils.isEmpty(LbkUtils.getFromSharedPreference(context,"LNG"))?"0.0":LbkUtils.getFromSharedPreference(context,"LNG"));
 }



public List<UberItem> getDealList() {
  return dealList;
 }

 public void setDealList(List<UberItem> dealList) {
  // getCount and getItem read this field, so the new list appears only at the next redraw; this
  // method does not notify the list.
  this.dealList = dealList;
 }

@Override
public UberItem getItem(int position) {
	return dealList.get(position);
}


@Override
public int getCount() {
	return dealList.size();
}

@Override
public View getView(int position, View convertView, ViewGroup parent) {
 UberItem item = this.getItem(position);
 ViewHolder holder;
 if (convertView == null) {
  LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  convertView = inflater.inflate(R.layout.uber_row, parent, false);
  holder = new ViewHolder();
  holder.levelPointText = (TextView) convertView.findViewById(R.id.levelPointText);
   holder.uberItemLL = (LinearLayout) convertView.findViewById(R.id.uberItemLL);
  holder.levelText = (TextView) convertView.findViewById(R.id.levelText);
  holder.timeText = (TextView) convertView.findViewById(R.id.timeText);
  convertView.setTag(holder);
 } else {
  holder = (ViewHolder) convertView.getTag();
 }
  holder.levelText.setText(item.getDisplay_name());
 // The duration is divided by 60 and truncated toward zero: 150 gives "in 2 min" and 59 gives "in
 // 0 min".
 int durationTime = (int) (item.getDuration() /60);
  holder.timeText.setText("in " + durationTime + " min");
   holder.levelPointText.setText(item.getEstimate());
  // The row layout carries the current item in its tag, and the listener is set again on each
  // bind, so a recycled row opens the item it now shows.
  holder.uberItemLL.setTag(item);
   holder.uberItemLL.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View view) {
              UberItem item=(UberItem)view.getTag();
              final String TAG = "com.ubercab";
              // Open the Uber app if installed, otherwise its store page
              try {
                  PackageManager pm = context.getPackageManager();
                  // getPackageInfo throws NameNotFoundException when the package is absent, and
                  // that exception is what switches the click to the store branch.
                  pm.getPackageInfo(TAG, PackageManager.GET_ACTIVITIES);
                  // The pickup uses the saved coordinates and the drop-off uses the deal's
                  // latitude and longitude, with the deal's address URI-encoded; product_id
                  // selects the tapped row's product, and the nickname fields are left empty.
                  String data = "uber://?client_id=YOUR_UBER_CLIENT_ID&action=setPickup&pickup[latitude]="+latitude+"&pickup[longitude]="+longitude+"&pickup[nickname]=&pickup[formatted_address]=&dropoff[latitude]="+dealFinal.getLatitude()+"&dropoff[longitude]="+dealFinal.getLongitude()+"&dropoff[nickname]=&dropoff[formatted_address]="+Uri.encode(dealFinal.getAddress())+"&link_text=View%20team%20roster&partner_deeplink=partner%3A%2F%2Fteam%2F9383&product_id="+item.getProduct_id();
                  Intent intent = new Intent(Intent.ACTION_VIEW);
                  intent.setData(Uri.parse(data));
                  context.startActivity(intent);
              } catch (PackageManager.NameNotFoundException e) {
                  try {
                      // The market: link is tried first; if no activity handles it,
                      // ActivityNotFoundException leads to the http store address.
                      context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + TAG)));
                  } catch (ActivityNotFoundException anfe) {
                      context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + TAG)));
                  }
              }
	    }
	});
  	    return convertView;
}


  /**
   * Holds the row's views so that recycled rows skip the findViewById lookups.
   */
  public class ViewHolder {
  private TextView timeText;
  private TextView levelText;
    private TextView levelPointText;
    private LinearLayout uberItemLL;
 }

}
