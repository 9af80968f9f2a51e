/*
 * Event carrying one Date, set once in the constructor, for a selected day.
 */
package ca.evtara.fiberemote.epg.dialog.event;

import java.util.Date;

public class DaySelectedEvent
{
    private final Date day;

    public DaySelectedEvent(Date day)
    {
        this.day = day;
    }

    public Date getDay()
    {
        return day;
    }
}
