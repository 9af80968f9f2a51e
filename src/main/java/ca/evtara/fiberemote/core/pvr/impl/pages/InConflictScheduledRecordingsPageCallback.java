/*
 * Fills the in-conflict scheduled recordings page from a pending list. The base class handles the
 * pending state and delegates completed lists here. Here the recordings are sorted and turned into
 * one cell each, with series and episode title and a relative date, and placed in a single
 * untitled vertical panel. The page is hidden whenever it ends up with no items.
 */
package ca.evtara.fiberemote.core.pvr.impl.pages;

import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.asd.ProgramDetailService;
import ca.evtara.fiberemote.core.card.CardService;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.epg.ChannelByIdService;
import ca.evtara.fiberemote.core.formatting.DateFormatter;
import ca.evtara.fiberemote.core.navigation.NavigationService;
import ca.evtara.fiberemote.core.pvr.PvrService;
import ca.evtara.fiberemote.core.pvr.scheduled.PvrScheduledRecording;
import ca.evtara.fiberemote.core.pvr.sorting.PvrRecordingsSorter;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;
import ca.evtara.fiberemote.core.ui.dynamic.Panel;
import ca.evtara.fiberemote.core.ui.dynamic.impl.SimplePage;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.ProgramStartDateFormatting;
import ca.evtara.fiberemote.core.utils.PendingList;

import com.dralanor.scratch.core.clock.SCRATCHAlarmClock;
import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.util.ArrayList;
import java.util.List;

public class InConflictScheduledRecordingsPageCallback extends BaseRecordingsPageWithPendingListCallback<PvrScheduledRecording> {

    public InConflictScheduledRecordingsPageCallback(SimplePage page, PvrRecordingsSorter pvrRecordingsSorter, PvrService pvrService, ProgramDetailService programDetailService, ArtworkService artworkService, DateProvider dateProvider, CardService cardService, NavigationService navigationService, ChannelByIdService channelByIdService, DateFormatter dateFormatter, SCRATCHAlarmClock alarmClock) {
        super(page, pvrRecordingsSorter, pvrService, programDetailService, artworkService, dateProvider, cardService, navigationService, channelByIdService, dateFormatter, alarmClock);
    }

    /**
     * The base handling runs first, and then visibility is set from whether the delivered list has
     * any entries.
     */
    @Override
    public void onEvent(SCRATCHObservable.Token subscriptionToken, PendingList<PvrScheduledRecording> pvrScheduledRecordingPendingList) {
        super.onEvent(subscriptionToken, pvrScheduledRecordingPendingList);
        page.setVisibility(!pvrScheduledRecordingPendingList.isEmpty());
    }

    @Override
    protected void replacePanels(PendingList<PvrScheduledRecording> pvrScheduledRecordingPendingList) {
        // The sorter decides the display order of the conflicting recordings.
        final List<PvrScheduledRecording> inConflictScheduledRecordings = pvrRecordingsSorter.sortInConflictScheduledRecordings(pvrScheduledRecordingPendingList);
        final List<Cell> inConflictScheduledRecordingsCells = wrapInConflictScheduledRecordings(inConflictScheduledRecordings);
        final List<Panel> panels = new ArrayList<>();
        int itemsCount = 0;
        // An empty result adds no panel, so the page receives zero panels with a count of 0 and is
        // hidden below.
        if (!inConflictScheduledRecordingsCells.isEmpty()) {
            panels.add(newVerticalFlowPanel(inConflictScheduledRecordingsCells, null));
            itemsCount += inConflictScheduledRecordingsCells.size();
        }
        // False means no further items are awaited, unlike the pending state.
        page.replacePanels(panels, itemsCount, false);
        // With one cell per recording, this matches the visibility set in onEvent for the same
        // list.
        page.setVisibility(!panels.isEmpty());
    }

    private List<Cell> wrapInConflictScheduledRecordings(List<PvrScheduledRecording> inConflictScheduledRecordings) {
        final List<Cell> inConflictScheduledRecordingsCells = new ArrayList<>(inConflictScheduledRecordings.size());
        for (PvrScheduledRecording scheduledRecording : inConflictScheduledRecordings) {
            // Each recording becomes a navigable cell showing series and episode title lines and a
            // relative date and time.
            inConflictScheduledRecordingsCells.add(newRecordingTvShowCell(scheduledRecording, ProgramCellTextLinesFormatter.SERIES_AND_EPISODE_TITLE, ProgramStartDateFormatting.RELATIVE_DATE_AND_TIME));
        }
        return inConflictScheduledRecordingsCells;
    }
}
