/*
 * Builds fake test pages of content-item cells for the dynamic UI. generatePageWithAllCellTypes
 * runs the same panel recipe four times, once per FlowPanelFactory, and each factory pairs a
 * horizontal or vertical panel and its item type with the layout hint given to every
 * FakeContentItem. generatePanels calls ten createTest_ methods in a fixed order on one shared
 * list. Each method builds one panel whose title carries its position, fills it with fake items
 * through a PagerAdapterFromList, and appends it to that list, so the call order sets the
 * numbering.
 */
package ca.evtara.fiberemote.core.ui.dynamic.item.impl.fake;

import ca.evtara.fiberemote.core.DateUtils;
import ca.evtara.fiberemote.core.artwork.ArtworkInfo;
import ca.evtara.fiberemote.core.artwork.ArtworkRatio;
import ca.evtara.fiberemote.core.artwork.ArtworkType;
import ca.evtara.fiberemote.core.artwork.impl.ArtworkImpl;
import ca.evtara.fiberemote.core.card.impl.AssetCardArtworkManagerFactory;
import ca.evtara.fiberemote.core.card.impl.CardLogoInfoManagerImpl;
import ca.evtara.fiberemote.core.card.impl.LogoArtworkManager;
import ca.evtara.fiberemote.core.card.impl.NoArtworksCardManager;
import ca.evtara.fiberemote.core.ui.dynamic.CellMarker;
import ca.evtara.fiberemote.core.ui.dynamic.FlowPanel;
import ca.evtara.fiberemote.core.ui.dynamic.Page;
import ca.evtara.fiberemote.core.ui.dynamic.Panel;
import ca.evtara.fiberemote.core.ui.dynamic.impl.BaseFlowPanelImpl;
import ca.evtara.fiberemote.core.ui.dynamic.impl.HorizontalFlowPanelImpl;
import ca.evtara.fiberemote.core.ui.dynamic.impl.PagerAdapterFromList;
import ca.evtara.fiberemote.core.ui.dynamic.impl.SimplePage;
import ca.evtara.fiberemote.core.ui.dynamic.impl.VerticalFlowPanelImpl;
import ca.evtara.fiberemote.core.ui.dynamic.item.ApplicationResource;
import ca.evtara.fiberemote.core.ui.dynamic.item.RecordingStateMarker;

import com.dralanor.scratch.core.date.SCRATCHDateProvider;
import com.dralanor.scratch.core.date.SCRATCHSystemDateProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Holds no per-page state besides the clock, so one instance can generate the pages more than
 * once; each call builds new panels and items.
 */
public class DynamicContentPageGenerator_FakeContentItem {

    /**
     * System clock shared by every progress-bar item; createTest_ProgressBar reads it both to
     * compute start and end times and to hand it to each item.
     */
    final SCRATCHDateProvider dateProvider = new SCRATCHSystemDateProvider();

    /**
     * The four pages share the same ten panels and differ only in the factory: horizontal or
     * vertical, SDTV with STANDARD cells or poster with POSTER cells. Each page gets its own panel
     * and item objects because generatePanels runs again per factory.
     */
    public List<Page> generatePageWithAllCellTypes() {
        Page hFlowPage = new SimplePage("ContentItem - HFlow Test Page", generatePanels(new HFlowPanelFactory()));
        Page vFlowPage = new SimplePage("ContentItem - VFlow Test Page", generatePanels(new VFlowPanelFactory()));
        Page hFlowPage_moviePoster = new SimplePage("ContentItem (Posters)- HFlow Test Page", generatePanels(new HFlowPanelFactory_MoviePoster()));
        Page vFlowPage_moviePoster = new SimplePage("ContentItem (Posters)- VFlow Test Page", generatePanels(new VFlowPanelFactory_MoviePoster()));

        // Arrays.asList yields a fixed-size list, so callers can replace entries but not add or
        // remove pages.
        return Arrays.asList(hFlowPage, vFlowPage, hFlowPage_moviePoster, vFlowPage_moviePoster);
    }

