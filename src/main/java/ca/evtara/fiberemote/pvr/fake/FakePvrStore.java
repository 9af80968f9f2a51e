/*
 * Fake PvrStore that builds two fixed root pages from generated recordings and publishes them
 * once, from the constructor, through a root-pages event. The store owns a single provider, so
 * both pages draw on the same cached recordings. The content helper turns those recordings into
 * cells, and each panel wraps its cells in a pager.
 */
package ca.evtara.fiberemote.pvr.fake;

import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.operation.ScratchEvent;
import ca.evtara.fiberemote.core.operation.ScratchEventImpl;
import ca.evtara.fiberemote.pvr.PvrService;
import ca.evtara.fiberemote.pvr.PvrStore;
import ca.evtara.fiberemote.ui.dynamic.FlowPanel;
import ca.evtara.fiberemote.ui.dynamic.HorizontalFlowPanel;
import ca.evtara.fiberemote.ui.dynamic.HorizontalFlowPanelImpl;
import ca.evtara.fiberemote.ui.dynamic.Page;
import ca.evtara.fiberemote.ui.dynamic.Panel;
import ca.evtara.fiberemote.ui.dynamic.impl.PagerAdapterFromList;
import ca.evtara.fiberemote.ui.dynamic.impl.SimplePage;
import ca.evtara.fiberemote.utils.PendingArrayList;
import ca.evtara.fiberemote.utils.PendingList;

import java.util.ArrayList;
import java.util.List;

public class FakePvrStore implements PvrStore
{

    private final ScratchEventImpl<PendingList<Page>> rootPagesUpdatedEvent = new ScratchEventImpl<PendingList<Page>>(true);
    /**
     * One provider per store, so every panel is built from the same cached recording objects.
     */
    private final FakePvrProvider fakePvrProvider = new FakePvrProvider();
    private final FakePvrDynamicContent fakePvrDynamicContent;

    /**
     * The content helper must be assigned before initialize runs, because initialize builds the
     * pages through it.
     */
    public FakePvrStore(PvrService pvrService, ArtworkService artworkService, DateProvider dateProvider)
    {
        this.fakePvrDynamicContent = new FakePvrDynamicContent(pvrService, artworkService, dateProvider);
        // Because initialize is protected and called from the constructor, an override in a
        // subclass would run before that subclass's own fields are set.
        this.initialize();
    }

    /**
     * Builds a new list on each call, with Recordings first and Scheduled second.
     */
    protected PendingList<Page> getRootPages()
    {
        PendingList<Page> pages = new PendingArrayList<Page>();
        pages.add(createPageRecordings());

        pages.add(createPageScheduled());
        return pages;
    }

    /**
     * Both panels get their own new cells, but those cells wrap the same 30 recorded recordings,
     * so the two panels show identical content under different titles. The display count text "30"
     * matches the provider's fixed count.
     */
    private Page createPageRecordings()
    {
        List<Panel> panels = new ArrayList<Panel>();
        HorizontalFlowPanelImpl pvrRecordingsPanel1 = new HorizontalFlowPanelImpl();
        pvrRecordingsPanel1.title = "Recent Recordings";
        pvrRecordingsPanel1.displayCount = "30";
        pvrRecordingsPanel1.headerStyle = HorizontalFlowPanel.HeaderStyle.STICKY;
        pvrRecordingsPanel1.background = HorizontalFlowPanel.Background.GRAY;
        pvrRecordingsPanel1.itemsSize = FlowPanel.ItemsSize.LARGE;
        pvrRecordingsPanel1.setCellsPager(PagerAdapterFromList.createWithList(fakePvrDynamicContent.createPvrRecordedCellsForProvider(fakePvrProvider)));

        HorizontalFlowPanelImpl pvrRecordingsPanel2 = new HorizontalFlowPanelImpl();
        pvrRecordingsPanel2.title = "Breaking Bad";
        pvrRecordingsPanel2.displayCount = "30";
        pvrRecordingsPanel2.headerStyle = HorizontalFlowPanel.HeaderStyle.STICKY;
        pvrRecordingsPanel2.background = HorizontalFlowPanel.Background.GRAY;
        pvrRecordingsPanel2.itemsSize = FlowPanel.ItemsSize.LARGE;
        pvrRecordingsPanel2.setCellsPager(PagerAdapterFromList.createWithList(fakePvrDynamicContent.createPvrRecordedCellsForProvider(fakePvrProvider)));

        panels.add(pvrRecordingsPanel1);
        panels.add(pvrRecordingsPanel2);

        return new SimplePage("Recordings", panels);
    }

    /**
     * One panel whose cells come from the 30 scheduled recordings.
     */
    private Page createPageScheduled()
    {
        List<Panel> panels = new ArrayList<Panel>();
        HorizontalFlowPanelImpl pvrRecordingsPanel1 = new HorizontalFlowPanelImpl();
        pvrRecordingsPanel1.title = "Today";
        pvrRecordingsPanel1.displayCount = "30";
        pvrRecordingsPanel1.headerStyle = HorizontalFlowPanel.HeaderStyle.STICKY;
        pvrRecordingsPanel1.background = HorizontalFlowPanel.Background.GRAY;
        pvrRecordingsPanel1.itemsSize = FlowPanel.ItemsSize.LARGE;
        pvrRecordingsPanel1.setCellsPager(PagerAdapterFromList.createWithList(fakePvrDynamicContent.createPvrScheduledCellsForProvider(fakePvrProvider)));
        panels.add(pvrRecordingsPanel1);

        return new SimplePage("Scheduled", panels);
    }

    /**
     * Pushes the root pages into the event exactly once, at construction, so anyone who reads the
     * event later sees pages built at that moment.
     */
    protected void initialize()
    {
        rootPagesUpdatedEvent.notifyEvent(getRootPages());
    }

    /**
     * Always returns the same event instance created with the store.
     */
    @Override
    public ScratchEvent<PendingList<Page>> getRootPagesUpdatedEvent()
    {
        return rootPagesUpdatedEvent;
    }

    @Override
    public void invalidateData()
    {
    }

}
