/*
 * Builds a Route for a search result item from the target route string that the item supplies.
 */
package ca.evtara.fiberemote.core.search;

import ca.evtara.fiberemote.core.route.Route;
import ca.evtara.fiberemote.core.route.strategy.RouteStrategy;
import ca.evtara.fiberemote.core.search.resultitem.SearchResultItem;

public class SearchResultItemRouteStrategyStrategy implements RouteStrategy<SearchResultItem> {

    @Override
    public Route getRoute(SearchResultItem item) {
        return new Route(item.getTargetRoute());
    }
}
