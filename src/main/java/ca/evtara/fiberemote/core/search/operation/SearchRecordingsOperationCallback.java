/*
 * Callback type that fixes OperationCallback to SearchRecordingsOperationResult and adds nothing.
 */
package ca.evtara.fiberemote.core.search.operation;

import ca.evtara.fiberemote.core.operation.OperationCallback;

public interface SearchRecordingsOperationCallback extends OperationCallback<SearchRecordingsOperationResult> {
}
