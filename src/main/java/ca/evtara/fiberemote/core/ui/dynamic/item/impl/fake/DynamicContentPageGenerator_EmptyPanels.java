/*
 * Builds two test pages of panels that contain no cells, one using horizontal flow panels and one
 * using vertical ones, to show how each kind of empty-panel info is presented. generatePage runs
 * the same five panel builders for each page; only the factory that supplies the panel type
 * differs. Each builder numbers its panel from the current size of the shared list, so the call
 * order in generatePanels fixes the numbering. Every panel gets an empty cell pager. All panels
 * except the first also get an empty-info object that varies the text, description, image and tap
 * action.
 */
package ca.evtara.fiberemote.core.ui.dynamic.item.impl.fake;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.Executable;
import ca.evtara.fiberemote.core.fonse.EnvironmentFactory;
import ca.evtara.fiberemote.core.route.Route;
import ca.evtara.fiberemote.core.route.RouteUtil;
import ca.evtara.fiberemote.core.ui.dynamic.FlowPanel;
import ca.evtara.fiberemote.core.ui.dynamic.FlowPanelEmptyInfo;
import ca.evtara.fiberemote.core.ui.dynamic.Page;
import ca.evtara.fiberemote.core.ui.dynamic.Panel;
import ca.evtara.fiberemote.core.ui.dynamic.impl.BaseFlowPanelImpl;
import ca.evtara.fiberemote.core.ui.dynamic.impl.FlowPanelEmptyInfoImpl;
import ca.evtara.fiberemote.core.ui.dynamic.impl.HorizontalFlowPanelImpl;
import ca.evtara.fiberemote.core.ui.dynamic.impl.PagerAdapterFromList;
import ca.evtara.fiberemote.core.ui.dynamic.impl.SimplePage;
import ca.evtara.fiberemote.core.ui.dynamic.impl.VerticalFlowPanelImpl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DynamicContentPageGenerator_EmptyPanels implements Serializable {

    public List<Page> generatePage() {
        Page hFlowPage = new SimplePage("EmptyPanels - HFlow Test Page", generatePanels(new HFlowPanelFactory()));
        Page vFlowPage = new SimplePage("EmptyPanels - VFlow Test Page", generatePanels(new VFlowPanelFactory()));
        // Arrays.asList gives a fixed-size list, so callers can replace the two pages but cannot
        // add or remove any.
        return Arrays.asList(hFlowPage, vFlowPage);
    }

    /**
     * Each call starts a new list, so the horizontal and vertical pages never share panel
     * instances; the five builders add in order and come out numbered (1) to (5).
     */
    private List<Panel> generatePanels(FlowPanelFactory flowPanelFactory) {
        ArrayList<Panel> allPanels = new ArrayList<Panel>();

        createTest_NoEmptyInfo(flowPanelFactory, allPanels);
        createTest_WithText(flowPanelFactory, allPanels);
        createTest_WithTextAndDescription(flowPanelFactory, allPanels);
        createTest_WithImageAndText(flowPanelFactory, allPanels);
        createTest_WithImageTextAndLink(flowPanelFactory, allPanels);

        return allPanels;
    }

    private BaseFlowPanelImpl createPanelWithIndexedTitle(FlowPanelFactory flowPanelFactory, List<Panel> panelList, String panelTitle) {
        BaseFlowPanelImpl panel = flowPanelFactory.createFlowPanel();
        // The number is the panel's future position. With three panels already added, the title
        // becomes "(4)" followed directly by the given title, with no space. Reusing the title as
        // the id keeps ids distinct within a page.
        panel.title = "(" + (panelList.size() + 1) + ")" + panelTitle;
        panel.panelId = panel.title;
        return panel;
    }

    private void createTest_NoEmptyInfo(FlowPanelFactory flowPanelFactory, List<Panel> panelList) {
        BaseFlowPanelImpl panel = createPanelWithIndexedTitle(flowPanelFactory, panelList, "Empty Panel: No Info");
        panel.panelId = panel.title;
        // no info is set;
        panel.setCellsPager(PagerAdapterFromList.createEmpty());
        panelList.add(panel);
    }

    private void createTest_WithText(FlowPanelFactory flowPanelFactory, List<Panel> panelList) {
        BaseFlowPanelImpl panel = createPanelWithIndexedTitle(flowPanelFactory, panelList, "Empty Panel: With Text");
        panel.panelId = panel.title;
        panel.setCellsPager(PagerAdapterFromList.createEmpty());
        // Only the main message is set: the description and link text are blank, the route string
        // is empty, the image is NONE and no callback is given.
        panel.setEmptyInfo(new FlowPanelEmptyInfoImpl(CoreLocalizedStrings.APP_ERROR_SEARCH_BY_STRING, CoreLocalizedStrings.BLANK, CoreLocalizedStrings.BLANK,
                "", FlowPanelEmptyInfo.Image.NONE, null));
        panelList.add(panel);
    }

    private void createTest_WithTextAndDescription(FlowPanelFactory flowPanelFactory, List<Panel> panelList) {
        BaseFlowPanelImpl panel = createPanelWithIndexedTitle(flowPanelFactory, panelList, "Empty Panel: With Text And Description");
        panel.panelId = panel.title;
        panel.setCellsPager(PagerAdapterFromList.createEmpty());
        // Same as the text-only case, but with a sub-message in the description slot.
        panel.setEmptyInfo(new FlowPanelEmptyInfoImpl(CoreLocalizedStrings.SEARCH_ERROR_MESSAGE, CoreLocalizedStrings.SEARCH_ERROR_SUB_MESSAGE, CoreLocalizedStrings.BLANK,
                "", FlowPanelEmptyInfo.Image.NONE, null));
        panelList.add(panel);
    }

    private void createTest_WithImageAndText(FlowPanelFactory flowPanelFactory, List<Panel> panelList) {
        BaseFlowPanelImpl panel = createPanelWithIndexedTitle(flowPanelFactory, panelList, "Empty Panel: With Text And Image");
        panel.panelId = panel.title;
        panel.setCellsPager(PagerAdapterFromList.createEmpty());
        // Reuses the text-only message and adds the favorites image.
        panel.setEmptyInfo(new FlowPanelEmptyInfoImpl(CoreLocalizedStrings.APP_ERROR_SEARCH_BY_STRING, CoreLocalizedStrings.BLANK, CoreLocalizedStrings.BLANK,
                "", FlowPanelEmptyInfo.Image.FAVORITES, null));
        panelList.add(panel);
    }

    private void createTest_WithImageTextAndLink(FlowPanelFactory flowPanelFactory, List<Panel> panelList) {
        BaseFlowPanelImpl panel = createPanelWithIndexedTitle(flowPanelFactory, panelList, "Empty Panel: With Text, Image and Link");
        panel.panelId = panel.title;
        panel.setCellsPager(PagerAdapterFromList.createEmpty());
        // The route is built once; its string goes into the empty info, while the Route object is
        // captured by the callback.
        final String routeString = RouteUtil.createSettingsRoute("favorites");
        final Route route = new Route(routeString);
        Executable.Callback<FlowPanelEmptyInfo> callback = new Executable.Callback<FlowPanelEmptyInfo>() {
            @Override
            public void onExecute(FlowPanelEmptyInfo sender) {
                // The environment's navigation service is looked up when the callback executes,
                // not when the panel is built.
                EnvironmentFactory.currentEnvironment.provideNavigationService().navigateToRoute(route);
            }
        };
        panel.setEmptyInfo(new FlowPanelEmptyInfoImpl(CoreLocalizedStrings.PANEL_FAVORITE_EMPTY_TITLE, CoreLocalizedStrings.BLANK, CoreLocalizedStrings.PANEL_FAVORITE_EMPTY_DISPLAY_ROUTE,
                routeString, FlowPanelEmptyInfo.Image.FAVORITES, callback));
        panelList.add(panel);
    }

    /**
     * These are non-static inner classes, so each factory instance holds a reference to the
     * generator that created it.
     */
    private abstract class FlowPanelFactory {
        abstract BaseFlowPanelImpl createFlowPanel();
    }

    /**
     * Both factories set the poster content-item type, so the two pages differ only in flow
     * direction.
     */
    private class VFlowPanelFactory extends FlowPanelFactory {
        BaseFlowPanelImpl createFlowPanel() {
            BaseFlowPanelImpl flowPanel = new VerticalFlowPanelImpl();
            flowPanel.setItemType(FlowPanel.ItemType.CONTENT_ITEM_POSTER);
            return flowPanel;
        }
    }

    private class HFlowPanelFactory extends FlowPanelFactory {
        BaseFlowPanelImpl createFlowPanel() {
            BaseFlowPanelImpl flowPanel = new HorizontalFlowPanelImpl();
            flowPanel.setItemType(FlowPanel.ItemType.CONTENT_ITEM_POSTER);
            return flowPanel;
        }
    }
}
