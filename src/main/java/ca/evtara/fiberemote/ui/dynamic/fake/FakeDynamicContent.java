/*
 * Builds demo home-screen content from in-memory fake VOD providers, movies and genre artwork
 * instead of live services. Cell builders turn each VodAsset or VodSeries into an AssetCellImpl
 * through ProgramCellFactory, and panel helpers wrap those cells in a PagerAdapterFromList. The
 * watchlist panel is assembled asynchronously: buildWatchListPanel registers two tagged
 * executions, waits for the first watch list update, and only then builds the panel and adds it to
 * the given page. Root pages reach listeners through rootPagesUpdatedEvent, which initialize fires
 * once with the result of getRootPages.
 */
package ca.evtara.fiberemote.ui.dynamic.fake;

import ca.evtara.fiberemote.asd.programdetail.ShowType;
import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.operation.ParallelAsyncExecutionList;
import ca.evtara.fiberemote.core.operation.ScratchEvent;
import ca.evtara.fiberemote.core.operation.ScratchEventImpl;
import ca.evtara.fiberemote.core.watchlist.WatchListService;
import ca.evtara.fiberemote.epg.impl.fake.FakeArtworkListGenerator;
import ca.evtara.fiberemote.pages.PageService;
import ca.evtara.fiberemote.route.RouteUtil;
import ca.evtara.fiberemote.ui.dynamic.AssetCellImpl;
import ca.evtara.fiberemote.ui.dynamic.BaseFlowPanelImpl;
import ca.evtara.fiberemote.ui.dynamic.Cell;
import ca.evtara.fiberemote.ui.dynamic.CellMarker;
import ca.evtara.fiberemote.ui.dynamic.DynamicContentRoot;
import ca.evtara.fiberemote.ui.dynamic.FlowPanel;
import ca.evtara.fiberemote.ui.dynamic.GenreCellImpl;
import ca.evtara.fiberemote.ui.dynamic.HorizontalFlowPanel;
import ca.evtara.fiberemote.ui.dynamic.HorizontalFlowPanelImpl;
import ca.evtara.fiberemote.ui.dynamic.Page;
import ca.evtara.fiberemote.ui.dynamic.ProgramCellFactory;
import ca.evtara.fiberemote.ui.dynamic.impl.PagerAdapterFromList;
import ca.evtara.fiberemote.ui.dynamic.impl.SimplePage;
import ca.evtara.fiberemote.utils.PendingList;
import ca.evtara.fiberemote.vod.ProductType;
import ca.evtara.fiberemote.vod.VodAsset;
import ca.evtara.fiberemote.vod.VodSeries;
import ca.evtara.fiberemote.vod.fake.FakeVodAssets;
import ca.evtara.fiberemote.vod.fake.FakeVodProvider;

