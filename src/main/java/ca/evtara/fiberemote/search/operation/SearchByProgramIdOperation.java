/*
 * Declares a program-id search operation whose result and callback are specific to program search
 * result items.
 */
package ca.evtara.fiberemote.search.operation;

import ca.evtara.fiberemote.core.operation.Operation;

public interface SearchByProgramIdOperation extends Operation<SearchByProgramIdOperationResult>
{
    void setCallback(SearchByProgramIdOperationCallback callback);
}
