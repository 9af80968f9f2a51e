/*
 * Builds the search pages and runs a search string against whichever of them are visible. There is
 * one "all results" page, holding one horizontal panel per result category, plus a separate page
 * per category. Each session configuration event rebuilds the whole page set, and the recordings
 * category is included only when that configuration enables the feature. setSearchString either
 * searches at once or restarts a timer that searches later, and visibility callbacks re-run the
 * current string when a page is shown. A map of each page's last seen visibility keeps a page from
 * being searched again for the same string while it stays visible.
 */
package ca.evtara.fiberemote.core.search.impl;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.CorePlatform;
import ca.evtara.fiberemote.core.Feature;
import ca.evtara.fiberemote.core.PlatformSpecificImplementations;
import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.authentication.impl.NoSessionConfiguration;
import ca.evtara.fiberemote.core.card.impl.SerializableStandIn;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.dynamiccontent.BaseDynamicContentRoot;
import ca.evtara.fiberemote.core.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.core.formatting.DateFormatter;
import ca.evtara.fiberemote.core.navigation.NavigationService;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.pvr.PvrService;
import ca.evtara.fiberemote.core.search.SearchOperationFactory;
import ca.evtara.fiberemote.core.search.SearchPanelsPage;
import ca.evtara.fiberemote.core.search.SearchRoot;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;
import ca.evtara.fiberemote.core.ui.dynamic.FlowPanel;
import ca.evtara.fiberemote.core.ui.dynamic.Page;
import ca.evtara.fiberemote.core.ui.dynamic.PageRefresher;
import ca.evtara.fiberemote.core.ui.dynamic.Pager;
import ca.evtara.fiberemote.core.ui.dynamic.Panel;
import ca.evtara.fiberemote.core.ui.dynamic.impl.AllTabChannelsSearchPageImpl;
import ca.evtara.fiberemote.core.ui.dynamic.impl.AllTabOnDemandSearchPageImpl;
import ca.evtara.fiberemote.core.ui.dynamic.impl.AllTabPeopleSearchPageImpl;
import ca.evtara.fiberemote.core.ui.dynamic.impl.AllTabProgramsSearchPageImpl;
import ca.evtara.fiberemote.core.ui.dynamic.impl.AllTabRecordingSearchPageImpl;
import ca.evtara.fiberemote.core.ui.dynamic.impl.AllTabSeriesSearchPageImpl;
import ca.evtara.fiberemote.core.ui.dynamic.impl.BaseFlowPanelImpl;
import ca.evtara.fiberemote.core.ui.dynamic.impl.BaseSearchPage;
import ca.evtara.fiberemote.core.ui.dynamic.impl.ChannelsSearchPage;
import ca.evtara.fiberemote.core.ui.dynamic.impl.FlowPanelEmptyInfoImpl;
import ca.evtara.fiberemote.core.ui.dynamic.impl.HorizontalFlowPanelImpl;
import ca.evtara.fiberemote.core.ui.dynamic.impl.OnDemandSearchPage;
import ca.evtara.fiberemote.core.ui.dynamic.impl.PageRefresherImpl;
import ca.evtara.fiberemote.core.ui.dynamic.impl.PeopleSearchPage;
import ca.evtara.fiberemote.core.ui.dynamic.impl.ProgramsSearchPage;
import ca.evtara.fiberemote.core.ui.dynamic.impl.RecordingSearchPage;
import ca.evtara.fiberemote.core.ui.dynamic.impl.SeriesSearchPage;
import ca.evtara.fiberemote.core.ui.dynamic.impl.SimplePage;
import ca.evtara.fiberemote.core.util.StringSanitizer;
import ca.evtara.fiberemote.core.utils.PendingArrayList;
import ca.evtara.fiberemote.core.vod.VodProvidersService;
import ca.evtara.fiberemote.core.watchlist.WatchListService;

