/*
 * Declares a string-based schedule search that reports the shared SearchOperationResult list.
 */
package ca.evtara.fiberemote.search.operation;

import ca.evtara.fiberemote.core.operation.Operation;

public interface SearchScheduleByStringOperation extends Operation<SearchOperationResult>
{
    void setCallback(SearchOperationCallback callback);
}
