/*
 * Builds the recordings page from a pair whose first list holds recorded recordings and whose
 * second holds scheduled ones. onEvent rebuilds every panel only once neither list is pending, and
 * clears the page when an update that is still pending carries two empty lists. replacePanels asks
 * the sorter for conflicting scheduled recordings, date-grouped recorded recordings and grouped
 * scheduled recordings. The wrap helpers turn each of these into cells, and every non-empty
 * section becomes one horizontal panel in a fixed order: conflicts, recent, series, movies, other,
 * scheduled. The panels and the running cell total go to the page in a single call.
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
import ca.evtara.fiberemote.core.pvr.scheduled.PvrScheduledRecording;
import ca.evtara.fiberemote.core.pvr.sorting.PvrRecordingsGroup;
import ca.evtara.fiberemote.core.pvr.sorting.PvrRecordingsSorter;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;
import ca.evtara.fiberemote.core.ui.dynamic.Panel;
import ca.evtara.fiberemote.core.ui.dynamic.impl.SimplePage;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.ProgramStartDateFormatting;
import ca.evtara.fiberemote.core.utils.PendingList;

import com.dralanor.scratch.core.clock.SCRATCHAlarmClock;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableCombinePair;

import java.util.ArrayList;
import java.util.List;

/**
 * The type argument fixes the event value as a pair of pending lists, and both onEvent and
 * replacePanels rely on its order: first() is recorded recordings and second() is scheduled
 * recordings.
 */
