/*
 * Decorator that turns program search results into program cells, with a show-more cell that
 * routes to this result type's search subsection. It holds the channel, watch-list, artwork, PVR,
 * date and alarm services so that each cell is built with the same set. The base class caps the
 * list and creates each item's navigation callback.
 */
package ca.evtara.fiberemote.core.ui.dynamic.item.impl.search;

import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.epg.ChannelByIdService;
import ca.evtara.fiberemote.core.navigation.NavigationService;
import ca.evtara.fiberemote.core.pvr.PvrService;
import ca.evtara.fiberemote.core.route.RouteUtil;
import ca.evtara.fiberemote.core.search.resultitem.ProgramSearchResultItem;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.vod.CanPlayVodAssetStrategy;
import ca.evtara.fiberemote.core.watchlist.WatchListService;

import com.dralanor.scratch.core.clock.SCRATCHAlarmClock;
import com.dralanor.scratch.core.date.SCRATCHDateProvider;

public class ProgramSearchResultItemToContentItemAdapter extends BaseSearchCellDecorator<ProgramSearchResultItem>
{
    /**
     * Index of the search subsection that the show-more cell opens.
     */
    private final int pageIndexForRoute;

    private final ChannelByIdService channelByIdService;
    private final WatchListService watchListService;
    private final ArtworkService artworkService;
    /**
     * Given as a DateProvider and stored as a SCRATCHDateProvider, which is the type the program
     * cell expects.
     */
    private SCRATCHDateProvider dateProvider;
    private PvrService pvrService;
    private SCRATCHAlarmClock alarmClock;

    public ProgramSearchResultItemToContentItemAdapter(NavigationService navigationService, int maxResultCount, int pageIndexForRoute, ChannelByIdService channelByIdService,
            WatchListService watchListService, ArtworkService artworkService, DateProvider dateProvider, PvrService pvrService, SCRATCHAlarmClock alarmClock)
    {
        super(navigationService, maxResultCount);
        this.pageIndexForRoute = pageIndexForRoute;
        this.channelByIdService = channelByIdService;
        this.watchListService = watchListService;
        this.artworkService = artworkService;
        this.dateProvider = dateProvider;
        this.pvrService = pvrService;
        this.alarmClock = alarmClock;
    }

    @Override
    protected Cell doDecorate(ProgramSearchResultItem programSearchResultItem)
    {
        // Each call creates a new cell and a new navigation callback for that item; playability
        // uses the ONLY_SUBSCRIBED strategy.
        return new ProgramSearchResultItemContentItem(programSearchResultItem, channelByIdService, watchListService, CanPlayVodAssetStrategy.ONLY_SUBSCRIBED, artworkService, dateProvider,
                pvrService, alarmClock,
                callbackFactory.createCallback(programSearchResultItem));
    }

    @Override
    protected String getShowMoreRoute()
    {
        // Uses the same route builder as the asset decorator, so sections differ only by their
        // page index.
        return RouteUtil.createSearchSubsectionRelativeRoute(pageIndexForRoute);
    }
}