    /**
     * Every createTest_ call appends exactly one panel at its end, which keeps
     * createPanelWithIndexedTitle's numbering in step: the calls below produce panels (1) through
     * (10) in this order.
     */
    private List<Panel> generatePanels(FlowPanelFactory flowPanelFactory) {
        ArrayList<Panel> allPanels = new ArrayList<>();

        createTest_LinesOfTextWithLogo(flowPanelFactory, allPanels);

        createTest_LinesOfTextNoLogo(flowPanelFactory, allPanels);

        createTest_ChannelLogo(flowPanelFactory, allPanels);

        createTest_AllArtworkPlaceholders(flowPanelFactory, allPanels);

        createTest_Artworks(flowPanelFactory, allPanels);

        createTest_LogoAsImage(flowPanelFactory, allPanels);

        createTest_CellMarkers(flowPanelFactory, allPanels);

        createTest_RecordingStates(flowPanelFactory, allPanels);

        createTest_ProgressBar(flowPanelFactory, allPanels);

        // Last panel, number (10); a new test added after it would be numbered (11).
        createTest_SwapAllCellsValues(flowPanelFactory, allPanels);

        return allPanels;
    }

    /**
     * Strategy used by every createTest_ method. The panel it creates and the hint it gives items
     * are meant to match: SDTV panels with STANDARD cells, poster panels with POSTER cells.
     */
    private abstract class FlowPanelFactory {
        /**
         * Each subclass returns a new panel on every call, which is required because every test
         * stores its own title, id and pager on the panel it gets.
         */
        abstract BaseFlowPanelImpl createFlowPanel();

        /**
         * Passed to every FakeContentItem constructor, including the swap test's proxy, so all
         * cells of a page share one layout.
         */
        abstract FlowPanel.CellLayoutHint cellLayoutHint();
    }

    /**
     * Numbers the panel from the current list size, so it must run before the panel is added. With
     * three panels already in the list, the title becomes "(4)ContentItems: test logo", with no
     * space after the parenthesis. The panel is not added here; the caller does that.
     */
    private BaseFlowPanelImpl createPanelWithIndexedTitle(FlowPanelFactory flowPanelFactory, List<Panel> panelList, String panelTitle) {
        BaseFlowPanelImpl panel = flowPanelFactory.createFlowPanel();
        // The title is then copied into panelId, so two panels in one list can only get the same
        // id if they share both number and text.
        panel.title = "(" + (panelList.size() + 1) + ")" + panelTitle;
        panel.panelId = panel.title;
        return panel;
    }

    /**
     * Panel (1) reuses the shared lines-of-text items but gives each one a channel logo.
     */
    private void createTest_LinesOfTextWithLogo(FlowPanelFactory flowPanelFactory, List<Panel> panelList) {
        BaseFlowPanelImpl panel = createPanelWithIndexedTitle(flowPanelFactory, panelList, "ContentItems: test lines of text with logo");
        panel.panelId = panel.title;
        // The helper builds new items on every call, so this panel and the no-logo panel never
        // share item objects.
        List<FakeContentItem> allItems = getFakeContentItems_TestLinesOfText(flowPanelFactory, panelList);
        // The loop runs after the helper's own noLogo() calls on two of the items, so for those
        // items this is the later call.
        for (FakeContentItem item : allItems) {
            item.withChannelLogo();
        }
        // The pager receives a read-only view of the list; the items themselves stay mutable,
        // which the loop above relies on having finished first.
        panel.setCellsPager(new PagerAdapterFromList<>(Collections.unmodifiableList(allItems), 10));
        panelList.add(panel);
    }

