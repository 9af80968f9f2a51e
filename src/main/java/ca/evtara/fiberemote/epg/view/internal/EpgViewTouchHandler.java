/*
 * Turns raw touch events on a scrollable two-axis grid into taps, long presses, double taps, drags
 * and flings, and snaps the grid onto cell boundaries when motion ends. Events enter through
 * handleEvent: ACTION_DOWN records the start point and schedules press checks, ACTION_MOVE locks
 * one scroll axis once the slop is passed, and ACTION_UP or ACTION_CANCEL either clicks or hands
 * the tracked velocity to an EpgFlingDynamics that is stepped frame by frame on the
 * RunnableExecutor. All movement goes through scrollList, which clamps offsets and reports them
 * back to the EpgMovableView. Snapping continues via onSnapCompleted, which the view calls when a
 * smooth scroll ends.
 */
package ca.evtara.fiberemote.epg.view.internal;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;

import ca.evtara.fiberemote.epg.view.ActionViewInfo;

public class EpgViewTouchHandler {

    /**
     * Touch states kept in touchState; scrollState holds AbsListView scroll-state values instead.
     */
    private static final int IDLE_STATE = 0;

    private static final int TOUCH_STATE = 1;

    private static final int DRAGGING_STATE = 2;

    private static final int SNAPPING_STATE = 3;

    /**
     * Frame-stepping runnable, built lazily by the first endTouch and reused for every later
     * fling.
     */
    private Runnable dynamicsRunnable;

    private EpgFlingDynamics dynamics;

    private RunnableExecutor runnableExecutor;

    /**
     * Stays 0 until setScaledTouchSlop is called, so any nonzero movement starts a drag.
     */
    private int scaledTouchSlop;

    private float touchStartX;

    private float touchStartY;

    /**
     * List offsets at touch down, used as the base that drag and fling deltas are added to; each
     * fling frame refreshes them and clamping can overwrite them.
     */
    private int listTopStart;

    private int listLeftStart;

    /**
     * Item under the finger at touch down, or null; cleared once a tap or double tap is delivered.
     */
    private ActionViewInfo touchedViewInfo;

    private Runnable checkForPressRunnable;

    private Runnable checkForLongPressRunnable;

    private int touchState = IDLE_STATE;

    /**
     * Set when the long-press callback returns true, so the following release does not also
     * deliver a tap or double tap.
     */
    private boolean hasPerformedLongPress;

    private int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;

    private final EpgMovableView moveableView;

    private VelocityTracker velocityTracker;

    /**
     * Axis chosen when the drag starts; only that axis follows the finger, and it is snapped
     * first.
     */
    private boolean isScrollingVertically;

    /**
     * Set when a fling starts so that its first frame only updates the dynamics and reschedules,
     * without scrolling.
     */
    private boolean isFirstFrameInFling;

    private final int snappingIntervalX;

    private final int snappingIntervalY;

    /**
     * Distance from the far end within which snapping always moves forward, so the last cell ends
     * flush with the edge.
     */
    private final int snappingThresholdLastCell;

    /**
     * True while a smooth snap scroll is running; it stops trySnapping from starting another until
     * onSnapCompleted clears it.
     */
    private boolean isSnapping;

    private boolean inDoubleTapRange;

    private MotionEvent firstTapEvent;

    private boolean detectDoubleTap;

