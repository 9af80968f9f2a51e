/*
 * Shows the most recent group of recorded PVR programs as flow-panel cells. The PVR service's
 * recorded list is wrapped as a success state. The base class then passes it through
 * filterSuccessValueList, which keeps only the first date group from the sorter and applies an
 * availability filter. Finally the cell decorator turns the result into cells. When the NPVR
 * feature is off, all recordings in that group pass.
 */
package ca.evtara.fiberemote.core.vod.impl.datasource;

import ca.evtara.fiberemote.core.Feature;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.asd.ProgramDetailService;
import ca.evtara.fiberemote.core.authentication.AuthenticationService;
import ca.evtara.fiberemote.core.authentication.NetworkStateService;
import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.availability.RightsService;
import ca.evtara.fiberemote.core.card.CardService;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.filters.Filter;
import ca.evtara.fiberemote.core.filters.FilteredList;
import ca.evtara.fiberemote.core.filters.StaticFilter;
import ca.evtara.fiberemote.core.navigation.NavigationService;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.pvr.BaseSinglePvrItem;
import ca.evtara.fiberemote.core.pvr.PvrAvailabilityFilter;
import ca.evtara.fiberemote.core.pvr.PvrService;
import ca.evtara.fiberemote.core.pvr.recorded.PvrRecordedRecording;
import ca.evtara.fiberemote.core.pvr.sorting.PvrRecordingsGroup;
import ca.evtara.fiberemote.core.pvr.sorting.PvrRecordingsSorter;
import ca.evtara.fiberemote.core.utils.PendingList;
import ca.evtara.fiberemote.core.vod.impl.CellDecorator;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.event.SCRATCHFunction;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;

import java.util.Collections;
import java.util.List;

public class PvrLatestRecordingsFlowPanelCellsDataSource extends
        FlowPanelCellsDataSourceFromObservableStateList<PvrRecordedRecording>
{
    /**
     * Services kept only to group recordings and to build the availability filter on each success
     * update.
     */
    private final PvrService pvrService;
    private final PvrRecordingsSorter pvrRecordingsSorter;
    private final SessionConfiguration sessionConfiguration;
    private final NetworkStateService networkStateService;
    private final ApplicationPreferences applicationPreferences;
    private final RightsService rightsService;
    private final AuthenticationService authenticationService;

    public PvrLatestRecordingsFlowPanelCellsDataSource(CellDecorator<BaseSinglePvrItem> cellDecorator,
            PvrService pvrService,
            SCRATCHOperationQueue operationQueue,
            SCRATCHDispatchQueue dispatchQueue,
            ProgramDetailService programDetailService,
            PvrRecordingsSorter pvrRecordingsSorter,
            DateProvider dateProvider,
            ArtworkService artworkService,
            CardService cardService,
            NavigationService navigationService,
            SessionConfiguration sessionConfiguration,
            NetworkStateService networkStateService,
            ApplicationPreferences applicationPreferences,
            RightsService rightsService,
            AuthenticationService authenticationService)
    {
        super(cellDecorator);
        this.pvrService = pvrService;
        this.pvrRecordingsSorter = pvrRecordingsSorter;
        this.sessionConfiguration = sessionConfiguration;
        this.networkStateService = networkStateService;
        this.applicationPreferences = applicationPreferences;
        this.rightsService = rightsService;
        this.authenticationService = authenticationService;
    }

    @Override
    protected List<PvrRecordedRecording> filterSuccessValueList(List<PvrRecordedRecording> data)
    {
        // The date grouping runs first, then availability, so an unavailable recording in the
        // first group is hidden rather than replaced by one from a later group.
        List<PvrRecordedRecording> filteredRecordings = findRecentRecordings(data);
        // The filter is rebuilt on every update, so a change to the NPVR feature flag takes effect
        // at the next recorded list.
        List<PvrRecordedRecording> availableRecordings = new FilteredList<PvrRecordedRecording>(filteredRecordings, createPvrAvailabilityFilter());
        
        return availableRecordings;
    }

    @Override
    protected SCRATCHObservable<SCRATCHObservableStateData<List<PvrRecordedRecording>>> getObservable(SCRATCHSubscriptionManager subscriptionManager)
    {
        // Each PendingList from the service is wrapped with createSuccess as a success state
        // rather than a pending or error one, so every list published by the service reaches
        // filterSuccessValueList.
        return pvrService.onRecordedProgramsListUpdated().map(new SCRATCHFunction<PendingList<PvrRecordedRecording>, SCRATCHObservableStateData<List<PvrRecordedRecording>>>()
        {
            @Override
            public SCRATCHObservableStateData<List<PvrRecordedRecording>> apply(PendingList<PvrRecordedRecording> input)
            {
                return SCRATCHObservableStateData.createSuccess(input);
            }
        });
    }

    
    private List<PvrRecordedRecording> findRecentRecordings(List<PvrRecordedRecording> recordedProgramList)
    {
        // Groups by date and keeps only the first group the sorter returns. For groups [G1: A, B]
        // and [G2: C], the result is [A, B].
        List<PvrRecordingsGroup<PvrRecordedRecording>> sortedRecordings = pvrRecordingsSorter.groupRecordedRecordings(recordedProgramList,
                PvrRecordingsSorter.SortingComparator.DATE);
        PvrRecordingsGroup<PvrRecordedRecording> firstRecordingRecordingGroup = SCRATCHCollectionUtils.firstOrNull(sortedRecordings);
        // With no recordings the sorter yields no groups, and an empty list is returned instead of
        // null.
        return firstRecordingRecordingGroup == null ? Collections.<PvrRecordedRecording>emptyList() : firstRecordingRecordingGroup.list;
    }
    
    private Filter<PvrRecordedRecording> createPvrAvailabilityFilter()
    {
        // With NPVR enabled, recordings go through PvrAvailabilityFilter, built from session,
        // network, preference, rights and authentication state; otherwise a pass-all filter keeps
        // every item.
        return sessionConfiguration.isFeatureEnabled(Feature.NPVR) ? 
                new PvrAvailabilityFilter(sessionConfiguration, networkStateService, applicationPreferences, rightsService, authenticationService)
                : StaticFilter.<PvrRecordedRecording>allItemsPasses();
    }

}
