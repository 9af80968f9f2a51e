/*
 * Accepts only channels whose format is the one given at construction, compared by identity as
 * enum constants are.
 */
package ca.evtara.fiberemote.core.filters.channel;

import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.epg.EpgChannelFormat;
import ca.evtara.fiberemote.core.filters.Filter;

public class EpgChannelFormatFilter implements Filter<EpgChannel> {
    private final EpgChannelFormat expectedFormat;

    public EpgChannelFormatFilter(EpgChannelFormat format) {
        this.expectedFormat = format;
    }

    @Override
    public boolean passesFilter(final EpgChannel channel) {
        // With a null expected format, only channels whose format is also null pass.
        return channel.getFormat() == expectedFormat;
    }
}
