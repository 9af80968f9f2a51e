/*
 * Builds the display cell for a scheduled program found by search. Unlike the asset and series
 * cells, it fills the recording marker and the progress bar, both keyed on the program and driven
 * by the date provider, with the alarm clock also feeding progress. One channel lookup feeds both
 * the image flow's can-play check and the channel-logo flow. The text lines come from a one-time
 * snapshot of the item, and the marker is fixed to none.
 */
package ca.evtara.fiberemote.core.ui.dynamic.item.impl.search;

import ca.evtara.fiberemote.core.Executable;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.epg.ChannelByIdService;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.pvr.PvrService;
import ca.evtara.fiberemote.core.search.resultitem.ProgramSearchResultItem;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;
import ca.evtara.fiberemote.core.ui.dynamic.CellMarker;
import ca.evtara.fiberemote.core.ui.dynamic.CellText;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.BaseContentItem;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.epg.EpgChannelLogoImageFlowObservable;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.epg.EpgScheduleItemProgress;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.epg.EpgScheduleItemRecordingMarker;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.vod.CanPlayVodAssetStrategy;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.vod.ProgramContentImageFlowObservable;
import ca.evtara.fiberemote.core.watchlist.WatchListService;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.clock.SCRATCHAlarmClock;
import com.dralanor.scratch.core.date.SCRATCHDateProvider;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;
import com.dralanor.scratch.core.event.SCRATCHSingleValueObservable;

import java.util.List;

public class ProgramSearchResultItemContentItem extends BaseContentItem
{
    /**
     * Validate throws on a null artwork service, channel service, watch-list service, strategy,
     * alarm clock or callback; the PVR service and date provider are passed on without a check.
     */
    public ProgramSearchResultItemContentItem(ProgramSearchResultItem programSearchResultItem, ChannelByIdService channelByIdService, WatchListService watchListService,
            CanPlayVodAssetStrategy canPlayVodAssetStrategy, ArtworkService artworkService, SCRATCHDateProvider dateProvider, PvrService pvrService, SCRATCHAlarmClock alarmClock, Executable.Callback<Cell> cellCallback)
    {
        Validate.notNull(artworkService);
        Validate.notNull(channelByIdService);
        Validate.notNull(watchListService);
        Validate.notNull(canPlayVodAssetStrategy);
        Validate.notNull(alarmClock);
        this.cellExecuteCallback = Validate.notNull(cellCallback);
        lines = new SCRATCHSingleValueObservable<List<CellText>>(ProgramSearchResultItemToCellTextListAdapter.sharedInstance.apply(programSearchResultItem));
        marker = new SCRATCHSingleValueObservable<CellMarker>(CellMarker.NONE);
        // The key is built from the search result so the recording state can be looked up in the
        // PVR service.
        recordingStateMarker = new EpgScheduleItemRecordingMarker(EpgScheduleItemRecordingMarker.createKey(programSearchResultItem), pvrService, dateProvider);
        // Uses the alarm clock to be notified as the program advances, with the date provider
        // giving the current time.
        progress = new EpgScheduleItemProgress(EpgScheduleItemProgress.createKey(programSearchResultItem), dateProvider, alarmClock);
        // Looked up once and shared by the two factories below.
        SCRATCHObservable<SCRATCHObservableStateData<EpgChannel>> channelStateObservable = channelByIdService.channelById(programSearchResultItem.getChannelId());
        imageFlowObservableFactory = new ProgramContentImageFlowObservable.Factory(ProgramContentImageFlowObservable.createProgramData(programSearchResultItem.getShowType(),
                programSearchResultItem.getArtworks()), new EpgChannelCanPlayObservable(channelStateObservable));
        channelLogoImageFlowObservableFactory = new EpgChannelLogoImageFlowObservable.Factory(artworkService, channelStateObservable);
        validateMandatoryFields();
    }
}
