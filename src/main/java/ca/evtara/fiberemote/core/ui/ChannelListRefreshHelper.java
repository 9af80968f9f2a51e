package ca.evtara.fiberemote.core.ui;

import ca.evtara.fiberemote.core.epg.EpgChannel;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;

import java.util.List;

/*
Computes a new selected channel index after the channel list filter changes,
based on the state of the current channel list.
 */
public class ChannelListRefreshHelper {

    /**
     * newFilteredList the new list of EpgChannel after the filtering happened
     * oldFilteredList the old list of EpgChannel that was used before the filtering
     * previouslyVisibleChannels the previous list of channel that was visible on the screen
     * @return the index of the newly selected EpgChannel
     */
    public int getNewChannelIndexForNewFilteredChannelList(List<EpgChannel> newFilteredList, List<EpgChannel> oldFilteredList, List<EpgChannel> previouslyVisibleChannels) {
        int newSelectedChannelIndex;
        // A null or empty new list yields -1, meaning there is no channel to select.
        if (newFilteredList == null || newFilteredList.isEmpty()) {
            newSelectedChannelIndex = -1;
        } else {
            int indexOfFirstVisibleChannelFound = -1;
            boolean visibleChannelFound = false;
            // The first previously visible channel still present wins; later ones are not checked.
            for (EpgChannel currentlyVisibleChannel : previouslyVisibleChannels) {
                indexOfFirstVisibleChannelFound = indexOf(currentlyVisibleChannel, newFilteredList);
                if (indexOfFirstVisibleChannelFound >= 0) {
                    // Example: visible [C,D,E], new list [A,D,E,F]: D is at 1 and sat at slot 1,
                    // so the index becomes 0.
                    indexOfFirstVisibleChannelFound = adjustIndexToKeepOriginalVisiblePosition(indexOfFirstVisibleChannelFound, newFilteredList, previouslyVisibleChannels);
                    indexOfFirstVisibleChannelFound = adjustIndexToEnsureEnoughVisibleItems(indexOfFirstVisibleChannelFound, newFilteredList, previouslyVisibleChannels.size());
                    visibleChannelFound = true;
                    break;
                }
            }
            if (visibleChannelFound) {
                newSelectedChannelIndex = indexOfFirstVisibleChannelFound;
            } else {
                // No visible channel survived, so fall back to the first one's place in the old
                // list.
                EpgChannel firstVisibleChannel = SCRATCHCollectionUtils.firstOrNull(previouslyVisibleChannels);
                newSelectedChannelIndex = indexOf(firstVisibleChannel, newFilteredList);
                if (newSelectedChannelIndex < 0) {
                    newSelectedChannelIndex = findBestIndexForCurrentChannel(newFilteredList, oldFilteredList, firstVisibleChannel);
                }
            }
        }
        return newSelectedChannelIndex;
    }

    /**
     *
     * This function goal is to find the index inside the filteredListAfter that matches the
     * currentChannel. When there is no match inside filteredListAfter, it will 'expand' around
     * the currentChannel inside the filteredListBefore to find which channel is
     * included in filteredListAfter.
     *
     * @param filteredListAfter the new list of EpgChannel after the filtering happened
     * @param filteredListBefore the old list of EpgChannel that was used before the filtering
     * @param currentChannel the currently visible channel
     * @return the index this new channel is going to be visible at
     */
    public int findBestIndexForCurrentChannel(List<EpgChannel> filteredListAfter, List<EpgChannel> filteredListBefore, EpgChannel currentChannel) {
        // If currentChannel is not in the old list, this is -1 and only the forward search runs,
        // from the start.
        int currentChannelIndexInFilteredListBefore = indexOf(currentChannel, filteredListBefore);
        int newIndex = searchNearestSubIndex(filteredListAfter, filteredListBefore, currentChannelIndexInFilteredListBefore);
        boolean isNewIndexFound = (newIndex != -1);
        if (!isNewIndexFound) {
            newIndex = searchNearestSuperIndex(filteredListAfter, filteredListBefore, currentChannelIndexInFilteredListBefore);
        }
        return newIndex;
    }

    /**
     * Adjusts the new index to maintain the same visible position as in the previous list.
     */
    private int adjustIndexToKeepOriginalVisiblePosition(int newIndex, List<EpgChannel> newFilteredList, List<EpgChannel> previouslyVisibleChannels) {
        EpgChannel bestMatchingChannel = newFilteredList.get(newIndex);
        int previousIndexInVisibleList = indexOf(bestMatchingChannel, previouslyVisibleChannels);
        // Can go negative when the channel sits earlier in the new list than its old screen slot.
        return newIndex - previousIndexInVisibleList;
    }

    /**
     * Ensures that the new list has enough visible items to fill the expected visible size.
     * If there would be not enough items after the new index, adjusts the index upwards
     * to show the maximum possible number of items.
     */
    private int adjustIndexToEnsureEnoughVisibleItems(int newIndex, List<EpgChannel> newFilteredList, int expectedVisibleSize) {
        int visibleItemCount = newFilteredList.size() - newIndex;
        
        // Example: size 10, index 9, 4 rows expected: only 1 remains, so the index drops by 3 to
        // 6. Results below 0 become 0.
        if (visibleItemCount < expectedVisibleSize) {
            newIndex -= (expectedVisibleSize - visibleItemCount);
            
            if (newIndex < 0) {
                newIndex = 0;
            }
        }
        
        return newIndex;
    }
    
    /**
     * Channels match by id, not equals; the first match wins, and -1 means absent. Each listed
     * channel's id is dereferenced, so it must not be null.
     */
    private int indexOf(EpgChannel currentChannel, List<EpgChannel> filteredListAfter) {
        int index = -1;
        String currentChannelId = currentChannel.getId();
        int total = filteredListAfter.size();

        for (int i = 0; i < total; i++) {
            EpgChannel channel = filteredListAfter.get(i);
            if (channel.getId().equals(currentChannelId)) {
                index = i;
                break;
            }
        }
        return index;
    }

    private int searchNearestSubIndex(List<EpgChannel> filteredListAfter, List<EpgChannel> filteredListBefore, int currentChannelIndexInFilteredListBefore) {
        int newIndex;
        // Starts at the channel's own old position and walks toward the top of the old list.
        for (int i = currentChannelIndexInFilteredListBefore; i >= 0; i--) {
            EpgChannel channel = filteredListBefore.get(i);
            newIndex = indexOf(channel, filteredListAfter);
            if (newIndex != -1) {
                return newIndex;
            }
        }
        return -1;
    }

    private int searchNearestSuperIndex(List<EpgChannel> filteredListAfter, List<EpgChannel> filteredListBefore, int currentChannelIndexInFilteredListBefore) {
        int newIndex;
        for (int i = currentChannelIndexInFilteredListBefore + 1; i < filteredListBefore.size(); i++) {
            EpgChannel channel = filteredListBefore.get(i);
            newIndex = indexOf(channel, filteredListAfter);
            if (newIndex != -1) {
                return newIndex;
            }
        }
        // Returns 0, not -1, so a search that finds nothing still selects the top of the new list.
        return 0;

    }
}
