/*
 * Picks one channel airing for a popular program. The schedules are turned into
 * PopularProgramDetails, skipping unresolved channels. Those are filtered by network availability,
 * plus playability when the flag is set. The set is narrowed to HD when possible, sorted by
 * channel number, and the first is taken. Rights come from PopularProgramDetails, which reports no
 * access for unplayable channels, so the network filter sees that override.
 */
package ca.evtara.fiberemote.core.reco.impl;

import ca.evtara.fiberemote.core.authentication.NetworkState;
import ca.evtara.fiberemote.core.authentication.TvService;
import ca.evtara.fiberemote.core.availability.RightsService;
import ca.evtara.fiberemote.core.epg.EpgChannelFormat;
import ca.evtara.fiberemote.core.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.core.filters.AndFilter;
import ca.evtara.fiberemote.core.filters.Filter;
import ca.evtara.fiberemote.core.filters.FilteredList;
import ca.evtara.fiberemote.core.reco.EpgChannelNumberComparator;
import ca.evtara.fiberemote.core.reco.PopularProgram;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * This class finds the best popular program allocation from one popular program (on several channels)
 * The best program allocation is chosen as follows:
 *      - The channel must be available on the current network
 *      - HD channels are preferred when any is available
 *      - The lowest channel number wins
 */
public class BestPopularProgramFinder
{
    /**
     * Orders details purely by their epgChannel, using EpgChannelNumberComparator.
     */
    private final Comparator<PopularProgramDetails> EPG_CHANNELS_BY_CHANNEL_NUMBER = new PopularProgramEpgChannelNumberComparator();
    private final FilteredEpgChannelService filteredEpgChannelService;
    private final RightsService rightsService;
    private final TvService tvService;
    /**
     * Defaults to false, so by default only the network-type check applies.
     */
    private boolean shouldFilterOnSubscribedChannelsOnly;
    private NetworkState networkState;

    public BestPopularProgramFinder(FilteredEpgChannelService filteredEpgChannelService, RightsService rightsService, TvService tvService, NetworkState networkState)
    {
        this.filteredEpgChannelService = filteredEpgChannelService;
        this.rightsService = rightsService;
        this.tvService = tvService;
        this.networkState = networkState;
    }

    /**
     * Returns null when no channel passes the availability filter. Example: schedules on SD 12, SD
     * 5, HD 300 and HD 301, with 301 unavailable on the network, keep 12, 5 and 300. The HD subset
     * is just 300, so 300 is returned. Without 300, the sort gives 5 and 12 and 5 wins.
     */
    public PopularProgramDetails find(PopularProgram popularProgram)
    {
        List<PopularProgramDetails> popularProgramEpgInfoList = PopularProgramDetails.convertPopularProgramToPopularProgramDetailList(popularProgram, filteredEpgChannelService);

        List<PopularProgramDetails> availableChannelList = new FilteredList<>(popularProgramEpgInfoList, createChannelAvailabilityFilter(shouldFilterOnSubscribedChannelsOnly, tvService));
        List<PopularProgramDetails> hdChannelList = getOnlyHdChannelsIfAnyAvailableOrAllIfNoHdAvailable(availableChannelList);

        // Collections.sort is stable, so details with equal channel numbers keep their schedule
        // order, and the earliest schedule wins the tie.
        Collections.sort(hdChannelList, EPG_CHANNELS_BY_CHANNEL_NUMBER);

        PopularProgramDetails bestInfo = SCRATCHCollectionUtils.firstOrNull(hdChannelList);
        return bestInfo;
    }

    private List<PopularProgramDetails> getOnlyHdChannelsIfAnyAvailableOrAllIfNoHdAvailable(List<PopularProgramDetails> source)
    {
        List<PopularProgramDetails> result = new FilteredList<>(source, new PopularProgramDetailHdChannelFilter());

        // An empty HD subset falls back to the whole available list, so SD channels are only
        // considered when no HD channel passed availability.
        if (SCRATCHCollectionUtils.isNullOrEmpty(result)){
            result = source;
        }

        return  result;
    }

    /**
     * Filters are combined with AND, so a detail must pass the network check and, when requested,
     * the playability check.
     */
    private Filter<PopularProgramDetails> createChannelAvailabilityFilter(boolean shouldFilterOnSubscribedChannelsOnly, TvService tvService)
    {
        List<Filter<PopularProgramDetails>> filters = new ArrayList<>();
        filters.add(new ChannelIsAvailableOnCurrentNetworkTypeFilter(networkState, rightsService, tvService));
        if (shouldFilterOnSubscribedChannelsOnly)
        {
            filters.add(new PopularDetailsChannelIsSubscribedFilter());
        }
        return AndFilter.newWithFilters(filters);
    }

    private static class PopularProgramEpgChannelNumberComparator implements Comparator<PopularProgramDetails>
    {
        private final EpgChannelNumberComparator delegate;

        public PopularProgramEpgChannelNumberComparator()
        {
            delegate = new EpgChannelNumberComparator();
        }

        @Override
        public int compare(PopularProgramDetails o1, PopularProgramDetails o2)
        {
            return delegate.compare(o1.epgChannel, o2.epgChannel);
        }
    }

    private static class PopularProgramDetailHdChannelFilter implements Filter<PopularProgramDetails>
    {
        @Override
        public boolean passesFilter(PopularProgramDetails object)
        {
            // Only the HD format counts. Any other format, including one not recognised, is
            // treated as non-HD.
            return object.epgChannel.getFormat() == EpgChannelFormat.HD;
        }
    }

    private static class PopularDetailsChannelIsSubscribedFilter implements Filter<PopularProgramDetails>
    {
        @Override
        public boolean passesFilter(PopularProgramDetails popularProgramDetails)
        {
            // Being subscribed is judged by whether the channel is playable.
            return popularProgramDetails.epgChannel.isPlayable();
        }
    }

    private static class ChannelIsAvailableOnCurrentNetworkTypeFilter implements Filter<PopularProgramDetails>
    {
        private NetworkState currentNetworkState;
        private RightsService rightsService;
        private TvService tvService;

        private ChannelIsAvailableOnCurrentNetworkTypeFilter(NetworkState currentNetworkState, RightsService rightsService, TvService tvService)
        {
            this.currentNetworkState = currentNetworkState;
            this.rightsService = rightsService;
            this.tvService = tvService;
        }

        @Override
        public boolean passesFilter(PopularProgramDetails popularProgramDetails)
        {
            // With no network state, or no network type, every channel fails. In that case find
            // returns null. The rights come from the channel wrapper built in
            // PopularProgramDetails.
            return currentNetworkState != null && currentNetworkState.getNetworkType() != null && rightsService.isAvailableOnNetworkType(tvService, popularProgramDetails.epgChannel.getRights(), currentNetworkState.getNetworkType());
        }
    }
}
