/*
 * Callback type that fixes OperationCallback to SearchByProgramIdOperationResult and adds nothing.
 */
package ca.evtara.fiberemote.core.search.operation;

import ca.evtara.fiberemote.core.operation.OperationCallback;

public interface SearchByProgramIdOperationCallback extends OperationCallback<SearchByProgramIdOperationResult> {
}
