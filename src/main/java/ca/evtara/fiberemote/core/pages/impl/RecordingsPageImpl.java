/*
 * Shows the recorded programs of one series as panels of recording cells. Attaching subscribes to
 * the PVR service's recorded-program list. Each non-pending list is filtered to recordings whose
 * grouping key equals seriesGroupingKey, turned into panels by createPanels and published as a new
 * SimplePager on onPanelsPagerUpdated. Building the panels also overwrites seriesName with the
 * first matching recording's title, which getTitle returns. Page filters and page options are null
 * here, and refresh does nothing.
 */
package ca.evtara.fiberemote.core.pages.impl;

import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.asd.ProgramDetailService;
import ca.evtara.fiberemote.core.attachable.impl.AttachableMultipleTimes;
import ca.evtara.fiberemote.core.card.CardService;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.dynamic.RadioGroup;
import ca.evtara.fiberemote.core.navigation.NavigationService;
import ca.evtara.fiberemote.core.pages.RecordingsPage;
import ca.evtara.fiberemote.core.pvr.PvrService;
import ca.evtara.fiberemote.core.pvr.impl.RecordingCellImpl;
import ca.evtara.fiberemote.core.pvr.impl.RecordingTvShowCellImpl;
import ca.evtara.fiberemote.core.pvr.recorded.PvrRecordedRecording;
import ca.evtara.fiberemote.core.pvr.sorting.PvrRecordingsSorter;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;
import ca.evtara.fiberemote.core.ui.dynamic.PageFilters;
import ca.evtara.fiberemote.core.ui.dynamic.Pager;
import ca.evtara.fiberemote.core.ui.dynamic.Panel;
import ca.evtara.fiberemote.core.ui.dynamic.SimplePager;
import ca.evtara.fiberemote.core.ui.dynamic.impl.NavigateToRouteCellExecuteCallback;
import ca.evtara.fiberemote.core.ui.dynamic.impl.PagerAdapterFromList;
import ca.evtara.fiberemote.core.ui.dynamic.impl.SeriesSeasonEpisodesFlowPanelImpl;
import ca.evtara.fiberemote.core.utils.PendingList;
import ca.evtara.fiberemote.core.vod.impl.VodAssetHelper;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecordingsPageImpl extends AttachableMultipleTimes implements RecordingsPage
{
    /**
     * Transient and recreated by readObject; it emits a fresh pager each time the matching
     * recordings are rebuilt.
     */
    private transient SCRATCHObservableImpl<Pager<Panel>> onPanelsPagerUpdated;
    private final SCRATCHObservableImpl<Boolean> visibility = new SCRATCHObservableImpl<>(true, true);
    private final String seriesGroupingKey;
    /**
     * Not final: it starts as the constructor argument and is replaced in createPanels whenever at
     * least one recording matches.
     */
    private String seriesName;
    private final String subRoute;
    private final PvrService pvrService;
    private final PvrRecordingsSorter pvrRecordingsSorter;
    private final ProgramDetailService programDetailService;
    private final ArtworkService artworkService;
    private final DateProvider dateProvider;
    private final CardService cardService;
    private final NavigationService navigationService;

    public RecordingsPageImpl(String seriesGroupingKey, String seriesName, String subRoute, PvrService pvrService, PvrRecordingsSorter pvrRecordingsSorter, ProgramDetailService programDetailService, ArtworkService artworkService, DateProvider dateProvider, CardService cardService, NavigationService navigationService)
    {
        this.seriesGroupingKey = seriesGroupingKey;
        this.seriesName = seriesName;
        this.subRoute = subRoute;
        this.pvrService = pvrService;
        this.pvrRecordingsSorter = pvrRecordingsSorter;
        this.programDetailService = programDetailService;
        this.artworkService = artworkService;
        this.dateProvider = dateProvider;
        this.cardService = cardService;
        this.navigationService = navigationService;

        initializeTransients();
    }

    /**
     * Builds the map that createPanels iterates. Each list in it holds recordings in their input
     * order, and createPanels sorts each list afterwards.
     */
    private static Map<Integer,List<PvrRecordedRecording>> groupRecordingsBySeason(List<PvrRecordedRecording> seriesRecordings)
    {
        Map<Integer, List<PvrRecordedRecording>> recordingsGroupedBySeason = new HashMap<>();
        for (PvrRecordedRecording recording : seriesRecordings)
        {
            List<PvrRecordedRecording> recordingsForSeason = recordingsGroupedBySeason.get(0);
            if (recordingsForSeason == null)
            {
                recordingsForSeason = new ArrayList<>();
                recordingsGroupedBySeason.put(0, recordingsForSeason);
            }
            recordingsForSeason.add(recording);
        }
        return recordingsGroupedBySeason;
    }

    /**
     * Returns the map's keys in ascending order, so panels appear by increasing key; keys {3, 1,
     * 2} give [1, 2, 3].
     */
    private static List<Integer> getSeasonNumbers(Map<Integer, List<PvrRecordedRecording>> recordingsGroupedBySeason)
    {
        ArrayList<Integer> seasonNumbers = new ArrayList<>(recordingsGroupedBySeason.keySet());
        Collections.sort(seasonNumbers, new Comparator<Integer>()
        {
            @Override
            public int compare(Integer o1, Integer o2)
            {
                return o1 - o2;
            }
        });
        return seasonNumbers;
    }

    /**
     * The subscription token goes into the manager, so the subscription ends with this attachment.
     * No panels are published before the PVR list first arrives non-pending.
     */
    @Override
    protected void doAttach(SCRATCHSubscriptionManager subscriptionManager)
    {
        super.doAttach(subscriptionManager);
        
        subscriptionManager.add(pvrService.onRecordedProgramsListUpdated().subscribe(new UpdatePanelsOnRecordedProgramsListChange()));
    }

    /**
     * The flag tells the title helper whether the map holds more than one key; createPanels
     * computes it as the map size being greater than one.
     */
    private static String getSeasonTabTitle(int season, boolean hasMultipleSeasons)
    {
        return VodAssetHelper.titleForSeason(season, hasMultipleSeasons);
    }

    private void readObject(ObjectInputStream inputStream) throws IOException, ClassNotFoundException
    {
        inputStream.defaultReadObject();
        initializeTransients();
    }

    private void initializeTransients()
    {
        onPanelsPagerUpdated = new SCRATCHObservableImpl<>(true);
    }

    /**
     * Synchronized so two list updates cannot interleave building panels, changing seriesName and
     * notifying. Each call publishes a whole new pager instead of editing the previous one.
     */
    private synchronized void updatePanels(List<PvrRecordedRecording> seriesRecordings)
    {
        SimplePager<Panel> panelSimplePager = new SimplePager<>(createPanels(seriesRecordings), false);
        onPanelsPagerUpdated.notifyEvent(panelSimplePager);
    }

    /**
     * For an empty list the map is empty, so no panels are produced, the published pager is empty
     * and seriesName keeps its previous value.
     */
    private List<Panel> createPanels(List<PvrRecordedRecording> seriesRecordings)
    {
        List<Panel> panels = new ArrayList<>();
        if (!seriesRecordings.isEmpty())
        {
            seriesName = seriesRecordings.get(0).getTitle();
        }

        Map<Integer, List<PvrRecordedRecording>> recordingsGroupedBySeason = groupRecordingsBySeason(seriesRecordings);
        List<Integer> seasonNumbers = getSeasonNumbers(recordingsGroupedBySeason);

        for (Integer seasonNumber : seasonNumbers)
        {
            List<PvrRecordedRecording> recordingsForSeason = recordingsGroupedBySeason.get(seasonNumber);
            // Sorts the map's own list in place before the cells are built, so cell order follows
            // the sorter's date order.
            pvrRecordingsSorter.sortRecordedRecordingsByDate(recordingsForSeason);

            SeriesSeasonEpisodesFlowPanelImpl seriesSeasonEpisodesFlowPanel = new SeriesSeasonEpisodesFlowPanelImpl();

            // The title takes the key and whether the map has several keys; with a single key the
            // helper gets false.
            seriesSeasonEpisodesFlowPanel.title = getSeasonTabTitle(seasonNumber, recordingsGroupedBySeason.size() > 1);
            panels.add(seriesSeasonEpisodesFlowPanel);

            ArrayList<Cell> cells = new ArrayList<>();
            for (PvrRecordedRecording recording : recordingsForSeason)
            {
                // Each cell formats its start date relatively and gets a callback built on the
                // navigation service for when it is executed.
                cells.add(new RecordingTvShowCellImpl(recording, pvrService, programDetailService, artworkService, dateProvider, cardService, RecordingCellImpl.StartDateFormatting.RELATIVE_DATE, true, new NavigateToRouteCellExecuteCallback(navigationService)));
            }

            // Wraps the finished cell list in a pager for this panel.
            seriesSeasonEpisodesFlowPanel.setCellsPager(PagerAdapterFromList.createWithList(cells));
        }

        return panels;
    }

    @Override
    public String getTitle()
    {
        return seriesName;
    }

    /**
     * Returns null, so callers must handle a page that has no filters.
     */
    @Override
    public PageFilters getPageFilters()
    {
        return null;
    }

    /**
     * Empty: panels change only through the PVR subscription.
     */
    @Override
    public void refresh()
    {

    }

    @Override
    public void setVisibility(boolean visible)
    {
        visibility.notifyEventIfChanged(visible);
    }

    @Override
    public SCRATCHObservable<Boolean> visibility()
    {
        return visibility;
    }

    /**
     * Returns null, because this page offers no alternative sub-pages.
     */
    @Override
    public RadioGroup availablePagesOptions()
    {
        return null;
    }

    @Override
    public SCRATCHObservable<Pager<Panel>> onPanelsPagerUpdated()
    {
        return onPanelsPagerUpdated;
    }

    /**
     * Ignores pending lists, so a loading PVR list neither clears nor rebuilds the panels. Once
     * the list is loaded, recordings are kept only when their grouping key exactly equals
     * seriesGroupingKey, and the result replaces the panels even when it is empty. For example, if
     * no recording has the key, an empty pager is published.
     */
    private class UpdatePanelsOnRecordedProgramsListChange implements SCRATCHObservable.Callback<PendingList<PvrRecordedRecording>>
    {
        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, PendingList<PvrRecordedRecording> pvrRecordedRecordings)
        {
            if (!pvrRecordedRecordings.isPending())
            {
                List<PvrRecordedRecording> seriesRecordings = new ArrayList<>();
                for (PvrRecordedRecording recording : pvrRecordedRecordings)
                {
                    if (PvrRecordingsSorter.getPvrRecordingGroupingKey(recording).equals(seriesGroupingKey))
                    {
                        seriesRecordings.add(recording);
                    }
                }
                updatePanels(seriesRecordings);
            }
        }
    }
}
