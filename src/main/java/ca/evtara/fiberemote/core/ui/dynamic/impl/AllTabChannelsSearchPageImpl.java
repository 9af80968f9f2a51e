/*
 * Builds the channels section of the all-results search tab by handing its services, the paging
 * flag and the route page index to ChannelsSearchPage, with no behaviour of its own.
 */
package ca.evtara.fiberemote.core.ui.dynamic.impl;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.core.navigation.NavigationService;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.pvr.PvrService;
import ca.evtara.fiberemote.core.search.SearchOperationFactory;
import ca.evtara.fiberemote.core.util.StringSanitizer;
import ca.evtara.fiberemote.core.watchlist.WatchListService;

import com.dralanor.scratch.core.clock.SCRATCHAlarmClock;

/**
 * All search results tab with all the channels found
 */
public class AllTabChannelsSearchPageImpl extends ChannelsSearchPage
{
    public AllTabChannelsSearchPageImpl(CoreLocalizedStrings searchSectionOnDemandTitle, SearchOperationFactory searchOperationFactory, ParentalControlService parentalControlService,
                                        StringSanitizer stringSanitizer, FilteredEpgChannelService channelService, NavigationService navigationService, ArtworkService artworkService,
                                        WatchListService watchListService, boolean loadNextPageData, int pageIndexForRoute, DateProvider dateProvider, PvrService pvrService, SCRATCHAlarmClock alarmClock)
    {
        // Arguments reach the parent in a different order than this constructor receives them:
        // navigationService, watchListService and artworkService come before stringSanitizer and
        // channelService. When a parameter is added or moved, the two lists must be matched by
        // type and meaning, not by position.
        super(searchSectionOnDemandTitle, searchOperationFactory, parentalControlService, navigationService, watchListService, artworkService, stringSanitizer, channelService,
                        loadNextPageData, pageIndexForRoute, dateProvider, pvrService, alarmClock);
    }
}
