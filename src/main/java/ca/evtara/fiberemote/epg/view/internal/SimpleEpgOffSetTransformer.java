/*
 * Converts between the guide's pixel scroll position and the time window and channel rows it
 * shows, and builds on-screen rectangles for program cells. The two setters only store the latest
 * offsets and viewport size; nothing is recomputed until notifyNewValues runs
 * recalculateRangeIfChanged. The listener is called only when the start time, first or last
 * channel, or window length actually moved. Every time and channel conversion uses integer
 * division, so partial minutes and partially visible rows are dropped. A single Rect is shared
 * through getRect and returnRect, so callers must be done with one frame before asking for the
 * next.
 */
package ca.evtara.fiberemote.epg.view.internal;

import android.graphics.Rect;

import ca.evtara.fiberemote.epg.util.EpgOffSetTransformer;
import ca.evtara.fiberemote.epg.util.EpgRangeChangeListener;

import java.util.Date;

public class SimpleEpgOffSetTransformer implements EpgOffSetTransformer {

    private final long startDate;
    private final int pixelPerMinute;
    private final int channelHeight;
    private final int spacerWidth;
    private int horizontalOffSet;
    private int verticalOffSet;
    private long timeRangeStartInMilli;
    private long timeRangeEndInMilli;
    private Date timeRangeStartDate;
    private int timeWidth;
    private int guideHeight;
    private int lengthInMinutes;
    private int firstVisibleChannelPosition;
    private int lastChannelPosition;
    private EpgRangeChangeListener rangeChangeListener;
    private Rect reusableRect;

    public SimpleEpgOffSetTransformer(int horizontalOffSet, int verticalOffSet, Date startDate, int pixelPerMinute,
                                      int channelHeightInPixel, int spacerWidth) {
        this.horizontalOffSet = horizontalOffSet;
        this.verticalOffSet = verticalOffSet;
        this.startDate = startDate.getTime();
        this.pixelPerMinute = pixelPerMinute;
        this.channelHeight = channelHeightInPixel;
        this.spacerWidth = spacerWidth;
        // The -1 sentinels make the first recalculation always report a change; timeWidth and
        // guideHeight are still 0 here, so the window starts with zero length and a single row.
        timeRangeStartInMilli = -1;
        firstVisibleChannelPosition = -1;
        recalculateRangeIfChanged();
    }

    @Override
    public void setNewHorizontalOffsetRange(int startOffSet, int width) {
        // Offsets are kept as positive distances, whatever sign the scroller reports.
        this.horizontalOffSet = Math.abs(startOffSet);
        this.timeWidth = width;
    }

    @Override
    public void setNewVerticalOffsetRange(int startOffSet, int height) {
        this.verticalOffSet = Math.abs(startOffSet);
        this.guideHeight = height;
    }

    @Override
    public void notifyNewValues() {
        if (recalculateRangeIfChanged() && rangeChangeListener != null) {
            rangeChangeListener.onNewRange(firstVisibleChannelPosition, getLastChannelPosition(), timeRangeStartDate,
                    getLengthInMinutes());
        }
    }

    @Override
    public boolean isOutsideBound(Date startDate, int durationInMinutes) {
        long startTimeToCheck = startDate.getTime();
        long endTimeToCheck = startTimeToCheck + getMillisForMinutes(durationInMinutes);
        // Half-open overlap test against [start, start + length). With a 20:00 window of 60
        // minutes, an item from 19:30 lasting 30 minutes ends at exactly 20:00 and counts as
        // outside, and so does one starting at 21:00.
        return startTimeToCheck >= timeRangeStartInMilli + getMillisForMinutes(lengthInMinutes)
                || endTimeToCheck <= timeRangeStartInMilli;
    }

    @Override
    public boolean isDateVisible(Date startDate, int minutesToAdd) {
        long dateToCheckInMilli = startDate.getTime() + getMillisForMinutes(minutesToAdd);
        // Unlike isOutsideBound, both ends are inclusive here, so the window's end instant still
        // counts as visible.
        return dateToCheckInMilli >= timeRangeStartInMilli && dateToCheckInMilli <= timeRangeEndInMilli;
    }

    private long getMillisForMinutes(long minutesToAdd) {
        return minutesToAdd * 60 * 1000;
    }

