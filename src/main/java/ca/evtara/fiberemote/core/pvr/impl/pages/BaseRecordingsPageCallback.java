/*
 * Shared base for observable callbacks that rebuild a recordings page when a new value arrives. It
 * holds the services each cell needs. It builds cells for single recordings and for grouped
 * series, each wired to a navigation callback, and wraps cells in horizontal or vertical flow
 * panels. Subclasses implement replacePanels to turn a value into panels with these helpers and
 * put them on the page.
 */
package ca.evtara.fiberemote.core.pvr.impl.pages;

import ca.evtara.fiberemote.core.Executable;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.asd.ProgramDetailService;
import ca.evtara.fiberemote.core.card.CardService;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.epg.ChannelByIdService;
import ca.evtara.fiberemote.core.formatting.DateFormatter;
import ca.evtara.fiberemote.core.navigation.NavigationService;
import ca.evtara.fiberemote.core.pvr.BaseSinglePvrItem;
import ca.evtara.fiberemote.core.pvr.PvrService;
import ca.evtara.fiberemote.core.pvr.recorded.PvrRecordedRecording;
import ca.evtara.fiberemote.core.pvr.sorting.PvrRecordingsGroup;
import ca.evtara.fiberemote.core.pvr.sorting.PvrRecordingsSorter;
import ca.evtara.fiberemote.core.route.NavigateToRouteExecutableCallbackFactory;
import ca.evtara.fiberemote.core.route.strategy.ShowPvrItemCardRouteStrategy;
import ca.evtara.fiberemote.core.route.strategy.ShowRecordingsPageRouteStrategy;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;
import ca.evtara.fiberemote.core.ui.dynamic.FlowPanel;
import ca.evtara.fiberemote.core.ui.dynamic.HorizontalFlowPanel;
import ca.evtara.fiberemote.core.ui.dynamic.impl.HorizontalFlowPanelImpl;
import ca.evtara.fiberemote.core.ui.dynamic.impl.PagerAdapterFromList;
import ca.evtara.fiberemote.core.ui.dynamic.impl.SimplePage;
import ca.evtara.fiberemote.core.ui.dynamic.impl.VerticalFlowPanelImpl;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.ProgramStartDateFormatting;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.pvr.RecordingTvSeriesContentItem;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.pvr.SinglePvrItemContentItem;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.clock.SCRATCHAlarmClock;
import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.util.List;

/**
 * The type parameter is the value the observable delivers. It is handed to replacePanels
 * unchanged.
 */
abstract class BaseRecordingsPageCallback<T> implements SCRATCHObservable.Callback<T> {

    /**
     * The page whose panels subclasses replace on each event.
     */
    protected final SimplePage page;
    protected final PvrService pvrService;
    protected final ProgramDetailService programDetailService;
    protected final ArtworkService artworkService;
    protected final DateProvider dateProvider;
    protected final CardService cardService;
    protected final NavigationService navigationService;
    protected final ChannelByIdService channelByIdService;
    protected final PvrRecordingsSorter pvrRecordingsSorter;
    private final DateFormatter dateFormatter;
    private final SCRATCHAlarmClock alarmClock;

    BaseRecordingsPageCallback(SimplePage page, PvrRecordingsSorter pvrRecordingsSorter, PvrService pvrService, ProgramDetailService programDetailService, ArtworkService artworkService, DateProvider dateProvider, CardService cardService, NavigationService navigationService, ChannelByIdService channelByIdService, DateFormatter dateFormatter, SCRATCHAlarmClock alarmClock) {
        this.page = page;
        this.pvrRecordingsSorter = pvrRecordingsSorter;
        this.pvrService = pvrService;
        this.programDetailService = programDetailService;
        this.artworkService = artworkService;
        this.dateProvider = dateProvider;
        this.cardService = cardService;
        this.navigationService = navigationService;
        this.channelByIdService = channelByIdService;
        // Only the date formatter is checked for null here. The other dependencies are stored as
        // passed.
        this.dateFormatter = Validate.notNull(dateFormatter);
        this.alarmClock = alarmClock;
    }

