/*
 * Stands in for the delete-session call with a delayed simple operation whose simpleExecute always
 * reports success and makes no request. Callers get the same result type as from the HTTP delete.
 */
package ca.evtara.fiberemote.core.playback.operation.impl;

import ca.evtara.fiberemote.core.playback.operation.DeletePlaybackSessionOperation;
import ca.evtara.fiberemote.core.playback.operation.callback.DeletePlaybackSessionOperationCallback;
import ca.evtara.fiberemote.core.playback.operation.result.DeletePlaybackSessionOperationResult;
import ca.evtara.fiberemote.core.pvr.impl.DelayedSimpleOperation;

import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.timer.SCRATCHTimer;

public class FakeDeletePlaybackSessionOperation extends DelayedSimpleOperation<DeletePlaybackSessionOperationResult> implements DeletePlaybackSessionOperation
{
    public FakeDeletePlaybackSessionOperation(SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue, SCRATCHTimer timer)
    {
        super(operationQueue, dispatchQueue, timer);
    }
    
    @Override
    public void setCallback(DeletePlaybackSessionOperationCallback callback)
    {
        // Only narrows the accepted callback type to the delete callback, and the base class
        // handles it.
        super.setCallback(callback);
    }

    @Override
    protected DeletePlaybackSessionOperationResult simpleExecute()
    {
        // No ids are taken or checked, so every run produces the success result.
        return DeletePlaybackSessionOperationResult.createSuccess();
    }

    @Override
    protected DeletePlaybackSessionOperationResult createEmptyOperationResult()
    {
        return new DeletePlaybackSessionOperationResult();
    }

}
