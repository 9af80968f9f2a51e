/*
 * Runs each search by building a searcher object for the request and calling its performSearch;
 * results reach the caller only through listener callbacks. String searches switch on SearchType
 * and wrap the compound listener in SearchResultListener.Compound so each result carries its type,
 * and ALL recurses over the other types. Id-based searches validate their required ids and pass
 * along the shared operation factory, date provider and parental-control service. The constructor
 * also builds the fixed list of search sections, each holding a reference back to this service.
 */
package ca.evtara.fiberemote.search;

import ca.evtara.fiberemote.analytics.FonseAnalyticsEventStaticPageName;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.util.StringSanitizer;
import ca.evtara.fiberemote.epg.EpgChannel;
import ca.evtara.fiberemote.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.search.resultitem.AssetsSearchResultItem;
import ca.evtara.fiberemote.search.resultitem.ProgramSearchResultItem;
import ca.evtara.fiberemote.search.resultitem.SearchResultItem;
import ca.evtara.fiberemote.search.searcher.BaseSearcherRecordings;
import ca.evtara.fiberemote.search.searcher.ScheduleItemSearcher;
import ca.evtara.fiberemote.search.searcher.Searcher;
import ca.evtara.fiberemote.search.searcher.SearcherAssetsByPersonId;
import ca.evtara.fiberemote.search.searcher.SearcherAssetsByString;
import ca.evtara.fiberemote.search.searcher.SearcherChannelsByString;
import ca.evtara.fiberemote.search.searcher.SearcherPeopleByString;
import ca.evtara.fiberemote.search.searcher.SearcherProgramSearchResultItem;
import ca.evtara.fiberemote.search.searcher.SearcherProgramsByChannelId;
import ca.evtara.fiberemote.search.searcher.SearcherProgramsByPersonId;
import ca.evtara.fiberemote.search.searcher.SearcherRecordingsByChannelId;
import ca.evtara.fiberemote.search.searcher.SearcherRecordingsByPvrSeriesId;
import ca.evtara.fiberemote.search.searcher.SearcherRecordingsByString;
import ca.evtara.fiberemote.search.searcher.SearcherScheduleItemSearchResultItem;
import ca.evtara.fiberemote.search.searcher.SearcherScheduleProgramsByString;
import ca.evtara.fiberemote.search.searcher.SearcherSeriesByString;
import ca.evtara.fiberemote.search.searchsection.SearchSection;
import ca.evtara.fiberemote.search.searchsection.impl.AllSearchSection;
import ca.evtara.fiberemote.search.searchsection.impl.ChannelSearchSection;
import ca.evtara.fiberemote.search.searchsection.impl.RecordingsSearchSection;
import ca.evtara.fiberemote.search.searchsection.impl.SearchSectionImpl;
import ca.evtara.fiberemote.vod.VodProvidersService;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.Validate;

public class SearchServiceImpl implements SearchService
{
    private final DateProvider dateProvider;
    private final SearchOperationFactory searchOperationFactory;
    private final FilteredEpgChannelService filteredEpgChannelService;
    private final StringSanitizer stringSanitizer;
    private final VodProvidersService vodProvidersService;
    private final ParentalControlService parentalControlService;
    /**
     * Page size for the id-based searches that take one; searchByString takes its own pageSize
     * argument, which shadows this field there.
     */
    private int pageSize = 20;
    /**
     * Filled once in the constructor; the order of adds is the order getSearchSections returns.
     */
    private final List<SearchSection> searchSections = new ArrayList<>();

    public SearchServiceImpl(SearchOperationFactory searchOperationFactory, DateProvider dateProvider,
            FilteredEpgChannelService filteredEpgChannelService, StringSanitizer stringSanitizer,
            VodProvidersService vodProvidersService, ParentalControlService parentalControlService)
    {
        // Validate.notNull throws IllegalArgumentException; only these three dependencies are
        // checked, and the rest are stored as given.
        Validate.notNull(searchOperationFactory);
        Validate.notNull(dateProvider);
        Validate.notNull(parentalControlService);

        this.dateProvider = dateProvider;
        this.searchOperationFactory = searchOperationFactory;
        this.filteredEpgChannelService = filteredEpgChannelService;
        this.stringSanitizer = stringSanitizer;
        this.vodProvidersService = vodProvidersService;
        this.parentalControlService = parentalControlService;
        
        // Runs after every field is set, since each section is handed this service.
        initializeSearchSections();
    }
    
