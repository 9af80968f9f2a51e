/*
 * Builds the scheduled recordings page from one pending list of scheduled recordings, drawn
 * through replacePanels. When the constructor flag is set, a conflicts panel comes first. Each
 * group returned by the sorter then becomes its own horizontal panel, titled with the relative
 * start date of the group's first recording; cells in these panels show only hour and minutes. All
 * panels and the total cell count reach the page in a single replacePanels call.
 */
package ca.evtara.fiberemote.core.pvr.impl.pages;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.asd.ProgramDetailService;
import ca.evtara.fiberemote.core.card.CardService;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.epg.ChannelByIdService;
import ca.evtara.fiberemote.core.formatting.DateFormatter;
import ca.evtara.fiberemote.core.formatting.DateFormatterUtils;
import ca.evtara.fiberemote.core.navigation.NavigationService;
import ca.evtara.fiberemote.core.pvr.PvrService;
import ca.evtara.fiberemote.core.pvr.scheduled.PvrScheduledRecording;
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

public class ScheduledRecordingsPageCallback extends BaseRecordingsPageWithPendingListCallback<PvrScheduledRecording>
{

    /**
     * Set only in the constructor; it decides whether replacePanels builds the conflicts panel at
     * all.
     */
    private final boolean addInConflictScheduledRecordings;
    /**
     * Also passed to the base class, but kept here for getPanelTitle.
     */
    private final DateFormatter dateFormatter;


    public ScheduledRecordingsPageCallback(SimplePage page,
                                           PvrRecordingsSorter pvrRecordingsSorter,
                                           PvrService pvrService,
                                           ProgramDetailService programDetailService,
                                           ArtworkService artworkService,
                                           DateProvider dateProvider,
                                           CardService cardService,
                                           NavigationService navigationService,
                                           boolean addInConflictScheduledRecordings,
                                           DateFormatter dateFormatter,
                                           ChannelByIdService channelByIdService,
                                           SCRATCHAlarmClock alarmClock)
    {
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

        this.addInConflictScheduledRecordings = addInConflictScheduledRecordings;
        this.dateFormatter = dateFormatter;
    }

    @Override
    protected void replacePanels(PendingList<PvrScheduledRecording> pvrScheduledRecordingPendingList)
    {
        List<Panel> panels = new ArrayList<>();
        int itemsCount = 0;

        // The conflicts check runs before the empty test, so when enabled, its panel precedes
        // every schedule panel.
        if (addInConflictScheduledRecordings)
        {
            itemsCount += addInConflictScheduledRecordingsPanel(pvrScheduledRecordingPendingList, panels);
        }
        // An empty list skips grouping entirely. If there are no conflicts either, the page is
        // handed an empty panel list and a count of 0.
        if (!pvrScheduledRecordingPendingList.isEmpty())
        {
            itemsCount += addScheduledRecordingsPanels(pvrScheduledRecordingPendingList, panels);
        }

        page.replacePanels(panels, itemsCount, false);
    }

    /**
     * Returns the number of cells added, or 0 when the sorter finds no conflicts. Unlike
     * RecordingsPageCallback, this uses the RECORDINGS_SECTION_CONFLICTS title.
     */
    private int addInConflictScheduledRecordingsPanel(PendingList<PvrScheduledRecording> pvrScheduledRecordingPendingList, List<Panel> panels)
    {
        List<PvrScheduledRecording> inConflictScheduledRecordings = pvrRecordingsSorter.sortInConflictScheduledRecordings(pvrScheduledRecordingPendingList);
        int itemsCount = 0;
        if (!inConflictScheduledRecordings.isEmpty())
        {
            List<Cell> inConflictScheduledRecordingsCells = wrapInConflictScheduledRecordings(inConflictScheduledRecordings);

            panels.add(newHorizontalFlowPanel(PvrRecordingsGroup.Type.CONFLICTS, inConflictScheduledRecordingsCells, CoreLocalizedStrings.RECORDINGS_SECTION_CONFLICTS.get()));
            itemsCount += inConflictScheduledRecordingsCells.size();
        }
        return itemsCount;
    }

