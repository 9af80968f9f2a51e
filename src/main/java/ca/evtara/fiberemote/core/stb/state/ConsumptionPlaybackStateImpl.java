/*
 * Describes live playback timed by the date provider's clock rather than by the box's play time,
 * with box values copied at each refresh. The constructor stores the channel, schedule item and
 * formatter and then calls refresh, which copies the seek speed and other box data from the
 * service and settles the external id. Remaining seconds, validity, the seek bar fraction and the
 * time texts all compare the provider's now against the schedule item's window. isPlayable
 * combines these with the channel's own flag. Replay and restart are always reported as
 * unavailable.
 */
package ca.evtara.fiberemote.core.stb.state;

import ca.evtara.fiberemote.core.DateUtils;
import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.epg.EpgScheduleItem;
import ca.evtara.fiberemote.core.formatting.DateFormatter;
import ca.evtara.fiberemote.core.pvr.asset.RecordingAsset;
import ca.evtara.fiberemote.core.stb.StbService;
import ca.evtara.fiberemote.core.vod.impl.VodAssetExcerpt;
import ca.evtara.fiberemote.core.vod.impl.VodAssetExcerptImpl;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class ConsumptionPlaybackStateImpl implements PlaybackState {

    /**
     * Source of "now" for every time-based method; currentPlayTime returns it directly, so the
     * position tracks this clock and not the box.
     */
    private final DateProvider dateProvider;
    private final long systemTimeOnObjectCreation;
    private final EpgChannel tunedChannel;
    private final EpgScheduleItem currentlyPlayingScheduleItem;
    /**
     * Starts at 1 but is overwritten by refresh before the constructor returns, and changes only
     * on later refresh calls.
     */
    private int seekSpeed = 1;
    private Date bufferEndTime;
    private Date bufferStartTime;
    private long programSeekPosition;
    /**
     * Set in refresh and cached, unlike the companion state, which asks the service on every call.
     */
    private String externalId;
    private final DateFormatter dateFormatter;

    public ConsumptionPlaybackStateImpl(StbService stbService,
                                        DateProvider dateProvider,
                                        EpgChannel tunedChannel,
                                        EpgScheduleItem scheduledItem,
                                        DateFormatter dateFormatter) {

        this.dateProvider = dateProvider;
        this.systemTimeOnObjectCreation = System.currentTimeMillis();
        this.tunedChannel = tunedChannel;
        this.currentlyPlayingScheduleItem = scheduledItem;
        this.dateFormatter = dateFormatter;
        // refresh must run last so that seek speed and external id come from the service before
        // the object is used.
        this.refresh(stbService);
    }

    @Override
    public PlayableType getPlayableType() {
        return PlayableType.LIVE;
    }

    @Override
    public EpgChannel getTunedChannel() {
        return this.tunedChannel;
    }

    @Override
    public EpgScheduleItem getCurrentlyPlayingScheduleItem() {
        return this.currentlyPlayingScheduleItem;
    }

    @Override
    public boolean isLive() {
        return true;
    }

    @Override
    public int currentSeekSpeed() {
        return this.seekSpeed;
    }

    @Override
    public Date currentPlayTime() {
        return this.dateProvider.now();
    }

    @Override
    public String getProgramTitle() {
        return currentlyPlayingScheduleItem != null ? currentlyPlayingScheduleItem.getTitle() : "";
    }

    @Override
    public long getRemainingDurationInSeconds() {
        long remainingDurationInSeconds = 0;
        // Remaining time is program end minus the provider's now, truncated to whole seconds. A
        // 20:00 start with 60 minutes, read at 20:59:30.4, gives 29. With no start date the result
        // is 0.
        if (this.currentlyPlayingScheduleItem.getStartDate() != null) {
            Date programEndDate = DateUtils.addMinutes(this.currentlyPlayingScheduleItem.getStartDate(), this.currentlyPlayingScheduleItem.getDurationInMinutes());
            Date currentDate = dateProvider.now();
            long remainingDurationInMs = programEndDate.getTime() - currentDate.getTime();
            remainingDurationInSeconds = TimeUnit.MILLISECONDS.toSeconds(remainingDurationInMs);
        }
        return remainingDurationInSeconds;
    }

    @Override
    public float currentSeekBarPercentage() {
        float seekBarPercentage = 0;
        if (this.currentlyPlayingScheduleItem.getStartDate() != null) {
            // Passes now as the later date and the start as the earlier one, so the value is the
            // fraction of the program already elapsed.
            seekBarPercentage = progressPercentage(this.currentPlayTime(), this.currentlyPlayingScheduleItem.getStartDate());
        }
        return seekBarPercentage;
    }

    public boolean isValid() {
        boolean isValid = false;
        if (currentPlayTime() != null && currentlyPlayingScheduleItem != null && currentlyPlayingScheduleItem.isValid()) {
            final Date startDate = currentlyPlayingScheduleItem.getStartDate();
            final Date endDate = DateUtils.addMinutes(startDate, currentlyPlayingScheduleItem.getDurationInMinutes());
            // Equivalent to start <= now < end, so the program's final instant already falls
            // outside the window.
            isValid = !(currentPlayTime().compareTo(startDate) < 0 || currentPlayTime().compareTo(endDate) >= 0);
        }
        return isValid;
    }

    @Override
    public boolean isPlayable() {
        // Playable only when the channel is playable and the program is valid and not completed.
        boolean isPlayable = tunedChannel.isPlayable() && isValid() && !isCompleted();
        return isPlayable;
    }

    @Override
    public boolean isReplayable() {
        // Replay and restart are never offered for this state, whatever the schedule item allows.
        return false;
    }

    @Override
    public boolean isRestartable() {
        return false;
    }

    public boolean isCompleted() {
        // Under one full second left truncates to 0 and counts as completed.
        return this.getRemainingDurationInSeconds() <= 0;
    }

    /**
     * @param maxDate the bigger date
     * @param minDate the smaller date
     * @return the difference between the maxDate and the minDate as a fraction of the program duration.
     */
    private float progressPercentage(Date maxDate, Date minDate) {
        // The result is a fraction, not scaled to 100: a 20:00 start, 60 minutes and now 20:15
        // give 900000 / 3600000 = 0.25. It goes below 0 before the start and above 1 after the
        // end. A zero duration returns 0 instead of dividing, which in float arithmetic would give
        // infinity or NaN.
        final long programDurationInMs = TimeUnit.MINUTES.toMillis(this.currentlyPlayingScheduleItem.getDurationInMinutes());
        if (programDurationInMs == 0) {
            return 0;
        }
        final long elapsedDurationInMs = maxDate.getTime() - minDate.getTime();
        return (float) (elapsedDurationInMs) / programDurationInMs;
    }

    @Override
    public String startText() {
        final String formattedStartTime;
            // Start and end use hours and minutes; with no start date the text is empty.
            final Date startDate = currentlyPlayingScheduleItem.getStartDate();
            if (startDate == null) {
                formattedStartTime = "";
            } else {
                formattedStartTime = dateFormatter.formatTime(startDate, DateFormatter.TimeFormat.HOUR_MINUTES);
            }

        return formattedStartTime;
    }

    @Override
    public String currentText() {
        final Date currentPlayTime = currentPlayTime();
        // The current time uses the seconds-progress format, while start and end show only hours
        // and minutes.
        return currentPlayTime == null ? "" : dateFormatter.formatTime(currentPlayTime, DateFormatter.TimeFormat.HOUR_MINUTES_SECONDS_PROGRESS);
    }

    @Override
    public String endText() {
        final String formattedEndTime;

        final Date startDate = currentlyPlayingScheduleItem.getStartDate();
        if (startDate == null) {
            formattedEndTime = "";
        } else {
            final long durationInMs = TimeUnit.MINUTES.toMillis(currentlyPlayingScheduleItem.getDurationInMinutes());
            // End is start plus the duration in milliseconds, so a 20:00 start with 60 minutes
            // shows 21:00.
            final Date endDate = new Date(startDate.getTime() + durationInMs);
            formattedEndTime = dateFormatter.formatTime(endDate, DateFormatter.TimeFormat.HOUR_MINUTES);
        }

        return formattedEndTime;
    }

    @Override
    public String getExternalId() {
        // Returns the value fixed at the last refresh and does not query the service.
        return externalId;
    }

    @Override
    public RecordingAsset recordingAsset() {
        return null;
    }

    @Override
    public VodAssetExcerpt vodAssetExcerpt() {
        // Built anew on each call from the cached external id and the title.
        VodAssetExcerptImpl vodAssetExcerpt = new VodAssetExcerptImpl();
        vodAssetExcerpt.assetId = getExternalId();
        vodAssetExcerpt.episodeTitle = getProgramTitle();
        return vodAssetExcerpt;
    }

    @Override
    public boolean isFromStb() {
        return true;
    }

    @Override
    public void refresh(StbService stbService) {
        // Each refresh overwrites every copied field from the given service, so the values match
        // the box only as of the latest call.
        this.bufferStartTime = stbService.bufferMinimumTime();
        this.bufferEndTime = stbService.bufferMaximumTime();
        this.seekSpeed = stbService.currentSeekSpeed();
        this.programSeekPosition = stbService.programElapsedTimeInMillis();
        // A non-blank program id on the schedule item takes precedence over the id the box
        // reports.
        if (currentlyPlayingScheduleItem != null && StringUtils.isNotBlank(currentlyPlayingScheduleItem.getProgramId())) {
            externalId = currentlyPlayingScheduleItem.getProgramId();
        } else {
            externalId = stbService.getCurrentExternalProgramId();
        }
    }

    @Override
    public String toString() {
        return "ConsumptionPlaybackStateImpl{" +
                ", lastRefreshTimeInMillis=" + systemTimeOnObjectCreation +
                ", tunedChannel=" + tunedChannel +
                ", currentlyPlayingScheduleItem=" + currentlyPlayingScheduleItem +
                ", seekSpeed=" + seekSpeed +
                ", bufferEndTime=" + bufferEndTime +
                ", bufferStartTime=" + bufferStartTime +
                ", programSeekPosition=" + programSeekPosition +
                ", externalId='" + externalId + '\'' +
                '}';
    }
}
