/*
 * Horizontal list that snaps to an item edge after a drag. Touch events are observed but
 * processEvent never consumes them, so the base list always handles them too. On ACTION_UP a
 * velocity listener is installed; once the reported velocity falls below a density-scaled
 * threshold, a posted task cancels the gesture and smooth-scrolls so the first visible or the next
 * item aligns to the left. ACTION_DOWN removes any listener still pending.
 */
package ca.evtara.fiberemote.internal.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SnappingHListView extends VelocityTrackingHListView {
    /**
     * Static, so the density scaling is done once for all instances. Example: density 2 turns the
     * threshold 50 into 100.
     */
    private static float scale = 0;
    private static int VELOCITY_TO_SNAP = 50;

    private long downActionTime;
    private float downX;

    public SnappingHListView(Context context) {
        super(context);
        init(context);
    }

    public SnappingHListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public SnappingHListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        if (scale == 0) {
            scale = context.getResources().getDisplayMetrics().density;
            if (scale != 1f) {
                VELOCITY_TO_SNAP = (int) (VELOCITY_TO_SNAP * scale);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return processEvent(event) || super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return processEvent(event) || super.onInterceptTouchEvent(event);
    }

    private boolean processEvent(MotionEvent event) {
        final int action = event.getAction() & MotionEvent.ACTION_MASK;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // This is so that we are sure we always remove the listener and create it again
                setOnVelocityListener(null);

                // The down time is kept so the later cancel event belongs to the same gesture.
                downActionTime = SystemClock.uptimeMillis();
                downX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                // A finger moving left, start x greater than end x, counts as a fling toward the
                // right, that is, toward later items.
                final boolean isFlingToRight = downX > event.getX();

                // Snap to the nearest item once the velocity drops below the threshold.
                OnVelocityListViewListener listener = new OnVelocityListViewListener() {
                    @Override
                    public void onVelocityChanged(final int velocity) {
                        if (Math.abs(velocity) < VELOCITY_TO_SNAP) {
                            // Posted so the snap runs outside the velocity callback; the listener
                            // is then removed so each gesture snaps at most once.
                            SnappingHListView.this.post(new Runnable() {
                                @Override
                                public void run() {
                                    doFling(velocity, isFlingToRight);
                                    setOnVelocityListener(null);
                                }
                            });

                        }
                    }
                };

                setOnVelocityListener(listener);
                break;
        }
        return false;
    }

    /**
     * True when the list is empty, when the last item is fully shown at the right, or when the
     * first item starts at or after the left edge; snapping is skipped there.
     */
    private boolean isAtEdges() {
        if (getChildCount() == 0) {
            return true;
        } else {
            return (getLastVisiblePosition() == getAdapter().getCount() - 1 && getChildAt(getChildCount() - 1).getRight() <= getWidth()) ||
                    (getFirstVisiblePosition() == 0 && getChildAt(0).getLeft() >= 0);
        }
    }

    private void doFling(int velocityX, boolean isFlingToRight) {
        if (!isAtEdges()) {
            // A cancel at coordinates 0,0 ends the base list's touch handling before the smooth
            // scroll begins.
            MotionEvent cancelEvent = MotionEvent.obtain(downActionTime, SystemClock.uptimeMillis(),
                    MotionEvent.ACTION_CANCEL, 0, 0, 0);

            onTouchEvent(cancelEvent);

            // Without a velocity, fall back to the direction of the gesture.
            int toGo = 0;
            // Example: velocity -30 stays on the first visible item, velocity 30 moves to the
            // next; with velocity 0 the gesture's direction decides.
            if (velocityX != 0) {
                toGo = velocityX < 0 ? 0 : 1;
            } else {
                toGo = isFlingToRight == true ? 1 : 0;
            }

            // Aligns the target item's left edge with the list's left edge over 500 ms.
            smoothScrollToPositionFromLeft(getFirstVisiblePosition() + toGo, 0, 500);
        }
    }
}
