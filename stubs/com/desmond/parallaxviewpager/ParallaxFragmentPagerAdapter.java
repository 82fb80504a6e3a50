/* Stand-in for ParallaxHeaderViewPager's ParallaxFragmentPagerAdapter: a FragmentPagerAdapter with a fixed
   page count. Written from the app's callers. */
package com.desmond.parallaxviewpager;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The Class ParallaxFragmentPagerAdapter.
 */
public abstract class ParallaxFragmentPagerAdapter extends FragmentPagerAdapter {

    private final int numFragments;

    public ParallaxFragmentPagerAdapter(FragmentManager fm, int numFragments) {
        super(fm);
        this.numFragments = numFragments;
    }

    @Override
    public int getCount() {
        return numFragments;
    }
}