    /**
     * Reads the snapping configuration from the view once; the anonymous dynamics applies friction
     * per axis and, once a velocity falls to the threshold, replaces the fling with a smooth
     * scroll to a snapping point.
     */
    public EpgViewTouchHandler(EpgMovableView epgAdapterView, RunnableExecutor runnableExecutor) {
        this.scaledTouchSlop = 0;
        this.moveableView = epgAdapterView;
        this.runnableExecutor = runnableExecutor;

        this.snappingIntervalX = epgAdapterView.getSnappingIntervalY();
        this.snappingIntervalY = epgAdapterView.getSnappingIntervalX();
        this.snappingThresholdLastCell = epgAdapterView.getSnappingLastCellThreshold();

        final float startSnappingVelocityThreshold = epgAdapterView.getSnappingVelocityThreshold();

        this.dynamics = new EpgFlingDynamics() {

            @Override
            protected void onUpdate(int timeInterval) {
                // Above the threshold the velocity decays by 8% per update and the position
                // advances by velocity times elapsed ms; e.g. 1000 px/s over 16 ms becomes 920
                // px/s and moves 920*16/1000 = 14.72 px.
                if (Math.abs(currentXVelocity) > startSnappingVelocityThreshold) {
                    currentXVelocity *= 0.92f; // TODO:extract FRICTION
                    currentXPosition += currentXVelocity * timeInterval / 1000f;
                } else if (currentXVelocity != 0.0f) {
                    int newXPosition = findNextSnappingPoint((int) currentXPosition, currentXVelocity, snappingIntervalX, false);
                    currentXVelocity = 0.0f;
                    isSnapping = EpgViewTouchHandler.this.moveableView.smoothScrollToPositionX(newXPosition);
                }

                if (Math.abs(currentYVelocity) > startSnappingVelocityThreshold) {
                    currentYVelocity *= 0.92f; // TODO:extract FRICTION
                    currentYPosition += currentYVelocity * timeInterval / 1000f;
                } else if (currentYVelocity != 0.0f) {
                    int newYPosition = findNextSnappingPoint((int) currentYPosition, currentYVelocity, snappingIntervalY, true);
                    currentYVelocity = 0.0f;
                    isSnapping = EpgViewTouchHandler.this.moveableView.smoothScrollToPositionY(newYPosition);
                }

            }

            @Override
            protected void onBoundReached() {
                // At a bound, snaps only if the velocity on the locked axis is already slow
                // enough; a faster fling is left to the dynamics.
                if (isScrollingVertically && Math.abs(currentYVelocity) <= startSnappingVelocityThreshold) {
                    trySnapping();
                } else if (!isScrollingVertically && Math.abs(currentXVelocity) <= startSnappingVelocityThreshold) {
                    trySnapping();
                }
            }
        };
        // Sets 0 as the maximum position on both axes; list offsets here run from 0 down to
        // negative values.
        dynamics.setMaximumXPosition(0);
        dynamics.setMaximumYPosition(0);
    }

    public void setScaledTouchSlop(int scaledTouchSlop) {
        this.scaledTouchSlop = scaledTouchSlop;
    }

    /**
     * Rounds to the nearer boundary; with positions at or below 0, "forward" means more negative.
     * E.g. position -130, interval 100: modulo 30 is not over 50, so the result is -130 + 30 =
     * -100; at -170 modulo is 70 and the result is -170 - 30 = -200.
     */
    private int findClosestSnappingPoint(int initialPosition, int snappingInterval, boolean vertically) {
        // FIXME: code is duplicated between this and findNextSnappingPoint
        int modulo = Math.abs(initialPosition) % snappingInterval;
        boolean snapForward = mustSnapAtLastCellEnd(vertically) || modulo > snappingInterval / 2;
        return snapForward ? initialPosition - (snappingInterval - modulo) : initialPosition + modulo;
    }

    /**
     * Like findClosestSnappingPoint, but the direction comes from the velocity: a negative
     * velocity (or nearness to the last cell) goes to the more negative boundary, e.g. -130
     * becomes -200; otherwise it goes to -100.
     */
    private int findNextSnappingPoint(int initialPosition, float initialVelocity, int snappingInterval, boolean vertically) {
        // FIXME: code is duplicated between this and findClosestSnappingPoint
        int modulo = Math.abs(initialPosition) % snappingInterval;
        boolean snapForward = mustSnapAtLastCellEnd(vertically) || initialVelocity < 0;
        return snapForward ? initialPosition - (snappingInterval - modulo) : initialPosition + modulo;
    }

    /**
     * True when the list end would be within snappingThresholdLastCell of the visible area,
     * measured on the given axis.
     */
    private boolean mustSnapAtLastCellEnd(boolean vertically) {
        if (vertically) {
            return wouldBeAtMaximumVerticalPosition(-snappingThresholdLastCell);
        } else {
            return wouldBeAtHorizontalMaximum(-snappingThresholdLastCell);
        }
    }

    public boolean handleEvent(MotionEvent event) {
        return handleMotionEvent(event);
    }

    /**
     * Always reports the event as consumed, including unhandled action types.
     */
    protected boolean handleMotionEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(event);
                break;

            case MotionEvent.ACTION_CANCEL:
                // TODO : what is the difference with ACTION_UP for the time being?
                touchState = SNAPPING_STATE;
                handleEndTouch(event);
                break;

