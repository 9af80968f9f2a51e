/*
 * Supplies the people section of search: for a query it builds a people searcher, and it builds a
 * decorator that turns each person result into a person content cell. The constructors pass the
 * title, services, fetch-next flag and a fixed 10 up to BaseSearchPage and keep only the route
 * page index here. That index reaches the decorator, which uses it for the section's show-more
 * route. getItemType marks the section's items as person content items.
 */
package ca.evtara.fiberemote.core.ui.dynamic.impl;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.navigation.NavigationService;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.search.SearchOperationFactory;
import ca.evtara.fiberemote.core.search.resultitem.PersonSearchResultItem;
import ca.evtara.fiberemote.core.search.searcher.Searcher;
import ca.evtara.fiberemote.core.search.searcher.SearcherPeopleByString;
import ca.evtara.fiberemote.core.ui.dynamic.FlowPanel;
import ca.evtara.fiberemote.core.vod.VodProvidersService;
import ca.evtara.fiberemote.core.vod.impl.CellDecorator;
import ca.evtara.fiberemote.core.watchlist.WatchListService;

public class PeopleSearchPage extends BaseSearchPage<PersonSearchResultItem> {

    /**
     * Handed unchanged to PersonSearchResultItemToContentItemAdapter, which turns it into the
     * show-more route with RouteUtil.createSearchSubsectionRelativeRoute.
     */
    private int pageIndexForRoute;

    public PeopleSearchPage(CoreLocalizedStrings searchSectionOnDemandTitle,
                            SearchOperationFactory searchOperationFactory,
                            VodProvidersService vodProvidersService,
                            ParentalControlService parentalControlService,
                            NavigationService navigationService,
                            WatchListService watchListService,
                            ArtworkService artworkService,
                            int pageIndexForRoute) {
        // The short form always passes true for fetchNextResult and otherwise forwards its
        // arguments to the full constructor.
        this(searchSectionOnDemandTitle, searchOperationFactory, parentalControlService, navigationService, watchListService, artworkService, true, pageIndexForRoute);
    }

    public PeopleSearchPage(CoreLocalizedStrings searchSectionPeopleTitle,
                            SearchOperationFactory searchOperationFactory,
                            ParentalControlService parentalControlService,
                            NavigationService navigationService,
                            WatchListService watchListService,
                            ArtworkService artworkService,
                            boolean fetchNextResult,
                            int pageIndexForRoute) {
        // The base constructor takes artworkService before watchListService, the reverse of this
        // constructor's parameter order, so keep the swap when editing the call.
        super(searchSectionPeopleTitle, searchOperationFactory, parentalControlService, navigationService, artworkService, watchListService, fetchNextResult, 10);
        this.pageIndexForRoute = pageIndexForRoute;
    }

    @Override
    protected Searcher<PersonSearchResultItem> getSearcher(String query) {
        // Each call builds a new searcher bound to the given query; the slot where
        // ProgramsSearchPage passes its comparator gets null here, and 20 and 0 are passed as
        // fixed values.
        return new SearcherPeopleByString(query, null, searchOperationFactory, parentalControlService, 20, 0);
    }

    @Override
    protected CellDecorator<PersonSearchResultItem> getCellDecorator() {
        // A new adapter is built on each call, taking its result cap from the base class's
        // getMaxResultCount.
        return new PersonSearchResultItemToContentItemAdapter(navigationService, getMaxResultCount(), pageIndexForRoute);
    }

    @Override
    public FlowPanel.ItemType getItemType() {
        return FlowPanel.ItemType.CONTENT_ITEM_PERSON;
    }
}
