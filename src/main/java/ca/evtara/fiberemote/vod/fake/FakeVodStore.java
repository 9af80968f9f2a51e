/*
 * Builds a fixed set of mock on-demand pages from fake VOD providers, for use as a VodStore.
 * getRootPages lists the root pages in a fixed order, and one more page is added only when a
 * preference flag is set. Each page builder makes panels, fills each panel with a new
 * PagerAdapterFromList of cells, and wraps the panels in a SimplePage. The shared pageService from
 * the superclass supplies the routes for provider cells. The preferences field is the only state
 * this class adds, and it is assigned before initialize() runs.
 */
package ca.evtara.fiberemote.vod.fake;

import ca.evtara.fiberemote.core.watchlist.WatchListService;
import ca.evtara.fiberemote.epg.impl.fake.FakeArtworkListGenerator;
import ca.evtara.fiberemote.pages.PageService;
import ca.evtara.fiberemote.preferences.FonseApplicationPreferenceKeys;
import ca.evtara.fiberemote.preferences.FonseApplicationPreferences;
import ca.evtara.fiberemote.ui.dynamic.AssetCellImpl;
import ca.evtara.fiberemote.ui.dynamic.BannerPanelImpl;
import ca.evtara.fiberemote.ui.dynamic.BaseFlowPanelImpl;
import ca.evtara.fiberemote.ui.dynamic.Cell;
import ca.evtara.fiberemote.ui.dynamic.CellMarker;
import ca.evtara.fiberemote.ui.dynamic.FlowPanel;
import ca.evtara.fiberemote.ui.dynamic.HorizontalFlowPanel;
import ca.evtara.fiberemote.ui.dynamic.HorizontalFlowPanelImpl;
import ca.evtara.fiberemote.ui.dynamic.Page;
import ca.evtara.fiberemote.ui.dynamic.Panel;
import ca.evtara.fiberemote.ui.dynamic.PanelsPage;
import ca.evtara.fiberemote.ui.dynamic.VerticalFlowPanelImpl;
import ca.evtara.fiberemote.ui.dynamic.VodProviderCellImpl;
import ca.evtara.fiberemote.ui.dynamic.fake.FakeDynamicContent;
import ca.evtara.fiberemote.ui.dynamic.impl.EmptyWatchListPagePlaceholderImpl;
import ca.evtara.fiberemote.ui.dynamic.impl.GenericEmptyPagePlaceholderImpl;
import ca.evtara.fiberemote.ui.dynamic.impl.PagerAdapterFromList;
import ca.evtara.fiberemote.ui.dynamic.impl.SimplePage;
import ca.evtara.fiberemote.utils.PendingArrayList;
import ca.evtara.fiberemote.utils.PendingList;
import ca.evtara.fiberemote.vod.VodStore;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * Mock VodStore whose pages are rebuilt from the same fixed recipes, with no remote source
 * involved.
 */
public class FakeVodStore extends FakeDynamicContent implements VodStore
{
    /**
     * Read by getRootPages to decide whether the extra "All Types" page is added.
     */
    private final FonseApplicationPreferences applicationPreferences;

    public FakeVodStore(PageService pageService, FonseApplicationPreferences applicationPreferences, WatchListService watchListService)
    {
        super(pageService, watchListService);

        // Commons Lang Validate throws IllegalArgumentException on null, so a missing preferences
        // object fails here rather than later inside getRootPages.
        Validate.notNull(applicationPreferences);
        this.applicationPreferences = applicationPreferences;

        // Runs last, so that applicationPreferences is already non-null if initialize() leads to
        // getRootPages.
        initialize();
    }

    @Override
    protected PendingList<Page> getRootPages()
    {
        // Pages are added in display order: On Demand, Subscriptions, Family & Kids, the two
        // empty-state pages, then the optional page.
        PendingList<Page> pages = new PendingArrayList<Page>();
        pages.add(createPageOnDemand());
        pages.add(createPageSubscriptions());
        pages.add(createPageFamilyAndKids());
        pages.add(createPageEmptyWishList());
        pages.add(createGenericEmptyPage());

        // When the flag is false the list holds five pages, and when it is true it holds six, with
        // "All Types" last.
        if (applicationPreferences.getBoolean(FonseApplicationPreferenceKeys.MOCKDATA_VOD_ALL_TYPES_PAGE))
        {
            pages.add(createPageAllTypes());
        }
        return pages;
    }

