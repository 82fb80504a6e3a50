/* Stand-in for ParallaxHeaderViewPager's ListViewFragment: the base of the pages of a parallax pager.
   Written from the app's callers, which use no member of it. */
package com.desmond.parallaxviewpager;

import android.support.v4.app.Fragment;

/**
 * The Class ListViewFragment.
 */
public class ListViewFragment extends Fragment {
}
