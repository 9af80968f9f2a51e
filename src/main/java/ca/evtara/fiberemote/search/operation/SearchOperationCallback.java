/*
 * Generic-list callback shared by the people, schedule and series string-search operations.
 */
package ca.evtara.fiberemote.search.operation;

import ca.evtara.fiberemote.core.operation.OperationCallback;

public interface SearchOperationCallback extends OperationCallback<SearchOperationResult>
{

}
