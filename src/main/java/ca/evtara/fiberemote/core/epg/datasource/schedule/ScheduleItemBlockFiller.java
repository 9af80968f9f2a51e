/*
 * Turns the schedule items fetched for a channel into a gap-free list that covers one block,
 * running from startDate for blockDurationInMinutes. The items are sorted by start date and walked
 * in order. A cursor tracks where the next item is expected to start, and a counter tracks the
 * minutes still uncovered. Each gap becomes a ScheduleItemNoAiring, and any shortfall at the end
 * gets one more.
 */
package ca.evtara.fiberemote.core.epg.datasource.schedule;

import ca.evtara.fiberemote.core.DateUtils;
import ca.evtara.fiberemote.core.epg.EpgScheduleItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class ScheduleItemBlockFiller
{

    private final String channelId;
    private final Date startDate;
    private final int blockDurationInMinutes;


    public ScheduleItemBlockFiller(String channelId, Date startDate, int durationInMinutes)
    {
        this.channelId = channelId;
        this.startDate = startDate;
        this.blockDurationInMinutes = durationInMinutes;
    }

    public List<EpgScheduleItem> includeMissingNoAiringScheduleItems(List<EpgScheduleItem> originalList)
    {
        List<EpgScheduleItem> resultList = new ArrayList<>();

        long remainingDurationInMinutes = blockDurationInMinutes;
        // Cursor for where the next item should begin; it moves forward by each added duration.
        Date nextExpectedStartDate = startDate;

        // The caller's list is sorted in place, so it must be mutable and ends up reordered.
        Collections.sort(originalList, new StartDateComparator());

        for (EpgScheduleItem scheduleItem : originalList)
        {
            Date scheduleStartDate = scheduleItem.getStartDate();

            // Items with no start date are dropped; the comparator puts them at the front.
            if (scheduleStartDate == null) {
                continue;
            }

            long scheduleItemDurationInMinutes = scheduleItem.getDurationInMinutes();
            // This keeps the cursor as it was before any gap fill, for the overlap adjustment
            // below.
            Date nextStartTime = nextExpectedStartDate;


            // Gap before this schedule: fill it with a no_airing item
            if (scheduleStartDate.compareTo(nextExpectedStartDate) > 0)
            {
                // With the cursor at 10:00 and an item at 10:20, a 20-minute no-airing item is
                // added from 10:00 and the cursor moves to 10:20.
                long noAiringScheduleDurationInMinutes = DateUtils.minutesBetweenDates(nextStartTime, scheduleStartDate);
                ScheduleItemNoAiring noAiringItem = new ScheduleItemNoAiring(channelId, nextExpectedStartDate, noAiringScheduleDurationInMinutes);
                resultList.add(noAiringItem);
                remainingDurationInMinutes -= noAiringScheduleDurationInMinutes;
                nextExpectedStartDate = DateUtils.addMinutes(nextExpectedStartDate, noAiringScheduleDurationInMinutes);
            }

            // Schedule detected before the start of the block: adjust the duration
            if (resultList.isEmpty() && scheduleStartDate.compareTo(nextExpectedStartDate) < 0)
            {
                // This applies only to the first item when it started before the block: for a
                // block at 10:00 and an item from 9:30 lasting 60 minutes, 30 minutes are removed
                // and only 30 count. The item itself is left unchanged.
                scheduleItemDurationInMinutes -= DateUtils.minutesBetweenDates(scheduleStartDate, nextStartTime);
            }            
            resultList.add(scheduleItem);
            // An item that runs past the end of the block still counts in full, so the remaining
            // minutes can go below zero, and then no filler is added at the end.
            remainingDurationInMinutes -= scheduleItemDurationInMinutes;
            nextExpectedStartDate = DateUtils.addMinutes(nextExpectedStartDate, scheduleItemDurationInMinutes);
        }

        // Size of block not completely filled: add a no_airing item
        if (remainingDurationInMinutes > 0)
        {
            // For a 60-minute block at 10:00 holding one item from 10:00 to 10:45, this adds 15
            // no-airing minutes from 10:45. An empty list gets one filler covering the whole
            // block.
            ScheduleItemNoAiring noAiringItem = new ScheduleItemNoAiring(channelId, nextExpectedStartDate, remainingDurationInMinutes);
            resultList.add(noAiringItem);
        }

        return resultList;
    }

    private class StartDateComparator implements Comparator<EpgScheduleItem>
    {
        @Override
        public int compare(EpgScheduleItem o1, EpgScheduleItem o2)
        {
            Date startDate1 = o1.getStartDate();
            Date startDate2 = o2.getStartDate();
            // Items without a start date are skipped later, keep them first
            if (startDate1 == null || startDate2 == null) {
                // Items without a date sort before dated ones, and two undated items compare as
                // equal.
                return startDate1 == null ? (startDate2 == null ? 0 : -1) : 1;
            }
            return startDate1.compareTo(startDate2);
        }
    }


}
