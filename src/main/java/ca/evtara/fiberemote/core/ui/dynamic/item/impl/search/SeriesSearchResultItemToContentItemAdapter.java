/*
 * Wraps each series search result in a content cell and gives the route for the section's "show
 * more" link. The constructor passes the navigation service and maxResult to the base decorator
 * and keeps the channel, watch list and artwork services for building cells. doDecorate pairs
 * every item with a callback from the inherited callbackFactory. getShowMoreRoute points at the
 * search subsection fixed by pageIndexForRoute.
 */
package ca.evtara.fiberemote.core.ui.dynamic.item.impl.search;

import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.epg.ChannelByIdService;
import ca.evtara.fiberemote.core.navigation.NavigationService;
import ca.evtara.fiberemote.core.route.RouteUtil;
import ca.evtara.fiberemote.core.search.resultitem.SeriesSearchResultItem;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.vod.CanPlayVodAssetStrategy;
import ca.evtara.fiberemote.core.watchlist.WatchListService;

public class SeriesSearchResultItemToContentItemAdapter extends BaseSearchCellDecorator<SeriesSearchResultItem> {

    private final int pageIndexForRoute;
    private final ChannelByIdService channelByIdService;
    private final WatchListService watchListService;
    private final ArtworkService artworkService;

    public SeriesSearchResultItemToContentItemAdapter(NavigationService navigationService,
                                                      int maxResult,
                                                      int pageIndexForRoute,
                                                      ChannelByIdService channelByIdService,
                                                      WatchListService watchListService,
                                                      ArtworkService artworkService) {
        super(navigationService, maxResult);

        this.pageIndexForRoute = pageIndexForRoute;
        this.channelByIdService = channelByIdService;
        this.watchListService = watchListService;
        this.artworkService = artworkService;
    }

    @Override
    protected Cell doDecorate(SeriesSearchResultItem item) {
        // ONLY_SUBSCRIBED lets an asset play when it is TVOD or its provider is non-null and
        // subscribed, so a non-TVOD asset from an unsubscribed provider shows as not playable.
        return new SeriesSearchResultItemContentItem(item,
                                                     watchListService,
                                                     CanPlayVodAssetStrategy.ONLY_SUBSCRIBED,
                                                     artworkService,
                                                     channelByIdService,
                                                     callbackFactory.createCallback(item));
    }

    @Override
    protected String getShowMoreRoute() {
        // pageIndexForRoute is fixed at construction, so every call yields the route to the same
        // subsection page.
        return RouteUtil.createSearchSubsectionRelativeRoute(pageIndexForRoute);
    }
}
