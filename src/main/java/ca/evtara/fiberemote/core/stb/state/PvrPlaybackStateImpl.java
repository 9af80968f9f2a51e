/*
 * Describes playback of a recorded (PVR) program on the set-top box: the channel, program detail
 * and schedule item are fixed at construction, while the recording id and elapsed time are read
 * live from the STB service. Duration comes from one of two sources, the cached recorded item's
 * start/end span or the STB seek window, and whether the recording is still in progress picks
 * which is tried first. Nonzero STB seek bounds are kept in fields so later zero readings reuse
 * them. That duration feeds the remaining time and the minutes passed to the recording asset.
 */
package ca.evtara.fiberemote.core.stb.state;

import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.asd.programdetail.ProgramDetail;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.epg.EpgScheduleItem;
import ca.evtara.fiberemote.core.epg.entity.rights.Rights;
import ca.evtara.fiberemote.core.epg.entity.rights.RightsUtils;
import ca.evtara.fiberemote.core.fonse.EnvironmentFactory;
import ca.evtara.fiberemote.core.formatting.DateFormatter;
import ca.evtara.fiberemote.core.pvr.PvrService;
import ca.evtara.fiberemote.core.pvr.asset.RecordingAsset;
import ca.evtara.fiberemote.core.pvr.asset.RecordingAssetFactory;
import ca.evtara.fiberemote.core.pvr.recorded.PvrRecordedRecording;
import ca.evtara.fiberemote.core.stb.StbService;
import ca.evtara.fiberemote.core.vod.impl.VodAssetExcerpt;
import ca.evtara.fiberemote.core.vod.impl.VodAssetExcerptImpl;

