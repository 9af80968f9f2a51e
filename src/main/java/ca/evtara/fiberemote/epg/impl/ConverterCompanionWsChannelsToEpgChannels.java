/*
 * Builds the guide's channel list. Each web-service channel becomes one entry per channel number,
 * entries after the first get a distinct id, and the result is sorted by number.
 */
package ca.evtara.fiberemote.epg.impl;

import ca.evtara.fiberemote.core.epg.entity.CompanionWsChannel;
import ca.evtara.fiberemote.epg.EpgChannel;
import ca.evtara.fiberemote.utils.PendingArrayList;
import ca.evtara.fiberemote.utils.PendingList;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * This class converts a List of {@link CompanionWsChannel} in a List of {@link EpgChannelImpl}.
 * Also this class has the responsibility to sort the channels by their lowest channel number.
 */
public class ConverterCompanionWsChannelsToEpgChannels
{
    /**
     * Example: a channel with call sign ABC and numbers 5 and 105 yields ids ABC for 5 and ABC@105
     * for 105. A channel with no numbers yields nothing, and an empty input yields an empty list.
     */
    public PendingList<EpgChannelImpl> convert(List<CompanionWsChannel> companionWsChannelList)
    {
        PendingArrayList<EpgChannelImpl> convertedChannelList = new PendingArrayList<EpgChannelImpl>();
        for (CompanionWsChannel channel : companionWsChannelList)
        {
            String callSign = null;
            for (Integer channelNumber : channel.channelNumbers)
            {
                // The value built here is passed as the channel id, not as a call sign; all
                // entries still wrap the same channel object.
                callSign = getDuplicateChannelCallSign(callSign, channel, channelNumber);
                EpgChannelImpl newEpgChannel = new EpgChannelImpl(channel, callSign, channelNumber);
                convertedChannelList.add(newEpgChannel);
            }
        }
        // Collections.sort is stable, so entries with equal sort keys keep their input order.
        Collections.sort(convertedChannelList, new SortByMinChannelNumber());
        return convertedChannelList;
    }

    private String getDuplicateChannelCallSign(String previousCallSign, CompanionWsChannel channel, Integer channelNumber)
    {
        // A null previous value marks the first number of the channel, which gets the plain call
        // sign.
        return previousCallSign == null ? channel.callSign : channel.callSign + "@" + channelNumber;
    }

    /**
     * Note: this comparator imposes orderings that are inconsistent with equals.
     */
    private class SortByMinChannelNumber implements Comparator<EpgChannel>
    {
        @Override
        public int compare(EpgChannel o1, EpgChannel o2)
        {
            // Channels built by convert have no paired channel yet, so within convert this orders
            // them by their own number.
            return getMinChannelNumber(o1) - getMinChannelNumber(o2);
        }

        private int getMinChannelNumber(EpgChannel channel)
        {
            // With a paired channel the key is the lower of the two numbers, e.g. 12 paired with 8
            // sorts as 8.
            return channel.getPairedChannel() == null ? channel.getChannelNumber() : Math.min(channel.getChannelNumber(), channel.getPairedChannel().getChannelNumber());
        }
    }
}
