/*
 * Builds a page holding a single vertical flow panel, titled with the page title and filled with
 * 32 fake asset cells of the fake Movie Network provider, built by a FakeDynamicContent wired to
 * the given page and watch-list services.
 */
package ca.evtara.fiberemote.core.vod.fake;

import ca.evtara.fiberemote.core.pages.PageService;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;
import ca.evtara.fiberemote.core.ui.dynamic.Panel;
import ca.evtara.fiberemote.core.ui.dynamic.fake.FakeDynamicContent;
import ca.evtara.fiberemote.core.ui.dynamic.impl.PagerAdapterFromList;
import ca.evtara.fiberemote.core.ui.dynamic.impl.SimplePage;
import ca.evtara.fiberemote.core.ui.dynamic.impl.VerticalFlowPanelImpl;
import ca.evtara.fiberemote.core.watchlist.WatchListService;

import java.util.Collections;
import java.util.List;

public class FakeCmsPanelPage extends SimplePage
{
    public FakeCmsPanelPage(String title, PageService pageService, WatchListService watchListService)
    {
        super(title, createPanels(title, pageService, watchListService));
    }

    /**
     * Static because it runs inside the super(...) call, before the instance exists.
     */
    private static List<Panel> createPanels(String title, PageService pageService, WatchListService watchListService)
    {
        VerticalFlowPanelImpl flowPanel = new VerticalFlowPanelImpl();
        flowPanel.title = title;
        // The panel id is the title itself, so two pages built with the same title carry panels
        // with the same id.
        flowPanel.panelId = flowPanel.title;

        FakeDynamicContent fakeDynamicContent = new FakeDynamicContent(pageService, watchListService);

        PagerAdapterFromList<Cell> pager = PagerAdapterFromList.createEmpty();
        pager.addAll(fakeDynamicContent.createVodAssetsCellsForProvider(new FakeVodProvider.FakeVodProvider_MovieNetwork(), 32, true));

        flowPanel.setCellsPager(pager);

        // The page always holds exactly this one panel.
        return Collections.<Panel>singletonList(flowPanel);
    }
}
