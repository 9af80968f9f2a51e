/*
 * Builds a fixed, in-memory VOD store for the dynamic page UI on top of FakeDynamicContent, which
 * supplies the asset, genre and watch-list helpers and the navigationService used here.
 * getRootPagesForSearchTerms assembles the root pages in display order: an On Demand home page of
 * horizontal rows, two provider-list pages, and two pages with no panels that show only their
 * placeholders. A sixth "All Types" page, which shows every flow layout and item size, is added
 * only when an application preference is on. Provider cells built here open a provider page route
 * when run, and setupVodProviderPanel fills a panel the caller supplies with one provider's
 * assets.
 */
package ca.evtara.fiberemote.core.vod.fake;

import ca.evtara.fiberemote.core.epg.impl.fake.FakeArtworkListGenerator;
import ca.evtara.fiberemote.core.pages.PageService;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.FonseApplicationPreferenceKeys;
import ca.evtara.fiberemote.core.route.NavigateToRouteExecutableCallbackFactory;
import ca.evtara.fiberemote.core.route.Route;
import ca.evtara.fiberemote.core.route.RouteUtil;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;
import ca.evtara.fiberemote.core.ui.dynamic.FlowPanel;
import ca.evtara.fiberemote.core.ui.dynamic.HorizontalFlowPanel;
import ca.evtara.fiberemote.core.ui.dynamic.Page;
import ca.evtara.fiberemote.core.ui.dynamic.Panel;
import ca.evtara.fiberemote.core.ui.dynamic.PanelsPage;
import ca.evtara.fiberemote.core.ui.dynamic.fake.FakeDynamicContent;
import ca.evtara.fiberemote.core.ui.dynamic.impl.BannerPanelImpl;
import ca.evtara.fiberemote.core.ui.dynamic.impl.BaseFlowPanelImpl;
import ca.evtara.fiberemote.core.ui.dynamic.impl.GenericEmptyPagePlaceholder;
import ca.evtara.fiberemote.core.ui.dynamic.impl.HorizontalFlowPanelImpl;
import ca.evtara.fiberemote.core.ui.dynamic.impl.PagerAdapterFromList;
import ca.evtara.fiberemote.core.ui.dynamic.impl.SimplePage;
import ca.evtara.fiberemote.core.ui.dynamic.impl.VerticalFlowPanelImpl;
import ca.evtara.fiberemote.core.ui.dynamic.impl.VodStoreMyListEmptyPagePlaceholder;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.vod.VodProviderBannerItem;
import ca.evtara.fiberemote.core.utils.PendingArrayList;
import ca.evtara.fiberemote.core.utils.PendingList;
import ca.evtara.fiberemote.core.vod.VodStore;
import ca.evtara.fiberemote.core.watchlist.WatchListService;

import com.dralanor.scratch.core.Validate;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the VodStore, so callers get its root pages and its provider-panel setup, while building
 * content and watch-list handling come from the fake base class.
 */
public class FakeVodStore extends FakeDynamicContent implements VodStore {

    /**
     * Read every time the root pages are built, so a change to the all-types preference shows up
     * on the next build without recreating the store.
     */
    private final ApplicationPreferences applicationPreferences;

    /**
     * Order matters: super() runs first, the preferences are checked with Validate.notNull and
     * stored, and initialize() runs last, so anything it reaches through the overridden page
     * builder already sees the field set.
     */
    public FakeVodStore(final PageService pageService, final ApplicationPreferences applicationPreferences,
                        final WatchListService watchListService) {
        super(pageService, watchListService);
        Validate.notNull(applicationPreferences);
        this.applicationPreferences = applicationPreferences;
        initialize();
    }

    @Override
    protected PendingList<Page> getRootPagesForSearchTerms() {
        PendingList<Page> pages = new PendingArrayList<>();
        pages.add(createPageOnDemand());
        pages.add(createPageSubscriptions());
        pages.add(createPageFamilyAndKids());
        pages.add(createPageEmptyWishList());
        pages.add(createGenericEmptyPage());

        // The preference is read at build time rather than cached, which is why the field is kept
        // and not a boolean snapshot.
        if (applicationPreferences.getBoolean(FonseApplicationPreferenceKeys.MOCKDATA_VOD_ALL_TYPES_PAGE)) {
            pages.add(createPageAllTypes());
        }
        return pages;
    }

