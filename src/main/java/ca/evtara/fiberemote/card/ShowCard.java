/*
 * Card for a single showing of a program, linked to a channel, with its timing, artworks, ids,
 * recording id and episode title. It also carries the current time and a progress value, which
 * ScheduleItemCardFragment multiplies by 100 to fill a bar that runs from 0 to 100.
 */
package ca.evtara.fiberemote.card;

import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.search.resultitem.LinkedChannelItem;

import com.google.j2objc.annotations.ObjectiveCName;

import java.util.Date;
import java.util.List;

public interface ShowCard extends PlayableCard, LinkedChannelItem
{

    @ObjectiveCName("startDate")
    Date getStartDate();

    /**
     * The end date of the show
     */
    @ObjectiveCName("endDate")
    Date getEndDate();

    @ObjectiveCName("artworks")
    List<Artwork> getArtworks();

    @ObjectiveCName("durationInMinutes")
    long getDurationInMinutes();

    @ObjectiveCName("programId")
    String getProgramId();

    @ObjectiveCName("seriesId")
    String getSeriesId();

    @ObjectiveCName("pvrSeriesId")
    String getPvrSeriesId();

    @ObjectiveCName("recordingId")
    String getRecordingId();

    @ObjectiveCName("episodeTitle")
    String getEpisodeTitle();

    @ObjectiveCName("playingState")
    PlayingState getPlayingState();

    /**
     * The current date
     */
    @ObjectiveCName("now")
    Date getNow();

    /**
     * A percentage of the progress of the show between startDate and endDate
     */
    @ObjectiveCName("progress")
    float getProgressPercentage();

    boolean isNew();

    /**
     * ON_NOW is the state that makes ScheduleItemCardFragment show the progress bar and keep
     * refreshing it.
     */
    public static enum PlayingState
    {
        IN_THE_PAST,
        ON_NOW,
        ON_LATER,
        VOD
    }

    /**
     * The possible origins of the show card
     */
    public static enum Origin
    {
        EPG,
        RECORDINGS,
        WATCH_ON_TV,
        SHOW_CARD,
        SERIES_CARD
    }

}
