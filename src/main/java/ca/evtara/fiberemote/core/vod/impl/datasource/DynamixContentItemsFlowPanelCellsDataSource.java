/*
 * Binds the paged HTTP cell source to DynamixItemEnvelop objects. URLs are fetched page by page,
 * mapped into envelopes by the given JSON mapper and turned into cells by the decorator. All
 * paging, retrying and pager replacement is inherited unchanged from
 * BaseFlowPanelCellsDataSourceFromPagedHttpObjects.
 */
package ca.evtara.fiberemote.core.vod.impl.datasource;

import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.core.preferences.TokenResolver;
import ca.evtara.fiberemote.core.reco.dynamix.DynamixItemEnvelop;
import ca.evtara.fiberemote.core.vod.impl.CellDecorator;
import ca.evtara.fiberemote.core.vod.impl.VodStoreAvailabilityFilterFactory;

import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.json.map.SCRATCHJsonMapper;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;

/**
* {@link BaseFlowPanelCellsDataSourceFromPagedHttpObjects} for DynamixItemEnvelops.
*/
public class DynamixContentItemsFlowPanelCellsDataSource extends BaseFlowPanelCellsDataSourceFromPagedHttpObjects<DynamixItemEnvelop>
{
    /**
     * Adds no state of its own. The mapper and the decorator must both work on DynamixItemEnvelop,
     * because the type parameter ties them to the fetched objects.
     */
    public DynamixContentItemsFlowPanelCellsDataSource(final Iterable<String> contentQueryUrlIterable,
            final SCRATCHJsonMapper<DynamixItemEnvelop> jsonMapper,
            final CellDecorator<DynamixItemEnvelop> cellDecorator,
            final SCRATCHNetworkQueue networkQueue, final SCRATCHOperationQueue operationQueue,
            final SCRATCHDispatchQueue dispatchQueue, final SCRATCHHttpRequestFactory httpRequestFactory,
            final HttpHeaderProvider headerProvider, final TokenResolver tokenResolver,
            final VodStoreAvailabilityFilterFactory vodStoreAvailabilityFilterFactory,
            final FilteredEpgChannelService epgChannelService)
    {
        // Arguments are forwarded unchanged, in the order the parent constructor declares them.
        super(contentQueryUrlIterable, jsonMapper, cellDecorator, networkQueue, operationQueue, dispatchQueue,
                httpRequestFactory, headerProvider, tokenResolver, vodStoreAvailabilityFilterFactory, epgChannelService);
    }
}