import com.dralanor.scratch.core.Validate;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class PvrPlaybackStateImpl extends OnDemandPlaybackState
{
    private final EpgChannel tunedChannel;
    private final ProgramDetail programDetail;
    private final EpgScheduleItem currentlyPlayingScheduleItem;
    private final PvrService pvrService;
    private long lasKnownMaxSeekInSeconds;
    private long lasKnownMinSeekInSeconds;
    private final Rights rights;
    private DateFormatter dateFormatter;

    public PvrPlaybackStateImpl(StbService stbService, ProgramDetail programDetail, EpgChannel tunedChannel, EpgScheduleItem epgScheduleItem)
    {
        super(stbService);
        this.tunedChannel = tunedChannel;
        this.programDetail = programDetail;
        this.currentlyPlayingScheduleItem = epgScheduleItem;
        this.pvrService = EnvironmentFactory.currentServiceFactory.providePvrService();

        // Without a schedule item the state gets no-access rights; with one, its rights must be
        // non-null or validation fails.
        if (epgScheduleItem == null)
        {
            this.rights = RightsUtils.NO_ACCESS;
        }
        else
        {
            this.rights = epgScheduleItem.getRights();
            Validate.notNull(this.rights);
        }

        // Runs last so the date formatter is obtained after every final field is set; it is
        // protected, so a subclass can supply its own services.
        initializeServices();
    }

    protected void initializeServices()
    {
        this.dateFormatter = EnvironmentFactory.currentServiceFactory.provideDateFormatterService();
    }

    @Override
    public PlayableType getPlayableType()
    {
        return PlayableType.PVR;
    }

    @Override
    public EpgChannel getTunedChannel()
    {
        return tunedChannel;
    }

    @Override
    public EpgScheduleItem getCurrentlyPlayingScheduleItem()
    {
        return currentlyPlayingScheduleItem;
    }

    @Override
    public String getProgramTitle()
    {
        return programDetail != null ? programDetail.getTitle() : "";
    }

    @Override
    public long getRemainingDurationInSeconds()
    {
        // When the STB reports a max seek of 0 or less the result is -1; otherwise duration minus
        // elapsed, floored at -1. Example: duration 3600 s, elapsed 3,000,500 ms → 3000 s → 600.
        return getStbService().maxSeekInSeconds() > 0 ? Math.max(-1, getDurationInSeconds() - TimeUnit.MILLISECONDS.toSeconds(getStbService().programElapsedTimeInMillis())) : -1;
    }

    @Override
    protected long getDurationInSeconds()
    {
        // In progress: the recorded item's span first, then the STB seek window if that gives 0.
        // Finished: the STB window first, then the recorded item.
        return isCurrentlyRecording() ? getDurationInSecondsWhenRecording() : getDurationInSecondsWhenNotRecording();
    }

    private long getDurationInSecondsWhenRecording()
    {
        long durationInSeconds = getDurationInSecondsFromRecordedItem();
        if (durationInSeconds <= 0)
        {
            durationInSeconds = getDurationInSecondsFromStb();
        }

        return durationInSeconds;
    }

    private long getDurationInSecondsWhenNotRecording()
    {
        long durationInSeconds = getDurationInSecondsFromStb();
        if (durationInSeconds <= 0)
        {
            durationInSeconds = getDurationInSecondsFromRecordedItem();
        }

        return durationInSeconds;
    }

    /**
     * Detect if the recording is currently in progress and not yet completed.
     * @return true if the recording is currently in progress.
     */
    private boolean isCurrentlyRecording()
    {
        // The cache is keyed by the STB's current recording id, so the answer follows whatever the
        // box reports at call time; a missing cache entry counts as not recording.
        PvrRecordedRecording recordedItem = pvrService.getCachedRecordedRecording(getRecordingId());
        return recordedItem != null && recordedItem.isCurrentlyRecording();
    }

    /**
     * @return the recording duration from {@link ca.evtara.fiberemote.core.pvr.recorded.PvrRecordedRecording}.
     */
    private long getDurationInSecondsFromRecordedItem()
    {
        PvrRecordedRecording recordedItem = pvrService.getCachedRecordedRecording(getRecordingId());
        long durationInSeconds = 0;
        if (recordedItem != null)
        {
            Date startDate = recordedItem.getRecordingStartDate();
            Date endDate = recordedItem.getRecordingEndDate();
            if (startDate != null && endDate != null)
            {
                // Example: start 20:00, end 21:30 → 5,400,000 ms → 5400 s; a missing date leaves
                // 0, and an end before the start is clamped to 0 below.
                long recordingTimeInMillis = endDate.getTime() - startDate.getTime();
                durationInSeconds = TimeUnit.MILLISECONDS.toSeconds(recordingTimeInMillis);
            }
        }
        return Math.max(durationInSeconds, 0);
    }

    /**
     * @return the recording duration in minutes, or null while the recording is in progress or when the duration is unknown.
     */
    private Long getRecordingDurationInMinutes()
    {
        // An in-progress recording yields null even if a duration is known; otherwise seconds are
        // truncated to minutes, e.g. 5430 s → 90.
        if (!isCurrentlyRecording())
        {
            long durationInSeconds = getDurationInSecondsWhenNotRecording();
            if (durationInSeconds > 0)
            {
                return TimeUnit.SECONDS.toMinutes(durationInSeconds);
            }
        }
        return null;
    }


    private long getDurationInSecondsFromStb()
    {
        // A zero reading is replaced by the last nonzero one, and each nonzero reading updates it.
        // Both fields start at 0, so before any nonzero reading the window is max minus 0.
        // Example: max 3600, min 0 → 3600.
        long maxSeekInSeconds = stbService.maxSeekInSeconds();
        if (maxSeekInSeconds == 0)
        {
            maxSeekInSeconds = lasKnownMaxSeekInSeconds;
        }
        else
        {
            lasKnownMaxSeekInSeconds = maxSeekInSeconds;
        }

        long minSeekInSeconds = stbService.minSeekInSeconds();
        if (minSeekInSeconds == 0)
        {
            minSeekInSeconds = lasKnownMinSeekInSeconds;
        }
        else
        {
            lasKnownMinSeekInSeconds = minSeekInSeconds;
        }

        // Floored at 0, so a min above max gives 0 and the callers fall back to the recorded item.
        return  Math.max(0, maxSeekInSeconds - minSeekInSeconds);
    }

    public boolean isValid()
    {
        // A state with no program detail is invalid, and its title is empty.
        return programDetail != null;
    }

    @Override
    public boolean isPlayable()
    {
        // The tuned channel is dereferenced without a null check, so it must be non-null here.
        return tunedChannel.isPlayable() && isValid() && !isCompleted();
    }

    @Override
    public VodAssetExcerpt vodAssetExcerpt()
    {
        VodAssetExcerptImpl vodAssetExcerpt = new VodAssetExcerptImpl();
        vodAssetExcerpt.assetId = getExternalId();
        vodAssetExcerpt.episodeTitle = getProgramTitle();
        return vodAssetExcerpt;
    }

    @Override
    public String getExternalId()
    {
        // The program id from the detail wins when it is non-blank; otherwise the STB's current
        // external program id is used.
        return programDetail != null && StringUtils.isNotBlank(programDetail.getProgramId()) ? programDetail.getProgramId() : getStbService().getCurrentExternalProgramId();
    }

    @Override
    public RecordingAsset recordingAsset()
    {
        // Rights come from the constructor, and the minutes value is null while recording, per
        // getRecordingDurationInMinutes.
        return RecordingAssetFactory.valueOf(programDetail,
                                             currentlyPlayingScheduleItem,
                                             tunedChannel,
                                             getRecordingId(),
                                             pvrService,
                                             rights,
                                             null,
                                             null,
                                             null,
                                             getRecordingDurationInMinutes());
    }

    @Override
    public String toString()
    {
        return "PvrPlaybackStateImpl{" +
               "tunedChannel=" + tunedChannel +
               ", programDetail=" + programDetail +
               ", currentlyPlayingScheduleItem=" + currentlyPlayingScheduleItem +
               '}';
    }

    @Override
    public boolean isRestartable()
    {
        return true;
    }

    public String getRecordingId()
    {
        // Not cached; each call asks the STB, so the id can change between calls on the same
        // state.
        return getStbService().getCurrentRecordingId();
    }
}
