package ca.evtara.fiberemote.ui;

import ca.evtara.fiberemote.epg.EpgChannel;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;

import java.util.Iterator;
import java.util.List;

public class ChannelListRefreshHelper {

    public ChannelListRefreshHelper() {

    }

    /**
     * When the epg list is updated (for exemple when a filter is activated)
     * this method computes the new index to show, in the following order:
     *  1. index of the first previously visible channel still present, adjusted to keep
     *     its original visible position and enough visible items
     *  2. nearest preceding channel of the old list that is in the new list
     *  3. nearest following channel of the old list that is in the new list
     *  4. index 0
     * Returns -1 when the new list is null or empty.
     */
    public int getNewChannelIndexForNewFilteredChannelList(List<EpgChannel> newFilteredList, List<EpgChannel> oldFilteredList,
                                                           List<EpgChannel> previouslyVisibleChannels){

        // A null or empty new list yields -1.
        if (newFilteredList == null || newFilteredList.isEmpty()) {
            return -1;
        }

        // The first visible channel, in visible order, that survives the filter wins. Channels
        // match by id.
        for(EpgChannel currentChannel : previouslyVisibleChannels) {
            int newIndex = indexOf(currentChannel, newFilteredList);

            if (newIndex >= 0) {
                // Example: a channel at visible position 2 found at new index 10 gives start 8.
                // With 12 channels and 5 previously visible, only 4 remain from 8, so the start
                // moves back to 7, never below 0.
                newIndex = adjustIndexToKeepOriginalVisiblePosition(newIndex, newFilteredList, previouslyVisibleChannels);
                newIndex = adjustIndexToEnsureEnoughVisibleItems(newIndex, newFilteredList, previouslyVisibleChannels.size());

                return newIndex;
            }
        }

        EpgChannel firstVisibleChannel = SCRATCHCollectionUtils.firstOrNull(previouslyVisibleChannels);
        if (firstVisibleChannel == null) {
            return 0;
        }
        int newIndex = indexOf(firstVisibleChannel, newFilteredList);

        // Reached only when no previously visible channel remains in the new list.
        if (newIndex < 0) {
            newIndex = findBestIndexForCurrentChannel(newFilteredList, oldFilteredList, firstVisibleChannel);
        }

        return newIndex;
    }

    /**
     * Searches the old list backwards from the current channel (inclusive), then forwards. If the
     * channel is absent from the old list, the start is -1: the backward pass is skipped and the
     * forward pass scans the whole old list.
     */
    public int findBestIndexForCurrentChannel(List<EpgChannel> newFilteredList, List<EpgChannel> oldFilteredList, EpgChannel currentChannel) {
        int startSearchIndex = indexOf(currentChannel, oldFilteredList);

        // search nearest sub set channel that are in the newFilteredList
        int index = searchNearestSubIndex(newFilteredList, oldFilteredList, startSearchIndex);
        boolean isNewIndexFound = (index != -1);

        // if no index could be found, search the nearest super set
        if (!isNewIndexFound) {
            index = searchNearestSuperIndex(newFilteredList, oldFilteredList, startSearchIndex);
        }


        return index;
    }

    private int adjustIndexToKeepOriginalVisiblePosition(int newIndex, List<EpgChannel> newFilteredList, List<EpgChannel> previouslyVisibleChannels) {
        EpgChannel bestMatchingChannel = newFilteredList.get(newIndex);
        int previousIndexInVisibleList = indexOf(bestMatchingChannel, previouslyVisibleChannels);
        return newIndex - previousIndexInVisibleList;
    }

    private int adjustIndexToEnsureEnoughVisibleItems(int newIndex, List<EpgChannel> newFilteredList, int expectedVisibleSize) {
        int visibleItemCount = newFilteredList.size() - newIndex;

        if (visibleItemCount < expectedVisibleSize) {
            newIndex -= (expectedVisibleSize - visibleItemCount);
            if (newIndex < 0) {
                newIndex = 0;
            }
        }

        return newIndex;
    }

    /**
     * Matches on getId(), not equals. Returns the first match or -1. currentChannel must not be
     * null.
     */
    private int indexOf(EpgChannel currentChannel, List<EpgChannel> list) {
        int index = -1;

        String currentChannelId = currentChannel.getId();

        int size = list.size();
        for(int i = 0; i < size; i++) {
            EpgChannel channel = list.get(i);
            if (channel.getId().equals(currentChannelId)) {
                index = i;
                break;
            }
        }
        return index;
    }

    private int searchNearestSubIndex(List<EpgChannel> newFilteredList, List<EpgChannel> oldFilteredList, int startSearchIndex) {

        for(int i = startSearchIndex; i >= 0; i--) {
            EpgChannel channel = oldFilteredList.get(i);
            int index = indexOf(channel, newFilteredList);
            if (index != -1) {
                return index;
            }
        }

        return -1;
    }

    private int searchNearestSuperIndex(List<EpgChannel> filteredList, List<EpgChannel> oldFilteredList, int startSearchIndex) {
        int newIndex = startSearchIndex + 1;
        int size = oldFilteredList.size();
        while(newIndex < size) {
            EpgChannel oldChannel = oldFilteredList.get(newIndex);
            int index = indexOf(oldChannel, filteredList);

            if (index != -1) {
                return index;
            }

            newIndex++;

        }
        // Falls back to 0 rather than -1, so this search always yields a valid index.
        return 0;
    }
}