public class RecordingsPageCallback
        extends BaseRecordingsPageCallback<SCRATCHObservableCombinePair.PairValue<PendingList<PvrRecordedRecording>, PendingList<PvrScheduledRecording>>>
{

    protected final PageService pageService;

    public RecordingsPageCallback(SimplePage page,
            PvrRecordingsSorter pvrRecordingsSorter,
            PvrService pvrService,
            ProgramDetailService programDetailService,
            ArtworkService artworkService,
            DateProvider dateProvider,
            CardService cardService,
            NavigationService navigationService,
            PageService pageService,
            ChannelByIdService channelByIdService,
            DateFormatter dateFormatter,
            SCRATCHAlarmClock alarmClock)
    {
        // Every dependency except pageService goes to the base class, which supplies the page,
        // pvrRecordingsSorter and the cell and panel factories used below.
        super(page,
                pvrRecordingsSorter,
                pvrService,
                programDetailService,
                artworkService,
                dateProvider,
                cardService,
                navigationService,
                channelByIdService,
                dateFormatter,
                alarmClock);
        this.pageService = pageService;
    }

    @Override
    public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHObservableCombinePair.PairValue<PendingList<PvrRecordedRecording>, PendingList<PvrScheduledRecording>> recordedAndScheduledRecordingsPair)
    {
        // The page is rebuilt only when both lists have finished loading. While either is pending,
        // the current panels stay unless both lists are empty. For example, if recorded is pending
        // and empty and scheduled is loaded and empty, the page is cleared; if recorded is pending
        // with two items, nothing changes.
        if (!recordedAndScheduledRecordingsPair.first().isPending() &&
            !recordedAndScheduledRecordingsPair.second().isPending())
        {
            replacePanels(recordedAndScheduledRecordingsPair);
        }
        else if (recordedAndScheduledRecordingsPair.first().isEmpty() &&
                 recordedAndScheduledRecordingsPair.second().isEmpty())
        {
            page.removeAllPanels();
        }
    }

    @Override
    protected void replacePanels(SCRATCHObservableCombinePair.PairValue<PendingList<PvrRecordedRecording>, PendingList<PvrScheduledRecording>> recordedAndScheduledRecordingsPair)
    {
        // The capacity of 6 matches the six sections that can be added below, one panel per
        // non-empty section.
        List<Panel> panels = new ArrayList<>(6);
        // This counts cells across all panels, not panels. For example, 2 conflicts plus 5 recent
        // recordings gives 7.
        int itemsCount = 0;

        PendingList<PvrRecordedRecording> recordedRecordingsPendingList = recordedAndScheduledRecordingsPair.first();
        PendingList<PvrScheduledRecording> scheduledRecordingsPendingList = recordedAndScheduledRecordingsPair.second();

        //Conflicts
        List<PvrScheduledRecording> inConflictScheduledRecordings = pvrRecordingsSorter.sortInConflictScheduledRecordings(scheduledRecordingsPendingList);
        if (!inConflictScheduledRecordings.isEmpty())
        {
            List<Cell> inConflictScheduledRecordingsCells = wrapInConflictScheduledRecordings(inConflictScheduledRecordings);
            if (!inConflictScheduledRecordingsCells.isEmpty())
            {
                panels.add(newHorizontalFlowPanel(PvrRecordingsGroup.Type.CONFLICTS, inConflictScheduledRecordingsCells, CoreLocalizedStrings.RECORDINGS_TAB_IN_CONFLICT_SCHEDULED_RECORDINGS.get()));
                itemsCount += inConflictScheduledRecordingsCells.size();
            }
        }

        // Recorded
        List<PvrRecordingsGroup<PvrRecordedRecording>> recordedRecordings = pvrRecordingsSorter.groupRecordedRecordings(recordedRecordingsPendingList, PvrRecordingsSorter.SortingComparator.DATE);
        if (!recordedRecordings.isEmpty())
        {
            // Recently recorded
            List<Cell> recentRecordedRecordingsCells = wrapRecentRecordedRecordings(recordedRecordings);
            if (!recentRecordedRecordingsCells.isEmpty())
            {
                panels.add(newHorizontalFlowPanel(PvrRecordingsGroup.Type.ALL_RECENT_RECORDINGS, recentRecordedRecordingsCells, CoreLocalizedStrings.RECORDINGS_TAB_RECENT_RECORDINGS.get()));
                itemsCount += recentRecordedRecordingsCells.size();
            }

            // Series (recordedEpisodes)
            List<Cell> episodesGroupedBySeries = wrapEpisodesGroupedBySeries(recordedRecordings);
            if (!episodesGroupedBySeries.isEmpty())
            {
                panels.add(newHorizontalFlowPanel(PvrRecordingsGroup.Type.EPISODES_GROUPED_BY_SERIES, episodesGroupedBySeries, CoreLocalizedStrings.RECORDINGS_TAB_SERIES_RECORDINGS.get()));
                itemsCount += episodesGroupedBySeries.size();
            }

            // Movies
            List<Cell> moviesRecordedRecordingsCells = wrapMoviesRecordedRecordings(recordedRecordings);
            if (!moviesRecordedRecordingsCells.isEmpty())
            {
                panels.add(newHorizontalFlowPanel(PvrRecordingsGroup.Type.ALL_MOVIES, moviesRecordedRecordingsCells, CoreLocalizedStrings.RECORDINGS_TAB_MOVIES_RECORDINGS.get()));
                itemsCount += moviesRecordedRecordingsCells.size();
            }

            // Other Recordings
            List<Cell> episodesThatCannotBeGrouped = wrapEpisodesThatCannotBeGrouped(recordedRecordings);
            if (!episodesThatCannotBeGrouped.isEmpty())
            {
                panels.add(newHorizontalFlowPanel(PvrRecordingsGroup.Type.EPISODES_THAT_CANNOT_BE_GROUPED, episodesThatCannotBeGrouped, CoreLocalizedStrings.RECORDINGS_SECTION_OTHER_RECORDINGS.get()));
                itemsCount += episodesThatCannotBeGrouped.size();
            }
        }

        //Scheduled
        List<List<PvrScheduledRecording>> groupedScheduledRecordings = pvrRecordingsSorter.groupScheduledRecordings(scheduledRecordingsPendingList);
        if (!groupedScheduledRecordings.isEmpty())
        {
            List<Cell> scheduledRecordingsCells = wrapScheduleRecordings(groupedScheduledRecordings);
            if (!scheduledRecordingsCells.isEmpty())
            {
                panels.add(newHorizontalFlowPanel(PvrRecordingsGroup.Type.EPISODES_GROUPED_BY_SERIES, scheduledRecordingsCells, CoreLocalizedStrings.RECORDINGS_TAB_SCHEDULED.get()));
                itemsCount += scheduledRecordingsCells.size();
            }
        }
        // The whole panel list is built before this call, so the page receives it and the cell
        // total in one step. With no sections at all it receives an empty list and a count of 0.
        page.replacePanels(panels, itemsCount, false);
    }

    /**
     * Produces one cell per conflicting recording, in the order the sorter returned. These cells
     * show relative date and time, while the recorded sections show only the relative date.
     */
    private List<Cell> wrapInConflictScheduledRecordings(List<PvrScheduledRecording> inConflictScheduledRecordings)
    {
        List<Cell> inConflictScheduledRecordingsCells = new ArrayList<>(inConflictScheduledRecordings.size());
        for (PvrScheduledRecording scheduledRecording : inConflictScheduledRecordings)
        {
            inConflictScheduledRecordingsCells.add(newRecordingTvShowCell(scheduledRecording, ProgramCellTextLinesFormatter.SERIES_AND_EPISODE_TITLE, ProgramStartDateFormatting.RELATIVE_DATE_AND_TIME));
        }
        return inConflictScheduledRecordingsCells;
    }

    /**
     * Scans every group and keeps only those typed ALL_RECENT_RECORDINGS, expanding each into one
     * cell per recording. The capacity is the number of groups, not recordings, so the list may
     * grow past it.
     */
    private List<Cell> wrapRecentRecordedRecordings(List<PvrRecordingsGroup<PvrRecordedRecording>> recordedRecordings)
    {
        List<Cell> recentRecordedRecordingsCells = new ArrayList<>(recordedRecordings.size());
        for (PvrRecordingsGroup<PvrRecordedRecording> groupedRecordedRecordings : recordedRecordings)
        {
            if (groupedRecordedRecordings.type == PvrRecordingsGroup.Type.ALL_RECENT_RECORDINGS)
            {
                for (PvrRecordedRecording recordedRecording : groupedRecordedRecordings.list)
                {
                    recentRecordedRecordingsCells.add(newRecordingTvShowCell(recordedRecording, ProgramCellTextLinesFormatter.SERIES_AND_EPISODE_TITLE, ProgramStartDateFormatting.RELATIVE_DATE));
                }
            }
        }
        return recentRecordedRecordingsCells;
    }

    /**
     * Each group typed EPISODES_GROUPED_BY_SERIES yields exactly one cell. A group of 1 becomes a
     * show cell without the series title, and a group of 3 becomes one series item. A group of
     * size 0 would also take the series-item branch.
     */
    private List<Cell> wrapEpisodesGroupedBySeries(List<PvrRecordingsGroup<PvrRecordedRecording>> recordedRecordings)
    {
        List<Cell> episodesGroupedBySeries = new ArrayList<>(recordedRecordings.size());
        for (PvrRecordingsGroup<PvrRecordedRecording> groupedRecordedRecordings : recordedRecordings)
        {
            if (groupedRecordedRecordings.type == PvrRecordingsGroup.Type.EPISODES_GROUPED_BY_SERIES)
            {
                if (groupedRecordedRecordings.list.size() == 1)
                {
                    // A single episode is shown on its own
                    episodesGroupedBySeries.add(newRecordingTvShowCell(groupedRecordedRecordings.list.get(0), ProgramCellTextLinesFormatter.SKIP_SERIES_TITLE, ProgramStartDateFormatting.RELATIVE_DATE));
                }
                else
                {
                    // Fold into series
                    episodesGroupedBySeries.add(newRecordingTvSeriesContentItem(groupedRecordedRecordings));
                }
            }
        }
        return episodesGroupedBySeries;
    }

    /**
     * Filters like the other wrappers but keeps EPISODES_THAT_CANNOT_BE_GROUPED groups. Each of
     * their recordings becomes its own cell with series and episode title.
     */
    private List<Cell> wrapEpisodesThatCannotBeGrouped(List<PvrRecordingsGroup<PvrRecordedRecording>> recordedRecordings)
    {
        List<Cell> episodesThatCannotBeGrouped = new ArrayList<>(recordedRecordings.size());
        for (PvrRecordingsGroup<PvrRecordedRecording> groupedRecordedRecordings : recordedRecordings)
        {
            if (groupedRecordedRecordings.type == PvrRecordingsGroup.Type.EPISODES_THAT_CANNOT_BE_GROUPED)
            {
                for (PvrRecordedRecording recordedRecording : groupedRecordedRecordings.list)
                {
                    episodesThatCannotBeGrouped.add(newRecordingTvShowCell(recordedRecording, ProgramCellTextLinesFormatter.SERIES_AND_EPISODE_TITLE, ProgramStartDateFormatting.RELATIVE_DATE));
                }
            }
        }
        return episodesThatCannotBeGrouped;
    }

    /**
     * Keeps only ALL_MOVIES groups and emits one cell per movie, in group order and then list
     * order.
     */
    private List<Cell> wrapMoviesRecordedRecordings(List<PvrRecordingsGroup<PvrRecordedRecording>> recordedRecordings)
    {
        List<Cell> moviesRecordedRecordingsCells = new ArrayList<>(recordedRecordings.size());
        for (PvrRecordingsGroup<PvrRecordedRecording> groupedRecordedRecordings : recordedRecordings)
        {
            if (groupedRecordedRecordings.type == PvrRecordingsGroup.Type.ALL_MOVIES)
            {
                for (PvrRecordedRecording recordedRecording : groupedRecordedRecordings.list)
                {
                    moviesRecordedRecordingsCells.add(newRecordingTvShowCell(recordedRecording, ProgramCellTextLinesFormatter.SERIES_AND_EPISODE_TITLE, ProgramStartDateFormatting.RELATIVE_DATE));
                }
            }
        }
        return moviesRecordedRecordingsCells;
    }

    private List<Cell> wrapScheduleRecordings(List<List<PvrScheduledRecording>> groupedScheduledRecordings)
    {
        // No capacity is given because the total across all groups is unknown until they are
        // walked. Cells keep group order, then the order within each group.
        List<Cell> scheduledRecordingsCells = new ArrayList<>();
        for (List<PvrScheduledRecording> scheduledRecordings : groupedScheduledRecordings)
        {
            for (PvrScheduledRecording scheduledRecording : scheduledRecordings)
            {
                scheduledRecordingsCells.add(newRecordingTvShowCell(scheduledRecording, ProgramCellTextLinesFormatter.SERIES_AND_EPISODE_TITLE, ProgramStartDateFormatting.RELATIVE_DATE_AND_TIME));
            }
        }
        return scheduledRecordingsCells;
    }
}
