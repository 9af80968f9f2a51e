/*
 * Operation producing a SearchAssetsByStringOperationResult, with a setter for a callback typed to
 * that result.
 */
package ca.evtara.fiberemote.core.search.operation;

import ca.evtara.fiberemote.core.operation.Operation;

public interface SearchAssetsByStringOperation extends Operation<SearchAssetsByStringOperationResult> {

    void setCallback(SearchAssetsByStringOperationCallback callback);

}