    /**
     * Creates seven sections, each with its analytics page name; ALL, RECORDINGS and CHANNELS use
     * dedicated classes, and the other four use SearchSectionImpl.
     */
    private void initializeSearchSections()
    {
        searchSections.add(new AllSearchSection(this, SearchSection.Type.ALL, FonseAnalyticsEventStaticPageName.SEARCH_ALL));
        searchSections.add(new SearchSectionImpl(this, SearchSection.Type.PROGRAMS, FonseAnalyticsEventStaticPageName.SEARCH_PROGRAMS));
        searchSections.add(new SearchSectionImpl(this, SearchSection.Type.SERIES, FonseAnalyticsEventStaticPageName.SEARCH_SERIES));
        searchSections.add(new RecordingsSearchSection(this, SearchSection.Type.RECORDINGS, FonseAnalyticsEventStaticPageName.SEARCH_RECORDINGS));
        searchSections.add(new SearchSectionImpl(this, SearchSection.Type.ON_DEMAND, FonseAnalyticsEventStaticPageName.SEARCH_ONDEMAND));
        searchSections.add(new ChannelSearchSection(this, SearchSection.Type.CHANNELS, FonseAnalyticsEventStaticPageName.SEARCH_CHANNEL));
        searchSections.add(new SearchSectionImpl(this, SearchSection.Type.PEOPLE, FonseAnalyticsEventStaticPageName.SEARCH_PEOPLE));
    }

    /**
     * A null searchType throws NullPointerException at the switch, because a switch on an enum
     * dereferences the value.
     */
    @Override
    public void searchByString(String searchString, SearchType searchType, int pageSize,
            Comparator<SearchResultItem> comparator, CompoundSearchResultListener<SearchResultItem> searchResultListener)
    {
        Validate.notNull(searchResultListener);

        // Stays null for ALL and for the default case, which is how the final check skips
        // performSearch.
        Searcher<SearchResultItem> searcher = null;
        switch (searchType)
        {
            case ALL:
                // Example: ALL makes six recursive calls (CHANNEL, PROGRAMS, SERIES, RECORDINGS,
                // PEOPLE, ON_DEMAND), each wrapping the same listener with its own type, so that
                // listener gets separately tagged callbacks for every type.
                for (SearchType childSearchType : SearchType.values())
                {
                    // Skipping ALL itself stops the recursion after one level.
                    if (SearchType.ALL != childSearchType)
                    {
                        searchByString(searchString, childSearchType, pageSize, comparator, searchResultListener);
                    }
                }
                break;

            case CHANNEL:
                // The channel search gets the filtered channel service and the sanitizer instead
                // of the operation factory.
                searcher = new SearcherChannelsByString(searchString, this.stringSanitizer, filteredEpgChannelService,
                        comparator, new SearchResultListener.Compound<>(searchType, searchResultListener),
                        this.parentalControlService, pageSize, 0);
                break;
            case PROGRAMS:
                searcher = new SearcherScheduleProgramsByString(searchString, comparator,
                        new SearchResultListener.Compound<>(searchType, searchResultListener),
                        this.searchOperationFactory, this.parentalControlService, pageSize, 0);
                break;
            case SERIES:
                searcher = new SearcherSeriesByString(searchString, comparator, new SearchResultListener.Compound<>(
                        searchType, searchResultListener), this.searchOperationFactory, this.parentalControlService, pageSize,
                        0);
                break;
            case RECORDINGS:
                // Recordings also receive the string sanitizer, along with the caller's page size
                // like the other string searchers.
                searcher = new SearcherRecordingsByString(searchString, this.stringSanitizer, comparator,
                        new SearchResultListener.Compound<>(searchType, searchResultListener),
                        this.searchOperationFactory, this.parentalControlService, pageSize, 0);
                break;
            case ON_DEMAND:
                // Argument order differs from the other searchers: page size follows the factory,
                // and the VOD provider service comes before the parental-control service.
                searcher = new SearcherAssetsByString(searchString, comparator,
                        new SearchResultListener.Compound<>(searchType, searchResultListener),
                        searchOperationFactory, pageSize, 0, vodProvidersService, this.parentalControlService);
                break;
            case PEOPLE:
                searcher = new SearcherPeopleByString(searchString, comparator,
                        new SearchResultListener.Compound<>(searchType, searchResultListener),
                        this.searchOperationFactory, this.parentalControlService, pageSize, 0);
                break;
            default:
                // Reached only by a type without a case above; every current SearchType value has
                // one, so a newly added value would get an immediate empty result here.
                searchResultListener.onSearchResult(searchType, new SearchResult.EMPTY<SearchResultItem>());
        }
        if (null != searcher)
        {
            searcher.performSearch();
        }
    }
    
    /**
     * A null channel gives a null list, meaning no filter; otherwise the list holds the channel id
     * and, if present, its paired id. Example: a channel with a paired id gives a two-element
     * list.
     */
    private List<String> getChannelIdsFilter(EpgChannel channelFilter)
    {
        List<String> channelIdsFilter = null;
        if (channelFilter != null)
        {
            channelIdsFilter = new ArrayList<>();
            channelIdsFilter.add(channelFilter.getId());
            if (channelFilter.getPairedChannelId() != null)
            {
                channelIdsFilter.add(channelFilter.getPairedChannelId());
            }
        }
        return channelIdsFilter;
    }

