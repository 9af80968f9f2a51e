/*
 * Runs a free-text search and shows its results as a single vertical panel of cells. Each call to
 * performSearch cancels the previous search's subscriptions, resets the page, and then either
 * shows a "no search terms yet" placeholder for a blank string or builds a new search. A new
 * search wraps a SearchPagerAdapter fed by the subclass's searcher and cell decorator in a
 * one-panel SimplePanelsPager. A callback then pushes each received panel page into the page
 * through addPanels. Subclasses supply only getCellDecorator and getSearcher, and clearResult is
 * just a blank search.
 */
package ca.evtara.fiberemote.core.ui.dynamic.impl;

import ca.evtara.fiberemote.core.CancellableObjectRetainer;
import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.CorePlatform;
import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.navigation.NavigationService;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.search.SearchOperationFactory;
import ca.evtara.fiberemote.core.search.SearchPanelsPage;
import ca.evtara.fiberemote.core.search.impl.NoSearchResultEmptyPagePlaceholder;
import ca.evtara.fiberemote.core.search.impl.NoSearchTermsYetEmptyPagePlaceholder;
import ca.evtara.fiberemote.core.search.impl.TvOSNoSearchTermsYetEmptyPagePlaceholder;
import ca.evtara.fiberemote.core.search.searcher.Searcher;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;
import ca.evtara.fiberemote.core.ui.dynamic.FlowPanel;
import ca.evtara.fiberemote.core.ui.dynamic.PageRefresher;
import ca.evtara.fiberemote.core.ui.dynamic.Pager;
import ca.evtara.fiberemote.core.ui.dynamic.Panel;
import ca.evtara.fiberemote.core.ui.dynamic.SearcherFactory;
import ca.evtara.fiberemote.core.vod.impl.CellDecorator;
import ca.evtara.fiberemote.core.vod.impl.SimplePanelsPager;
import ca.evtara.fiberemote.core.watchlist.WatchListService;

import com.dralanor.scratch.core.event.SCRATCHCancelableManager;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.util.Collections;
import java.util.List;

public abstract class BaseSearchPage<T> extends SimplePage implements SearchPanelsPage
{
    protected final SearchOperationFactory searchOperationFactory;
    protected final ParentalControlService parentalControlService;
    protected final NavigationService navigationService;
    protected final ArtworkService artworkService;
    protected final WatchListService watchListService;
    protected final boolean allowFetchingMoreThenOnePage;
    protected final int resultPerPage;

    /**
     * Each search owns one manager, and cancelling it tears down that search's pager, iterator and
     * page callback. It is volatile so a new search always sees the manager the last one stored,
     * and on the very first search it is still null.
     */
    private transient volatile SCRATCHSubscriptionManager subscriptionManager;

    public BaseSearchPage(CoreLocalizedStrings searchSectionOnDemandTitle, SearchOperationFactory searchOperationFactory, ParentalControlService parentalControlService, NavigationService navigationService, ArtworkService artworkService, WatchListService watchListService, boolean allowFetchingMoreThenOnePage, int resultPerPage)
    {
        super(searchSectionOnDemandTitle, Collections.<Panel> emptyList(), true, new NoSearchResultEmptyPagePlaceholder(), new PageRefresherImpl());
        this.searchOperationFactory = searchOperationFactory;
        this.parentalControlService = parentalControlService;
        this.navigationService = navigationService;
        this.artworkService = artworkService;
        this.watchListService = watchListService;
        this.allowFetchingMoreThenOnePage = allowFetchingMoreThenOnePage;
        this.resultPerPage = resultPerPage;
    }

