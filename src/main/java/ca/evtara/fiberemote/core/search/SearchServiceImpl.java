/*
 * Routes each search request to a searcher object built for that kind of query, then calls
 * performSearch on it straight away. The searcher gets the shared services held in the fields.
 * searchByString maps a SearchType to a string searcher and wraps the caller's listener in a
 * SearchResultListener.Compound tagged with that type; for ALL it runs one search for each other
 * type, and all of them report to the same listener. Each id-based method builds one searcher, and
 * getChannelIdsFilter turns an optional channel into a list of channel ids. Serialization writes
 * standIn in place of this object.
 */
package ca.evtara.fiberemote.core.search;

import ca.evtara.fiberemote.core.card.impl.SerializableStandIn;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.search.resultitem.AssetSearchResultItem;
import ca.evtara.fiberemote.core.search.resultitem.AssetsSearchResultItem;
import ca.evtara.fiberemote.core.search.resultitem.ChannelSearchResultItem;
import ca.evtara.fiberemote.core.search.resultitem.PersonSearchResultItem;
import ca.evtara.fiberemote.core.search.resultitem.ProgramSearchResultItem;
import ca.evtara.fiberemote.core.search.resultitem.SearchResultItem;
import ca.evtara.fiberemote.core.search.resultitem.SeriesSearchResultItem;
import ca.evtara.fiberemote.core.search.searcher.BaseSearcherRecordings;
import ca.evtara.fiberemote.core.search.searcher.ScheduleItemSearcher;
import ca.evtara.fiberemote.core.search.searcher.Searcher;
import ca.evtara.fiberemote.core.search.searcher.SearcherAssetsByPersonId;
import ca.evtara.fiberemote.core.search.searcher.SearcherAssetsByString;
import ca.evtara.fiberemote.core.search.searcher.SearcherChannelsByString;
import ca.evtara.fiberemote.core.search.searcher.SearcherPeopleByString;
import ca.evtara.fiberemote.core.search.searcher.SearcherProgramSearchResultItem;
import ca.evtara.fiberemote.core.search.searcher.SearcherProgramsByChannelId;
import ca.evtara.fiberemote.core.search.searcher.SearcherProgramsByPersonId;
import ca.evtara.fiberemote.core.search.searcher.SearcherRecordingsByChannelId;
import ca.evtara.fiberemote.core.search.searcher.SearcherRecordingsByPvrSeriesId;
import ca.evtara.fiberemote.core.search.searcher.SearcherRecordingsByString;
import ca.evtara.fiberemote.core.search.searcher.SearcherScheduleItemSearchResultItem;
import ca.evtara.fiberemote.core.search.searcher.SearcherScheduleProgramsByString;
import ca.evtara.fiberemote.core.search.searcher.SearcherSeriesByString;
import ca.evtara.fiberemote.core.search.searchsection.SearchSection;
import ca.evtara.fiberemote.core.util.StringSanitizer;
import ca.evtara.fiberemote.core.vod.VodProvidersService;

