/*
 * Fake session update that ignores its input and always yields a result holding a freshly built
 * session. It fills in the DelayedSimpleOperation base: simpleExecute gives the result to report,
 * and createEmptyOperationResult gives a bare result. The queues and timer passed in go straight
 * to that base.
 */
package ca.evtara.fiberemote.core.playback.operation.impl;

import ca.evtara.fiberemote.core.playback.entity.impl.PlaybackSessionImpl;
import ca.evtara.fiberemote.core.playback.operation.UpdatePlaybackSessionOperation;
import ca.evtara.fiberemote.core.playback.operation.callback.UpdatePlaybackSessionOperationCallback;
import ca.evtara.fiberemote.core.playback.operation.result.UpdatePlaybackSessionOperationResult;
import ca.evtara.fiberemote.core.pvr.impl.DelayedSimpleOperation;

import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.timer.SCRATCHTimer;

public class FakeUpdatePlaybackSessionOperation extends DelayedSimpleOperation<UpdatePlaybackSessionOperationResult> implements UpdatePlaybackSessionOperation
{
    public FakeUpdatePlaybackSessionOperation(SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue, SCRATCHTimer timer)
    {
        super(operationQueue, dispatchQueue, timer);
    }

    @Override
    public void setCallback(UpdatePlaybackSessionOperationCallback callback)
    {
        // Exists only to accept the update-specific callback type required by
        // UpdatePlaybackSessionOperation; it hands the callback to the base unchanged.
        super.setCallback(callback);
    }

    @Override
    protected UpdatePlaybackSessionOperationResult simpleExecute()
    {
        // Builds a new session on each call, with the literal account id "tvaccount12345" and no
        // other fields set, so every call returns equal content.
        return UpdatePlaybackSessionOperationResult.createWithSession(new PlaybackSessionImpl("tvaccount12345"));
    }

    @Override
    protected UpdatePlaybackSessionOperationResult createEmptyOperationResult()
    {
        return new UpdatePlaybackSessionOperationResult();
    }
}
