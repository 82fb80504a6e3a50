/*
 * Snaps a horizontal scroll to the nearest visible page once a touch ends, letting the base class
 * handle the drag first.
 */
package in.nortavan.lobangking.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import java.util.List;

/**
 * The Class CustomHorizontalScrollView. A horizontal scroller used in place of a ViewPager: the children of
 * its content layout are the pages, and when the finger lifts it settles on the page nearest to the
 * current scroll position.
 */
public class CustomHorizontalScrollView extends HorizontalScrollView {

    public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts again at the first page. The pages are the layout's own children; the items (always null in
     * the app) are not drawn by this view.
     */
    public void setFeatureItems(List<?> items) {
        scrollTo(0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The base class runs first so dragging and flinging behave as usual; the snap below then
        // replaces any fling it started.
        boolean handled = super.onTouchEvent(ev);
        int action = ev.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && getChildAt(0) instanceof ViewGroup) {
            ViewGroup content = (ViewGroup) getChildAt(0);
            // Starts at 0, so with no strictly nearer page the scroll returns to the start.
            int target = 0;
            for (int i = 0; i < content.getChildCount(); i++) {
                View page = content.getChildAt(i);
                // Example: pages at 0, 300 and 600 with scrollX 420 give distances 420, 120 and
                // 180, so the target is 300.
                if (page.getVisibility() != GONE
                        && Math.abs(page.getLeft() - getScrollX()) < Math.abs(target - getScrollX())) {
                    target = page.getLeft();
                }
            }
            smoothScrollTo(target, 0);
        }
        return handled;
    }
}
