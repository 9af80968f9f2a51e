/*
 * Builds the programs section of the all-results search tab on top of ProgramsSearchPage, which
 * receives the services, the paging flag and the route page index.
 */
package ca.evtara.fiberemote.core.ui.dynamic.impl;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.epg.ChannelByIdService;
import ca.evtara.fiberemote.core.formatting.DateFormatter;
import ca.evtara.fiberemote.core.navigation.NavigationService;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.pvr.PvrService;
import ca.evtara.fiberemote.core.search.SearchOperationFactory;
import ca.evtara.fiberemote.core.watchlist.WatchListService;

import com.dralanor.scratch.core.clock.SCRATCHAlarmClock;
import com.dralanor.scratch.core.clock.SCRATCHClock;

/**
 * All search results tab with all the programs found
 */
public class AllTabProgramsSearchPageImpl extends ProgramsSearchPage
{
    public AllTabProgramsSearchPageImpl(CoreLocalizedStrings searchSectionProgramsTitle, SearchOperationFactory searchOperationFactory, ParentalControlService parentalControlService,
                                        PvrService pvrService, DateProvider dateProvider, DateFormatter dateFormatter, ArtworkService artworkService, NavigationService navigationService,
                                        WatchListService watchListService, ChannelByIdService channelByIdService, SCRATCHClock clock, SCRATCHAlarmClock alarmClock,
                                        boolean loadNextPageData, int pageIndexForRoute)
    {
        // The parent uses its own argument order. dateProvider comes right after
        // parentalControlService, and pvrService follows alarmClock near the end instead of
        // appearing fourth as it does here. A change to either signature must match arguments by
        // type and meaning, not by position.
        super(searchSectionProgramsTitle, searchOperationFactory, parentalControlService, dateProvider, artworkService, navigationService, watchListService, channelByIdService, alarmClock,
                        pvrService, loadNextPageData, pageIndexForRoute);
    }
}
