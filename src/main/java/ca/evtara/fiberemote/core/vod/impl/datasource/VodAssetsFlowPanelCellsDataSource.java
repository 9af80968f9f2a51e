/*
 * Serves VOD asset cells from paged HTTP queries entirely through the base class, adding one
 * subscription in doAttach that asks for a new pager on every parental control settings emission.
 * The subscription is registered on the manager given to doAttach, so it shares the lifetime of
 * the base class subscriptions.
 */
package ca.evtara.fiberemote.core.vod.impl.datasource;

import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlSettingsConfiguration;
import ca.evtara.fiberemote.core.preferences.TokenResolver;
import ca.evtara.fiberemote.core.vod.VodAsset;
import ca.evtara.fiberemote.core.vod.impl.CellDecorator;
import ca.evtara.fiberemote.core.vod.impl.VodStoreAvailabilityFilterFactory;
import ca.evtara.fiberemote.core.watchlist.WatchListService;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.json.map.SCRATCHJsonMapper;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;

/**
 * Provides a paginated list of cells derived from {@link ca.evtara.fiberemote.core.vod.VodAsset} objects.
 *
 * VodAsset are mapped to cells through the given CellDecorator object. The pager is recreated whenever the
 * parental control settings change.
 */
public class VodAssetsFlowPanelCellsDataSource extends BaseFlowPanelCellsDataSourceFromPagedHttpObjects<VodAsset> {

    private final WatchListService watchListService;
    private final ParentalControlService parentalControlService;

    public VodAssetsFlowPanelCellsDataSource(Iterable<String> contentQueryUrlIterable,
                                             SCRATCHJsonMapper<VodAsset> jsonMapper,
                                             CellDecorator<VodAsset> cellDecorator,
                                             SCRATCHNetworkQueue networkQueue,
                                             SCRATCHOperationQueue operationQueue,
                                             SCRATCHDispatchQueue dispatchQueue,
                                             SCRATCHHttpRequestFactory httpRequestFactory,
                                             HttpHeaderProvider headerProvider,
                                             TokenResolver tokenResolver,
                                             VodStoreAvailabilityFilterFactory vodStoreAvailabilityFilterFactory,
                                             FilteredEpgChannelService epgChannelService,
                                             WatchListService watchListService,
                                             ParentalControlService parentalControlService) {
        super(contentQueryUrlIterable, jsonMapper, cellDecorator, networkQueue, operationQueue, dispatchQueue,
                httpRequestFactory, headerProvider, tokenResolver, vodStoreAvailabilityFilterFactory,
                epgChannelService);
        this.watchListService = watchListService;
        this.parentalControlService = parentalControlService;
    }

    @Override
    protected void doAttach(SCRATCHSubscriptionManager subscriptionManager) {
        super.doAttach(subscriptionManager);
        // The returned subscription token is added to the manager so the listener is tied to this
        // attach; the emitted configuration itself is never read.
        subscriptionManager.add(parentalControlService.onParentalControlSettingsChanged().subscribe(new PagerDataChanged()));
    }

    /**
     * Unlike the trending source, createNewPager is called without a subscription manager, leaving
     * the choice of manager to the base class.
     */
    private void updatePagerData() {
        createNewPager();
    }

    /**
     * Any parental control emission, whatever its contents, leads to exactly one createNewPager
     * call.
     */
    private class PagerDataChanged implements SCRATCHObservable.Callback<ParentalControlSettingsConfiguration> {
        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, ParentalControlSettingsConfiguration parentalControlSettingsConfiguration) {
            updatePagerData();
        }
    }
}
