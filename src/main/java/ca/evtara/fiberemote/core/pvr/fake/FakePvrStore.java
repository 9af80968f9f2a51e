/*
 * A PvrStore backed by fake data. The constructor creates one provider and one cell factory, then
 * publishes a list of two pages, Recordings then Scheduled, through the pages observable. Each
 * page holds horizontal flow panels whose cells come from the shared provider through
 * FakePvrDynamicContent. invalidateData, activate and deactivate do nothing, so the pages are
 * published only when initialize runs.
 */
package ca.evtara.fiberemote.core.pvr.fake;

import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.asd.ProgramDetailService;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.pvr.PvrService;
import ca.evtara.fiberemote.core.pvr.PvrStore;
import ca.evtara.fiberemote.core.ui.dynamic.FlowPanel;
import ca.evtara.fiberemote.core.ui.dynamic.HorizontalFlowPanel;
import ca.evtara.fiberemote.core.ui.dynamic.Page;
import ca.evtara.fiberemote.core.ui.dynamic.Panel;
import ca.evtara.fiberemote.core.ui.dynamic.impl.HorizontalFlowPanelImpl;
import ca.evtara.fiberemote.core.ui.dynamic.impl.PagerAdapterFromList;
import ca.evtara.fiberemote.core.ui.dynamic.impl.SimplePage;
import ca.evtara.fiberemote.core.utils.PendingArrayList;
import ca.evtara.fiberemote.core.utils.PendingList;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

import java.util.ArrayList;
import java.util.List;

public class FakePvrStore implements PvrStore {

    /**
     * Holds the published page list; subscribers get what initialize sends.
     */
    private final SCRATCHObservableImpl<PendingList<Page>> pagesObservable = new SCRATCHObservableImpl<>(true);

    private final FakePvrProvider fakePvrProvider;
    private final FakePvrDynamicContent fakePvrDynamicContent;

    public FakePvrStore(final PvrService pvrService, ProgramDetailService programDetailService, ArtworkService artworkService, DateProvider dateProvider) {
        fakePvrProvider = new FakePvrProvider();
        fakePvrDynamicContent = new FakePvrDynamicContent(pvrService, programDetailService, artworkService, dateProvider);

        // This must come after both fields are assigned, because getRootPages reads them. A
        // subclass that overrides initialize or getRootPages runs here, before its own fields are
        // set.
        initialize();
    }

    /**
     * Pages appear in the order they are added here: Recordings first, then Scheduled.
     */
    protected PendingList<Page> getRootPages() {
        PendingList<Page> pages = new PendingArrayList<Page>();
        pages.add(createPageRecordings());
        pages.add(createPageScheduled());
        return pages;
    }

    private Page createPageRecordings() {

        List<Panel> panels = new ArrayList<>();

        {
            HorizontalFlowPanelImpl panel = new HorizontalFlowPanelImpl();
            panel.title = "Recent Recordings";
            // The id reuses the title, so ids stay distinct within a page only while titles do.
            panel.panelId = panel.title;
            // A fixed string that matches the provider's 30 items; it is not computed from the
            // number of cells.
            panel.displayCount = "30";
            panel.headerStyle = HorizontalFlowPanel.HeaderStyle.STICKY;
            panel.backgroundStyle = HorizontalFlowPanel.BackgroundStyle.GRAY;
            panel.itemsSize = FlowPanel.ItemsSize.LARGE;
            // Each panel gets its own cell list wrapped in a pager, built from the provider's
            // cached recorded list.
            panel.setCellsPager(PagerAdapterFromList.createWithList(fakePvrDynamicContent.createPvrRecordedCellsForProvider(fakePvrProvider)));
            panels.add(panel);
        }
        {
            HorizontalFlowPanelImpl panel = new HorizontalFlowPanelImpl();
            panel.title = "Breaking Bad";
            panel.panelId = panel.title;
            panel.displayCount = "30";
            panel.headerStyle = HorizontalFlowPanel.HeaderStyle.STICKY;
            panel.backgroundStyle = HorizontalFlowPanel.BackgroundStyle.GRAY;
            panel.itemsSize = FlowPanel.ItemsSize.LARGE;
            // This panel gets the same 30 recorded cells as the panel above; its title selects
            // nothing.
            panel.setCellsPager(PagerAdapterFromList.createWithList(fakePvrDynamicContent.createPvrRecordedCellsForProvider(fakePvrProvider)));
            panels.add(panel);
        }

        return new SimplePage("Recordings", panels);
    }

    private Page createPageScheduled() {

        List<Panel> panels = new ArrayList<>();

        {
            HorizontalFlowPanelImpl panel = new HorizontalFlowPanelImpl();
            panel.title = "Today";
            panel.panelId = panel.title;
            panel.displayCount = "30";
            panel.headerStyle = HorizontalFlowPanel.HeaderStyle.STICKY;
            panel.backgroundStyle = HorizontalFlowPanel.BackgroundStyle.GRAY;
            panel.itemsSize = FlowPanel.ItemsSize.LARGE;
            // The Scheduled page's single panel shows all 30 scheduled recordings.
            panel.setCellsPager(PagerAdapterFromList.createWithList(fakePvrDynamicContent.createPvrScheduledCellsForProvider(fakePvrProvider)));
            panels.add(panel);
        }

        return new SimplePage("Scheduled", panels);
    }

    protected void initialize() {
        pagesObservable.notifyEvent(getRootPages());
    }

    @Override
    public SCRATCHObservable<PendingList<Page>> pages() {
        return pagesObservable;
    }

    @Override
    public void invalidateData() {

    }

    @Override
    public void activate() {
    }

    @Override
    public void deactivate() {
    }
}
