/*
 * Turns the fake provider's scheduled and recorded recordings into dynamic UI cells, one cell per
 * recording and in the provider's list order. Four services come from the caller, and the other
 * four are read once from EnvironmentFactory in the constructor, so the environment must be set up
 * before an instance is made. Both public methods build every cell through createCell. That method
 * wraps a recording in a SinglePvrItemContentItem with fixed text and date formatting, and with a
 * callback that navigates to the recording's card.
 */
package ca.evtara.fiberemote.core.pvr.fake;

import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.asd.ProgramDetailService;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.epg.ChannelByIdService;
import ca.evtara.fiberemote.core.fonse.EnvironmentFactory;
import ca.evtara.fiberemote.core.formatting.DateFormatter;
import ca.evtara.fiberemote.core.navigation.NavigationService;
import ca.evtara.fiberemote.core.pvr.BaseSinglePvrItem;
import ca.evtara.fiberemote.core.pvr.PvrService;
import ca.evtara.fiberemote.core.pvr.impl.pages.ProgramCellTextLinesFormatter;
import ca.evtara.fiberemote.core.pvr.recorded.PvrRecordedRecording;
import ca.evtara.fiberemote.core.pvr.scheduled.PvrScheduledRecording;
import ca.evtara.fiberemote.core.route.NavigateToRouteExecutableCallbackFactory;
import ca.evtara.fiberemote.core.route.strategy.ShowPvrItemCardRouteStrategy;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.ProgramStartDateFormatting;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.pvr.SinglePvrItemContentItem;

import com.dralanor.scratch.core.clock.SCRATCHAlarmClock;

import java.util.ArrayList;
import java.util.List;

public class FakePvrDynamicContent {

    private final PvrService        pvrService;
    private final ProgramDetailService programDetailService;
    private final ArtworkService    artworkService;
    private final DateProvider      dateProvider;
    private final ChannelByIdService channelByIdService;
    private final DateFormatter     dateFormatter;
    private final SCRATCHAlarmClock alarmClock;
    private final NavigationService navigationService;

    /**
     * Every field is fixed here, so cells built later still use the services that were current
     * when this object was made, even if EnvironmentFactory changes afterwards.
     */
    public FakePvrDynamicContent(PvrService pvrService, ProgramDetailService programDetailService, ArtworkService artworkService, DateProvider dateProvider) {
        this.pvrService = pvrService;
        this.programDetailService = programDetailService;
        this.artworkService = artworkService;
        this.dateProvider = dateProvider;
        // The cells show channels, dates and times, and open their cards, through the
        // environment's services, as the recordings pages built from the PVR service do.
        this.channelByIdService = EnvironmentFactory.currentServiceFactory.provideEpgChannelService();
        this.dateFormatter = EnvironmentFactory.currentServiceFactory.provideDateFormatterService();
        // The alarm clock comes from currentEnvironment rather than currentServiceFactory, so both
        // of these must be set before construction.
        this.alarmClock = EnvironmentFactory.currentEnvironment.provideAlarmClock();
        this.navigationService = EnvironmentFactory.currentServiceFactory.provideNavigationService();
    }

    /**
     * The first call on a fresh provider makes it create its 30 scheduled fakes. An empty provider
     * list gives an empty cell list.
     */
    public List<Cell> createPvrScheduledCellsForProvider(FakePvrProvider fakePvrProvider) {
        // A new list is built on every call, so each panel that calls this owns its list, although
        // the cells wrap the same cached recording objects.
        List<Cell> cells = new ArrayList<Cell>();
        for (PvrScheduledRecording pvrRecording : fakePvrProvider.getScheduledRecordings()) {
            cells.add(createCell(pvrRecording));
        }
        return cells;
    }

    /**
     * Same mapping as the scheduled cells: one cell per recorded recording, in order.
     */
    public List<Cell> createPvrRecordedCellsForProvider(FakePvrProvider fakePvrProvider) {
        List<Cell> cells = new ArrayList<Cell>();
        for (PvrRecordedRecording pvrRecording : fakePvrProvider.getRecordedRecordings()) {
            cells.add(createCell(pvrRecording));
        }
        return cells;
    }

    /**
     * A content item, as the recordings pages hold, that opens the recording's card.
     */
    private Cell createCell(BaseSinglePvrItem pvrRecording) {
        // The callback is created per recording and bound to it, so activating a cell routes
        // through ShowPvrItemCardRouteStrategy to that recording's card. Every cell uses the same
        // series-and-episode text lines and relative start date.
        return new SinglePvrItemContentItem(pvrRecording, ProgramCellTextLinesFormatter.SERIES_AND_EPISODE_TITLE, ProgramStartDateFormatting.RELATIVE_DATE,
                channelByIdService, artworkService, programDetailService, pvrService, alarmClock, dateProvider, dateFormatter,
                new NavigateToRouteExecutableCallbackFactory<BaseSinglePvrItem>(navigationService, new ShowPvrItemCardRouteStrategy()).createCallback(pvrRecording));
    }
}
