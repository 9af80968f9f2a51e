/*
 * Splits a time range into fixed-size cache blocks lined up on multiples of the block size counted
 * from the epoch. It returns the start date of every block the range touches, and a null start
 * date gives an empty list.
 */
package ca.evtara.fiberemote.core.epg.datasource.schedule;

import ca.evtara.fiberemote.core.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 *  Blocks always start on a multiple of the block size since the epoch
 */
public class ScheduleItemCacheBlocks
{

    private final int blockSizeInMinutes;
    private final long blockSizeInMs;

    public ScheduleItemCacheBlocks(int blockSizeInMinutes)
    {
        this.blockSizeInMinutes = blockSizeInMinutes;
        this.blockSizeInMs = TimeUnit.MINUTES.toMillis(blockSizeInMinutes);
    }

    public List<Date> getDateBlocks(Date fromDate, long durationInMinutes)
    {
        ArrayList<Date> dates = new ArrayList<Date>();

        if (fromDate != null)
        {
            // Integer division rounds down to a block boundary: with 60-minute blocks, 10:25
            // becomes 10:00.
            long blockStartTime = (fromDate.getTime() / blockSizeInMs) * blockSizeInMs;
            long blockEndTime = DateUtils.addMinutes(fromDate, durationInMinutes).getTime();

            // If duration is zero, we still want to return 1 date
            if(durationInMinutes == 0) {
                // With zero duration the end equals fromDate, so adding 1 ms lets the loop run
                // once and return the block that holds fromDate.
                blockEndTime = blockEndTime + 1;
            }

            // For 60-minute blocks, starting at 10:25 for 90 minutes ends at 11:55 and yields
            // 10:00 and 11:00. An end that falls exactly on a boundary leaves that block out.
            while (blockStartTime < blockEndTime)
            {
                dates.add(new Date(blockStartTime));
                blockStartTime += blockSizeInMs;
            }
        }

        return dates;
    }

    public int getBlockSizeInMinutes()
    {
        return blockSizeInMinutes;
    }
}