            case MotionEvent.ACTION_UP:
                handleEndTouch(event);
                break;

            case MotionEvent.ACTION_MOVE:
                handleMove(event);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Any running fling and any pending press checks are stopped first, so a new touch always
     * starts from a still list.
     */
    private void startTouch(MotionEvent event) {
        runnableExecutor.cancelRunnable(dynamicsRunnable);
        runnableExecutor.cancelRunnable(checkForPressRunnable);
        runnableExecutor.cancelRunnable(checkForLongPressRunnable);
        hasPerformedLongPress = false;

        touchStartX = event.getX();
        touchStartY = event.getY();

        touchedViewInfo = moveableView.getActionViewInfoAtPosition(Math.round(touchStartX), Math.round(touchStartY));
        listLeftStart = moveableView.currentListLeftOffset();
        listTopStart = moveableView.currentListTopOffset();

        // A new tracker is obtained for every touch; endTouch recycles it.
        velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(event);

        touchState = TOUCH_STATE;

        // Both press runnables are created once and reused; they check touchState when they run,
        // so a touch that has turned into a drag or ended has no effect.
        if (checkForPressRunnable == null) {
            checkForPressRunnable = new Runnable() {

                @Override
                public void run() {
                    if (touchState == TOUCH_STATE && touchedViewInfo != null) {
                        touchedViewInfo.getView().setPressed(true);
                        // Scheduled after the tap timeout has already passed, so the long press
                        // fires the full long-press timeout after touch down.
                        runnableExecutor.startDelayed(checkForLongPressRunnable, ViewConfiguration.getLongPressTimeout()
                                - ViewConfiguration.getTapTimeout());
                    }
                }
            };
        }
        if (checkForLongPressRunnable == null) {
            checkForLongPressRunnable = new Runnable() {
                @Override
                public void run() {
                    if (touchState == TOUCH_STATE && touchedViewInfo != null && touchedViewInfo.getActionViewCallback().performLongPress()) {
                        hasPerformedLongPress = true;
                    }
                }
            };
        }
        isSnapping = false;

        moveableView.cancelSmoothScroll();

        // A touch that lands on a fast-moving list only stops it and does not highlight the item.
        if (!isFlingingHardEnough()) {
            runnableExecutor.startDelayed(checkForPressRunnable, ViewConfiguration.getTapTimeout());
        }
    }

    /**
     * True only while scrollState equals DRAGGING_STATE and the dynamics are not at rest within
     * the given tolerances.
     */
    private boolean isFlingingHardEnough() {
        return scrollState == DRAGGING_STATE && !dynamics.isAtRestInsideBounds(0.5f, 0.4f);
    }

