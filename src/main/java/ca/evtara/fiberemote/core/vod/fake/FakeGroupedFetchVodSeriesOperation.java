/*
 * Completes every grouped series fetch with an empty list of asset groups, so callers always see
 * zero groups. The factory builds each operation on its own operation and dispatch queues. It
 * drops the provider id, series id, platforms, nested series operation factory and asset filter it
 * is given. The nested factory is never called, so no per-series fetch runs.
 */
package ca.evtara.fiberemote.core.vod.fake;

import ca.evtara.fiberemote.core.filters.Filter;
import ca.evtara.fiberemote.core.operation.AbstractOperation;
import ca.evtara.fiberemote.core.operation.SimpleOperationFactory;
import ca.evtara.fiberemote.core.vod.VodAsset;
import ca.evtara.fiberemote.core.vod.VodAssets;
import ca.evtara.fiberemote.core.vod.fetch.FetchGroupedVodSeriesOperation;
import ca.evtara.fiberemote.core.vod.fetch.FetchVodSeriesOperation;

import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;

import java.util.ArrayList;
import java.util.List;

public class FakeGroupedFetchVodSeriesOperation extends AbstractOperation<FetchGroupedVodSeriesOperation.Result> implements FetchGroupedVodSeriesOperation
{

    public FakeGroupedFetchVodSeriesOperation(SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue)
    {
        super(operationQueue, dispatchQueue);
    }

    @Override
    protected void internalRun()
    {
        // A fresh list per run keeps results of separate runs from sharing one mutable list.
        List<VodAssets> vodAssetses = new ArrayList<VodAssets>();
        dispatchResult(FetchGroupedVodSeriesOperation.Result.createWithVodAssets(vodAssetses));
    }

    @Override
    protected FetchGroupedVodSeriesOperation.Result createEmptyOperationResult()
    {
        return new FetchGroupedVodSeriesOperation.Result();
    }

    public static class Factory extends SimpleOperationFactory implements FetchGroupedVodSeriesOperation.Factory
    {
        @Override
        public FetchGroupedVodSeriesOperation createNew(String providerId, String vodSeriesId, String platforms, FetchVodSeriesOperation.Factory operationFactory, Filter<VodAsset> vodAssetFilter)
        {
            // The nested series operation factory is not forwarded, so the fake series operations
            // are never reached through this path.
            return new FakeGroupedFetchVodSeriesOperation(operationQueue, dispatchQueue);
        }
    }
}
