/*
 * Builds a home root from fixed, in-memory data: one page titled "Home" holding three horizontal
 * flow panels filled with fake VOD asset cells. The constructor hands the page and watch-list
 * services to the fake base class, then runs its setup. getRootPagesForSearchTerms wraps the page
 * from createPage1 in a pending list. invalidateData is empty, so nothing is refreshed here.
 */
package ca.evtara.fiberemote.core.home.fake;

import ca.evtara.fiberemote.core.home.HomeRoot;
import ca.evtara.fiberemote.core.pages.PageService;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;
import ca.evtara.fiberemote.core.ui.dynamic.FlowPanel;
import ca.evtara.fiberemote.core.ui.dynamic.HorizontalFlowPanel;
import ca.evtara.fiberemote.core.ui.dynamic.Page;
import ca.evtara.fiberemote.core.ui.dynamic.Panel;
import ca.evtara.fiberemote.core.ui.dynamic.PanelsPage;
import ca.evtara.fiberemote.core.ui.dynamic.fake.FakeDynamicContent;
import ca.evtara.fiberemote.core.ui.dynamic.impl.HorizontalFlowPanelImpl;
import ca.evtara.fiberemote.core.ui.dynamic.impl.PagerAdapterFromList;
import ca.evtara.fiberemote.core.ui.dynamic.impl.SimplePage;
import ca.evtara.fiberemote.core.utils.PendingArrayList;
import ca.evtara.fiberemote.core.utils.PendingList;
import ca.evtara.fiberemote.core.vod.fake.FakeVodProvider;
import ca.evtara.fiberemote.core.watchlist.WatchListService;

import java.util.ArrayList;
import java.util.List;

public class FakeHomeRoot extends FakeDynamicContent implements HomeRoot {

    public FakeHomeRoot(PageService pageService, WatchListService watchListService) {
        super(pageService, watchListService);
        // Called after super returns, so the services stored by the base constructor are in place
        // before setup runs.
        initialize();
    }

    @Override
    protected PendingList<Page> getRootPagesForSearchTerms() {
        // A new list and a new page are built on each call, so every call produces fresh panels
        // and cells rather than shared ones.
        PendingList<Page> pages = new PendingArrayList<>();
        pages.add(createPage1());
        return pages;
    }

    /**
     * Panels are added in display order: popular movies (8 large cells), watch list (8 mixed
     * cells) and subscription content (8 large CTV cells). Each panel id is copied from its title,
     * so the titles also act as the ids.
     */
    public PanelsPage createPage1() {
        List<Panel> panels = new ArrayList<>();
        {
            HorizontalFlowPanelImpl horizontalFlowPanel = new HorizontalFlowPanelImpl();
            horizontalFlowPanel.itemsSize = FlowPanel.ItemsSize.LARGE;
            horizontalFlowPanel.title = "Popular Movies on Fibe";
            horizontalFlowPanel.panelId = horizontalFlowPanel.title;
            horizontalFlowPanel.subTitle = "Enjoy one of these movies tonight!";
            horizontalFlowPanel.headerStyle = HorizontalFlowPanel.HeaderStyle.INLINE;
            // Wraps 8 movie cells built by the inherited helper; the boolean flag is false here,
            // while the other two panels pass true.
            PagerAdapterFromList<Cell> cellsPager = PagerAdapterFromList.createWithList(createMovieVodAssetsCells(8, false));
            horizontalFlowPanel.setCellsPager(cellsPager);
            horizontalFlowPanel.backgroundStyle = HorizontalFlowPanel.BackgroundStyle.HERO_BLUE_1;
            panels.add(horizontalFlowPanel);
        }
        {
            HorizontalFlowPanelImpl horizontalFlowPanel = new HorizontalFlowPanelImpl();
            horizontalFlowPanel.title = "Watch List";
            horizontalFlowPanel.panelId = horizontalFlowPanel.title;
            // Starts empty and appends three batches, so the cell order is 2 CTV, then 4 movies,
            // then 2 HBO, for 8 cells in total.
            PagerAdapterFromList<Cell> cellsPager = PagerAdapterFromList.createEmpty();
            cellsPager.addAll(createVodAssetsCellsForProvider(new FakeVodProvider.FakeVodProvider_CTV(), 2, true));
            cellsPager.addAll(createMovieVodAssetsCells(4, true));
            cellsPager.addAll(createVodAssetsCellsForProvider(new FakeVodProvider.FakeVodProvider_HBO(), 2, true));
            horizontalFlowPanel.setCellsPager(cellsPager);
            panels.add(horizontalFlowPanel);
        }
        {
            HorizontalFlowPanelImpl horizontalFlowPanel = new HorizontalFlowPanelImpl();
            horizontalFlowPanel.itemsSize = FlowPanel.ItemsSize.LARGE;
            horizontalFlowPanel.title = "Subscription On Demand";
            horizontalFlowPanel.panelId = horizontalFlowPanel.title;
            horizontalFlowPanel.subTitle = "Free to watch anytime, anywhere.";
            horizontalFlowPanel.headerStyle = HorizontalFlowPanel.HeaderStyle.INLINE;
            PagerAdapterFromList<Cell> cellsPager = PagerAdapterFromList.createWithList(createVodAssetsCellsForProvider(new FakeVodProvider.FakeVodProvider_CTV(), 8, true));
            horizontalFlowPanel.setCellsPager(cellsPager);
            horizontalFlowPanel.backgroundStyle = HorizontalFlowPanel.BackgroundStyle.HERO_BLUE_2;
            panels.add(horizontalFlowPanel);
        }
        return new SimplePage("Home", panels);
    }

    /**
     * Left empty because the page is built from fixed values and there is no fetched data to drop.
     */
    @Override
    public void invalidateData() {

    }

}
