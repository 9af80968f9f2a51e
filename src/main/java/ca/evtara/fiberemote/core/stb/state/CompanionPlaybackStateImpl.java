/*
 * Describes live playback on a channel tuned by the set-top box, pairing a fixed channel and
 * schedule item with a play time that is read from the box service on every call. The schedule
 * item gives the program window, which is its start plus its duration in minutes. The service's
 * current play time is measured against that window to get remaining seconds, validity, completion
 * and the seek bar value, and these feed isPlayable, isReplayable and isRestartable in turn.
 * refresh swaps in a newer service and stamps the refresh time, while the channel, schedule item
 * and formatter are final.
 */
package ca.evtara.fiberemote.core.stb.state;

import ca.evtara.fiberemote.core.DateUtils;
import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.epg.EpgScheduleItem;
import ca.evtara.fiberemote.core.formatting.DateFormatter;
import ca.evtara.fiberemote.core.pvr.asset.RecordingAsset;
import ca.evtara.fiberemote.core.stb.StbService;
import ca.evtara.fiberemote.core.stb.utils.TimeUtils;
import ca.evtara.fiberemote.core.vod.impl.VodAssetExcerpt;
import ca.evtara.fiberemote.core.vod.impl.VodAssetExcerptImpl;

import com.dralanor.scratch.core.Validate;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class CompanionPlaybackStateImpl implements PlaybackState {

    /**
     * Not final: refresh replaces it, so every time-based query uses whichever service was passed
     * last.
     */
    private StbService stbService;
    private long lastRefreshTimeInMillis;
    private final EpgChannel tunedChannel;
    /**
     * May be null; each method that reads it checks first and falls back to an empty string, zero,
     * false or the service's id.
     */
    private final EpgScheduleItem currentlyPlayingScheduleItem;
    private boolean isLive = true;
    private final DateFormatter dateFormatter;

    public CompanionPlaybackStateImpl(StbService stbService,
                                      EpgChannel tunedChannel,
                                      EpgScheduleItem scheduledItem,
                                      DateFormatter dateFormatter) {

        // Only the service and channel are checked here; the schedule item and formatter are
        // stored as given.
        Validate.notNull(stbService);
        Validate.notNull(tunedChannel);

        this.stbService = stbService;

        this.lastRefreshTimeInMillis = System.currentTimeMillis();
        this.tunedChannel = tunedChannel;
        this.currentlyPlayingScheduleItem = scheduledItem;
        this.dateFormatter = dateFormatter;
        this.isLive = true;
        // Calling refresh last re-checks the service and sets the refresh stamp through the same
        // path that later updates use.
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
        return this.isLive;
    }

    @Override
    public int currentSeekSpeed() {
        // Seek speed and play time are not cached; each call asks the current service, so two
        // reads can differ without a refresh.
        return stbService.currentSeekSpeed();
    }

    @Override
    public Date currentPlayTime() {
        return stbService.currentPlayTime();
    }

    @Override
    public String getProgramTitle() {
        return currentlyPlayingScheduleItem == null ? "" : currentlyPlayingScheduleItem.getTitle();
    }

    @Override
    public long getRemainingDurationInSeconds() {
        // Remaining time is program end minus the box's play time, truncated to whole seconds. For
        // example, a 20:00 start with 30 minutes and a play time of 20:10 gives 1200. With no item
        // or start date the result is 0, which isCompleted reads as finished.
        long remainingDurationInSeconds = 0;
        if (this.currentlyPlayingScheduleItem != null && this.currentlyPlayingScheduleItem.getStartDate() != null) {
            Date programEndDate = DateUtils.addMinutes(this.currentlyPlayingScheduleItem.getStartDate(), this.currentlyPlayingScheduleItem.getDurationInMinutes());
            Date currentDate = stbService.currentPlayTime();
            long remainingDurationInMs = programEndDate.getTime() - currentDate.getTime();
            remainingDurationInSeconds = TimeUnit.MILLISECONDS.toSeconds(remainingDurationInMs);
        }
        return remainingDurationInSeconds;
    }

    @Override
    public float currentSeekBarPercentage() {
        float seekBarPercentage = 0;
        if (currentlyPlayingScheduleItem != null && this.currentlyPlayingScheduleItem.getStartDate() != null) {
            seekBarPercentage = TimeUtils.calculateProgressPercentage(this.currentlyPlayingScheduleItem.getStartDate(),
                    this.currentPlayTime(),
                    this.currentlyPlayingScheduleItem.getDurationInMinutes()
            );
        }

        return seekBarPercentage;
    }

    public boolean isValid() {
        boolean isValid = false;
        final Date currentPlayTime = currentPlayTime();
        // The window includes the start and excludes the end: with a 20:00 start and 30 minutes,
        // 20:00 is valid and 20:30 is not. An item that passes its own check but has no start date
        // counts as valid.
        if (currentPlayTime != null && currentlyPlayingScheduleItem != null && currentlyPlayingScheduleItem.isValid()) {
            final Date startDate = currentlyPlayingScheduleItem.getStartDate();
            if (startDate != null) {
                final Date endDate = DateUtils.addMinutes(startDate, currentlyPlayingScheduleItem.getDurationInMinutes());
                isValid = currentPlayTime.compareTo(startDate) >= 0 && currentPlayTime.compareTo(endDate) < 0;
            } else {
                isValid = true;
            }
        }
        return isValid;
    }

    @Override
    public boolean isPlayable() {
        // Needs all three: a playable channel, a play time inside the program window, and at least
        // one whole second remaining.
        return tunedChannel.isPlayable() && isValid() && !isCompleted();
    }

    @Override
    public boolean isReplayable() {
        return currentlyPlayingScheduleItem != null && isPlayable() && currentlyPlayingScheduleItem.isRestartable();
    }

    @Override
    public boolean isRestartable() {
        // Needs a playable state and lookback on the schedule item, unless the playable type is
        // PVR; isReplayable instead needs the item's restart flag.
        return (getPlayableType() == PlayableType.PVR) || (currentlyPlayingScheduleItem != null && isPlayable() && currentlyPlayingScheduleItem.isLookbackAvailable());
    }

    public boolean isCompleted() {
        // Under one full second left counts as completed, because 999 ms truncates to 0 seconds.
        return this.getRemainingDurationInSeconds() <= 0;
    }

    @Override
    public String startText() {
        String formattedStartTime;

        // Times are formatted as hours and minutes; with no item or no start date the text is
        // empty.
        if (currentlyPlayingScheduleItem == null) {
            formattedStartTime = "";
        } else {
            final Date startDate = currentlyPlayingScheduleItem.getStartDate();
            if (startDate == null) {
                formattedStartTime = "";
            } else {
                formattedStartTime = dateFormatter.formatTime(startDate, DateFormatter.TimeFormat.HOUR_MINUTES);
            }
        }

        return formattedStartTime;
    }

    @Override
    public String currentText() {
        final Date currentPlayTime = currentPlayTime();
        return currentPlayTime == null ? "" : dateFormatter.formatTime(currentPlayTime, DateFormatter.TimeFormat.HOUR_MINUTES);
    }

    @Override
    public String endText() {
        final String formattedEndTime;

        if (currentlyPlayingScheduleItem == null) {
            formattedEndTime = "";
        } else {
            final Date startDate = currentlyPlayingScheduleItem.getStartDate();
            if (startDate == null) {
                formattedEndTime = "";
            } else {
                final long durationInMs = TimeUnit.MINUTES.toMillis(currentlyPlayingScheduleItem.getDurationInMinutes());
                // End is start plus the duration in milliseconds, so a 20:00 start with 45 minutes
                // shows 20:45.
                final Date endDate = new Date(startDate.getTime() + durationInMs);
                formattedEndTime = dateFormatter.formatTime(endDate, DateFormatter.TimeFormat.HOUR_MINUTES);
            }
        }

        return formattedEndTime;
    }

    @Override
    public String getExternalId() {
        // A non-blank program id on the schedule item wins. Otherwise the service is asked on each
        // call, so the result follows whichever service refresh last set.
        return currentlyPlayingScheduleItem != null && StringUtils.isNotBlank(currentlyPlayingScheduleItem.getProgramId())
                ? currentlyPlayingScheduleItem.getProgramId()
                : stbService.getCurrentExternalProgramId();

    }

    @Override
    public RecordingAsset recordingAsset() {
        return null;
    }

    @Override
    public VodAssetExcerpt vodAssetExcerpt() {
        // A new excerpt is built on each call, filled only with the external id and the title.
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
        Validate.notNull(stbService);

        this.stbService = stbService;
        // Only the service and the refresh stamp change; the channel and schedule item stay as
        // given at construction.
        this.lastRefreshTimeInMillis = System.currentTimeMillis();
    }

    @Override
    public String toString() {
        return "CompanionPlaybackStateImpl{" +
                ", dateFormatter=" + dateFormatter +
                ", lastRefreshTimeInMillis=" + lastRefreshTimeInMillis +
                ", tunedChannel=" + tunedChannel +
                ", currentlyPlayingScheduleItem=" + currentlyPlayingScheduleItem +
                ", isLive=" + isLive +
                '}';
    }
}
