/*
 * Operation producing a SearchAssetsByPersonIdOperationResult, with a setter for a callback typed
 * to that result.
 */
package ca.evtara.fiberemote.core.search.operation;

import ca.evtara.fiberemote.core.operation.Operation;

public interface SearchAssetsByPersonIdOperation extends Operation<SearchAssetsByPersonIdOperationResult> {

    void setCallback(SearchAssetsByPersonIdOperationCallback callback);

}
