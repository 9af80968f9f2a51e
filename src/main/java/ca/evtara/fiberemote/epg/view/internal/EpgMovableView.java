/*
 * Declares what a movable EPG view offers to the code driving its scrolling: scrollable size and
 * maximum positions, current list position and offsets, hit testing into ActionViewInfo, callbacks
 * for scroll updates, overscroll, scroll state and end of touch, smooth-scroll requests, and
 * snapping settings. All behavior comes from the implementing class.
 */
package ca.evtara.fiberemote.epg.view.internal;

import android.view.MotionEvent;

import ca.evtara.fiberemote.epg.view.ActionViewInfo;

public interface EpgMovableView
{
    int getScrollableWidth();

    int getScrollableHeight();

    boolean isAtEndOfHorizontalSpan();

    int getMaximumListHorizontalPosition();

    int getMaximumListVerticalPosition();

    boolean isMoveableHorizontally();

    boolean isMoveableVertically();

    ActionViewInfo getActionViewInfoAtPosition(int x, int y);

    int maximumVerticalOffset();

    int currentListLeft();

    int currentListTop();

    int currentListTopOffset();

    int currentListLeftOffset();

    void scrollUpdated(int offsetToUse, int listLefToUse, boolean fromUser);

    void reportOverScroll(int deltaX, int deltaY);

    void scrollStateChanged(int scrollState);

    boolean smoothScrollToPositionX(int startX);

    boolean smoothScrollToPositionY(int endingY);

    boolean eventIsInEpgArea(MotionEvent event);

    void cancelSmoothScroll();

    void reportEndOfTouch();

    float getSnappingVelocityThreshold();

    int getSnappingIntervalX();

    int getSnappingIntervalY();

    int getSnappingLastCellThreshold();
}
