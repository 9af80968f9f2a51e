/*
 * Accepts a channel only when the rights service given at construction says it is currently
 * playable on this device.
 */
package ca.evtara.fiberemote.core.filters.channel;

import ca.evtara.fiberemote.core.availability.RightsService;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.filters.Filter;

public class EpgChannelAvailableOnDeviceFilter implements Filter<EpgChannel> {

    private final RightsService rightsService;

    public EpgChannelAvailableOnDeviceFilter(final RightsService rightsService) {
        this.rightsService = rightsService;
    }

    @Override
    public boolean passesFilter(EpgChannel channel) {
        // A null rights service makes every channel fail instead of throwing, because the && stops
        // before the call.
        return rightsService != null && rightsService.isCurrentlyPlayableOnDevice(channel);
    }
}
