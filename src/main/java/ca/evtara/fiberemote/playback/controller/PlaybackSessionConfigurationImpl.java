/*
 * Answers the configuration questions for an authorized playback by querying its collaborators on
 * every call rather than caching. The maximum bitrate is the smallest of the device limit, the
 * first playback policy's cap for the current network, the user's quality setting and, on mobile
 * only, the cellular quality setting. Any missing or non-positive cap becomes 999999, the no-limit
 * value. Channel data is found by looking up the session's media id in the channel service.
 */
package ca.evtara.fiberemote.playback.controller;

import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.authentication.NetworkState;
import ca.evtara.fiberemote.core.authentication.NetworkStateService;
import ca.evtara.fiberemote.core.authentication.NetworkType;
import ca.evtara.fiberemote.epg.EpgChannel;
import ca.evtara.fiberemote.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.playback.PlaybackDeviceBitRateLimits;
import ca.evtara.fiberemote.playback.entity.PlaybackPolicy;
import ca.evtara.fiberemote.playback.entity.PlaybackPolicyAvailability;
import ca.evtara.fiberemote.playback.entity.PlaybackPolicyAvailabilityMaxBitRates;
import ca.evtara.fiberemote.playback.entity.PlaybackSession;
import ca.evtara.fiberemote.playback.setting.NetworkPlaybackSettings;
import ca.evtara.fiberemote.utils.MathUtils;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;

import java.util.List;

public class PlaybackSessionConfigurationImpl implements PlaybackSessionConfiguration {

    @SuppressWarnings("unused")
    private PlaybackSessionInfo playbackSessionInfo;
    private final PlaybackSessionConfiguration.AuthorizationStatus authorizationStatus;
    private final PlaybackSession playbackSession;
    private final FilteredEpgChannelService channelService;
    private final ArtworkService artworkService;
    private final NetworkPlaybackSettings networkPlaybackSettings;
    private final NetworkStateService networkStateService;
    /**
     * Supplies the device cap used as one input of getMaxBitrateInKbps.
     */
    private final PlaybackDeviceBitRateLimits bitRateLimits;

    public PlaybackSessionConfigurationImpl(PlaybackSessionConfiguration.AuthorizationStatus authorizationStatus,
                                            PlaybackSession playbackSession,
                                            FilteredEpgChannelService channelService,
                                            ArtworkService artworkService,
                                            NetworkPlaybackSettings networkPlaybackSettings,
                                            NetworkStateService networkStateService,
                                            PlaybackDeviceBitRateLimits bitRateLimits) {
        this.authorizationStatus = authorizationStatus;
        this.playbackSession = playbackSession;
        this.channelService = channelService;
        this.artworkService = artworkService;
        this.networkPlaybackSettings = networkPlaybackSettings;
        this.networkStateService = networkStateService;
        this.bitRateLimits = bitRateLimits;
    }

    @Override
    public PlaybackSessionConfiguration.AuthorizationStatus getAuthorizationStatus() {
        return authorizationStatus;
    }

    @Override
    public PlaybackSession getPlaybackSession() {
        return playbackSession;
    }

    /**
     * Read from the settings on each call, so a change to the setting applies to the next query.
     */
    @Override
    public int getStartingBitrateInKbps() {
        return networkPlaybackSettings.getStartingBitrate();
    }

