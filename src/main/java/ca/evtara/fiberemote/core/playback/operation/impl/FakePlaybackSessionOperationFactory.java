/*
 * Supplies fake playback session operations that never read their request parameters, for create,
 * update and delete. Every operation it builds is a new instance that shares this factory's one
 * operation queue, dispatch queue and timer. Of all the inputs, only the create call reads
 * anything: the playback session type of the requested playable. The update and delete parameters
 * and the session configuration are ignored.
 */
package ca.evtara.fiberemote.core.playback.operation.impl;

import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.playback.operation.CreatePlaybackSessionOperation;
import ca.evtara.fiberemote.core.playback.operation.DeletePlaybackSessionOperation;
import ca.evtara.fiberemote.core.playback.operation.PlaybackSessionOperationFactory;
import ca.evtara.fiberemote.core.playback.operation.UpdatePlaybackSessionOperation;
import ca.evtara.fiberemote.core.playback.service.parameter.CreatePlaybackSessionParameter;
import ca.evtara.fiberemote.core.playback.service.parameter.DeletePlaybackSessionParameter;
import ca.evtara.fiberemote.core.playback.service.parameter.UpdatePlaybackSessionParameter;

import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.timer.SCRATCHTimer;

public class FakePlaybackSessionOperationFactory implements PlaybackSessionOperationFactory
{
    /**
     * Set once in the constructor and handed unchanged to every operation built, so all fake
     * operations run on the same queues and timer.
     */
    private final SCRATCHOperationQueue operationQueue;
    private final SCRATCHDispatchQueue dispatchQueue;
    private final SCRATCHTimer timer;

    public FakePlaybackSessionOperationFactory(SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue, SCRATCHTimer timer)
    {
        this.operationQueue = operationQueue;
        this.dispatchQueue = dispatchQueue;
        this.timer = timer;
    }

    @Override
    public CreatePlaybackSessionOperation buildCreateSessionOperation(CreatePlaybackSessionParameter createPlaybackSessionParameter, SessionConfiguration sessionConfiguration)
    {
        // Only the playable's session type reaches the fake create operation, so parameters that
        // differ only in other fields produce equivalent operations.
        return new FakeCreatePlaybackSessionOperation(operationQueue, dispatchQueue, timer, createPlaybackSessionParameter.getPlayable().getPlaybackSessionType());
    }

    @Override
    public UpdatePlaybackSessionOperation buildUpdateSessionOperation(UpdatePlaybackSessionParameter updatePlaybackSessionParameter)

    {
        // The update parameter is not read, so every fake update behaves the same whatever session
        // it targets.
        return new FakeUpdatePlaybackSessionOperation(operationQueue, dispatchQueue, timer);
    }

    @Override
    public DeletePlaybackSessionOperation buildDeleteSessionOperation(DeletePlaybackSessionParameter deletePlaybackSessionParameter)
    {
        // The delete parameter is not read either.
        return new FakeDeletePlaybackSessionOperation(operationQueue, dispatchQueue, timer);
    }
}
