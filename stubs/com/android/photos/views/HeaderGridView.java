// Stand-in for HeaderGridView (com.android.photos.views): a GridView whose header views each take a full-width row at the top.
package com.android.photos.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Each header fills one grid row: its first cell holds the header, stretched over the grid's
 * width, and the other cells of the row are empty cells of the same height. So the adapter's
 * items start at position getHeaderViewCount() * getNumColumns().
 */
public class HeaderGridView extends GridView {

    private final List<Header> headers = new ArrayList<Header>();

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeaderView(View view, Object data, boolean isSelectable) {
        headers.add(new Header(view, data, isSelectable));
        ListAdapter adapter = getAdapter();
        if (adapter instanceof HeaderAdapter) {
            ((HeaderAdapter) adapter).notifyDataSetChanged();
        }
    }

    public int getHeaderViewCount() {
        return headers.size();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter != null ? new HeaderAdapter(adapter) : null);
    }

    private int columns() {
        return Math.max(getNumColumns(), 1);
    }

    private final class Header {
        final FrameLayout container;
        final Object data;
        final boolean isSelectable;
        final List<View> fillers = new ArrayList<View>();

        Header(View view, Object data, boolean isSelectable) {
            this.container = new FullWidthContainer(getContext(), this);
            this.container.addView(view);
            this.data = data;
            this.isSelectable = isSelectable;
        }

        /** The empty cell for column (1 or more) of this header's row. */
        View filler(int column) {
            while (fillers.size() < column) {
                fillers.add(new Filler(getContext(), container));
            }
            return fillers.get(column - 1);
        }
    }

    /** Measures its header at the grid's inner width instead of one column's width. */
    private final class FullWidthContainer extends FrameLayout {
        private final Header header;

        FullWidthContainer(Context context, Header header) {
            super(context);
            this.header = header;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int gridWidth = HeaderGridView.this.getMeasuredWidth();
            int width = gridWidth > 0
                    ? gridWidth - HeaderGridView.this.getPaddingLeft() - HeaderGridView.this.getPaddingRight()
                    : MeasureSpec.getSize(widthMeasureSpec);
            int oldHeight = getMeasuredHeight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            if (getMeasuredHeight() != oldHeight) {
                // the row's empty cells take the new height at the grid's next layout
                for (View filler : header.fillers) {
                    filler.forceLayout();
                }
            }
        }
    }

    /** An empty cell as tall as its row's header. */
    private static final class Filler extends View {
        private final View header;

        Filler(Context context, View header) {
            super(context);
            this.header = header;
            setVisibility(INVISIBLE);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), header.getMeasuredHeight());
        }
    }

    /** The caller's adapter behind the header rows. */
    private final class HeaderAdapter extends BaseAdapter {
        private final ListAdapter adapter;

        HeaderAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        private int headerCells() {
            return headers.size() * columns();
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            super.registerDataSetObserver(observer);
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            super.unregisterDataSetObserver(observer);
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return headerCells() + adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            int headerCells = headerCells();
            if (position < headerCells) {
                return position % columns() == 0 ? headers.get(position / columns()).data : null;
            }
            return adapter.getItem(position - headerCells);
        }

        @Override
        public long getItemId(int position) {
            int headerCells = headerCells();
            return position < headerCells ? -1 : adapter.getItemId(position - headerCells);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int headerCells = headerCells();
            if (position < headerCells) {
                Header header = headers.get(position / columns());
                int column = position % columns();
                return column == 0 ? header.container : header.filler(column);
            }
            return adapter.getView(position - headerCells, convertView, parent);
        }

        @Override
        public int getItemViewType(int position) {
            int headerCells = headerCells();
            return position < headerCells ? AdapterView.ITEM_VIEW_TYPE_IGNORE : adapter.getItemViewType(position - headerCells);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return headers.isEmpty() && adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            int headerCells = headerCells();
            if (position < headerCells) {
                return position % columns() == 0 && headers.get(position / columns()).isSelectable;
            }
            return adapter.isEnabled(position - headerCells);
        }

        @Override
        public boolean isEmpty() {
            return getCount() == 0;
        }
    }
}
