/*
 * Event carrying the selected EPG day as one Date, fixed in the constructor and read through
 * getSelectedDay.
 */
package ca.evtara.fiberemote.epg.dialog.event;

import java.util.Date;

public class EpgDaySelectedEvent
{
    private final Date selectedDay;

    public EpgDaySelectedEvent(Date selectedDay)
    {
        this.selectedDay = selectedDay;
    }

    public Date getSelectedDay()
    {
        return selectedDay;
    }
}
