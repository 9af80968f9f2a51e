/*
 * Builds the full recorded-recordings page, with one horizontal flow panel for each non-empty
 * group. `replacePanels` groups the pending list by date through the inherited sorter.
 * `wrapRecordedRecordings` then converts each group of recordings into a group of cells with the
 * same type and title. Each non-empty cell group becomes a panel titled with the group's title,
 * through the overridden `newHorizontalFlowPanel`, which switches `ALL_MOVIES` panels to poster
 * items. The panels and the total cell count then replace the content of the inherited `page`.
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
import ca.evtara.fiberemote.core.ui.dynamic.FlowPanel;
import ca.evtara.fiberemote.core.ui.dynamic.Panel;
import ca.evtara.fiberemote.core.ui.dynamic.impl.HorizontalFlowPanelImpl;
import ca.evtara.fiberemote.core.ui.dynamic.impl.SimplePage;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.ProgramStartDateFormatting;
import ca.evtara.fiberemote.core.utils.PendingList;

import com.dralanor.scratch.core.clock.SCRATCHAlarmClock;

import java.util.ArrayList;
import java.util.List;

/**
 * Generate a page showing all recorded recordings and their groups.
 */
public class RecordedRecordingsPageCallback extends BaseRecordingsPageWithPendingListCallback<PvrRecordedRecording> {

    public RecordedRecordingsPageCallback(SimplePage page,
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
        List<PvrRecordingsGroup<PvrRecordedRecording>> recordedRecordings = pvrRecordingsSorter.groupRecordedRecordings(pvrRecordedRecordingPendingList, PvrRecordingsSorter.SortingComparator.DATE);

        List<PvrRecordingsGroup<Cell>> recordedRecordingsCells = wrapRecordedRecordings(recordedRecordings);
        // The group count is an upper bound on the number of panels, because empty groups are
        // dropped in the loop.
        List<Panel> panels = new ArrayList<Panel>(recordedRecordingsCells.size());
        int itemsCount = 0;
        // Panels keep the sorter's group order. The item count sums cells across all kept panels.
        // For example, groups with 2, 0 and 5 cells give two panels and a count of 7.
        for (PvrRecordingsGroup<Cell> groupedRecordedRecordingCells : recordedRecordingsCells) {
            if (!groupedRecordedRecordingCells.list.isEmpty()) {
                panels.add(newHorizontalFlowPanel(groupedRecordedRecordingCells.type, groupedRecordedRecordingCells.list, getPanelTitle(groupedRecordedRecordingCells)));
                itemsCount += groupedRecordedRecordingCells.list.size();
            }
        }
        page.replacePanels(panels, itemsCount, false);
    }

    private List<PvrRecordingsGroup<Cell>> wrapRecordedRecordings(List<PvrRecordingsGroup<PvrRecordedRecording>> recordedRecordings) {
        // The groups are converted one for one, so the output has exactly as many groups as the
        // input, including empty ones, which `replacePanels` filters out later.
        List<PvrRecordingsGroup<Cell>> recordedRecordingsCells = new ArrayList<PvrRecordingsGroup<Cell>>(recordedRecordings.size());
        for (PvrRecordingsGroup<PvrRecordedRecording> groupedRecordedRecordings : recordedRecordings) {
            List<Cell> recordingCells = new ArrayList<Cell>(groupedRecordedRecordings.list.size());
            final ProgramCellTextLinesFormatter programCellTextLinesFormatter;
            // Only groups of type `EPISODES_GROUPED_BY_SERIES` use the formatter that reduces each
            // cell to one title line. All other group types keep the default lines.
            if (groupedRecordedRecordings.type == PvrRecordingsGroup.Type.EPISODES_GROUPED_BY_SERIES) {
                programCellTextLinesFormatter = ProgramCellTextLinesFormatter.SKIP_SERIES_TITLE;
            } else {
                programCellTextLinesFormatter = ProgramCellTextLinesFormatter.SERIES_AND_EPISODE_TITLE;
            }
            for (PvrRecordedRecording recordedRecording : groupedRecordedRecordings.list) {
                recordingCells.add(newRecordingTvShowCell(recordedRecording, programCellTextLinesFormatter, ProgramStartDateFormatting.RELATIVE_DATE));
            }
            // The type and title are copied onto the cell group, because `replacePanels` needs
            // them after conversion to choose the panel item type and the panel title.
            recordedRecordingsCells.add(new PvrRecordingsGroup<Cell>(groupedRecordedRecordings.type, recordingCells, groupedRecordedRecordings.title));
        }
        return recordedRecordingsCells;
    }

    /**
     * Extends the base panel factory. After the base builds the panel, `ALL_MOVIES` panels are set
     * to show poster items, while every other type keeps whatever item type the base assigned.
     */
    @Override
    HorizontalFlowPanelImpl newHorizontalFlowPanel(PvrRecordingsGroup.Type type, List<Cell> recordingCells, String panelTitle) {
        HorizontalFlowPanelImpl horizontalFlowPanel = super.newHorizontalFlowPanel(type, recordingCells, panelTitle);

        if (type == PvrRecordingsGroup.Type.ALL_MOVIES) {
            horizontalFlowPanel.setItemType(FlowPanel.ItemType.CONTENT_ITEM_POSTER);
        }

        return horizontalFlowPanel;
    }

    /**
     * The panel title is the group's title, passed through unchanged.
     */
    private String getPanelTitle(PvrRecordingsGroup<Cell> groupedRecordedRecordingCells) {
        return groupedRecordedRecordingCells.title;
    }
}
