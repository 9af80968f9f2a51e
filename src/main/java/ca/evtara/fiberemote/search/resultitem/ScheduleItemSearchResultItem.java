/*
 * Merges a channel link with a search result for one scheduled airing. Title, series ids and
 * episode title can be set after creation, and start date, duration, recording state and program
 * id are read-only.
 */
package ca.evtara.fiberemote.search.resultitem;

import ca.evtara.fiberemote.core.RecordingState;

import java.util.Date;

public interface ScheduleItemSearchResultItem extends LinkedChannelItem, SearchResultItem
{

    String getTitle();

    void setSeriesId(String seriesId);

    void setTitle(String title);

    boolean isNew();

    Date getStartDate();

    long getDurationInMinutes();

    void setPvrSeriesId(String pvrSeriesId);

    RecordingState getRecordingState();
    
    void setEpisodeTitle(String episodeTitle);

    /**
     * ProgramSearchResultItem redeclares this same signature, so one implementation serves both
     * interfaces.
     */
    String getEpisodeTitle();

    String getProgramId();

}
