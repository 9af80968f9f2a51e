/*
 * Builds sample dynamic-content pages and cells from fake VOD providers, fake movies and a fixed
 * genre list, and serves them as a DynamicContentRoot. initialize() pushes the result of
 * getRootPagesForSearchTerms() into the pages observable; that method returns null here, so
 * subclasses supply the actual pages. Asset and series cells open their routes through the
 * navigation service taken from the environment's service factory, and show their artworks through
 * the artwork and provider services. buildWatchListPanel waits for one watch-list event, feeds
 * favorites and rentals into a parallel execution list, and adds a "My List" panel to the given
 * page only once both results are in. The invalidate and lifecycle calls do nothing.
 */
package ca.evtara.fiberemote.core.ui.dynamic.fake;

import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.artwork.FonseArtworkPreferences;
import ca.evtara.fiberemote.core.downloadandgo.PersistedVodAsset;
import ca.evtara.fiberemote.core.epg.impl.fake.FakeArtworkListGenerator;
import ca.evtara.fiberemote.core.fonse.EnvironmentFactory;
import ca.evtara.fiberemote.core.navigation.NavigationService;
import ca.evtara.fiberemote.core.operation.ParallelAsyncExecutionList;
import ca.evtara.fiberemote.core.pages.PageService;
import ca.evtara.fiberemote.core.route.NavigateToRouteExecutableCallbackFactory;
import ca.evtara.fiberemote.core.route.Route;
import ca.evtara.fiberemote.core.route.RouteUtil;
import ca.evtara.fiberemote.core.route.strategy.ShowVodAssetOnDeviceRouteStrategy;
import ca.evtara.fiberemote.core.route.strategy.ShowVodSeriesPageRouteStrategy;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;
import ca.evtara.fiberemote.core.ui.dynamic.CellMarker;
import ca.evtara.fiberemote.core.ui.dynamic.DynamicContentRoot;
import ca.evtara.fiberemote.core.ui.dynamic.FlowPanel;
import ca.evtara.fiberemote.core.ui.dynamic.HorizontalFlowPanel;
import ca.evtara.fiberemote.core.ui.dynamic.Page;
import ca.evtara.fiberemote.core.ui.dynamic.ProgramCellFactory;
import ca.evtara.fiberemote.core.ui.dynamic.impl.AssetCellImpl;
import ca.evtara.fiberemote.core.ui.dynamic.impl.BaseFlowPanelImpl;
import ca.evtara.fiberemote.core.ui.dynamic.impl.HorizontalFlowPanelImpl;
import ca.evtara.fiberemote.core.ui.dynamic.impl.LinkContentItem;
import ca.evtara.fiberemote.core.ui.dynamic.impl.PagerAdapterFromList;
import ca.evtara.fiberemote.core.ui.dynamic.impl.SimplePage;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.vod.CanPlayVodAssetStrategy;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.vod.VodAssetContentItem;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.vod.VodSeriesContentItem;
import ca.evtara.fiberemote.core.utils.PendingArrayList;
import ca.evtara.fiberemote.core.utils.PendingList;
import ca.evtara.fiberemote.core.vod.VodAsset;
import ca.evtara.fiberemote.core.vod.VodProvidersService;
import ca.evtara.fiberemote.core.vod.VodSeries;
import ca.evtara.fiberemote.core.vod.fake.FakeVodAssets;
import ca.evtara.fiberemote.core.vod.fake.FakeVodProvider;
import ca.evtara.fiberemote.core.watchlist.WatchListService;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class FakeDynamicContent implements DynamicContentRoot {

    /**
     * Plain objects used as keys: the listener gets each result back with getResultFor, using the
     * same instance that was registered and completed.
     */
    private static final Object EXECUTION_TAG_FETCH_VOD_FAVORITES = new Object();
    private static final Object EXECUTION_TAG_FETCH_VOD_RENTALS = new Object();
    /**
     * Returned by pages(); initialize() is the only place in this class that notifies it.
     */
    protected final SCRATCHObservableImpl<PendingList<Page>> pagesObservable = new SCRATCHObservableImpl<>(true);
    protected final NavigationService navigationService;
    protected final PageService pageService;
    protected final WatchListService watchListService;
    private final ArtworkService artworkService;
    private final VodProvidersService vodProvidersService;
    /**
     * Set by buildWatchListPanel and read later by its watch-list callback, which completes both
     * tagged executions on it.
     */
    private ParallelAsyncExecutionList parallelAsyncExecutionList;

    /**
     * pageService and watchListService come from the caller, while the other three services are
     * read from EnvironmentFactory.currentServiceFactory here, so that factory must be set before
     * construction.
     */
    public FakeDynamicContent(PageService pageService, WatchListService watchListService) {
        // The cells open their routes and show their artworks through the environment's services.
        this.navigationService = EnvironmentFactory.currentServiceFactory.provideNavigationService();
        this.pageService = pageService;
        this.watchListService = watchListService;
        this.artworkService = EnvironmentFactory.currentServiceFactory.provideArtworkService();
        this.vodProvidersService = EnvironmentFactory.currentServiceFactory.provideVodProvidersService();
    }

    /**
     * homePage is not touched until both tagged executions report completion, which the watch-list
     * subscription below does on its first event.
     */
    protected void buildWatchListPanel(final SimplePage homePage) {
        // The listener builds the whole panel, so it sees the favorites and rentals results
        // together rather than one at a time.
        parallelAsyncExecutionList = new ParallelAsyncExecutionList(new ParallelAsyncExecutionList.AllExecutionCompletedListener() {
            @Override
            public void onAllExecutionCompleted(ParallelAsyncExecutionList sender) {

                HorizontalFlowPanelImpl watchListPanel = new HorizontalFlowPanelImpl();

                watchListPanel.title = "My List";
                // The id reuses the title, so this panel's id is "My List".
                watchListPanel.panelId = watchListPanel.title;
                watchListPanel.headerStyle = HorizontalFlowPanel.HeaderStyle.STICKY;
                watchListPanel.backgroundStyle = HorizontalFlowPanel.BackgroundStyle.GRAY;
                watchListPanel.itemsSize = FlowPanel.ItemsSize.MEDIUM;
                List<Cell> cells = new ArrayList<>();

                // Favorites are added before rentals, so the row lists every favorite first; an
                // asset present in both lists gets two cells.
                addVodAssetsFromExecution(cells, sender.getResultFor(FakeDynamicContent.EXECUTION_TAG_FETCH_VOD_FAVORITES));
                addVodAssetsFromExecution(cells, sender.getResultFor(FakeDynamicContent.EXECUTION_TAG_FETCH_VOD_RENTALS));

                PagerAdapterFromList<Cell> pager = PagerAdapterFromList.createWithList(cells);
                watchListPanel.setCellsPager(pager);

                homePage.addPanel(watchListPanel, false);
            }

            // A result that is not a List, including null, adds nothing; a List's elements are
            // cast to VodAsset, so an element of another type throws ClassCastException.
            private void addVodAssetsFromExecution(List<Cell> cellList, Object executionData) {
                if (executionData != null && executionData instanceof List) {
                    //noinspection unchecked
                    for (VodAsset vodAsset : (List<VodAsset>) executionData) {
                        cellList.add(createCellFromVodAsset(vodAsset));
                    }
                }
            }
        });
        // Both tags are registered before the subscription below, which is what completes them.
        parallelAsyncExecutionList.add(EXECUTION_TAG_FETCH_VOD_FAVORITES);
        parallelAsyncExecutionList.add(EXECUTION_TAG_FETCH_VOD_RENTALS);

        watchListService.watchLists().subscribe(new SCRATCHObservable.Callback<SCRATCHObservableStateData<WatchListService.WatchLists>>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHObservableStateData<WatchListService.WatchLists> eventData) {

                // Cancelling on the first event makes the panel reflect a single snapshot of the
                // watch lists; later changes do not rebuild it.
                subscriptionToken.cancel();

                PendingList<VodAsset> favoriteList;
                PendingList<VodAsset> rentedList;
                // On a non-success event, new PendingArrayLists built from the event's pending
                // flag are used, and both executions are still completed, so the panel is added
                // either way.
                if (eventData.isSuccess()) {
                    favoriteList = eventData.getData().getFavoritesList();
                    rentedList = eventData.getData().getRentedList();
                } else {
                    favoriteList = new PendingArrayList<>(eventData.isPending());
                    rentedList = new PendingArrayList<>(eventData.isPending());
                }

                // Both executions are completed in the same callback, so favorites and rentals
                // always come from the same event.
                parallelAsyncExecutionList.executionCompleted(EXECUTION_TAG_FETCH_VOD_FAVORITES, favoriteList);
                parallelAsyncExecutionList.executionCompleted(EXECUTION_TAG_FETCH_VOD_RENTALS, rentedList);
            }
        });
    }

    /**
     * Whatever getRootPagesForSearchTerms returns is published as is; with this class's version
     * that is null.
     */
    protected void initialize() {
        pagesObservable.notifyEvent(getRootPagesForSearchTerms());
    }

    /**
     * Assets are listed before series, optionally shuffled, then turned into cells until
     * maxItemCount cells exist. For example, 5 items and maxItemCount 3 give 3 cells; 0 or a
     * negative count never reaches zero in the loop, so every item gets a cell.
     */
    public List<Cell> createVodAssetsCellsForProvider(FakeVodProvider fakeVodProvider, int maxItemCount, boolean randomize) {
        List<Cell> cells = new ArrayList<Cell>();

        List<Object> vodItems = new ArrayList<>();
        vodItems.addAll(fakeVodProvider.getVodAssets());
        vodItems.addAll(fakeVodProvider.getVodSeries());

        if (randomize) {
            // The seed depends only on the provider id's hash and the count, so the same provider
            // and maxItemCount always give the same order, while a different count gives a
            // different one.
            long seed = ((long) fakeVodProvider.getId().hashCode()) ^ ((long) maxItemCount);
            Collections.shuffle(vodItems, new Random(seed));
        }

        for (Object vodItem : vodItems) {
            final Cell cell;
            if (vodItem instanceof VodAsset) {
                VodAsset vodAsset = (VodAsset) vodItem;
                cell = createCellFromVodAsset(vodAsset);

            } else {
                // Any item that is not a VodAsset is treated as a series, whose cell opens the
                // series page.
                VodSeries vodSeries = (VodSeries) vodItem;
                cell = new VodSeriesContentItem(vodSeries, artworkService, vodProvidersService, CanPlayVodAssetStrategy.ONLY_SUBSCRIBED,
                        new NavigateToRouteExecutableCallbackFactory<>(navigationService, ShowVodSeriesPageRouteStrategy.sharedInstance).createCallback(vodSeries));
            }

            cells.add(cell);
            // Pre-decrement: with maxItemCount 2 the count becomes 1 after the first cell and 0
            // after the second, so the loop stops with 2 cells.
            if (--maxItemCount == 0) {
                break;
            }
        }

        List<VodSeries> vodSeriesList = fakeVodProvider.getVodSeries();
        if (randomize) {
            long seed = ((long) fakeVodProvider.getId().hashCode()) ^ ((long) maxItemCount);
            Collections.shuffle(vodSeriesList, new Random(seed));
        }

        return cells;
    }

    /**
     * Subclass can override this method at leisure
     */
    protected void overrideData(AssetCellImpl cell) {

    }

    /**
     * A content item, as the CMS panels hold, that opens the asset's card.
     */
    public Cell createCellFromVodAsset(VodAsset vodAsset) {
        // Each asset cell gets its own ShowVodAssetOnDeviceRouteStrategy, whereas series cells
        // share ShowVodSeriesPageRouteStrategy.sharedInstance; both kinds are built with
        // CanPlayVodAssetStrategy.ONLY_SUBSCRIBED.
        return new VodAssetContentItem(vodAsset, artworkService, vodProvidersService, watchListService, CanPlayVodAssetStrategy.ONLY_SUBSCRIBED,
                new NavigateToRouteExecutableCallbackFactory<>(navigationService, new ShowVodAssetOnDeviceRouteStrategy()).createCallback(vodAsset));
    }

    /**
     * The card route is built from the asset id, episode title, series name and show type.
     * Provider artworks are looked up by provider id among the fake providers and stay null when
     * no provider matches. The cell is then made in poster layout through ProgramCellFactory.
     */
    protected AssetCellImpl createCellFromVodAsset(final PersistedVodAsset vodAsset, CellMarker cellMarker) {
        String targetRoute = RouteUtil.createVodAssetCardRoute(vodAsset.getAssetId(), vodAsset.getEpisodeTitle(), vodAsset.getSeriesName(), vodAsset.getShowType());
        List<Artwork> vodProviderArtworks = null;
        FakeVodProvider vodProvider = FakeVodProvider.findVodProviderById(vodAsset.getProviderId());
        if (vodProvider != null) {
            vodProviderArtworks = vodProvider.getArtworks();
        }
        return ProgramCellFactory.createCell(
                vodAsset.getShowType(),
                FlowPanel.CellLayoutHint.POSTER,
                vodAsset.getEpisodeTitle(),
                vodAsset.getSeriesName(),
                targetRoute,
                vodAsset.getArtworks(),
                vodProviderArtworks,
                "ChannelId",
                true,
                vodAsset.getProductType(),
                cellMarker,
                navigationService);
    }

    protected List<Cell> createMovieVodAssetsCells(int maxItemCount, boolean randomize) {
        List<FakeVodAssets.Movies> fakeMovies = new ArrayList<FakeVodAssets.Movies>();
        Collections.addAll(fakeMovies, FakeVodAssets.Movies.values());

        if (randomize) {
            // The seed is maxItemCount alone, so every call with the same count gives the same
            // movie order.
            Collections.shuffle(fakeMovies, new Random(maxItemCount));
        }

        ArrayList<Cell> cells = new ArrayList<Cell>();

        // The same pre-decrement limit applies: a count of 0 or less keeps every movie.
        for (FakeVodAssets.Movies fakeMovie : fakeMovies) {
            cells.add(createCellFromVodAsset(fakeMovie.vodAsset));
            if (--maxItemCount == 0) {
                break;
            }
        }

        return cells;
    }

    /**
     * Thirteen fixed genres in this order, starting with A-Z, each with artworks from the matching
     * generator entry.
     */
    protected List<Cell> generateAllGenreCells() {
        List<Cell> cells = new ArrayList<>();
        cells.add(createGenreCell("A-Z", FakeArtworkListGenerator.Genres.A_Z.generateArtworks()));
        cells.add(createGenreCell("Action", FakeArtworkListGenerator.Genres.Action.generateArtworks()));
        cells.add(createGenreCell("Comedy", FakeArtworkListGenerator.Genres.Comedy.generateArtworks()));
        cells.add(createGenreCell("Concert", FakeArtworkListGenerator.Genres.Concert.generateArtworks()));
        cells.add(createGenreCell("Documentary", FakeArtworkListGenerator.Genres.Documentary.generateArtworks()));
        cells.add(createGenreCell("Drama", FakeArtworkListGenerator.Genres.Drama.generateArtworks()));
        cells.add(createGenreCell("Family & Kids", FakeArtworkListGenerator.Genres.FamilyAndKids.generateArtworks()));
        cells.add(createGenreCell("Horror", FakeArtworkListGenerator.Genres.Horror.generateArtworks()));
        cells.add(createGenreCell("Musical", FakeArtworkListGenerator.Genres.Musical.generateArtworks()));
        cells.add(createGenreCell("Romantic", FakeArtworkListGenerator.Genres.Romantic.generateArtworks()));
        cells.add(createGenreCell("Science Fiction", FakeArtworkListGenerator.Genres.SciFi.generateArtworks()));
        cells.add(createGenreCell("Suspense", FakeArtworkListGenerator.Genres.Suspense.generateArtworks()));
        cells.add(createGenreCell("World", FakeArtworkListGenerator.Genres.World.generateArtworks()));
        return cells;
    }

    protected Cell createGenreCell(String genreTitle, List<Artwork> artworks) {
        // The genre title is used for both route arguments; the cell opens that page, as a CMS
        // page link does.
        Route targetRoute = RouteUtil.createCmsPageQueryPageRoute(genreTitle, genreTitle);
        // The executable is built directly around a prebuilt route, whereas asset and series cells
        // get theirs from the callback factory.
        return new LinkContentItem(genreTitle, artworks, FonseArtworkPreferences.PAGE_LINK, Collections.<Artwork>emptyList(), null, true,
                new NavigateToRouteExecutableCallbackFactory.NavigateToRouteExecutable(navigationService, targetRoute));
    }

    /**
     * Sets up a vod provider panel
     * @param flowPanelImpl the panel to set up; it is modified and returned
     * @return a flow panel for a vod provider
     */
    public BaseFlowPanelImpl setupVodProviderPanel(BaseFlowPanelImpl flowPanelImpl, FakeVodProvider fakeVodProvider, int maxItemCount) {

        // Title and panel id are both the provider's name, so two providers with the same name
        // give panels with the same id.
        flowPanelImpl.title = fakeVodProvider.getName();
        flowPanelImpl.panelId = flowPanelImpl.title;

        PagerAdapterFromList<Cell> pager = PagerAdapterFromList.createEmpty();
        // Randomize is off, so a provider panel keeps the provider's own order, assets before
        // series, capped at maxItemCount.
        pager.addAll(createVodAssetsCellsForProvider(fakeVodProvider, maxItemCount, /*randomize=*/false));
        flowPanelImpl.setCellsPager(pager);

        return flowPanelImpl;
    }

    @Override
    public SCRATCHObservable<PendingList<Page>> pages() {
        // The same observable is returned on every call, so subscribers get whatever initialize()
        // pushed.
        return pagesObservable;
    }

    protected PendingList<Page> getRootPagesForSearchTerms() {
        // Subclasses override this to supply the root pages; this version returns null.
        return null;
    }

    /**
     * The pages are produced only by initialize(), so these lifecycle and invalidation calls have
     * no work here.
     */
    @Override
    public void invalidateData() {
    }

    @Override
    public void activate() {
    }

    @Override
    public void deactivate() {
    }
}