    /**
     * Builds a content cell for one recording. Activating the cell navigates, through
     * ShowPvrItemCardRouteStrategy, to the card for this exact recording. The formatter and
     * start-date formatting decide the cell's text lines.
     */
    @SuppressWarnings("WeakerAccess")
    Cell newRecordingTvShowCell(BaseSinglePvrItem recording, ProgramCellTextLinesFormatter programCellTextLinesFormatter,
                                        ProgramStartDateFormatting startDateFormatting) {
        final NavigateToRouteExecutableCallbackFactory<BaseSinglePvrItem> routeExecutableCallbackFactory = new NavigateToRouteExecutableCallbackFactory<BaseSinglePvrItem>(
                navigationService,
                new ShowPvrItemCardRouteStrategy());
        final Executable.Callback executeCallback = routeExecutableCallbackFactory.createCallback(recording);
        return new SinglePvrItemContentItem(recording, programCellTextLinesFormatter, startDateFormatting, channelByIdService, artworkService, programDetailService, pvrService, alarmClock,dateProvider, dateFormatter, executeCallback);
    }

    /**
     * Builds one cell for a group of recorded recordings. The cell shows the group's list, and
     * activating it navigates through ShowRecordingsPageRouteStrategy to a page for that group.
     */
    RecordingTvSeriesContentItem newRecordingTvSeriesContentItem(PvrRecordingsGroup<PvrRecordedRecording> groupedRecordedRecordings) {
        final NavigateToRouteExecutableCallbackFactory<PvrRecordingsGroup<PvrRecordedRecording>> routeExecutableCallbackFactory = new NavigateToRouteExecutableCallbackFactory<PvrRecordingsGroup<PvrRecordedRecording>>(
                navigationService,
                new ShowRecordingsPageRouteStrategy());
        final Executable.Callback executeCallback = routeExecutableCallbackFactory.createCallback(groupedRecordedRecordings);
        return new RecordingTvSeriesContentItem(groupedRecordedRecordings.list, programDetailService, artworkService, executeCallback);
    }

    /**
     * Builds a titled horizontal row with a sticky header and a gray background. Its display count
     * is the number of cells as text, so 4 cells show "4".
     */
    @SuppressWarnings("WeakerAccess")
    HorizontalFlowPanelImpl newHorizontalFlowPanel(PvrRecordingsGroup.Type type, List<Cell> recordingCells,
                                                   String panelTitle) {
        final HorizontalFlowPanelImpl horizontalFlowPanel = new HorizontalFlowPanelImpl();
        horizontalFlowPanel.title = panelTitle;
        horizontalFlowPanel.displayCount = String.valueOf(recordingCells.size());
        horizontalFlowPanel.headerStyle = HorizontalFlowPanel.HeaderStyle.STICKY;
        horizontalFlowPanel.backgroundStyle = HorizontalFlowPanel.BackgroundStyle.GRAY;
        horizontalFlowPanel.itemsSize = FlowPanel.ItemsSize.LARGE;
        // The id comes from the panel object's identity hash, so it is tied to this instance
        // rather than to its contents.
        horizontalFlowPanel.panelId = String.valueOf(System.identityHashCode(horizontalFlowPanel));
        // The pager is built over the whole given list.
        horizontalFlowPanel.setCellsPager(PagerAdapterFromList.createWithList(recordingCells));
        return horizontalFlowPanel;
    }

    @SuppressWarnings("WeakerAccess")
    VerticalFlowPanelImpl newVerticalFlowPanel(List<Cell> recordingCells, String panelTitle) {
        final VerticalFlowPanelImpl verticalFlowPanel = new VerticalFlowPanelImpl();
        verticalFlowPanel.title = panelTitle;
        verticalFlowPanel.itemsSize = FlowPanel.ItemsSize.LARGE;
        // As for the horizontal panel: the screen keeps the panel's cells under its id.
        verticalFlowPanel.panelId = String.valueOf(System.identityHashCode(verticalFlowPanel));
        // The vertical panel passes Integer.MAX_VALUE as the second pager argument, where the
        // horizontal panel uses the one-argument form.
        verticalFlowPanel.setCellsPager(PagerAdapterFromList.createWithList(recordingCells, Integer.MAX_VALUE));
        return verticalFlowPanel;
    }

    /**
     * Called with each delivered value; subclasses build their panels from it and install them on
     * the page.
     */
    protected abstract void replacePanels(T value);
}
