/*
 * Operation whose result type and callback are the shared SearchProgramsOperationResult and
 * SearchProgramsOperationCallback.
 */
package ca.evtara.fiberemote.core.search.operation;

import ca.evtara.fiberemote.core.operation.Operation;

public interface SearchBySeriesIdOperation extends Operation<SearchProgramsOperationResult> {

    void setCallback(SearchProgramsOperationCallback callback);

}
