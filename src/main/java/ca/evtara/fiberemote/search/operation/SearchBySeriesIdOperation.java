/*
 * Declares a series-id search that reuses the shared program result and callback types rather than
 * defining its own.
 */
package ca.evtara.fiberemote.search.operation;

import ca.evtara.fiberemote.core.operation.Operation;

public interface SearchBySeriesIdOperation extends Operation<SearchProgramsOperationResult>
{
    void setCallback(SearchProgramsOperationCallback callback);
}
