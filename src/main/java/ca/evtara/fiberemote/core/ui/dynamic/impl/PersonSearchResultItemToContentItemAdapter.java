/*
 * Turns person search results into content cells for the people search section. Each result
 * becomes a PersonSearchResultItemContentItem whose click navigates to that result's own target
 * route. The show-more entry routes to the search subsection at the stored page index. The
 * navigation service and result cap go to BaseSearchCellDecorator.
 */
package ca.evtara.fiberemote.core.ui.dynamic.impl;

import ca.evtara.fiberemote.core.navigation.NavigationService;
import ca.evtara.fiberemote.core.route.RouteUtil;
import ca.evtara.fiberemote.core.search.resultitem.PersonSearchResultItem;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.search.BaseSearchCellDecorator;

public class PersonSearchResultItemToContentItemAdapter extends BaseSearchCellDecorator<PersonSearchResultItem> {

    private final int pageIndexForRoute;

    public PersonSearchResultItemToContentItemAdapter(NavigationService navigationService, int maxResultCount, int pageIndexForRoute) {
        super(navigationService, maxResultCount);
        this.pageIndexForRoute = pageIndexForRoute;
    }

    @Override
    protected Cell doDecorate(PersonSearchResultItem searchResultItem) {
        // A new NavigateToRouteExecuteCallback is made for each result, so every cell binds its
        // own target route.
        return new PersonSearchResultItemContentItem(searchResultItem, new NavigateToRouteExecuteCallback(searchResultItem.getTargetRoute(), navigationService));
    }

    @Override
    protected String getShowMoreRoute() {
        // With the page index given by the owning search page, this points show-more at that
        // page's search subsection.
        return RouteUtil.createSearchSubsectionRelativeRoute(pageIndexForRoute);
    }
}
