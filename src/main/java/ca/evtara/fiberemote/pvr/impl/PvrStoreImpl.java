/*
 * Builds the recordings content root with a Recorded page and a Scheduled page, and keeps their
 * panels in step with the recording lists the PVR service publishes. The constructor stores the
 * services and creates one shared refresher whose action asks the service to reload its lists. It
 * then builds and publishes the two pages and subscribes one callback per list. Each callback
 * waits until its list is no longer pending, sorts it into groups, and wraps every recording as a
 * movie or TV-show cell. It then replaces its page's panels with one horizontal flow panel per
 * non-empty group.
 */
package ca.evtara.fiberemote.pvr.impl;

import ca.evtara.fiberemote.Features;
import ca.evtara.fiberemote.asd.programdetail.ShowType;
import ca.evtara.fiberemote.card.CardService;
import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.authentication.AuthenticationService;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.formatting.DateFormatter;
import ca.evtara.fiberemote.core.pvr.sorting.PvrRecordingsSorter;
import ca.evtara.fiberemote.dynamiccontent.BaseDynamicContentRoot;
import ca.evtara.fiberemote.preferences.FonseFeature;
import ca.evtara.fiberemote.pvr.PvrService;
import ca.evtara.fiberemote.pvr.PvrStore;
import ca.evtara.fiberemote.pvr.RecordingCell;
import ca.evtara.fiberemote.pvr.recorded.PvrRecordedRecording;
import ca.evtara.fiberemote.pvr.scheduled.PvrScheduledRecording;
import ca.evtara.fiberemote.ui.dynamic.FlowPanel;
import ca.evtara.fiberemote.ui.dynamic.HorizontalFlowPanel;
import ca.evtara.fiberemote.ui.dynamic.HorizontalFlowPanelImpl;
import ca.evtara.fiberemote.ui.dynamic.Page;
import ca.evtara.fiberemote.ui.dynamic.PageRefresher;
import ca.evtara.fiberemote.ui.dynamic.PageRefresherImpl;
import ca.evtara.fiberemote.ui.dynamic.Panel;
import ca.evtara.fiberemote.ui.dynamic.impl.PagerAdapterFromList;
import ca.evtara.fiberemote.ui.dynamic.impl.SimplePage;
import ca.evtara.fiberemote.utils.PendingArrayList;
import ca.evtara.fiberemote.utils.PendingList;

import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.util.ArrayList;
import java.util.List;

public class PvrStoreImpl extends BaseDynamicContentRoot implements PvrStore {

    /**
     * Both pages are created once in buildRootSections; after that the callbacks only replace or
     * clear their panels.
     */
    private SimplePage recordedPage;
    private SimplePage scheduledPage;

    private final PvrService pvrService;
    private final ArtworkService artworkService;
    private final DateProvider dateProvider;
    private final CardService cardService;
    private final DateFormatter dateFormater;
    private AuthenticationService authenticationService;
    /**
     * One refresher is handed to both pages, so a refresh from either page reloads both lists
     * through the service.
     */
    private PageRefresher pvrStoreRefresher;

    public PvrStoreImpl(PvrService pvrService, PvrRecordingsSorter pvrRecordingsSorter, ArtworkService artworkService,
                        DateProvider dateProvider, CardService cardService, DateFormatter dateFormater,
                        AuthenticationService authenticationService) {
        this.pvrService = pvrService;
        this.artworkService = artworkService;
        this.dateProvider = dateProvider;
        this.cardService = cardService;
        this.dateFormater = dateFormater;
        this.authenticationService = authenticationService;

        pvrStoreRefresher = new PageRefresherImpl();
        // The action only starts a reload; the new lists come back later through the two
        // subscribed callbacks.
        pvrStoreRefresher.addRefreshAction(pvrService, new PageRefresher.RefreshAction() {
            @Override
            public void execute() {
                pvrService.refreshLists();
            }
        });

        // Runs before the subscriptions so that both pages already exist when the callbacks start
        // writing into them.
        buildRootSections();
        
        // The sorter is handed to each callback rather than kept as a field of the store.
        pvrService.onScheduledRecordingListUpdated().subscribe(new ScheduledListCallback(pvrRecordingsSorter));
        pvrService.onRecordedProgramsListUpdated().subscribe(new RecordedListCallback(pvrRecordingsSorter));
    }