    /**
     * Panel (2) is the same text set as panel (1), with noLogo() applied to every item instead.
     */
    private void createTest_LinesOfTextNoLogo(FlowPanelFactory flowPanelFactory, List<Panel> panelList) {
        BaseFlowPanelImpl panel = createPanelWithIndexedTitle(flowPanelFactory, panelList, "ContentItems: test lines of text no logo");
        panel.panelId = panel.title;
        // The logo choice has to be applied after the helper returns, which is why the helper sets
        // text only for most items.
        List<FakeContentItem> allItems = getFakeContentItems_TestLinesOfText(flowPanelFactory, panelList);
        for (FakeContentItem item : allItems) {
            item.noLogo();
        }
        panel.setCellsPager(new PagerAdapterFromList<>(Collections.unmodifiableList(allItems), 10));
        panelList.add(panel);
    }

    /**
     * Covers one to three lines, lines tagged TITLE_, WRAP2 or WRAP3, and very long lines. The
     * panel made below is not added to panelList, so it does not shift the numbering of later
     * panels.
     */
    private List<FakeContentItem> getFakeContentItems_TestLinesOfText(FlowPanelFactory flowPanelFactory, List<Panel> panelList) {
        List<FakeContentItem> allDynamicItems = new ArrayList<FakeContentItem>();

        BaseFlowPanelImpl panel = createPanelWithIndexedTitle(flowPanelFactory, panelList, "ContentItems: test lines of text no icon");
        panel.panelId = panel.title;

        // Each item takes the factory's hint, so the same text lands in STANDARD or POSTER cells
        // depending on the page.
        allDynamicItems.add(new FakeContentItem(flowPanelFactory.cellLayoutHint()).withLines("TITLE_Line 1 of 3", "Line 2 of 3", "Line 3 of 3").noLogo());
        allDynamicItems.add(new FakeContentItem(flowPanelFactory.cellLayoutHint()).withLines("TITLE_Line 1 of 3", "TITLE_Line 2 of 3", "TITLE_Line 3 of 3"));
        allDynamicItems.add(new FakeContentItem(flowPanelFactory.cellLayoutHint()).withLines("Line 1 of 3", "Line 2 of 3", "Line 3 of 3"));
        allDynamicItems.add(new FakeContentItem(flowPanelFactory.cellLayoutHint()).withLines("TITLE_Line 1 of 2", "Line 2 of 2"));
        allDynamicItems.add(new FakeContentItem(flowPanelFactory.cellLayoutHint()).withLines("WRAP2_Line 1 of 2 should wrap on 2 lines because content is long", "Line 2 of 2"));
        allDynamicItems.add(new FakeContentItem(flowPanelFactory.cellLayoutHint()).withLines("WRAP3__Line 1 of 1 but is wrapping on 3 lines because it's very long.", "Line 2 of 1"));
        allDynamicItems.add(
                new FakeContentItem(flowPanelFactory.cellLayoutHint()).withLines(
                        "TITLE_Line 1 of 3 a b c d e f g h i j k l m n o p q r s t u v",
                        "Line 2 of 3 a b c d e f g h i j k l m n o p q r s t u v",
                        "Line 3 of 3 a b c d e f g h i j k l m n o p q r s t u v").noLogo()
        );
        return allDynamicItems;
    }

