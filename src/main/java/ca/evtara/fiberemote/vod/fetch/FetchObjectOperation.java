/*
 * Declares a generic single-object fetch whose result type is FonseScratchOperationResult<T>.
 */
package ca.evtara.fiberemote.vod.fetch;

import ca.evtara.fiberemote.core.operation.Operation;
import ca.evtara.fiberemote.core.operation.scratch.FonseScratchOperationResult;

public interface FetchObjectOperation<T> extends Operation<FonseScratchOperationResult<T>> {

}
