package ca.evtara.fiberemote.epg.view.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import ca.evtara.fiberemote.epg.util.EpgRangeChangeListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;

/**
 * The guide's grid turns its scroll offsets into the time span and channel rows it shows (which
 * the guide then loads and puts in its header), and places each program's cell in the viewport.
 * Here 4 px are a minute and a row is 100 px high.
 */
public class SimpleEpgOffSetTransformerTest
{
    private static final long MINUTE = 60000L;
    private static final Date ORIGIN = new Date(1767261600000L);

    private static Date minutesAfterOrigin(long minutes)
    {
        return new Date(ORIGIN.getTime() + minutes * MINUTE);
    }

    @Test
    public void scrollingReportsTheShownSpanAndRowsOnlyWhenTheyChange()
    {
        SimpleEpgOffSetTransformer transformer = new SimpleEpgOffSetTransformer(0, 0, ORIGIN, 4, 100, 0);
        final List<String> ranges = new ArrayList<String>();
        transformer.setRangeChangeListener(new EpgRangeChangeListener()
        {
            @Override
            public void onNewRange(int firstChannel, int lastChannel, Date start, int lengthInMinutes)
            {
                ranges.add(firstChannel + "-" + lastChannel + " from " + (start.getTime() - ORIGIN.getTime()) / MINUTE + " for " + lengthInMinutes);
            }
        });

        // Scrolled 250 px right (62 whole minutes) and 350 px down, in a 480 x 500 px grid.
        transformer.setNewHorizontalOffsetRange(-250, 480);
        transformer.setNewVerticalOffsetRange(-350, 500);
        transformer.notifyNewValues();
        // A scroll of a pixel that changes neither minute nor row is not reported.
        transformer.setNewHorizontalOffsetRange(-251, 480);
        transformer.notifyNewValues();

        assertEquals("[3-8 from 62 for 120]", ranges.toString());
        assertEquals(minutesAfterOrigin(62), transformer.getRangeStartDate());
        assertEquals(3, transformer.getFirstChannelPosition());
        assertEquals(4 * 90, transformer.getTimeOffsetInPixelForDate(minutesAfterOrigin(90)));
        assertEquals(0, transformer.getChannelOffsetInPixelForChannelIndex(-1));
    }

    @Test
    public void cellsOutsideTheShownSpanAreNotLoadedAndShownOnesArePlacedInTheViewport()
    {
        SimpleEpgOffSetTransformer transformer = new SimpleEpgOffSetTransformer(0, 0, ORIGIN, 4, 100, 2);
        transformer.setNewHorizontalOffsetRange(-240, 480);
        transformer.setNewVerticalOffsetRange(-300, 500);
        transformer.notifyNewValues();
        // Shown: minutes 60 to 180 of rows 3 to 8.

        assertTrue("ends where the span starts", transformer.isOutsideBound(minutesAfterOrigin(30), 30));
        assertFalse(transformer.isOutsideBound(minutesAfterOrigin(30), 31));
        assertTrue("starts where the span ends", transformer.isOutsideBound(minutesAfterOrigin(180), 30));
        assertFalse(transformer.isOutsideBound(minutesAfterOrigin(179), 30));
        assertTrue(transformer.isDateVisible(minutesAfterOrigin(60), 0));
        assertTrue(transformer.isDateVisible(minutesAfterOrigin(150), 30));
        assertFalse(transformer.isDateVisible(minutesAfterOrigin(150), 31));

        // A 30-minute program at minute 90 on row 4: 120 px right of the span start, one row down,
        // its spacer added to the right and bottom.
        Rect frame = transformer.getFrameForTimeRangeAndChannel(minutesAfterOrigin(90), 30, 4);
        assertEquals(new Rect(120, 100, 242, 202), frame);
    }
}
