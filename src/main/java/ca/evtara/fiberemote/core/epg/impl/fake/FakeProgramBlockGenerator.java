/*
 * Builds a repeatable fake schedule for one channel by placing a pattern of program durations back
 * to back, starting from a fixed base time shifted by a per-channel offset. The constructor finds
 * which repetition (block) of the pattern holds the requested start. generateSchedules then adds
 * whole blocks from that block's start until the requested end is reached, so results can begin
 * before the range start and run past its end. Program ids count programs from the base time, so a
 * fresh generator with the same pattern and offset gives a slot the same id.
 */
package ca.evtara.fiberemote.core.epg.impl.fake;

import ca.evtara.fiberemote.core.DateUtils;
import ca.evtara.fiberemote.core.epg.impl.ScheduleItemDto;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class FakeProgramBlockGenerator
{
    /**
     * Base time of the schedule: every block boundary lies a whole number of pattern sums after
     * it.
     */
    private final Date epgDataStartDate;
    private final int[] scheduleItemsDurationPatternToRepeat;
    private final int durationInMinutesToGenerate;
    /**
     * Length of one block in minutes; it must be above zero, or the divisions reached from the
     * constructor and from generateSchedules throw ArithmeticException.
     */
    private final int sumDurationPatternInMinutes;

    /**
     * Starts as the requested start, then generateSchedules moves it back to the start of the
     * block that holds it.
     */
    private long rangeStartTimeToGenerate;
    private final long rangeEndTimeToGenerate;

    private final long blockIndex;
    /**
     * Programs counted before the next one to generate, from the base time. It is not reset by
     * generateSchedules, so a second call on the same instance keeps numbering upward instead of
     * repeating ids.
     */
    private long pgmIndex;

    /**
     * This class is used to generate program blocks
     * <p/>
     * <p/>
     * The startTimeOffsetInMinutes is used when instantiating different channels (ie. using a different startTimeOffsetInMinutes value).
     * By doing so, we are generating several channels with different programs schedules.
     *
     * @param rangeFromDateToGenerate              starting date of programs to generate
     * @param durationInMinutesToGenerate          durationInMinutesToGenerate the total duration of program block to generate
     * @param scheduleItemsDurationPatternToRepeat programs duration pattern (ie. for a 30mins program followed by a 60 mins program use
     *                                             scheduleItemsDurationPatternToRepeat = {30, 60} )
     * @param startTimeOffsetInMinutes             offset to the pre-start date (ie. 2014-01-01T00:00:00Z)
     */
    public FakeProgramBlockGenerator(Date rangeFromDateToGenerate, int durationInMinutesToGenerate, int[] scheduleItemsDurationPatternToRepeat,
            int startTimeOffsetInMinutes)
    {
        // arbitrary date in the past (2014-01-01T00:00:00Z)
        epgDataStartDate = DateUtils.addMinutes(new Date(1388534400000L), startTimeOffsetInMinutes);

        this.scheduleItemsDurationPatternToRepeat = scheduleItemsDurationPatternToRepeat;
        this.durationInMinutesToGenerate = durationInMinutesToGenerate;
        this.sumDurationPatternInMinutes = getSumDurationPatternInMinutes();

        rangeStartTimeToGenerate = rangeFromDateToGenerate.getTime();
        rangeEndTimeToGenerate = rangeStartTimeToGenerate + TimeUnit.MINUTES.toMillis(durationInMinutesToGenerate);

        // Example: pattern {30, 60} (sum 90), zero offset, range start 03:10 on the base day gives
        // 190 / 90 = block 2, starting at 03:00, and pgmIndex = 2 * 2 = 4, so the first program
        // gets id 5.
        blockIndex = getFirstBlockIndexInRange(rangeStartTimeToGenerate);
        pgmIndex = (blockIndex * scheduleItemsDurationPatternToRepeat.length);
    }

    private int getSumDurationPatternInMinutes()
    {
        int sum = 0;
        for (int aScheduleItemsDurationPatternToRepeat : scheduleItemsDurationPatternToRepeat)
        {
            sum += aScheduleItemsDurationPatternToRepeat;
        }
        return sum;
    }

    public ArrayList<ScheduleItemDto> generateSchedules(String channelId)
    {
        // Only an initial capacity; the list grows if more items are added.
        final ArrayList<ScheduleItemDto> programs = new ArrayList<ScheduleItemDto>(calculateMaximumNumberOfProjectsForDuration(durationInMinutesToGenerate));

        rangeStartTimeToGenerate = getFirstProgramStartTime(blockIndex);
        long nextTimePtr = rangeStartTimeToGenerate;

        // Only block boundaries are tested, so the last block added can end after
        // rangeEndTimeToGenerate.
        while (nextTimePtr < rangeEndTimeToGenerate)
        {
            nextTimePtr = addBlockOfPrograms(channelId, programs, nextTimePtr);
        }

        return programs;
    }

    private long addBlockOfPrograms(String channelId, ArrayList<ScheduleItemDto> programs, long nextTimePtr)
    {
        for (int currentPgmDurations : scheduleItemsDurationPatternToRepeat)
        {
            final long currentPgmDurationInMs = TimeUnit.MINUTES.toMillis(currentPgmDurations);
            final long pgmStartTime = nextTimePtr;
            final long pgmEndTime = pgmStartTime + currentPgmDurationInMs;
            // Ids are one-based: the first program after the base time gets 1.
            final long programId = pgmIndex + 1;

            ScheduleItemDto scheduleItem = new ScheduleItemDto();
            scheduleItem.channelId = channelId;
            scheduleItem.startDate = new Date(pgmStartTime);
            scheduleItem.durationInMinutes = currentPgmDurations;

            // Reads the static Factory.instance for every program, so it has to be assigned before
            // any schedule is generated.
            final FakeProgramInfo programInfo = FakeProgramInfoGeneratorIntf.Factory.instance.createNew(programId).generate();

            scheduleItem.programId = programInfo.programId;
            scheduleItem.newFlag = programInfo.newFlag;
            scheduleItem.seriesId = programInfo.seriesId;
            scheduleItem.pvrSeriesId = programInfo.pvrSeriesId;
            scheduleItem.title = programInfo.title;

            pgmIndex++;

            programs.add(scheduleItem);
            nextTimePtr = pgmEndTime;
        }

        return nextTimePtr;
    }

    int calculateMaximumNumberOfProjectsForDuration(final int durationInMinutes)
    {
        // Counts whole blocks rather than programs, plus two for the partial blocks at each end;
        // for example, 180 minutes over a 90-minute pattern gives 2 + 2 = 4.
        final int minimumNumberOfProjectsForDuration = durationInMinutes / sumDurationPatternInMinutes;

        return (minimumNumberOfProjectsForDuration + 2);
    }

    private long getFirstProgramStartTime(long programIndex)
    {
        final long firstProgramStartTimeOffset = programIndex * TimeUnit.MINUTES.toMillis(sumDurationPatternInMinutes);
        return epgDataStartDate.getTime() + firstProgramStartTimeOffset;
    }

    private long getFirstBlockIndexInRange(long rangeStartTime)
    {
        final long rangeOffsetFromEpgStartTime = rangeStartTime - epgDataStartDate.getTime();
        return rangeOffsetFromEpgStartTime / TimeUnit.MINUTES.toMillis(sumDurationPatternInMinutes);
    }
}