import com.dralanor.scratch.core.Validate;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class SearchServiceImpl implements SearchService
{

    /**
     * Passed as the page size by searchBySeriesId, searchSchedulesByPersonId,
     * searchVodAssetsByPersonId and searchProgramsByChannelId; searchByString takes its own
     * pageSize parameter, which shadows this field.
     */
    private int pageSize = 20;

    private final List<SearchSection> searchSections = new ArrayList<SearchSection>();
    private final SerializableStandIn<SearchService> standIn;
    private final DateProvider dateProvider;
    private final SearchOperationFactory searchOperationFactory;
    private final FilteredEpgChannelService filteredEpgChannelService;
    private final StringSanitizer stringSanitizer;
    private final VodProvidersService vodProvidersService;
    private final ParentalControlService parentalControlService;

    /**
     * Only searchOperationFactory, dateProvider and parentalControlService are checked with
     * Validate.notNull; the other arguments are stored exactly as passed.
     */
    public SearchServiceImpl(SerializableStandIn<SearchService> standIn, SearchOperationFactory searchOperationFactory, DateProvider dateProvider,
            FilteredEpgChannelService filteredEpgChannelService, StringSanitizer stringSanitizer, VodProvidersService vodProvidersService, ParentalControlService parentalControlService)
    {
        Validate.notNull(searchOperationFactory);
        Validate.notNull(dateProvider);
        Validate.notNull(parentalControlService);

        this.standIn = standIn;
        this.dateProvider = dateProvider;
        this.searchOperationFactory = searchOperationFactory;
        this.filteredEpgChannelService = filteredEpgChannelService;
        this.stringSanitizer = stringSanitizer;
        this.vodProvidersService = vodProvidersService;
        this.parentalControlService = parentalControlService;
    }

    /**
     * Java serialization calls writeReplace and writes the returned standIn object instead of this
     * instance, so none of this instance's fields are written.
     */
    protected Object writeReplace()
    {
        return standIn;
    }

    @Override
    public void addSection(SearchSection section)
    {
        // Appends in call order; the list does not reject duplicates or null.
        this.searchSections.add(section);
    }

    /**
     * Picks a string searcher for searchType, wraps the listener in a Compound tagged with
     * searchType, and runs the searcher. A null searchType throws NullPointerException at the
     * switch. The comparator is cast to the searcher's item type without a runtime check, because
     * of erasure, so a comparator written for another item type fails with ClassCastException only
     * once it compares items.
     */
    @Override
    public <T extends SearchResultItem> void searchByString(String searchString, SearchType searchType, int pageSize, Comparator<T> comparator, CompoundSearchResultListener<T> searchResultListener)
    {
        Validate.notNull(searchResultListener);
        Searcher searcher = null;

        switch (searchType) {
            case ALL:
                // Runs a separate search for every concrete search type
                for (SearchType childSearchType : SearchType.values()) {
                    // Skipping ALL stops the recursion. With the current enum this starts six
                    // searches in declaration order, and each gets the same comparator and
                    // listener. searcher stays null on this path, so nothing else runs after the
                    // switch.
                    if (SearchType.ALL != childSearchType) {
                        searchByString(searchString, childSearchType, pageSize, comparator, searchResultListener);
                    }
                }
                break;
            case CHANNEL:
                Comparator<ChannelSearchResultItem> channelComparator = (Comparator<ChannelSearchResultItem>) comparator;
                SearchResultListener.Compound<ChannelSearchResultItem> channelCompound = new SearchResultListener.Compound<ChannelSearchResultItem>(searchType, searchResultListener);
                searcher = new SearcherChannelsByString(searchString, stringSanitizer, filteredEpgChannelService, channelComparator, channelCompound, parentalControlService, pageSize, 0);
                break;
            case PROGRAMS:
                Comparator<ProgramSearchResultItem> programComparator = (Comparator<ProgramSearchResultItem>) comparator;
                SearchResultListener.Compound<ProgramSearchResultItem> programCompound = new SearchResultListener.Compound<ProgramSearchResultItem>(searchType, searchResultListener);
                searcher = new SearcherScheduleProgramsByString(searchString, programComparator, programCompound, searchOperationFactory, parentalControlService, pageSize, 0);
                break;
            case PEOPLE:
                Comparator<PersonSearchResultItem> peopleCompartor = (Comparator<PersonSearchResultItem>) comparator;
                SearchResultListener.Compound<PersonSearchResultItem> peopleCompound = new SearchResultListener.Compound<PersonSearchResultItem>(searchType, searchResultListener);
                searcher = new SearcherPeopleByString(searchString, peopleCompartor, peopleCompound, searchOperationFactory, parentalControlService, pageSize, 0);
                break;
            case RECORDINGS:
                // Recordings use ProgramSearchResultItem, the same item type as PROGRAMS, so one
                // comparator type can serve both.
                Comparator<ProgramSearchResultItem> recordingComparator = (Comparator<ProgramSearchResultItem>) comparator;
                SearchResultListener.Compound<ProgramSearchResultItem> recordingCompound = new SearchResultListener.Compound<ProgramSearchResultItem>(searchType, searchResultListener);
                searcher = new SearcherRecordingsByString(searchString, stringSanitizer, recordingComparator, recordingCompound, searchOperationFactory, parentalControlService, pageSize, 0);
                break;
            case SERIES:
                Comparator<SeriesSearchResultItem> seriesComparator = (Comparator<SeriesSearchResultItem>) comparator;
                SearchResultListener.Compound<SeriesSearchResultItem> seriesCompound = new SearchResultListener.Compound<SeriesSearchResultItem>(searchType, searchResultListener);
                searcher = new SearcherSeriesByString(searchString, seriesComparator, seriesCompound, searchOperationFactory, parentalControlService, pageSize, 0);
                break;
            case ON_DEMAND:
                Comparator<AssetSearchResultItem> onDemandcomparator = (Comparator<AssetSearchResultItem>) comparator;
                // onDemandComparator holds the Compound listener, not a comparator; it is passed
                // in the listener position.
                SearchResultListener.Compound<AssetSearchResultItem> onDemandComparator = new SearchResultListener.Compound<AssetSearchResultItem>(searchType, searchResultListener);
                searcher = new SearcherAssetsByString(searchString, onDemandcomparator, onDemandComparator, searchOperationFactory, pageSize, 0, vodProvidersService, parentalControlService);
                break;
            // Reached only for a SearchType that has no case above. Every current value has a
            // case, so this runs only if the enum gains a value, and the listener then gets an
            // empty result directly, with no searcher.
            default:
                searchResultListener.onSearchResult(searchType, new SearchResult.EMPTY<T>());
                break;
        }

        // searcher is null after ALL and after the default case, which have already reported
        // through their own calls.
        if (searcher != null) {
            searcher.performSearch();
        }
    }

    /**
     * Returns null when channelFilter is null. Otherwise it builds a new list with the channel's
     * id plus its paired channel id when one is set: a channel "A" paired with "B" gives ["A",
     * "B"], and "A" with no pairing gives ["A"].
     */
    private List<String> getChannelIdsFilter(EpgChannel channelFilter)
    {
        List<String> channelIdsFilter;
        if (channelFilter == null) {
            channelIdsFilter = null;
        } else {
            channelIdsFilter = new ArrayList<String>();
            channelIdsFilter.add(channelFilter.getId());
            if (channelFilter.getPairedChannelId() != null) {
                channelIdsFilter.add(channelFilter.getPairedChannelId());
            }
        }
        return channelIdsFilter;
    }

    /**
     * Only seriesId and the listener are checked. pvrSeriesId, channelFilter and startDateFilter
     * may be null as far as this method goes, and they are handed to
     * SearcherProgramSearchResultItem together with the pageSize field.
     */
    @Override
    public void searchBySeriesId(String seriesId, String pvrSeriesId, EpgChannel channelFilter, Date startDateFilter, Comparator<ProgramSearchResultItem> comparator, SearchResultListener<ProgramSearchResultItem> searchResultListener)
    {
        Validate.notNull(searchResultListener);
        Validate.notNull(seriesId);

        ScheduleItemSearcher<ProgramSearchResultItem> searcher = new SearcherProgramSearchResultItem(seriesId, pvrSeriesId, getChannelIdsFilter(channelFilter), startDateFilter, comparator,
                searchResultListener, searchOperationFactory, dateProvider, parentalControlService, pageSize, 0);

        searcher.performSearch();
    }

    /**
     * Unlike searchBySeriesId, this searcher gets no page size; it gets the channel ids filter,
     * startDateFilter and dateProvider.
     */
    @Override
    public void searchByProgramId(String programId, EpgChannel channelFilter, Date startDateFilter, Comparator<ProgramSearchResultItem> comparator, SearchResultListener<ProgramSearchResultItem> searchResultListener)
    {
        Validate.notNull(searchResultListener);
        Validate.notNull(programId);

        ScheduleItemSearcher<ProgramSearchResultItem> searcher = new SearcherScheduleItemSearchResultItem(programId, getChannelIdsFilter(channelFilter), startDateFilter, comparator, searchResultListener, searchOperationFactory, dateProvider, parentalControlService);

        searcher.performSearch();
    }
    
    /**
     * The searcher gets dateProvider and the pageSize field; personId and the listener must be
     * non-null.
     */
    @Override
    public void searchSchedulesByPersonId(String personId, Comparator<ProgramSearchResultItem> comparator, SearchResultListener<ProgramSearchResultItem> searchResultListener)
    {
        Validate.notNull(searchResultListener);
        Validate.notNull(personId);

        ScheduleItemSearcher<ProgramSearchResultItem> searcher = new SearcherProgramsByPersonId(personId, comparator, searchResultListener, searchOperationFactory, dateProvider, parentalControlService, pageSize, 0);

        searcher.performSearch();
    }

    @Override
    public void searchVodAssetsByPersonId(String personId, Comparator<AssetsSearchResultItem> comparator, SearchResultListener<AssetsSearchResultItem> searchResultListener) {
        Validate.notNull(searchResultListener);
        Validate.notNull(personId);

        SearcherAssetsByPersonId searcherAssetsByPersonId = new SearcherAssetsByPersonId(personId, comparator, searchResultListener, searchOperationFactory, pageSize, 0, vodProvidersService, parentalControlService);
        searcherAssetsByPersonId.performSearch();
    }

    @Override
    public void searchProgramsByChannelId(String channelId, Comparator<ProgramSearchResultItem> comparator, SearchResultListener<ProgramSearchResultItem> searchResultListener) {
        Validate.notNull(searchResultListener);
        Validate.notNull(channelId);

        SearcherProgramsByChannelId searcherProgramsByChannelId = new SearcherProgramsByChannelId(channelId, comparator, searchResultListener, searchOperationFactory, parentalControlService, pageSize, 0);
        searcherProgramsByChannelId.performSearch();
    }
    
    /**
     * The recording searchers built here and below take only the id, comparator, factory and
     * listener; they get no page size, dateProvider or parentalControlService.
     */
    @Override
    public void searchRecordingsByChannelId(String channelId, Comparator<ProgramSearchResultItem> comparator, SearchResultListener<ProgramSearchResultItem> searchResultListener) {
        Validate.notNull(searchResultListener);
        Validate.notNull(channelId);

        BaseSearcherRecordings searcherRecordingsByChannelId = new SearcherRecordingsByChannelId(channelId, comparator, searchOperationFactory, searchResultListener);
        searcherRecordingsByChannelId.performSearch();
    }
    
    @Override
    public void searchRecordingsByPvrSeriesId(String pvrSeriesId, Comparator<ProgramSearchResultItem> comparator, SearchResultListener<ProgramSearchResultItem> searchResultListener) {
        Validate.notNull(searchResultListener);

        BaseSearcherRecordings searcherRecordings = new SearcherRecordingsByPvrSeriesId(pvrSeriesId, comparator, searchOperationFactory, searchResultListener);
        searcherRecordings.performSearch();
    }

}
