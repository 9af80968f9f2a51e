/*
 * Builds the fake playback-session operations so playback code can run without a server. Every
 * build method ignores its argument and returns a new fake operation. Each of these operations is
 * wired to the same operation queue, dispatch queue and timer that were given to the constructor.
 */
package ca.evtara.fiberemote.playback.operation.impl;

import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.core.operation.OperationQueue;
import ca.evtara.fiberemote.core.timer.FibeTimer;
import ca.evtara.fiberemote.playback.operation.CreatePlaybackSessionOperation;
import ca.evtara.fiberemote.playback.operation.DeletePlaybackSessionOperation;
import ca.evtara.fiberemote.playback.operation.PlaybackSessionOperationFactory;
import ca.evtara.fiberemote.playback.operation.UpdatePlaybackSessionBookmarkOperation;
import ca.evtara.fiberemote.playback.operation.UpdatePlaybackSessionOperation;
import ca.evtara.fiberemote.playback.service.parameter.DeletePlaybackSessionParameter;
import ca.evtara.fiberemote.playback.service.parameter.Playable;
import ca.evtara.fiberemote.playback.service.parameter.UpdatePlaybackSessionParameter;

public class FakePlaybackSessionOperationFactory implements PlaybackSessionOperationFactory {

    /**
     * These three fields are shared by every operation this factory builds and are stored as
     * given, without null checks.
     */
    private final OperationQueue operationQueue;
    private final DispatchQueue dispatchQueue;
    private final FibeTimer fibeTimer;

    public FakePlaybackSessionOperationFactory(OperationQueue operationQueue, DispatchQueue dispatchQueue,
                                               FibeTimer fibeTimer) {
        this.operationQueue = operationQueue;
        this.dispatchQueue = dispatchQueue;
        this.fibeTimer = fibeTimer;
    }

    @Override
    public CreatePlaybackSessionOperation buildCreateSessionOperation(Playable sessionParameter) {
        // The Playable is not passed on, so the fake create operation returns its own canned
        // session whatever is requested.
        return new FakeCreatePlaybackSessionOperation(operationQueue, dispatchQueue, fibeTimer);
    }

    @Override
    public UpdatePlaybackSessionOperation buildUpdateSessionOperation(UpdatePlaybackSessionParameter parameter) {
        // The update parameter is dropped, and the fake returns a new session with only a fixed TV
        // account set.
        return new FakeUpdatePlaybackSessionOperation(operationQueue, dispatchQueue, fibeTimer);
    }

    @Override
    public DeletePlaybackSessionOperation buildDeleteSessionOperation(DeletePlaybackSessionParameter parameter) {
        // The delete parameter is dropped, and the fake always reports success.
        return new FakeDeletePlaybackSessionOperation(operationQueue, dispatchQueue, fibeTimer);
    }

    @Override
    public UpdatePlaybackSessionBookmarkOperation buildUpdatePlaybackSessionBookmarkOperation(UpdatePlaybackSessionParameter parameter) {
        // The bookmark is not sent anywhere, and the fake reports success whatever the parameter
        // holds.
        return new FakeUpdatePlaybackSessionBookmarkOperation(operationQueue, dispatchQueue, fibeTimer);
    }


}
