/*
 * Declares the search entry points; each returns nothing and reports results or errors through the
 * listener it is given. searchByString uses a compound listener, so results of several types can
 * arrive on one callback, each tagged with its SearchType. The id-based lookups use a single-type
 * listener typed by the item they produce, a comparator orders results, and series and program
 * lookups can be narrowed by channel and start date. getSearchSections exposes the sections
 * through which string searches are started.
 */
package ca.evtara.fiberemote.search;

import ca.evtara.fiberemote.epg.EpgChannel;
import ca.evtara.fiberemote.search.resultitem.AssetsSearchResultItem;
import ca.evtara.fiberemote.search.resultitem.ProgramSearchResultItem;
import ca.evtara.fiberemote.search.resultitem.SearchResultItem;
import ca.evtara.fiberemote.search.searchsection.SearchSection;

import java.util.Comparator;
import java.util.Date;
import java.util.List;

public interface SearchService
{
    /**
     * With SearchType.ALL the implementation starts one search for each other type, all reporting
     * to this same listener.
     */
    void searchByString(String searchString, SearchType searchType, int maxNumberOfResultsPerPage,
            Comparator<SearchResultItem> comparator, CompoundSearchResultListener<SearchResultItem> searchResultListener);

    void searchBySeriesId(String seriesId, String pvrSeriesId, EpgChannel channelFilter, Date startDateFilter,
            Comparator<ProgramSearchResultItem> comparator, SearchResultListener<ProgramSearchResultItem> searchResultListener);

    void searchByProgramId(String programId, EpgChannel channelFilter, Date startDateFilter,
            Comparator<ProgramSearchResultItem> comparator, SearchResultListener<ProgramSearchResultItem> searchResultListener);

    void searchSchedulesByPersonId(String personId, Comparator<ProgramSearchResultItem> comparator,
                                   SearchResultListener<ProgramSearchResultItem> searchResultListener);

    void searchVodAssetsByPersonId(String personId, Comparator<AssetsSearchResultItem> comparator,
            SearchResultListener<AssetsSearchResultItem> searchResultListener);

    void searchProgramsByChannelId(String channelId, Comparator<ProgramSearchResultItem> comparator,
            SearchResultListener<ProgramSearchResultItem> searchResultListener);

    void searchRecordingsByChannelId(String pvrChannelId, Comparator<ProgramSearchResultItem> comparator,
            SearchResultListener<ProgramSearchResultItem> searchResultListener);

    void searchRecordingsByPvrSeriesId(String pvrSeriesId, Comparator<ProgramSearchResultItem> comparator,
            SearchResultListener<ProgramSearchResultItem> searchResultListener);

    List<SearchSection> getSearchSections();
}
