/*
 * Declares a person-id schedule search that reuses the shared program result and callback types.
 */
package ca.evtara.fiberemote.search.operation;

import ca.evtara.fiberemote.core.operation.Operation;

public interface SearchSchedulesByPersonIdOperation extends Operation<SearchProgramsOperationResult>
{
    void setCallback(SearchProgramsOperationCallback callback);
}
