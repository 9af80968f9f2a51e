/*
 * Operation producing a SearchByProgramIdOperationResult, with a setter for a callback typed to
 * that result.
 */
package ca.evtara.fiberemote.core.search.operation;

import ca.evtara.fiberemote.core.operation.Operation;

public interface SearchByProgramIdOperation extends Operation<SearchByProgramIdOperationResult> {

    void setCallback(SearchByProgramIdOperationCallback callback);

}
