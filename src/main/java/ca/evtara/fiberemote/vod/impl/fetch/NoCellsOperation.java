/*
 * Completes with an empty cell list. simpleExecute builds a new result holding
 * Collections.emptyList() on each run, so callers get an initialized, empty value rather than
 * null.
 */
package ca.evtara.fiberemote.vod.impl.fetch;

import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.core.operation.OperationQueue;
import ca.evtara.fiberemote.core.operation.SimpleOperation;
import ca.evtara.fiberemote.ui.dynamic.Cell;
import ca.evtara.fiberemote.vod.fetch.FetchObjectListOperation;

import java.util.Collections;

public class NoCellsOperation extends SimpleOperation<FetchObjectListOperation.Result<Cell>> implements FetchObjectListOperation<Cell>
{
    public NoCellsOperation(OperationQueue operationQueue, DispatchQueue dispatchQueue)
    {
        super(operationQueue, dispatchQueue);
    }

    @Override
    public void setCallback(FetchObjectListOperation.Callback callback)
    {
        super.setCallback(callback);
    }

    @Override
    protected FetchObjectListOperation.Result<Cell> simpleExecute()
    {
        FetchObjectListOperation.Result<Cell> result = new FetchObjectListOperation.Result<Cell>();
        result.initializeWithResultValue(Collections.<Cell> emptyList());
        return result;
    }

    /**
     * Unlike simpleExecute, this returns a result that has not been initialized with any value.
     */
    @Override
    protected FetchObjectListOperation.Result createEmptyOperationResult()
    {
        return new FetchObjectListOperation.Result<Cell>();
    }
}
