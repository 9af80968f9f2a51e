/*
 * Playback state for a recording playing on the STB, combining program details, the tuned channel
 * and the schedule item with live readings from StbService and cached recordings from PvrService.
 * Duration comes either from the recorded item's dates or from the STB's seek range, and the
 * source tried first depends on whether the recording is still in progress. Remaining time is that
 * duration minus the STB's elapsed time. Every cached-recording lookup is keyed through
 * recordingAsset(), which is rebuilt on each call.
 */
package ca.evtara.fiberemote.stb.state;

import ca.evtara.fiberemote.asd.programdetail.ProgramDetail;
import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.fonse.Environment;
import ca.evtara.fiberemote.core.formatting.DateFormatter;
import ca.evtara.fiberemote.epg.EpgChannel;
import ca.evtara.fiberemote.epg.EpgScheduleItem;
import ca.evtara.fiberemote.pvr.PvrService;
import ca.evtara.fiberemote.pvr.asset.RecordingAsset;
import ca.evtara.fiberemote.pvr.asset.RecordingAssetFactory;
import ca.evtara.fiberemote.pvr.recorded.PvrRecordedRecording;
import ca.evtara.fiberemote.stb.StbService;
import ca.evtara.fiberemote.vod.impl.VodAssetExcerpt;
import ca.evtara.fiberemote.vod.impl.VodAssetExcerptImpl;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class PvrPlaybackStateImpl extends OnDemandPlaybackState implements RecordingPlaybackState {

    public final EpgChannel tunedChannel;

    private ProgramDetail programDetail;
    private EpgScheduleItem currentlyPlayingScheduleItem;
    /**
     * Last nonzero seek bounds read from the STB, used in place of a zero reading; both start at
     * 0.
     */
    private long lasKnownMaxSeekInSeconds;
    private long lasKnownMinSeekInSeconds;
    private PvrService pvrService;
    private DateFormatter dateFormatter;

    public PvrPlaybackStateImpl(StbService stbService, ProgramDetail programDetail, EpgChannel tunedChannel, EpgScheduleItem currentlyPlayingScheduleItem) {
        super(stbService);
        this.tunedChannel = tunedChannel;
        this.programDetail = programDetail;
        this.currentlyPlayingScheduleItem = currentlyPlayingScheduleItem;
        initializeServices();
    }

    protected void initializeServices() {
        this.pvrService = Environment.currentServiceFactory.providePvrService();
        this.dateFormatter = Environment.currentServiceFactory.provideDateFormatterService();
    }

    @Override
    public PlayableType getPlayableType() {
        return PlayableType.PVR;
    }

    @Override
    public EpgChannel getTunedChannel() {
        return tunedChannel;
    }

    @Override
    public EpgScheduleItem getCurrentlyPlayingScheduleItem() {
        return currentlyPlayingScheduleItem;
    }

    @Override
    public String getProgramTitle() {
        return programDetail != null ? programDetail.getTitle() : "";
    }

    /**
     * Returns -1 while the STB reports no seek range.
     */
    @Override
    public long getRemainingDurationInSeconds() {
        // Returns -1 unless the STB reports a positive max seek; otherwise it is duration minus
        // whole elapsed seconds, floored at -1. Example: a 1800 s duration with 600000 ms elapsed
        // gives 1800 - 600 = 1200, while 1900000 ms elapsed gives -100, returned as -1.
        long remainingDuration = -1;
        if (this.getStbService().maxSeekInSeconds() > 0) {
            remainingDuration = Math.max(-1, (getDurationInSeconds() - TimeUnit.MILLISECONDS.toSeconds(this.getStbService().programElapsedTimeInMillis())));
        }
        return remainingDuration;
    }

    @Override
    protected long getDurationInSeconds() {
        // While recording, the recorded item's dates are tried first and the STB seek range is the
        // fallback; otherwise the order is reversed. Each source gives 0 when it has nothing,
        // which triggers the fallback, so the result is 0 only if both give 0.
        long durationInSeconds = 0;
        if (isCurrentlyRecording()) {
            durationInSeconds = getDurationInSecondsFromRecordedItem();
            if (durationInSeconds <= 0) {
                durationInSeconds = getDurationInSecondsFromStb();
            }
        } else {
            durationInSeconds = getDurationInSecondsFromStb();
            if (durationInSeconds <= 0) {
                durationInSeconds = getDurationInSecondsFromRecordedItem();
            }
        }
        return durationInSeconds;
    }

    private boolean isCurrentlyRecording() {
        // recordingAsset() is rebuilt through RecordingAssetFactory on every call, from program
        // details, schedule item, channel and the STB's current recording id.
        final PvrRecordedRecording recordedItem = pvrService.getCachedRecordedRecording(this.recordingAsset().getRecordingId());
        return recordedItem != null && recordedItem.isCurrentlyRecording();
    }

    private long getDurationInSecondsFromRecordedItem() {
        final PvrRecordedRecording recordedItem = pvrService.getCachedRecordedRecording(this.recordingAsset().getRecordingId());
        long durationInSeconds = 0;
        if (recordedItem != null) {
            final Date startDate = recordedItem.getRecordingStartDate();
            final Date endDate = recordedItem.getRecordingEndDate();
            if (startDate != null && endDate != null) {
                // Example: an end 5400000 ms after the start gives 5400 s. An end before the start
                // goes negative, and the max below turns it into 0.
                long recordingTimeInMillis = endDate.getTime() - startDate.getTime();
                durationInSeconds =   TimeUnit.MILLISECONDS.toSeconds(recordingTimeInMillis);
            }
        }
        return Math.max(durationInSeconds, 0L);
    }

    private long getDurationInSecondsFromStb() {
        // A zero reading of either bound is treated as missing and replaced by the last nonzero
        // value; a nonzero reading updates that value. Example: max 3600 and min 120 give 3480,
        // and a later call reading max 0 and min 120 reuses 3600, so it still gives 3480.
        long maxSeekInSeconds = stbService.maxSeekInSeconds();
        if (maxSeekInSeconds == 0) {
            maxSeekInSeconds = lasKnownMaxSeekInSeconds;
        } else {
            lasKnownMaxSeekInSeconds = maxSeekInSeconds;
        }
        long minSeekInSeconds = stbService.minSeekInSeconds();
        if (minSeekInSeconds == 0) {
            minSeekInSeconds = lasKnownMinSeekInSeconds;
        } else {
            lasKnownMinSeekInSeconds = minSeekInSeconds;
        }
        // handle non initialized cases
        long durationInSeconds = Math.max(0L, maxSeekInSeconds - minSeekInSeconds);
        return durationInSeconds;
    }

    public boolean isValid() {
        return programDetail != null;
    }

    @Override
    public boolean isPlayable() {
        // tunedChannel is dereferenced here, so it must be non-null. Playable also requires
        // program details and playback that is not completed.
        return tunedChannel.isPlayable() && isValid() && !this.isCompleted();
    }

    @Override
    public VodAssetExcerpt vodAssetExcerpt() {
        // Built fresh on each call, setting only the asset id (from the external id) and the
        // episode title (from the program title).
        VodAssetExcerptImpl vodAssetExcerpt = new VodAssetExcerptImpl();
        vodAssetExcerpt.assetId = this.getExternalId();
        vodAssetExcerpt.episodeTitle = this.getProgramTitle();
        return vodAssetExcerpt;
    }

    @Override
    public String getTargetRoute() {
        String targetRoute = null;
        if (this.recordingAsset() != null) {
            // The cached recording may be absent, in which case the route factory returns null.
            final PvrRecordedRecording recordedItem = pvrService.getCachedRecordedRecording(this.recordingAsset().getRecordingId());
            targetRoute = PlaybackStateRouteFactory.valueOf(this.getTunedChannel(), this.recordingAsset(), recordedItem, dateFormatter);
        }
        return targetRoute;
    }

    @Override
    public String getExternalId() {
        // Uses the program detail's id when it is present and not blank; otherwise asks the STB
        // for its current external program id.
        return programDetail != null && StringUtils.isNotBlank(programDetail.getProgramId()) ? programDetail.getProgramId() : getStbService().getCurrentExternalProgramId();
    }

    @Override
    public RecordingAsset recordingAsset() {
        return RecordingAssetFactory.valueOf(programDetail, currentlyPlayingScheduleItem, tunedChannel, this.getStbService().getCurrentRecordingId());
    }

    @Override
    public String toString() {
        return "PvrPlaybackStateImpl{" +
                "tunedChannel=" + tunedChannel +
                ", programDetail=" + programDetail +
                ", currentlyPlayingScheduleItem=" + currentlyPlayingScheduleItem +
                '}';
    }

    @Override
    public boolean isRestartable() {
        return true;
    }

    @Override
    public String getRecordingId() {
        return this.recordingAsset().getRecordingId();
    }
}