    /**
     * Builds four sticky-header, gray-background horizontal rows, each with a different item size
     * or content mix, then appends the watch-list panel after them.
     */
    private Page createPageOnDemand() {
        List<Panel> panels = new ArrayList<>();

        {
            HorizontalFlowPanelImpl newReleasesPanel = new HorizontalFlowPanelImpl();
            newReleasesPanel.title = "New Releases";
            // Each panel's id is copied from its title, so these ids stay unique only while the
            // titles on the page differ.
            newReleasesPanel.panelId = newReleasesPanel.title;
            newReleasesPanel.headerStyle = HorizontalFlowPanel.HeaderStyle.STICKY;
            newReleasesPanel.backgroundStyle = HorizontalFlowPanel.BackgroundStyle.GRAY;
            newReleasesPanel.itemsSize = FlowPanel.ItemsSize.LARGE;
            // The pager starts empty and the three addAll calls append in order, so the row shows
            // MovieNetwork assets first, then HBO, then CTV, with 3, 2 and 4 assets requested in
            // turn.
            PagerAdapterFromList<Cell> pager = PagerAdapterFromList.createEmpty();
            pager.addAll(createVodAssetsCellsForProvider(new FakeVodProvider.FakeVodProvider_MovieNetwork(), 3, false));
            pager.addAll(createVodAssetsCellsForProvider(new FakeVodProvider.FakeVodProvider_HBO(), 2, true));
            pager.addAll(createVodAssetsCellsForProvider(new FakeVodProvider.FakeVodProvider_CTV(), 4, true));
            newReleasesPanel.setCellsPager(pager);
            panels.add(newReleasesPanel);
        }
        {
            HorizontalFlowPanelImpl popularPanel = new HorizontalFlowPanelImpl();
            // The same three providers appear again in a different order and with different
            // counts, and the boolean argument is false for all three.
            popularPanel.title = "Popular on Fibe";
            popularPanel.panelId = popularPanel.title;
            popularPanel.headerStyle = HorizontalFlowPanel.HeaderStyle.STICKY;
            popularPanel.backgroundStyle = HorizontalFlowPanel.BackgroundStyle.GRAY;
            popularPanel.itemsSize = FlowPanel.ItemsSize.MEDIUM;
            PagerAdapterFromList<Cell> pager = PagerAdapterFromList.createEmpty();
            pager.addAll(createVodAssetsCellsForProvider(new FakeVodProvider.FakeVodProvider_CTV(), 3, false));
            pager.addAll(createVodAssetsCellsForProvider(new FakeVodProvider.FakeVodProvider_HBO(), 2, false));
            pager.addAll(createVodAssetsCellsForProvider(new FakeVodProvider.FakeVodProvider_MovieNetwork(), 3, false));
            popularPanel.setCellsPager(pager);
            panels.add(popularPanel);
        }
        {
            HorizontalFlowPanelImpl genrePanel = new HorizontalFlowPanelImpl();
            genrePanel.title = "Genres";
            genrePanel.panelId = genrePanel.title;
            genrePanel.headerStyle = HorizontalFlowPanel.HeaderStyle.STICKY;
            genrePanel.backgroundStyle = HorizontalFlowPanel.BackgroundStyle.GRAY;
            genrePanel.itemsSize = FlowPanel.ItemsSize.SMALL;
            PagerAdapterFromList<Cell> pager = PagerAdapterFromList.createEmpty();
            // The genre row takes whatever generateAllGenreCells returns in full, so its length
            // follows that helper and not a count set here.
            pager.addAll(generateAllGenreCells());
            genrePanel.setCellsPager(pager);
            panels.add(genrePanel);
        }
        {
            HorizontalFlowPanelImpl funnyPanel = new HorizontalFlowPanelImpl();
            funnyPanel.title = "Funny Families";
            funnyPanel.panelId = funnyPanel.title;
            funnyPanel.headerStyle = HorizontalFlowPanel.HeaderStyle.STICKY;
            funnyPanel.backgroundStyle = HorizontalFlowPanel.BackgroundStyle.GRAY;
            funnyPanel.itemsSize = FlowPanel.ItemsSize.MEDIUM;
            PagerAdapterFromList<Cell> pager = PagerAdapterFromList.createEmpty();
            // This row uses movie assets that are not tied to any provider, ten of them with the
            // flag set to true.
            pager.addAll(createMovieVodAssetsCells(10, true));
            funnyPanel.setCellsPager(pager);
            panels.add(funnyPanel);
        }

        // The page is built as waiting for more items and given the generic placeholder, and the
        // rows are then added in one addPanels call.
        SimplePage homePage = SimplePage.createSimplePageWaitingForMoreItems("On Demand", new GenericEmptyPagePlaceholder(), null);
        homePage.addPanels(panels, true);

        // add my list panel at the bottom.
        buildWatchListPanel(homePage);

        return homePage;
    }

