/*
 * Decides whether a favourite channel stays visible under the VOD store availability preference.
 * Only the PHONE_ONLY choice restricts anything, by asking NetworkStateUtils whether the channel
 * is playable on this device for the current network type; any other choice keeps every channel.
 */
package ca.evtara.fiberemote.vod.impl;

import ca.evtara.fiberemote.core.authentication.NetworkStateService;
import ca.evtara.fiberemote.core.authentication.impl.NetworkStateUtils;
import ca.evtara.fiberemote.dynamiccontent.filters.AssetAvailabilityOption;
import ca.evtara.fiberemote.epg.EpgChannel;
import ca.evtara.fiberemote.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.preferences.FonseApplicationPreferenceKeys;

public class ChannelNetworkStateAvailabilityFilter
{
    private final NetworkStateService networkStateService;
    private final ApplicationPreferences applicationPreferences;

    public ChannelNetworkStateAvailabilityFilter(NetworkStateService networkStateService, ApplicationPreferences applicationPreferences)
    {
        this.networkStateService = networkStateService;
        this.applicationPreferences = applicationPreferences;
    }

    public boolean isFavoriteChannelFilteredIn(EpgChannel channel)
    {
        // The network state is read at each call, so the same channel can pass on one network type
        // and be filtered out on another.
        return applicationPreferences.getChoice(FonseApplicationPreferenceKeys.VOD_STORE_FILTER_AVAILABILITY) == AssetAvailabilityOption.PHONE_ONLY ? NetworkStateUtils.isPlayableOnDeviceForNetworkType(channel, networkStateService.getCurrentNetworkState().getNetworkType()) : true;
    }

}
