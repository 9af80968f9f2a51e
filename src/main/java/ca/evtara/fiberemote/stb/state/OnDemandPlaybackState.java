package ca.evtara.fiberemote.stb.state;

import ca.evtara.fiberemote.epg.EpgChannel;
import ca.evtara.fiberemote.epg.EpgScheduleItem;
import ca.evtara.fiberemote.pvr.asset.RecordingAsset;
import ca.evtara.fiberemote.stb.StbService;

import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.Validate;

/**
 * Base for on-demand playback. There is no channel, item or recording; times come from the service
 * position and the subclass duration.
 */
public abstract class OnDemandPlaybackState implements PlaybackState
{
    protected StbService stbService;

    public OnDemandPlaybackState(StbService stbService)
    {
        Validate.notNull(stbService);
        this.stbService = stbService;
    }

    protected StbService getStbService()
    {
        return this.stbService;
    }

    @Override
    public EpgChannel getTunedChannel()
    {
        return null;
    }

    @Override
    public EpgScheduleItem getCurrentlyPlayingScheduleItem()
    {
        return null;
    }

    @Override
    public RecordingAsset recordingAsset()
    {
        return null;
    }

    @Override
    public EmptyPlaybackInfo emptyPlaybackInfo()
    {
        return null;
    }

    @Override
    public boolean isLive()
    {
        return false;
    }

    @Override
    public int currentSeekSpeed()
    {
        return this.stbService.currentSeekSpeed();
    }

    @Override
    public boolean isReplayable()
    {
        return false;
    }

    @Override
    public boolean isRestartable()
    {
        return false;
    }

    @Override
    public boolean isCompleted()
    {
        // Only an exact zero counts; a negative remaining time does not.
        return getRemainingDurationInSeconds() == 0;
    }

    @Override
    public String startText()
    {
        return formatPlaybackTime(0);
    }

    @Override
    public String currentText()
    {
        // Truncates to whole seconds. Example: 90,500 ms gives 90, shown as "01:30".
        return formatPlaybackTime(TimeUnit.MILLISECONDS.toSeconds(currentElapsedTimeInMilli()));
    }

    @Override
    public String endText()
    {
        long timeInSeconds = getDurationInSeconds();
        // A zero or unknown duration shows no end text.
        if (timeInSeconds <= 0)
            return "";
        return formatPlaybackTime(timeInSeconds);
    }

    @Override
    public void refresh(StbService stbService)
    {
        Validate.notNull(stbService);
        this.stbService = stbService;
    }

    /**
     * The percentage of completion is the elapsed time divided by the duration, both in seconds.
     *
     * @return An increasing ratio from 0 - full 1.0
     */
    @Override
    public float currentSeekBarPercentage()
    {
        // A zero or unknown duration gives no progress.
        long durationInSeconds = getDurationInSeconds();
        if (durationInSeconds <= 0)
            return 0f;
        return (float) TimeUnit.MILLISECONDS.toSeconds(currentElapsedTimeInMilli()) / (float) durationInSeconds;
    }

    @Override
    public boolean isFromStb()
    {
        // Counts as coming from the STB only once a positive duration is known.
        return getDurationInSeconds() > 0;
    }

    /**
     * From a given time span (in seconds), creates a simple String representing the time in this format:
     * {@code HH:MM:SS} or {@code MM:SS}.
     *
     * @param totalSecs The total number of seconds we want to format into a {@code String} value.
     * @return The time span as a {@code HH:MM:SS} or {@code MM:SS} {@code String} value.
     */
    protected String formatPlaybackTime(long totalSecs)
    {
        // Negative spans format as an empty string.
        if (totalSecs < 0)
            return "";
        String timeTxt;
        // Example: 3725 gives "01:02:05" and 125 gives "02:05". Hours can exceed two digits, so
        // 360000 gives "100:00:00".
        long hours = totalSecs / 3600;
        long minutes = (totalSecs % 3600) / 60;
        long seconds = totalSecs % 60;

        if (hours != 0)
            timeTxt = String.format("%02d:%02d:%02d", hours, Math.abs(minutes), Math.abs(seconds));
        else
            timeTxt = String.format("%02d:%02d", minutes, Math.abs(seconds));
        return timeTxt;
    }

    protected long currentElapsedTimeInMilli()
    {
        // In milliseconds, from the service the last refresh stored.
        return stbService.programElapsedTimeInMillis();
    }

    protected abstract long getDurationInSeconds();
}
