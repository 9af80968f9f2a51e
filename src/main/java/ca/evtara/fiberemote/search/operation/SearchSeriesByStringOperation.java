/*
 * Declares a string-based series search that reports the shared SearchOperationResult list.
 */
package ca.evtara.fiberemote.search.operation;

import ca.evtara.fiberemote.core.operation.Operation;

public interface SearchSeriesByStringOperation extends Operation<SearchOperationResult>
{
    void setCallback(SearchOperationCallback callback);
}