import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class FakeDynamicContent implements DynamicContentRoot
{
    /**
     * Identity-only keys that tag the two pending fetches in parallelAsyncExecutionList; the
     * completion listener reads each result back with the same object.
     */
    private static final Object EXECUTION_TAG_FETCH_VOD_FAVORITES = new Object();
    private static final Object EXECUTION_TAG_FETCH_VOD_RENTALS = new Object();
    /**
     * Replaced on every buildWatchListPanel call, and the watch list callback reads this field
     * when it fires, so it completes whichever list was created most recently.
     */
    private ParallelAsyncExecutionList parallelAsyncExecutionList;
    /**
     * Publishes the root page list; it is fired from initialize and handed to listeners through
     * getRootPagesUpdatedEvent.
     */
    private final ScratchEventImpl<PendingList<Page>> rootPagesUpdatedEvent = new ScratchEventImpl<PendingList<Page>>(true);
    protected final PageService pageService;
    protected final WatchListService watchListService;
    
    public FakeDynamicContent(PageService pageService, WatchListService watchListService)
    {
        this.pageService = pageService;
        this.watchListService = watchListService;
    }
    
    /**
     * Builds the Watchlist panel in two phases: the listener below runs once both tagged
     * executions are reported complete, and only then is the panel created from their results and
     * added to homePage. Favorites cells come before rentals cells because the results are read in
     * that order.
     */
    protected void buildWatchListPanel(final SimplePage homePage)
    {
        parallelAsyncExecutionList = new ParallelAsyncExecutionList(new ParallelAsyncExecutionList.AllExecutionCompletedListener()
        {
            @Override
            public void onAllExecutionCompleted(ParallelAsyncExecutionList sender)
            {
                HorizontalFlowPanelImpl watchListPanel = new HorizontalFlowPanelImpl();
                watchListPanel.title = "Watchlist";
                watchListPanel.headerStyle = HorizontalFlowPanel.HeaderStyle.STICKY;
                watchListPanel.background = HorizontalFlowPanel.Background.GRAY;
                watchListPanel.itemsSize = FlowPanel.ItemsSize.MEDIUM;
                List<Cell> cells = new ArrayList<Cell>();
                addVodAssetsFromExecution(cells, sender.getResultFor(EXECUTION_TAG_FETCH_VOD_FAVORITES));
                addVodAssetsFromExecution(cells, sender.getResultFor(EXECUTION_TAG_FETCH_VOD_RENTALS));
                PagerAdapterFromList<Cell> pager = PagerAdapterFromList.createWithList(cells);
                watchListPanel.setCellsPager(pager);
                homePage.addPanel(watchListPanel, false);
            }
            
            @SuppressWarnings("unchecked")
            private void addVodAssetsFromExecution(List<Cell> cellList, Object executionData)
            {
                // A result that is not a List, including null, adds no cells, so a missing list
                // just leaves that section out of the panel.
                if (executionData != null && executionData instanceof List)
                {
                    List<VodAsset> vodAssetList = (List<VodAsset>) executionData;
                    for (VodAsset vodAsset : vodAssetList)
                    {
                        Cell cell = FakeDynamicContent.this.createCellFromVodAsset(vodAsset);
                        cellList.add(cell);
                    }
                }
            }
        });
        // Registers the two executions the completion listener waits for; the subscription below
        // completes both with data from a single WatchLists event.
        parallelAsyncExecutionList.add(EXECUTION_TAG_FETCH_VOD_FAVORITES);
        parallelAsyncExecutionList.add(EXECUTION_TAG_FETCH_VOD_RENTALS);
        
        watchListService.getWatchListsUpdatedEvent().subscribe(new SCRATCHObservable.Callback<WatchListService.WatchLists>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, WatchListService.WatchLists eventData)
            {
                // Unsubscribing on the first update means the panel is built from one snapshot,
                // and later watch list changes do not add it again.
                subscriptionToken.unsubscribe();
                parallelAsyncExecutionList.executionCompleted(EXECUTION_TAG_FETCH_VOD_FAVORITES, eventData.getFavoritesList());
                parallelAsyncExecutionList.executionCompleted(EXECUTION_TAG_FETCH_VOD_RENTALS, eventData.getRentedList());
            }
        });
    }
    
    /**
     * Fires rootPagesUpdatedEvent once with whatever getRootPages returns at that moment.
     */
    protected void initialize()
    {
        rootPagesUpdatedEvent.notifyEvent(getRootPages());
    }
    
    /**
     * Returns up to maxItemCount cells for the provider, listing its assets before its series
     * unless randomize shuffles them together. The shuffle seed is the provider id hash XOR the
     * count, so the order repeats for the same provider and count; for example, a hash of 10 with
     * a count of 3 gives seed 9.
     */
    public List<AssetCellImpl> createVodAssetsCellsForProvider(FakeVodProvider fakeVodProvider, int maxItemCount, boolean randomize)
    {
        final List<AssetCellImpl> cells = new ArrayList<AssetCellImpl>();
        final List<Object> vodItems = new ArrayList<Object>();
        vodItems.addAll(fakeVodProvider.getVodAssets());
        vodItems.addAll(fakeVodProvider.getVodSeries());
        if (randomize)
        {
            long seed = fakeVodProvider.getId().hashCode() ^ maxItemCount;
            Collections.shuffle(vodItems, new Random(seed));
        }
        // Every item that is not a VodAsset is treated as a series and becomes a TV_SHOW cell with
        // SVOD product type, routed to its series page and carrying the provider's artworks.
        for (Object vodItem : vodItems)
        {
            final AssetCellImpl assetCellImpl;
            if (vodItem instanceof VodAsset)
            {
                VodAsset vodAsset = (VodAsset) vodItem;
                assetCellImpl = createCellFromVodAsset(vodAsset);
                
            }
            else
            {
                VodSeries vodSeries = (VodSeries) vodItem;
                String targetRoute = pageService.createSeriesPageRoute(vodSeries.getProviderId(), vodSeries.getSubProviderId(), vodSeries.getSeriesId(), vodSeries.getName());
                assetCellImpl = ProgramCellFactory.createCell(ShowType.TV_SHOW, vodSeries.getName(), null,
                                                              targetRoute, vodSeries.getArtworks(), fakeVodProvider.getArtworks(),
                                                              "ChannelId", true, ProductType.SVOD, CellMarker.NONE);
            }
            cells.add(assetCellImpl);
            // Stops after maxItemCount cells: with a count of 3 the counter reaches 0 after the
            // third cell. A count of 0 or less never reaches 0 here, so every item is returned.
            if (--maxItemCount == 0)
            {
                break;
            }
        }
        List<VodSeries> vodSeriesList = fakeVodProvider.getVodSeries();
        if (randomize)
        {
            long seed = fakeVodProvider.getId().hashCode() ^ maxItemCount;
            Collections.shuffle(vodSeriesList, new Random(seed));
        }
        return cells;
    }
    
    /**
     * Routes the cell to the asset's card page and also passes provider artworks when the asset's
     * provider id matches a fake provider; an unknown provider leaves that argument null.
     */
    public AssetCellImpl createCellFromVodAsset(VodAsset vodAsset)
    {
        String targetRoute = RouteUtil.createVodAssetCardRoute(vodAsset.getAssetId(), vodAsset.getEpisodeTitle(), vodAsset.getSeriesName());
        List<Artwork> vodProviderArtworks = null;
        FakeVodProvider vodProvider = FakeVodProvider.findVodProviderById(vodAsset.getProviderId());
        if (vodProvider != null)
        {
            vodProviderArtworks = vodProvider.getArtworks();
        }
        final AssetCellImpl assetCellImpl = ProgramCellFactory.createCell(vodAsset.getShowType(), vodAsset.getEpisodeTitle(), vodAsset.getSeriesName(),
                                                    targetRoute, vodAsset.getArtworks(), vodProviderArtworks,
                                                    "ChannelId", true, vodAsset.getProductType(), CellMarker.NONE);
        return assetCellImpl;
    }
    
    /**
     * Uses the same capping rule as the provider cells, but the seed is just maxItemCount, so a
     * given count always yields the same movie order.
     */
    protected List<Cell> createMovieVodAssetsCells(int maxItemCount, boolean randomize)
    {
        List<FakeVodAssets.Movies> fakeMovies = new ArrayList<FakeVodAssets.Movies>();
        Collections.addAll(fakeMovies, FakeVodAssets.Movies.values());
        if (randomize)
        {
            long seed = maxItemCount;
            Collections.shuffle(fakeMovies, new Random(seed));
        }
        ArrayList<Cell> cells = new ArrayList<Cell>();
        for (FakeVodAssets.Movies fakeMovie : fakeMovies)
        {
            cells.add(createCellFromVodAsset(fakeMovie.vodAsset));
            if (--maxItemCount == 0)
            {
                break;
            }
        }
        return cells;
    }
    
    /**
     * Returns thirteen fixed genre cells in display order, each with artworks generated for its
     * genre.
     */
    protected List<Cell> generateAllGenreCells()
    {
        List<Cell> cells = new ArrayList<Cell>();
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
    
    /**
     * The genre title is passed as both arguments of the CMS query page route.
     */
    protected Cell createGenreCell(String genreTitle, List<Artwork> artworks)
    {
        String targetRoute = RouteUtil.createCmsPageQueryPageRoute(genreTitle, genreTitle);
        final GenreCellImpl genreCell = new GenreCellImpl(genreTitle, targetRoute, artworks);
        return genreCell;
    }
    
    /**
     * Fills the given panel in place with the provider name as title and unshuffled provider cells
     * capped at maxItemCount, then returns the same panel.
     */
    public BaseFlowPanelImpl setupVodProviderPanel(BaseFlowPanelImpl flowPanelImpl, FakeVodProvider fakeVodProvider, int maxItemCount)
    {
        flowPanelImpl.title = fakeVodProvider.getName();
        PagerAdapterFromList<Cell> pager = PagerAdapterFromList.createEmpty();
        pager.addAll(createVodAssetsCellsForProvider(fakeVodProvider, maxItemCount, false));
        flowPanelImpl.setCellsPager(pager);
        return flowPanelImpl;
    }
    
    @Override
    public void invalidateData()
    {
    }
    
    @Override
    public ScratchEvent<PendingList<Page>> getRootPagesUpdatedEvent()
    {
        return rootPagesUpdatedEvent;
    }
    
    protected PendingList<Page> getRootPages()
    {
        return null;
    }
}
