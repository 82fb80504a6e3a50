/* Stand-in for ParallaxHeaderViewPager's ScrollTabHolder: the scroll callbacks between a parallax pager's
   pages and its host. Written from the app's callers. */
package com.desmond.parallaxviewpager;

import android.support.v7.widget.RecyclerView;
import android.widget.AbsListView;
import android.widget.ScrollView;

/**
 * The Interface ScrollTabHolder.
 */
public interface ScrollTabHolder {

    /** Asks a page to scroll so that its content starts below a header of the given visible height. */
    void adjustScroll(int scrollHeight, int headerHeight);

    void onListViewScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition);

    void onScrollViewScroll(ScrollView view, int x, int y, int oldX, int oldY, int pagePosition);

    void onRecyclerViewScroll(RecyclerView view, int dx, int dy, int scrollY, int pagePosition);
}
