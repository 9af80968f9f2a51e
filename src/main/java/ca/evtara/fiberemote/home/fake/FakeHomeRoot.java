/*
 * Builds a fixed, fake home page for the dynamic UI out of generated VOD asset cells. The
 * constructor hands both services to FakeDynamicContent and then calls initialize(). getRootPages
 * returns a pending list holding one page built by createPage1. createPage1 assembles three
 * horizontal flow panels, each backed by a pager over a list of cells, into a SimplePage titled
 * "Home". invalidateData does nothing, so the panels built here stay as they are.
 */
package ca.evtara.fiberemote.home.fake;

import ca.evtara.fiberemote.core.watchlist.WatchListService;
import ca.evtara.fiberemote.home.HomeRoot;
import ca.evtara.fiberemote.pages.PageService;
import ca.evtara.fiberemote.ui.dynamic.Cell;
import ca.evtara.fiberemote.ui.dynamic.FlowPanel;
import ca.evtara.fiberemote.ui.dynamic.HorizontalFlowPanel;
import ca.evtara.fiberemote.ui.dynamic.HorizontalFlowPanelImpl;
import ca.evtara.fiberemote.ui.dynamic.Page;
import ca.evtara.fiberemote.ui.dynamic.Panel;
import ca.evtara.fiberemote.ui.dynamic.PanelsPage;
import ca.evtara.fiberemote.ui.dynamic.fake.FakeDynamicContent;
import ca.evtara.fiberemote.ui.dynamic.impl.PagerAdapterFromList;
import ca.evtara.fiberemote.ui.dynamic.impl.SimplePage;
import ca.evtara.fiberemote.utils.PendingArrayList;
import ca.evtara.fiberemote.utils.PendingList;
import ca.evtara.fiberemote.vod.fake.FakeVodProvider;

import java.util.ArrayList;
import java.util.List;

public class FakeHomeRoot extends FakeDynamicContent implements HomeRoot
{
    public FakeHomeRoot(PageService pageService, WatchListService watchListService)
    {
        super(pageService, watchListService);
        // Runs only after super(...) has returned, so the services passed to the superclass are
        // already set when initialization starts.
        initialize();
    }


    @Override
    protected PendingList<Page> getRootPages()
    {
        // Each call builds a new list with exactly one entry, so every call also builds a new home
        // page.
        PendingList<Page> pages = new PendingArrayList<Page>();
        pages.add(createPage1());
        return pages;
    }

    /**
     * Intentionally empty: calling it leaves the pages already built unchanged.
     */
    @Override
    public void invalidateData()
    {

    }

    // Home page
    public PanelsPage createPage1(){

        // Panels keep their insertion order in this list, which is the order passed to SimplePage.
        List<Panel> panels = new ArrayList<Panel>();

        // Popular Movies on Fibe Panel
        HorizontalFlowPanelImpl popularMoviesPanel = new HorizontalFlowPanelImpl();
        popularMoviesPanel.itemsSize = FlowPanel.ItemsSize.LARGE;
        popularMoviesPanel.title = "Popular Movies on Fibe";
        popularMoviesPanel.subTitle = "Enjoy one of these movies tonight!";
        popularMoviesPanel.headerStyle = HorizontalFlowPanel.HeaderStyle.INLINE;
        // createWithList wraps a ready-made list of 8 cells, while the Watch List panel below
        // starts from an empty pager and appends.
        PagerAdapterFromList<? extends Cell> pager = PagerAdapterFromList.createWithList(createMovieVodAssetsCells(8, false));
        popularMoviesPanel.setCellsPager(pager);
        popularMoviesPanel.background = HorizontalFlowPanel.Background.HERO_BLUE_1;

        panels.add(popularMoviesPanel);

        // WatchListPanel
        HorizontalFlowPanelImpl watchListPanel = new HorizontalFlowPanelImpl();
        watchListPanel.title = "Watch List";
        // Appended in order: 2 CTV cells, then 4 movie cells, then 2 HBO cells, giving 8 cells in
        // that order.
        PagerAdapterFromList<Cell> cellsPager = PagerAdapterFromList.createEmpty();
        cellsPager.addAll(createVodAssetsCellsForProvider(new FakeVodProvider.FakeVodProvider_CTV(), 2, true));
        cellsPager.addAll(createMovieVodAssetsCells(4, true));
        cellsPager.addAll(createVodAssetsCellsForProvider(new FakeVodProvider.FakeVodProvider_HBO(), 2, true));
        watchListPanel.setCellsPager(cellsPager);
        panels.add(watchListPanel);

        // CTV Subscription Panel
        HorizontalFlowPanelImpl subscriptionsPanel = new HorizontalFlowPanelImpl();
        subscriptionsPanel.itemsSize = FlowPanel.ItemsSize.LARGE;
        subscriptionsPanel.title = "Subscription On Demand";
        subscriptionsPanel.subTitle = "Free to watch anytime, anywhere.";
        subscriptionsPanel.headerStyle = HorizontalFlowPanel.HeaderStyle.INLINE;
        // Reassigning the local variable does not touch the first panel, which keeps the pager
        // object it was given at the earlier setCellsPager call.
        pager = PagerAdapterFromList.createWithList(createVodAssetsCellsForProvider(new FakeVodProvider.FakeVodProvider_CTV(), 8, true));
        subscriptionsPanel.setCellsPager(pager);
        subscriptionsPanel.background = HorizontalFlowPanel.Background.HERO_BLUE_2;
        panels.add(subscriptionsPanel);

        // Create the page with the panels
        return new SimplePage("Home", panels);
    }

}
