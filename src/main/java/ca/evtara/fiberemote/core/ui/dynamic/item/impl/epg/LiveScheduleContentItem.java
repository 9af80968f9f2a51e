/*
 * Builds a live-schedule content cell for one channel and one fixed EPG v3 schedule entry. The
 * constructor only stores its dependencies. doAttach wraps the schedule as an EpgScheduleItem,
 * looks up the channel, and derives the cell's marker, recording marker, progress, text lines,
 * artwork and channel logo from those two streams. Detaching drops the two shared streams so that
 * the next attach rebuilds them.
 */
package ca.evtara.fiberemote.core.ui.dynamic.item.impl.epg;

import ca.evtara.fiberemote.core.Executable;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.asd.ProgramDetailService;
import ca.evtara.fiberemote.core.asd.programdetail.ProgramDetail;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.epg.EpgScheduleItem;
import ca.evtara.fiberemote.core.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.core.epg.datasource.schedule.EpgScheduleItemV3Wrapper;
import ca.evtara.fiberemote.core.fonse.ws.model.epg.EpgV3Schedule;
import ca.evtara.fiberemote.core.pvr.PvrService;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.BaseContentItem;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.search.EpgChannelCanPlayObservable;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.vod.ProgramContentImageFlowObservable;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.clock.SCRATCHAlarmClock;
import com.dralanor.scratch.core.date.SCRATCHDateProvider;
import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;
import com.dralanor.scratch.core.event.SCRATCHSingleValueObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

public class LiveScheduleContentItem extends BaseContentItem
{
    private final String channelId;
    private final EpgV3Schedule epgV3Schedule;
    private final SCRATCHDateProvider dateProvider;
    private final ArtworkService artworkService;
    private final FilteredEpgChannelService filteredEpgChannelService;
    private final PvrService pvrService;
    private final ProgramDetailService programDetailService;
    private final SCRATCHAlarmClock alarmClock;

    /**
     * Set only while attached: created in doAttach and cleared by the cancelable registered there.
     */
    private transient SCRATCHObservable<SCRATCHObservableStateData<EpgChannel>> currentChannelObservable;
    private transient SCRATCHObservable<SCRATCHObservableStateData<EpgScheduleItem>> currentScheduleObservable;

    public LiveScheduleContentItem(String channelId,
                                   EpgV3Schedule epgV3Schedule,
                                   SCRATCHDateProvider dateProvider,
                                   ArtworkService artworkService,
                                   FilteredEpgChannelService filteredEpgChannelService,
                                   ProgramDetailService programDetailService,
                                   PvrService pvrService,
                                   SCRATCHAlarmClock alarmClock,
                                   Executable.Callback<Cell> cellExecuteCallback)
    {
        this.channelId = channelId;
        this.epgV3Schedule = epgV3Schedule;
        this.dateProvider = Validate.notNull(dateProvider);
        this.artworkService = Validate.notNull(artworkService);
        this.filteredEpgChannelService = Validate.notNull(filteredEpgChannelService);
        this.pvrService = Validate.notNull(pvrService);
        this.programDetailService = Validate.notNull(programDetailService);
        this.alarmClock = Validate.notNull(alarmClock);
        this.cellExecuteCallback = cellExecuteCallback;
    }

    @Override
    protected void doAttach(SCRATCHSubscriptionManager subscriptionManager)
    {
        this.currentChannelObservable = this.filteredEpgChannelService.channelById(this.channelId);
        // The schedule is fixed, so this stream carries one successful item; the wrapper pairs the
        // v3 schedule with this cell's channel id.
        this.currentScheduleObservable = new SCRATCHSingleValueObservable<SCRATCHObservableStateData<EpgScheduleItem>>(SCRATCHObservableStateData.createSuccess((EpgScheduleItem) new EpgScheduleItemV3Wrapper(this.epgV3Schedule, this.channelId)));
        // Cancelled with the subscription manager on detach, releasing both streams. The derived
        // observables built below still hold the old instances until the next attach replaces
        // them.
        subscriptionManager.add(new SCRATCHCancelable()
        {
            @Override
            public void cancel()
            {
                currentChannelObservable = null;
                currentScheduleObservable = null;
            }
        });

        // Each derived observable below takes the two streams created above, so those must be
        // assigned first; all cell parts then describe the same schedule item and channel.
        this.marker = new EpgScheduleItemCellMarkerObservable(currentScheduleObservable);
        this.recordingStateMarker = new EpgScheduleItemRecordingMarker(EpgScheduleItemRecordingMarker.createKey(currentScheduleObservable), pvrService, dateProvider);
        this.progress = new EpgScheduleItemProgress(EpgScheduleItemProgress.createKey(currentScheduleObservable), dateProvider, alarmClock);
        this.lines = new EpgChannelCurrentScheduleToCellTextListAdaptor(currentChannelObservable, currentScheduleObservable);

        // Program details are looked up from the schedule item and feed the artwork flow, whose
        // playability comes from the channel stream.
        final SCRATCHObservable<SCRATCHObservableStateData<ProgramDetail>> programDetailObservable = new ProgramDetailObservableFromEpgScheduleItem(currentScheduleObservable, programDetailService);
        final EpgChannelCanPlayObservable canPlayEpgChannel = new EpgChannelCanPlayObservable(currentChannelObservable);
        imageFlowObservableFactory = new ProgramContentImageFlowObservable.Factory(ProgramContentImageFlowObservable.createProgramData(programDetailObservable), canPlayEpgChannel);
        channelLogoImageFlowObservableFactory = new EpgChannelLogoImageFlowObservable.Factory(artworkService, currentChannelObservable);


        // Called last, once every field set here for this attachment holds its new value.
        super.doAttach(subscriptionManager);
    }
}
