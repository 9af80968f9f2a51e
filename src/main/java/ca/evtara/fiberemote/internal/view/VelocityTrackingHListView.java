/*
 * Extends a horizontal list view so that it estimates how fast its content scrolls, in pixels per
 * second, and reports each change to an optional listener. The view installs a forwarding scroll
 * listener on itself. That listener passes every scroll callback first to an internal listener and
 * then to any listener a client sets. The internal listener compares each callback with a snapshot
 * of the previous one (visible positions, left edges and a timestamp) to get the velocity, and
 * resets it to 0 when scrolling goes idle.
 */
package ca.evtara.fiberemote.internal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;

import it.sephiroth.android.library.widget.AbsHListView;
import it.sephiroth.android.library.widget.HListView;

public class VelocityTrackingHListView extends HListView {

    public interface OnVelocityListViewListener {
        public void onVelocityChanged(int velocity);
    }

    /**
     * Installed once as the real scroll listener. Client listeners are stored inside it instead of
     * replacing it, so velocity tracking keeps getting events.
     */
    private final ForwardingOnScrollListener mForwardingOnScrollListener = new ForwardingOnScrollListener();
    private OnVelocityListViewListener mOnVelocityListViewListener;
    private int mVelocity;

    public VelocityTrackingHListView(Context context) {
        super(context);
        init();
    }

    public VelocityTrackingHListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VelocityTrackingHListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Field initializers have already run when a constructor body calls this, so both
        // listeners exist here. The internal listener becomes the forwarder's first target.
        super.setOnScrollListener(mForwardingOnScrollListener);
        mForwardingOnScrollListener.selfListener = mOnScrollListener;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mForwardingOnScrollListener.clientListener = l;
    }

    public void setOnVelocityListener(OnVelocityListViewListener l) {
        mOnVelocityListViewListener = l;
    }

    /**
     * Get the current scrolling velocity
     *
     * @return velocity in pixels/second
     */
    public int getVelocity() {
        return mVelocity;
    }

    private void setVelocity(int velocity) {
        if (mVelocity != velocity) {
            mVelocity = velocity;
            if (mOnVelocityListViewListener != null) {
                mOnVelocityListViewListener.onVelocityChanged(velocity);
            }
        }
    }

    private int mFirstVisiblePosition;
    private int mLastVisiblePosition;

    private int mFirstVisibleViewLeft;
    private int mLastVisibleViewLeft;

    private long mTime = -1;

    private OnScrollListener mOnScrollListener = new OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsHListView view, int scrollState) {
            switch (scrollState) {
                case OnScrollListener.SCROLL_STATE_IDLE:
                    // Clearing the timestamp means the first callback of the next scroll only
                    // records a snapshot and is not measured against stale state.
                    mTime = -1;
                    setVelocity(0);
                    break;

                default:
                    break;
            }
        }

        @Override
        public void onScroll(AbsHListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (getChildCount() == 0) {
                return;
            }

            long now = AnimationUtils.currentAnimationTimeMillis();

            int lastVisibleItem = firstVisibleItem + visibleItemCount - 1;

            if (mTime != -1) {
                long dt = now - mTime;
                // Samples 10 ms or less apart give no velocity, but the snapshot below is still
                // replaced with the latest state.
                if((now - mTime) > 10) {
                    // only handle more than 10 ms
                    int yItemOffset = 0;
                    // If the old first item is still on screen, the change in its left edge is the
                    // scrolled distance. For example, a left edge of 0 before and -30 now gives
                    // -30.
                    if (mFirstVisiblePosition >= firstVisibleItem && mFirstVisiblePosition <= lastVisibleItem) {
                        yItemOffset = getChildAt(mFirstVisiblePosition - firstVisibleItem).getLeft() - mFirstVisibleViewLeft;
                    }

                    else if (mLastVisiblePosition >= firstVisibleItem && mLastVisiblePosition <= lastVisibleItem) {
                        yItemOffset = getChildAt(mLastVisiblePosition - firstVisibleItem).getLeft() - mLastVisibleViewLeft;
                    }

                    // it might not be true with different widths, but all views
                    // are considered to have the same width.
                    else {
                        // Neither old item is visible, so the distance is estimated from how far
                        // the first position moved. For example, children 100, 120 and 80 wide
                        // average 100, and a move from position 2 to 8 gives 100 * (2 - 8) = -600.
                        int averageWidth = 0;

                        // get average view width
                        for (int i = 0; i < visibleItemCount; i++) {
                            averageWidth += getChildAt(i).getWidth();
                        }

                        averageWidth = averageWidth / visibleItemCount;

                        // items not seen simply get multiplied
                        yItemOffset = averageWidth * (mFirstVisiblePosition - firstVisibleItem);
                    }
                    // Converts pixels per dt milliseconds to pixels per second: -600 px over 40 ms
                    // gives 1000 * -600 / 40 = -15000. Negative means the content moved left.
                    setVelocity((int) (1000.0 * yItemOffset / dt));
                }
            }
            // store current state
            mFirstVisiblePosition = firstVisibleItem;
            mFirstVisibleViewLeft = getChildAt(0).getLeft();
            mLastVisiblePosition = lastVisibleItem;
            mLastVisibleViewLeft = getChildAt(visibleItemCount - 1).getLeft();
            mTime = now;
        }
    };

    /**
     * Simple scroll listener that may forward scroll messages to registered listeners.
     */
    private static class ForwardingOnScrollListener implements OnScrollListener {
        private OnScrollListener selfListener;
        /**
         * Set through setOnScrollListener and called after the internal listener. Either listener
         * may be null and is then skipped.
         */
        private OnScrollListener clientListener;

        @Override
        public void onScroll(AbsHListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (selfListener != null) {
                selfListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
            if (clientListener != null) {
                clientListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }

        @Override
        public void onScrollStateChanged(AbsHListView view, int scrollState) {
            if (selfListener != null) {
                selfListener.onScrollStateChanged(view, scrollState);
            }
            if (clientListener != null) {
                clientListener.onScrollStateChanged(view, scrollState);
            }
        }
    }
}
