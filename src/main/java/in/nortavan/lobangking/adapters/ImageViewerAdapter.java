/*
 * Supplies a ViewPager with one ImageViewerFragment per Long in the given list, each created when
 * getItem is called, and keeps the page being shown so other code can reach it through
 * getCurrentFragment. The pager reports that page through setPrimaryItem, which updates the stored
 * reference before the base class handles it.
 */
package in.nortavan.lobangking.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import in.nortavan.lobangking.fragments.ImageViewerFragment;

import java.util.ArrayList;
import java.util.List;

public class ImageViewerAdapter extends FragmentPagerAdapter {
    private ArrayList<Long> advertisments;
    private Context context;
    private Fragment currentFragment;

    public ImageViewerAdapter(FragmentManager fm, Context context, List<Long> advertisments) {
        super(fm);
        this.context = context;
        // The list passed in must be an ArrayList; any other List implementation makes this cast
        // throw ClassCastException.
        this.advertisments = (ArrayList<Long>) advertisments;
    }

    public Fragment getCurrentFragment() {
        return this.currentFragment;
    }

    @Override
    public Fragment getItem(int i) {
        return ImageViewerFragment.newInstance(advertisments.get(i));
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (getCurrentFragment() != object) {
            currentFragment = ((Fragment) object);
        }
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public int getCount() {
        return advertisments != null ? advertisments.size() : 0;
    }


}
