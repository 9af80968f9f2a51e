/*
 * Binds the generic operation callback to SearchByProgramIdOperationResult for program-id
 * searches.
 */
package ca.evtara.fiberemote.search.operation;

import ca.evtara.fiberemote.core.operation.OperationCallback;

public interface SearchByProgramIdOperationCallback extends OperationCallback<SearchByProgramIdOperationResult>
{
}
