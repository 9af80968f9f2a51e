/*
 * Represents live playback mirrored from a set-top box. The channel and schedule item are fixed at
 * construction, while seek speed, play position and the fallback program id are read from the
 * StbService on every call rather than cached. Remaining time, completion and end text use the
 * DateProvider clock, whereas progress and validity use the box's reported play time, so the two
 * can disagree. refresh swaps in the StbService that later calls read from.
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
import ca.evtara.fiberemote.stb.utils.TimeUtils;
import ca.evtara.fiberemote.vod.impl.VodAssetExcerpt;
import ca.evtara.fiberemote.vod.impl.VodAssetExcerptImpl;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.Validate;

public class CompanionPlaybackStateImpl implements PlaybackState
{

    /**
     * Starts true and is set true again in the constructor; no method here changes it.
     */
    private boolean isLive = true;

    private StbService stbService;
    private final DateProvider dateProvider;
    /**
     * Wall-clock time from System.currentTimeMillis, not the DateProvider; only toString reports
     * it.
     */
    private long lastRefreshTimeInMillis;
    private EpgChannel tunedChannel;
    private EpgScheduleItem currentlyPlayingScheduleItem;
    private final DateFormatter dateFormatter;

    /**
     * Requires a non-null service, clock, channel and schedule item; the date formatter is stored
     * as given and is needed by the text and route methods.
     */
    public CompanionPlaybackStateImpl(StbService stbService, DateProvider dateProvider, EpgChannel tunedChannel, EpgScheduleItem scheduledItem, DateFormatter dateFormatter)
    {
        Validate.notNull(dateProvider);
        Validate.notNull(stbService);
        Validate.notNull(tunedChannel);
        Validate.notNull(scheduledItem);
        this.stbService = stbService;
        this.dateProvider = dateProvider;
        this.lastRefreshTimeInMillis = System.currentTimeMillis();
        this.tunedChannel = tunedChannel;
        this.currentlyPlayingScheduleItem = scheduledItem;
        this.dateFormatter = dateFormatter;
        this.isLive = true;
        refresh(stbService);
    }

    @Override
    public PlayableType getPlayableType()
    {
        return PlayableType.LIVE;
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
        return this.stbService.currentSeekSpeed();
    }

    public Date currentPlayTime()
    {
        // The box's play position, queried fresh on each call; isValid and currentText handle a
        // null result.
        return this.stbService.currentPlayTime();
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

        // Without a schedule item or start date the result stays 0, which isCompleted treats as
        // completed.
        if (this.currentlyPlayingScheduleItem != null && this.currentlyPlayingScheduleItem.getStartDate() != null)
        {
            // End is start plus duration: start 20:00, 30 minutes and now 20:10 give 1,200,000 ms,
            // so 1200 seconds. toSeconds truncates toward zero, so less than a second left yields
            // 0, and past the end the value is negative.
            Date endDate = DateUtils.addMinutes(currentlyPlayingScheduleItem.getStartDate(), currentlyPlayingScheduleItem.getDurationInMinutes());
            Date now = dateProvider.getNow();
            long remainingInMillis = endDate.getTime() - now.getTime();
            remainingDuration = TimeUnit.MILLISECONDS.toSeconds(remainingInMillis);
        }

        return remainingDuration;
    }

    @Override
    public float currentSeekBarPercentage()
    {
        if (this.currentlyPlayingScheduleItem != null && this.currentlyPlayingScheduleItem.getStartDate() != null)
        {
            // Progress runs from the start date to the box's play time over the item's duration,
            // computed by TimeUtils.
            return TimeUtils.calculateProgressPercentage(this.currentlyPlayingScheduleItem.getStartDate(), currentPlayTime(), this.currentlyPlayingScheduleItem.getDurationInMinutes());
        }
        return 0;
    }

    public boolean isValid()
    {
        boolean isValid = false;
        Date currentPlayTime = currentPlayTime();

        // Validity needs a play time from the box and a schedule item that reports itself valid.
        if (currentPlayTime != null && this.currentlyPlayingScheduleItem.isValid())
        {
            Date startDate = this.currentlyPlayingScheduleItem.getStartDate();
            if (startDate != null)
            {
                Date endDate = DateUtils.addMinutes(startDate, this.currentlyPlayingScheduleItem.getDurationInMinutes());
                // Accepts start <= play time < end: start 20:00 with 30 minutes accepts 20:29:59
                // but rejects 20:30 and 19:59.
                isValid = !(currentPlayTime.compareTo(startDate) < 0 || currentPlayTime.compareTo(endDate) >= 0);
            }
            else
            {
                // An item without a start date cannot be range-checked, so it is accepted.
                isValid = true;
            }
        }
        return isValid;
    }

    @Override
    public boolean isPlayable()
    {
        // The channel must be playable, the play time inside the program, and the remaining time
        // by the DateProvider clock above zero.
        return this.tunedChannel.isPlayable() && isValid() && !isCompleted();
    }

    @Override
    public boolean isReplayable()
    {
        return this.currentlyPlayingScheduleItem != null &&
               isPlayable() &&
               this.currentlyPlayingScheduleItem.isRestartable();
    }

    @Override
    public boolean isRestartable()
    {
        // Because getPlayableType returns LIVE here, this comparison with PVR yields false.
        return getPlayableType() == PlayableType.PVR;
    }

    @Override
    public boolean isCompleted()
    {
        // If the end date is not yet reach, we can say the program is not completed.
        return getRemainingDurationInSeconds() <= 0;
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
        return currentPlayTime == null ? "" : dateFormatter.formatTime(currentPlayTime, DateFormatter.TimeFormat.HOUR_MINUTES);
    }

    @Override
    public String endText()
    {
        Date startDate = this.currentlyPlayingScheduleItem.getStartDate();
        if (startDate == null)
            return "";
        // Builds the same end instant as getRemainingDurationInSeconds, here by adding the
        // duration in milliseconds.
        long durationInMillis = TimeUnit.MINUTES.toMillis(this.currentlyPlayingScheduleItem.getDurationInMinutes());

        Date endDate = new Date(startDate.getTime() + durationInMillis);
        return dateFormatter.formatTime(endDate, DateFormatter.TimeFormat.HOUR_MINUTES);
    }

    @Override
    public String getExternalId()
    {
        // A non-blank program id on the schedule item wins; otherwise the id the box currently
        // reports is fetched on each call.
        if (currentlyPlayingScheduleItem != null && StringUtils.isNotBlank(this.currentlyPlayingScheduleItem.getProgramId()))
        {
            return this.currentlyPlayingScheduleItem.getProgramId();
        }
        else
        {
            return stbService.getCurrentExternalProgramId();
        }
    }

    @Override
    public RecordingAsset recordingAsset()
    {
        return null;
    }

    @Override
    public VodAssetExcerpt vodAssetExcerpt()
    {
        // A new excerpt is built on each call from the external id and title, so it can carry the
        // box's id when the item has none.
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
    public boolean isFromStb()
    {
        // Always true for this implementation
        return true;
    }

    @Override
    public String getTargetRoute()
    {
        return PlaybackStateRouteFactory.valueOf(getTunedChannel(), getCurrentlyPlayingScheduleItem(), dateFormatter);
    }

    @Override public void refresh(StbService stbService)
    {
        // Later currentSeekSpeed, currentPlayTime and getExternalId calls go through the service
        // set here; the timestamp only records when it happened.
        Validate.notNull(stbService);
        this.stbService = stbService;
        this.lastRefreshTimeInMillis = System.currentTimeMillis();
    }

    @Override
    public String toString()
    {
        return "CompanionPlaybackStateImpl{" +
                "dateProvider=" + dateProvider +
                ", dateFormatter=" + dateFormatter +
                ", lastRefreshTimeInMillis=" + lastRefreshTimeInMillis +
                ", tunedChannel=" + tunedChannel +
                ", currentlyPlayingScheduleItem=" + currentlyPlayingScheduleItem +
                ", isLive=" + isLive +
                '}';
    }

}