    /**
     * Takes the smallest of the caps. For example, a device limit of 8000, a mobile policy cap of
     * 3000, a quality setting of 0 (becomes 999999) and a cellular setting of 2000 give 2000 on
     * MOBILE; on Wi-Fi the cellular setting is skipped and the result is 3000.
     */
    @Override
    public int getMaxBitrateInKbps() {
        // No limit by default, 999 megabit
        final int maxBitRateFromPlaybackBitrateList = this.bitRateLimits.getDeviceBitRateLimit(999999);
        final int maxBitRateFromPolicies = this.getMaxBitrateFromPolicies();
        final int maxBitRateFromMaxStreamingQualitySetting = this.getMaxBitRateFromMaxStreamingQuality();
        int maxBitRate = MathUtils.min(maxBitRateFromPlaybackBitrateList, maxBitRateFromPolicies, maxBitRateFromMaxStreamingQualitySetting);

        final NetworkState currentNetworkState = this.networkStateService.getCurrentNetworkState();
        // The cellular quality setting only tightens the cap on a MOBILE network; on other
        // networks it is not read.
        if (currentNetworkState.getNetworkType() == NetworkType.MOBILE) {
            int maxBitRateFromQualityOverCellularSetting = this.ensureMaxBitRateValue(this.networkPlaybackSettings.getMaxStreamingQualityOverCellular());
            maxBitRate = Math.min(maxBitRateFromQualityOverCellularSetting, maxBitRate);
        }
        return maxBitRate;
    }

    private int getMaxBitRateFromMaxStreamingQuality() {
        return this.ensureMaxBitRateValue(this.networkPlaybackSettings.getMaxStreamingQualityBitrate());
    }

    /**
     * Maps every value of 0 or below to 999999 so that min never picks an unset cap: -1 and 0
     * become 999999, while 1500 stays 1500.
     */
    private int ensureMaxBitRateValue(int bitRateValue) {
        // Negative value means that no limits are set, therefore they must be at the maximum < 999 Megabit
        return bitRateValue <= 0 ? 999999 : bitRateValue;
    }

    /**
     * Falls back to 999999 when there is no session, no policies, no availabilities, no bitrate
     * table, or a network type other than the three handled; a cap of 0 or below in the table also
     * becomes 999999.
     */
    private int getMaxBitrateFromPolicies() {
        // No limit by default, 999 megabit
        int maxBitRate = 999999;
        if (playbackSession != null) {
            List<PlaybackPolicy> policies = playbackSession.getPolicies();
            if (SCRATCHCollectionUtils.isNotEmpty(policies)) {
                // Only the first policy in the list is consulted; any later ones do not affect the
                // cap.
                PlaybackPolicy playbackPolicy = policies.get(0);
                PlaybackPolicyAvailability availabilities = playbackPolicy.getAvailabilities();
                if (availabilities != null) {
                    PlaybackPolicyAvailabilityMaxBitRates maxBitRates = availabilities.getMaxBitRates();
                    if (maxBitRates != null) {
                        // The network state is read again here, separately from the read in
                        // getMaxBitrateInKbps.
                        NetworkState currentNetworkState = this.networkStateService.getCurrentNetworkState();
                        switch (currentNetworkState.getNetworkType()) {
                            case IN_HOME_WIFI:
                                maxBitRate = maxBitRates.getInHomeWifi();
                                break;
                            case OUT_OF_HOME_WIFI:
                                maxBitRate = maxBitRates.getOutOfHomeWifi();
                                break;
                            case MOBILE:
                                maxBitRate = maxBitRates.getMobile();
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        }

        return this.ensureMaxBitRateValue(maxBitRate);
    }

    public void setPlaybackSessionInfo(PlaybackSessionInfo playbackSessionInfo) {
        this.playbackSessionInfo = playbackSessionInfo;
    }

    /**
     * The session's media id serves as the call sign and as the key for the channel lookup.
     */
    @Override
    public String getChannelCallSign() {
        return playbackSession.getCytetorMediaId();
    }

    @Override
    public int getChannelNumber() {
        return getChannel().getChannelNumber();
    }

    /**
     * Performs a synchronous lookup on every call, so getChannelNumber hits the channel service
     * each time it is asked.
     */
    private EpgChannel getChannel() {
        return channelService.getChannelByIdSync(getChannelCallSign());
    }

    @Override
    public String getChannelArtworkUrl(int widthPixels) {
        // TODO: maybe use a template system like other strings and popup the template with the
        // needed information
        // e.g. basePictureUrl-widthPixels
        return null;
    }

    @Override
    public String getChannelArtworkUrlWithHeight(int heightPixels) {
        // TODO: maybe use a template system like other strings and popup the template with the
        // needed information
        // e.g. basePictureUrl-heightPixels
        return null;
    }
}
