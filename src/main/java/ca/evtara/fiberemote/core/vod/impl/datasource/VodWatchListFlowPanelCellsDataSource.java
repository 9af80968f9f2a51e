/*
 * Builds the cell-fetch operations for a panel that lists watch-list assets of one show type.
 * Nothing is fetched until the panel is attached. Attaching pairs the watch-list observable with
 * the parental-control settings observable. Every event from that pair builds a fresh fetch
 * operation and hands it to the base class. Each operation gets a filter that keeps an asset only
 * if it matches the panel's show type and passes the availability check. All the state it needs is
 * the set of services passed to the constructor, reused for every rebuild.
 */
package ca.evtara.fiberemote.core.vod.impl.datasource;

import ca.evtara.fiberemote.core.asd.programdetail.ShowType;
import ca.evtara.fiberemote.core.authentication.AuthenticationService;
import ca.evtara.fiberemote.core.authentication.NetworkStateService;
import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.availability.RightsService;
import ca.evtara.fiberemote.core.filters.AndFilter;
import ca.evtara.fiberemote.core.filters.Filter;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlSettingsConfiguration;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.vod.AssetAvailabilityFilter;
import ca.evtara.fiberemote.core.vod.VodAsset;
import ca.evtara.fiberemote.core.vod.impl.CellDecorator;
import ca.evtara.fiberemote.core.vod.impl.CmsPanelNode;
import ca.evtara.fiberemote.core.vod.impl.FetchWatchListCellsOperationImpl;
import ca.evtara.fiberemote.core.watchlist.WatchListService;

import com.dralanor.scratch.core.event.SCRATCHObjectReference;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableCombinePair;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

public class VodWatchListFlowPanelCellsDataSource extends BaseFlowPanelCellsDataSourceFromObjectOperation
{


    /**
     * Passed unchanged to every fetch operation built by updatePagerData, which uses it to turn
     * each kept asset into a cell.
     */
    private final CellDecorator<VodAsset> cellDecorator;
    /**
     * Read on every rebuild to work out the requested show type from its qualifiers.
     */
    private final CmsPanelNode cmsPanelNode;
    private final WatchListService watchListService;
    private final ParentalControlService parentalControlService;
    private final SessionConfiguration sessionConfiguration;
    private final NetworkStateService networkStateService;
    private final ApplicationPreferences applicationPreferences;
    private final RightsService rightsService;
    private final AuthenticationService authenticationService;

    /**
     * Only stores the collaborators; no subscription or fetch happens until doAttach is called.
     */
    public VodWatchListFlowPanelCellsDataSource( CellDecorator<VodAsset> cellDecorator,
                                                 CmsPanelNode cmsPanelNode,
                                                 WatchListService watchListService,
                                                 ParentalControlService parentalControlService,
                                                 SessionConfiguration sessionConfiguration,
                                                 NetworkStateService networkStateService,
                                                 ApplicationPreferences applicationPreferences,
                                                 RightsService rightsService,
                                                 AuthenticationService authenticationService )
    {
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
    protected void doAttach( SCRATCHSubscriptionManager subscriptionManager )
    {
        // The base attach runs before the new subscription is added, so the base class is set up
        // before the first rebuild event can arrive.
        super.doAttach( subscriptionManager );
        // Pairing the two observables means a watch-list change and a parental-control settings
        // change both reach the same callback.
        SCRATCHObservableCombinePair<SCRATCHObservableStateData<WatchListService.WatchLists>,ParentalControlSettingsConfiguration> pagerDataChangedObservable = new SCRATCHObservableCombinePair<SCRATCHObservableStateData<WatchListService.WatchLists>,ParentalControlSettingsConfiguration>(
        watchListService.watchLists(), parentalControlService.onParentalControlSettingsChanged() );
        // The combined observable is held by the subscription manager as well, so it lives as long
        // as the subscription built on it.
        subscriptionManager.add( new SCRATCHObjectReference<>( pagerDataChangedObservable ) );
        // The subscription is registered with the manager passed in, so its lifetime follows that
        // manager.
        subscriptionManager.add( pagerDataChangedObservable.subscribe( new PagerDataChanged() ) );
    }

    /**
     * The paired values are ignored; any event from either source only triggers a full rebuild
     * through updatePagerData.
     */
    private class PagerDataChanged implements SCRATCHObservable.Callback<SCRATCHObservableCombinePair.PairValue<SCRATCHObservableStateData<WatchListService.WatchLists>,ParentalControlSettingsConfiguration>>
    {

        @Override
        public void onEvent( SCRATCHObservable.Token subscriptionToken, SCRATCHObservableCombinePair.PairValue<SCRATCHObservableStateData<WatchListService.WatchLists>,ParentalControlSettingsConfiguration> eventData )
        {
            updatePagerData();
        }

    }
    
    private void updatePagerData()
    {
        // Each call builds new filters and a new operation, so each rebuild uses the services'
        // current state. The three boolean flags are passed through as they stand.
        newFetchDataOperationReady( new FetchWatchListCellsOperationImpl( cellDecorator, watchListService,
                AndFilter.newWithFilters( createWatchListFilterForPanelNode( cmsPanelNode ), createAssetAvailabilityFilter() ),
                false
                , true
                , false ) );
    }

    /**
     * A new availability filter is built for each rebuild from the five services held by this data
     * source.
     */
    private Filter<VodAsset> createAssetAvailabilityFilter()
    {
        return new AssetAvailabilityFilter( sessionConfiguration, networkStateService, applicationPreferences, rightsService, authenticationService );
    }

    private Filter<VodAsset> createWatchListFilterForPanelNode(CmsPanelNode cmsPanelNode)
    {
        // The show type is read once, when the filter is built, rather than once for each asset
        // tested.
        final ShowType requestedShowType = getRequestShowType(cmsPanelNode);
        return new Filter<VodAsset>()
        {
            @Override
            public boolean passesFilter( VodAsset object )
            {
                // Enum identity comparison; an asset whose show type is null never passes.
                return object.getShowType() == requestedShowType;
            }
        };    
    }
    
    private ShowType getRequestShowType( CmsPanelNode cmsPanelNode )
    {
        // A panel qualified with showType "Movie" gets MOVIE. Any other value, or no such
        // qualifier, falls back to TV_SHOW, so a "Series" panel also gets TV_SHOW.
        return cmsPanelNode.hasQualifierForValue( "showType", "Movie" ) ? ShowType.MOVIE : ShowType.TV_SHOW; 
    }
    
}
