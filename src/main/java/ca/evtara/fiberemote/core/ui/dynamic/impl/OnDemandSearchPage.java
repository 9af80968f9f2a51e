/*
 * Search page for on-demand assets. It plugs into BaseSearchPage by supplying two pieces: a
 * searcher that looks up assets by the entered string, and a cell decorator that turns each
 * AssetSearchResultItem into a content item. Both get the VOD providers service. The route page
 * index is passed only to the decorator.
 */
package ca.evtara.fiberemote.core.ui.dynamic.impl;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.navigation.NavigationService;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.search.SearchOperationFactory;
import ca.evtara.fiberemote.core.search.resultitem.AssetSearchResultItem;
import ca.evtara.fiberemote.core.search.searcher.Searcher;
import ca.evtara.fiberemote.core.search.searcher.SearcherAssetsByString;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.search.AssetSearchResultItemToContentItemAdapter;
import ca.evtara.fiberemote.core.vod.VodProvidersService;
import ca.evtara.fiberemote.core.vod.impl.CellDecorator;
import ca.evtara.fiberemote.core.watchlist.WatchListService;

public class OnDemandSearchPage extends BaseSearchPage<AssetSearchResultItem> {

    private final VodProvidersService vodProvidersService;
    /**
     * Kept only so it can be handed to every decorator built by getCellDecorator.
     */
    private int pageIndexForRoute;

    public OnDemandSearchPage(
            CoreLocalizedStrings searchSectionOnDemandTitle,
            SearchOperationFactory searchOperationFactory,
            VodProvidersService vodProvidersService,
            ParentalControlService parentalControlService,
            NavigationService navigationService,
            WatchListService watchListService,
            ArtworkService artworkService,
            int pageIndexForRoute) {
        // Convenience form that always passes fetchNextResult as true.
        this(searchSectionOnDemandTitle, searchOperationFactory, vodProvidersService, parentalControlService, navigationService, watchListService, artworkService, true, pageIndexForRoute);
    }

    public OnDemandSearchPage(
            CoreLocalizedStrings searchSectionOnDemandTitle,
            SearchOperationFactory searchOperationFactory,
            VodProvidersService vodProvidersService,
            ParentalControlService parentalControlService,
            NavigationService navigationService,
            WatchListService watchListService,
            ArtworkService artworkService,
            boolean fetchNextResult,
            int pageIndexForRoute) {
        // Shared services go to the base class. The VOD providers service and the route page index
        // stay here because only this subclass's factory methods use them.
        super(searchSectionOnDemandTitle, searchOperationFactory, parentalControlService, navigationService, artworkService, watchListService, fetchNextResult, 10);
        this.vodProvidersService = vodProvidersService;
        this.pageIndexForRoute = pageIndexForRoute;
    }

    @Override
    protected Searcher<AssetSearchResultItem> getSearcher(String searchString) {
        // A new searcher is built on each call, so every search string gets its own searcher
        // instance.
        return new SearcherAssetsByString(searchString, null, searchOperationFactory,
                20, 0, vodProvidersService, parentalControlService);
    }

    @Override
    protected CellDecorator<AssetSearchResultItem> getCellDecorator() {
        // The decorator's result limit comes from the base class's getMaxResultCount, so it
        // follows whatever the base was configured with.
        return new AssetSearchResultItemToContentItemAdapter(navigationService, getMaxResultCount(), pageIndexForRoute, vodProvidersService, watchListService, artworkService);
    }
}
