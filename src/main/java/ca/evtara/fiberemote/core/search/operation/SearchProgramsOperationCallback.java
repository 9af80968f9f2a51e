/*
 * Callback type that fixes OperationCallback to SearchProgramsOperationResult and adds nothing.
 */
package ca.evtara.fiberemote.core.search.operation;

import ca.evtara.fiberemote.core.operation.OperationCallback;

public interface SearchProgramsOperationCallback extends OperationCallback<SearchProgramsOperationResult> {
}
