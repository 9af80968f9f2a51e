/*
 * Builds the series section of the all-results search tab and leaves all work to SeriesSearchPage.
 */
package ca.evtara.fiberemote.core.ui.dynamic.impl;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.epg.ChannelByIdService;
import ca.evtara.fiberemote.core.navigation.NavigationService;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.search.SearchOperationFactory;
import ca.evtara.fiberemote.core.watchlist.WatchListService;

/**
 * All search results tab with all the series found
 */
public class AllTabSeriesSearchPageImpl extends SeriesSearchPage
{
    public AllTabSeriesSearchPageImpl(CoreLocalizedStrings searchSectionOnDemandTitle, SearchOperationFactory searchOperationFactory, ChannelByIdService channelByIdService,
                                      ParentalControlService parentalControlService, NavigationService navigationService, ArtworkService artworkService, WatchListService watchListService,
                                      boolean loadNextPageData, int pageIndexForRoute)
    {
        // Arguments are forwarded in the same order they arrive. The paging flag and the route
        // page index go last and pass through unchanged, with no check made here.
        super(searchSectionOnDemandTitle, searchOperationFactory, channelByIdService, parentalControlService, navigationService, artworkService, watchListService, loadNextPageData,
                        pageIndexForRoute);
    }
}
