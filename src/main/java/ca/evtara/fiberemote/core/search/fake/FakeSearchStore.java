/*
 * Fake search root that exposes six fixed result pages and fills them with shuffled fake VOD cells
 * when a non-blank search string is set. The constructor builds the pages once and publishes them
 * through pagesObservable. Later calls only replace each page's panels, so subscribers keep the
 * same page objects. A blank search or invalidateData empties every page. The search text is used
 * only for the blank check: any non-blank string yields the same content, because each section's
 * ordering is seeded by its title.
 */
package ca.evtara.fiberemote.core.search.fake;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.pages.PageService;
import ca.evtara.fiberemote.core.search.SearchRoot;
import ca.evtara.fiberemote.core.search.impl.NoSearchTermsYetEmptyPagePlaceholder;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;
import ca.evtara.fiberemote.core.ui.dynamic.FlowPanel;
import ca.evtara.fiberemote.core.ui.dynamic.Page;
import ca.evtara.fiberemote.core.ui.dynamic.Panel;
import ca.evtara.fiberemote.core.ui.dynamic.fake.FakeDynamicContent;
import ca.evtara.fiberemote.core.ui.dynamic.impl.BaseFlowPanelImpl;
import ca.evtara.fiberemote.core.ui.dynamic.impl.HorizontalFlowPanelImpl;
import ca.evtara.fiberemote.core.ui.dynamic.impl.PageRefresherImpl;
import ca.evtara.fiberemote.core.ui.dynamic.impl.PagerAdapterFromList;
import ca.evtara.fiberemote.core.ui.dynamic.impl.SimplePage;
import ca.evtara.fiberemote.core.ui.dynamic.impl.VerticalFlowPanelImpl;
import ca.evtara.fiberemote.core.utils.PendingArrayList;
import ca.evtara.fiberemote.core.utils.PendingList;
import ca.evtara.fiberemote.core.vod.fake.FakeVodProvider;
import ca.evtara.fiberemote.core.watchlist.WatchListService;

