/*
 * Shows full-width header rows above a wrapped list adapter's items in a grid. addHeaderView wraps
 * each view in a frame that measures itself to the grid's inner width. The inner HeaderAdapter
 * gives each header one grid row, one cell per column, ahead of the wrapped items. The column
 * count is re-read after every measure; when it changes, or a header is added, the adapter is told
 * to recount. Headers added before or after setAdapter both appear, because the adapter reads the
 * shared headers list on every call.
 */
package in.nortavan.lobangking.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class GridViewWithHeaderAndFooter. A GridView that shows header views above its items and scrolls
 * them with the grid. The adapter is wrapped: each header takes one full-width row, i.e. getNumColumns()
 * positions (the header cell plus empty cells), so item click positions count those header cells too and
 * headers themselves are not item-clickable.
 */
public class GridViewWithHeaderAndFooter extends GridView {

    /**
     * Frames of the added headers in order; index i is the header in grid row i, read live by
     * HeaderAdapter.
     */
    private final List<View> headers = new ArrayList<>();
    private HeaderAdapter headerAdapter;
    /**
     * Column count used to lay out the header rows; it is never below 1 and stays 1 until the
     * first measure.
     */
    private int columns = 1;

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Adds a view shown above the items, across the whole width. */
    public void addHeaderView(View view) {
        FrameLayout row = new FrameLayout(getContext()) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // The width the header must fill is the grid's last measured width less its
                // horizontal padding. For example, 1080 wide with 16 padding on each side gives
                // 1048, so the header spans every column rather than one cell.
                int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth()
                        - GridViewWithHeaderAndFooter.this.getPaddingLeft() - GridViewWithHeaderAndFooter.this.getPaddingRight();
                super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            }
        };
        row.addView(view);
        headers.add(row);
        if (headerAdapter != null) {
            headerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        headerAdapter = adapter != null ? new HeaderAdapter(adapter) : null;
        super.setAdapter(headerAdapter);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The column count is only settled once the grid has measured, so it is read after super.
        // Clamping it to 1 keeps headerCells and position / columns away from zero or negative
        // counts.
        int measured = Math.max(1, getNumColumns());
        // A change moves every item. For example, 2 headers take 6 cells at 3 columns but 8 at 4,
        // so the grid must recount.
        if (measured != columns) {
            columns = measured;
            if (headerAdapter != null) {
                headerAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Puts each header row before the wrapped adapter's items.
     */
    private class HeaderAdapter extends BaseAdapter {

        private final ListAdapter adapter;

        HeaderAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        private int headerCells() {
            // Each header fills a row of columns cells, so 2 headers at 3 columns take positions 0
            // to 5.
            return headers.size() * columns;
        }

        @Override
        public int getCount() {
            return headerCells() + adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            // Header cells have no item, and later positions are shifted back by the header cells.
            // With 6 header cells, position 7 is wrapped item 1.
            return position < headerCells() ? null : adapter.getItem(position - headerCells());
        }

        @Override
        public long getItemId(int position) {
            return position < headerCells() ? -1 : adapter.getItemId(position - headerCells());
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Returning false makes the grid ask isEnabled for each position, which is what keeps
            // header cells and their fillers from being clicked.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return position >= headerCells() && adapter.isEnabled(position - headerCells());
        }

        @Override
        public int getViewTypeCount() {
            // Header cells need no type of their own, because the header-or-footer type is never
            // recycled; only the wrapped adapter's types are counted.
            return adapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return position < headerCells() ? AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER
                    : adapter.getItemViewType(position - headerCells());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position >= headerCells()) {
                return adapter.getView(position - headerCells(), convertView, parent);
            }
            // Picks the row for this cell. With 3 columns, positions 0 to 2 belong to header 0 and
            // positions 3 to 5 to header 1.
            final View header = headers.get(position / columns);
            if (position % columns == 0) {
                // The grid needs AbsListView layout params on its children, so they are set once,
                // the first time the header is shown.
                if (header.getLayoutParams() == null) {
                    header.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                }
                return header;
            }
            // An empty cell beside the header, as tall as the header so the next row starts below it.
            View filler = new View(parent.getContext()) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), header.getMeasuredHeight());
                }
            };
            // Invisible keeps the cell's space but draws nothing over the part of the wider header
            // frame that spills into it.
            filler.setVisibility(INVISIBLE);
            return filler;
        }
    }
}
