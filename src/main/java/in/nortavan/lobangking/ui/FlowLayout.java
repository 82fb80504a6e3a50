/*
 * Measures and places children in rows: each child goes to the right of the last until the row
 * width is used up, then a new row starts below the tallest child of the row before. onMeasure and
 * onLayout walk the children with the same wrapping rule, the first to size the view and the
 * second to position them.
 */
package in.nortavan.lobangking.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * The Class FlowLayout. Lays its children out left to right and starts a new row when the next child does
 * not fit. A child with LinearLayout.LayoutParams of width 0 and a weight gets that share of the width
 * (0.33f gives three children a row).
 */
public class FlowLayout extends ViewGroup {

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Width left for children after horizontal padding; rows wrap against it.
        int available = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int rowHeight = 0;
        int height = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = child.getLayoutParams();
            int childWidthSpec;
            // Weighted width applies only when the width is bounded: with width 900 and weight
            // 0.33f a child is exactly (int) 297.0 = 297 px wide.
            if (widthMode != MeasureSpec.UNSPECIFIED && lp instanceof LinearLayout.LayoutParams
                    && lp.width == 0 && ((LinearLayout.LayoutParams) lp).weight > 0) {
                childWidthSpec = MeasureSpec.makeMeasureSpec((int) (available * ((LinearLayout.LayoutParams) lp).weight), MeasureSpec.EXACTLY);
            } else {
                childWidthSpec = getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), lp.width);
            }
            // Height is measured unbounded, so each child takes its own height and rows grow to
            // the tallest one.
            child.measure(childWidthSpec, getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, lp.height));
            int w = child.getMeasuredWidth();
            // x > 0 keeps a child wider than the row on its own row instead of pushing an empty
            // row first.
            if (x > 0 && widthMode != MeasureSpec.UNSPECIFIED && x + w > available) {
                height += rowHeight;
                x = 0;
                rowHeight = 0;
            }
            x += w;
            widest = Math.max(widest, x);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // Adds the last row, which the loop never closes.
        height += rowHeight;
        setMeasuredDimension(resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int available = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Must wrap exactly as onMeasure did, or the rows here would not match the height
            // measured there.
            if (x > 0 && x + w > available) {
                y += rowHeight;
                x = 0;
                rowHeight = 0;
            }
            child.layout(getPaddingLeft() + x, y, getPaddingLeft() + x + w, y + h);
            x += w;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
