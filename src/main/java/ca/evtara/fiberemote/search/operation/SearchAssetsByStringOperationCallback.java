/*
 * Binds the generic operation callback to SearchAssetsByStringOperationResult for string-based
 * asset searches.
 */
package ca.evtara.fiberemote.search.operation;

import ca.evtara.fiberemote.core.operation.OperationCallback;

public interface SearchAssetsByStringOperationCallback extends OperationCallback<SearchAssetsByStringOperationResult>
{
}
