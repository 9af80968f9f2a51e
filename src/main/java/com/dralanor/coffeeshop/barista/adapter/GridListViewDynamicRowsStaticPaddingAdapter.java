/*
 * Lays out a flat list of variable-width items as rows of a ListView, packing as many items into
 * each row as fit the grid width. setData runs calculate to split the list into RowInfo groups, so
 * getCount reports rows and getView builds one horizontal LinearLayout per row. When a row layout
 * is reused, its child views go into a per-type pool shared by all rows, and getView hands a
 * pooled view of the matching type to the subclass's getGridItemView. Clicks on any child go to
 * the single registered OnItemClickListener with that child's item.
 */
package com.dralanor.coffeeshop.barista.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public abstract class GridListViewDynamicRowsStaticPaddingAdapter<T> extends BaseListAdapter<T> {
    /**
     * Total row width that calculate packs items against, after taking the left padding off both
     * sides.
     */
    protected int gridWidth;
    private int padding;
    private int leftPadding;
    private Context context;
    private OnItemClickListener<T> onItemClickListener;
    
    /**
     * Detached item views keyed by getType, filled by recycleViews and drained by getView; one
     * pool serves every row, so a view can move to a different row.
     */
    private SparseArray<LinkedList<View>> recycledViews = new SparseArray<LinkedList<View>>();
    
    private List<RowInfo<T>> rowInfoList = new ArrayList<RowInfo<T>>();

    public GridListViewDynamicRowsStaticPaddingAdapter(Context context, int gridWidth) {
        super(context);
        this.context = context;
        this.gridWidth = gridWidth;
        // Both paddings are read once, while the base constructors run, so implementations must
        // not depend on subclass fields set in the subclass constructor.
        this.padding = getStaticPadding();
        this.leftPadding = getLeftPadding();
    }

    @Override
    public void setData(List<T> items) {
        // Rows are rebuilt before the base class takes the list, so rowInfoList already matches
        // the new data when it is stored.
        calculate(items);
        super.setData(items);
    }

    @Override
    public int getCount() {
        // Counts rows, not items: seven items packed three per row give 3.
        return rowInfoList.size();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LinearLayout linearLayout;

        // Only a LinearLayout is reused; its old children are pooled and removed so the row starts
        // empty.
        if (view != null && view instanceof LinearLayout) {
            linearLayout = (LinearLayout) view;
            recycleViews(linearLayout);
        } else {
            linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            linearLayout.setClickable(false);
        }
        
        RowInfo<T> rowInfo = rowInfoList.get(position);
        // Left inset comes from getLeftPadding, top and right from the static padding, and the
        // bottom is zero, so the gap between rows is the next row's top padding.
        linearLayout.setPadding(leftPadding, padding, padding, 0);
        for (int i = 0; i < rowInfo.getItems().size(); i++) {
            final T item = rowInfo.getItems().get(i);
            int type = getType(item);
            // Null when nothing of this type has been pooled yet; getGridItemView then receives
            // null and must create a fresh view.
            LinkedList<View> viewList = recycledViews.get(type);
            View currentView = null;
            if (viewList != null && !viewList.isEmpty()) {
                currentView = viewList.removeFirst();
            }
            currentView = getGridItemView(item, currentView, parent);
            // recycleViews reads this tag to find the view's type, so it must stay set to the
            // item.
            currentView.setTag(item);
            // Width and height are copied from the view's own layout params, so getGridItemView
            // must return a view that already carries them.
            final LinearLayout.LayoutParams newLayoutParams = new LinearLayout.LayoutParams(
                    currentView.getLayoutParams().width,
                    currentView.getLayoutParams().height
            );
            if (i < rowInfo.getItems().size() - 1) {
                // add padding after, except for last
                newLayoutParams.setMargins(0, 0, padding, 0);
            }
            currentView.setLayoutParams(newLayoutParams);
            
            // A new listener on every bind captures this item, so a pooled view never reports the
            // item it showed before.
            currentView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(item);
                    }
                }

            });
            linearLayout.addView(currentView);
        }

        return linearLayout;
    }

    @SuppressWarnings("unchecked")
    private void recycleViews(LinearLayout linearLayout) {
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            View view = linearLayout.getChildAt(i);
            // The tag was set to an item of type T in getView, which is what makes this unchecked
            // cast hold.
            int type = getType((T) view.getTag());
            LinkedList<View> viewList = recycledViews.get(type);
            if (viewList == null) {
                viewList = new LinkedList<View>();
                recycledViews.put(type, viewList);
            }
            viewList.addLast(view);
        }
        // Detaching the children lets getView add them to whichever row is bound next.
        linearLayout.removeAllViews();
        
    }

    private void calculate(List<T> items) {
        rowInfoList.clear();
        if (items.isEmpty()) {
            return;
        }
        RowInfo<T> currentRowInfo;
        // Example: gridWidth 1000 and leftPadding 20 leave 960; items of width 300 with padding 10
        // cost 310 each, so 960 drops to 650, 340, 30 and the fourth item starts a new row.
        float rowWidthRemaining = gridWidth - leftPadding * 2;
        currentRowInfo = new RowInfo<T>();
        for (int i = 0; i < items.size(); i++) {
            T item = items.get(i);
            // Each item costs its own width plus one padding gap.
            float itemWidth = getGridItemViewWidth(item) + padding;
            // an item wider than a whole row still gets a row of its own
            if (itemWidth <= rowWidthRemaining || currentRowInfo.getItems().isEmpty()) {
                currentRowInfo.addItem(item);
                rowWidthRemaining -= itemWidth;
            } else {
                // next row
                rowInfoList.add(currentRowInfo);
                // create new row
                currentRowInfo = new RowInfo<T>();
                rowWidthRemaining = gridWidth - leftPadding * 2;
                // retake the item
                i--;
            }
        }
        // The loop never closes the last row, so it is added here.
        if (!currentRowInfo.getItems().isEmpty()) {
            rowInfoList.add(currentRowInfo);
        }
    }
    
    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    protected abstract int getStaticPadding();

    protected abstract int getLeftPadding();

    protected abstract int getType(T item);

    protected abstract View getGridItemView(T item, View view, ViewGroup parent);

    protected abstract int getGridItemViewWidth(T item);
    
    public static interface OnItemClickListener<T> {
        public void onItemClick(T t);
    }

    private static class RowInfo<T> {
        private List<T> items = new ArrayList<T>();

        public void addItem(T t) {
            items.add(t);
        }

        public List<T> getItems() {
            return items;
        }

    }

}
