/*
 * Tracks which time spans are marked as loaded, as a set of closed millisecond ranges. update adds
 * a span, remove unmarks its interior, and contains asks whether one marked range covers a whole
 * span. Each operation locks the set, so these calls from different threads are serialized.
 */
package ca.evtara.fiberemote.epg.util;

import com.dralanor.common.collect.Range;
import com.dralanor.common.collect.RangeSet;
import com.dralanor.common.collect.TreeRangeSet;

import java.util.Date;

/**
 * Handles a range of multiple disjoined date ranges.<br/>
 * All dates are represented as miliseconds since Jan 1, 1970.
 *
 */
public class TimeRanges
{
    final RangeSet<Long> rangeSet;

    public TimeRanges(Date startDate, int lengthInMinutes)
    {
        rangeSet = TreeRangeSet.create();
        long startTime = startDate.getTime();
        long endTime = startTime + minutesInMillis(lengthInMinutes);
        update(startTime, endTime);
    }

    public boolean contains(Date currentVisibleTimeRangeStart, int currentVisibleTimeRangeLengthInMinutes)
    {
        long comparedRangeStart = currentVisibleTimeRangeStart.getTime();
        long comparedRangeEnd = comparedRangeStart + minutesInMillis(currentVisibleTimeRangeLengthInMinutes);
        return contains(comparedRangeStart, comparedRangeEnd);
    }

    private boolean contains(long startTime, long endTime)
    {
        synchronized (rangeSet)
        {
            // encloses needs one connected range covering the whole span, so two loaded blocks
            // with a gap between them do not satisfy a query across that gap.
            return rangeSet.encloses(Range.closed(startTime, endTime));
        }
    }

    private long minutesInMillis(int lengthInMinutes)
    {
        // For example, 30 minutes gives 30 * 60 * 1000 = 1,800,000 ms.
        return lengthInMinutes * 60 * 1000;
    }

    public void update(Date loadedDataStartTime, int lengthInMinutes)
    {
        long newStartTime = loadedDataStartTime.getTime();
        long newEndTime = newStartTime + minutesInMillis(lengthInMinutes);
        update(newStartTime, newEndTime);
    }

    private void update(long newStartTime, long newEndTime)
    {
        synchronized (rangeSet)
        {
            rangeSet.add(Range.closed(newStartTime, newEndTime));
        }
    }

    public void remove(Date loadedDataStartTime, int lengthInMinutes)
    {
        long newStartTime = loadedDataStartTime.getTime();
        long newEndTime = newStartTime + minutesInMillis(lengthInMinutes);
        remove(newStartTime, newEndTime);
    }

    /** Actually removes time marked as already loaded */
    private void remove(long newStartTime, long newEndTime)
    {
        synchronized (rangeSet)
        {
            // The range is open, so its two endpoints stay marked: removing 0-100 from a loaded
            // 0-100 leaves the single points 0 and 100.
            rangeSet.remove(Range.open(newStartTime, newEndTime));
        }
    }
}
