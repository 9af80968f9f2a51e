/*
 * Declares a string-based asset search operation that produces SearchAssetsByStringOperationResult
 * and reports it through its own callback.
 */
package ca.evtara.fiberemote.search.operation;

import ca.evtara.fiberemote.core.operation.Operation;

public interface SearchAssetsByStringOperation extends Operation<SearchAssetsByStringOperationResult>
{
    void setCallback(SearchAssetsByStringOperationCallback callback);
}
