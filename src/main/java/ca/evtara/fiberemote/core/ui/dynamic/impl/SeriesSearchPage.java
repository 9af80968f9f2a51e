/*
 * Search page for series. For a query it builds a series searcher, and it builds a
 * SeriesSearchResultItemToContentItemAdapter that uses channel lookup, watch list and artwork
 * services to make each series cell. The title, services, fetch-next flag and a fixed 10 go to
 * BaseSearchPage. The channel service and route page index are kept here for the decorator.
 */
package ca.evtara.fiberemote.core.ui.dynamic.impl;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.epg.ChannelByIdService;
import ca.evtara.fiberemote.core.navigation.NavigationService;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.search.SearchOperationFactory;
import ca.evtara.fiberemote.core.search.resultitem.SeriesSearchResultItem;
import ca.evtara.fiberemote.core.search.searcher.Searcher;
import ca.evtara.fiberemote.core.search.searcher.SearcherSeriesByString;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.search.SeriesSearchResultItemToContentItemAdapter;
import ca.evtara.fiberemote.core.vod.impl.CellDecorator;
import ca.evtara.fiberemote.core.watchlist.WatchListService;

public class SeriesSearchPage extends BaseSearchPage<SeriesSearchResultItem> {

    /**
     * Needed only by the decorator; the base class never receives it.
     */
    private final ChannelByIdService channelByIdService;
    /**
     * Passed to the decorator for its show-more route.
     */
    private int pageIndexForRoute;

    public SeriesSearchPage(CoreLocalizedStrings searchSectionOnDemandTitle,
                            SearchOperationFactory searchOperationFactory,
                            ChannelByIdService channelByIdService,
                            ParentalControlService parentalControlService,
                            NavigationService navigationService,
                            ArtworkService artworkService,
                            WatchListService watchListService,
                            int pageIndexForRoute) {
        // The short form always passes true for fetchNextResult and forwards everything else
        // unchanged.
        this(searchSectionOnDemandTitle, searchOperationFactory, channelByIdService, parentalControlService, navigationService, artworkService, watchListService, true, pageIndexForRoute);
    }

    public SeriesSearchPage(CoreLocalizedStrings searchSectionOnDemandTitle,
                            SearchOperationFactory searchOperationFactory,
                            ChannelByIdService channelByIdService,
                            ParentalControlService parentalControlService,
                            NavigationService navigationService,
                            ArtworkService artworkService,
                            WatchListService watchListService,
                            boolean fetchNextResult,
                            int pageIndexForRoute) {
        // Here the base argument order matches this constructor's own navigation, artwork, watch
        // list order; 10 is a fixed value.
        super(searchSectionOnDemandTitle, searchOperationFactory, parentalControlService, navigationService, artworkService, watchListService, fetchNextResult, 10);
        this.channelByIdService = channelByIdService;
        this.pageIndexForRoute = pageIndexForRoute;
    }

    @Override
    protected Searcher<SeriesSearchResultItem> getSearcher(String query) {
        // Each call builds a new searcher for the query; the comparator slot gets null, and 20 and
        // 0 are fixed values.
        return new SearcherSeriesByString(query, null, searchOperationFactory, parentalControlService, 20, 0);
    }

    @Override
    protected CellDecorator<SeriesSearchResultItem> getCellDecorator() {
        // A new adapter on each call, using the base class's getMaxResultCount and this page's
        // route index.
        return new SeriesSearchResultItemToContentItemAdapter(navigationService, getMaxResultCount(), pageIndexForRoute, channelByIdService, watchListService, artworkService);
    }
}
