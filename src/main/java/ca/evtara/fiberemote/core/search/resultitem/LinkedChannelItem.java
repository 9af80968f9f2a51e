/*
 * Channel-linked item that adds the channel id, the EpgChannel, and whether that channel is
 * playable and recordable.
 */
package ca.evtara.fiberemote.core.search.resultitem;

import ca.evtara.fiberemote.core.epg.EpgChannel;

public interface LinkedChannelItem extends SimpleLinkedChannelItem {
    String getChannelId();

    EpgChannel getChannel();

    boolean isChannelPlayable();

    boolean isChannelRecordable();
}
