/*
 * Binds the paged HTTP objects data source to CmsLinkNodeImpl items, giving it the content query
 * URLs, the JSON mapper for that type and the decorator that turns those items into cells. It
 * declares no fields and overrides nothing, so its behaviour comes entirely from the base class.
 */
package ca.evtara.fiberemote.core.vod.impl.datasource;

import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.core.preferences.TokenResolver;
import ca.evtara.fiberemote.core.vod.impl.CellDecorator;
import ca.evtara.fiberemote.core.vod.impl.CmsLinkNodeImpl;
import ca.evtara.fiberemote.core.vod.impl.VodStoreAvailabilityFilterFactory;

import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.json.map.SCRATCHJsonMapper;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;

public class PageLinksFlowPanelCellsDataSource extends BaseFlowPanelCellsDataSourceFromPagedHttpObjects<CmsLinkNodeImpl>
{
    public PageLinksFlowPanelCellsDataSource(Iterable<String> contentQueryUrlIterable,
            SCRATCHJsonMapper<CmsLinkNodeImpl> jsonMapper,
            CellDecorator<CmsLinkNodeImpl> cellDecorator,
            SCRATCHNetworkQueue networkQueue,
            SCRATCHOperationQueue operationQueue,
            SCRATCHDispatchQueue dispatchQueue,
            SCRATCHHttpRequestFactory httpRequestFactory,
            HttpHeaderProvider headerProvider,
            TokenResolver tokenResolver,
            VodStoreAvailabilityFilterFactory vodStoreAvailabilityFilterFactory,
            FilteredEpgChannelService epgChannelService)
    {
        // Each argument goes to the base constructor unchanged and in the same order; a new
        // dependency must be added both to this signature and to this call.
        super(contentQueryUrlIterable, jsonMapper, cellDecorator, 
              networkQueue, operationQueue, dispatchQueue, httpRequestFactory, headerProvider, tokenResolver,
              vodStoreAvailabilityFilterFactory, epgChannelService);
    }
}
