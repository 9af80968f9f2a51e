/*
 * Works out the bitrate limits and related settings for one playback session. The maximum bitrate
 * is the lowest of several caps: the device limit, the first policy's per-network limit, the
 * user's streaming quality setting, and on mobile networks the cellular quality setting. Each cap
 * that is zero or negative counts as unlimited through the 999999 sentinel. The minimum bitrate is
 * the device limit unless a flag set after construction turns it off. Network type is read from
 * the network state service on every call, so results follow the current connection rather than
 * the one at construction.
 */
package ca.evtara.fiberemote.core.playback.controller.impl;

import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.artwork.LogoInfo;
import ca.evtara.fiberemote.core.authentication.NetworkState;
import ca.evtara.fiberemote.core.authentication.NetworkStateService;
import ca.evtara.fiberemote.core.authentication.NetworkType;
import ca.evtara.fiberemote.core.card.impl.CardLogoInfoManagerImpl;
import ca.evtara.fiberemote.core.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.core.playback.PlaybackDeviceBitRateLimits;
import ca.evtara.fiberemote.core.playback.controller.PlaybackSessionConfiguration;
import ca.evtara.fiberemote.core.playback.controller.PlaybackSessionInfo;
import ca.evtara.fiberemote.core.playback.entity.PlaybackPolicy;
import ca.evtara.fiberemote.core.playback.entity.PlaybackPolicyAvailability;
import ca.evtara.fiberemote.core.playback.entity.PlaybackPolicyAvailabilityMaxBitRates;
import ca.evtara.fiberemote.core.playback.entity.PlaybackSession;
import ca.evtara.fiberemote.core.playback.setting.NetworkPlaybackSettings;
import ca.evtara.fiberemote.core.utils.MathUtils;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

import java.util.List;

public class PlaybackSessionConfigurationImpl implements PlaybackSessionConfiguration
{

    private final AuthorizationStatus authorizationStatus;
    private final PlaybackSession playbackSession;
    private final FilteredEpgChannelService channelService;
    private final ArtworkService artworkService;
    private final NetworkPlaybackSettings networkPlaybackSettings;
    private final NetworkStateService networkStateService;
    private final PlaybackDeviceBitRateLimits bitRateLimits;
    private PlaybackSessionInfo playbackSessionInfo;
    /**
     * Defaults to false, so the device minimum applies until setIgnoreDeviceMinBitRateLimit(true)
     * is called.
     */
    private boolean ignoreDeviceMinBitRateLimit;

    public PlaybackSessionConfigurationImpl(AuthorizationStatus authorizationStatus, PlaybackSession playbackSession, FilteredEpgChannelService channelService, ArtworkService artworkService, NetworkPlaybackSettings networkPlaybackSettings, NetworkStateService networkStateService, PlaybackDeviceBitRateLimits bitRateLimits)
    {
        this.authorizationStatus = authorizationStatus;
        this.playbackSession = playbackSession;
        this.channelService = channelService;
        this.artworkService = artworkService;
        this.networkPlaybackSettings = networkPlaybackSettings;
        this.networkStateService = networkStateService;
        this.bitRateLimits = bitRateLimits;
    }

    @Override
    public AuthorizationStatus getAuthorizationStatus()
    {
        return authorizationStatus;
    }

    @Override
    public PlaybackSession getPlaybackSession()
    {
        return playbackSession;
    }

    public void setPlaybackSessionInfo(PlaybackSessionInfo playbackSessionInfo)
    {
        this.playbackSessionInfo = playbackSessionInfo;
    }

    public void setIgnoreDeviceMinBitRateLimit(boolean ignoreDeviceMinBitRateLimit)
    {
        this.ignoreDeviceMinBitRateLimit = ignoreDeviceMinBitRateLimit;
    }

    @Override
    public int getStartingBitrateInKbps()
    {
        return networkPlaybackSettings.getStartingBitrate();
    }

