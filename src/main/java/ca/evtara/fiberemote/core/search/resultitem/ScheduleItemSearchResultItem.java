/*
 * Search result for a channel-linked schedule item with a start date and a duration in minutes. It
 * also exposes setters for PPV data, PVR series id, title, episode title and series id, so these
 * can be filled after creation.
 */
package ca.evtara.fiberemote.core.search.resultitem;

import ca.evtara.fiberemote.core.ppv.PpvData;

import java.util.Date;

public interface ScheduleItemSearchResultItem extends LinkedChannelItem, SearchResultItem {

    void setPpvData(PpvData ppvData);

    void setPvrSeriesId(String pvrSeriesId);

    boolean isNew();

    String getTitle();

    void setTitle(String title);

    String getEpisodeTitle();

    void setEpisodeTitle(String episodeTitle);

    String getProgramId();

    String getPvrSeriesId();
    void setSeriesId(String seriesId);

    long getDurationInMinutes();

    Date getStartDate();
}
