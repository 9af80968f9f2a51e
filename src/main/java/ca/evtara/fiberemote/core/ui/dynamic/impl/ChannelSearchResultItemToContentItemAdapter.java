/*
 * Turns channel search results into cells that show the channel's current schedule. Selecting a
 * cell navigates to the result's target route. The result cap and the navigation service go to the
 * base decorator, and the "show more" route points to the search subsection at pageIndexForRoute.
 */
package ca.evtara.fiberemote.core.ui.dynamic.impl;

import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.core.navigation.NavigationService;
import ca.evtara.fiberemote.core.pvr.PvrService;
import ca.evtara.fiberemote.core.route.RouteUtil;
import ca.evtara.fiberemote.core.search.resultitem.ChannelSearchResultItem;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.epg.EpgChannelCurrentScheduleContentItem;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.search.BaseSearchCellDecorator;

import com.dralanor.scratch.core.clock.SCRATCHAlarmClock;
import com.dralanor.scratch.core.date.SCRATCHDateProvider;

public class ChannelSearchResultItemToContentItemAdapter extends BaseSearchCellDecorator<ChannelSearchResultItem>
{
    private final ArtworkService artworkService;
    private final int pageIndexForRoute;
    private final SCRATCHDateProvider dateProvider;
    private final FilteredEpgChannelService channelService;
    private final PvrService pvrService;
    private final SCRATCHAlarmClock alarmClock;

    public ChannelSearchResultItemToContentItemAdapter(NavigationService navigationService, ArtworkService artworkService, int maxResultCount, int pageIndexForRoute,
                                                       SCRATCHDateProvider dateProvider, FilteredEpgChannelService channelService, PvrService pvrService, SCRATCHAlarmClock alarmClock)
    {
        super(navigationService, maxResultCount);
        this.artworkService = artworkService;
        this.pageIndexForRoute = pageIndexForRoute;
        this.dateProvider = dateProvider;
        this.channelService = channelService;
        this.pvrService = pvrService;
        this.alarmClock = alarmClock;
    }

    @Override
    protected Cell doDecorate(ChannelSearchResultItem item)
    {
        // Only the channel id is taken from the result to build the cell; the date, EPG, PVR and
        // alarm services are passed through unchanged.
        return new EpgChannelCurrentScheduleContentItem(item.getChannel().getId(), dateProvider, artworkService, channelService, pvrService, alarmClock,
                new NavigateToRouteExecuteCallback(item.getTargetRoute(), navigationService));
    }

    /**
     * The "show more" target depends only on pageIndexForRoute, not on the search string or the
     * results.
     */
    @Override
    protected String getShowMoreRoute()
    {
        return RouteUtil.createSearchSubsectionRelativeRoute(pageIndexForRoute);
    }
}
