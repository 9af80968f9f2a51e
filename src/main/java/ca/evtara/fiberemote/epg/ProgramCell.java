/*
 * Serializable view of one program slot: its identity, title and timing, whether it is on now or
 * later, its recording and conflict flags, whether it can be played, and a method that creates its
 * show card.
 */
package ca.evtara.fiberemote.epg;

import ca.evtara.fiberemote.card.ShowCard;

import java.io.Serializable;
import java.util.Date;

public interface ProgramCell extends Serializable
{
    public String getProgramId();
    public String getChannelId();
    public String getPvrSeriesId();
    public String getTitle();
    public Date getStartDate();
    public boolean isOnNow();
    public boolean isOnLater();
    public boolean isRecorded();
    public boolean isRecordingSeries();
    public boolean isInConflict();
    public boolean isNotPlayable();
    public long getDurationInMinutes();
    public ShowCard createShowCard();
}