    /**
     * Panel (3) covers logo sources: a real artwork list, no artworks with a short, a long or an
     * empty name, and one artwork whose URL is meant to fail.
     */
    private void createTest_ChannelLogo(FlowPanelFactory flowPanelFactory, List<Panel> panelList) {
        BaseFlowPanelImpl panel = createPanelWithIndexedTitle(flowPanelFactory, panelList, "ContentItems: test logo");
        panel.panelId = panel.title;

        List<FakeContentItem> allDynamicItems = new ArrayList<FakeContentItem>();
        // FakeItemsArtworks.logoArtworks is the same shared list used by the logo-artwork panel,
        // so each item here points at that one list.
        allDynamicItems.add(new FakeContentItem(flowPanelFactory.cellLayoutHint()).withLines("Logo with an image").withChannelLogo(new CardLogoInfoManagerImpl(FakeItemsArtworks.logoArtworks, "CBC")));
        allDynamicItems.add(new FakeContentItem(flowPanelFactory.cellLayoutHint()).withLines("Logo with placeholder only_WRAP2").withChannelLogo(new CardLogoInfoManagerImpl(null, "CBC")));
        allDynamicItems.add(new FakeContentItem(flowPanelFactory.cellLayoutHint()).withLines("Logo with looong placeholder only_WRAP2").withChannelLogo(new CardLogoInfoManagerImpl(null, "ABC_DEF_HIJ_KLM_NOP.com")));
        // An empty name together with a null artwork list gives a logo case with neither an image
        // nor a name.
        allDynamicItems.add(new FakeContentItem(flowPanelFactory.cellLayoutHint()).withLines("Logo without image nor placeholder_WRAP2").withChannelLogo(new CardLogoInfoManagerImpl(null, "")));
        // Built by hand with full dimensions, ratio and LOGO_MONOCHROME type, so that only its URL
        // template differs from a usable logo.
        final ArtworkImpl invalidArtworkUrl = new ArtworkImpl();
        invalidArtworkUrl.setUrlTemplate("test.example/fonse/invalid_artwork_url.png");
        invalidArtworkUrl.setOriginalHeight(1000);
        invalidArtworkUrl.setOriginalWidth(1000);
        invalidArtworkUrl.setRatio(ArtworkRatio.RATIO_2x1);
        invalidArtworkUrl.setType(ArtworkType.LOGO_MONOCHROME);
        // Wrapped in a one-element immutable list, the single invalid artwork becomes the whole
        // artwork list for this item.
        allDynamicItems.add(new FakeContentItem(flowPanelFactory.cellLayoutHint()).withLines("Logo with an invalid image URL").withChannelLogo(new CardLogoInfoManagerImpl(Collections.singletonList(invalidArtworkUrl), "CBC")));

        panel.setCellsPager(new PagerAdapterFromList<>(Collections.unmodifiableList(allDynamicItems), 10));
        panelList.add(panel);
    }

    /**
     * Panel (4) holds one item per ArtworkInfo.Placeholder constant, in declaration order, so
     * adding a constant adds a cell here automatically.
     */
    private void createTest_AllArtworkPlaceholders(FlowPanelFactory flowPanelFactory, List<Panel> panelList) {
        BaseFlowPanelImpl panel = createPanelWithIndexedTitle(flowPanelFactory, panelList, "ContentItems: test artwork placeholders (no artworks)");
        panel.panelId = panel.title;

        List<FakeContentItem> allDynamicItems = new ArrayList<FakeContentItem>();
        // Each item shows the constant's toString() as its second line and passes true plus that
        // placeholder to a NoArtworksCardManager.
        for (ArtworkInfo.Placeholder placeholder : ArtworkInfo.Placeholder.values()) {
            allDynamicItems.add(new FakeContentItem(flowPanelFactory.cellLayoutHint()).withLines("Placeholder", placeholder.toString()).withArtworks(new NoArtworksCardManager(true, placeholder)));
        }
        panel.setCellsPager(new PagerAdapterFromList<>(Collections.unmodifiableList(allDynamicItems), 10));
        panelList.add(panel);
    }

    /**
     * Panel (5): two items share one series artwork list, and the boolean passed to the manager
     * matches the subscribed or unsubscribed label on each item.
     */
    private void createTest_Artworks(FlowPanelFactory flowPanelFactory, List<Panel> panelList) {
        BaseFlowPanelImpl panel = createPanelWithIndexedTitle(flowPanelFactory, panelList, "ContentItems: test artworks");
        panel.panelId = panel.title;

        List<FakeContentItem> allDynamicItems = new ArrayList<FakeContentItem>();
        // The same static list is passed to both managers, so both cells refer to one shared list.
        allDynamicItems.add(new FakeContentItem(flowPanelFactory.cellLayoutHint()).withLines("Valid artwork url", "subscribed").withArtworks(new AssetCardArtworkManagerFactory.TvShowCardArtworkManager(FakeItemsArtworks.seriesArtworkList, true)));
        allDynamicItems.add(new FakeContentItem(flowPanelFactory.cellLayoutHint()).withLines("Valid artwork url", "unsubscribed").withArtworks(new AssetCardArtworkManagerFactory.TvShowCardArtworkManager(FakeItemsArtworks.seriesArtworkList, false)));
        panel.setCellsPager(new PagerAdapterFromList<>(Collections.unmodifiableList(allDynamicItems), 10));
        panelList.add(panel);
    }

