/*
 * Holds an unchanging request window: a start, a length in minutes and a block version that may be
 * null. The end date is worked out from start plus duration on every call, and both bounds are
 * formatted as ISO 8601 strings by the DateFormatter that was passed in.
 */
package ca.evtara.fiberemote.core.epg.datasource.schedule;

import ca.evtara.fiberemote.core.DateUtils;
import ca.evtara.fiberemote.core.formatting.DateFormatter;

import java.util.Date;

public class ScheduleItemParameter
{

    private final Date startTime;
    private final int durationInMinutes;
    private final Integer blockVersion;
    private final DateFormatter dateFormatter;

    public ScheduleItemParameter(Date startDate, int durationInMinutes, Integer blockVersion, DateFormatter dateFormatter)
    {
        this.startTime = startDate;
        this.durationInMinutes = durationInMinutes;
        this.blockVersion = blockVersion;
        this.dateFormatter = dateFormatter;
    }

    public String getStartTimeStr()
    {
        return dateFormatter.formatIso8601Date(startTime);
    }

    public String getEndTimeStr()
    {
        return dateFormatter.formatIso8601Date(getEndDate());
    }

    public Date getStartDate()
    {
        return startTime;
    }

    public Date getEndDate()
    {
        // This is recomputed on every call: a start of 10:00 with 120 minutes gives 12:00.
        return DateUtils.addMinutes(startTime, durationInMinutes);
    }

    public int getDurationInMinutes()
    {
        return durationInMinutes;
    }

    public Integer getBlockVersion()
    {
        return blockVersion;
    }


}
