/*
 * Fakes a bookmark update. After the delay handled by DelayedSimpleOperation, it always reports
 * success, and it takes no parameter holding a bookmark.
 */
package ca.evtara.fiberemote.playback.operation.impl;

import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.core.operation.OperationQueue;
import ca.evtara.fiberemote.core.timer.FibeTimer;
import ca.evtara.fiberemote.playback.operation.UpdatePlaybackSessionBookmarkOperation;
import ca.evtara.fiberemote.playback.operation.callback.UpdatePlaybackSessionBookmarkCallback;
import ca.evtara.fiberemote.playback.operation.result.UpdatePlaybackSessionBookmarkOperationResult;
import ca.evtara.fiberemote.pvr.impl.DelayedSimpleOperation;

public class FakeUpdatePlaybackSessionBookmarkOperation extends DelayedSimpleOperation<UpdatePlaybackSessionBookmarkOperationResult>
        implements UpdatePlaybackSessionBookmarkOperation {

    public FakeUpdatePlaybackSessionBookmarkOperation(OperationQueue operationQueue, DispatchQueue dispatchQueue,
                                          FibeTimer fibeTimer) {
        super(operationQueue, dispatchQueue, fibeTimer);
    }

    @Override
    protected UpdatePlaybackSessionBookmarkOperationResult simpleExecute() {
        // No request is made and there is no error branch, so callers only ever receive the
        // success result.
        return UpdatePlaybackSessionBookmarkOperationResult.createWithSuccess();
    }

    @Override
    protected UpdatePlaybackSessionBookmarkOperationResult createEmptyOperationResult() {
        // Returns a fresh result with nothing set, separate from the success result built in
        // simpleExecute.
        return new UpdatePlaybackSessionBookmarkOperationResult();
    }

    @Override
    public void setCallback(UpdatePlaybackSessionBookmarkCallback callback) {
        super.setCallback(callback);
    }
}
