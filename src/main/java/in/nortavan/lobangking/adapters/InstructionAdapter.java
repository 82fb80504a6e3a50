/*
 * Supplies a ViewPager with one InstructionFragment per Integer in the given list, creating each
 * in getItem. It stores whichever fragment setPrimaryItem reports as shown, and getCurrentFragment
 * returns it.
 */
package in.nortavan.lobangking.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import in.nortavan.lobangking.fragments.InstructionFragment;

import java.util.ArrayList;
import java.util.List;

public class InstructionAdapter extends FragmentPagerAdapter {
    private ArrayList<Integer> advertisments;
    private Context context;
    private Fragment currentFragment;

    public InstructionAdapter(FragmentManager fm, Context context, List<Integer> advertisments) {
        super(fm);
        this.context = context;
        // Callers must pass an ArrayList here, because any other List implementation makes this
        // cast throw ClassCastException.
        this.advertisments = (ArrayList<Integer>) advertisments;
    }

    public Fragment getCurrentFragment() {
        return this.currentFragment;
    }

    @Override
    public Fragment getItem(int i) {
        return InstructionFragment.newInstance(advertisments.get(i));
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
        // A null list yields zero pages instead of a NullPointerException.
        return advertisments != null ? advertisments.size() : 0;
    }


}
