/*
 * Builds cells for the assets in the user's watch lists by handing a new
 * FetchWatchListCellsOperationImpl to the base class each time the watch lists or the parental
 * control settings emit. Both sources are joined in a combine pair whose value is ignored; every
 * emission rebuilds the operation from the current services. Each operation gets its own
 * availability filter built from session, network, preference, rights and authentication services.
 * It also gets flags that apply parental control, drop assets by the filterOutBadUserLanguage
 * rule, and restrict the list to favorites only when the panel layout is HFLOW.
 */
package ca.evtara.fiberemote.core.vod.impl.datasource;

import ca.evtara.fiberemote.core.authentication.AuthenticationService;
import ca.evtara.fiberemote.core.authentication.NetworkStateService;
import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.availability.RightsService;
import ca.evtara.fiberemote.core.filters.Filter;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlSettingsConfiguration;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.vod.AssetAvailabilityFilter;
import ca.evtara.fiberemote.core.vod.VodAsset;
import ca.evtara.fiberemote.core.vod.impl.CellDecorator;
import ca.evtara.fiberemote.core.vod.impl.CmsPanelNode;
import ca.evtara.fiberemote.core.vod.impl.CmsPanelType;
import ca.evtara.fiberemote.core.vod.impl.FetchWatchListCellsOperationImpl;
import ca.evtara.fiberemote.core.watchlist.WatchListService;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableCombinePair;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

public class VodFavoritesFlowPanelCellsDataSource extends BaseFlowPanelCellsDataSourceFromObjectOperation {

    private final CellDecorator<VodAsset> cellDecorator;
    private final CmsPanelNode cmsPanelNode;
    private final WatchListService watchListService;
    private final ParentalControlService parentalControlService;
    private final SessionConfiguration sessionConfiguration;
    private final NetworkStateService networkStateService;
    private final ApplicationPreferences applicationPreferences;
    private final RightsService rightsService;
    private final AuthenticationService authenticationService;

    public VodFavoritesFlowPanelCellsDataSource(CellDecorator<VodAsset> cellDecorator, CmsPanelNode cmsPanelNode, WatchListService watchListService,
                                                ParentalControlService parentalControlService, SessionConfiguration sessionConfiguration,
                                                NetworkStateService networkStateService, ApplicationPreferences applicationPreferences,
                                                RightsService rightsService, AuthenticationService authenticationService) {
        this.cellDecorator = cellDecorator;
        this.cmsPanelNode = cmsPanelNode;
        this.watchListService = watchListService;
        this.parentalControlService = parentalControlService;
        this.sessionConfiguration = sessionConfiguration;
        this.networkStateService = networkStateService;
        this.applicationPreferences = applicationPreferences;
        this.rightsService = rightsService;
        this.authenticationService = authenticationService;
    }

    @Override
    protected void doAttach(SCRATCHSubscriptionManager subscriptionManager) {
        super.doAttach(subscriptionManager);

        // Pairing the watch-lists state with parental control settings lets a single callback
        // react to changes in either source.
        SCRATCHObservableCombinePair<SCRATCHObservableStateData<WatchListService.WatchLists>, ParentalControlSettingsConfiguration> pagerDataChangedObservable =
                new SCRATCHObservableCombinePair<>(watchListService.watchLists(), parentalControlService.onParentalControlSettingsChanged());

        // The subscription is added to the manager so it shares the lifetime of the base class
        // subscriptions made in super.doAttach.
        subscriptionManager.add(pagerDataChangedObservable.subscribe(new PagerDataChanged()));
    }

    private void updatePagerData() {
        boolean useParentalControlSettings = true;
        boolean filterOutBadUserLanguage = true;
        // Only the HFLOW layout enables the favorite filter; every other layout value, including a
        // null layout, yields false.
        boolean favoriteFilter = cmsPanelNode.getLayout() == CmsPanelType.HFLOW;
        // A new operation is built on every emission and reads the watch lists from
        // watchListService rather than from the emitted pair, so the event contents play no part
        // in the result.
        FetchWatchListCellsOperationImpl operation = new FetchWatchListCellsOperationImpl(cellDecorator, watchListService,
                createAssetAvailabilityFilter(), useParentalControlSettings, filterOutBadUserLanguage, favoriteFilter);
        // The base class receives the operation and is responsible for running it and publishing
        // its cells.
        newFetchDataOperationReady(operation);
    }

    /**
     * A new filter instance is built for each operation from the five stored services, so no
     * filter object is shared between operations.
     */
    private Filter<VodAsset> createAssetAvailabilityFilter() {
        return new AssetAvailabilityFilter(sessionConfiguration, networkStateService, applicationPreferences,
                rightsService, authenticationService);
    }

    /**
     * The pair value is ignored; the callback only serves as a trigger for updatePagerData.
     */
    private class PagerDataChanged implements SCRATCHObservable.Callback<SCRATCHObservableCombinePair.PairValue<SCRATCHObservableStateData<WatchListService.WatchLists>, ParentalControlSettingsConfiguration>> {

        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHObservableCombinePair.PairValue<SCRATCHObservableStateData<WatchListService.WatchLists>, ParentalControlSettingsConfiguration> eventData) {
            updatePagerData();
        }
    }
}
