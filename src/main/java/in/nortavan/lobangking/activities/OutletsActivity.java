/*
 * Shows the outlets of the merchant held in the application object's shared slot, sorted by name,
 * and returns the picked outlet to the calling activity. onCreate reads that object and the
 * caller's "POSITION" extra, then sorts and binds the list. onItemClick sends back the outlet id
 * together with that same position. Tapping the back layout finishes without setting a result.
 */
package in.nortavan.lobangking.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import in.nortavan.lobangking.LbkApplication;
import in.nortavan.lobangking.R;
import in.nortavan.lobangking.adapters.OutletListAdapter;
import in.nortavan.lobangking.dtos.Merchant;
import in.nortavan.lobangking.dtos.Outlet;
import in.nortavan.lobangking.interfaces.OnEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class OutletsActivity extends Activity implements OnEventListener,AdapterView.OnItemClickListener{
	
	private ListView outletListView;
	private Merchant merchant;
	private List<Outlet> outletList=new ArrayList<Outlet>();

	private Long imageId;
	LinearLayout backLayout;
	private int listPosition;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_outlets);
		outletListView =(ListView)findViewById(R.id.outletListView);
		
		backLayout =(LinearLayout)findViewById(R.id.backLayout);
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Kept only to be echoed back in the result; it defaults to 0 when the caller sent none.
		listPosition =getIntent().getIntExtra("POSITION", 0);
		Object randomObject =LbkApplication.getInstance().getRandomObject();
		if(randomObject!=null && randomObject instanceof Merchant )
		{
			merchant =(Merchant)randomObject;
		}else {
			merchant=new Merchant();
		}
		if(merchant !=null && merchant.getOutlets()!=null)
		{
			// outletList becomes the merchant's own list, so the sort below reorders it in place;
			// without outlets it stays the empty list and nothing is shown.
			outletList =merchant.getOutlets();
		}
		if(merchant.getImgId()!=null)
		{
			imageId =merchant.getImgId();
		}
		// Every outlet name must be non-null. Sorting before the adapter is built keeps list
		// positions equal to adapter rows, which onItemClick relies on.
		Collections.sort(outletList, new Comparator<Outlet>() {
			@Override
			public int compare(final Outlet object1, final Outlet object2) {
				return object1.getName().compareTo(object2.getName());
			}
		});
		outletListView.setAdapter(new OutletListAdapter(this, 0, outletList,this,imageId));
		outletListView.setOnItemClickListener(this);
		
	}

	@Override
	public void onEventListener(int resourceId) {
	}

	@Override
	public void onEventListener(int resourceId, Object data) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Outlet outlet =outletList.get(position);
		Intent intent =new Intent();
		// The extra is named for a position but carries the outlet id.
		intent.putExtra("OUTLET_POSITION", outlet.getOutletId());
		intent.putExtra("POSITION", listPosition);
		setResult(RESULT_OK, intent);
		finish();
	}
}