    private boolean recalculateRangeIfChanged() {
        boolean changed = false;

        long previousTimeRangeStart = timeRangeStartInMilli;
        // Floors to whole minutes. With offset 250 px and 4 px per minute, 250 / 4 = 62, so the
        // window starts 62 minutes after startDate; pixelPerMinute must not be 0.
        timeRangeStartInMilli = startDate + getMillisForMinutes(horizontalOffSet / pixelPerMinute);
        if (previousTimeRangeStart != timeRangeStartInMilli) {
            // The end is refreshed here when the start moves, and again below when the length
            // changes, so it stays start + length whichever one changed.
            timeRangeEndInMilli = timeRangeStartInMilli + getMillisForMinutes(lengthInMinutes);
            timeRangeStartDate = new Date(timeRangeStartInMilli);
            changed = true;
        }

        int previousFirstChannel = firstVisibleChannelPosition;
        // For example, offset 450 with rows of 100 px gives first channel 4; row 4 is then half
        // scrolled out.
        firstVisibleChannelPosition = verticalOffSet / channelHeight;
        if (previousFirstChannel != firstVisibleChannelPosition) {
            changed = true;
        }

        int previousLastChannel = lastChannelPosition;
        // Counts only whole rows in the viewport. Height 350 with first channel 4 gives 4 + 3 = 7.
        lastChannelPosition = firstVisibleChannelPosition + guideHeight / channelHeight;
        if (previousLastChannel != lastChannelPosition) {
            changed = true;
        }

        int previousLengthInMinutes = lengthInMinutes;
        lengthInMinutes = timeWidth / pixelPerMinute;
        if (previousLengthInMinutes != lengthInMinutes) {
            timeRangeEndInMilli = timeRangeStartInMilli + getMillisForMinutes(lengthInMinutes);
            changed = true;
        }
        return changed;
    }

    @Override
    public void setRangeChangeListener(EpgRangeChangeListener epgRangeChangeLister) {
        this.rangeChangeListener = epgRangeChangeLister;
    }

    @Override
    public Date getRangeStartDate() {
        return timeRangeStartDate;
    }

    public int getLengthInMinutes() {
        return lengthInMinutes;
    }

    @Override
    public int getFirstChannelPosition() {
        return firstVisibleChannelPosition;
    }

    public int getLastChannelPosition() {
        return lastChannelPosition;
    }

    @Override
    public Rect getFrameForTimeRangeAndChannel(Date date, int lengthMinutes, int channelIndex) {
        long timeRangeStart = date.getTime();

        // Truncates to whole minutes since startDate, then subtracts the scroll. A date 30 minutes
        // in at 4 px per minute with offset 100 gives x = 120 - 100 = 20.
        long startOffsetInPixels = (timeRangeStart - startDate) / 60000L * pixelPerMinute - horizontalOffSet;

        int effectiveChannelIdx = (channelIndex - firstVisibleChannelPosition);
        // This is zero or negative, the part of the first visible row hidden above the viewport; 4
        // * 100 - 450 = -50.
        int firstChannelOffset = firstVisibleChannelPosition * channelHeight - verticalOffSet;
        Rect rect = getRect();
        // Rows are placed relative to the first visible one. The right and bottom edges are
        // widened by spacerWidth, so neighbouring cells overlap by that amount.
        rect.set((int) startOffsetInPixels,
                channelHeight * effectiveChannelIdx + firstChannelOffset,
                (int) startOffsetInPixels + pixelPerMinute * lengthMinutes + spacerWidth,
                (effectiveChannelIdx + 1) * channelHeight + firstChannelOffset + spacerWidth);

        return rect;
    }

    /**
     * reusableRect is never cleared here. After one returnRect, every later call hands out that
     * same instance.
     */
    private Rect getRect(){
        Rect rect = reusableRect;
        if(rect == null){
            rect = new Rect();
        }
        return rect;
    }

    @Override
    public void returnRect(Rect rect) {
        rect.set(0,0,0,0);
        this.reusableRect = rect;
    }


    @Override
    public int getTimeOffsetInPixelForDate(Date date) {
        long timeRangeStart = date.getTime();
        // Absolute position from startDate with no scroll subtracted, truncated to whole minutes.
        return (int) ((timeRangeStart - startDate) / 60000L * pixelPerMinute);
    }

    @Override
    public int getChannelOffsetInPixelForChannelIndex(int index) {
        // Zero and negative indices both map to the top edge.
        if (index > 0) {
            return channelHeight * index;
        } else {
            return 0;
        }
    }
}
