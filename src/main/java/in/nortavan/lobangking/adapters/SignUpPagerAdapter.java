/*
 * Supplies the two pages of a parallax ViewPager: position 0 is a SignInFragment titled LOGIN, and
 * position 1 is a SignUpFragment titled SIGN UP. It records the fragment made primary so callers
 * can reach the visible page through getCurrentFragment.
 */
package in.nortavan.lobangking.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.desmond.parallaxviewpager.ListViewFragment;
import com.desmond.parallaxviewpager.ParallaxFragmentPagerAdapter;

import in.nortavan.lobangking.fragments.SignInFragment;
import in.nortavan.lobangking.fragments.SignUpFragment;

public class SignUpPagerAdapter extends ParallaxFragmentPagerAdapter {

    private Fragment currentFragment;
    private Context context;
    private int type;

    public SignUpPagerAdapter(Context context, FragmentManager fm, int type) {
        // type is passed on to ParallaxFragmentPagerAdapter's constructor.
        super(fm,type);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {

        ListViewFragment fragment = null;

        // Positions other than 0 and 1 match no case and return null.
        switch (position){
            case 0: fragment = new SignInFragment();
                    break;
            case 1: fragment = new SignUpFragment();
                    break;
        }
        return fragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {

        /* fetch the current fragment */
        if (getCurrentFragment() != object) {
            // This is updated only when ViewPager makes a different fragment primary.
            currentFragment = ((Fragment) object);
        }
        super.setPrimaryItem(container, position, object);
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // LOGIN is also the title for any position outside 0 and 1.
        String title = "LOGIN";
        switch (position){
            case 0: title = "LOGIN";
                break;
            case 1: title = "SIGN UP";
                break;
        }
        return title;
    }
}
