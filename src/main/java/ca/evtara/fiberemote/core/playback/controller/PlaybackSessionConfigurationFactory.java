/*
 * Static factory for session configurations that are already marked AUTHORIZED, passing the
 * session and its services straight to the implementation.
 */
package ca.evtara.fiberemote.core.playback.controller;

import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.authentication.NetworkStateService;
import ca.evtara.fiberemote.core.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.core.playback.PlaybackDeviceBitRateLimits;
import ca.evtara.fiberemote.core.playback.controller.impl.PlaybackSessionConfigurationImpl;
import ca.evtara.fiberemote.core.playback.entity.PlaybackSession;
import ca.evtara.fiberemote.core.playback.setting.NetworkPlaybackSettings;

public class PlaybackSessionConfigurationFactory {
    public static PlaybackSessionConfigurationImpl createAuthorizedConfiguration(PlaybackSession playbackSession, FilteredEpgChannelService channelService,
            ArtworkService artworkService, NetworkPlaybackSettings networkPlaybackSettings, NetworkStateService networkStateService,
            PlaybackDeviceBitRateLimits deviceBitRateLimits) {
        // No check is made here: the status is AUTHORIZED whatever the session or network state.
        // The arguments keep their order except that the status goes first.
        return new PlaybackSessionConfigurationImpl(PlaybackSessionConfiguration.AuthorizationStatus.AUTHORIZED, playbackSession, channelService, artworkService, networkPlaybackSettings,
                networkStateService, deviceBitRateLimits);
    }
}