    @Override
    public int getMaxBitrateInKbps()
    {
        // 999999 is the same "no limit" sentinel that ensureMaxBitRateValue uses, so every cap
        // shares one scale.
        final int maxBitRateFromPlaybackBitrateList = bitRateLimits.getDeviceMaxBitRateLimit(999999);
        final int maxBitRateFromPolicies = getMaxBitrateFromPolicies();
        final int maxBitRateFromMaxStreamingQualitySetting = getMaxBitRateFromMaxStreamingQuality();
        // For example, a device cap of 8000, a policy cap of 0 (which becomes 999999) and a
        // quality setting of 5000 give 5000.
        int maxBitRate = MathUtils.min(maxBitRateFromPlaybackBitrateList, maxBitRateFromPolicies, maxBitRateFromMaxStreamingQualitySetting);

        // The network type is read again here, apart from the read in getMaxBitrateFromPolicies,
        // so the cellular cap depends on the state at this moment.
        NetworkType networkType = networkStateService.getCurrentNetworkState().getNetworkType();
        if (networkType == NetworkType.MOBILE)
        {
            final int maxBitRateFromQualityOverCellularSetting = ensureMaxBitRateValue(networkPlaybackSettings.getMaxStreamingQualityOverCellular());
            // Continuing the example, a cellular setting of 3000 lowers the result from 5000 to
            // 3000; a non-positive setting leaves it at 5000.
            maxBitRate = Math.min(maxBitRateFromQualityOverCellularSetting, maxBitRate);
        }

        return maxBitRate;
    }

    @Override
    public int getMinBitrateInKbps()
    {
        // Returning 0 removes any lower bound, so the player may drop to any bitrate.
        return ignoreDeviceMinBitRateLimit ? 0 : bitRateLimits.getDeviceMinBitRateLimit();
    }

    private int getMaxBitRateFromMaxStreamingQuality()
    {
        final int maxBitRate = networkPlaybackSettings.getMaxStreamingQualityBitrate();

        return ensureMaxBitRateValue(maxBitRate);
    }

    // A non-positive value means no limit and is replaced by 999999.
    private int ensureMaxBitRateValue(int bitrate)
    {
        return bitrate <= 0 ? 999999 : bitrate;
    }

    private int getMaxBitrateFromPolicies()
    {
        // Starts unlimited, so a null session, no policies, or missing availability or bitrate
        // data all yield 999999.
        int maxBitRate = 999999;
        if (playbackSession != null)
        {
            List<PlaybackPolicy> playbackPolicies = playbackSession.getPolicies();

            if (SCRATCHCollectionUtils.isNotEmpty(playbackPolicies))
            {
                // Only the first policy is read; any later policies in the list do not affect the
                // cap.
                PlaybackPolicy firstPolicy = playbackPolicies.get(0);
                PlaybackPolicyAvailability availabilities = firstPolicy.getAvailabilities();

                if (availabilities != null)
                {
                    PlaybackPolicyAvailabilityMaxBitRates maxBitrates = availabilities.getMaxBitRates();
                    if (maxBitrates != null)
                    {
                        NetworkState networkState = networkStateService.getCurrentNetworkState();
                        // There is no default branch, so a network type other than these three
                        // keeps 999999.
                        switch (networkState.getNetworkType())
                        {
                            case IN_HOME_WIFI:
                                maxBitRate = maxBitrates.getInHomeWifi();
                                break;
                            case OUT_OF_HOME_WIFI:
                                maxBitRate = maxBitrates.getOutOfHomeWifi();
                                break;
                            case MOBILE:
                                maxBitRate = maxBitrates.getMobile();
                                break;
                        }
                    }
                }
            }
        }
        // A policy value of 0 or less for the current network is also treated as no limit.
        return ensureMaxBitRateValue(maxBitRate);
    }

    @Override
    public SCRATCHObservable<LogoInfo> channelLogoInfo(int width, int height)
    {
        // Always returns a "no logo" entry sized to the request, whatever the channel; width and
        // height only size that entry.
        LogoInfo info = CardLogoInfoManagerImpl.createNoLogo().getLogoInfo(width, height);
        return new SCRATCHObservableImpl<LogoInfo>(true, info);
    }
}
