/*
 * Adapts recommendation items that describe a live schedule entry into content cells, creating one
 * cell per item synchronously. The decorator only holds the shared services. createCell combines
 * them with the item's schedule and call sign and builds the tap callback for that schedule.
 */
package ca.evtara.fiberemote.core.ui.dynamic.item.impl.epg;

import ca.evtara.fiberemote.core.Executable;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.asd.ProgramDetailService;
import ca.evtara.fiberemote.core.epg.EpgScheduleItem;
import ca.evtara.fiberemote.core.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.core.epg.datasource.schedule.EpgScheduleItemV3Wrapper;
import ca.evtara.fiberemote.core.pvr.PvrService;
import ca.evtara.fiberemote.core.reco.dynamix.LiveScheduleDynamixItem;
import ca.evtara.fiberemote.core.route.ExecutableCallbackFactory;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;
import ca.evtara.fiberemote.core.vod.impl.SynchronousCellDecorator;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.clock.SCRATCHAlarmClock;
import com.dralanor.scratch.core.date.SCRATCHDateProvider;

public class LiveScheduleDynamixItemToContentItemCellDecorator extends SynchronousCellDecorator<LiveScheduleDynamixItem>
{
    private final SCRATCHDateProvider dateProvider;
    private final ArtworkService artworkService;
    private final FilteredEpgChannelService epgChannelService;
    private final PvrService pvrService;
    private final ProgramDetailService programDetailService;
    private final SCRATCHAlarmClock alarmClock;
    private final ExecutableCallbackFactory<EpgScheduleItem> executableCallbackFactory;

    public LiveScheduleDynamixItemToContentItemCellDecorator(final SCRATCHDateProvider dateProvider,
                                                             final ArtworkService artworkService,
                                                             final FilteredEpgChannelService epgChannelService,
                                                             final ProgramDetailService programDetailService,
                                                             final PvrService pvrService,
                                                             final SCRATCHAlarmClock alarmClock,
                                                             final ExecutableCallbackFactory<EpgScheduleItem> executableCallbackFactory)
    {
        // Every dependency is checked for null here, so createCell can pass them on without
        // further checks.
        this.dateProvider = Validate.notNull(dateProvider);
        this.artworkService = Validate.notNull(artworkService);
        this.epgChannelService = Validate.notNull(epgChannelService);
        this.pvrService = Validate.notNull(pvrService);
        this.programDetailService = Validate.notNull(programDetailService);
        this.alarmClock = Validate.notNull(alarmClock);
        this.executableCallbackFactory = Validate.notNull(executableCallbackFactory);
    }

    @Override
    protected Cell createCell(LiveScheduleDynamixItem item)
    {
        // The call sign serves as the channel id for both the callback and the cell, so channel
        // lookups inside the cell search by call sign.
        final String channelId = item.getCallSign();
        // The callback gets its own wrapper of the schedule. The cell builds a separate wrapper
        // from the same schedule and id when it is attached, so the two are different objects.
        final Executable.Callback callback = executableCallbackFactory.createCallback(new EpgScheduleItemV3Wrapper(item.getEpgSchedule(), channelId));
        return new LiveScheduleContentItem(channelId, item.getEpgSchedule(), dateProvider, artworkService, epgChannelService, programDetailService, pvrService, alarmClock, callback);
    }
}
