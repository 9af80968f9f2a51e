/*
 * Serializable description of a scheduled program, passed to the recording card factories. It
 * gives program and series ids, show type, artworks, duration in minutes, start date and title.
 */
package ca.evtara.fiberemote.core.card;

import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.asd.programdetail.ShowType;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public interface ScheduleItemInfo extends Serializable {

    public String getProgramId();

    public String getPvrSeriesId();

    public ShowType getShowType();

    public List<Artwork> getArtworks();

    public long getDurationInMinutes();

    public Date getStartDate();

    public String getTitle();
}
