/*
 * Callback type shared by the series-id, channel-id and person-id schedule search operations.
 */
package ca.evtara.fiberemote.search.operation;

import ca.evtara.fiberemote.core.operation.OperationCallback;

public interface SearchProgramsOperationCallback extends OperationCallback<SearchProgramsOperationResult>
{
}
