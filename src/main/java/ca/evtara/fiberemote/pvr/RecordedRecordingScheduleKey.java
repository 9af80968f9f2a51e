/*
 * Builds a lookup key that treats two recordings as the same schedule slot when their channel and
 * program ids are equal and their start dates lie less than a minute apart. RecordedRecordings
 * uses it as a HashMap key, so equals and hashCode must stay consistent with that tolerance.
 */
package ca.evtara.fiberemote.pvr;

import ca.evtara.fiberemote.core.DateUtils;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class RecordedRecordingScheduleKey
{

    /**
     * The bound is strict: starts of 20:00:00 and 20:00:59 match, but 20:00:00 and 20:01:00 do
     * not.
     */
    final static long TOLERATED_START_DATE_DIFFERENCE_IN_MILLIS = TimeUnit.SECONDS.toMillis(60);

    private final String channelId;
    private final Date startDate;
    private final String programId;


    public RecordedRecordingScheduleKey(String channelId, Date startDate, String programId)
    {
        this.channelId = channelId;
        this.startDate = startDate;
        this.programId = programId;
    }


    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }

        RecordedRecordingScheduleKey that = (RecordedRecordingScheduleKey) o;

        if (this.startDate == null || that.startDate == null)
        {
            return this.startDate == that.startDate;
        }

        if (!startDateIsInRange(that.startDate))
        {
            return false;
        }

        if (channelId != null ? !channelId.equals(that.channelId) : that.channelId != null)
        {
            return false;
        }
        if (programId != null ? !programId.equals(that.programId) : that.programId != null)
        {
            return false;
        }
        return true;
    }

    private boolean startDateIsInRange(Date otherStartDate)
    {
        // The absolute value makes the check symmetric, whichever of the two dates is earlier.
        long timeDifferenceInMillis = Math.abs(DateUtils.msBetweenDates(startDate, otherStartDate));
        return timeDifferenceInMillis < TOLERATED_START_DATE_DIFFERENCE_IN_MILLIS;
    }

    @Override
    public int hashCode()
    {
        // Start date is left out of the hash, so keys whose dates differ by under a minute get the
        // same hash and reach the tolerant equals. Adding the date would split such keys into
        // different buckets.
        int result = programId != null ? programId.hashCode() : 0;
        result = 31 * result + (channelId != null ? channelId.hashCode() : 0);
        return result;
    }

    @Override
    public String toString()
    {
        return "RecordedRecordingScheduleKey{" +
                "programId='" + programId + '\'' +
                ", channelId='" + channelId + '\'' +
                ", startDate=" + startDate +
                '}';
    }
}
