/*
 * Receives notifications about updating an existing playback session. Besides start, success,
 * error and cancellation, it may receive a new controls configuration or player config. A refusal
 * passes both the affected PlaybackSession and its Reason.
 */
package ca.evtara.fiberemote.core.playback.service.listener;

import ca.evtara.fiberemote.core.playback.entity.PlaybackSession;
import ca.evtara.fiberemote.core.playback.entity.PlaybackSessionPlayerConfig;
import ca.evtara.fiberemote.core.playback.service.PlaybackUIControlsConfiguration;
import ca.evtara.fiberemote.core.playback.service.Reason;
import ca.evtara.fiberemote.core.playback.service.error.CreateUpdatePlaybackSessionError;

public interface UpdatePlaybackSessionEventListener
{
    void onStart();

    void onSuccess();

    void onError(CreateUpdatePlaybackSessionError error);
    
    void onCancelled();

    /**
     * Receives a fresh configuration that replaces the one whose flags and skip distances the UI
     * currently follows.
     */
    void onNewPlaybackControlsConfiguration(PlaybackUIControlsConfiguration playbackControlsConfiguration);
    
    void onNewPlayerConfig(PlaybackSessionPlayerConfig playerConfig);

    void onUnauthorized(PlaybackSession playbackSession, Reason reason);

}
