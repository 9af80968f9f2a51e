package ca.evtara.fiberemote.epg.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.junit.Test;

/**
 * The guide's adapter asks TimeRanges which schedule blocks of a channel are loaded, marks a block
 * loaded before fetching it and unmarks it when the fetch fails.
 */
public class TimeRangesTest
{
    private static final long HOUR = 60L * 60L * 1000L;
    private static final Date START = new Date(1000L * HOUR);

    private static Date at(long hoursFromStart)
    {
        return new Date(START.getTime() + hoursFromStart * HOUR);
    }

    @Test
    public void loadedBlocksCoverOnlyTheWindowsTheyTogetherSpan()
    {
        TimeRanges ranges = new TimeRanges(START, 120);

        assertTrue(ranges.contains(START, 120));
        assertTrue(ranges.contains(at(1), 60));
        assertFalse(ranges.contains(at(1), 120));

        ranges.update(at(2), 120);
        assertTrue(ranges.contains(at(1), 180));

        ranges.update(at(6), 60);
        assertFalse("a gap between two loaded blocks is not loaded", ranges.contains(at(3), 240));
    }

    @Test
    public void removedBlockIsLoadedAgainOnlyAfterAnUpdate()
    {
        TimeRanges ranges = new TimeRanges(START, 360);

        ranges.remove(at(2), 120);
        assertFalse(ranges.contains(at(2), 120));
        assertFalse(ranges.contains(START, 360));
        assertTrue(ranges.contains(START, 120));
        assertTrue(ranges.contains(at(4), 120));

        ranges.update(at(2), 120);
        assertTrue(ranges.contains(START, 360));
    }
}