    /**
     * Panel (6) pairs a LogoArtworkManager with a background resource and a "Placeholder" text;
     * the boolean true goes with GLOWING_BLUE and false with GLOWING_BLUE_DISABLED in the first
     * four items.
     */
    private void createTest_LogoAsImage(FlowPanelFactory flowPanelFactory, List<Panel> panelList) {
        BaseFlowPanelImpl panel = createPanelWithIndexedTitle(flowPanelFactory, panelList, "ContentItems: test logo artworks");
        // Keeps the indexed title set by createPanelWithIndexedTitle, so panelId matches it.
        panel.panelId = panel.title;

        List<FakeContentItem> allDynamicItems = new ArrayList<FakeContentItem>();
        // The first four items form a two-by-two grid: valid or null artwork list, crossed with
        // subscribed true or false.
        allDynamicItems.add(new FakeContentItem(flowPanelFactory.cellLayoutHint()).withLines("Valid artwork url", "subscribed").withLogoAsArtworks(new LogoArtworkManager(FakeItemsArtworks.logoArtworks, true), ApplicationResource.CELL_BACKGROUND_GLOWING_BLUE, "Placeholder"));
        allDynamicItems.add(new FakeContentItem(flowPanelFactory.cellLayoutHint()).withLines("Valid artwork url", "unsubscribed").withLogoAsArtworks(new LogoArtworkManager(FakeItemsArtworks.logoArtworks, false), ApplicationResource.CELL_BACKGROUND_GLOWING_BLUE_DISABLED, "Placeholder"));
        allDynamicItems.add(new FakeContentItem(flowPanelFactory.cellLayoutHint()).withLines("No artworks url", "subscribed").withLogoAsArtworks(new LogoArtworkManager(null, true), ApplicationResource.CELL_BACKGROUND_GLOWING_BLUE, "Placeholder"));
        allDynamicItems.add(new FakeContentItem(flowPanelFactory.cellLayoutHint()).withLines("No artworks url", "unsubscribed").withLogoAsArtworks(new LogoArtworkManager(null, false), ApplicationResource.CELL_BACKGROUND_GLOWING_BLUE_DISABLED, "Placeholder"));
        // This item uses the invalid-URL list with subscribed true but the disabled background,
        // breaking the pairing used by the rows above.
        allDynamicItems.add(new FakeContentItem(flowPanelFactory.cellLayoutHint()).withLines("Artworks url invalid, fallback on placeholder_WRAP2").withLogoAsArtworks(new LogoArtworkManager(FakeItemsArtworks.invalidArtworkUrls, true), ApplicationResource.CELL_BACKGROUND_GLOWING_BLUE_DISABLED, "Placeholder"));
        panel.setCellsPager(new PagerAdapterFromList<>(Collections.unmodifiableList(allDynamicItems), 10));
        panelList.add(panel);
    }

    /**
     * Panel (7) has one item per CellMarker constant. The parameter is declared as ArrayList
     * rather than List, which the ArrayList from generatePanels satisfies; panelId comes from
     * createPanelWithIndexedTitle, with no extra assignment.
     */
    private void createTest_CellMarkers(FlowPanelFactory flowPanelFactory, ArrayList<Panel> panelList) {
        BaseFlowPanelImpl panel = createPanelWithIndexedTitle(flowPanelFactory, panelList, "ContentItems: test markers");
        List<FakeContentItem> allDynamicItems = new ArrayList<FakeContentItem>();
        for (CellMarker marker : CellMarker.values()) {
            allDynamicItems.add(new FakeContentItem(flowPanelFactory.cellLayoutHint()).withLines("Cell Marker", marker.toString()).withMarker(marker));
        }
        panel.setCellsPager(new PagerAdapterFromList<>(Collections.unmodifiableList(allDynamicItems), 10));
        panelList.add(panel);
    }

