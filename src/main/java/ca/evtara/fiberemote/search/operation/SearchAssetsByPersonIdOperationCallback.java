/*
 * Binds the generic operation callback to SearchAssetsByPersonIdOperationResult so receivers get
 * that result type.
 */
package ca.evtara.fiberemote.search.operation;

import ca.evtara.fiberemote.core.operation.OperationCallback;

public interface SearchAssetsByPersonIdOperationCallback extends OperationCallback<SearchAssetsByPersonIdOperationResult>
{
}