import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class FakeSearchStore extends FakeDynamicContent implements SearchRoot {

    /**
     * These are created once in initialize and never reassigned; only their panel lists change
     * afterwards.
     */
    private SimplePage pageAll;
    private SimplePage pagePrograms;
    private SimplePage pageOnDemand;
    private SimplePage pageRecordings;
    private SimplePage pageChannels;
    private SimplePage pagePeople;

    public FakeSearchStore(PageService pageService, WatchListService watchListService) {
        super(pageService, watchListService);
        // Runs after super(...) so the page fields exist before setSearchString or invalidateData
        // can touch them.
        initialize();
    }

    @Override
    protected void initialize() {
        this.pageAll = createPage(CoreLocalizedStrings.SEARCH_SECTION_ALL_TITLE.get());
        this.pagePrograms = createPage(CoreLocalizedStrings.SEARCH_SECTION_PROGRAMS_TITLE.get());
        this.pageOnDemand = createPage(CoreLocalizedStrings.SEARCH_SECTION_ON_DEMAND_TITLE.get());
        this.pageRecordings = createPage(CoreLocalizedStrings.SEARCH_SECTION_RECORDINGS_TITLE.get());
        this.pageChannels = createPage(CoreLocalizedStrings.SEARCH_SECTION_CHANNELS_TITLE.get());
        this.pagePeople = createPage(CoreLocalizedStrings.SEARCH_SECTION_PEOPLE_TITLE.get());

        // The list order here sets the page order, with All first and People last.
        this.pagesObservable.notifyEvent(new PendingArrayList<Page>(Arrays.<Page>asList(pageAll, pagePrograms, pageOnDemand, pageRecordings, pageChannels, pagePeople)));
    }

    private void removeAllPanels() {
        this.pageAll.replacePanels(Collections.<Panel>emptyList(), false);
        this.pagePrograms.replacePanels(Collections.<Panel>emptyList(), false);
        this.pageOnDemand.replacePanels(Collections.<Panel>emptyList(), false);
        this.pageRecordings.replacePanels(Collections.<Panel>emptyList(), false);
        this.pageChannels.replacePanels(Collections.<Panel>emptyList(), false);
        this.pagePeople.replacePanels(Collections.<Panel>emptyList(), false);
    }

    /**
     * Every page starts with no panels and gets its own placeholder and refresher instance.
     */
    private SimplePage createPage(String title) {
        return new SimplePage(
                title,
                Collections.<Panel>emptyList(),
                false,
                new NoSearchTermsYetEmptyPagePlaceholder(),
                new PageRefresherImpl());
    }

    /**
     * Builds one horizontal row per section. Each row's cells are seeded by the same title as the
     * matching section page, so the row and that page share one ordering.
     */
    private void createAllTabPagePanels(SimplePage page) {
        List<Panel> panels = new ArrayList<Panel>();

        BaseFlowPanelImpl[] flowPanels = {
                createPanel(CoreLocalizedStrings.SEARCH_SECTION_PROGRAMS_TITLE.get(), new HorizontalFlowPanelImpl()),
                createPanel(CoreLocalizedStrings.SEARCH_SECTION_ON_DEMAND_TITLE.get(), new HorizontalFlowPanelImpl()),
                createPanel(CoreLocalizedStrings.SEARCH_SECTION_RECORDINGS_TITLE.get(), new HorizontalFlowPanelImpl()),
                createPanel(CoreLocalizedStrings.SEARCH_SECTION_CHANNELS_TITLE.get(), new HorizontalFlowPanelImpl()),
                createPanel(CoreLocalizedStrings.SEARCH_SECTION_PEOPLE_TITLE.get(), new HorizontalFlowPanelImpl())
        };

        panels.addAll(Arrays.<Panel>asList(flowPanels));
        page.replacePanels(panels, false);
    }

    private BaseFlowPanelImpl createPanel(final String title, BaseFlowPanelImpl panel) {
        panel.title = title;
        // The id is the localized title, so ids stay distinct only while the section titles
        // differ.
        panel.panelId = panel.title;
        panel.itemsSize = FlowPanel.ItemsSize.MEDIUM;
        ArrayList<Cell> allCells = createCells(title);
        // The whole cell list is handed over at once through createWithList, unlike searchOnPage,
        // which passes 10 as a second argument.
        panel.setCellsPager(PagerAdapterFromList.createWithList(allCells));
        return panel;
    }

    private ArrayList<Cell> createCells(final String title) {
        ArrayList<Cell> allCells = new ArrayList<Cell>();
        // Each provider contributes 100 cells, so three providers would give a section 300 cells.
        for (FakeVodProvider provider : FakeVodProvider.allVodProviders) {
            allCells.addAll(createVodAssetsCellsForProvider(provider, 100, false));
        }

        // Seeded with the title so each section gets its own stable ordering.
        Collections.shuffle(allCells, new Random(title.hashCode()));
        return allCells;
    }

    @Override
    public SCRATCHObservable<PendingList<Page>> pages() {
        return pagesObservable;
    }

    @Override
    public void invalidateData() {
        // Clears the content but keeps the published page list, so the same six pages remain in
        // place.
        removeAllPanels();
    }

    @Override
    public void setSearchString(String searchString, boolean afterDelay) {
        // An empty or whitespace-only string resets all pages to empty instead of building
        // results.
        if (StringUtils.isBlank(searchString)) {
            removeAllPanels();
        }
        else {
            // Each call builds fresh panels and cell lists and replaces the previous ones, so
            // repeated searches do not accumulate panels.
            createAllTabPagePanels(pageAll);
            searchOnPage(pagePrograms, new VerticalFlowPanelImpl());
            searchOnPage(pageOnDemand, new VerticalFlowPanelImpl());
            searchOnPage(pageRecordings, new VerticalFlowPanelImpl());
            searchOnPage(pageChannels, new VerticalFlowPanelImpl());
            searchOnPage(pagePeople, new VerticalFlowPanelImpl());
        }
    }

    private void searchOnPage(SimplePage page, BaseFlowPanelImpl panel) {
        panel.title = page.getTitle();
        panel.panelId = panel.title;
        // The page title is the seed, so repeated searches give this page the same order every
        // time.
        ArrayList<Cell> cells = createCells(page.getTitle());
        panel.setCellsPager(new PagerAdapterFromList<Cell>(cells, 10));
        // A singleton list replaces whatever panel an earlier search left on the page.
        page.replacePanels(Collections.<Panel>singletonList(panel), false);
    }
}