    /**
     * Pages are added recorded first, then scheduled, and that order is the order of the published
     * root list.
     */
    private void buildRootSections() {
        PendingList<Page> newRootPages = new PendingArrayList<Page>();
        
        // The placeholder flag is true when NO_PVR_DETECTION is off, or when the user is
        // authorized for RECORDINGS. For example, with the feature on and no authorization it is
        // false. The flag is evaluated only once, at construction.
        recordedPage = SimplePage.createSimplePageWaitingForMoreItems(
                CoreLocalizedStrings.RECORDINGS_TAB_RECORDED.get(),
                new RecordingsRecordedEmtpyPlaceholder(
                        !FonseFeature.NO_PVR_DETECTION.isActivated() || authenticationService
                                .isAuthorized(Features.RECORDINGS)), pvrStoreRefresher);
        newRootPages.add(recordedPage);
        
        scheduledPage = SimplePage.createSimplePageWaitingForMoreItems(
                CoreLocalizedStrings.RECORDINGS_TAB_SCHEDULED.get(),
                new RecordingsScheduledEmptyPlaceholder(
                        !FonseFeature.NO_PVR_DETECTION.isActivated() || authenticationService
                                .isAuthorized(Features.RECORDINGS)), pvrStoreRefresher);
        newRootPages.add(scheduledPage);
        
        // The root list is published only here; later list updates change the panels inside these
        // pages, not the root list itself.
        this.notifyListenersRootPagesUpdated(newRootPages);
    }

    /**
     * Synchronized on the store instance, so notifications of rootPagesUpdatedEvent from different
     * threads do not interleave.
     */
    private synchronized void notifyListenersRootPagesUpdated(PendingList<Page> newPPanelList) {
        this.rootPagesUpdatedEvent.notifyEvent(newPPanelList);
    }

    /**
     * Left empty; page content changes only through the list callbacks and the refresher.
     */
    @Override
    public void invalidateData() {
    }

    /**
     * Keeps the sorter's group order and the order within each group. The index counts every
     * group, empty ones included, so it lines up with the position the recorded callback uses for
     * titles. For example, groups [recent, movies, seriesA] get flags false, false, true.
     */
    private List<List<RecordingCell>> wrapRecordedRecordings(List<List<PvrRecordedRecording>> groupedRecordedRecordings) {

        List<List<RecordingCell>> recordingViewDataListList = new ArrayList<List<RecordingCell>>();

        int index = 0;
        for (List<PvrRecordedRecording> pvrRecordedRecordingList : groupedRecordedRecordings) {
            boolean isRowASerieGroupedRow;
            // The first two groups (recent and movies) get false; every later group builds its
            // cells as series-grouped.
            if (index > 1) {
                isRowASerieGroupedRow = true;
            } else {
                isRowASerieGroupedRow = false;
            }

            List<RecordingCell> recordingCellList = new ArrayList<RecordingCell>();
            for (PvrRecordedRecording pvrRecordedRecording : pvrRecordedRecordingList) {
                RecordingCellImpl recordingCell;
                // Only MOVIE gets a movie cell; any other show type, including null, falls through
                // to a TV-show cell.
                if (pvrRecordedRecording.getShowType() == ShowType.MOVIE) {
                    recordingCell = new RecordingMovieCellImpl(pvrRecordedRecording, pvrService, artworkService,
                            dateProvider, cardService, isRowASerieGroupedRow);
                } else {
                    recordingCell = new RecordingTvShowCellImpl(pvrRecordedRecording, pvrService, artworkService,
                            dateProvider, cardService, isRowASerieGroupedRow);
                }

                recordingCellList.add(recordingCell);
            }
            recordingViewDataListList.add(recordingCellList);
            index++;
        }

        return recordingViewDataListList;
    }

    /**
     * Same wrapping as the recorded side, but without the series-grouped flag. The cells use the
     * shorter constructors, and every group is treated alike.
     */
    private List<List<RecordingCell>> wrapScheduledRecordings(List<List<PvrScheduledRecording>> groupedScheduledRecordings) {
        List<List<RecordingCell>> recordingViewDataListList = new ArrayList<List<RecordingCell>>();

        for (List<PvrScheduledRecording> pvrScheduledRecordingList : groupedScheduledRecordings) {
            List<RecordingCell> recordingCellList = new ArrayList<RecordingCell>();
            for (PvrScheduledRecording pvrScheduledRecording : pvrScheduledRecordingList) {
                RecordingCellImpl recordingCell;
                if (pvrScheduledRecording.getShowType() == ShowType.MOVIE) {
                    recordingCell = new RecordingMovieCellImpl(pvrScheduledRecording, pvrService, artworkService,
                            dateProvider, cardService);
                } else {
                    recordingCell = new RecordingTvShowCellImpl(pvrScheduledRecording, pvrService, artworkService,
                            dateProvider, cardService);
                }

                recordingCellList.add(recordingCell);
            }
            recordingViewDataListList.add(recordingCellList);
        }

        return recordingViewDataListList;
    }

    // First row holds recent recordings, second row movies, the rest are series named after their first recording
    private String getRecordedTitleForPosition(int position, List<RecordingCell> row) {
        String s;
        // The position counts empty groups as well, so slot 1 always means the movies group even
        // when slot 0 was empty. The default branch reads row.get(0), and the callers only pass
        // non-empty rows.
        switch (position) {
        case 0:
            s = CoreLocalizedStrings.RECORDINGS_SECTION_RECENT.get();
            break;
        case 1:
            s = CoreLocalizedStrings.RECORDINGS_SECTION_MOVIES.get();
            break;
        default:
            s = row.get(0).getTitle();
            break;
        }
        return s;
    }

