/*
 * Stands in for a grouped series fetch by always dispatching a result built from an empty list of
 * VodAssets, so callers get a result that holds no assets. The factory ignores the provider id,
 * the series id and the nested series factory it is given.
 */
package ca.evtara.fiberemote.vod.fake;

import ca.evtara.fiberemote.core.operation.AbstractOperation;
import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.core.operation.OperationQueue;
import ca.evtara.fiberemote.core.operation.SimpleOperationFactory;
import ca.evtara.fiberemote.vod.VodAssets;
import ca.evtara.fiberemote.vod.fetch.FetchGroupedVodSeriesOperation;
import ca.evtara.fiberemote.vod.fetch.FetchVodSeriesOperation;

import java.util.ArrayList;
import java.util.List;

public class FakeGroupedFetchVodSeriesOperation extends AbstractOperation<FetchGroupedVodSeriesOperation.Result> implements FetchGroupedVodSeriesOperation
{
    public FakeGroupedFetchVodSeriesOperation(OperationQueue operationQueue, DispatchQueue dispatchQueue)
    {
        super(operationQueue, dispatchQueue);
    }

    @Override
    protected void internalRun()
    {
        // A new empty list is made on each run, so no two results share the same list instance.
        List<VodAssets> vodAssets = new ArrayList<VodAssets>();

        dispatchResult(FetchGroupedVodSeriesOperation.Result.createWithVodAssets(vodAssets));
    }

    @Override
    protected Result createEmptyOperationResult()
    {
        // Blank result supplied to the base operation class.
        return new FetchGroupedVodSeriesOperation.Result();
    }

    public static class Factory extends SimpleOperationFactory implements FetchGroupedVodSeriesOperation.Factory
    {
        @Override
        public FetchGroupedVodSeriesOperation createNew(String providerId, String vodSeriesId, FetchVodSeriesOperation.Factory operationFactory)
        {
            return new FakeGroupedFetchVodSeriesOperation(operationQueue, dispatchQueue);
        }
    }
}
