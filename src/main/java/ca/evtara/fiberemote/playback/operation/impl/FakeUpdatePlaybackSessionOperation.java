/*
 * Fakes a session update. After the delay handled by DelayedSimpleOperation, it returns a
 * brand-new session for a fixed TV account and ignores any update values.
 */
package ca.evtara.fiberemote.playback.operation.impl;

import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.core.operation.OperationQueue;
import ca.evtara.fiberemote.core.timer.FibeTimer;
import ca.evtara.fiberemote.playback.entity.impl.PlaybackSessionImpl;
import ca.evtara.fiberemote.playback.operation.UpdatePlaybackSessionOperation;
import ca.evtara.fiberemote.playback.operation.callback.UpdatePlaybackSessionOperationCallback;
import ca.evtara.fiberemote.playback.operation.result.UpdatePlaybackSessionOperationResult;
import ca.evtara.fiberemote.pvr.impl.DelayedSimpleOperation;

public class FakeUpdatePlaybackSessionOperation extends DelayedSimpleOperation<UpdatePlaybackSessionOperationResult>
        implements UpdatePlaybackSessionOperation {

    public FakeUpdatePlaybackSessionOperation(OperationQueue operationQueue, DispatchQueue dispatchQueue,
                                              FibeTimer fibeTimer) {
        super(operationQueue, dispatchQueue, fibeTimer);
    }

    @Override
    protected UpdatePlaybackSessionOperationResult simpleExecute() {
        // A new session is built on each run with only the TV account set, so callers get a
        // different object every time. Its media id, tokens, streaming id and policies are left as
        // the constructor sets them.
        return UpdatePlaybackSessionOperationResult.createWithSession(new PlaybackSessionImpl("tvaccount12345"));
    }

    @Override
    protected UpdatePlaybackSessionOperationResult createEmptyOperationResult() {
        return new UpdatePlaybackSessionOperationResult();
    }

    @Override
    public void setCallback(UpdatePlaybackSessionOperationCallback callback) {
        super.setCallback(callback);
    }
}
