/*
 * Provides a two-page pager: page 0 is a HistoryFragment and page 1 a RedeemHistoryFragment, each
 * a ListViewFragment for the parallax base adapter, with matching tab titles.
 */
package in.nortavan.lobangking.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.desmond.parallaxviewpager.ListViewFragment;
import com.desmond.parallaxviewpager.ParallaxFragmentPagerAdapter;

import in.nortavan.lobangking.fragments.HistoryFragment;
import in.nortavan.lobangking.fragments.RedeemHistoryFragment;

public class HistoryPagerAdapter extends ParallaxFragmentPagerAdapter {

	private Fragment currentFragment;
	private int type;
	private Context context;
	public HistoryPagerAdapter(Context context, FragmentManager fm, int type) {
		// The type argument is handed only to the base constructor.
		super(fm, type);
		this.context = context;
	
	}

	@Override
	public Fragment getItem(int position) {
		ListViewFragment lvf = null;
		switch (position) {
		
		case 0:
			lvf = new HistoryFragment();
			break;
		case 1:
			lvf = new RedeemHistoryFragment();
			break;

		// Any position past 1 yields a null fragment.
		default:
			break;
		}
		return lvf;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// Tracks the page the pager makes primary, for getCurrentFragment.
		if (getCurrentFragment() != object) {
			currentFragment = ((Fragment) object);
		}
		super.setPrimaryItem(container, position, object);
	}

	public Fragment getCurrentFragment() {
		return currentFragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Positions past 1 keep this default title.
		String title = "Lobang";
		switch (position) {
		case 0:
			title = "Lobang history";
			break;

		case 1:
			title = "Redeem History";
			break;

		default:
			break;
		}

		return title;
	}
}
