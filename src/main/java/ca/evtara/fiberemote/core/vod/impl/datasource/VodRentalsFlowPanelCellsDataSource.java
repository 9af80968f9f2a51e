/*
 * Exposes the user's rented VOD assets as cells by mapping the watch-lists state observable to the
 * rented list and letting the base class decorate each successful list with the supplied cell
 * decorator. Before decoration, each successful list is wrapped in a FilteredList backed by an
 * asset availability filter built from session, network, preference, rights and authentication
 * services. Repeated equal states are dropped so unchanged rentals do not reach the base class
 * again.
 */
package ca.evtara.fiberemote.core.vod.impl.datasource;

import ca.evtara.fiberemote.core.authentication.AuthenticationService;
import ca.evtara.fiberemote.core.authentication.NetworkStateService;
import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.availability.RightsService;
import ca.evtara.fiberemote.core.event.FunctionObservableState;
import ca.evtara.fiberemote.core.filters.Filter;
import ca.evtara.fiberemote.core.filters.FilteredList;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.vod.AssetAvailabilityFilter;
import ca.evtara.fiberemote.core.vod.VodAsset;
import ca.evtara.fiberemote.core.vod.impl.CellDecorator;
import ca.evtara.fiberemote.core.watchlist.WatchListService;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.util.List;

public class VodRentalsFlowPanelCellsDataSource extends FlowPanelCellsDataSourceFromObservableStateList<VodAsset> {

    private final WatchListService watchListService;
    private final SessionConfiguration sessionConfiguration;
    private final NetworkStateService networkStateService;
    private final ApplicationPreferences applicationPreferences;
    private final RightsService rightsService;
    private final AuthenticationService authenticationService;

    public VodRentalsFlowPanelCellsDataSource(CellDecorator<VodAsset> cellDecorator, WatchListService watchListService,
                                              SessionConfiguration sessionConfiguration, NetworkStateService networkStateService,
                                              ApplicationPreferences applicationPreferences, RightsService rightsService,
                                              AuthenticationService authenticationService) {
        super(cellDecorator);
        this.watchListService = watchListService;
        this.sessionConfiguration = sessionConfiguration;
        this.networkStateService = networkStateService;
        this.applicationPreferences = applicationPreferences;
        this.rightsService = rightsService;
        this.authenticationService = authenticationService;
    }

    @Override
    protected SCRATCHObservable<SCRATCHObservableStateData<List<VodAsset>>> getObservable(SCRATCHSubscriptionManager subscriptionManager) {
        SCRATCHObservable<SCRATCHObservableStateData<WatchListService.WatchLists>> watchListsObservable = watchListService.watchLists();
        // Only the success branch is overridden, turning a WatchLists value into a success state
        // holding its rented list; non-success states are left to FunctionObservableState.
        FunctionObservableState<WatchListService.WatchLists, List<VodAsset>> function = new FunctionObservableState<WatchListService.WatchLists, List<VodAsset>>() {
            @Override
            protected SCRATCHObservableStateData<List<VodAsset>> applyForSuccess(WatchListService.WatchLists successInput) {
                return SCRATCHObservableStateData.createSuccess(successInput.getRentedList());
            }
        };
        // distinctUntilChanged drops an emission equal to the previous mapped state, so watch-list
        // updates that change other lists but leave the rented list equal produce no new cells.
        return watchListsObservable.map(function).distinctUntilChanged();
    }

    @Override
    protected List<VodAsset> filterSuccessValueList(List<VodAsset> data) {
        // The result is a FilteredList wrapping the given data with a newly built availability
        // filter, so each successful list is filtered with its own filter instance.
        return new FilteredList<>(data, createAssetAvailabilityFilter());
    }

    private Filter<VodAsset> createAssetAvailabilityFilter() {
        return new AssetAvailabilityFilter(sessionConfiguration, networkStateService, applicationPreferences,
                                            rightsService, authenticationService);
    }
}