    /**
     * Lists eight provider banners in one vertical panel. The pager is created directly from the
     * finished list, while the Family & Kids page below fills an empty pager one cell at a time.
     */
    private Page createPageSubscriptions() {
        VerticalFlowPanelImpl flowPanel = new VerticalFlowPanelImpl();
        flowPanel.itemsSize = FlowPanel.ItemsSize.MEDIUM;
        flowPanel.title = "On Demand Channels";
        flowPanel.panelId = flowPanel.title;
        ArrayList<Cell> cells = new ArrayList<>();
        cells.add(createVodProviderCell(new FakeVodProvider.FakeVodProvider_CTV()));
        cells.add(createVodProviderCell(new FakeVodProvider.FakeVodProvider_HBO()));
        cells.add(createVodProviderCell(new FakeVodProvider.FakeVodProvider_MovieNetwork()));
        cells.add(createVodProviderCell(new FakeVodProvider.FakeVodProvider_KidsSuite()));
        cells.add(createVodProviderCell(new FakeVodProvider.FakeVodProvider_Yoopa()));
        cells.add(createVodProviderCell(new FakeVodProvider.FakeVodProvider_Nick()));
        cells.add(createVodProviderCell(new FakeVodProvider.FakeVodProvider_Disney()));
        cells.add(createVodProviderCell(new FakeVodProvider.FakeVodProvider_TeleToon()));
        PagerAdapterFromList<Cell> pager = PagerAdapterFromList.createWithList(cells);
        flowPanel.setCellsPager(pager);
        List<Panel> panels = new ArrayList<>();
        panels.add(flowPanel);
        return new SimplePage("Subscriptions", panels);
    }

    /**
     * Holds the five children's providers that also appear at the end of the Subscriptions list,
     * each built again as a new cell and provider object.
     */
    private Page createPageFamilyAndKids() {
        VerticalFlowPanelImpl flowPanel = new VerticalFlowPanelImpl();
        flowPanel.itemsSize = FlowPanel.ItemsSize.MEDIUM;
        flowPanel.title = "Family & Kids";
        flowPanel.panelId = flowPanel.title;
        PagerAdapterFromList<Cell> pager = PagerAdapterFromList.createEmpty();
        pager.add(createVodProviderCell(new FakeVodProvider.FakeVodProvider_KidsSuite()));
        pager.add(createVodProviderCell(new FakeVodProvider.FakeVodProvider_Yoopa()));
        pager.add(createVodProviderCell(new FakeVodProvider.FakeVodProvider_Nick()));
        pager.add(createVodProviderCell(new FakeVodProvider.FakeVodProvider_Disney()));
        pager.add(createVodProviderCell(new FakeVodProvider.FakeVodProvider_TeleToon()));
        flowPanel.setCellsPager(pager);
        List<Panel> panels = new ArrayList<>();
        panels.add(flowPanel);
        return new SimplePage("Family & Kids", panels);
    }


    /**
     * Passes null panels and false, so the page can only show its my-list placeholder, which makes
     * this page a way to see the empty watch-list screen.
     */
    private Page createPageEmptyWishList() {
        return new SimplePage("Empty List", null, false, new VodStoreMyListEmptyPagePlaceholder(), null);
    }

    /**
     * Same shape as the empty list page but with the generic placeholder, so both empty states can
     * be seen side by side.
     */
    private Page createGenericEmptyPage() {
        return new SimplePage("Empty Page", null, false, new GenericEmptyPagePlaceholder(), null);
    }


