/*
 * Passes exactly the channels whose isPlayable() is true, deferring entirely to the channel.
 */
package ca.evtara.fiberemote.core.filters.channel;

import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.filters.Filter;

public class EpgChannelSubscribedFilter implements Filter<EpgChannel> {

    @Override
    public boolean passesFilter(EpgChannel channel) {
        return channel.isPlayable();
    }

}
