/*
 * Builds two demo pages of banner-cell panels from local fake data: one lays its panels out
 * horizontally, the other vertically. A factory object picks the orientation, and the same
 * panel-building steps run for each. Titles are numbered from the size of the panel list, so each
 * panel is appended only after it is titled.
 */
package ca.evtara.fiberemote.core.ui.dynamic.item.impl.fake;

import ca.evtara.fiberemote.core.card.impl.VodProviderCellArtworkManager;
import ca.evtara.fiberemote.core.ui.dynamic.FlowPanel;
import ca.evtara.fiberemote.core.ui.dynamic.Page;
import ca.evtara.fiberemote.core.ui.dynamic.Panel;
import ca.evtara.fiberemote.core.ui.dynamic.impl.BaseFlowPanelImpl;
import ca.evtara.fiberemote.core.ui.dynamic.impl.HorizontalFlowPanelImpl;
import ca.evtara.fiberemote.core.ui.dynamic.impl.PagerAdapterFromList;
import ca.evtara.fiberemote.core.ui.dynamic.impl.SimplePage;
import ca.evtara.fiberemote.core.ui.dynamic.impl.VerticalFlowPanelImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * This class serve to diplay all layouts for banner cell with manipulation of local data.
 * 
 */
public class DynamicContentPageGenerator_FakeBannerItem
{
    /**
     * Each page gets its own call to generatePanels, so the two pages share no panel objects. The
     * horizontal page comes first in the returned fixed-size list.
     */
    public List<Page> generatePageWithAllCellTypes()
    {
        Page hFlowPage = new SimplePage("BannerItem - HFlow Test Page", generatePanels(new HFlowPanelFactory()));
        Page vFlowPage = new SimplePage("BannerItem - VFlow Test Page", generatePanels(new VFlowPanelFactory()));

        return Arrays.asList(hFlowPage, vFlowPage);
    }

    /**
     * Lets the panel-building code stay unaware of orientation; each subclass supplies only the
     * concrete panel type.
     */
    private abstract class FlowPanelFactory
    {
        abstract BaseFlowPanelImpl createFlowPanel();
    }

    private List<Panel> generatePanels(FlowPanelFactory flowPanelFactory)
    {
        ArrayList<Panel> allPanels = new ArrayList<Panel>();

        // ===> 1 Artworks
        createTest_Artworks(flowPanelFactory, allPanels);

        return allPanels;
    }

    /**
     * The number is the panel's 1-based position once appended, e.g. an empty list gives
     * "(1)ContentItems: test artworks". The panel ID is set to the same text.
     */
    private BaseFlowPanelImpl createPanelWithIndexedTitle(FlowPanelFactory flowPanelFactory, List<Panel> panelList, String panelTitle)
    {
        BaseFlowPanelImpl panel = flowPanelFactory.createFlowPanel();
        panel.title = "(" + (panelList.size() + 1) + ")" + panelTitle;
        panel.panelId = panel.title;
        return panel;
    }

    private void createTest_Artworks(FlowPanelFactory flowPanelFactory, List<Panel> panelList)
    {
        BaseFlowPanelImpl panel = createPanelWithIndexedTitle(flowPanelFactory, panelList, "ContentItems: test artworks");
        panel.panelId = panel.title;

        // Four items cover every pairing of a present or null artwork list with both values of the
        // boolean flag.
        final List<FakeBannerItem> allDynamicItems = new ArrayList<FakeBannerItem>();

        allDynamicItems.add(new FakeBannerItem().withArtworks(new VodProviderCellArtworkManager(FakeItemsArtworks.bannerArtworkList, true)));
        allDynamicItems.add(new FakeBannerItem().withArtworks(new VodProviderCellArtworkManager(FakeItemsArtworks.bannerArtworkList, false)));
        allDynamicItems.add(new FakeBannerItem().withArtworks(new VodProviderCellArtworkManager(null, true)));
        allDynamicItems.add(new FakeBannerItem().withArtworks(new VodProviderCellArtworkManager(null, false)));

        // The list is wrapped unmodifiable before it is handed to the pager.
        panel.setCellsPager(new PagerAdapterFromList<>(Collections.unmodifiableList(allDynamicItems), 10));
        panelList.add(panel);
    }


    /**
     * Marks its panels as banner items, as VFlowPanelFactory does; the two differ only in the
     * panel class.
     */
    private class HFlowPanelFactory extends FlowPanelFactory
    {
        @Override
        BaseFlowPanelImpl createFlowPanel()
        {
            BaseFlowPanelImpl flowPanel = new HorizontalFlowPanelImpl();
            flowPanel.setItemType(FlowPanel.ItemType.BANNER_ITEM);
            return flowPanel;
        }
    }

    private class VFlowPanelFactory extends FlowPanelFactory
    {
        @Override
        BaseFlowPanelImpl createFlowPanel()
        {
            BaseFlowPanelImpl flowPanel = new VerticalFlowPanelImpl();
            flowPanel.setItemType(FlowPanel.ItemType.BANNER_ITEM);
            return flowPanel;
        }
    }


}