    /**
     * Produces nine panels: a MovieNetwork banner, horizontal rows in small, medium and large,
     * vertical panels in the same three sizes, and one horizontal and one vertical medium panel
     * with no cells.
     */
    private PanelsPage createPageAllTypes() {
        List<Panel> panels = new ArrayList<>();
        FakeVodProvider fakeVodProvider = new FakeVodProvider.FakeVodProvider_MovieNetwork();
        // The banner takes its title and artwork from the provider, and its second constructor
        // argument is null.
        BannerPanelImpl bannerPanel = new BannerPanelImpl(fakeVodProvider.getName(), null);
        bannerPanel.artworks = fakeVodProvider.getArtworks();
        panels.add(bannerPanel);
        {
            HorizontalFlowPanelImpl horizontalFlowPanel = new HorizontalFlowPanelImpl();
            horizontalFlowPanel.itemsSize = FlowPanel.ItemsSize.SMALL;
            PagerAdapterFromList<Cell> pager = PagerAdapterFromList.createEmpty();
            // Each sized panel asks for at least 12 mixed cells, so every size is shown with the
            // same kinds of cell side by side.
            pager.addAll(createAllCellTypes(12));
            horizontalFlowPanel.setCellsPager(pager);
            horizontalFlowPanel.title = "HFlow - small";
            horizontalFlowPanel.panelId = horizontalFlowPanel.title;
            panels.add(horizontalFlowPanel);
        }
        {
            HorizontalFlowPanelImpl horizontalFlowPanel = new HorizontalFlowPanelImpl();
            horizontalFlowPanel.itemsSize = FlowPanel.ItemsSize.MEDIUM;
            PagerAdapterFromList<Cell> pager = PagerAdapterFromList.createEmpty();
            pager.addAll(createAllCellTypes(12));
            horizontalFlowPanel.setCellsPager(pager);
            horizontalFlowPanel.title = "HFlow - medium";
            horizontalFlowPanel.panelId = horizontalFlowPanel.title;
            panels.add(horizontalFlowPanel);
        }
        {
            HorizontalFlowPanelImpl horizontalFlowPanel = new HorizontalFlowPanelImpl();
            horizontalFlowPanel.itemsSize = FlowPanel.ItemsSize.LARGE;
            PagerAdapterFromList<Cell> pager = PagerAdapterFromList.createEmpty();
            pager.addAll(createAllCellTypes(12));
            horizontalFlowPanel.setCellsPager(pager);
            horizontalFlowPanel.title = "HFlow - Large";
            horizontalFlowPanel.panelId = horizontalFlowPanel.title;
            panels.add(horizontalFlowPanel);
        }

        {
            VerticalFlowPanelImpl verticalFlowPanel = new VerticalFlowPanelImpl();
            verticalFlowPanel.itemsSize = FlowPanel.ItemsSize.SMALL;
            PagerAdapterFromList<Cell> pager = PagerAdapterFromList.createEmpty();
            pager.addAll(createAllCellTypes(12));
            verticalFlowPanel.setCellsPager(pager);
            verticalFlowPanel.title = "VFlow - Small";
            verticalFlowPanel.panelId = verticalFlowPanel.title;
            panels.add(verticalFlowPanel);
        }
        {
            VerticalFlowPanelImpl verticalFlowPanel = new VerticalFlowPanelImpl();
            verticalFlowPanel.itemsSize = FlowPanel.ItemsSize.MEDIUM;
            PagerAdapterFromList<Cell> pager = PagerAdapterFromList.createEmpty();
            pager.addAll(createAllCellTypes(12));
            verticalFlowPanel.setCellsPager(pager);
            verticalFlowPanel.title = "VFlow - Medium";
            verticalFlowPanel.panelId = verticalFlowPanel.title;
            panels.add(verticalFlowPanel);
        }
        {
            VerticalFlowPanelImpl verticalFlowPanel = new VerticalFlowPanelImpl();
            verticalFlowPanel.itemsSize = FlowPanel.ItemsSize.LARGE;
            PagerAdapterFromList<Cell> pager = PagerAdapterFromList.createEmpty();
            pager.addAll(createAllCellTypes(12));
            verticalFlowPanel.setCellsPager(pager);
            verticalFlowPanel.title = "VFlow - Large";
            verticalFlowPanel.panelId = verticalFlowPanel.title;
            panels.add(verticalFlowPanel);
        }

        {
            HorizontalFlowPanelImpl horizontalFlowPanel = new HorizontalFlowPanelImpl();
            horizontalFlowPanel.itemsSize = FlowPanel.ItemsSize.MEDIUM;
            PagerAdapterFromList<Cell> pager = PagerAdapterFromList.createEmpty();
            // With a minimum of 0 the fill loop never runs, so this pager gets an empty list and
            // the panel shows its empty state.
            pager.addAll(createAllCellTypes(0));
            horizontalFlowPanel.setCellsPager(pager);
            horizontalFlowPanel.title = "HFlow - Medium - empty";
            horizontalFlowPanel.panelId = horizontalFlowPanel.title;
            panels.add(horizontalFlowPanel);
        }

        {
            VerticalFlowPanelImpl verticalFlowPanel = new VerticalFlowPanelImpl();
            verticalFlowPanel.itemsSize = FlowPanel.ItemsSize.MEDIUM;
            PagerAdapterFromList<Cell> pager = PagerAdapterFromList.createEmpty();
            pager.addAll(createAllCellTypes(0));
            verticalFlowPanel.setCellsPager(pager);
            verticalFlowPanel.title = "VFlow - Medium - empty";
            verticalFlowPanel.panelId = verticalFlowPanel.title;
            panels.add(verticalFlowPanel);
        }

        return new SimplePage("All Types", panels);
    }

