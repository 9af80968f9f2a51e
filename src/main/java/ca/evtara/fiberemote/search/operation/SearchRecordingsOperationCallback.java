/*
 * Binds the generic operation callback to SearchRecordingsOperationResult for recordings searches.
 */
package ca.evtara.fiberemote.search.operation;

import ca.evtara.fiberemote.core.operation.OperationCallback;

public interface SearchRecordingsOperationCallback extends OperationCallback<SearchRecordingsOperationResult>
{
}
