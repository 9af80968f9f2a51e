/*
 * Stands in for a series fetch by always dispatching the same fake series, whatever provider id,
 * series id or platforms the factory receives. The factory's two overloads differ only in
 * signature and build identical operations.
 */
package ca.evtara.fiberemote.vod.fake;

import ca.evtara.fiberemote.core.operation.AbstractOperation;
import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.core.operation.OperationQueue;
import ca.evtara.fiberemote.core.operation.SimpleOperationFactory;
import ca.evtara.fiberemote.vod.VodSeries;
import ca.evtara.fiberemote.vod.fetch.FetchVodSeriesOperation;

public class FakeFetchVodSeriesOperation extends AbstractOperation<FetchVodSeriesOperation.Result> implements FetchVodSeriesOperation
{
    public FakeFetchVodSeriesOperation(OperationQueue operationQueue, DispatchQueue dispatchQueue)
    {
        super(operationQueue, dispatchQueue);
    }

    @Override
    protected void internalRun()
    {
        // The constant is cast to VodSeries, so a constant of another type would fail here at run
        // time.
        VodSeries vodSeries = (VodSeries) FakeVodSeries.Series.GameOfThrones;
        dispatchResult(FetchVodSeriesOperation.Result.createWithVodSeries(vodSeries));
    }

    @Override
    protected Result createEmptyOperationResult()
    {
        // Blank result instance supplied to the base operation class.
        return new FetchVodSeriesOperation.Result();
    }

    @Override
    public void setCallback(Callback callback)
    {
        // Overrides only to delegate, leaving callback handling to AbstractOperation.
        super.setCallback(callback);
    }

    public static class Factory extends SimpleOperationFactory implements FetchVodSeriesOperation.Factory
    {
        @Override
        public FetchVodSeriesOperation createNew(String providerId, String vodSeriesId, String platforms)
        {
            return new FakeFetchVodSeriesOperation(operationQueue, dispatchQueue);
        }

        @Override
        public FetchVodSeriesOperation createNew(String providerId, String vodSeriesId)
        {
            return new FakeFetchVodSeriesOperation(operationQueue, dispatchQueue);
        }
    }
}