    /**
     * Adds batches until the list holds at least minItemCount cells, so the result can go past the
     * minimum. Each pass adds the HBO asset cells, one Action genre cell and one HBO provider
     * cell. If the asset helper returns 2 cells, each pass adds 4 and a minimum of 12 is reached
     * exactly after 3 passes. If it returned none, each pass would still add 2, so the loop always
     * ends, here after 6 passes.
     */
    private List<? extends Cell> createAllCellTypes(final int minItemCount) {
        ArrayList<Cell> cells = new ArrayList<>();
        while (cells.size() < minItemCount) {
            // This provider object is used only for the banner cell at the end of the pass, and a
            // separate HBO instance is passed to the asset helper.
            FakeVodProvider.FakeVodProvider_HBO vodProvider = new FakeVodProvider.FakeVodProvider_HBO();
            List<Cell> vodAssetsCellsForProvider = createVodAssetsCellsForProvider(new FakeVodProvider.FakeVodProvider_HBO(), 2, true);
            cells.addAll(vodAssetsCellsForProvider);

            cells.add(createGenreCell("Action", FakeArtworkListGenerator.Genres.Action.generateArtworks()));

            cells.add(createVodProviderCell(vodProvider));
        }
        return cells;
    }

    private Cell createVodProviderCell(FakeVodProvider vodProvider) {
        // The route string is built from the provider's id, sub-provider id and name, then wrapped
        // in a Route. The inherited navigationService is captured in the executable, so it must be
        // set before any provider cell is built.
        String targetRoute = RouteUtil.createVodProviderPageRoute(vodProvider.getId(),
                vodProvider.getSubProviderId(), vodProvider.getName());
        // A provider banner, as the CMS's provider links give, that opens the provider's page.
        return new VodProviderBannerItem(vodProvider.getName(), vodProvider.getArtworks(), vodProvider.isSubscribed(),
                new NavigateToRouteExecutableCallbackFactory.NavigateToRouteExecutable(navigationService, new Route(targetRoute)));
    }

    /**
     * Sets the panel's title to the provider name and replaces its pager with a new one holding
     * that provider's assets, with maxItemCount passed through and the flag set to false. It
     * returns the same panel it was given. It does not touch panelId, item size or styles, so the
     * caller sets those.
     */
    @Override
    public BaseFlowPanelImpl setupVodProviderPanel(final BaseFlowPanelImpl flowPanelImpl,
                                                   final FakeVodProvider fakeVodProvider, final int maxItemCount) {
        flowPanelImpl.title = fakeVodProvider.getName();
        PagerAdapterFromList<Cell> pager = PagerAdapterFromList.createEmpty();
        pager.addAll(createVodAssetsCellsForProvider(fakeVodProvider, maxItemCount, false));
        flowPanelImpl.setCellsPager(pager);
        return flowPanelImpl;
    }

    /**
     * Does nothing: this class keeps no data of its own except the preferences reference, so there
     * is nothing here to clear.
     */
    @Override
    public void invalidateData() {
    }
}