    /**
     * Home page with four sticky, gray horizontal rows of decreasing item size, plus the watch
     * list panel added afterwards.
     */
    private Page createPageOnDemand()
    {
        List<Panel> panels = new ArrayList<Panel>();

        HorizontalFlowPanelImpl newReleasesPanel = new HorizontalFlowPanelImpl();
        newReleasesPanel.title = "New Releases";
        newReleasesPanel.headerStyle = HorizontalFlowPanel.HeaderStyle.STICKY;
        newReleasesPanel.background = HorizontalFlowPanel.Background.GRAY;
        newReleasesPanel.itemsSize = FlowPanel.ItemsSize.LARGE;
        // Each panel gets its own pager, and the local variable is reassigned for each row.
        // Without that, rows would share one cell list.
        PagerAdapterFromList<Cell> pager = PagerAdapterFromList.createEmpty();
        // The row mixes three providers in the order shown, with requested counts 3, 2 and 4.
        pager.addAll(createVodAssetsCellsForProvider(new FakeVodProvider.FakeVodProvider_MovieNetwork(), 3, false));
        pager.addAll(createVodAssetsCellsForProvider(new FakeVodProvider.FakeVodProvider_HBO(), 2, true));
        pager.addAll(createVodAssetsCellsForProvider(new FakeVodProvider.FakeVodProvider_CTV(), 4, true));
        newReleasesPanel.setCellsPager(pager);
        panels.add(newReleasesPanel);

        HorizontalFlowPanelImpl popularPanel = new HorizontalFlowPanelImpl();
        popularPanel.title = "Popular on Fibe";
        popularPanel.headerStyle = HorizontalFlowPanel.HeaderStyle.STICKY;
        popularPanel.background = HorizontalFlowPanel.Background.GRAY;
        popularPanel.itemsSize = FlowPanel.ItemsSize.MEDIUM;
        pager = PagerAdapterFromList.createEmpty();
        pager.addAll(createVodAssetsCellsForProvider(new FakeVodProvider.FakeVodProvider_CTV(), 3, false));
        pager.addAll(createVodAssetsCellsForProvider(new FakeVodProvider.FakeVodProvider_HBO(), 2, false));
        pager.addAll(createVodAssetsCellsForProvider(new FakeVodProvider.FakeVodProvider_MovieNetwork(), 3, false));
        popularPanel.setCellsPager(pager);
        panels.add(popularPanel);

        HorizontalFlowPanelImpl genrePanel = new HorizontalFlowPanelImpl();
        genrePanel.title = "Genres";
        genrePanel.headerStyle = HorizontalFlowPanel.HeaderStyle.STICKY;
        genrePanel.background = HorizontalFlowPanel.Background.GRAY;
        genrePanel.itemsSize = FlowPanel.ItemsSize.SMALL;
        pager = PagerAdapterFromList.createEmpty();
        // Unlike the asset rows, the genres row is filled from generateAllGenreCells rather than
        // from provider assets.
        pager.addAll(generateAllGenreCells());
        genrePanel.setCellsPager(pager);
        panels.add(genrePanel);

        HorizontalFlowPanelImpl funnyPanel = new HorizontalFlowPanelImpl();
        funnyPanel.title = "Funny Families";
        funnyPanel.headerStyle = HorizontalFlowPanel.HeaderStyle.STICKY;
        funnyPanel.background = HorizontalFlowPanel.Background.GRAY;
        funnyPanel.itemsSize = FlowPanel.ItemsSize.MEDIUM;
        pager = PagerAdapterFromList.createEmpty();
        // Movie cells that are not tied to a provider, with a requested count of 10.
        pager.addAll(createMovieVodAssetsCells(10, true));
        funnyPanel.setCellsPager(pager);
        panels.add(funnyPanel);

        // Created in a waiting-for-more-items state, with a generic placeholder that is shown when
        // the page has no content.
        SimplePage homePage = SimplePage.createSimplePageWaitingForMoreItems("On Demand", new GenericEmptyPagePlaceholderImpl(), null);
        // The fixed panels go in before buildWatchListPanel is called, so the watch list panel is
        // built on a page that already holds them.
        homePage.addPanels(panels, true);

        buildWatchListPanel(homePage);

        return homePage;
    }

