/*
 * Builds the people section of the all-results search tab and leaves all work to PeopleSearchPage.
 */
package ca.evtara.fiberemote.core.ui.dynamic.impl;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.navigation.NavigationService;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.search.SearchOperationFactory;
import ca.evtara.fiberemote.core.watchlist.WatchListService;

/**
 * All search results tab with all the people found
 */
public class AllTabPeopleSearchPageImpl extends PeopleSearchPage
{
    public AllTabPeopleSearchPageImpl(CoreLocalizedStrings searchSectionPeopleTitle, SearchOperationFactory searchOperationFactory, ParentalControlService parentalControlService,
                                      NavigationService navigationService, ArtworkService artworkService, WatchListService watchListService, boolean loadNextPageData, int pageIndexForRoute)
    {
        // The parent takes watchListService before artworkService, the reverse of this
        // constructor's parameter order. Because the two types differ, passing them in the wrong
        // order would not compile.
        super(searchSectionPeopleTitle, searchOperationFactory, parentalControlService, navigationService, watchListService, artworkService, loadNextPageData, pageIndexForRoute);
    }
}
