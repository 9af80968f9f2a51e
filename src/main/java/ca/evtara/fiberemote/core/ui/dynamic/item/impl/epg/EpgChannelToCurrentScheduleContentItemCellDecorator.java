/*
 * Turns each EpgChannel handed to this decorator into a cell that shows the channel's current
 * program. The services are checked and held here and passed unchanged to every
 * EpgChannelCurrentScheduleContentItem it creates.
 */
package ca.evtara.fiberemote.core.ui.dynamic.item.impl.epg;

import ca.evtara.fiberemote.core.Executable;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.core.playback.service.parameter.Playable;
import ca.evtara.fiberemote.core.pvr.PvrService;
import ca.evtara.fiberemote.core.route.ExecutableCallbackFactory;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;
import ca.evtara.fiberemote.core.vod.impl.SynchronousCellDecorator;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.clock.SCRATCHAlarmClock;
import com.dralanor.scratch.core.date.SCRATCHDateProvider;

public class EpgChannelToCurrentScheduleContentItemCellDecorator extends SynchronousCellDecorator<EpgChannel>
{
    private final SCRATCHDateProvider dateProvider;
    private final ArtworkService artworkService;
    private final FilteredEpgChannelService epgChannelService;
    private final PvrService pvrService;
    private final SCRATCHAlarmClock alarmClock;
    /**
     * Typed on Playable, which EpgChannel must satisfy, since createCell passes the channel
     * straight to createCallback.
     */
    private final ExecutableCallbackFactory<? super Playable> executableCallbackFactory;

    public EpgChannelToCurrentScheduleContentItemCellDecorator(SCRATCHDateProvider dateProvider, ArtworkService artworkService, FilteredEpgChannelService epgChannelService, PvrService pvrService,
                                                               SCRATCHAlarmClock alarmClock, ExecutableCallbackFactory<? super Playable> executableCallbackFactory)
    {
        this.dateProvider = Validate.notNull(dateProvider);
        this.artworkService = Validate.notNull(artworkService);
        this.epgChannelService = Validate.notNull(epgChannelService);
        this.pvrService = Validate.notNull(pvrService);
        this.alarmClock = Validate.notNull(alarmClock);
        this.executableCallbackFactory = Validate.notNull(executableCallbackFactory);
    }

    @Override
    protected Cell createCell(EpgChannel item)
    {
        // The callback is built from the full channel, but the cell itself receives only the
        // channel id and looks the channel up again when it attaches.
        Executable.Callback callback = executableCallbackFactory.createCallback(item);
        return new EpgChannelCurrentScheduleContentItem(item.getId(), dateProvider, artworkService, epgChannelService, pvrService, alarmClock, callback);
    }
}