    /**
     * The header is the first cell's start date, formatted relative to now with a short month and
     * long day. The callers only pass non-empty rows.
     */
    private String getScheduledHeaderTitle(List<RecordingCell> row) {
        RecordingCell first = row.get(0);
        return this.dateFormater.formatRelativeDate(this.dateProvider.getNow(), first.getStartDate(),
                DateFormatter.DateFormat.SHORT_MONTH_LONG_DAY);
    }

    private class ScheduledListCallback implements SCRATCHObservable.Callback<PendingList<PvrScheduledRecording>> {
        private final PvrRecordingsSorter pvrRecordingsSorter;

        public ScheduledListCallback(PvrRecordingsSorter pvrRecordingsSorter) {
            this.pvrRecordingsSorter = pvrRecordingsSorter;
        }

        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, PendingList<PvrScheduledRecording> eventData) {
            // While the list is still pending, the built panels are left alone. A non-empty
            // pending list leaves the old panels showing.
            if (!eventData.isPending()) {
                List<List<PvrScheduledRecording>> scheduledSortedLists = this.pvrRecordingsSorter
                        .sortScheduledRecordings(eventData);
                List<List<RecordingCell>> scheduledSortedCells = wrapScheduledRecordings(scheduledSortedLists);
                // Sized to the group count, which is an upper bound because empty groups are
                // skipped.
                List<Panel> panels = new ArrayList<Panel>(scheduledSortedCells.size());

                for (List<RecordingCell> hFlowList : scheduledSortedCells) {
                    // Skipping empty groups means getScheduledHeaderTitle always finds a first
                    // cell.
                    if (!hFlowList.isEmpty()) {
                        HorizontalFlowPanelImpl hfPanel = new HorizontalFlowPanelImpl();
                        hfPanel.title = getScheduledHeaderTitle(hFlowList);
                        // The header count is the group size as text; a group of 3 cells shows
                        // "3".
                        hfPanel.displayCount = String.valueOf(hFlowList.size());
                        hfPanel.headerStyle = HorizontalFlowPanel.HeaderStyle.STICKY;
                        hfPanel.background = HorizontalFlowPanel.Background.GRAY;
                        hfPanel.itemsSize = FlowPanel.ItemsSize.LARGE;
                        hfPanel.setCellsPager(PagerAdapterFromList.createWithList(hFlowList));
                        panels.add(hfPanel);
                    }
                }

                // All scheduled panels are swapped in one call, so groups that vanished from the
                // new list disappear from the page.
                scheduledPage.replacePanels(panels, false);

            } else if (eventData.isEmpty()) {
                // Reached only for a list that is pending and empty, which clears the page instead
                // of keeping stale panels.
                scheduledPage.removeAllPanels();
            }
        }
    }

    private class RecordedListCallback implements SCRATCHObservable.Callback<PendingList<PvrRecordedRecording>> {
        private final PvrRecordingsSorter pvrRecordingsSorter;

        public RecordedListCallback(PvrRecordingsSorter pvrRecordingsSorter) {
            this.pvrRecordingsSorter = pvrRecordingsSorter;
        }

        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, PendingList<PvrRecordedRecording> eventData) {
            if (!eventData.isPending()) {
                // Recorded groups are sorted with the DATE comparator; the first two groups are
                // the recent and movies slots.
                List<List<PvrRecordedRecording>> recordedSortedLists = this.pvrRecordingsSorter
                        .sortRecordedRecordings(eventData, PvrRecordingsSorter.SortingComparator.DATE);
                List<List<RecordingCell>> recordedSortedCells = wrapRecordedRecordings(recordedSortedLists);
                List<Panel> panels = new ArrayList<Panel>(recordedSortedCells.size());

                // Counts every group, not just the shown ones. If the recent group is empty, the
                // movies group still sits at position 1 and gets the movies title.
                int position = 0;
                for (List<RecordingCell> hFlowList : recordedSortedCells) {
                    if (!hFlowList.isEmpty()) {
                        HorizontalFlowPanelImpl hfPanel = new HorizontalFlowPanelImpl();
                        hfPanel.title = getRecordedTitleForPosition(position, hFlowList);
                        hfPanel.displayCount = String.valueOf(hFlowList.size());
                        hfPanel.headerStyle = HorizontalFlowPanel.HeaderStyle.STICKY;
                        hfPanel.background = HorizontalFlowPanel.Background.GRAY;
                        hfPanel.itemsSize = FlowPanel.ItemsSize.LARGE;
                        hfPanel.setCellsPager(PagerAdapterFromList.createWithList(hFlowList));
                        panels.add(hfPanel);
                    }
                    // Incremented outside the empty check so that positions stay aligned with the
                    // sorter's group indices.
                    position++;
                }

                // All recorded panels are swapped in one call with the same arguments as on the
                // scheduled page.
                recordedPage.replacePanels(panels, false);

            } else if (eventData.isEmpty()) {
                // As on the scheduled page, a pending and empty recorded list clears the page.
                recordedPage.removeAllPanels();
            }
        }
    }
}
