/*
 * Outer list adapter in which each row is a horizontal HListView showing one List<T> through a
 * subclass-supplied InnerAdapter. getView inflates or recycles a row, binds its list and row
 * index, restores that row's horizontal scroll, and wires cell-click and scroll listeners.
 * scrollPositions is filled by the scroll listener and read on the next bind of the same row.
 * Subclasses supply the inner adapter, header content and header height, and the same
 * configureHeader also fills the sticky headers from getHeaderView.
 */
package ca.evtara.fiberemote.internal.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.util.FibeLayoutUtil;

import com.dralanor.coffeeshop.barista.adapter.BaseListAdapter;

import it.sephiroth.android.library.widget.AbsHListView;
import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.io.Serializable;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public abstract class InceptionAdapter<T> extends BaseListAdapter<List<T>> implements StickyListHeadersAdapter {

    public static interface OnCellClickedListener<T> {
        void onCellClicked(int row, int cell, T cellItem);
    }

    /**
     * Keyed by outer row position; an entry is written when that row's inner list stops scrolling
     * and read when a recycled view is bound to the row.
     */
    private SparseArray<ScrollPosition> scrollPositions = new SparseArray<ScrollPosition>();

    private OnCellClickedListener<T> onCellClickedListener;

    /**
     * Set only by setSelectedItem in this class; subclasses read it.
     */
    protected SelectionInfo<T> selectionInfo;

    static public class SelectionInfo<T> implements Serializable {

        public SelectionInfo(int selectedRow, T selectedItem) {
            this.selectedRow = selectedRow;
            this.selectedItem = selectedItem;
        }

        public int selectedRow;

        public T selectedItem;

    }

    static public class ScrollPosition {
        /**
         * Index of the first visible inner item, and the left edge of its view minus the list's
         * left padding.
         */
        public int selection = 0;
        public int offset = 0;
    }

    static public class ViewHolder<T> {
        @InjectView(R.id.inception_hlistview)
        public HListView listView;

        @Optional
        @InjectView(R.id.header)
        public View header;

        public InnerAdapter<T> adapter;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    protected InceptionAdapter(Context context) {
        super(context);
    }

    public void setOnCellClickedListener(OnCellClickedListener<T> onCellClickedListener) {
        this.onCellClickedListener = onCellClickedListener;
    }

    /**
     * notifyDataSetChanged makes visible rows rebind so they can reflect the new selection.
     */
    public void setSelectedItem(int row, T selectedItem) {
        this.selectionInfo = new SelectionInfo<T>(row, selectedItem);

        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder<T> holder;
        if (view == null) {
            view = getInflater().inflate(R.layout.inception_adapter_view, parent, false);
            holder = new ViewHolder<T>(view);
            // A new row view gets an inner adapter built for its position; a recycled one keeps
            // its adapter and has it reconfigured for the new position instead.
            holder.adapter = getInnerAdapter(position);
            holder.listView.setAdapter(holder.adapter);

            if (holder.header != null) {
                final HListView finalListView = holder.listView;
                holder.header.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finalListView.smoothScrollToPosition(0);
                    }
                });
            }
            view.setTag(holder);
        } else {
            holder = (ViewHolder<T>) view.getTag();
            configureInnerAdapter(holder.adapter, position);
        }

        // getItem returns the row's List<T>, which becomes the inner adapter's data.
        holder.adapter.setData(getItem(position));
        holder.adapter.setRow(position);

        ScrollPosition scrollPosition = scrollPositions.get(position);
        // Only restore the scroll position on recycled views.
        if (convertView != null) {
            if (scrollPosition != null) {
                holder.listView.setSelectionFromLeft(scrollPosition.selection, scrollPosition.offset);
            } else {
                holder.listView.setSelectionFromLeft(0, 0);
            }
        }

        // Listeners are rebuilt on every bind so the captured position matches the row this view
        // now shows.
        holder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int vposition, long id) {
                if (InceptionAdapter.this.onCellClickedListener != null) {
                    // Reports the outer row, the inner cell index and the cell's item from the
                    // inner adapter.
                    InceptionAdapter.this.onCellClickedListener.onCellClicked(position, vposition, ((InnerAdapter<T>) parent.getAdapter()).getItem(vposition));
                }
            }
        });

        holder.listView.setOnScrollListener(new AbsHListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsHListView view, int scrollState) {
                // Only idle states are saved. Example: row 3 stops with item 5 first, its left at
                // -40 and padding 10, so the saved entry is selection 5, offset -50.
                if (scrollState == AbsHListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    ScrollPosition scrollPosition = scrollPositions.get(position);
                    if (scrollPosition == null) {
                        scrollPosition = new ScrollPosition();
                        scrollPositions.put(position, scrollPosition);
                    }

                    scrollPosition.selection = view.getFirstVisiblePosition();

                    // With no children the offset is left as it was, and only the selection is
                    // updated.
                    if (view.getChildCount() > 0)
                        scrollPosition.offset = view.getChildAt(0).getLeft() - view.getPaddingLeft();
                }
            }

            @Override
            public void onScroll(AbsHListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        // Called even when the header is null, so configureHeader implementations must handle a
        // null view.
        configureHeader(position, holder.header);
        if (holder.header != null) {
            ViewGroup.LayoutParams layoutParams = holder.header.getLayoutParams();
            layoutParams.height = getHeaderHeight(position);
            holder.header.setLayoutParams(layoutParams);
        }

        return view;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Tablets use the listings header layout, other devices the VOD layout; a recycled
            // header view is reused as is.
            convertView = getInflater().inflate(FibeLayoutUtil.isTablet(getContext()) ? R.layout.inception_header_listings : R.layout.inception_header_vod, parent, false);
        }

        configureHeader(position, convertView);

        return convertView;
    }

    protected abstract void configureHeader(int position, View convertView);

    protected abstract void configureInnerAdapter(InnerAdapter<T> adapter, int position);

    protected abstract InnerAdapter<T> getInnerAdapter(int position);

    protected abstract int getHeaderHeight(int position);

    /**
     * Base for per-row adapters; row holds the outer row index set on each bind so subclasses can
     * tell which row they serve.
     */
    public static abstract class InnerAdapter<T> extends BaseListAdapter<T> {
        protected int row;

        protected InnerAdapter(Context context, List<T> objects) {
            super(context, objects);
        }

        public void setRow(int row) {
            this.row = row;

        }
    }
}