import com.dralanor.scratch.core.SCRATCHObjectUtils;
import com.dralanor.scratch.core.clock.SCRATCHAlarmClock;
import com.dralanor.scratch.core.clock.SCRATCHClock;
import com.dralanor.scratch.core.event.SCRATCHCancelableManager;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;
import com.dralanor.scratch.core.event.SCRATCHObservableStateImpl;
import com.dralanor.scratch.core.event.SCRATCHObservableUtil;
import com.dralanor.scratch.core.timer.SCRATCHTimer;
import com.dralanor.scratch.core.timer.SCRATCHTimerCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class SearchStoreImpl extends BaseDynamicContentRoot implements SearchRoot
{
    /**
     * Used only when building the programs panel of the all-results page.
     */
    private final SCRATCHClock clock;

    /**
     * On success it applies the delivered configuration; on failure it falls back to
     * NoSessionConfiguration.SHARED_INSTANCE. Either way, every event sets a non-null
     * configuration and rebuilds all pages.
     */
    private class SessionConfigurationCallback implements SCRATCHObservable.Callback<SCRATCHObservableStateData<SessionConfiguration>>
    {
        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHObservableStateData<SessionConfiguration> eventData)
        {
            if (eventData.isSuccess())
            {
                SearchStoreImpl.this.setCurrentConfiguration(eventData.getData());
            }
            else
            {
                SearchStoreImpl.this.setCurrentConfiguration(NoSessionConfiguration.SHARED_INSTANCE);
            }
        }
    }

    /**
     * Passed as the timer delay for a deferred search. Each new deferred call cancels the pending
     * one, so only the last string typed within this delay is searched.
     */
    private static final int DELAY_FOR_SEARCH = 1700;
    /**
     * Returned from writeReplace, so Java serialization writes this object in place of the store.
     */
    private final SerializableStandIn<SearchRoot> standIn;

    /**
     * Read by isRecordingAllowed; it is set only through setCurrentConfiguration, which rebuilds
     * the pages right after.
     */
    private SessionConfiguration currentConfiguration;
    private final SearchOperationFactory searchOperationFactory;
    private final VodProvidersService vodProvidersService;
    private final ParentalControlService parentalControlService;
    private PvrService pvrService;
    private DateProvider dateProvider;
    private final DateFormatter dateFormatter;
    private ArtworkService artworkService;
    private final NavigationService navigationService;
    private final WatchListService watchListService;
    private StringSanitizer stringSanitizer;
    /**
     * Recreated on every configuration event; it holds one panel per category, rebuilt with fresh
     * category searches each time it is searched while newly visible.
     */
    private SimplePage allSearchResultsPage;
    /**
     * Holds the pending deferred search, if any; setSearchString cancels it before doing anything
     * else.
     */
    private SCRATCHTimer searchTimer;

    /**
     * The last string given to setSearchString, possibly null or blank; visibility callbacks,
     * refresh actions and invalidateData all re-run searches with it.
     */
    private String currentSearchString;
    /**
     * Passed unchanged to every category page built for the all-results page.
     */
    private boolean allowFetchAllResults;
    /**
     * Collects the visibility subscriptions of the current page set so that configurePages can
     * cancel them all before building a new set.
     */
    private final SCRATCHCancelableManager cancelableManager;
    private final SCRATCHAlarmClock alarmClock;
    private FilteredEpgChannelService channelService;

    /**
     * Per-category pages in display order, rebuilt by configurePages; each entry's 1-based
     * position is also its page index.
     */
    private List<SearchPanelsPage> subSearchPages = new ArrayList<SearchPanelsPage>(5);
    /**
     * Maps a page to whether it was visible at its last search check. A missing entry or false
     * means the next visible check runs the search; the map is cleared whenever the search string
     * changes or data is invalidated.
     */
    private HashMap<Page, Boolean> pagesLastVisibilityMap = new HashMap<Page, Boolean>();

    /**
     * Publishes an empty page list at once, then subscribes to session configuration; the real
     * pages appear only after the first configuration event reaches the callback.
     */
    public SearchStoreImpl(SerializableStandIn<SearchRoot> standIn, SearchOperationFactory searchOperationFactory, VodProvidersService vodProvidersService,
                           ParentalControlService parentalControlService, PvrService pvrService, DateProvider dateProvider, DateFormatter dateFormatter,
                           ArtworkService artworkService, NavigationService navigationService, WatchListService watchListService,
                           StringSanitizer stringSanitizer, FilteredEpgChannelService channelService, SCRATCHObservableStateImpl<SessionConfiguration> sessionConfiguration,
                           SCRATCHClock clock, SCRATCHAlarmClock alarmClock)
    {
        this.standIn = standIn;
        this.searchOperationFactory = searchOperationFactory;
        this.vodProvidersService = vodProvidersService;
        this.parentalControlService = parentalControlService;
        this.pvrService = pvrService;
        this.dateProvider = dateProvider;
        this.dateFormatter = dateFormatter;
        this.artworkService = artworkService;
        this.navigationService = navigationService;
        this.watchListService = watchListService;
        this.stringSanitizer = stringSanitizer;
        this.channelService = channelService;
        this.clock = clock;
        this.alarmClock = alarmClock;
        this.cancelableManager = new SCRATCHCancelableManager();
        this.pagesObservable.notifyEvent(new PendingArrayList<Page>());

        sessionConfiguration.subscribe(new SessionConfigurationCallback());
    }

    /**
     * Java serialization calls this and writes the returned standIn object instead of the store
     * itself.
     */
    protected Object writeReplace()
    {
        return this.standIn;
    }

    /**
     * The configuration is stored before configurePages runs, because isRecordingAllowed reads it
     * while the pages are built.
     */
    private synchronized void setCurrentConfiguration(SessionConfiguration configuration)
    {
        this.currentConfiguration = configuration;
        configurePages();
    }

    /**
     * Throws away the previous page set and builds a new one, then publishes it with the
     * all-results page first and the category pages after it.
     */
    private synchronized void configurePages()
    {
        // Cancels the previous pages' visibility subscriptions so that discarded pages can no
        // longer trigger searches.
        cancelableManager.cancelAll();

        this.allSearchResultsPage = createPage(CoreLocalizedStrings.SEARCH_SECTION_ALL_TITLE.get());
        // Any visibility change re-runs the current non-blank string on this page;
        // performSearchInAllSearchResultsPage itself checks whether the page is now visible and
        // whether it already searched.
        cancelableManager.add(this.allSearchResultsPage.visibility().subscribe(new SCRATCHObservable.Callback<Boolean>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, Boolean eventData)
            {
                if (StringUtils.isNotBlank(SearchStoreImpl.this.currentSearchString))
                {
                    performSearchInAllSearchResultsPage(SearchStoreImpl.this.currentSearchString);
                }
            }
        }));

        // Both are cleared before the new pages are added, so old pages leave no visibility state
        // and the index arithmetic below starts at 1.
        pagesLastVisibilityMap.clear();
        subSearchPages.clear();

        // Each page index is subSearchPages.size() + 1, read before that page is added, so the
        // indexes are Programs 1, Series 2, Recordings 3, On Demand 4, Channels 5, People 6.
        // Without recordings, On Demand becomes 3 and the later pages shift down by one.
        addSubSearchPage(new ProgramsSearchPage(CoreLocalizedStrings.SEARCH_SECTION_PROGRAMS_TITLE, searchOperationFactory, parentalControlService, dateProvider, artworkService,
                                                navigationService, watchListService, channelService, pvrService, alarmClock, subSearchPages.size() + 1));

        addSubSearchPage(new SeriesSearchPage(CoreLocalizedStrings.SEARCH_SECTION_SERIES_TITLE, searchOperationFactory, channelService, parentalControlService, navigationService,
                                              artworkService, watchListService, subSearchPages.size() + 1));

        if (isRecordingAllowed())
        {
            addSubSearchPage(new RecordingSearchPage(CoreLocalizedStrings.SEARCH_SECTION_RECORDINGS_TITLE, searchOperationFactory, parentalControlService, dateProvider, artworkService,
                                                     navigationService, watchListService, channelService, pvrService, alarmClock, stringSanitizer, subSearchPages.size() + 1));
        }

        addSubSearchPage(new OnDemandSearchPage(CoreLocalizedStrings.SEARCH_SECTION_ON_DEMAND_TITLE, searchOperationFactory, vodProvidersService, parentalControlService,
                                                navigationService, watchListService, artworkService, subSearchPages.size() + 1));

        addSubSearchPage(new ChannelsSearchPage(CoreLocalizedStrings.SEARCH_SECTION_CHANNELS_TITLE, searchOperationFactory, parentalControlService, navigationService,
                                                watchListService, artworkService, stringSanitizer, channelService, subSearchPages.size() + 1, dateProvider, pvrService, alarmClock));

        addSubSearchPage(new PeopleSearchPage(CoreLocalizedStrings.SEARCH_SECTION_PEOPLE_TITLE, searchOperationFactory, vodProvidersService, parentalControlService,
                                              navigationService, watchListService, artworkService, subSearchPages.size() + 1));

        // The all-results page goes first, so it is the first page in the published list, followed
        // by the category pages in their insertion order.
        List<Page> pages = new ArrayList<Page>(6);
        pages.add(this.allSearchResultsPage);
        pages.addAll(subSearchPages);
        this.pagesObservable.notifyEvent(new PendingArrayList<Page>(pages));
    }

    /**
     * Subscribes before adding, so a page's visibility changes re-run the current non-blank string
     * on that page; the subscription is registered for cancellation by the next configurePages.
     */
    private void addSubSearchPage(final BaseSearchPage page)
    {
        cancelableManager.add(page.visibility().subscribe(new SCRATCHObservable.Callback<Boolean>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, Boolean eventData)
            {
                if (StringUtils.isNotBlank(SearchStoreImpl.this.currentSearchString))
                {
                    performSearchOnSearchPanelsPage(page, SearchStoreImpl.this.currentSearchString);
                }
            }
        }));
        subSearchPages.add(page);
    }

    /**
     * Decides whether the recordings page and the recordings panel exist; it is read at build
     * time, so a configuration change takes effect through the rebuild in configurePages.
     */
    private boolean isRecordingAllowed()
    {
        return currentConfiguration.isFeatureEnabled(Feature.RECORDINGS);
    }

    /**
     * The page starts with no panels and shows the no-search-terms placeholder until a search
     * fills it.
     */
    private SimplePage createPage(String title)
    {
        return new SimplePage(title, Collections.<Panel>emptyList(), true, getNoSearchTermsYetPlaceholder(), new PageRefresherImpl());
    }

    /**
     * The TV platform gets the subclass whose description is the TV-specific suggestion; every
     * other platform gets the base placeholder.
     */
    private NoSearchTermsYetEmptyPagePlaceholder getNoSearchTermsYetPlaceholder()
    {
        return CorePlatform.getCurrentPlatform() == CorePlatform.TV ? new TvOSNoSearchTermsYetEmptyPagePlaceholder() : new NoSearchTermsYetEmptyPagePlaceholder();
    }

    /**
     * Clearing the visibility map first makes every visible page count as newly visible, so the
     * immediate re-run of the current string searches them all again. If that string is blank, the
     * panels simply stay removed.
     */
    @Override
    public synchronized void invalidateData()
    {
        pagesLastVisibilityMap.clear();
        removeAllPanels();
        setSearchString(currentSearchString, false);
    }

    /**
     * allSearchResultsPage is null until the first configuration event, hence the check; the
     * category pages need none, since their list is empty until then.
     */
    private void removeAllPanels()
    {
        if (this.allSearchResultsPage != null)
        {
            this.allSearchResultsPage.setNoPanel();
        }

        for (SearchPanelsPage searchPanelsPage : subSearchPages)
        {
            searchPanelsPage.clearResult();
        }
    }

    @Override
    public synchronized void setSearchString(final String searchString, boolean afterDelay)
    {
        // A changed string, including null versus non-null, clears the visibility map so every
        // visible page runs the new search. With an unchanged string, pages already marked visible
        // are left alone.
        if (!SCRATCHObjectUtils.nullSafeObjectEquals(currentSearchString, searchString))
        {
            // don't perform search for the same string
            pagesLastVisibilityMap.clear();
        }

        currentSearchString = searchString;

        // Any pending deferred search is dropped here, whether this call searches now or schedules
        // again, so an older string never overrides a newer one.
        SCRATCHCancelableManager.safeCancel(searchTimer);

        if (!afterDelay)
        {
            // A blank or null string clears the results instead of searching.
            if (StringUtils.isBlank(searchString))
            {
                removeAllPanels();
            }
            else
            {
                // Registers a refresh action that re-runs this same string immediately through
                // setSearchString.
                this.allSearchResultsPage.addRefreshAction(new PageRefresher.RefreshAction()
                {
                    @Override
                    public void execute()
                    {
                        SearchStoreImpl.this.setSearchString(searchString, false);
                    }
                }, this);
                // The category pages are searched first and the all-results page last; each call
                // searches only pages that are visible and not already marked visible.
                for (SearchPanelsPage searchPanelsPage : subSearchPages)
                {
                    performSearchOnSearchPanelsPage(searchPanelsPage, searchString);
                }
                performSearchInAllSearchResultsPage(searchString);
            }
        }
        else
        {
            setDelayedSearchString(searchString);
        }
    }

    /**
     * Example: a visible page with no map entry is searched and marked true. A second call with
     * the same string skips it. Hiding the page marks it false, and showing it again searches once
     * more through its visibility callback.
     */
    private synchronized void performSearchOnSearchPanelsPage(SearchPanelsPage page, String searchString)
    {

        if (this.isPageVisible(page))
        {
            if (this.wasNotVisibleBefore(page))
            {
                page.performSearch(searchString);
            }
            pagesLastVisibilityMap.put(page, true);
        }
        else
        {
            pagesLastVisibilityMap.put(page, false);
        }
    }

    /**
     * Reads the visibility observable's current value at the time of the call, without waiting for
     * a new event.
     */
    private boolean isPageVisible(Page page)
    {
        return SCRATCHObservableUtil.capture(page.visibility()).get();
    }

    /**
     * A missing entry (null) and false both count as not visible before. The identity check
     * against Boolean.TRUE works because autoboxed true is that same cached instance.
     */
    private boolean wasNotVisibleBefore(Page page)
    {
        return pagesLastVisibilityMap.get(page) != Boolean.TRUE;
    }

    /**
     * Each deferred call makes a new timer. When it fires, it re-enters setSearchString with
     * afterDelay false, which takes the immediate search path.
     */
    private void setDelayedSearchString(final String searchString)
    {
        this.searchTimer = PlatformSpecificImplementations.getInstance().createTimerFactory().createNew();
        this.searchTimer.schedule(new SCRATCHTimerCallback()
        {
            @Override
            public void onTimeCompletion()
            {
                SearchStoreImpl.this.setSearchString(searchString, false);
            }
        }, DELAY_FOR_SEARCH);
    }

    /**
     * Works like performSearchOnSearchPanelsPage, except that a search here builds new category
     * panels and replaces all panels on the page.
     */
    private synchronized void performSearchInAllSearchResultsPage(String searchString)
    {
        if (isPageVisible(allSearchResultsPage))
        {
            if (wasNotVisibleBefore(allSearchResultsPage))
            {
                List<Panel> subPanels = buildAllSearchResultsPageSubPanels(searchString);
                allSearchResultsPage.replacePanels(subPanels, false);
            }
            pagesLastVisibilityMap.put(allSearchResultsPage, true);
        }
        else
        {
            pagesLastVisibilityMap.put(allSearchResultsPage, false);
        }
    }

    /**
     * Indexes are pre-incremented from 0, so they run 1 to 6 with recordings and 1 to 5 without.
     * These are the same order and numbering as the category pages built in configurePages.
     */
    private List<Panel> buildAllSearchResultsPageSubPanels(String searchString)
    {
        List<Panel> panels = new ArrayList<Panel>(5);
        int currentPageIndex = 0;

        panels.add(buildAllSearchResultsPageSubPanelProgram(searchString, ++currentPageIndex));
        panels.add(buildAllSearchResultsPageSubPanelSeries(searchString, ++currentPageIndex));
        if (isRecordingAllowed())
        {
            panels.add(buildAllSearchResultsPageSubPanelRecordings(searchString, ++currentPageIndex));
        }
        panels.add(buildAllSearchResultsPageSubPanelOnDemand(searchString, ++currentPageIndex));
        panels.add(buildAllSearchResultsPageSubPanelChannel(searchString, ++currentPageIndex));
        panels.add(buildAllSearchResultsPageSubPanelPeople(searchString, ++currentPageIndex));

        return panels;
    }

    /**
     * Each builder follows the same steps: make a new all-tab category page, start its search to
     * get a cell pager, wrap the pager in a horizontal panel with that category's no-results
     * message, then set the title and id.
     */
    private Panel buildAllSearchResultsPageSubPanelChannel(String searchString, int currentPageIndex)
    {
        SearchPanelsPage searchPage = new AllTabChannelsSearchPageImpl(CoreLocalizedStrings.SEARCH_SECTION_CHANNELS_TITLE, searchOperationFactory, parentalControlService, stringSanitizer,
                                                                       channelService, navigationService, artworkService, watchListService, allowFetchAllResults, currentPageIndex, dateProvider, pvrService, alarmClock);
        Pager<Cell> channelsPager = searchPage.performSearch(searchString);
        HorizontalFlowPanelImpl channelPanel = createHFlowPanel(CoreLocalizedStrings.SEARCH_SECTION_CHANNELS_NO_RESULTS_MESSAGE, searchPage);
        return createPanel(CoreLocalizedStrings.SEARCH_SECTION_CHANNELS_TITLE, channelPanel, channelsPager);
    }

    private Panel buildAllSearchResultsPageSubPanelPeople(String searchString, int currentPageIndex)
    {
        SearchPanelsPage searchPage = new AllTabPeopleSearchPageImpl(CoreLocalizedStrings.SEARCH_SECTION_PEOPLE_TITLE, searchOperationFactory, parentalControlService, navigationService,
                                                                     artworkService, watchListService, allowFetchAllResults, currentPageIndex);
        Pager<Cell> peoplePager = searchPage.performSearch(searchString);
        HorizontalFlowPanelImpl peoplePanel = createHFlowPanel(CoreLocalizedStrings.SEARCH_SECTION_PEOPLE_NO_RESULTS_MESSAGE, searchPage);
        return createPanel(CoreLocalizedStrings.SEARCH_SECTION_PEOPLE_TITLE, peoplePanel, peoplePager);
    }

    private Panel buildAllSearchResultsPageSubPanelOnDemand(String searchString, int currentPageIndex)
    {
        SearchPanelsPage searchPage = new AllTabOnDemandSearchPageImpl(CoreLocalizedStrings.SEARCH_SECTION_ON_DEMAND_TITLE, searchOperationFactory, vodProvidersService, parentalControlService,
                                                                       navigationService, watchListService, artworkService, allowFetchAllResults, currentPageIndex);
        Pager<Cell> onDemandPager = searchPage.performSearch(searchString);
        HorizontalFlowPanelImpl onDemandPanel = createHFlowPanel(CoreLocalizedStrings.SEARCH_SECTION_ON_DEMAND_NO_RESULTS_MESSAGE, searchPage);
        return createPanel(CoreLocalizedStrings.SEARCH_SECTION_ON_DEMAND_TITLE, onDemandPanel, onDemandPager);
    }

    private Panel buildAllSearchResultsPageSubPanelRecordings(String searchString, int currentPageIndex)
    {
        SearchPanelsPage searchPage = new AllTabRecordingSearchPageImpl(CoreLocalizedStrings.SEARCH_SECTION_RECORDINGS_TITLE, searchOperationFactory, parentalControlService,
                                                                        dateProvider, artworkService, navigationService, watchListService, channelService, pvrService,
                                                                        alarmClock, stringSanitizer, allowFetchAllResults, currentPageIndex);
        Pager<Cell> recordingsPager = searchPage.performSearch(searchString);
        HorizontalFlowPanelImpl recordingPanel = createHFlowPanel(CoreLocalizedStrings.SEARCH_SECTION_RECORDINGS_NO_RESULTS_MESSAGE, searchPage);
        return createPanel(CoreLocalizedStrings.SEARCH_SECTION_RECORDINGS_TITLE, recordingPanel, recordingsPager);
    }

    private Panel buildAllSearchResultsPageSubPanelSeries(String searchString, int currentPageIndex)
    {
        SearchPanelsPage searchPage = new AllTabSeriesSearchPageImpl(CoreLocalizedStrings.SEARCH_SECTION_SERIES_TITLE, searchOperationFactory, channelService, parentalControlService, navigationService,
                                                                     artworkService, watchListService, allowFetchAllResults, currentPageIndex);
        Pager<Cell> seriesPager = searchPage.performSearch(searchString);
        HorizontalFlowPanelImpl seriesPanel = createHFlowPanel(CoreLocalizedStrings.SEARCH_SECTION_SERIES_NO_RESULTS_MESSAGE, searchPage);
        return createPanel(CoreLocalizedStrings.SEARCH_SECTION_SERIES_TITLE, seriesPanel, seriesPager);
    }

    /**
     * Unlike the other builders, the programs page also receives the date formatter and the clock.
     */
    private Panel buildAllSearchResultsPageSubPanelProgram(String searchString, int currentPageIndex)
    {
        SearchPanelsPage searchPage = new AllTabProgramsSearchPageImpl(CoreLocalizedStrings.SEARCH_SECTION_PROGRAMS_TITLE, searchOperationFactory, parentalControlService, pvrService,
                                                                       dateProvider, dateFormatter, artworkService, navigationService, watchListService, channelService,
                                                                       clock, alarmClock, allowFetchAllResults, currentPageIndex);
        Pager<Cell> programsPager = searchPage.performSearch(searchString);
        HorizontalFlowPanelImpl programPanel = createHFlowPanel(CoreLocalizedStrings.SEARCH_SECTION_PROGRAMS_NO_RESULTS_MESSAGE, searchPage);
        return createPanel(CoreLocalizedStrings.SEARCH_SECTION_PROGRAMS_TITLE, programPanel, programsPager);
    }

    /**
     * The panel's item type comes from the category page, so the panel renders the cells that page
     * produces.
     */
    private HorizontalFlowPanelImpl createHFlowPanel(CoreLocalizedStrings emptyMessage, final SearchPanelsPage searchPanelsPage)
    {
        HorizontalFlowPanelImpl panel = new HorizontalFlowPanelImpl();
        panel.setItemType(searchPanelsPage.getItemType());
        // The category-specific message is the only non-blank text given to the empty state.
        panel.setEmptyInfo(new FlowPanelEmptyInfoImpl(emptyMessage, CoreLocalizedStrings.BLANK, CoreLocalizedStrings.BLANK, "", null, null));

        return panel;
    }

    /**
     * Mutates and returns the same panel object. Its title is the localized text, while its id
     * comes from the enum constant.
     */
    private Panel createPanel(CoreLocalizedStrings title, final BaseFlowPanelImpl panel, Pager<Cell> pager)
    {
        panel.title = title.get();
        panel.itemsSize = FlowPanel.ItemsSize.MEDIUM;
        // name() yields the enum constant's identifier, so the id stays the same whatever the
        // display language.
        panel.panelId = title.name();
        panel.setCellsPager(pager);
        return panel;
    }
}