    /**
     * Panel (8) has one item per RecordingStateMarker constant, labelled by toString(), in
     * declaration order. Like the marker test, it requires an ArrayList.
     */
    private void createTest_RecordingStates(FlowPanelFactory flowPanelFactory, ArrayList<Panel> panelList) {
        BaseFlowPanelImpl panel = createPanelWithIndexedTitle(flowPanelFactory, panelList, "ContentItems: test recording states");
        List<FakeContentItem> allDynamicItems = new ArrayList<FakeContentItem>();
        for (RecordingStateMarker recordingState : RecordingStateMarker.values()) {
            allDynamicItems.add(new FakeContentItem(flowPanelFactory.cellLayoutHint()).withLines("Recording state", recordingState.toString()).withRecordingStateMarker(recordingState));
        }
        panel.setCellsPager(new PagerAdapterFromList<>(Collections.unmodifiableList(allDynamicItems), 10));
        panelList.add(panel);
    }

    /**
     * Panel (9) builds progress items from times relative to the clock when the page is generated,
     * not when it is shown. Each time comes from a separate now() call, so start and end can
     * differ from the exact offsets by the time between those calls.
     */
    private void createTest_ProgressBar(FlowPanelFactory flowPanelFactory, ArrayList<Panel> panelList) {
        BaseFlowPanelImpl panel = createPanelWithIndexedTitle(flowPanelFactory, panelList, "ContentItems: test progress bar");
        List<FakeContentItem> allDynamicItems = new ArrayList<FakeContentItem>();
        // Starts now and ends ten minutes later, so it is at 0% when generated.
        allDynamicItems.add(new FakeContentItem(flowPanelFactory.cellLayoutHint()).withLines("0% Progress bar", "10 minutes").withProgress(dateProvider, dateProvider.now(), DateUtils.addMinutes(dateProvider.now(), 10L)));
        allDynamicItems.add(new FakeContentItem(flowPanelFactory.cellLayoutHint()).withLines("0% Progress bar", "30 seconds").withProgress(dateProvider, dateProvider.now(), DateUtils.addSeconds(dateProvider.now(), 30L)));
        allDynamicItems.add(new FakeContentItem(flowPanelFactory.cellLayoutHint()).withLines("0% Progress bar", "1 seconds").withProgress(dateProvider, dateProvider.now(), DateUtils.addSeconds(dateProvider.now(), 1L)));
        // The start is 30 s before now and the end 30 s after, so 30 of 60 seconds have passed,
        // which gives the 50% in the label.
        allDynamicItems.add(new FakeContentItem(flowPanelFactory.cellLayoutHint()).withLines("50% Progress bar", "30 seconds").withProgress(dateProvider, DateUtils.addSeconds(dateProvider.now(), -30L), DateUtils.addSeconds(dateProvider.now(), 30L)));
        // The start is 95 s back and the end 5 s ahead, so 95 of 100 seconds have passed, which
        // gives 95%.
        allDynamicItems.add(new FakeContentItem(flowPanelFactory.cellLayoutHint()).withLines("95% Progress bar", "5 seconds").withProgress(dateProvider, DateUtils.addSeconds(dateProvider.now(), -95L), DateUtils.addSeconds(dateProvider.now(), 5L)));
        // Start and end both read now(), giving a zero or near-zero span. This is the edge case
        // where elapsed time divided by duration has no meaningful denominator.
        allDynamicItems.add(new FakeContentItem(flowPanelFactory.cellLayoutHint()).withLines("0% Progress bar", "0 seconds").withProgress(dateProvider, dateProvider.now(), dateProvider.now()));
        panel.setCellsPager(new PagerAdapterFromList<>(Collections.unmodifiableList(allDynamicItems), 10));
        panelList.add(panel);
    }

