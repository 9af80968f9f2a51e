/*
 * Common base for search-section decorators: it caps a result list at a maximum count, asks the
 * subclass to build one cell per kept item, and appends a show-more cell when the cap is reached.
 * Subclasses provide the per-item cell and the show-more route. They share the navigation service
 * and a callback factory that routes each result through SearchResultItemRouteStrategyStrategy.
 */
package ca.evtara.fiberemote.core.ui.dynamic.item.impl.search;

import ca.evtara.fiberemote.core.navigation.NavigationService;
import ca.evtara.fiberemote.core.route.NavigateToRouteExecutableCallbackFactory;
import ca.evtara.fiberemote.core.search.SearchResultItemRouteStrategyStrategy;
import ca.evtara.fiberemote.core.search.resultitem.SearchResultItem;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;
import ca.evtara.fiberemote.core.ui.dynamic.impl.NavigateToRouteExecuteCallback;
import ca.evtara.fiberemote.core.vod.impl.CellDecorator;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSearchCellDecorator<T> implements CellDecorator<T>
{
    protected final NavigationService navigationService;
    private final int maxResultCount;
    /**
     * Built once per decorator and used by subclasses to create a navigation callback for each
     * result item.
     */
    protected final NavigateToRouteExecutableCallbackFactory<SearchResultItem> callbackFactory;

    protected BaseSearchCellDecorator(NavigationService navigationService, int maxResultCount)
    {
        this.navigationService = navigationService;
        this.maxResultCount = maxResultCount;
        this.callbackFactory = new NavigateToRouteExecutableCallbackFactory<SearchResultItem>(
                navigationService, new SearchResultItemRouteStrategyStrategy());
    }

    protected abstract Cell doDecorate(T from);

    /**
     * Subclasses may override this; by default the cell navigates to getShowMoreRoute().
     */
    protected Cell doDecorateShowMoreCell()
    {
        return new ShowMoreActionItemImpl(new NavigateToRouteExecuteCallback(getShowMoreRoute(), navigationService));
    }

    protected abstract String getShowMoreRoute();

    @Override
    public void createCellsFromList(List<? extends T> from, CellCreatedCallback into)
    {
        // Uses >=, so a list of exactly the maximum size also gets a show-more cell: with a
        // maximum of 5, seven items give five cells plus show-more, five items give the same, and
        // three items give three cells only.
        boolean maxResultsReached = from.size() >= maxResultCount;
        // A maximum of 0 keeps no items and still adds show-more; a negative maximum makes subList
        // throw.
        List<? extends T> inputList = from.subList(0, maxResultsReached ? maxResultCount : from.size());
        List<Cell> cellList = new ArrayList<Cell>(inputList.size());
        for(T resultItem : inputList)
        {
            cellList.add(doDecorate(resultItem));
        }
        if (maxResultsReached)
        {
            cellList.add(doDecorateShowMoreCell());
        }
        // All cells are delivered together in one callback, with show-more last.
        into.onCellsCreated(cellList);
    }
}
