/*
 * Stands in for the create-session call with a delayed simple operation that returns a locally
 * built session and makes no request. The constructor builds one session with the requested type,
 * a fixed account and streaming id, and an empty policy list. That session also gets the owner id
 * and ACC URL read from the application preferences, plus a cytetor player config with a fixed
 * media id and play token. simpleExecute picks a stored session at random, and as built the list
 * holds exactly one.
 */
package ca.evtara.fiberemote.core.playback.operation.impl;

import ca.evtara.fiberemote.core.fonse.EnvironmentFactory;
import ca.evtara.fiberemote.core.playback.entity.PlaybackPolicy;
import ca.evtara.fiberemote.core.playback.entity.PlaybackSessionPlayerConfig;
import ca.evtara.fiberemote.core.playback.entity.PlaybackSessionPlayerConfigImpl;
import ca.evtara.fiberemote.core.playback.entity.impl.PlaybackSessionImpl;
import ca.evtara.fiberemote.core.playback.operation.CreatePlaybackSessionOperation;
import ca.evtara.fiberemote.core.playback.service.parameter.PlaybackSessionType;
import ca.evtara.fiberemote.core.playback.operation.callback.CreatePlaybackSessionOperationCallback;
import ca.evtara.fiberemote.core.playback.operation.result.CreatePlaybackSessionOperationResult;
import ca.evtara.fiberemote.core.preferences.FonseApplicationPreferenceKeys;
import ca.evtara.fiberemote.core.pvr.impl.DelayedSimpleOperation;

import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.timer.SCRATCHTimer;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class FakeCreatePlaybackSessionOperation extends DelayedSimpleOperation<CreatePlaybackSessionOperationResult> implements CreatePlaybackSessionOperation
{
    /**
     * Source of the random index used in simpleExecute. With a single stored session, the index it
     * yields is always 0.
     */
    private final Random randomize;
    /**
     * Filled once in the constructor. simpleExecute passes one of these stored objects to the
     * result each time it runs.
     */
    private final List<PlaybackSessionImpl> playbackSessions;
    
    public FakeCreatePlaybackSessionOperation(SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue, SCRATCHTimer timer, PlaybackSessionType playbackSessionType)
    {
        super(operationQueue, dispatchQueue, timer);
        randomize = new Random();
        playbackSessions = new ArrayList<PlaybackSessionImpl>();
        // The fixed values tvaccount12345 and 123456789 become the account and the streaming id.
        // The account is also reused as the user token.
        playbackSessions.add(createFakePlaybackSession("tvaccount12345", "123456789", playbackSessionType));
    }

    /**
     * As the service's session operation does, the session has the type of the playable it is
     * for, the account as its user token and the owner id of the settings.
     */
    private PlaybackSessionImpl createFakePlaybackSession(String tvAccount, String streamingId, PlaybackSessionType playbackSessionType)
    {
        PlaybackSessionImpl playbackSession = new PlaybackSessionImpl(tvAccount);
        playbackSession.setStreamingId(streamingId);
        playbackSession.setPolicies(createFakePlaybackPolicies());
        playbackSession.setPlaybackSessionType(playbackSessionType);
        playbackSession.setUserToken(tvAccount);
        // The preferences are reached through the global current service factory, which is
        // dereferenced here. That factory must therefore be set up before this operation is
        // constructed, and later preference changes do not reach the session already built.
        playbackSession.setOwnerId(EnvironmentFactory.currentServiceFactory.provideApplicationPreferences().getString(FonseApplicationPreferenceKeys.CYTETOR_OWNER_ID));
        // As the service's session carries one: the fake media with the fake token, and the ACC
        // server of the settings, which the service's sessions fall back to.
        PlaybackSessionPlayerConfigImpl playerConfig = new PlaybackSessionPlayerConfigImpl();
        playerConfig.setType(PlaybackSessionPlayerConfig.Type.CYTETOR);
        playerConfig.setCytetorMediaId("vic2");
        playerConfig.setPlayToken("cytetor");
        playerConfig.setAccUrl(EnvironmentFactory.currentServiceFactory.provideApplicationPreferences().getString(FonseApplicationPreferenceKeys.CYTETOR_ACC_URL));
        playbackSession.setPlayerConfig(playerConfig);
        return playbackSession;
    }

    /**
     * Returns a new empty list on each call, so the fake session carries no playback policies.
     */
    private List<PlaybackPolicy> createFakePlaybackPolicies()
    {
        List<PlaybackPolicy> result = new ArrayList<PlaybackPolicy>();
        return result;
    }
    
    @Override
    public void setCallback(CreatePlaybackSessionOperationCallback callback)
    {
        super.setCallback(callback);
    }

    @Override
    protected CreatePlaybackSessionOperationResult simpleExecute()
    {
        // nextInt(size) gives an index from 0 up to size minus 1, so size 1 always gives index 0.
        // nextInt throws on a size of 0, which is why the list must hold at least one session.
        return CreatePlaybackSessionOperationResult.createWithSession(playbackSessions.get(randomize.nextInt(playbackSessions.size())));
    }

    @Override
    protected CreatePlaybackSessionOperationResult createEmptyOperationResult()
    {
        return new CreatePlaybackSessionOperationResult();
    }

}
