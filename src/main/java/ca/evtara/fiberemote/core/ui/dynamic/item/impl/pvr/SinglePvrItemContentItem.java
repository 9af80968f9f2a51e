/*
 * Content cell for a single recorded or scheduled PVR item. The constructor only stores its
 * collaborators. doAttach builds one program detail observable and one channel observable from the
 * item's ids, then shares them among the text lines, the artwork, the channel logo and the
 * progress bar. A recording state marker keyed on the item comes from the PVR service. All fields
 * are assigned before super.doAttach runs.
 */
package ca.evtara.fiberemote.core.ui.dynamic.item.impl.pvr;

import ca.evtara.fiberemote.core.Executable;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.asd.ProgramDetailService;
import ca.evtara.fiberemote.core.asd.programdetail.ProgramDetail;
import ca.evtara.fiberemote.core.epg.ChannelByIdService;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.formatting.DateFormatter;
import ca.evtara.fiberemote.core.pvr.BaseSinglePvrItem;
import ca.evtara.fiberemote.core.pvr.PvrService;
import ca.evtara.fiberemote.core.pvr.impl.pages.BaseSinglePvrItemCellTextListObservable;
import ca.evtara.fiberemote.core.pvr.impl.pages.ProgramCellTextLinesFormatter;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.BaseContentItem;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.ProgramStartDateFormatting;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.epg.EpgChannelLogoImageFlowObservable;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.epg.EpgScheduleItemRecordingMarker;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.vod.ProgramContentImageFlowObservable;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.clock.SCRATCHAlarmClock;
import com.dralanor.scratch.core.date.SCRATCHDateProvider;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;
import com.dralanor.scratch.core.event.SCRATCHSingleValueObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

public class SinglePvrItemContentItem extends BaseContentItem
{

    private final BaseSinglePvrItem recording;

    private final ProgramCellTextLinesFormatter programCellTextLinesFormatter;
    private final ProgramStartDateFormatting startDateFormatting;
    private final ChannelByIdService channelByIdService;
    private final ArtworkService artworkService;
    private final ProgramDetailService programDetailService;
    private final PvrService pvrService;
    private final SCRATCHAlarmClock alarmClock;
    private final SCRATCHDateProvider dateProvider;
    private final DateFormatter dateFormatter;

    public SinglePvrItemContentItem(
            BaseSinglePvrItem recording,
            ProgramCellTextLinesFormatter programCellTextLinesFormatter,
            ProgramStartDateFormatting startDateFormatting,
            ChannelByIdService channelByIdService,
            ArtworkService artworkService,
            ProgramDetailService programDetailService,
            PvrService pvrService,
            SCRATCHAlarmClock alarmClock,
            SCRATCHDateProvider dateProvider,
            DateFormatter dateFormatter,
            Executable.Callback<Cell> cellExecuteCallback)
    {
        this.recording = Validate.notNull(recording);
        this.programCellTextLinesFormatter = Validate.notNull(programCellTextLinesFormatter);
        this.startDateFormatting = Validate.notNull(startDateFormatting);
        this.channelByIdService = Validate.notNull(channelByIdService);
        this.artworkService = Validate.notNull(artworkService);
        this.programDetailService = Validate.notNull(programDetailService);
        this.pvrService = Validate.notNull(pvrService);
        // Unlike the other arguments, the alarm clock is not checked here; RecordingProgress
        // checks it with Validate.notNull when doAttach builds the progress.
        this.alarmClock = alarmClock;
        this.dateProvider = Validate.notNull(dateProvider);
        this.dateFormatter = Validate.notNull(dateFormatter);
        this.cellExecuteCallback = Validate.notNull(cellExecuteCallback);
    }

    @Override
    protected void doAttach(SCRATCHSubscriptionManager subscriptionManager)
    {
        // Both observables are created once per attach and reused below, so the lines and image
        // share one program lookup, and the progress and logo share one channel lookup.
        final SCRATCHObservable<SCRATCHObservableStateData<ProgramDetail>> programDetailObservable = programDetailService.programDetail(recording.getProgramId());
        final SCRATCHObservable<SCRATCHObservableStateData<EpgChannel>> epgChannelForIdObservable = channelByIdService.channelById(recording.getChannelId());

        // Text lines come from the item plus its program detail, formatted through the formatter,
        // start date formatting and date formatter.
        this.lines = new BaseSinglePvrItemCellTextListObservable(
                recording,
                programDetailObservable,
                programCellTextLinesFormatter,
                startDateFormatting,
                dateProvider,
                dateFormatter);
        this.marker = CELL_MARKER_NONE;
        // The progress bar looks up the channel schedule at the recording's own start date and is
        // visible only while that airing is in progress.
        this.progress = new RecordingProgress(epgChannelForIdObservable, dateProvider, alarmClock, recording.getStartDate());
        // The marker is keyed on this recording and reads recording state through the PVR service.
        this.recordingStateMarker = new EpgScheduleItemRecordingMarker(EpgScheduleItemRecordingMarker.createKey(recording), pvrService, dateProvider);

        // Recordings are treated as always playable, so the image factory receives a fixed
        // successful TRUE instead of a computed value.
        final SCRATCHSingleValueObservable<SCRATCHObservableStateData<Boolean>> canAlwaysPlayRecordings = new SCRATCHSingleValueObservable<SCRATCHObservableStateData<Boolean>>(SCRATCHObservableStateData.createSuccess(Boolean.TRUE));

        // Artwork is derived from the same program detail observable used for the text lines.
        this.imageFlowObservableFactory = new ProgramContentImageFlowObservable.Factory(ProgramContentImageFlowObservable.createProgramData(programDetailObservable), canAlwaysPlayRecordings);
        // The logo is resolved from the channel observable that the progress bar also uses.
        this.channelLogoImageFlowObservableFactory = new EpgChannelLogoImageFlowObservable.Factory(artworkService, epgChannelForIdObservable);

        // Runs last because the base attach works on the fields assigned above.
        super.doAttach(subscriptionManager);
    }
}