    /**
     * One vertical panel listing eight provider cells, each linking to that provider's page.
     */
    private Page createPageSubscriptions()
    {
        VerticalFlowPanelImpl flowPanel = new VerticalFlowPanelImpl();
        flowPanel.itemsSize = FlowPanel.ItemsSize.MEDIUM;
        flowPanel.title = "On Demand Channels";

        ArrayList<Cell> cells = new ArrayList<Cell>();
        cells.add(createVodProviderCell(new FakeVodProvider.FakeVodProvider_CTV()));
        cells.add(createVodProviderCell(new FakeVodProvider.FakeVodProvider_HBO()));
        cells.add(createVodProviderCell(new FakeVodProvider.FakeVodProvider_MovieNetwork()));
        cells.add(createVodProviderCell(new FakeVodProvider.FakeVodProvider_KidsSuite()));
        cells.add(createVodProviderCell(new FakeVodProvider.FakeVodProvider_Yoopa()));
        cells.add(createVodProviderCell(new FakeVodProvider.FakeVodProvider_Nick()));
        cells.add(createVodProviderCell(new FakeVodProvider.FakeVodProvider_Disney()));
        cells.add(createVodProviderCell(new FakeVodProvider.FakeVodProvider_TeleToon()));

        // createWithList starts the pager from the prepared list, whereas the other builders start
        // empty and add cells afterwards.
        PagerAdapterFromList<Cell> pager = PagerAdapterFromList.createWithList(cells);
        flowPanel.setCellsPager(pager);

        List<Panel> panels = new ArrayList<Panel>();
        panels.add(flowPanel);

        return new SimplePage("Subscriptions", panels);
    }

    /**
     * Uses the same five providers, in the same order, that close the Subscriptions list.
     */
    private Page createPageFamilyAndKids()
    {
        VerticalFlowPanelImpl flowPanel = new VerticalFlowPanelImpl();
        flowPanel.itemsSize = FlowPanel.ItemsSize.MEDIUM;
        flowPanel.title = "Family & Kids";

        PagerAdapterFromList<Cell> pager = PagerAdapterFromList.createEmpty();
        pager.add(createVodProviderCell(new FakeVodProvider.FakeVodProvider_KidsSuite()));
        pager.add(createVodProviderCell(new FakeVodProvider.FakeVodProvider_Yoopa()));
        pager.add(createVodProviderCell(new FakeVodProvider.FakeVodProvider_Nick()));
        pager.add(createVodProviderCell(new FakeVodProvider.FakeVodProvider_Disney()));
        pager.add(createVodProviderCell(new FakeVodProvider.FakeVodProvider_TeleToon()));
        flowPanel.setCellsPager(pager);

        List<Panel> panels = new ArrayList<Panel>();
        panels.add(flowPanel);

        return new SimplePage("Family & Kids", panels);
    }

    private Page createPageEmptyWishList()
    {
        // The panels argument is null and the page relies entirely on the watch-list placeholder,
        // which makes it a fixed empty-state sample.
        SimplePage simplePage = new SimplePage("Empty WatchList", null, false, new EmptyWatchListPagePlaceholderImpl(), null);
        return simplePage;
    }

    private Page createGenericEmptyPage()
    {
        // Same shape as the empty watch list page, but with the generic placeholder.
        SimplePage simplePage = new SimplePage("Empty Page", null, false, new GenericEmptyPagePlaceholderImpl(), null);
        return simplePage;
    }

