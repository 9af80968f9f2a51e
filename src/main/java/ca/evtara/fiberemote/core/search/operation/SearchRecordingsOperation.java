/*
 * Operation producing a SearchRecordingsOperationResult, with a setter for a callback typed to
 * that result.
 */
package ca.evtara.fiberemote.core.search.operation;

import ca.evtara.fiberemote.core.operation.Operation;

public interface SearchRecordingsOperation extends Operation<SearchRecordingsOperationResult> {

    void setCallback(SearchRecordingsOperationCallback callback);

}
