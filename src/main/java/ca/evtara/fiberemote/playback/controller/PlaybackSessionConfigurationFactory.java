/*
 * Builds the two kinds of PlaybackSessionConfiguration. A refused playback gets a lightweight
 * anonymous object holding only its status, while an allowed one gets a
 * PlaybackSessionConfigurationImpl that works out bitrates and channel data from the services
 * passed in.
 */
package ca.evtara.fiberemote.playback.controller;

import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.authentication.NetworkStateService;
import ca.evtara.fiberemote.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.playback.PlaybackDeviceBitRateLimits;
import ca.evtara.fiberemote.playback.entity.PlaybackSession;
import ca.evtara.fiberemote.playback.setting.NetworkPlaybackSettings;

public class PlaybackSessionConfigurationFactory {

    /**
     * The returned object carries only the given status: the session, the channel call sign and
     * artwork URLs are null, and both bitrates and the channel number are 0, so a max bitrate of 0
     * here means there is no session rather than a real cap.
     */
    public static PlaybackSessionConfiguration createUnauthorizeConfiguration(final PlaybackSessionConfiguration.AuthorizationStatus authorizationStatus) {
        // The anonymous class captures the final parameter, so each call yields an object fixed to
        // that one status.
        return new PlaybackSessionConfiguration() {
            @Override
            public AuthorizationStatus getAuthorizationStatus() {
                return authorizationStatus;
            }

            @Override
            public PlaybackSession getPlaybackSession() {
                return null;
            }

            @Override
            public int getStartingBitrateInKbps() {
                return 0;
            }

            @Override
            public int getMaxBitrateInKbps() {
                return 0;
            }

            @Override
            public String getChannelCallSign() {
                return null;
            }

            @Override
            public int getChannelNumber() {
                return 0;
            }

            @Override
            public String getChannelArtworkUrl(int widthPixels) {
                return null;
            }

            @Override
            public String getChannelArtworkUrlWithHeight(int heightPixels) {
                return null;
            }
        };
    }

    /**
     * The status is always AUTHORIZED; bitrate limits and channel lookups are computed later, on
     * each getter call, by the implementation from these services.
     */
    public static PlaybackSessionConfiguration createAuthorizedConfiguration(PlaybackSession playbackSession,
                                                                             FilteredEpgChannelService channelService,
                                                                             ArtworkService artworkService,
                                                                             NetworkPlaybackSettings networkPlaybackSettings,
                                                                             NetworkStateService networkStateService,
                                                                             PlaybackDeviceBitRateLimits deviceBitRateLimits) {
        return new PlaybackSessionConfigurationImpl(PlaybackSessionConfiguration.AuthorizationStatus.AUTHORIZED,
                                                    playbackSession,
                                                    channelService,
                                                    artworkService,
                                                    networkPlaybackSettings,
                                                    networkStateService,
                                                    deviceBitRateLimits);
    }
}