    private List<Cell> wrapInConflictScheduledRecordings(List<PvrScheduledRecording> inConflictScheduledRecordings)
    {
        List<Cell> inConflictScheduledRecordingsCells = new ArrayList<>(inConflictScheduledRecordings.size());
        for (PvrScheduledRecording scheduledRecording : inConflictScheduledRecordings)
        {
            inConflictScheduledRecordingsCells.add(newRecordingTvShowCell(scheduledRecording, ProgramCellTextLinesFormatter.SERIES_AND_EPISODE_TITLE, ProgramStartDateFormatting.RELATIVE_DATE_AND_TIME));
        }
        return inConflictScheduledRecordingsCells;
    }

    private int addScheduledRecordingsPanels(PendingList<PvrScheduledRecording> pvrScheduledRecordingPendingList, List<Panel> panels)
    {
        List<List<PvrScheduledRecording>> groupedScheduledRecordings = pvrRecordingsSorter.groupScheduledRecordings(pvrScheduledRecordingPendingList);
        // The cell lists are index-aligned with groupedScheduledRecordings, one per group even
        // when empty, so index i below names the same group in both lists.
        List<List<Cell>> groupedScheduledRecordingsCells = wrapGroupedScheduleRecordings(groupedScheduledRecordings);

        int itemsCount = 0;
        for (int i = 0; i < groupedScheduledRecordingsCells.size(); i++)
        {
            List<Cell> scheduledRecordingsCells = groupedScheduledRecordingsCells.get(i);
            if (!scheduledRecordingsCells.isEmpty())
            {
                // get(0) is reached only for a non-empty cell list, and a cell list holds one cell
                // per recording, so the group has at least one recording. Its start date titles
                // the whole panel.
                panels.add(newHorizontalFlowPanel(PvrRecordingsGroup.Type.EPISODES_GROUPED_BY_SERIES, scheduledRecordingsCells, getPanelTitle(groupedScheduledRecordings.get(i).get(0))));
                itemsCount += scheduledRecordingsCells.size();
            }
        }

        return itemsCount;
    }

    /**
     * Keeps an entry for every group, empty or not, to preserve the index alignment
     * addScheduledRecordingsPanels depends on.
     */
    private List<List<Cell>> wrapGroupedScheduleRecordings(List<List<PvrScheduledRecording>> groupedScheduledRecordings)
    {
        List<List<Cell>> groupedScheduledRecordingsCells = new ArrayList<>(groupedScheduledRecordings.size());
        for (List<PvrScheduledRecording> scheduledRecordings : groupedScheduledRecordings)
        {
            List<Cell> scheduledRecordingsCells = new ArrayList<>(scheduledRecordings.size());
            for (PvrScheduledRecording scheduledRecording : scheduledRecordings)
            {
                // Cells drop the series title and show only hour and minutes; the date appears
                // once, in the panel title.
                scheduledRecordingsCells.add(newRecordingTvShowCell(scheduledRecording, ProgramCellTextLinesFormatter.SKIP_SERIES_TITLE, ProgramStartDateFormatting.HOUR_MINUTES));
            }
            groupedScheduledRecordingsCells.add(scheduledRecordingsCells);
        }
        return groupedScheduledRecordingsCells;
    }

    private String getPanelTitle(PvrScheduledRecording scheduledRecording)
    {
        // Formats the recording's start date relative to dateProvider.now(), using the
        // SHORT_MONTH_LONG_DAY format for the panel heading.
        return DateFormatterUtils.formatRelativeDate(dateFormatter, dateProvider.now(), scheduledRecording.getStartDate(), DateFormatter.DateFormat.SHORT_MONTH_LONG_DAY);
    }


}
