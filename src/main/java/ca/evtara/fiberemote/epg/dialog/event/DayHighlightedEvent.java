/*
 * Event carrying one Date, set once in the constructor, for a day that was highlighted.
 */
package ca.evtara.fiberemote.epg.dialog.event;

import java.util.Date;

public class DayHighlightedEvent
{
    private final Date date;

    public DayHighlightedEvent(Date highlightedDate)
    {
        this.date = highlightedDate;
    }

    public Date getDate()
    {
        return date;
    }
}
