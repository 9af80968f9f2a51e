/*
 * Answers every series fetch with the same fake Game of Thrones series, whatever provider, series
 * id, platforms or filter was asked for. The factory builds each operation on its own queues and
 * discards all request arguments.
 */
package ca.evtara.fiberemote.core.vod.fake;

import ca.evtara.fiberemote.core.filters.Filter;
import ca.evtara.fiberemote.core.operation.AbstractOperation;
import ca.evtara.fiberemote.core.operation.SimpleOperationFactory;
import ca.evtara.fiberemote.core.vod.VodAsset;
import ca.evtara.fiberemote.core.vod.VodSeries;
import ca.evtara.fiberemote.core.vod.fetch.FetchVodSeriesOperation;

import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;

public class FakeFetchVodSeriesOperation extends AbstractOperation<FetchVodSeriesOperation.Result> implements FetchVodSeriesOperation
{
    public FakeFetchVodSeriesOperation(SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue)
    {
        super(operationQueue, dispatchQueue);
    }

    @Override
    protected void internalRun()
    {
        // The filter is never applied, so all episodes of the fixed series come back, even for a
        // different requested series id.
        dispatchResult(Result.createWithVodSeries(FakeVodSeries.Series.GameOfThrones.serie));
    }

    @Override
    protected Result createEmptyOperationResult()
    {
        return new Result();
    }

    @Override
    public void setCallback(Callback callback)
    {
        super.setCallback(callback);
    }

    public static class Factory extends SimpleOperationFactory implements FetchVodSeriesOperation.Factory
    {
        @Override
        public FetchVodSeriesOperation createNew(String providerId, String vodSeriesId, String platforms, Filter<VodAsset> filter)
        {
            // All four arguments are dropped; none of them reaches the operation.
            return new FakeFetchVodSeriesOperation(operationQueue, dispatchQueue);
        }
    }
}
