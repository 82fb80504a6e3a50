/*
 * Supplies the two fragment pages of a parallax view pager, a detail page at position 0 and a
 * review page at position 1, with matching tab titles. It also tracks which fragment is currently
 * primary. The page count is passed straight to the superclass, while getItem and getPageTitle
 * handle only positions 0 and 1.
 */
package in.nortavan.lobangking.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.desmond.parallaxviewpager.ListViewFragment;
import com.desmond.parallaxviewpager.ParallaxFragmentPagerAdapter;

import in.nortavan.lobangking.fragments.DealDetailFragment;
import in.nortavan.lobangking.fragments.ThirdDealDetailFragment;

public class ViewPagerAdapter extends ParallaxFragmentPagerAdapter {
    private Context context;
    private Fragment currentFragment;
    private int type;

    public ViewPagerAdapter(Context context, FragmentManager fm, int count) {
        super(fm, count);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // Each call creates a new fragment; a position other than 0 or 1 leaves the result null.
        ListViewFragment fragment = null;
        switch (position) {
            case 0:
                fragment = new DealDetailFragment();
                break;
            case 1:
                fragment = new ThirdDealDetailFragment();
                break;
        }
        return fragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // This is an identity comparison, so the field changes only when the pager makes a
        // different object primary; getCurrentFragment returns null until the first call.
        if (getCurrentFragment() != object) {
            // Fragment is selected
            currentFragment = ((Fragment) object);
        }
        super.setPrimaryItem(container, position, object);
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // "Lobang" is the title for any position other than 0 or 1.
        String title = "Lobang";
        switch (position) {
            case 0:
                title = "Details";
                break;
            case 1:
                title = "Reviews";
                break;
        }


        return title;
    }
}
