/*
 * Builds a page that lists only recorded movies. The constructor just passes its collaborators to
 * the base class. When `replacePanels` receives a pending list of recorded recordings, it uses the
 * inherited `pvrRecordingsSorter` to group them by date. `wrapMoviesRecordedRecordings` then turns
 * the recordings in the `ALL_MOVIES` groups into cells. The result is sent to the inherited `page`
 * as one vertical flow panel, or as no panel when there are no movies.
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
import ca.evtara.fiberemote.core.pvr.recorded.PvrRecordedRecording;
import ca.evtara.fiberemote.core.pvr.sorting.PvrRecordingsGroup;
import ca.evtara.fiberemote.core.pvr.sorting.PvrRecordingsSorter;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;
import ca.evtara.fiberemote.core.ui.dynamic.Panel;
import ca.evtara.fiberemote.core.ui.dynamic.impl.SimplePage;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.ProgramStartDateFormatting;
import ca.evtara.fiberemote.core.utils.PendingList;

import com.dralanor.scratch.core.clock.SCRATCHAlarmClock;

import java.util.ArrayList;
import java.util.List;

/**
 * Generate a page showing all recorded movies recordings.
 */
public class MoviesRecordedRecordingsPageCallback extends BaseRecordingsPageWithPendingListCallback<PvrRecordedRecording> {

    public MoviesRecordedRecordingsPageCallback(SimplePage page,
                                                PvrRecordingsSorter pvrRecordingsSorter,
                                                PvrService pvrService,
                                                ProgramDetailService programDetailService,
                                                ArtworkService artworkService, DateProvider dateProvider,
                                                CardService cardService, NavigationService navigationService,
                                                ChannelByIdService channelByIdService, DateFormatter dateFormatter,
                                                SCRATCHAlarmClock alarmClock) {
        super(page, pvrRecordingsSorter, pvrService, programDetailService, artworkService, dateProvider, cardService, navigationService, channelByIdService, dateFormatter, alarmClock);
    }

    @Override
    protected void replacePanels(PendingList<PvrRecordedRecording> pvrRecordedRecordingPendingList) {
        // The sorter builds every group type, and most of them are thrown away below; only the
        // `ALL_MOVIES` group gives this page its content, already in date order.
        List<PvrRecordingsGroup<PvrRecordedRecording>> recordedRecordings = pvrRecordingsSorter.groupRecordedRecordings(pvrRecordedRecordingPendingList, PvrRecordingsSorter.SortingComparator.DATE);

        List<Cell> moviesRecordedRecordingsCells = wrapMoviesRecordedRecordings(recordedRecordings);

        List<Panel> panels = new ArrayList<Panel>();
        // The item count always equals the number of cells in the single panel. For example, three
        // movies give one panel and a count of 3. With no movies, the panel list is empty and the
        // count stays 0.
        int itemsCount = 0;
        if (!moviesRecordedRecordingsCells.isEmpty()) {
            panels.add(newVerticalFlowPanel(moviesRecordedRecordingsCells, null));
            itemsCount += moviesRecordedRecordingsCells.size();
        }
        // This is called even when the list is empty, so a page that previously showed movies is
        // replaced with nothing.
        page.replacePanels(panels, itemsCount, false);
    }

    private List<Cell> wrapMoviesRecordedRecordings(List<PvrRecordingsGroup<PvrRecordedRecording>> recordedRecordings) {
        // The capacity is the number of groups, not the number of cells, so it is only a starting
        // size and the list grows as needed.
        List<Cell> moviesRecordedRecordingsCells = new ArrayList<Cell>(recordedRecordings.size());
        for (PvrRecordingsGroup<PvrRecordedRecording> groupedRecordedRecordings : recordedRecordings) {
            // Groups of any other type are skipped. If several `ALL_MOVIES` groups were returned,
            // their cells would be concatenated in the sorter's order.
            if (groupedRecordedRecordings.type == PvrRecordingsGroup.Type.ALL_MOVIES) {
                for (PvrRecordedRecording recordedRecording : groupedRecordedRecordings.list) {
                    // Movies keep every text line from the default formatter, and their start date
                    // is shown in relative form.
                    moviesRecordedRecordingsCells.add(newRecordingTvShowCell(recordedRecording, ProgramCellTextLinesFormatter.SERIES_AND_EPISODE_TITLE, ProgramStartDateFormatting.RELATIVE_DATE));
                }
            }
        }
        return moviesRecordedRecordingsCells;
    }
}
