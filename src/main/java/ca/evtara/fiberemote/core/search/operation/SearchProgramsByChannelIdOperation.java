/*
 * Operation that shares the SearchProgramsOperationResult type and its callback with the other
 * program searches.
 */
package ca.evtara.fiberemote.core.search.operation;

import ca.evtara.fiberemote.core.operation.Operation;

public interface SearchProgramsByChannelIdOperation extends Operation<SearchProgramsOperationResult> {

    void setCallback(SearchProgramsOperationCallback callback);

}
