/*
 * Decorator that turns on-demand search results into asset cells, with a show-more cell that
 * routes to this result type's search subsection. The base class handles the item limit and builds
 * the navigation callback for each item.
 */
package ca.evtara.fiberemote.core.ui.dynamic.item.impl.search;

import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.navigation.NavigationService;
import ca.evtara.fiberemote.core.route.RouteUtil;
import ca.evtara.fiberemote.core.search.resultitem.AssetSearchResultItem;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.vod.CanPlayVodAssetStrategy;
import ca.evtara.fiberemote.core.vod.VodProviderForIdService;
import ca.evtara.fiberemote.core.watchlist.WatchListService;

public class AssetSearchResultItemToContentItemAdapter extends BaseSearchCellDecorator<AssetSearchResultItem>
{
    /**
     * Index of the search subsection that the show-more cell opens.
     */
    private final int pageIndexForRoute;

    private final VodProviderForIdService vodProviderForIdService;
    private final WatchListService watchListService;
    private final ArtworkService artworkService;

    public AssetSearchResultItemToContentItemAdapter(NavigationService navigationService, int maxResult, int pageIndexForRoute, VodProviderForIdService vodProviderForIdService,
            WatchListService watchListService, ArtworkService artworkService)
    {
        super(navigationService, maxResult);
        this.pageIndexForRoute = pageIndexForRoute;
        this.vodProviderForIdService = vodProviderForIdService;
        this.watchListService = watchListService;
        this.artworkService = artworkService;
    }

    @Override
    protected Cell doDecorate(AssetSearchResultItem from)
    {
        // Each cell gets its own navigation callback for its item, and playability always uses the
        // ONLY_SUBSCRIBED strategy.
        return new AssetSearchResultItemContentItem(from, vodProviderForIdService, watchListService, CanPlayVodAssetStrategy.ONLY_SUBSCRIBED, artworkService,
                callbackFactory.createCallback(from));
    }

    @Override
    protected String getShowMoreRoute()
    {
        // Called by the base class each time it builds the show-more cell.
        return RouteUtil.createSearchSubsectionRelativeRoute(pageIndexForRoute);
    }
}
