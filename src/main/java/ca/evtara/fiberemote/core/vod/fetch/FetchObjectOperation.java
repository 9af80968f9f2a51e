/*
 * Marker contract for an operation whose result is a FonseScratchOperationResult holding a single
 * T.
 */
package ca.evtara.fiberemote.core.vod.fetch;

import ca.evtara.fiberemote.core.operation.Operation;
import ca.evtara.fiberemote.core.operation.scratch.FonseScratchOperationResult;

public interface FetchObjectOperation<T> extends Operation<FonseScratchOperationResult<T>> {
}
