/*
 * Defines a read-only view of a recorded or recordable program on top of the Playable playback
 * contract. It covers schedule timing, program and episode metadata, the channel, recording and
 * series identifiers, and an NPVR token.
 */
package ca.evtara.fiberemote.core.pvr.asset;

import ca.evtara.fiberemote.core.asd.programdetail.ShowType;
import ca.evtara.fiberemote.core.playback.service.parameter.Playable;

import java.util.Date;

public interface RecordingAsset extends Playable {
    Date getStartDate();
    
    boolean isNew();
    
    ShowType getShowType();
    
    String getProgramId();

    String getSeriesId();
    
    String getPvrSeriesId();
    
    long getDurationInMinutes();
    
    Long getRecordingDurationInMinutes();

    String getChannelId();

    String getEpisodeTitle();

    String getTitle();

    String getRecordingId();

    String getDescription();

    int getSeasonNumber();

    int getEpisodeNumber();
    
    String getFormattedEpisode();

    String getDisplayRating();

    String getNpvrToken();
}
