/*
 * Tracks the handheld's last watched channel and finds the next or previous playable channel
 * around it in the full channel list. The constructor subscribes to channel list updates on the
 * given dispatch queue, and each executed result replaces the cached list with a copy. Setting the
 * last watched channel also stores its id in application preferences. The next and previous
 * searches wrap around the list and skip channels that the network state service reports as not
 * playable on this device.
 */
package ca.evtara.fiberemote.stb.impl;

import ca.evtara.fiberemote.core.authentication.NetworkStateService;
import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.epg.EpgChannel;
import ca.evtara.fiberemote.epg.FetchEpgAllChannelsOperationResult;
import ca.evtara.fiberemote.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.preferences.FonseApplicationPreferenceKeys;
import ca.evtara.fiberemote.stb.HandheldService;
import ca.evtara.fiberemote.stb.StbService;
import ca.evtara.fiberemote.stb.TuningService;

import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.util.ArrayList;
import java.util.List;

public class HandheldServiceImpl implements HandheldService {

    private final TuningService tuningService;
    private final StbService stbService;
    private final ApplicationPreferences applicationPreferences;
    private final FilteredEpgChannelService channelService;
    private final NetworkStateService networkStateService;

    private List<EpgChannel> allChannels;
    private EpgChannel lastWatchedChannel;

    /**
     * allChannels stays null until the first executed update arrives, and until then
     * getNextChannel and getPreviousChannel return null.
     */
    public HandheldServiceImpl(TuningService tuningService, StbService stbService, ApplicationPreferences applicationPreferences, FilteredEpgChannelService channelService, DispatchQueue dispatchQueue, NetworkStateService networkStateService) {
        this.tuningService = tuningService;
        this.stbService = stbService;
        this.applicationPreferences = applicationPreferences;
        this.channelService = channelService;
        this.networkStateService = networkStateService;

        channelService.onAllChannelListUpdated().subscribe(onAllChannelListUpdated(), dispatchQueue);
    }

    @Override
    public TuningService getTuningService() {
        return this.tuningService;
    }

    @Override
    public StbService getStbService() {
        return this.stbService;
    }

    /**
     * A null channel clears the field and stores null as the preference value.
     */
    @Override
    public void setLastWatchedChannel(EpgChannel epgChannel) {
        lastWatchedChannel = epgChannel;
        setLastWatchedChannelIdInApplicationPreferences(epgChannel == null ? null : epgChannel.getId());
    }

    /**
     * Linear search by channel id. It returns -1 when the list or the last channel is null, or
     * when the channel is not in the list.
     */
    private int indexOfLastChannel() {
        if (allChannels != null && lastWatchedChannel != null) {
            for (int i = 0; i < allChannels.size(); i++) {
                EpgChannel epgChannel = allChannels.get(i);
                if (lastWatchedChannel.getId().equals(epgChannel.getId())) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Scans forward from the slot after the last channel to the end, then wraps from the start up
     * to, but not including, the last channel, so the current channel is never returned. Example:
     * with 5 channels and the last at index 3, it tries 4, 0, 1, 2. If the last channel is absent,
     * lastIndex is -1, so the first loop covers the whole list and the second is skipped. It
     * returns null when nothing is playable.
     */
    @Override
    public EpgChannel getNextChannel() {

        if (allChannels != null && lastWatchedChannel != null) {
            int lastIndex = indexOfLastChannel();

            for (int i = lastIndex + 1; i < allChannels.size(); i++) {
                EpgChannel epgChannel = allChannels.get(i);

                // Return first playable
                if(networkStateService.isCurrentlyPlayableOnDevice(epgChannel)) {
                    return epgChannel;
                }
            }

            for (int i = 0; i < lastIndex; i++) {
                EpgChannel epgChannel = allChannels.get(i);

                // Return first playable
                if(networkStateService.isCurrentlyPlayableOnDevice(epgChannel)) {
                    return epgChannel;
                }
            }
        }
        return null;
    }

    /**
     * The mirror of getNextChannel: it scans back from before the last channel down to 0, then
     * wraps from the end down to just after it. Example: with 5 channels and the last at index 1,
     * it tries 0, 4, 3, 2. With lastIndex -1 the first loop is skipped and the second covers every
     * index.
     */
    @Override
    public EpgChannel getPreviousChannel() {
        if (allChannels != null && lastWatchedChannel != null) {
            int lastIndex = indexOfLastChannel();

            for (int i = lastIndex - 1; i >= 0; i--) {
                EpgChannel epgChannel = allChannels.get(i);

                // Return first playable
                if(networkStateService.isCurrentlyPlayableOnDevice(epgChannel)) {
                    return epgChannel;
                }
            }

            for (int i = allChannels.size() - 1; i > lastIndex; i--) {
                EpgChannel epgChannel = allChannels.get(i);

                // Return first playable
                if(networkStateService.isCurrentlyPlayableOnDevice(epgChannel)) {
                    return epgChannel;
                }
            }
        }
        return null;
    }

    private void setLastWatchedChannelIdInApplicationPreferences(String channelId) {
        applicationPreferences.putString(FonseApplicationPreferenceKeys.HANDHELD_DEVICE_LAST_CHANNEL_ID, channelId);
    }

    /**
     * Results that were not executed are ignored and the previous list is kept. The channels are
     * copied into a new ArrayList, so later changes to the result's list do not reach the cache.
     */
    private SCRATCHObservable.Callback<FetchEpgAllChannelsOperationResult> onAllChannelListUpdated() {
        return new SCRATCHObservable.Callback<FetchEpgAllChannelsOperationResult>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, FetchEpgAllChannelsOperationResult operationResult) {
                if (operationResult.isExecuted()) {
                    allChannels = new ArrayList<EpgChannel>(operationResult.getAllChannels());
                }
            }
        };
    }
}
