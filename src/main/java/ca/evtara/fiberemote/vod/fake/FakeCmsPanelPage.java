/*
 * Builds a fake CMS page with a single vertical flow panel, titled with the page name and filled
 * with 32 fake VOD asset cells for the fake movie-network provider.
 */
package ca.evtara.fiberemote.vod.fake;

import ca.evtara.fiberemote.core.watchlist.WatchListService;
import ca.evtara.fiberemote.pages.PageService;
import ca.evtara.fiberemote.ui.dynamic.Cell;
import ca.evtara.fiberemote.ui.dynamic.Panel;
import ca.evtara.fiberemote.ui.dynamic.VerticalFlowPanelImpl;
import ca.evtara.fiberemote.ui.dynamic.fake.FakeDynamicContent;
import ca.evtara.fiberemote.ui.dynamic.impl.PagerAdapterFromList;
import ca.evtara.fiberemote.ui.dynamic.impl.SimplePage;

import java.util.Collections;
import java.util.List;

public class FakeCmsPanelPage extends SimplePage
{
    public FakeCmsPanelPage(String pageName, PageService pageService, WatchListService watchListService)
    {
        super(pageName, createPanels(pageName, pageService, watchListService));
    }

    /**
     * Static because it runs inside the super(...) argument, before the instance exists.
     */
    private static List<Panel> createPanels(String pageName, PageService pageService, WatchListService watchListService)
    {
        VerticalFlowPanelImpl verticalFlowPanel = new VerticalFlowPanelImpl();
        verticalFlowPanel.title = pageName;

        FakeDynamicContent fakeDynamicContent = new FakeDynamicContent(pageService, watchListService);
        // Starts empty and receives all of the generated cells in one addAll before it is attached
        // to the panel.
        final PagerAdapterFromList<Cell> cellsPager = PagerAdapterFromList.<Cell>createEmpty();
        cellsPager.addAll(fakeDynamicContent.createVodAssetsCellsForProvider(new FakeVodProvider.FakeVodProvider_MovieNetwork(), 32, true));
        verticalFlowPanel.setCellsPager(cellsPager);

        // The cast to Panel makes the singleton list a List<Panel>, the type this method returns.
        return Collections.singletonList((Panel) verticalFlowPanel);
    }
}
