/*
 * Keeps the channel list and the last watched channel for a handheld device, and moves next or
 * previous through the list. channelService pushes list updates on dispatchQueue into allChannels;
 * setLastWatchedChannel sets the current position and saves its id in preferences. getNextChannel
 * and getPreviousChannel both locate that channel in allChannels and wrap around, skipping
 * channels that rightsService reports as not currently playable on the device.
 */
package ca.evtara.fiberemote.core.stb.impl;

import ca.evtara.fiberemote.core.availability.RightsService;
import ca.evtara.fiberemote.core.card.impl.SerializableStandIn;
import ca.evtara.fiberemote.core.epg.EpgAllChannelsData;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.FonseApplicationPreferenceKeys;
import ca.evtara.fiberemote.core.stb.HandheldService;
import ca.evtara.fiberemote.core.stb.StbService;
import ca.evtara.fiberemote.core.stb.TuningService;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;

import java.util.ArrayList;
import java.util.List;

public class HandheldServiceImpl implements HandheldService {
    private final TuningService tuningService;
    private final StbService stbService;
    private final ApplicationPreferences applicationPreferences;
    private final FilteredEpgChannelService channelService;
    private final SerializableStandIn<HandheldService> standIn;
    /**
     * Set only by the channel-list callback; it stays null until the first executed update
     * arrives, and until then next/previous return lastWatchedChannel.
     */
    private List<EpgChannel> allChannels;
    private EpgChannel lastWatchedChannel;
    private final RightsService rightsService;

    public HandheldServiceImpl(SerializableStandIn<HandheldService> standIn, TuningService tuningService, StbService stbService, ApplicationPreferences applicationPreferences, FilteredEpgChannelService channelService, SCRATCHDispatchQueue dispatchQueue, RightsService rightsService) {
        this.standIn = standIn;
        this.tuningService = tuningService;
        this.stbService = stbService;
        this.applicationPreferences = applicationPreferences;
        this.channelService = channelService;
        this.rightsService = rightsService;

        // The subscription starts in the constructor, so list updates are received from creation
        // onward and handled on dispatchQueue.
        channelService.onAllChannelListUpdated().subscribe(onAllChannelListUpdated(), dispatchQueue);
    }

    /**
     * Java serialization writes the standIn object given at construction in place of this
     * instance.
     */
    protected Object writeReplace() {
        return standIn;
    }

    @Override
    public TuningService getTuningService() {
        return tuningService;
    }

    @Override
    public StbService getStbService() {
        return stbService;
    }

    @Override
    public void setLastWatchedChannel(EpgChannel epgChannel) {
        this.lastWatchedChannel = epgChannel;
        // A null channel saves a null id, clearing the preference.
        setLastWatchedChannelIdInApplicationPreferences(epgChannel == null ? null : epgChannel.getId());
    }

    /**
     * Matches on channel id, not object identity; returns -1 when either field is null or the
     * channel is not in the list.
     */
    private int indexOfLastChannel() {
        if (allChannels != null && lastWatchedChannel != null) {
            for (int i = 0; i < allChannels.size(); i++) {
                if (lastWatchedChannel.getId().equals(allChannels.get(i).getId())) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public EpgChannel getNextChannel() {
        EpgChannel epgChannel;
        if (allChannels != null && lastWatchedChannel != null) {
            int index = indexOfLastChannel();
            for (int i = index + 1; i < allChannels.size(); i++) {
                epgChannel = allChannels.get(i);
                if (rightsService.isCurrentlyPlayableOnDevice(epgChannel)) {
                    return epgChannel;
                }
            }
            for (int i = 0; i < index; i++) {
                epgChannel = allChannels.get(i);
                if (rightsService.isCurrentlyPlayableOnDevice(epgChannel)) {
                    return epgChannel;
                }
            }
        }
        return lastWatchedChannel;
    }

    @Override
    public EpgChannel getPreviousChannel() {
        EpgChannel epgChannel;
        if (allChannels != null && lastWatchedChannel != null) {
            int index = indexOfLastChannel();
            for (int i = index - 1; i >= 0; i--) {
                epgChannel = allChannels.get(i);
                if (rightsService.isCurrentlyPlayableOnDevice(epgChannel)) {
                    return epgChannel;
                }
            }
            for (int i = allChannels.size() - 1; i > index; i--) {
                epgChannel = allChannels.get(i);
                if (rightsService.isCurrentlyPlayableOnDevice(epgChannel)) {
                    return epgChannel;
                }
            }
        }
        return lastWatchedChannel;
    }

    private void setLastWatchedChannelIdInApplicationPreferences(String channelId) {
        applicationPreferences.putString(FonseApplicationPreferenceKeys.HANDHELD_DEVICE_LAST_CHANNEL_ID, channelId);
    }

    private SCRATCHObservable.Callback<EpgAllChannelsData> onAllChannelListUpdated() {
        return new SCRATCHObservable.Callback<EpgAllChannelsData>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, EpgAllChannelsData operationResult) {
                // Results that were not executed are ignored, so a failed update keeps the
                // previous list; a successful one replaces it with a new ArrayList copy.
                if (operationResult.isExecuted()) {
                    allChannels = new ArrayList<EpgChannel>(operationResult.getAllChannels());
                }
            }
        };
    }
}
