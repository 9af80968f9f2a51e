/*
 * Declares a generic operation that yields a List<T> inside Result, plus a PagedFactory that hands
 * out one such operation per page.
 */
package ca.evtara.fiberemote.vod.fetch;

import ca.evtara.fiberemote.core.operation.Operation;
import ca.evtara.fiberemote.core.operation.OperationCallback;
import ca.evtara.fiberemote.core.operation.OperationResult;
import ca.evtara.fiberemote.core.operation.SimpleOperationResult;

import java.util.List;

public interface FetchObjectListOperation<T> extends Operation<FetchObjectListOperation.Result<T>> {

    public static class Result<T> extends SimpleOperationResult<List<T>> implements OperationResult { }

    public interface Callback<T> extends OperationCallback<Result<T>> { }

    /**
     * Iterator-style source of operations: callers check hasNext before each next, and each next
     * returns a fresh operation for the following page.
     */
    public interface PagedFactory<T> {

        FetchObjectListOperation<T> next();

        boolean hasNext();
    }

    void setCallback(Callback callback);
}
