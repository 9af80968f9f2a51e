/*
 * Expands channels from the companion web service into one EPG channel entry per channel number,
 * then returns the entries sorted by number. A channel listed under several numbers yields several
 * entries that share one source object but get distinct ids from getDuplicateChannelCallSign.
 */
package ca.evtara.fiberemote.core.epg.impl;

import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.epg.entity.CompanionWsChannel;
import ca.evtara.fiberemote.core.utils.PendingArrayList;
import ca.evtara.fiberemote.core.utils.PendingList;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ConverterCompanionWsChannelsToEpgChannels {

    public PendingList<EpgChannel> convert(List<CompanionWsChannel> companionWsChannelList) {
        PendingArrayList<EpgChannel> convertedChannelList = new PendingArrayList<EpgChannel>();
        for (CompanionWsChannel channel : companionWsChannelList) {
            String callSign = null;

            int[] channelNumbers = channel.channelNumbers;
            int size = channelNumbers.length;
            for (int i = 0; i < size; i++) {
                Integer channelNumber = channelNumbers[i];
                // The first number keeps the plain call sign as the id, and later ones append "@"
                // and the number. For example, call sign ABC with numbers 5 and 605 gives ids ABC
                // and ABC@605.
                callSign = getDuplicateChannelCallSign(callSign, channel, channelNumber);
                EpgChannelImpl newEpgChannel = new EpgChannelImpl(channel, callSign, channelNumber);
                convertedChannelList.add(newEpgChannel);
            }
        }
        // Sorts the combined list in place before returning it.
        Collections.sort(convertedChannelList, new SortByMinChannelNumber());
        return convertedChannelList;
    }

    private String getDuplicateChannelCallSign(String previousCallSign, CompanionWsChannel channel, Integer channelNumber) {
        return previousCallSign == null ?  channel.callSign : channel.callSign + "@" + channelNumber;
    }

    private class SortByMinChannelNumber implements Comparator<EpgChannel> {
        @Override
        public int compare(EpgChannel o1, EpgChannel o2) {
            return getMinChannelNumber(o1) - getMinChannelNumber(o2);
        }

        /**
         * Uses the smaller of the channel's number and its paired channel's number. Entries made
         * in convert have no pair yet, so they sort by their own number.
         */
        private int getMinChannelNumber(EpgChannel epgChannel) {
            if (epgChannel.getPairedChannel() == null) {
                return epgChannel.getChannelNumber();
            }
            return Math.min(epgChannel.getChannelNumber(), epgChannel.getPairedChannel().getChannelNumber());
        }
    }

}