    /**
     * Layout sample page: a banner, then one horizontal and one vertical flow panel at each of the
     * three item sizes, then two panels with no cells.
     */
    private PanelsPage createPageAllTypes()
    {
        List<Panel> panels = new ArrayList<Panel>();

        FakeVodProvider fakeVodProvider = new FakeVodProvider.FakeVodProvider_MovieNetwork();
        // The banner takes its title and artworks from a single Movie Network provider instance.
        BannerPanelImpl bannerPanel = new BannerPanelImpl(fakeVodProvider.getName(), null);
        bannerPanel.artworks = fakeVodProvider.getArtworks();
        panels.add(bannerPanel);

        HorizontalFlowPanelImpl horizontalFlowPanel = new HorizontalFlowPanelImpl();
        horizontalFlowPanel.itemsSize = FlowPanel.ItemsSize.SMALL;
        PagerAdapterFromList<Cell> pager = PagerAdapterFromList.createEmpty();
        pager.addAll(createAllCellTypes(12));
        horizontalFlowPanel.setCellsPager(pager);
        horizontalFlowPanel.title = "HFlow - small";
        panels.add(horizontalFlowPanel);

        HorizontalFlowPanelImpl horizontalFlowPanel1 = new HorizontalFlowPanelImpl();
        horizontalFlowPanel1.itemsSize = FlowPanel.ItemsSize.MEDIUM;
        pager = PagerAdapterFromList.createEmpty();
        pager.addAll(createAllCellTypes(12));
        horizontalFlowPanel1.setCellsPager(pager);
        horizontalFlowPanel1.title = "HFlow - medium";
        panels.add(horizontalFlowPanel1);

        HorizontalFlowPanelImpl horizontalFlowPanel2 = new HorizontalFlowPanelImpl();
        horizontalFlowPanel2.itemsSize = FlowPanel.ItemsSize.LARGE;
        pager = PagerAdapterFromList.createEmpty();
        pager.addAll(createAllCellTypes(12));
        horizontalFlowPanel2.setCellsPager(pager);
        horizontalFlowPanel2.title = "HFlow - Large";
        panels.add(horizontalFlowPanel2);

        VerticalFlowPanelImpl verticalFlowPanelImpl = new VerticalFlowPanelImpl();
        verticalFlowPanelImpl.itemsSize = FlowPanel.ItemsSize.SMALL;
        pager = PagerAdapterFromList.createEmpty();
        pager.addAll(createAllCellTypes(12));
        verticalFlowPanelImpl.setCellsPager(pager);
        verticalFlowPanelImpl.title = "VFlow - Small";
        panels.add(verticalFlowPanelImpl);

        VerticalFlowPanelImpl verticalFlowPanelImpl1 = new VerticalFlowPanelImpl();
        verticalFlowPanelImpl1.itemsSize = FlowPanel.ItemsSize.MEDIUM;
        pager = PagerAdapterFromList.createEmpty();
        pager.addAll(createAllCellTypes(12));
        verticalFlowPanelImpl1.setCellsPager(pager);
        verticalFlowPanelImpl1.title = "VFlow - Medium";
        panels.add(verticalFlowPanelImpl1);

        VerticalFlowPanelImpl verticalFlowPanelImpl2 = new VerticalFlowPanelImpl();
        verticalFlowPanelImpl2.itemsSize = FlowPanel.ItemsSize.LARGE;
        pager = PagerAdapterFromList.createEmpty();
        pager.addAll(createAllCellTypes(12));
        verticalFlowPanelImpl2.setCellsPager(pager);
        verticalFlowPanelImpl2.title = "VFlow - Large";
        panels.add(verticalFlowPanelImpl2);

        HorizontalFlowPanelImpl horizontalFlowPanel3 = new HorizontalFlowPanelImpl();
        horizontalFlowPanel3.itemsSize = FlowPanel.ItemsSize.MEDIUM;
        pager = PagerAdapterFromList.createEmpty();
        // With a minimum of 0, the loop in createAllCellTypes never runs, so this pager stays
        // empty and shows how an empty horizontal row is displayed.
        pager.addAll(createAllCellTypes(0));
        horizontalFlowPanel3.setCellsPager(pager);
        horizontalFlowPanel3.title = "HFlow - Medium - empty";
        panels.add(horizontalFlowPanel3);

        VerticalFlowPanelImpl verticalFlowPanelImpl3 = new VerticalFlowPanelImpl();
        verticalFlowPanelImpl3.itemsSize = FlowPanel.ItemsSize.MEDIUM;
        pager = PagerAdapterFromList.createEmpty();
        // Gives the same empty case for a vertical panel.
        pager.addAll(createAllCellTypes(0));
        verticalFlowPanelImpl3.setCellsPager(pager);
        verticalFlowPanelImpl3.title = "VFlow - Medium - empty";
        panels.add(verticalFlowPanelImpl3);


        return new SimplePage("All Types", panels);
    }

