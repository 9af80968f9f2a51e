package ca.evtara.fiberemote.core.epg.impl.fake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ca.evtara.fiberemote.core.epg.EpgScheduleItem;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;
import com.dralanor.scratch.core.operation.SCRATCHSynchronousQueue;
import com.dralanor.scratch.core.timer.AndroidScratchTimer;
import com.dralanor.scratch.core.timer.SCRATCHTimer;
import com.dralanor.scratch.java.SCRATCHConfiguratorJava;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The MOCKS guide answers a channel's schedule as the service does: the cards and the player take
 * the first item of a schedule asked from a moment as the program airing then, so items that
 * ended before it are not in the answer, and the answer covers the asked span without gaps.
 */
public class FixedTimeSlotChannelTest
{
    /**
     * 2026-01-01T10:00:00Z, the start of a block of the channels' one-hour patterns.
     */
    private static final long BLOCK_START = 1767261600000L;

    @BeforeClass
    public static void useTheFakeProgramGenerator()
    {
        SCRATCHConfiguration.configure(new SCRATCHConfiguratorJava()
        {
            @Override
            public SCRATCHTimer.Factory createNewTimerFactory()
            {
                return new AndroidScratchTimer.Factory();
            }
        });
        FakeProgramInfoGeneratorIntf.Factory.instance = new FakeProgramInfoGenerator.Factory();
    }

    private static List<EpgScheduleItem> fetch(int[] durations, Date from, int minutes)
    {
        FixedTimeSlotChannel channel = new FixedTimeSlotChannel(durations, SCRATCHSynchronousQueue.getInstance(), SCRATCHSynchronousQueue.getInstance());
        channel.setId("5");
        SCRATCHOperation<List<EpgScheduleItem>> operation = channel.createANewFetchEpgScheduleItemOperation(from, minutes);
        final List<EpgScheduleItem> items = new ArrayList<EpgScheduleItem>();
        operation.didFinishEvent().subscribe(new SCRATCHObservable.Callback<SCRATCHOperationResult<List<EpgScheduleItem>>>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token token, SCRATCHOperationResult<List<EpgScheduleItem>> result)
            {
                items.addAll(result.getSuccessValue());
            }
        });
        operation.start();
        return items;
    }

    private static Date minutesAfterBlockStart(int minutes)
    {
        return new Date(BLOCK_START + TimeUnit.MINUTES.toMillis(minutes));
    }

    @Test
    public void firstItemIsTheProgramAiringAtTheAskedMoment()
    {
        // A one-minute program, then a 59-minute one: at 10:30 the second is on.
        Date halfPast = minutesAfterBlockStart(30);
        List<EpgScheduleItem> items = fetch(new int[]{1, 59}, halfPast, 0);

        assertEquals(minutesAfterBlockStart(1), items.get(0).getStartDate());
        assertTrue(items.get(0).getEndDate().after(halfPast));

        // Asked exactly when a program ends, the next one is the one on.
        assertEquals(minutesAfterBlockStart(1), fetch(new int[]{1, 59}, minutesAfterBlockStart(1), 0).get(0).getStartDate());
    }

    @Test
    public void itemsFollowEachOtherOverTheWholeAskedSpan()
    {
        Date from = minutesAfterBlockStart(20);
        List<EpgScheduleItem> items = fetch(new int[]{15, 45}, from, 180);

        assertFalse(items.get(0).getStartDate().after(from));
        for (int i = 1; i < items.size(); i++)
        {
            assertEquals(items.get(i - 1).getEndDate(), items.get(i).getStartDate());
        }
        assertFalse(items.get(items.size() - 1).getEndDate().before(minutesAfterBlockStart(200)));
    }
}
