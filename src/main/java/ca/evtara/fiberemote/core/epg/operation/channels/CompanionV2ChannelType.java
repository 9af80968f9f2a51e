/*
 * Maps the channel-type keys "Live", "PPV" and "PVR" to the app's ChannelType. PPV maps to VOD,
 * and the other two map to the type of the same name. getKey exposes each key string.
 */
package ca.evtara.fiberemote.core.epg.operation.channels;

import ca.evtara.fiberemote.core.epg.entity.ChannelType;
import ca.evtara.fiberemote.core.epg.entity.KeyType;

public enum CompanionV2ChannelType implements KeyType {
    LIVE("Live", ChannelType.LIVE),
    PPV("PPV", ChannelType.VOD),
    PVR("PVR", ChannelType.PVR);

    private final String keyStr;
    private final ChannelType channelType;

    CompanionV2ChannelType(String keyStr, ChannelType channelType) {
        this.keyStr = keyStr;
        this.channelType = channelType;
    }

    @Override
    public String getKey() {
        return keyStr;
    }

    public ChannelType getChannelType() {
        return channelType;
    }
}