    @Override
    public Pager<Cell> performSearch(final String searchString)
    {
        // Stays null when the search string is blank, so callers get no cell pager in that case.
        SearchPagerAdapter cellPager = null;
        SCRATCHCancelableManager.safeCancel(subscriptionManager);
        final SCRATCHSubscriptionManager newSubscriptionManager = new SCRATCHSubscriptionManager();
        subscriptionManager = newSubscriptionManager;

        // The placeholder and panels are reset before the branch, so both outcomes start from the
        // same state and nothing from the previous search stays visible.
        setEmptyPlaceHolder(new NoSearchResultEmptyPagePlaceholder());
        replacePanels(null, true);

        if (StringUtils.isBlank(searchString))
        {
            // A blank string swaps in the "no terms yet" placeholder instead of the "no result"
            // one set just above.
            setEmptyPlaceHolder(getNoSearchTermYetPlaceholder());
            setNoPanel();
        }
        else
        {
            // A refresh replays the search with the captured string, which rebuilds the pager from
            // scratch rather than reusing the old one.
            pageRefresher.addRefreshAction(new PageRefresher.RefreshAction()
            {
                @Override
                public void execute()
                {
                    performSearch(searchString);
                }
            }, this);
            CellDecorator<T> cellDecorator = getCellDecorator();
            // The factory defers the call to getSearcher until the adapter asks for a searcher.
            SearcherFactory<T> searcherFactory = getSearcherFactory(searchString);
            cellPager = new SearchPagerAdapter<>(searcherFactory, cellDecorator, allowFetchingMoreThenOnePage);
            VerticalFlowPanelImpl panel = new VerticalFlowPanelImpl();

            // The id depends only on this page's hash code, so every search from the same page
            // produces a panel with the same id.
            panel.panelId = "systemId_" + this.hashCode();
            panel.setCellsPager(cellPager);
            panel.setItemType(getItemType());

            Pager<Panel> panelPagerAdapterFromList = PagerAdapterFromList.createWithList(Collections.<Panel> singletonList(panel));

            // The pager shares the new search's subscription manager, so cancelling that manager
            // on the next search also stops this pager.
            final SimplePanelsPager simplePanelsPager = new SimplePanelsPager("Search[" + getTitle() + "]", panelPagerAdapterFromList, newSubscriptionManager);
            newSubscriptionManager.add(new CancellableObjectRetainer<>(simplePanelsPager));
            final Pager.PageDataIterator<Panel> panelPageDataIterator = simplePanelsPager.pageDataIterator();
            newSubscriptionManager.add(panelPageDataIterator);
            // Panels reach the page only through this callback; without it the fetched pages would
            // never be added.
            newSubscriptionManager.add(panelPageDataIterator.onNextPageReceived().subscribe(new PanelPageReceivedCallback(this)));
            // The fetch is started before next() asks for the first page, so the iterator has an
            // operation to read from.
            simplePanelsPager.startFetchPanelsOperation();
            panelPageDataIterator.next();
        }
        return cellPager;
    }

    private NoSearchTermsYetEmptyPagePlaceholder getNoSearchTermYetPlaceholder()
    {
        // The TV platform gets its own variant of the placeholder; every other platform uses the
        // generic one.
        return CorePlatform.getCurrentPlatform() == CorePlatform.TV ? new TvOSNoSearchTermsYetEmptyPagePlaceholder() : new NoSearchTermsYetEmptyPagePlaceholder();
    }

    @Override
    public FlowPanel.ItemType getItemType()
    {
        return FlowPanel.ItemType.CONTENT_ITEM_SDTV;
    }

    private SearcherFactory<T> getSearcherFactory(final String searchString)
    {
        return new SearcherFactory<T>()
        {
            @Override
            public Searcher<T> createSearcher()
            {
                return getSearcher(searchString);
            }
        };
    }

    @Override
    public void clearResult()
    {
        performSearch("");
    }

    /**
     * With allowFetchingMoreThenOnePage false this yields 10; with it true it yields
     * Integer.MAX_VALUE, which in effect means no limit.
     */
    protected int getMaxResultCount()
    {
        return allowFetchingMoreThenOnePage ? Integer.MAX_VALUE : 10;
    }

    protected abstract CellDecorator<T> getCellDecorator();

    protected abstract Searcher<T> getSearcher(String searchString);

    /**
     * Holds its page until the last panel page arrives, then drops the reference so later events
     * are ignored.
     */
    private static class PanelPageReceivedCallback implements SCRATCHObservable.Callback<Pager.PageData<Panel>>
    {
        private BaseSearchPage parent;

        PanelPageReceivedCallback(BaseSearchPage parent)
        {
            this.parent = parent;
        }

        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, Pager.PageData<Panel> panelPageData)
        {
            if (parent != null)
            {
                // Wrapping the list in an unmodifiable view stops addPanels from changing the
                // pager's own list.
                final List<Panel> items = Collections.unmodifiableList(panelPageData.getItems());

                Pager.PageDataIterator<Panel> iterator = panelPageData.pageDataIterator();
                boolean hasNext = iterator.hasNext();
                // hasNext is passed along so the page knows whether more panels are coming.
                parent.addPanels(items, hasNext);

                if (hasNext)
                {
                    // Asking for the next page here chains the fetches: each received page
                    // triggers the request for the one after it.
                    iterator.next();
                }
                else
                {
                    parent = null;
                }
            }
        }
    }
}
