/*
 * Stands in for the create-session server call. After the delay handled by DelayedSimpleOperation,
 * it returns a session picked at random from a fixed in-memory list. The constructor fills that
 * list once with a session built from hard-coded values and an empty policy list, and
 * simpleExecute draws from the list on each run.
 */
package ca.evtara.fiberemote.playback.operation.impl;

import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.core.operation.OperationQueue;
import ca.evtara.fiberemote.core.timer.FibeTimer;
import ca.evtara.fiberemote.playback.entity.PlaybackPolicy;
import ca.evtara.fiberemote.playback.entity.impl.PlaybackSessionImpl;
import ca.evtara.fiberemote.playback.operation.CreatePlaybackSessionOperation;
import ca.evtara.fiberemote.playback.operation.callback.CreatePlaybackSessionOperationCallback;
import ca.evtara.fiberemote.playback.operation.result.CreatePlaybackSessionOperationResult;
import ca.evtara.fiberemote.pvr.impl.DelayedSimpleOperation;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Fake implementation of the CreatePlaybackSessionOperation
 */
public class FakeCreatePlaybackSessionOperation extends DelayedSimpleOperation<CreatePlaybackSessionOperationResult>
        implements CreatePlaybackSessionOperation {

    /**
     * A per-instance generator, used only to choose an index into playbackSessions.
     */
    private final Random randomize = new Random();

    /**
     * The list is filled in the constructor and is never empty afterwards, which simpleExecute
     * relies on because Random.nextInt(0) throws IllegalArgumentException.
     */
    private final List<PlaybackSessionImpl> playbackSessions;

    /**
     * Instantiates a new FakeCreatePlaybackSessionOperation object
     *
     * @param operationQueue The queue for simple operations
     * @param dispatchQueue  The queue on which results are dispatched
     * @param fibeTimer      A fibeTimer which will simulate the delay
     */
    public FakeCreatePlaybackSessionOperation(OperationQueue operationQueue, DispatchQueue dispatchQueue,
                                              FibeTimer fibeTimer) {
        super(operationQueue, dispatchQueue, fibeTimer);
        playbackSessions = new ArrayList<PlaybackSessionImpl>();
        playbackSessions.add(createFakePlaybackSession("tvaccount12345", "vic2", "cytetor", "123456789"));
    }

    /**
     * Passes each argument to its matching setter: mediaId becomes the media id, playToken the app
     * token and streamingId the streaming id.
     */
    private PlaybackSessionImpl createFakePlaybackSession(String tvAccount, String mediaId, String playToken, String streamingId) {
        PlaybackSessionImpl playbackSession = new PlaybackSessionImpl(tvAccount);
        playbackSession.setCytetorMediaId(mediaId);
        playbackSession.setAppToken(playToken);
        playbackSession.setStreamingId(streamingId);
        playbackSession.setPolicies(createFakePlaybackPolicies());
        return playbackSession;
    }

    /**
     * Returns a new empty list on each call, so faked sessions carry no playback policies.
     */
    private List<PlaybackPolicy> createFakePlaybackPolicies() {
        List<PlaybackPolicy> playbackPolicies = new ArrayList<PlaybackPolicy>();
        return playbackPolicies;
    }

    /**
     * Sets the callback.
     * @param callback  The callback which will be called with the result
     */
    @Override
    public void setCallback(CreatePlaybackSessionOperationCallback callback) {
        super.setCallback(callback);
    }

    @Override
    protected CreatePlaybackSessionOperationResult simpleExecute() {
        // With one session in the list, nextInt(1) always yields 0, so every run returns that same
        // session object.
        return CreatePlaybackSessionOperationResult.createWithSession(playbackSessions.get(randomize.nextInt(playbackSessions.size())));
    }

    @Override
    protected CreatePlaybackSessionOperationResult createEmptyOperationResult() {
        return new CreatePlaybackSessionOperationResult();
    }
}
