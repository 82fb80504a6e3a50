/* Stand-in for ParallaxHeaderViewPager's ParallaxViewPagerBaseActivity: an activity with a header above a
   ViewPager; scrolling the current page moves the header through scrollHeader. Written from the app's
   callers. */
package com.desmond.parallaxviewpager;

import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ScrollView;

/**
 * The Class ParallaxViewPagerBaseActivity.
 */
public abstract class ParallaxViewPagerBaseActivity extends AppCompatActivity implements ScrollTabHolder {

    protected View mHeader;
    protected ViewPager mViewPager;
    protected ParallaxFragmentPagerAdapter mAdapter;
    protected int mHeaderHeight;
    protected int mMinHeaderHeight;
    protected int mMinHeaderTranslation;

    /** Sets the header sizes. */
    protected abstract void initValues();

    /** Moves the header for a page scrolled by scrollY pixels. */
    protected abstract void scrollHeader(int scrollY);

    /** Creates the adapter and binds it to mViewPager. */
    protected abstract void setupAdapter();

    /**
     * A listener for the pager (or its tab strip) that keeps the header where it is when another page is
     * selected, so the header does not jump between pages.
     */
    protected ViewPager.OnPageChangeListener getViewPagerChangeListener() {
        return new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (mHeader != null) {
                    scrollHeader((int) -mHeader.getTranslationY());
                }
            }
        };
    }

    @Override
    public void adjustScroll(int scrollHeight, int headerHeight) {
    }

    @Override
    public void onListViewScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition) {
        View first = view.getChildAt(0);
        if (first != null) {
            followScroll(firstVisibleItem * first.getHeight() - first.getTop(), pagePosition);
        }
    }

    @Override
    public void onScrollViewScroll(ScrollView view, int x, int y, int oldX, int oldY, int pagePosition) {
        followScroll(y, pagePosition);
    }

    @Override
    public void onRecyclerViewScroll(RecyclerView view, int dx, int dy, int scrollY, int pagePosition) {
        followScroll(scrollY, pagePosition);
    }

    /** Only the shown page moves the header. */
    private void followScroll(int scrollY, int pagePosition) {
        if (mViewPager != null && mViewPager.getCurrentItem() == pagePosition) {
            scrollHeader(scrollY);
        }
    }
}