    @Override
    public void searchBySeriesId(String remoteSeriesId, String pvrSeriesId, EpgChannel channelFilter, Date startDateFilter,
            Comparator<ProgramSearchResultItem> comparator, SearchResultListener<ProgramSearchResultItem> searchResultListener)
    {
        Validate.notNull(searchResultListener);
        // Only the remote series id is required; pvrSeriesId, channel filter, start date and
        // comparator are not checked by this method.
        Validate.notNull(remoteSeriesId);
        // Uses the pageSize field, 20 as initialized.
        ScheduleItemSearcher<ProgramSearchResultItem> searcher = new SearcherProgramSearchResultItem(
                remoteSeriesId, pvrSeriesId, getChannelIdsFilter(channelFilter), startDateFilter, comparator, searchResultListener, searchOperationFactory,
                dateProvider, this.parentalControlService, this.pageSize, 0);
        searcher.performSearch();
    }

    @Override
    public void searchByProgramId(String programId, EpgChannel channelFilter,
            Date startDateFilter, Comparator<ProgramSearchResultItem> comparator,
            SearchResultListener<ProgramSearchResultItem> searchResultListener)
    {
        Validate.notNull(searchResultListener);
        Validate.notNull(programId);
        // Unlike the series search, no page size is passed for a program-id lookup.
        ScheduleItemSearcher<ProgramSearchResultItem> searcher = new SearcherScheduleItemSearchResultItem(programId,
                getChannelIdsFilter(channelFilter), startDateFilter, comparator, searchResultListener,
                searchOperationFactory, dateProvider, this.parentalControlService);
        searcher.performSearch();
    }

    @Override
    public void searchSchedulesByPersonId(String personId,
            Comparator<ProgramSearchResultItem> comparator,
            SearchResultListener<ProgramSearchResultItem> searchResultListener)
    {
        Validate.notNull(searchResultListener);
        Validate.notNull(personId);

        // Person schedule search needs the date provider, like the series and program lookups.
        ScheduleItemSearcher<ProgramSearchResultItem> searcher = new SearcherProgramsByPersonId(personId, comparator,
                searchResultListener, searchOperationFactory, dateProvider, this.parentalControlService, pageSize, 0);

        searcher.performSearch();
    }

    @Override
    public void searchVodAssetsByPersonId(String personId, Comparator<AssetsSearchResultItem> comparator,
                                          SearchResultListener<AssetsSearchResultItem> searchResultListener)
    {
        Validate.notNull(searchResultListener);
        Validate.notNull(personId);

        // The VOD provider service is passed so the asset searcher can work with the available
        // providers' assets.
        SearcherAssetsByPersonId searcherAssetsByPersonId =
                new SearcherAssetsByPersonId(personId, comparator, searchResultListener,
                                             searchOperationFactory, pageSize, 0, vodProvidersService,
                                             this.parentalControlService);

        searcherAssetsByPersonId.performSearch();

    }

    @Override
    public void searchProgramsByChannelId(String channelId, Comparator<ProgramSearchResultItem> comparator,
            SearchResultListener<ProgramSearchResultItem> searchResultListener)
    {
        Validate.notNull(searchResultListener);
        Validate.notNull(channelId);

        SearcherProgramsByChannelId searcherProgramsByChannelId = new SearcherProgramsByChannelId(channelId, comparator,
                searchResultListener, searchOperationFactory, this.parentalControlService, pageSize, 0);

        searcherProgramsByChannelId.performSearch();
    }

    @Override
    public void searchRecordingsByChannelId(String pvrChannelId, Comparator<ProgramSearchResultItem> comparator,
            SearchResultListener<ProgramSearchResultItem> searchResultListener)
    {
        Validate.notNull(searchResultListener);
        Validate.notNull(pvrChannelId);

        // Recording searches take neither a page size nor the parental-control service, and the
        // listener comes last.
        BaseSearcherRecordings searcherRecordingsByChannelId =
                new SearcherRecordingsByChannelId(pvrChannelId, comparator, searchOperationFactory, searchResultListener);

        searcherRecordingsByChannelId.performSearch();
    }

    @Override
    public void searchRecordingsByPvrSeriesId(String pvrSeriesId,
            Comparator<ProgramSearchResultItem> comparator,
            SearchResultListener<ProgramSearchResultItem> searchResultListener)
    {
        // Only the listener is validated; pvrSeriesId is passed through unchecked.
        Validate.notNull(searchResultListener);

        BaseSearcherRecordings searcherRecordings =
                new SearcherRecordingsByPvrSeriesId(pvrSeriesId, comparator, searchOperationFactory, searchResultListener);

        searcherRecordings.performSearch();
    }

    //region getters
    @Override
    public List<SearchSection> getSearchSections()
    {
        // Returns the internal list itself, so every caller shares the instance built in the
        // constructor.
        return searchSections;
    }
    //endregion
}
