/*
 * Builds a page that lists only recent recorded recordings. The constructor simply forwards its
 * collaborators to the base class. When `replacePanels` is given a pending list of recorded
 * recordings, it asks the inherited sorter to group them by date. `wrapRecentRecordedRecordings`
 * keeps the `ALL_RECENT_RECORDINGS` groups and turns them into cells. The inherited `page` then
 * receives one vertical flow panel of those cells, or an empty panel list.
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
 * Generate a page showing all recent recorded recordings.
 */
public class RecentRecordedRecordingsPageCallback extends BaseRecordingsPageWithPendingListCallback<PvrRecordedRecording> {

    public RecentRecordedRecordingsPageCallback(SimplePage page,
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
        // All group types are computed here, but only the `ALL_RECENT_RECORDINGS` group is used
        // below, and its recordings arrive already in date order.
        List<PvrRecordingsGroup<PvrRecordedRecording>> recordedRecordings = pvrRecordingsSorter.groupRecordedRecordings(pvrRecordedRecordingPendingList, PvrRecordingsSorter.SortingComparator.DATE);

        List<Cell> recentRecordedRecordingsCells = wrapRecentRecordedRecordings(recordedRecordings);

        List<Panel> panels = new ArrayList<Panel>();
        // The count passed to the page is the number of cells in the one panel. For example, five
        // recent recordings give one panel and a count of 5. With none, there are zero panels and
        // a count of 0.
        int itemsCount = 0;
        if (!recentRecordedRecordingsCells.isEmpty()) {
            panels.add(newVerticalFlowPanel(recentRecordedRecordingsCells, null));
            itemsCount += recentRecordedRecordingsCells.size();
        }
        // The page is still updated when the list is empty, so recordings that were shown earlier
        // are cleared.
        page.replacePanels(panels, itemsCount, false);
    }

    private List<Cell> wrapRecentRecordedRecordings(List<PvrRecordingsGroup<PvrRecordedRecording>> recordedRecordings) {
        // The list is sized by the number of groups rather than by the number of recordings, so
        // this is only an initial capacity.
        List<Cell> recentRecordedRecordingsCells = new ArrayList<Cell>(recordedRecordings.size());
        for (PvrRecordingsGroup<PvrRecordedRecording> groupedRecordedRecordings : recordedRecordings) {
            // Every other group type is ignored. Matching groups, if more than one came back, are
            // appended in the order the sorter produced them.
            if (groupedRecordedRecordings.type == PvrRecordingsGroup.Type.ALL_RECENT_RECORDINGS) {
                for (PvrRecordedRecording recordedRecording : groupedRecordedRecordings.list) {
                    // Recent recordings use the default formatter, which keeps all of its text
                    // lines, together with a relative start date.
                    recentRecordedRecordingsCells.add(newRecordingTvShowCell(recordedRecording, ProgramCellTextLinesFormatter.SERIES_AND_EPISODE_TITLE, ProgramStartDateFormatting.RELATIVE_DATE));
                }
            }
        }
        return recentRecordedRecordingsCells;
    }
}
