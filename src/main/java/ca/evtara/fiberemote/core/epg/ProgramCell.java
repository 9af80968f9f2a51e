/*
 * Read-only, serializable view of a guide program: title, start date and duration in minutes,
 * recording state, identifiers, playability, and a way to build a show card for it.
 */
package ca.evtara.fiberemote.core.epg;

import ca.evtara.fiberemote.core.RecordingState;
import ca.evtara.fiberemote.core.card.ShowCard;

import java.io.Serializable;
import java.util.Date;

public interface ProgramCell extends Serializable {

    String getTitle();

    Date getStartDate();

    long getDurationInMinutes();

    RecordingState getRecordingState();

    String getPvrSeriesId();

    boolean isNotPlayable();

    String getProgramId();

    ShowCard createShowCard();

    String getChannelId();

}
