/*
 * Search result for a channel, giving its EpgChannel and an int from getNumber.
 */
package ca.evtara.fiberemote.core.search.resultitem;

import ca.evtara.fiberemote.core.epg.EpgChannel;

public interface ChannelSearchResultItem extends SearchResultItem {

    EpgChannel getChannel();

    int getNumber();

}
