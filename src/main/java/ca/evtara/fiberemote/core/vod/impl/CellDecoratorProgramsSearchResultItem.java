/*
 * Turns program search results into SearchProgramCell instances. Each item is adapted so it can
 * stand in for a ProgramDetail, then combined with its channel, start date, duration, target route
 * and new flag, plus the injected PVR, date, artwork and clock dependencies. Playability is set
 * after construction and comes only from the item's channel, and a missing channel means not
 * playable. The show-more route targets the subsection index fixed at construction.
 */
package ca.evtara.fiberemote.core.vod.impl;

import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.asd.programdetail.ProgramDetail;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.formatting.DateFormatter;
import ca.evtara.fiberemote.core.navigation.NavigationService;
import ca.evtara.fiberemote.core.pvr.PvrService;
import ca.evtara.fiberemote.core.route.Route;
import ca.evtara.fiberemote.core.route.RouteUtil;
import ca.evtara.fiberemote.core.search.SearchProgramCell;
import ca.evtara.fiberemote.core.search.resultitem.ProgramSearchResultItem;
import ca.evtara.fiberemote.core.search.resultitem.impl.ProgramDetailAdapterFromProgramSearchResultItem;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;
import ca.evtara.fiberemote.core.ui.dynamic.impl.NavigateToRouteCellExecuteCallback;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.search.BaseSearchCellDecorator;

import com.dralanor.scratch.core.clock.SCRATCHClock;

public class CellDecoratorProgramsSearchResultItem extends BaseSearchCellDecorator<ProgramSearchResultItem>
{

    /**
     * These dependencies are passed unchanged into every cell; the protected ones can be read by
     * subclasses, and the private ones are final.
     */
    protected PvrService pvrService;
    protected DateProvider dateProvider;
    private final DateFormatter dateFormatter;
    protected ArtworkService artworkService;
    private final int subSectionIndex;
    private final SCRATCHClock clock;


    public CellDecoratorProgramsSearchResultItem(PvrService pvrService, DateProvider dateProvider, DateFormatter dateFormatter, ArtworkService artworkService,
                                                 NavigationService navigationService, SCRATCHClock clock, int maxResult, int subSectionIndex)
    {
        super(navigationService, maxResult);
        this.pvrService = pvrService;
        this.dateProvider = dateProvider;
        this.dateFormatter = dateFormatter;
        this.artworkService = artworkService;
        this.subSectionIndex = subSectionIndex;
        this.clock = clock;
    }

    @Override
    protected Cell doDecorate(ProgramSearchResultItem programSearchResultItem)
    {
        // The adapter is built from the search item, so the cell can take it wherever a
        // ProgramDetail is expected.
        ProgramDetail program = wrapAsProgramDetail(programSearchResultItem);
        EpgChannel channel = programSearchResultItem.getChannel();
        // Each cell gets its own Route built from the item's target route.
        Route targetRoute = new Route(programSearchResultItem.getTargetRoute());

        // The cell is created with the base decorator's navigation service inside its execute
        // callback, so selecting it navigates to the target route.
        SearchProgramCell programCell = new SearchProgramCell(pvrService, dateProvider, dateFormatter, program, artworkService, channel,
                programSearchResultItem.getStartDate(), programSearchResultItem.getDurationInMinutes(), false, clock, targetRoute,
                new NavigateToRouteCellExecuteCallback(navigationService), programSearchResultItem.isNew());

        // This runs after construction, so the channel alone decides whether the cell is playable.
        programCell.setIsPlayable(isChannelPlayable(channel));
        return programCell;
    }

    private boolean isChannelPlayable(EpgChannel channel)
    {
        // A result without a channel is reported as not playable instead of failing on the null.
        if (channel == null)
        {
            return false;
        }
        return channel.isPlayable();
    }

    @Override
    protected String getShowMoreRoute()
    {
        // The route is derived from the fixed subsection index, the same way the asset decorator
        // uses its page index.
        return RouteUtil.createSearchSubsectionRelativeRoute(subSectionIndex);
    }

    private ProgramDetail wrapAsProgramDetail(ProgramSearchResultItem programSearchResultItem)
    {
        return new ProgramDetailAdapterFromProgramSearchResultItem(programSearchResultItem);
    }
}
