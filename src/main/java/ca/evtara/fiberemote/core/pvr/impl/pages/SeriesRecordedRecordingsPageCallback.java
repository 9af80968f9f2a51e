/*
 * Builds the page of recorded recordings from a pending list: the sorter groups them by date, and
 * the result is split into at most two vertical flow panels. The first panel has no header and
 * holds one cell per series group. The second panel, titled with the "other recordings" string,
 * holds one cell per recording that could not be grouped. Both panels, with their total cell
 * count, then replace whatever the page showed before.
 */
package ca.evtara.fiberemote.core.pvr.impl.pages;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.asd.ProgramDetailService;
import ca.evtara.fiberemote.core.card.CardService;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.epg.ChannelByIdService;
import ca.evtara.fiberemote.core.formatting.DateFormatter;
import ca.evtara.fiberemote.core.navigation.NavigationService;
import ca.evtara.fiberemote.core.pages.PageService;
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
 * Handles the page displaying recorded recordings grouped by series.
 */
public class SeriesRecordedRecordingsPageCallback extends BaseRecordingsPageWithPendingListCallback<PvrRecordedRecording> {

    /**
     * Kept in this class because the base constructor does not take it; protected, so subclasses
     * can reach it.
     */
    protected final PageService pageService;

    /**
     * Passes every dependency except pageService straight to the base class, in the order the base
     * constructor expects.
     */
    public SeriesRecordedRecordingsPageCallback(SimplePage page,
                                                PvrRecordingsSorter pvrRecordingsSorter,
                                                PvrService pvrService,
                                                ProgramDetailService programDetailService,
                                                ArtworkService artworkService,
                                                DateProvider dateProvider,
                                                CardService cardService,
                                                PageService pageService,
                                                NavigationService navigationService,
                                                ChannelByIdService channelByIdService,
                                                DateFormatter dateFormatter,
                                                SCRATCHAlarmClock alarmClock) {
        super(page, pvrRecordingsSorter, pvrService, programDetailService, artworkService,
              dateProvider, cardService, navigationService, channelByIdService, dateFormatter, alarmClock);

        this.pageService = pageService;
    }

    @Override
    protected void replacePanels(PendingList<PvrRecordedRecording> pvrRecordedRecordingPendingList) {
        // Each returned group carries a type telling whether it is a series group or a bucket of
        // ungroupable episodes; the DATE comparator sets the order, which the two wrap methods
        // below keep.
        List<PvrRecordingsGroup<PvrRecordedRecording>> recordedRecordings = pvrRecordingsSorter.groupRecordedRecordings(pvrRecordedRecordingPendingList, PvrRecordingsSorter.SortingComparator.DATE);

        List<Panel> panels = new ArrayList<>();
        // Counts cells, not recordings: a series group of 5 episodes adds 1, while 5 ungroupable
        // recordings add 5.
        int itemsCount = 0;

        List<Cell> episodesGroupedBySeries = wrapEpisodesGroupedBySeries(recordedRecordings);
        // An empty list adds no panel, so no empty section appears; if both lists are empty the
        // page gets an empty panel list and a count of 0.
        if (!episodesGroupedBySeries.isEmpty()) {
            panels.add(newVerticalFlowPanel(episodesGroupedBySeries, null));
            itemsCount += episodesGroupedBySeries.size();
        }

        List<Cell> episodesThatCannotBeGrouped = wrapEpisodesThatCannotBeGrouped(recordedRecordings);
        if (!episodesThatCannotBeGrouped.isEmpty()) {
            panels.add(newVerticalFlowPanel(episodesThatCannotBeGrouped, CoreLocalizedStrings.RECORDINGS_SECTION_OTHER_RECORDINGS.get()));
            itemsCount += episodesThatCannotBeGrouped.size();
        }

        // The count passed here is the sum built above, so it always matches the cells in the
        // panels being set.
        page.replacePanels(panels, itemsCount, false);
    }

    /**
     * Keeps only EPISODES_GROUPED_BY_SERIES groups, in sorter order; capacity is the group count
     * because each such group yields exactly one cell.
     */
    private List<Cell> wrapEpisodesGroupedBySeries(List<PvrRecordingsGroup<PvrRecordedRecording>> recordedRecordings) {
        List<Cell> episodesGroupedBySeries = new ArrayList<>(recordedRecordings.size());
        for (PvrRecordingsGroup<PvrRecordedRecording> groupedRecordedRecordings : recordedRecordings) {
            if (groupedRecordedRecordings.type == PvrRecordingsGroup.Type.EPISODES_GROUPED_BY_SERIES) {
                // A group of 1 becomes a plain show cell without the series title, while a group
                // of 3 becomes one series item; a group of size 0 would also take the series
                // branch, since only size 1 is special-cased.
                if (groupedRecordedRecordings.list.size() == 1) {
                    episodesGroupedBySeries.add(newRecordingTvShowCell(groupedRecordedRecordings.list.get(0), ProgramCellTextLinesFormatter.SKIP_SERIES_TITLE, ProgramStartDateFormatting.RELATIVE_DATE));
                } else {
                    episodesGroupedBySeries.add(newRecordingTvSeriesContentItem(groupedRecordedRecordings));
                }
            }
        }
        return episodesGroupedBySeries;
    }

    /**
     * Flattens every EPISODES_THAT_CANNOT_BE_GROUPED group into one cell per recording, so the
     * list can grow past its initial capacity of one slot per group.
     */
    private List<Cell> wrapEpisodesThatCannotBeGrouped(List<PvrRecordingsGroup<PvrRecordedRecording>> recordedRecordings) {
        List<Cell> episodesThatCannotBeGrouped = new ArrayList<>(recordedRecordings.size());
        for (PvrRecordingsGroup<PvrRecordedRecording> groupedRecordedRecordings : recordedRecordings) {
            if (groupedRecordedRecordings.type == PvrRecordingsGroup.Type.EPISODES_THAT_CANNOT_BE_GROUPED) {
                for (PvrRecordedRecording recordedRecording : groupedRecordedRecordings.list) {
                    // These cells show both series and episode titles because no series cell above
                    // them carries the series name.
                    episodesThatCannotBeGrouped.add(newRecordingTvShowCell(recordedRecording, ProgramCellTextLinesFormatter.SERIES_AND_EPISODE_TITLE, ProgramStartDateFormatting.RELATIVE_DATE));
                }
            }
        }
        return episodesThatCannotBeGrouped;
    }

}
