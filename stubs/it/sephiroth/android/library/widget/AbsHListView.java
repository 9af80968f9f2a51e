// Stand-in for HListView's AbsHListView (it.sephiroth.android.library.widget): touch scrolling, flinging and scroll reports of a horizontal list.
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.ListAdapter;
import android.widget.OverScroller;

public abstract class AbsHListView extends AdapterView<ListAdapter> {

    public interface OnScrollListener {
        int SCROLL_STATE_IDLE = 0;
        int SCROLL_STATE_TOUCH_SCROLL = 1;
        int SCROLL_STATE_FLING = 2;

        void onScrollStateChanged(AbsHListView view, int scrollState);

        void onScroll(AbsHListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    private OnScrollListener mOnScrollListener;
    private int mScrollState = OnScrollListener.SCROLL_STATE_IDLE;

    private final int mTouchSlop;
    private final int mMinimumVelocity;
    private final int mMaximumVelocity;
    private final OverScroller mScroller;
    private VelocityTracker mVelocityTracker;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private boolean mDragging;

    private int mLastFlingX;
    private int mSmoothScrollPosition = -1;
    private int mSmoothScrollOffset;

    private final Runnable mFlingRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mScroller.computeScrollOffset()) {
                setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
                return;
            }
            int x = mScroller.getCurrX();
            int delta = x - mLastFlingX;
            mLastFlingX = x;
            if (scrollContentBy(delta) != delta) {
                // reached an end of the list
                mScroller.abortAnimation();
                setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
                return;
            }
            postOnAnimation(this);
        }
    };

    private final Runnable mSmoothScrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (mSmoothScrollPosition < 0 || getChildCount() == 0) {
                stopSmoothScroll();
                return;
            }
            int first = getFirstVisiblePosition();
            int maxStep = Math.max(getWidth() / 6, 1);
            boolean visible = mSmoothScrollPosition >= first && mSmoothScrollPosition < first + getChildCount();
            int remaining;
            if (visible) {
                remaining = getPaddingLeft() + mSmoothScrollOffset - getChildAt(mSmoothScrollPosition - first).getLeft();
            } else {
                remaining = mSmoothScrollPosition < first ? maxStep : -maxStep;
            }
            int step = Math.max(-maxStep, Math.min(maxStep, remaining));
            int applied = scrollContentBy(step);
            if (applied == 0 || (visible && applied == remaining)) {
                stopSmoothScroll();
            } else {
                postOnAnimation(this);
            }
        }
    };

    public AbsHListView(Context context) {
        this(context, null);
    }

    public AbsHListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsHListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
        mScroller = new OverScroller(context);
        setWillNotDraw(false);
    }

    /**
     * Moves the children by dx pixels (positive moves the content right) within the ends of the
     * list, and returns how far they actually moved.
     */
    abstract int scrollContentBy(int dx);

    abstract int getItemCount();

    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    /**
     * Scrolls until the item at position is the first one, or the list can't scroll further.
     */
    public void smoothScrollToPosition(int position) {
        smoothScrollToPositionFromLeft(position, 0, 0);
    }

    /**
     * Scrolls until the item at position lies offset pixels right of the left padding, or the list
     * can't scroll further. It moves at most a sixth of the width per frame, whatever the duration.
     */
    public void smoothScrollToPositionFromLeft(int position, int offset, int duration) {
        int count = getItemCount();
        if (count == 0) {
            return;
        }
        stopFling();
        removeCallbacks(mSmoothScrollRunnable);
        mSmoothScrollPosition = Math.max(0, Math.min(position, count - 1));
        mSmoothScrollOffset = offset;
        setScrollState(OnScrollListener.SCROLL_STATE_FLING);
        postOnAnimation(mSmoothScrollRunnable);
    }

    void reportScroll() {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(this, getFirstVisiblePosition(), getChildCount(), getItemCount());
        }
    }

    void stopScrolling() {
        stopFling();
        if (mSmoothScrollPosition >= 0) {
            stopSmoothScroll();
        }
    }

    private void setScrollState(int state) {
        if (state != mScrollState) {
            mScrollState = state;
            if (mOnScrollListener != null) {
                mOnScrollListener.onScrollStateChanged(this, state);
            }
        }
    }

    private void stopFling() {
        removeCallbacks(mFlingRunnable);
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
    }

    private void stopSmoothScroll() {
        removeCallbacks(mSmoothScrollRunnable);
        mSmoothScrollPosition = -1;
        setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopScrolling();
        setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(ev);
                if (!mDragging) {
                    startDragIfMoved(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                releaseVelocityTracker();
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return isClickable() || isLongClickable();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Already seen by onInterceptTouchEvent when it stopped a fling there.
                if (!mDragging) {
                    onDown(ev);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(ev);
                if (!mDragging) {
                    startDragIfMoved(ev);
                }
                if (mDragging) {
                    int dx = (int) (ev.getX() - mLastX);
                    if (dx != 0) {
                        scrollContentBy(dx);
                        mLastX += dx;
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                trackVelocity(ev);
                if (mDragging) {
                    mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    int velocity = (int) mVelocityTracker.getXVelocity();
                    mDragging = false;
                    if (Math.abs(velocity) > mMinimumVelocity) {
                        fling(velocity);
                    } else {
                        setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
                    }
                } else {
                    clickChildAt((int) ev.getX(), (int) ev.getY());
                }
                releaseVelocityTracker();
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
                }
                releaseVelocityTracker();
                return true;
            default:
                return true;
        }
    }

    private void onDown(MotionEvent ev) {
        mDownX = mLastX = ev.getX();
        mDownY = ev.getY();
        releaseVelocityTracker();
        trackVelocity(ev);
        // A touch stops a running fling or smooth scroll and keeps dragging from there.
        boolean wasMoving = !mScroller.isFinished() || mSmoothScrollPosition >= 0;
        stopFling();
        removeCallbacks(mSmoothScrollRunnable);
        mSmoothScrollPosition = -1;
        mDragging = wasMoving;
        setScrollState(wasMoving ? OnScrollListener.SCROLL_STATE_TOUCH_SCROLL : OnScrollListener.SCROLL_STATE_IDLE);
    }

    private void startDragIfMoved(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
            mDragging = true;
            mLastX = ev.getX();
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
            setScrollState(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        }
    }

    private void fling(int velocity) {
        mLastFlingX = 0;
        mScroller.fling(0, 0, velocity, 0, Integer.MIN_VALUE / 2, Integer.MAX_VALUE / 2, 0, 0);
        setScrollState(OnScrollListener.SCROLL_STATE_FLING);
        postOnAnimation(mFlingRunnable);
    }

    private void clickChildAt(int x, int y) {
        ListAdapter adapter = getAdapter();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                int position = getFirstVisiblePosition() + i;
                if (adapter != null && adapter.isEnabled(position)) {
                    performItemClick(child, position, adapter.getItemId(position));
                }
                return;
            }
        }
    }

    private void trackVelocity(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
    }

    private void releaseVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }
}
