/*
 * Shared base for on-demand playback, where position is an elapsed time from the set-top box
 * service rather than a wall-clock date. Subclasses supply the total duration and the remaining
 * time. This class turns the service's elapsed milliseconds into the current text, the seek bar
 * fraction and the completion check. It reports no channel, schedule item, play date, replay or
 * restart.
 */
package ca.evtara.fiberemote.core.stb.state;

import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.epg.EpgScheduleItem;
import ca.evtara.fiberemote.core.pvr.asset.RecordingAsset;
import ca.evtara.fiberemote.core.stb.StbService;
import ca.evtara.fiberemote.core.utils.PlaybackTimeUtils;

import com.dralanor.scratch.core.Validate;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public abstract class OnDemandPlaybackState implements PlaybackState {

    /**
     * Replaced by refresh; elapsed time and seek speed are read from it on every call.
     */
    protected StbService stbService;

    public OnDemandPlaybackState(StbService stbService) {
        Validate.notNull(stbService);
        this.stbService = stbService;
    }

    protected StbService getStbService() {
        return stbService;
    }

    @Override
    public EpgChannel getTunedChannel() {
        return null;
    }

    @Override
    public EpgScheduleItem getCurrentlyPlayingScheduleItem() {
        return null;
    }

    @Override
    public RecordingAsset recordingAsset() {
        return null;
    }

    @Override
    public boolean isLive() {
        return false;
    }

    @Override
    public int currentSeekSpeed() {
        return stbService.currentSeekSpeed();
    }

    @Override
    public Date currentPlayTime() {
        return null;
    }

    @Override
    public boolean isReplayable() {
        return false;
    }

    @Override
    public boolean isRestartable() {
        return false;
    }

    public boolean isCompleted() {
        // Completed only when the subclass reports exactly zero seconds remaining.
        return this.getRemainingDurationInSeconds() == 0;
    }

    @Override
    public String startText() {
        return PlaybackTimeUtils.format(0L);
    }

    @Override
    public String currentText() {
        return PlaybackTimeUtils.format(TimeUnit.MILLISECONDS.toSeconds(currentElapsedTimeInMilli()));
    }

    @Override
    public String endText() {
        String endText;
        long durationInSeconds = getDurationInSeconds();
        // A duration of zero or less yields no end text; the seek bar and isFromStb also treat it
        // as absent.
        if (durationInSeconds <= 0) {
            endText = "";
        } else {
            endText = PlaybackTimeUtils.format(durationInSeconds);
        }
        return endText;
    }

    @Override
    public void refresh(StbService stbService) {
        Validate.notNull(stbService);

        this.stbService = stbService;
    }

    @Override
    public float currentSeekBarPercentage() {
        long durationInSeconds = getDurationInSeconds();
        if (durationInSeconds <= 0) {
            return 0f;
        }
        // Elapsed time is truncated to whole seconds before dividing, so 90,500 ms over 360
        // seconds gives 90 / 360 = 0.25.
        return (float) TimeUnit.MILLISECONDS.toSeconds(currentElapsedTimeInMilli()) / durationInSeconds;
    }

    @Override
    public boolean isFromStb() {
        return getDurationInSeconds() > 0;
    }

    protected long currentElapsedTimeInMilli() {
        return stbService.programElapsedTimeInMillis();
    }

    protected abstract long getDurationInSeconds();
}
