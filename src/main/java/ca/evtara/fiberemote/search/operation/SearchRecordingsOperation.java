/*
 * Declares a recordings search operation whose result carries program items.
 */
package ca.evtara.fiberemote.search.operation;

import ca.evtara.fiberemote.core.operation.Operation;

public interface SearchRecordingsOperation extends Operation<SearchRecordingsOperationResult>
{

    void setCallback(SearchRecordingsOperationCallback callback);

}
