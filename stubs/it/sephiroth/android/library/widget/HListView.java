// Stand-in for HListView (it.sephiroth.android.library.widget): a horizontal list that lays out, recycles and scrolls its adapter's views.
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.util.ArrayList;

public class HListView extends AbsHListView {

    private ListAdapter mAdapter;
    private int mItemCount;
    private boolean mDataChanged;

    private boolean mHasPendingSelection;
    private int mPendingPosition;
    private int mPendingLeft;

    /** Detached views by view type, handed back to the adapter as convertView. */
    private final SparseArray<ArrayList<View>> mScrap = new SparseArray<ArrayList<View>>();
    /** During a layout without data change: the former children by position, reused as they are. */
    private final SparseArray<View> mActive = new SparseArray<View>();

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mDataChanged = true;
            mItemCount = mAdapter.getCount();
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public HListView(Context context) {
        super(context);
    }

    public HListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        stopScrolling();
        removeAllViewsInLayout();
        mScrap.clear();
        mAdapter = adapter;
        mItemCount = adapter != null ? adapter.getCount() : 0;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        mFirstPosition = 0;
        mHasPendingSelection = false;
        mDataChanged = true;
        requestLayout();
        invalidate();
    }

    @Override
    public void setSelection(int position) {
        setSelectionFromLeft(position, 0);
    }

    /**
     * Makes position the first item, its left edge x pixels from the left padding, at the next
     * layout.
     */
    public void setSelectionFromLeft(int position, int x) {
        if (mAdapter == null) {
            return;
        }
        stopScrolling();
        mHasPendingSelection = true;
        mPendingPosition = position;
        mPendingLeft = x;
        requestLayout();
    }

    @Override
    int getItemCount() {
        return mItemCount;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int verticalPadding = getPaddingTop() + getPaddingBottom();

        int childWidth = 0;
        int childHeight = 0;
        if ((heightMode != MeasureSpec.EXACTLY || widthMode == MeasureSpec.UNSPECIFIED) && mAdapter != null && mItemCount > 0) {
            // The first item gives the list's height when the height is not fixed.
            View child = getChildCount() > 0 ? getChildAt(0) : obtainView(0);
            int childHeightSpec = heightMode == MeasureSpec.UNSPECIFIED
                    ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                    : MeasureSpec.makeMeasureSpec(Math.max(heightSize - verticalPadding, 0), MeasureSpec.AT_MOST);
            measureItem(child, MeasureSpec.getSize(widthMeasureSpec), childHeightSpec);
            childWidth = child.getMeasuredWidth();
            childHeight = child.getMeasuredHeight();
            if (child.getParent() == null) {
                addToScrap(child);
            }
        }

        int width = widthMode == MeasureSpec.UNSPECIFIED ? childWidth + getPaddingLeft() + getPaddingRight() : widthSize;
        int height;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            height = childHeight + verticalPadding;
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSize);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutChildren();
    }

    private void layoutChildren() {
        if (mAdapter == null || mItemCount == 0) {
            recycleAllChildren();
            mFirstPosition = 0;
            mHasPendingSelection = false;
            mDataChanged = false;
            reportScroll();
            return;
        }

        int position;
        int left;
        if (mHasPendingSelection) {
            position = mPendingPosition;
            left = getPaddingLeft() + mPendingLeft;
        } else if (getChildCount() > 0) {
            position = mFirstPosition;
            left = getChildAt(0).getLeft();
        } else {
            position = mFirstPosition;
            left = getPaddingLeft();
        }
        position = Math.max(0, Math.min(position, mItemCount - 1));

        // Unchanged data keeps each child for its position; changed data rebinds every one.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (mDataChanged) {
                addToScrap(child);
            } else {
                mActive.put(mFirstPosition + i, child);
            }
        }
        removeAllViewsInLayout();

        mFirstPosition = position;
        addItem(position, left, true);
        fillGaps();
        clampToEnds();

        for (int i = 0; i < mActive.size(); i++) {
            addToScrap(mActive.valueAt(i));
        }
        mActive.clear();
        mHasPendingSelection = false;
        mDataChanged = false;
        reportScroll();
        invalidate();
    }

    @Override
    int scrollContentBy(int dx) {
        if (dx == 0 || getChildCount() == 0) {
            return 0;
        }
        offsetChildren(dx);
        fillGaps();
        int applied = dx + clampToEnds();
        reportScroll();
        invalidate();
        return applied;
    }

    private void offsetChildren(int dx) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).offsetLeftAndRight(dx);
        }
    }

    /**
     * Adds items at the right while the last one ends before the right edge, then at the left
     * while the first one starts after the left edge, dropping the children that go out of sight.
     */
    private void fillGaps() {
        int start = getPaddingLeft();
        int end = getWidth() - getPaddingRight();
        while (getChildCount() > 0) {
            View last = getChildAt(getChildCount() - 1);
            int lastPosition = mFirstPosition + getChildCount() - 1;
            if (last.getRight() >= end || lastPosition + 1 >= mItemCount) {
                break;
            }
            addItem(lastPosition + 1, last.getRight(), true);
            dropFirstIfHidden(start);
        }
        while (getChildCount() > 0) {
            View first = getChildAt(0);
            if (first.getLeft() <= start || mFirstPosition == 0) {
                break;
            }
            mFirstPosition--;
            addItem(mFirstPosition, first.getLeft(), false);
            dropLastIfHidden(end);
        }
        while (getChildCount() > 1 && getChildAt(0).getRight() <= start) {
            dropFirstIfHidden(start);
        }
        while (getChildCount() > 1 && getChildAt(getChildCount() - 1).getLeft() >= end) {
            dropLastIfHidden(end);
        }
    }

    /**
     * Keeps the last item from ending before the right edge and the first item from starting after
     * the left edge; a list shorter than the view starts at the left. Returns the shift.
     */
    private int clampToEnds() {
        int start = getPaddingLeft();
        int end = getWidth() - getPaddingRight();
        int correction = 0;
        View last = getChildAt(getChildCount() - 1);
        if (mFirstPosition + getChildCount() == mItemCount && last.getRight() < end) {
            int shift = end - last.getRight();
            offsetChildren(shift);
            fillGaps();
            correction += shift;
        }
        View first = getChildAt(0);
        if (mFirstPosition == 0 && first.getLeft() > start) {
            int shift = start - first.getLeft();
            offsetChildren(shift);
            fillGaps();
            correction += shift;
        }
        return correction;
    }

    private void dropFirstIfHidden(int start) {
        if (getChildCount() > 1 && getChildAt(0).getRight() <= start) {
            View child = getChildAt(0);
            removeViewInLayout(child);
            addToScrap(child);
            mFirstPosition++;
        }
    }

    private void dropLastIfHidden(int end) {
        if (getChildCount() > 1 && getChildAt(getChildCount() - 1).getLeft() >= end) {
            View child = getChildAt(getChildCount() - 1);
            removeViewInLayout(child);
            addToScrap(child);
        }
    }

    /**
     * Adds the item at position with its left edge at x (toRight) or its right edge at x.
     */
    private void addItem(int position, int x, boolean toRight) {
        View child = obtainView(position);
        int heightSpec = MeasureSpec.makeMeasureSpec(Math.max(getHeight() - getPaddingTop() - getPaddingBottom(), 0), MeasureSpec.EXACTLY);
        measureItem(child, getWidth() - getPaddingLeft() - getPaddingRight(), heightSpec);
        addViewInLayout(child, toRight ? -1 : 0, child.getLayoutParams(), true);
        int width = child.getMeasuredWidth();
        int left = toRight ? x : x - width;
        int top = getPaddingTop();
        child.layout(left, top, left + width, top + child.getMeasuredHeight());
    }

    private void measureItem(View child, int availableWidth, int parentHeightSpec) {
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        int widthSpec;
        if (lp.width > 0) {
            widthSpec = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
        } else if (lp.width == ViewGroup.LayoutParams.MATCH_PARENT) {
            widthSpec = MeasureSpec.makeMeasureSpec(Math.max(availableWidth, 0), MeasureSpec.EXACTLY);
        } else {
            widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        int heightSpec = getChildMeasureSpec(parentHeightSpec, 0, lp.height);
        child.measure(widthSpec, heightSpec);
    }

    private View obtainView(int position) {
        View view = mActive.get(position);
        if (view != null) {
            mActive.remove(position);
            return view;
        }
        int type = mAdapter.getItemViewType(position);
        View convertView = null;
        ArrayList<View> scrap = type >= 0 ? mScrap.get(type) : null;
        if (scrap != null && !scrap.isEmpty()) {
            convertView = scrap.remove(scrap.size() - 1);
        }
        view = mAdapter.getView(position, convertView, this);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        LayoutParams lp;
        if (params instanceof LayoutParams) {
            lp = (LayoutParams) params;
        } else if (params != null) {
            lp = new LayoutParams(params);
        } else {
            lp = (LayoutParams) generateDefaultLayoutParams();
        }
        lp.viewType = type;
        view.setLayoutParams(lp);
        return view;
    }

    private void addToScrap(View view) {
        LayoutParams lp = (LayoutParams) view.getLayoutParams();
        if (lp.viewType < 0) {
            return;
        }
        ArrayList<View> scrap = mScrap.get(lp.viewType);
        if (scrap == null) {
            scrap = new ArrayList<View>();
            mScrap.put(lp.viewType, scrap);
        }
        scrap.add(view);
    }

    private void recycleAllChildren() {
        for (int i = 0; i < getChildCount(); i++) {
            addToScrap(getChildAt(i));
        }
        removeAllViewsInLayout();
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    /** A child's layout parameters, with the view type it was bound for. */
    private static class LayoutParams extends ViewGroup.LayoutParams {
        int viewType;

        LayoutParams(int width, int height) {
            super(width, height);
        }

        LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
