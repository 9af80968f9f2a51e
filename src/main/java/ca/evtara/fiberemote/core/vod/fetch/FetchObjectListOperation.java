/*
 * Generic contract for an operation that returns a list of T, plus a PagedFactory that hands out
 * one SCRATCHOperation per page.
 */
package ca.evtara.fiberemote.core.vod.fetch;

import ca.evtara.fiberemote.core.operation.Operation;
import ca.evtara.fiberemote.core.operation.OperationResult;
import ca.evtara.fiberemote.core.operation.SimpleOperationResult;

import com.dralanor.scratch.core.operation.SCRATCHOperation;

import java.util.List;

public interface FetchObjectListOperation<T> extends Operation<FetchObjectListOperation.Result<T>> {

    /**
     * hasNext reports whether another page remains, and next advances to it.
     * cloneCurrentOperationForRestart builds a fresh operation for the current page without
     * advancing.
     */
    public static interface PagedFactory<T> {
        public boolean hasNext();
        public SCRATCHOperation<List<T>> next();
        public SCRATCHOperation<List<T>> cloneCurrentOperationForRestart();
    }

    class Result<T> extends SimpleOperationResult<List<T>> implements OperationResult {
    }

}