    /**
     * Repeats a block of mixed cells until the list reaches at least minItemCount. The size is
     * checked only at the start of each pass, so the result can overshoot.
     */
    private List<? extends Cell> createAllCellTypes(int minItemCount)
    {
        ArrayList<Cell> cells = new ArrayList<Cell>();
        while (cells.size() < minItemCount)
        {
            FakeVodProvider.FakeVodProvider_HBO vodProvider = new FakeVodProvider.FakeVodProvider_HBO();
            // get(1) below needs this list to have at least two cells; a shorter list throws
            // IndexOutOfBoundsException.
            List<AssetCellImpl> vodAssetsCellsForProvider = createVodAssetsCellsForProvider(new FakeVodProvider.FakeVodProvider_HBO(), 2, true);
            cells.addAll(vodAssetsCellsForProvider);
            // Markers are set after addAll, but the same cell objects are in cells, so the marked
            // cells appear in the result. If the helper returns two cells, each pass adds four:
            // with a minimum of 12, passes end at sizes 4, 8 and 12, so three passes give exactly
            // 12.
            vodAssetsCellsForProvider.get(0).setMarker(CellMarker.NEW);
            vodAssetsCellsForProvider.get(1).setMarker(CellMarker.RENTAL);
            // Each pass also adds one Action genre cell and one HBO provider cell, giving one of
            // each cell type in every block.
            cells.add(createGenreCell("Action", FakeArtworkListGenerator.Genres.Action.generateArtworks()));
            cells.add(createVodProviderCell(vodProvider));
        }
        return cells;
    }

    /**
     * Builds the navigation route from the provider's id, sub-provider id and name. The subscribed
     * flag is copied into the cell.
     */
    private Cell createVodProviderCell(FakeVodProvider vodProvider)
    {
        String targetRoute = pageService.createVodProviderPageRoute(vodProvider.getId(), vodProvider.getSubProviderId(), vodProvider.getName());
        // getArtworks() is passed both as the third and as the last constructor argument.
        VodProviderCellImpl channelCell = new VodProviderCellImpl(vodProvider.getName(), targetRoute, vodProvider.getArtworks(), vodProvider.isSubscribed(), vodProvider.getArtworks());
        return channelCell;
    }

    /**
     * Changes the panel that is passed in and returns that same instance, so callers can chain the
     * call or ignore the result.
     */
    @Override
    public BaseFlowPanelImpl setupVodProviderPanel(BaseFlowPanelImpl flowPanelImpl, FakeVodProvider fakeVodProvider, int maxItemCount)
    {
        flowPanelImpl.title = fakeVodProvider.getName();
        PagerAdapterFromList<Cell> pager = PagerAdapterFromList.createEmpty();
        // maxItemCount is passed on as the requested count, and assets are requested with the flag
        // set to false.
        pager.addAll(createVodAssetsCellsForProvider(fakeVodProvider, maxItemCount, false));
        flowPanelImpl.setCellsPager(pager);
        return flowPanelImpl;
    }

    /**
     * The body is empty, so calls leave the pages that were already built unchanged.
     */
    @Override
    public void invalidateData()
    {
    }
}
