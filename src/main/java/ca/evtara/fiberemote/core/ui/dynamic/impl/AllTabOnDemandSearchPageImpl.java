/*
 * Builds the on-demand section of the all-results search tab, handing every constructor argument
 * to OnDemandSearchPage unchanged.
 */
package ca.evtara.fiberemote.core.ui.dynamic.impl;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.navigation.NavigationService;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.search.SearchOperationFactory;
import ca.evtara.fiberemote.core.vod.VodProvidersService;
import ca.evtara.fiberemote.core.watchlist.WatchListService;

/**
 * All search results tab with all the on demand asset found
 */
public class AllTabOnDemandSearchPageImpl extends OnDemandSearchPage
{
    public AllTabOnDemandSearchPageImpl(CoreLocalizedStrings searchSectionOnDemandTitle, SearchOperationFactory searchOperationFactory, VodProvidersService vodProvidersService,
                                        ParentalControlService parentalControlService, NavigationService navigationService, WatchListService watchListService, ArtworkService artworkService,
                                        boolean loadNextPageData, int pageIndexForRoute)
    {
        // Arguments go to the parent in the order they arrive, so both parameter lists must stay
        // aligned when either signature changes. loadNextPageData and pageIndexForRoute pass
        // through with no range check here.
        super(searchSectionOnDemandTitle, searchOperationFactory, vodProvidersService, parentalControlService, navigationService, watchListService, artworkService, loadNextPageData,
                        pageIndexForRoute);
    }
}