    /**
     * Panel (10) makes six indexed items with indexes 0 to 5. Only a SwitchingContentItemProxy
     * wrapping them reaches the pager, so the panel has exactly one cell.
     */
    private void createTest_SwapAllCellsValues(FlowPanelFactory flowPanelFactory, List<Panel> panelList) {
        BaseFlowPanelImpl panel = createPanelWithIndexedTitle(flowPanelFactory, panelList, "ContentItems: swapping cells values");
        panel.panelId = panel.title;

        List<FakeContentItem> allDynamicItems = new ArrayList<FakeContentItem>();
        // The count of 6 sets how many items the proxy receives; the items are not placed in the
        // pager themselves.
        for (int i = 0; i < 6; i++) {
            FakeContentItem fakeContentItem = new FakeContentItem(i, flowPanelFactory.cellLayoutHint());
            allDynamicItems.add(fakeContentItem);
        }
        // Collections.singletonList is immutable and holds only the proxy; the proxy gets the same
        // layout hint as its wrapped items.
        panel.setCellsPager(new PagerAdapterFromList<>(Collections.singletonList(new SwitchingContentItemProxy(flowPanelFactory.cellLayoutHint(), allDynamicItems)), 10));
        panelList.add(panel);
    }

    /**
     * Horizontal panel with SDTV items and STANDARD cells, used for the first page.
     */
    private class HFlowPanelFactory extends FlowPanelFactory {
        @Override
        BaseFlowPanelImpl createFlowPanel() {
            BaseFlowPanelImpl flowPanel = new HorizontalFlowPanelImpl();
            flowPanel.setItemType(FlowPanel.ItemType.CONTENT_ITEM_SDTV);
            return flowPanel;
        }

        @Override
        FlowPanel.CellLayoutHint cellLayoutHint() {
            return FlowPanel.CellLayoutHint.STANDARD;
        }
    }

    /**
     * Vertical counterpart of HFlowPanelFactory, with the same SDTV item type and STANDARD hint.
     */
    private class VFlowPanelFactory extends FlowPanelFactory {
        @Override
        BaseFlowPanelImpl createFlowPanel() {
            BaseFlowPanelImpl flowPanel = new VerticalFlowPanelImpl();
            flowPanel.setItemType(FlowPanel.ItemType.CONTENT_ITEM_SDTV);
            return flowPanel;
        }

        @Override
        FlowPanel.CellLayoutHint cellLayoutHint() {
            return FlowPanel.CellLayoutHint.STANDARD;
        }
    }

    /**
     * Horizontal panel with poster items; its POSTER hint matches the CONTENT_ITEM_POSTER item
     * type set on the panel.
     */
    private class HFlowPanelFactory_MoviePoster extends FlowPanelFactory {
        @Override
        BaseFlowPanelImpl createFlowPanel() {
            BaseFlowPanelImpl flowPanel = new HorizontalFlowPanelImpl();
            flowPanel.setItemType(FlowPanel.ItemType.CONTENT_ITEM_POSTER);
            return flowPanel;
        }

        @Override
        FlowPanel.CellLayoutHint cellLayoutHint() {
            return FlowPanel.CellLayoutHint.POSTER;
        }
    }

    /**
     * Vertical poster variant, used for the fourth and last page in generatePageWithAllCellTypes.
     */
    private class VFlowPanelFactory_MoviePoster extends FlowPanelFactory {
        @Override
        BaseFlowPanelImpl createFlowPanel() {
            BaseFlowPanelImpl flowPanel = new VerticalFlowPanelImpl();
            flowPanel.setItemType(FlowPanel.ItemType.CONTENT_ITEM_POSTER);
            return flowPanel;
        }

        @Override
        FlowPanel.CellLayoutHint cellLayoutHint() {
            return FlowPanel.CellLayoutHint.POSTER;
        }
    }
}
