/*
 * Builds a PVR content-item cell for each single PVR item by passing it to a new
 * SinglePvrItemContentItem together with services and formatters held by the decorator. The
 * constructor captures every dependency once. createCell combines them with a navigation callback
 * made for that item by the callback factory. The decorator reads none of the services itself and
 * only passes them on, so the same instances go to every cell it creates.
 */
package ca.evtara.fiberemote.core.ui.dynamic.item.impl.epg;

import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.asd.ProgramDetailService;
import ca.evtara.fiberemote.core.epg.ChannelByIdService;
import ca.evtara.fiberemote.core.formatting.DateFormatter;
import ca.evtara.fiberemote.core.pvr.BaseSinglePvrItem;
import ca.evtara.fiberemote.core.pvr.PvrService;
import ca.evtara.fiberemote.core.pvr.impl.pages.ProgramCellTextLinesFormatter;
import ca.evtara.fiberemote.core.route.NavigateToRouteExecutableCallbackFactory;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.ProgramStartDateFormatting;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.pvr.SinglePvrItemContentItem;
import ca.evtara.fiberemote.core.vod.impl.SynchronousCellDecorator;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.clock.SCRATCHAlarmClock;
import com.dralanor.scratch.core.date.SCRATCHDateProvider;

public class SinglePvrItemToContentItemCellDecorator extends SynchronousCellDecorator<BaseSinglePvrItem>
{
    private ChannelByIdService channelByIdService;
    private ArtworkService artworkService;
    private ProgramDetailService programDetailService;
    private final ProgramCellTextLinesFormatter programCellTextLinesFormatter;
    private final ProgramStartDateFormatting startDateFormatting;
    private PvrService pvrService;
    private final SCRATCHAlarmClock alarmClock;
    private SCRATCHDateProvider dateProvider;
    private DateFormatter dateFormatter;
    /**
     * Produces the per-item navigation callback; it is typed on BaseSinglePvrItem so it can be
     * asked for the exact item being decorated.
     */
    private NavigateToRouteExecutableCallbackFactory<BaseSinglePvrItem> executableCallbackFactory;

    public SinglePvrItemToContentItemCellDecorator(ChannelByIdService channelByIdService,
                                                   ArtworkService artworkService,
                                                   ProgramDetailService programDetailService,
                                                   ProgramCellTextLinesFormatter programCellTextLinesFormatter,
                                                   ProgramStartDateFormatting startDateFormatting,
                                                   PvrService pvrService,
                                                   SCRATCHAlarmClock alarmClock,
                                                   SCRATCHDateProvider dateProvider,
                                                   DateFormatter dateFormatter,
                                                   NavigateToRouteExecutableCallbackFactory<BaseSinglePvrItem> executableCallbackFactory)
    {
        // Validate.notNull returns its argument, which lets each check and its assignment share
        // one line.
        this.channelByIdService = Validate.notNull(channelByIdService);
        this.artworkService = Validate.notNull(artworkService);
        this.programDetailService = Validate.notNull(programDetailService);
        this.programCellTextLinesFormatter = Validate.notNull(programCellTextLinesFormatter);
        this.startDateFormatting = Validate.notNull(startDateFormatting);
        this.pvrService = Validate.notNull(pvrService);
        // The alarm clock is the only dependency stored without a Validate.notNull check, so a
        // null value is accepted here and passed to each cell unchanged.
        this.alarmClock = alarmClock;
        this.dateProvider = Validate.notNull(dateProvider);
        this.dateFormatter = Validate.notNull(dateFormatter);
        this.executableCallbackFactory = Validate.notNull(executableCallbackFactory);
    }

    @Override
    protected Cell createCell(BaseSinglePvrItem pvrItem)
    {
        // A new cell is built on every call, and each call asks the factory for a callback bound
        // to this pvrItem rather than reusing one callback across items.
        return new SinglePvrItemContentItem(pvrItem,
                programCellTextLinesFormatter,
                startDateFormatting,
                channelByIdService,
                artworkService,
                programDetailService,
                pvrService,
                alarmClock,
                dateProvider,
                dateFormatter,
                executableCallbackFactory.createCallback(pvrItem));
    }
}
