/*
 * Accepts an EPG channel exactly when the channel itself reports being premium, with no other
 * check.
 */
package ca.evtara.fiberemote.core.filters.channel;

import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.filters.Filter;

public class ChannelPremiumFilter implements Filter<EpgChannel> {

    @Override
    public boolean passesFilter(EpgChannel channel) {
        return channel.isPremium();
    }

}
