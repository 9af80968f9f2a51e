/*
 * Passes the channel's rights, together with the TV service held since construction, to the rights
 * service and returns its answer unchanged.
 */
package ca.evtara.fiberemote.core.filters.channel;

import ca.evtara.fiberemote.core.authentication.TvService;
import ca.evtara.fiberemote.core.availability.RightsService;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.filters.Filter;

public class EpgChannelCanBeAvailableOnDeviceFilter implements Filter<EpgChannel> {

    private final TvService tvService;
    private final RightsService rightsService;

    public EpgChannelCanBeAvailableOnDeviceFilter(final TvService tvService, final RightsService rightsService) {
        this.tvService = tvService;
        this.rightsService = rightsService;
    }

    @Override
    public boolean passesFilter(EpgChannel channel) {
        // rightsService is dereferenced on every call with no null check, so it must be non-null
        // at construction. tvService is only passed along.
        return rightsService.isAvailableOnDeviceForAtLeastOneNetworkState(tvService, channel.getRights());
    }
}
