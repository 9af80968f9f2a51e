/*
 * Operation producing a raw SearchOperationResult and reporting it through a
 * SearchOperationCallback.
 */
package ca.evtara.fiberemote.core.search.operation;

import ca.evtara.fiberemote.core.operation.Operation;

public interface SearchSeriesByStringOperation extends Operation<SearchOperationResult> {

    void setCallback(SearchOperationCallback callback);

}
