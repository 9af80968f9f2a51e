/*
 * Extends the basic channel link with the full EpgChannel, its id and playable and recordable
 * flags. The annotations set the Objective-C names produced by J2ObjC.
 */
package ca.evtara.fiberemote.search.resultitem;

import ca.evtara.fiberemote.epg.EpgChannel;

import com.google.j2objc.annotations.ObjectiveCName;

public interface LinkedChannelItem extends SimpleLinkedChannelItem
{
    @ObjectiveCName("channel")
    EpgChannel getChannel();
    
    @ObjectiveCName("channelId")
    String getChannelId();

    /**
     * SearchResultItem declares the same method, so a type extending both is satisfied by one
     * implementation.
     */
    boolean isChannelPlayable();

    boolean isChannelRecordable();
}
