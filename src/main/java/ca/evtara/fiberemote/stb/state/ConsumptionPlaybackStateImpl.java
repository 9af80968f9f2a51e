/*
 * Represents live-channel playback whose box values are snapshotted. refresh copies buffer bounds,
 * seek speed, elapsed position and the external program id from the StbService into fields, and
 * the getters return those copies until the next refresh. The play position is not taken from the
 * box but is the DateProvider's current time, so progress, validity, completion and remaining time
 * all follow one clock against the schedule item's start and duration. Most fields are public and
 * mutable, so outside code can change the snapshot between refreshes.
 */
package ca.evtara.fiberemote.stb.state;

import ca.evtara.fiberemote.core.DateUtils;
import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.formatting.DateFormatter;
import ca.evtara.fiberemote.epg.EpgChannel;
import ca.evtara.fiberemote.epg.EpgScheduleItem;
import ca.evtara.fiberemote.pvr.asset.RecordingAsset;
import ca.evtara.fiberemote.stb.StbService;
import ca.evtara.fiberemote.vod.impl.VodAssetExcerpt;
import ca.evtara.fiberemote.vod.impl.VodAssetExcerptImpl;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class ConsumptionPlaybackStateImpl implements PlaybackState
{
    private final DateProvider dateProvider;
    /**
     * Set once at construction from the system clock; refresh does not update it, though toString
     * prints it under the label lastRefreshTimeInMillis.
     */
    public final long systemTimeOnObjectCreation;

    public int seekSpeed = 1;
    public boolean isLive = true;
    public Date bufferEndTime, bufferStartTime;
    public long programSeekPosition;
    public final EpgChannel tunedChannel;
    public final EpgScheduleItem currentlyPlayingScheduleItem;
    private String externalId;
    private final DateFormatter dateFormatter;

    /**
     * The item is assigned before refresh runs because refresh reads its program id to choose the
     * external id.
     */
    public ConsumptionPlaybackStateImpl(StbService stbService, DateProvider dateProvider, EpgChannel tunedChannel, EpgScheduleItem scheduledItem, DateFormatter dateFormatter)
    {
        this.dateProvider = dateProvider;
        this.systemTimeOnObjectCreation = System.currentTimeMillis();
        this.tunedChannel = tunedChannel;
        this.currentlyPlayingScheduleItem = scheduledItem;
        this.dateFormatter = dateFormatter;
        this.isLive = true;
        refresh(stbService);
    }

    @Override
    public PlayableType getPlayableType()
    {
        return PlayableType.NONE;
    }

    @Override
    public EpgChannel getTunedChannel()
    {
        return this.tunedChannel;
    }

    @Override
    public EpgScheduleItem getCurrentlyPlayingScheduleItem()
    {
        return this.currentlyPlayingScheduleItem;
    }

    @Override
    public boolean isLive()
    {
        return this.isLive;
    }

    @Override
    public int currentSeekSpeed()
    {
        return this.seekSpeed;
    }

    public Date currentPlayTime()
    {
        // Always the DateProvider's now, so the seek bar and current text show wall-clock time
        // within the program, not programSeekPosition.
        return this.dateProvider.getNow();
    }

    @Override
    public String getProgramTitle()
    {
        return this.currentlyPlayingScheduleItem == null ? "" : this.currentlyPlayingScheduleItem.getTitle();
    }

    @Override
    public long getRemainingDurationInSeconds()
    {
        long remainingDuration = 0;
        // The schedule item is read directly, so one must be present; a missing start date leaves
        // 0, which isCompleted counts as completed.
        Date startDate = this.currentlyPlayingScheduleItem.getStartDate();
        if (startDate != null)
        {
            Date endDate = DateUtils.addMinutes(startDate, this.currentlyPlayingScheduleItem.getDurationInMinutes());
            Date now = this.dateProvider.getNow();
            long remainingInMillis = endDate.getTime() - now.getTime();
            // toSeconds truncates toward zero: end 21:00 and now 20:59:59.4 give 600 ms, hence 0
            // seconds, which counts as completed.
            remainingDuration = TimeUnit.MILLISECONDS.toSeconds(remainingInMillis);
        }
        return remainingDuration;
    }

    @Override
    public float currentSeekBarPercentage()
    {
        Date startDate = this.currentlyPlayingScheduleItem.getStartDate();
        if (startDate == null)
            return 0;

        return progressPercentage(currentPlayTime(), startDate);
    }

    public boolean isValid()
    {
        boolean isValid = false;
        // Needs a current time and an item that reports itself valid before the range check below.
        if (currentPlayTime() != null && this.currentlyPlayingScheduleItem != null && this.currentlyPlayingScheduleItem.isValid())
        {
            Date startDate = this.currentlyPlayingScheduleItem.getStartDate();

            Date endDate = DateUtils.addMinutes(startDate, this.currentlyPlayingScheduleItem.getDurationInMinutes());

            // Accepts start <= now < end; currentPlayTime is called twice, so each comparison
            // reads the clock separately.
            isValid = currentPlayTime().compareTo(startDate) >= 0 && currentPlayTime().compareTo(endDate) < 0;
        }
        return isValid;
    }

    @Override
    public boolean isPlayable()
    {
        // Playable only when the channel is playable and the program is valid and not completed
        boolean isPlayable = this.tunedChannel.isPlayable() && isValid() && !isCompleted();
        return isPlayable;
    }

    @Override
    public boolean isReplayable()
    {
        // Replay is not offered here, whatever the item's restartable flag says.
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
        // If the end date is not yet reach, we can say the program is not completed.
        return getRemainingDurationInSeconds() <= 0;
    }

    /**
     * Ratio of elapsed time to program length, not clamped: start 20:00, 60 minutes and now 20:15
     * give 900,000 / 3,600,000 = 0.25; before the start it is negative and after the end above 1.
     * A zero duration returns 0 instead of dividing by zero.
     */
    private float progressPercentage(Date maxDate, Date minDate)
    {
        long elapsedDurationInMs = maxDate.getTime() - minDate.getTime();
        long programDurationInMs = TimeUnit.MINUTES.toMillis(this.currentlyPlayingScheduleItem.getDurationInMinutes());
        return programDurationInMs == 0 ? 0 : (float) elapsedDurationInMs / (float) programDurationInMs;
    }

    @Override
    public String startText()
    {
        Date startDate = this.currentlyPlayingScheduleItem.getStartDate();
        return startDate == null ? "" : dateFormatter.formatTime(startDate, DateFormatter.TimeFormat.HOUR_MINUTES);
    }

    @Override
    public String currentText()
    {
        Date currentPlayTime = currentPlayTime();
        // Uses the seconds-progress time format, unlike the start and end texts, which show hours
        // and minutes.
        return currentPlayTime == null ? "" : dateFormatter.formatTime(currentPlayTime, DateFormatter.TimeFormat.HOUR_MINUTES_SECONDS_PROGRESS);
    }

    @Override
    public String endText()
    {
        Date startDate = this.currentlyPlayingScheduleItem.getStartDate();
        if (startDate == null)
            return "";
        long durationInMillis = TimeUnit.MINUTES.toMillis(this.currentlyPlayingScheduleItem.getDurationInMinutes());
        // End is start plus duration, the same bound isValid and the remaining-time check use.
        Date endDate = new Date(startDate.getTime() + durationInMillis);
        return dateFormatter.formatTime(endDate, DateFormatter.TimeFormat.HOUR_MINUTES);
    }

    @Override
    public String getExternalId()
    {
        // Returns the id captured at the last refresh, not a live lookup.
        return this.externalId;
    }

    @Override
    public RecordingAsset recordingAsset()
    {
        return null;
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
    public EmptyPlaybackInfo emptyPlaybackInfo()
    {
        // Nothing to display is not part of this implementation
        return null;
    }

    @Override
    public boolean isFromStb() {
        return true;
    }

    @Override
    public void refresh(StbService stbService) {
        // Each call overwrites the whole snapshot, and the values persist until the next refresh.
        this.bufferStartTime = stbService.bufferMinimumTime();
        this.bufferEndTime = stbService.bufferMaximumTime();
        this.seekSpeed = stbService.currentSeekSpeed();
        this.programSeekPosition = stbService.programElapsedTimeInMillis();
        // A non-blank program id on the item takes precedence over the id reported by the box.
        if (currentlyPlayingScheduleItem != null && StringUtils.isNotBlank(this.currentlyPlayingScheduleItem.getProgramId()))
        {
            this.externalId = this.currentlyPlayingScheduleItem.getProgramId();
        }
        else
        {
            externalId = stbService.getCurrentExternalProgramId();
        }
    }

    @Override
    public String getTargetRoute()
    {
        return PlaybackStateRouteFactory.valueOf(getTunedChannel(), getCurrentlyPlayingScheduleItem(), dateFormatter);
    }

    @Override
    public String toString() {
        return "ConsumptionPlaybackStateImpl{" +
                ", lastRefreshTimeInMillis=" + systemTimeOnObjectCreation +
                ", tunedChannel=" + tunedChannel +
                ", currentlyPlayingScheduleItem=" + currentlyPlayingScheduleItem +
                ", seekSpeed=" + seekSpeed +
                ", isLive=" + isLive +
                ", bufferEndTime=" + bufferEndTime +
                ", bufferStartTime=" + bufferStartTime +
                ", programSeekPosition=" + programSeekPosition +
                ", externalId='" + externalId + '\'' +
                '}';
    }
}
