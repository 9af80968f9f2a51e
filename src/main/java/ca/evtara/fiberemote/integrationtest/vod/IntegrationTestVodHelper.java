/*
 * Holds the VOD store, dispatch queue, search service and VOD asset fetch-operation factory handed
 * in by a test case, so that VOD test cases can share them.
 */
package ca.evtara.fiberemote.integrationtest.vod;

import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.search.SearchService;
import ca.evtara.fiberemote.vod.VodStore;
import ca.evtara.fiberemote.vod.fetch.FetchVodAssetOperation;

import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;

public class IntegrationTestVodHelper
{
    private final VodStore vodStore;
    private SCRATCHDispatchQueue dispatchQueue;
    private final SearchService searchService;
    private FetchVodAssetOperation.Factory fetchVodAssetOperationFactory;

    public IntegrationTestVodHelper(VodStore vodStore, DispatchQueue dispatchQueue,
            SearchService searchService,
            FetchVodAssetOperation.Factory fetchVodAssetOperationFactory)
    {
        this.vodStore = vodStore;
        // The DispatchQueue argument is stored in a SCRATCHDispatchQueue field, which compiles
        // only because DispatchQueue is assignable to that type.
        this.dispatchQueue = dispatchQueue;
        this.searchService = searchService;
        this.fetchVodAssetOperationFactory = fetchVodAssetOperationFactory;
    }

}
