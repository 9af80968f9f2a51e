/*
 * Builds two test pages of action-item panels, one using horizontal and one using vertical flow
 * panels, to exercise text wrapping, image fallbacks and a show-more style cell. The same three
 * panel builders run for each page, and the factory decides only the panel class. Each builder
 * numbers its title from the list's current size, so their call order fixes the (1) to (3)
 * prefixes. Every panel receives a pager over a read-only list of newly built FakeActionItem
 * objects.
 */
package ca.evtara.fiberemote.core.ui.dynamic.item.impl.fake;

import ca.evtara.fiberemote.core.ui.dynamic.FlowPanel;
import ca.evtara.fiberemote.core.ui.dynamic.Page;
import ca.evtara.fiberemote.core.ui.dynamic.Panel;
import ca.evtara.fiberemote.core.ui.dynamic.impl.BaseFlowPanelImpl;
import ca.evtara.fiberemote.core.ui.dynamic.impl.HorizontalFlowPanelImpl;
import ca.evtara.fiberemote.core.ui.dynamic.impl.PagerAdapterFromList;
import ca.evtara.fiberemote.core.ui.dynamic.impl.SimplePage;
import ca.evtara.fiberemote.core.ui.dynamic.impl.VerticalFlowPanelImpl;
import ca.evtara.fiberemote.core.ui.dynamic.item.ApplicationResource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DynamicContentPageGenerator_FakeActionItem
{

    public List<Page> generatePageWithAllCellTypes()
    {
        Page hFlowPage = new SimplePage("ActionItem - HFlow Test Page", generatePanels(new HFlowPanelFactory()));
        Page vFlowPage = new SimplePage("ActionItem - VFlow Test Page", generatePanels(new VFlowPanelFactory()));
        return Arrays.asList(hFlowPage, vFlowPage);
    }

    /**
     * A new list per call keeps the two pages from sharing panels or items.
     */
    private List<Panel> generatePanels(FlowPanelFactory flowPanelFactory)
    {
        ArrayList<Panel> allPanels = new ArrayList<Panel>();
        createTest_LinesOfTextWithImage(flowPanelFactory, allPanels);
        createTest_Image(flowPanelFactory, allPanels);
        createTest_ShowMoreCellsLooklike(flowPanelFactory, allPanels);
        return allPanels;
    }

    private BaseFlowPanelImpl createPanelWithIndexedTitle(FlowPanelFactory flowPanelFactory, List<Panel> panelList, String panelTitle)
    {
        BaseFlowPanelImpl panel = flowPanelFactory.createFlowPanel();
        // For the first builder the list is empty, giving "(1)ActionItems: test lines of text with
        // image".
        panel.title = "(" + (panelList.size() + 1) + ")" + panelTitle;
        panel.panelId = panel.title;
        return panel;
    }

    /**
     * The five items run from one word to a long sentence, covering single-line text and the WRAP2
     * and WRAP3 cases named in their own text.
     */
    private void createTest_LinesOfTextWithImage(FlowPanelFactory flowPanelFactory, List<Panel> panelList)
    {
        BaseFlowPanelImpl panel = createPanelWithIndexedTitle(flowPanelFactory, panelList, "ActionItems: test lines of text with image");
        List<FakeActionItem> allDynamicItems = new ArrayList<FakeActionItem>();
        allDynamicItems.add(new FakeActionItem().withText("title style (TITLE)"));
        allDynamicItems.add(new FakeActionItem().withText("short"));
        allDynamicItems.add(new FakeActionItem().withText("long text value"));
        allDynamicItems.add(new FakeActionItem().withText("longer text value to validate wrapping_WRAP2"));
        allDynamicItems.add(new FakeActionItem().withText("(WRAP3) ludicrous long string to ensure wrapping is done correctly event if it makes no sense to use such "
                + "a long string as title for an item"));

        // The pager is given an unmodifiable view, so the item list cannot be changed through it.
        panel.setCellsPager(new PagerAdapterFromList<>(Collections.unmodifiableList(allDynamicItems), 10));
        panelList.add(panel);
    }

    /**
     * Unlike its siblings, this builder declares an ArrayList parameter, which generatePanels
     * satisfies by passing its own ArrayList.
     */
    private void createTest_Image(FlowPanelFactory flowPanelFactory, ArrayList<Panel> panelList)
    {
        BaseFlowPanelImpl panel = createPanelWithIndexedTitle(flowPanelFactory, panelList, "ActionItems: test various image cases");
        List<FakeActionItem> allDynamicItems = new ArrayList<FakeActionItem>();
        // The four items cover a logo with text, a logo without text, no logo with placeholder
        // text, and no logo with an empty placeholder.
        allDynamicItems.add(new FakeActionItem().withText("Logo as image").withLogo(FakeItemsArtworks.logoArtworks, "Placeholder"));
        allDynamicItems.add(new FakeActionItem().withText(null).withLogo(FakeItemsArtworks.logoArtworks, "Placeholder"));
        allDynamicItems.add(new FakeActionItem().withText("Placeholder text as image (WRAP2)").withLogo(null, "Placeholder"));
        allDynamicItems.add(new FakeActionItem().withText("Nothing as image").withLogo(null, ""));

        panel.setCellsPager(new PagerAdapterFromList<>(Collections.unmodifiableList(allDynamicItems), 10));
        panelList.add(panel);
    }

    private void createTest_ShowMoreCellsLooklike(FlowPanelFactory flowPanelFactory, List<Panel> panelList)
    {
        BaseFlowPanelImpl panel = createPanelWithIndexedTitle(flowPanelFactory, panelList, "ActionItems: show more results look");
        List<FakeActionItem> allDynamicItems = new ArrayList<FakeActionItem>();
        // A single item with a flat grey background, no text and no logo, leaving only the
        // placeholder string to show.
        allDynamicItems.add(new FakeActionItem().withBackground(ApplicationResource.CELL_BACKGROUND_FLAT_GREY).withText(null).withLogo(null, "Show More Stuff"));

        panel.setCellsPager(new PagerAdapterFromList<>(Collections.unmodifiableList(allDynamicItems), 10));
        panelList.add(panel);
    }

    /**
     * Both factories set the ACTION_ITEM type, so the pages differ only in flow direction.
     */
    private abstract class FlowPanelFactory
    {
        abstract BaseFlowPanelImpl createFlowPanel();
    }

    private class VFlowPanelFactory extends FlowPanelFactory
    {
        BaseFlowPanelImpl createFlowPanel()
        {
            BaseFlowPanelImpl flowPanel = new VerticalFlowPanelImpl();
            flowPanel.setItemType(FlowPanel.ItemType.ACTION_ITEM);
            return flowPanel;
        }
    }

    private class HFlowPanelFactory extends FlowPanelFactory
    {
        BaseFlowPanelImpl createFlowPanel()
        {
            BaseFlowPanelImpl flowPanel = new HorizontalFlowPanelImpl();
            flowPanel.setItemType(FlowPanel.ItemType.ACTION_ITEM);
            return flowPanel;
        }
    }
}
