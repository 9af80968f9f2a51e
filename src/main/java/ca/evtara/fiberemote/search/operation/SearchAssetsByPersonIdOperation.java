/*
 * Declares a person-id search operation that produces SearchAssetsByPersonIdOperationResult and
 * reports it through the matching callback.
 */
package ca.evtara.fiberemote.search.operation;

import ca.evtara.fiberemote.core.operation.Operation;

public interface SearchAssetsByPersonIdOperation extends Operation<SearchAssetsByPersonIdOperationResult>
{
    void setCallback(SearchAssetsByPersonIdOperationCallback callback);
}
