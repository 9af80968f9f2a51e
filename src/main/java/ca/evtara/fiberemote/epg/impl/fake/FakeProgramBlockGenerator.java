package ca.evtara.fiberemote.epg.impl.fake;

import ca.evtara.fiberemote.core.DateUtils;
import ca.evtara.fiberemote.epg.impl.ScheduleItemDto;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * This class is responsible to generate fake schedules from a given duration, a range to generate from and
 * a pattern of program durations that is repeated block after block.
 * Useful for EPG screens
 */
public class FakeProgramBlockGenerator
{
    private final Date epgDataStartDate;
    private final int[] scheduleItemsDurationPatternToRepeat;
    private final int durationInMinutesToGenerate;
    private final int sumDurationPatternInMinutes;

    /**
     * The start time to generate from. The 1st program may start before this value, but the
     * <b>nth program</b> will be the <b>first one</b> starting at/after rangeFromDateToGenerate's time
     */
    private long rangeStartTimeToGenerate;
    private final long rangeEndTimeToGenerate;

    private final long blockIndex;
    private long pgmIndex;

    /**
     *
     * @param rangeFromDateToGenerate not null
     * @param durationInMinutesToGenerate total duration in minutes to generate
     * @param scheduleItemsDurationPatternToRepeat durations in minutes of the programs of one repeated block
     * @param startTimeOffsetInMinutes an offset in minutes applied to the EPG data start date
     */
    public FakeProgramBlockGenerator(Date rangeFromDateToGenerate, int durationInMinutesToGenerate, int[] scheduleItemsDurationPatternToRepeat, int startTimeOffsetInMinutes)
    {
        // All block boundaries are measured from this fixed instant plus the offset, so a given
        // time always maps to the same block and program ids across calls.
        this.epgDataStartDate = DateUtils.addMinutes(new Date(1388534400000L), startTimeOffsetInMinutes);
        this.scheduleItemsDurationPatternToRepeat = scheduleItemsDurationPatternToRepeat;
        this.durationInMinutesToGenerate = durationInMinutesToGenerate;
        // Must follow the pattern assignment because it reads that field, and must precede the
        // block index below, which divides by it; an empty or all-zero pattern makes that division
        // throw ArithmeticException.
        this.sumDurationPatternInMinutes = sumDurationPatternInMinutes();
        this.rangeStartTimeToGenerate = rangeFromDateToGenerate.getTime();
        this.rangeEndTimeToGenerate = rangeStartTimeToGenerate + TimeUnit.MINUTES.toMillis(durationInMinutesToGenerate);
        this.blockIndex = getFirstBlockIndexInRange(rangeStartTimeToGenerate);
        // Program numbering continues across blocks, so a 3-item pattern at block 5 starts at
        // index 15, giving program id 16.
        this.pgmIndex = this.blockIndex * scheduleItemsDurationPatternToRepeat.length;
    }

    private int sumDurationPatternInMinutes()
    {
        int sum = 0;
        for (int aScheduleItemsDurationPatternToRepeat : scheduleItemsDurationPatternToRepeat)
        {
            sum += aScheduleItemsDurationPatternToRepeat;
        }
        return sum;
    }

    /**
     * Start from a given time and generate (a minimum number of) fake program dtos
     * to fill the given range
     */
    public ArrayList<ScheduleItemDto> generateSchedules()
    {
        ArrayList<ScheduleItemDto> programs = new ArrayList<ScheduleItemDto>(
                calculateMaximumNumberOfProjectsForDuration(durationInMinutesToGenerate));

        // Calculates the start time of the first program block to generate
        rangeStartTimeToGenerate = getFirstProgramStartTime(blockIndex);
        long nextTimePtr = rangeStartTimeToGenerate;
        // Whole blocks are added, so the last one may run past the range end.
        while (nextTimePtr < rangeEndTimeToGenerate)
        {
            nextTimePtr = addBlockOfPrograms(programs, nextTimePtr);
        }

        return programs;
    }

    private long addBlockOfPrograms(ArrayList<ScheduleItemDto> programs, long nextTimeToUse)
    {
        for(final int currentPgmDurations : scheduleItemsDurationPatternToRepeat)
        {
            final long currentPgmDurationInMs = TimeUnit.MINUTES.toMillis(currentPgmDurations);

            long pgmStartTime = nextTimeToUse;
            long pgmEndTime = pgmStartTime + currentPgmDurationInMs;

            // Ids are 1-based: index 0 gives id 1.
            final long programId = pgmIndex + 1;
            final ScheduleItemDto scheduleItem = new ScheduleItemDto();
            scheduleItem.startDate = new Date(pgmStartTime);
            scheduleItem.durationInMinutes = currentPgmDurations;

            // The info depends only on the id, so the same slot always gets the same program.
            final FakeProgramInfoGenerator.ProgramInfo programInfo = new FakeProgramInfoGenerator(programId).generate();
            scheduleItem.programId = programInfo.programId;
            scheduleItem.newFlag = programInfo.newFlag;
            scheduleItem.seriesId = programInfo.seriesId;
            scheduleItem.pvrSeriesId = programInfo.pvrSeriesId;
            scheduleItem.title = programInfo.title;
            scheduleItem.networkAvailability = programInfo.networkAvailability;


            pgmIndex++;
            programs.add(scheduleItem);
            nextTimeToUse = pgmEndTime;
        }

        return nextTimeToUse;
    }

    /**
     * @return the max number of block of scheduleItemsDurationPatternToRepeat for the given duration
     */
    int calculateMaximumNumberOfProjectsForDuration(int durationInMinutes)
    {
        // Counts blocks, not programs, and only sets the list's initial capacity; the list still
        // grows as needed. For example, 300 minutes over a 120-minute pattern gives 2 + 2 = 4.
        final int minimumNumberOfProjectsForDuration = durationInMinutes / this.sumDurationPatternInMinutes;
        final int maximumNumberOfProjectsForDuration = minimumNumberOfProjectsForDuration + 2; // an extra for first block of programs and another one for last partial block
        return maximumNumberOfProjectsForDuration;
    }

    /**
     * Returns the start time of the first program of the given block.
     */
    private long getFirstProgramStartTime(long programIndex)
    {
        final long firstProgramStartTimeOffset = programIndex * TimeUnit.MINUTES.toMillis(this.sumDurationPatternInMinutes);
        final long firstProgramStartTime = firstProgramStartTimeOffset + epgDataStartDate.getTime();
        return firstProgramStartTime;
    }

    /**
     * Returns the index of the block that contains the given start time.
     */
    private long getFirstBlockIndexInRange(long rangeStartTime)
    {
        long rangeOffsetFromEpgStartTime = rangeStartTime - epgDataStartDate.getTime();
        // Integer division, so 250 minutes past the start with a 120-minute pattern gives block 2.
        return rangeOffsetFromEpgStartTime/TimeUnit.MINUTES.toMillis(this.sumDurationPatternInMinutes);
    }
}
