/*
 * Contract for mapping EPG dates and channel indexes to pixel offsets and frames within a
 * horizontal and vertical offset range. It also offers visibility and bounds checks and tells a
 * listener when the range changes.
 */
package ca.evtara.fiberemote.epg.util;

import android.graphics.Rect;

import java.util.Date;

public interface EpgOffSetTransformer
{
    public int getFirstChannelPosition();

    public void setRangeChangeListener(EpgRangeChangeListener rangeChangeListener);

    public void setNewHorizontalOffsetRange(int viewWidth, int viewOffsetX);

    public void setNewVerticalOffsetRange(int viewHeight, int viewOffsetY);

    public int getTimeOffsetInPixelForDate(Date time);

    public int getChannelOffsetInPixelForChannelIndex(int channelIndex);

    public Rect getFrameForTimeRangeAndChannel(Date startTime, int lengthInMinutes, int channelIndex);

    public boolean isOutsideBound(Date date, int channelIndex);

    public void returnRect(Rect outRect);

    public void notifyNewValues();

    public boolean isDateVisible(Date date, int channelIndex);

    public Date getRangeStartDate();
}
