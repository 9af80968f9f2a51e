/*
 * Decides whether a scrollable view inside a tab or its enclosing CardScrollView consumes a touch
 * gesture. onAttachedToWindow finds the nearest CardScrollView ancestor. On touch down, or on the
 * first move while not yet handling, the handler asks ancestors not to intercept, but only when
 * that parent is scrolled to its maximum. A sideways move, or a downward move while the tab view
 * is at its top, hands interception back to the parent.
 */
package ca.evtara.fiberemote.card.view.internal;

import android.view.MotionEvent;
import android.view.ViewParent;

import ca.evtara.fiberemote.card.view.CardScrollView;

/**
 * Class meant to share the behavior involved with touch events in tabs
 */
public class TabTouchHandler {

    /**
     * Position of the last ACTION_DOWN; every move delta is measured from here, not from the
     * previous move.
     */
    private float currentX;
    private float currentY;
    /**
     * True once disallow-intercept was requested in this gesture, so later moves skip the request;
     * cleared on up, cancel or hand-back.
     */
    private boolean handlingMotion;

    private final TabScrollableView tabScrollableView;
    private CardScrollView parentScrollView;

    public TabTouchHandler(TabScrollableView tabScrollableView) {
        this.tabScrollableView = tabScrollableView;
    }

    public void onAttachedToWindow() {
        parentScrollView = getParentScrollView();
    }

    public boolean onTouchEvent(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                currentX = motionEvent.getX();
                currentY = motionEvent.getY();
                requestDisallowInterceptTouchEventIfParentIsScrolled();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                handlingMotion = false;
                requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!handlingMotion) {
                    handlingMotion = requestDisallowInterceptTouchEventIfParentIsScrolled();
                }

                // With xMotion 150 and yMotion 50, 150 < 175 so the move counts as vertical; with
                // xMotion 200 it counts as horizontal.
                float xMotion = Math.abs(motionEvent.getX() - currentX);
                float yMotion = Math.abs(motionEvent.getY() - currentY);
                // horizontal tolerance in pixels before a motion counts as horizontal
                boolean isVerticalMotion = (xMotion < yMotion + 125f);
                boolean isDownMotion = (motionEvent.getY() > currentY);

                // at the top and moving down, or moving sideways: let the parent intercept
                if ((tabScrollableView.isAtTop() && isVerticalMotion && isDownMotion) || (!isVerticalMotion)) {
                    requestDisallowInterceptTouchEvent(false);
                    handlingMotion = false;
                    return true;
                }
                break;
        }

        return false;
    }

    private boolean requestDisallowInterceptTouchEventIfParentIsScrolled() {
        if (parentScrollView != null && parentScrollView.isScrolledToMax()) {
            requestDisallowInterceptTouchEvent(true);
            return true;
        }

        return false;
    }

    private void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        tabScrollableView.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    /**
     * Walks up the parent chain to the first CardScrollView and returns null if none exists, in
     * which case no disallow request is ever made.
     */
    private CardScrollView getParentScrollView() {
        ViewParent viewParent = tabScrollableView.getParent();
        while (viewParent != null && !(viewParent instanceof CardScrollView)) {
            viewParent = viewParent.getParent();
        }

        return (CardScrollView) viewParent;
    }

}
