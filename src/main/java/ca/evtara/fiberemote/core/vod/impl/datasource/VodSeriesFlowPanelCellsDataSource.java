/*
 * Feeds VOD series cells to a flow panel purely through the paged-HTTP base class, adding no
 * listeners, refresh timer or filtering of its own.
 */
package ca.evtara.fiberemote.core.vod.impl.datasource;

import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.core.preferences.TokenResolver;
import ca.evtara.fiberemote.core.vod.VodSeries;
import ca.evtara.fiberemote.core.vod.impl.CellDecorator;
import ca.evtara.fiberemote.core.vod.impl.VodStoreAvailabilityFilterFactory;

import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.json.map.SCRATCHJsonMapper;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;

public class VodSeriesFlowPanelCellsDataSource extends BaseFlowPanelCellsDataSourceFromPagedHttpObjects<VodSeries> {

    public VodSeriesFlowPanelCellsDataSource(Iterable<String> contentQueryUrlIterable, SCRATCHJsonMapper<VodSeries> jsonMapper,
                                             CellDecorator<VodSeries> cellDecorator, SCRATCHNetworkQueue networkQueue,
                                             SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue,
                                             SCRATCHHttpRequestFactory httpRequestFactory, HttpHeaderProvider headerProvider,
                                             TokenResolver tokenResolver, VodStoreAvailabilityFilterFactory vodStoreAvailabilityFilterFactory,
                                             FilteredEpgChannelService epgChannelService) {
        // Every argument is forwarded unchanged and in the same order, so the query URLs, JSON
        // mapping, cell decoration, queues and availability filtering all behave exactly as the
        // base class defines them.
        super(contentQueryUrlIterable, jsonMapper, cellDecorator, networkQueue, operationQueue, dispatchQueue,
                httpRequestFactory, headerProvider, tokenResolver, vodStoreAvailabilityFilterFactory,
                epgChannelService);
    }
}