    private void handleMove(MotionEvent event) {
        if (touchState == TOUCH_STATE && switchToScrollingIfWeMovedEnough(event)) {
            touchState = DRAGGING_STATE;
            if (touchedViewInfo != null) {
                touchedViewInfo.getView().setPressed(false);
            }
            runnableExecutor.cancelRunnable(checkForPressRunnable);
            // The axis with the larger travel so far wins, ties going to horizontal; e.g. dx 5, dy
            // 12 locks vertical scrolling.
            isScrollingVertically = Math.abs(event.getX() - touchStartX) < Math.abs(event.getY() - touchStartY);
            reportScrollStateChanged(AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        }
        if (touchState == DRAGGING_STATE) {
            handleScrollEvent(event);
        }
    }

    /**
     * A touch that never passed the slop becomes a click, unless it stopped a fast fling inside
     * the EPG area; a drag passes on its release velocity in pixels per second.
     */
    private void handleEndTouch(MotionEvent event) {
        float xVelocity = 0.0f;
        float yVelocity = 0.0f;
        runnableExecutor.cancelRunnable(checkForPressRunnable);
        runnableExecutor.cancelRunnable(checkForLongPressRunnable);
        if (touchState == TOUCH_STATE && (!isFlingingHardEnough() || !moveableView.eventIsInEpgArea(event))) {
            handleClick(event);
        } else if (touchState == DRAGGING_STATE) {
            velocityTracker.addMovement(event);
            velocityTracker.computeCurrentVelocity(1000);
            xVelocity = velocityTracker.getXVelocity();
            yVelocity = velocityTracker.getYVelocity();
        }
        endTouch(xVelocity, yVelocity);
    }

    /**
     * Releases the tracker, keeps only the dominant velocity axis, then either snaps right away or
     * starts a fling and reports SCROLL_STATE_FLING; touchState always ends IDLE.
     */
    private void endTouch(float xVelocity, float yVelocity) {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        if (dynamicsRunnable == null) {
            // Each frame re-reads the list offsets and advances the dynamics, then scrolls by the
            // difference between the dynamics position and the current offset. Frames repeat until
            // the dynamics rest or no scroll happens, in which case snapping takes over.
            dynamicsRunnable = new Runnable() {
                @Override
                public void run() {
                    if (dynamics != null) {
                        listLeftStart = moveableView.currentListLeftOffset();
                        listTopStart = moveableView.currentListTopOffset();
                        dynamics.update(AnimationUtils.currentAnimationTimeMillis());
                        if (isFirstFrameInFling) {
                            isFirstFrameInFling = false;
                            runnableExecutor.startOnAnimation(this);
                        } else {
                            int deltaX = (int) dynamics.getCurrentXPosition() - listLeftStart;
                            int deltaY = (int) dynamics.getCurrentYPosition() - listTopStart;
                            boolean scrollingHappened = scrollList(deltaX, deltaY);
                            if (scrollingHappened) {
                                if (!dynamics.isAtRestInsideBounds(0.5f, 0.4f)) {
                                    runnableExecutor.startOnAnimation(this);
                                }
                            } else {
                                trySnapping();
                            }
                        }
                    }
                }
            };
        }
        // Net effect of both checks: x is kept only when |x| > |y|; otherwise y is kept and x
        // zeroed, e.g. (300, -300) becomes (0, -300).
        if (Math.abs(xVelocity) > Math.abs(yVelocity)) {
            yVelocity = 0.0f;
        } else {
            xVelocity = 0.0f;
        }
        if (Math.abs(yVelocity) > Math.abs(xVelocity)) {
            xVelocity = 0.0f;
        } else {
            yVelocity = 0.0f;
        }
        if (dynamics != null) {
            dynamics.setState(moveableView.currentListLeft(), moveableView.currentListTop(), xVelocity, yVelocity,
                    AnimationUtils.currentAnimationTimeMillis());
            if (dynamics.isAtRestInsideBounds(0.5f, 0.4f)) {
                trySnapping();
            } else {
                runnableExecutor.start(dynamicsRunnable);
                isFirstFrameInFling = true;
                reportScrollStateChanged(AbsListView.OnScrollListener.SCROLL_STATE_FLING);
            }
        }

        moveableView.reportEndOfTouch();
        touchState = IDLE_STATE;
    }

    /**
     * Tries the locked axis first and the other axis only if the first needs no snap; the scroll
     * state goes idle only when neither axis started a snap.
     */
    private void trySnapping() {
        if (!isSnapping) {
            boolean snapped;
            if (isScrollingVertically) {
                snapped = snapVertically();
                if (!snapped) {
                    snapped = snapHorizontally();
                }
            } else {
                snapped = snapHorizontally();
                if (!snapped) {
                    snapped = snapVertically();
                }
            }
            if (!snapped) {
                reportScrollStateChanged(AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            }
        }
    }

    /**
     * Called when a smooth snap ends; it moves the dynamics to the new position and snaps again,
     * vertical first, so that both axes end aligned before the state goes idle.
     */
    public void onSnapCompleted(int newXPosition, int newYPosition) {
        isSnapping = false;
        dynamics.setCurrentXPosition(newXPosition);
        dynamics.setCurrentYPosition(newYPosition);
        boolean snapped = snapVertically();
        if (!snapped) {
            snapped = snapHorizontally();
        }
        if (!snapped) {
            reportScrollStateChanged(AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        }
    }

    private boolean snapVertically() {
        int yPosition = (int) dynamics.getCurrentYPosition();
        // Snaps only non-positive positions that are off the grid; Java's % keeps the sign, so
        // e.g. -130 % 100 is -30, which is nonzero.
        if (yPosition <= 0 && yPosition % snappingIntervalY != 0) {
            int closestSnappingPointY = findClosestSnappingPoint(yPosition, snappingIntervalY, true);
            isSnapping = moveableView.smoothScrollToPositionY(closestSnappingPointY);
            return isSnapping;
        }
        return false;
    }

    private boolean snapHorizontally() {
        int xPosition = (int) dynamics.getCurrentXPosition();
        if (xPosition <= 0 && xPosition % snappingIntervalX != 0) {
            int closestSnappingPointX = findClosestSnappingPoint(xPosition, snappingIntervalX, false);
            isSnapping = moveableView.smoothScrollToPositionX(closestSnappingPointX);
            return isSnapping;
        }
        return false;
    }

    /**
     * With double-tap detection, a tap waits the double-tap timeout before firing. A second tap
     * within that time delivers a double tap at once and clears touchedViewInfo, so the pending
     * single-tap runnables do nothing.
     */
    private void handleClick(final MotionEvent event) {
        if (touchedViewInfo != null) {
            int delay = 0;
            if (detectDoubleTap) {
                delay = ViewConfiguration.getDoubleTapTimeout();
                if (firstTapEvent == null) {
                    firstTapEvent = event;
                } else {
                    // Measured between the two release events, not the presses.
                    inDoubleTapRange = (event.getEventTime() - firstTapEvent.getEventTime()) < delay;
                }
            }

            final ActionViewInfo tappedViewInfo = touchedViewInfo;
            runnableExecutor.startDelayed(new Runnable() {

                @Override
                public void run() {
                    if (touchedViewInfo != null && !inDoubleTapRange) {
                        tappedViewInfo.getView().setPressed(true);

                        final ActionViewInfo clickedTouchedViewInfo = tappedViewInfo;
                        runnableExecutor.startDelayed(new Runnable() {
                            public void run() {
                                if (clickedTouchedViewInfo != null) {
                                    clickedTouchedViewInfo.getView().setPressed(false);
                                }

                            }
                        }, ViewConfiguration.getPressedStateDuration());
                        // A tap after a long press still shows the pressed flash but sends no tap
                        // callback.
                        if (!hasPerformedLongPress) {
                            tappedViewInfo.getActionViewCallback().performTap();
                        }
                        touchedViewInfo = null;
                        firstTapEvent = null;
                    }

                }

            }, delay);
            if (detectDoubleTap && this.inDoubleTapRange && !hasPerformedLongPress) {
                this.touchedViewInfo.getActionViewCallback().performDoubleTap();
                touchedViewInfo = null;
                firstTapEvent = null;
                inDoubleTapRange = false;
            }
        }
    }

    /**
     * The delta is measured from the touch-down point, not the previous event, and only the locked
     * axis receives it.
     */
    private void handleScrollEvent(MotionEvent event) {
        float deltaX = event.getX() - touchStartX;
        float deltaY = event.getY() - touchStartY;

        velocityTracker.addMovement(event);

        scrollList(isScrollingVertically ? 0 : deltaX,
                (!isScrollingVertically ? 0 : deltaY));
    }

    /**
     * A view that cannot move on either axis never enters dragging, so every release is handled as
     * a click.
     */
    private boolean switchToScrollingIfWeMovedEnough(MotionEvent event) {
        if (!moveableView.isMoveableVertically() && !moveableView.isMoveableHorizontally()) {
            return false;
        }
        float deltaX = event.getX() - touchStartX;
        float deltaY = event.getY() - touchStartY;
        return Math.abs(deltaX) > scaledTouchSlop || Math.abs(deltaY) > scaledTouchSlop;
    }

    /**
     * The view is always told the new position, even when unchanged; the return value only says
     * whether the position moved, which the fling loop uses to decide between continuing and
     * snapping.
     */
    private boolean scrollList(float deltaX, float deltaY) {
        boolean changed = false;

        boolean isOverscrolled = false;
        int oldTop = moveableView.currentListTop();
        int oldLeft = moveableView.currentListLeft();

        int newViewLeft = newViewLeft(deltaX);
        int newViewTop = newListTop(deltaY);
        if (newViewLeft != oldLeft || newViewTop != oldTop) {
            moveableView.scrollUpdated(newViewLeft, newViewTop, isOverscrolled);
            changed = true;
        } else {
            moveableView.scrollUpdated(newViewLeft, newViewTop, isOverscrolled);
        }
        return changed;
    }

    /**
     * The left offset is kept between 0 and the far end of the horizontal span; hitting either
     * bound stops horizontal fling motion and stores the clamped value in listLeftStart.
     */
    private int newViewLeft(float deltaX) {
        int newViewLeft = listLeftStart;
        if (!moveableView.isMoveableHorizontally()) {
            reportHorizontalOverScroll(Math.round(deltaX));
        } else if (moveableView.isAtEndOfHorizontalSpan()) {
            if (moveableView.getMaximumListHorizontalPosition() + deltaX <= moveableView.getScrollableWidth()) {
                newViewLeft = listLeftStart - (moveableView.getMaximumListHorizontalPosition() - moveableView.getScrollableWidth());
                listLeftStart = newViewLeft;
                dynamics.stopX();
                reportHorizontalOverScroll(Math.round(deltaX));
            } else {
                newViewLeft += Math.round(deltaX);
            }
        } else {
            newViewLeft += Math.round(deltaX);
            if (newViewLeft >= 0) {
                newViewLeft = 0;
                listLeftStart = newViewLeft;
                dynamics.stopX();
                reportHorizontalOverScroll(Math.round(deltaX));
            }
        }
        return newViewLeft;
    }

    /**
     * Overscroll is reported only during a finger drag, never for fling or snap motion.
     */
    private void reportHorizontalOverScroll(int deltaX) {
        if (touchState == DRAGGING_STATE) {
            moveableView.reportOverScroll(deltaX, 0);
        }
    }

    /**
     * When the view cannot scroll vertically, the top stays at its starting offset and the whole
     * delta counts as overscroll.
     */
    private int newListTop(float deltaY) {
        int newViewTop;
        if (!moveableView.isMoveableVertically()) {
            // not sure what newViewTop value should really be here...
            newViewTop = listTopStart;

            reportVerticalOverScroll(Math.round(deltaY));

        } else {
            newViewTop = this.listTopStart + Math.round(deltaY);
            newViewTop = keepNewViewTopWithinBounds(deltaY, newViewTop);
        }
        return newViewTop;
    }

    /**
     * Allowed range is -(maximumVerticalOffset - scrollableHeight) to 0; e.g. offset 2000 and
     * height 500 give a floor of -1500, so -1600 is clamped to -1500 and vertical fling motion
     * stops.
     */
    private int keepNewViewTopWithinBounds(float deltaY, int newViewTop) {
        if (newViewTop >= 0) {
            newViewTop = 0;
            reportVerticalOverScroll(Math.round(deltaY));
            stopListMovement();
        } else if (newViewTop < -(moveableView.maximumVerticalOffset() - moveableView.getScrollableHeight())) {
            newViewTop = -(moveableView.maximumVerticalOffset() - moveableView.getScrollableHeight());
            reportVerticalOverScroll(Math.round(deltaY));
            stopListMovement();
        }
        return newViewTop;
    }

    private void reportVerticalOverScroll(int deltaY) {
        if (touchState == DRAGGING_STATE) {
            moveableView.reportOverScroll(0, deltaY);
        }
    }

    /**
     * Callers pass a negative value, so this asks whether the end would be within that distance of
     * the visible area.
     */
    private boolean wouldBeAtMaximumVerticalPosition(int deltaY) {
        return moveableView.getMaximumListVerticalPosition() + deltaY <= moveableView.getScrollableHeight();
    }

    private boolean wouldBeAtHorizontalMaximum(int deltaX) {
        return moveableView.getMaximumListHorizontalPosition() + deltaX <= moveableView.getScrollableWidth();
    }

    private void stopListMovement() {
        dynamics.stopY();
    }

    /**
     * Repeated states are dropped, so the view sees each change only once.
     */
    private void reportScrollStateChanged(int scrollState) {
        if (scrollState != this.scrollState) {
            this.scrollState = scrollState;
            this.moveableView.scrollStateChanged(scrollState);
        }

    }

    public boolean isScrollingVertically() {
        return isScrollingVertically;
    }

    public boolean onInterceptTouchEvent() {
        return true;
    }

    public void stopScrolling() {
        if (dynamics != null) {
            dynamics.stopY();
            dynamics.stopX();
        }
    }

    public int getScrollState() {
        return this.scrollState;
    }

    public void setDetectDoubleTap(boolean detectDoubleTap) {
        this.detectDoubleTap = detectDoubleTap;
    }
}
