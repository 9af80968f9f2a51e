/*
 * Operation that finishes at once with an empty cell list, without fetching anything, so callers
 * can treat "no content" like any other fetch.
 */
package ca.evtara.fiberemote.core.vod.impl.fetch;

import ca.evtara.fiberemote.core.ui.dynamic.Cell;

import com.dralanor.scratch.core.operation.SCRATCHBaseOperation;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;

import java.util.Collections;
import java.util.List;

public class NoCellsOperation extends SCRATCHBaseOperation<List<Cell>>
{

    public NoCellsOperation( SCRATCHOperationQueue operationQueue,
            SCRATCHDispatchQueue dispatchQueue )
    {
        super( operationQueue, dispatchQueue );
    }

    @Override
    protected void internalRun()
    {
        // Success is dispatched straight from the run step, with an empty list rather than null.
        dispatchSuccess( Collections.<Cell>emptyList() );
    }

}
