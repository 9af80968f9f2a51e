/*
 * Keeps every channel that is not SD, and drops an SD channel only when it has a paired channel
 * that is itself playable.
 */
package ca.evtara.fiberemote.core.filters.channel;

import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.epg.EpgChannelFormat;
import ca.evtara.fiberemote.core.filters.Filter;

public class EpgChannelBestQualityFilter implements Filter<EpgChannel> {
    @Override
    public boolean passesFilter(EpgChannel channel) {
        // An SD channel with a playable pair fails. An SD channel with no pair, or with an
        // unplayable pair, passes.
        return channel.getFormat() != EpgChannelFormat.SD || !hasADifferentSubscribedChannelNumber(channel);
    }

    private boolean hasADifferentSubscribedChannelNumber(EpgChannel channel) {
        EpgChannel pairedChannel = channel.getPairedChannel();
        return pairedChannel != null && pairedChannel.isPlayable();
    }
}
