/*
 * Runs searches by program id, series id, channel id, PVR series id, person id or free text, and
 * registers search sections through addSection. Each search takes a Comparator named
 * orderingFunction for its result type and a listener for results or errors. Text search reports
 * through a CompoundSearchResultListener, so results arrive tagged with the SearchType requested.
 * The service extends Serializable.
 */
package ca.evtara.fiberemote.core.search;

import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.search.resultitem.AssetsSearchResultItem;
import ca.evtara.fiberemote.core.search.resultitem.ProgramSearchResultItem;
import ca.evtara.fiberemote.core.search.resultitem.SearchResultItem;
import ca.evtara.fiberemote.core.search.searchsection.SearchSection;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Date;

public interface SearchService extends Serializable {

    void addSection(SearchSection section);

    /**
     * Besides the program id, this takes the channel and start date of the airing being looked up.
     */
    void searchByProgramId(final String programId,
                           final EpgChannel epgChannel,
                           final Date startDate,
                           final Comparator<ProgramSearchResultItem> orderingFunction,
                           SearchResultListener<ProgramSearchResultItem> searchCallback);

    /**
     * A series search also takes a program id, a channel and a start date alongside the series id.
     */
    void searchBySeriesId(String serieId,
                          String programId,
                          EpgChannel epgChannel,
                          Date startDate,
                          Comparator<ProgramSearchResultItem> orderingFunction,
                          SearchResultListener<ProgramSearchResultItem> searchCallback);

    <T extends SearchResultItem> void searchByString(final String searchString, SearchType searchType, final int maxResults, final Comparator<T> orderingFunction, final CompoundSearchResultListener<T> searchResultListener);

    void searchProgramsByChannelId(final String channelId,
                                   Comparator<ProgramSearchResultItem> orderingFunction,
                                   SearchResultListener<ProgramSearchResultItem> searchCallback);

    /**
     * Recordings can be looked up by channel id here or by PVR series id below, and both return
     * ProgramSearchResultItem results.
     */
    void searchRecordingsByChannelId(String channelId,
                                     final Comparator<ProgramSearchResultItem> orderingFunction,
                                     final SearchResultListener<ProgramSearchResultItem> searchCallback);

    void searchRecordingsByPvrSeriesId(final String pvrSeriesId,
                                       final Comparator<ProgramSearchResultItem> orderingFunction,
                                       final SearchResultListener<ProgramSearchResultItem> searchCallback);

    /**
     * Person lookups are split by result type: schedules return program items, while VOD assets
     * return AssetsSearchResultItem.
     */
    void searchSchedulesByPersonId(String personId, Comparator<ProgramSearchResultItem> orderingFunction, SearchResultListener<ProgramSearchResultItem> searchCallback);

    void searchVodAssetsByPersonId(String personId, Comparator<AssetsSearchResultItem> orderingFunction, SearchResultListener<AssetsSearchResultItem> searchCallback);
}
