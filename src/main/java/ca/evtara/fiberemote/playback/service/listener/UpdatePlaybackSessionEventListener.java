/*
 * Callback contract for an update-session request; unlike the create listener, success carries no
 * session, and a refusal hands back the affected PlaybackSession along with its Reason.
 */
package ca.evtara.fiberemote.playback.service.listener;

import ca.evtara.fiberemote.playback.entity.PlaybackSession;
import ca.evtara.fiberemote.playback.service.PlaybackUIControlsConfiguration;
import ca.evtara.fiberemote.playback.service.Reason;
import ca.evtara.fiberemote.playback.service.error.CreateUpdatePlaybackSessionError;

public interface UpdatePlaybackSessionEventListener
{
    public void onSuccess();
    /**
     * Separate from onSuccess, this hands over a PlaybackUIControlsConfiguration for the playback
     * controls.
     */
    public void onNewPlaybackControlsConfiguration(PlaybackUIControlsConfiguration configuration);
    public void onUnauthorized(PlaybackSession playbackSession, Reason reason);
    public void onError(CreateUpdatePlaybackSessionError error);
}
