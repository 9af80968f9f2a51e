package ca.evtara.fiberemote.core.watchon.device.impl;

import ca.evtara.fiberemote.core.DateUtils;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.epg.EpgScheduleItem;
import ca.evtara.fiberemote.core.formatting.DateFormatter;
import ca.evtara.fiberemote.core.watchon.device.LiveProgression;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * The start date / current progress position / end date from left to right :
 * <pre>
 *   ----------x-----------|-----------|
 *                              |
 *           current playback position
 * </pre>
 * <p/>
 * To get the start/end date of the seek
 * It needs to stay inside of the buffered time window
 */
public class LiveProgressionImpl implements LiveProgression {

    private final DateFormatter dateFormatter;
    private final DateProvider dateProvider;
    private final EpgScheduleItem epgScheduleItem;
    private final Date dateAtStart;
    private final int maximumSeekBufferLengthInSeconds;

    private Date currentPosition;

    public LiveProgressionImpl(DateFormatter dateFormatter, DateProvider dateProvider, EpgScheduleItem epgScheduleItem,
                               Date dateAtStart, Date currentPosition, int maximumSeekBufferLengthInSeconds) {
        this.dateFormatter = dateFormatter;
        this.dateProvider = dateProvider;
        this.epgScheduleItem = epgScheduleItem;
        this.dateAtStart = dateAtStart;
        this.currentPosition = currentPosition;
        this.maximumSeekBufferLengthInSeconds = maximumSeekBufferLengthInSeconds;
    }

    /**
     * The seek window is at most maximumSeekBufferLengthInSeconds long and never starts before
     * dateAtStart. Program 20:00-21:00, now 20:50, buffer 1800 s, dateAtStart 20:10: start is
     * 20:20, which gives 0.333.
     */
    private Date getSeekStartDate() {
        Date computedDate = DateUtils.addSeconds(getSeekEndDate(), -maximumSeekBufferLengthInSeconds);
        if (computedDate.compareTo(dateAtStart) < 0) {
            // If the computed date is before the date at the start then use the date at the start instead
            computedDate = dateAtStart;
        }
        return computedDate;
    }

    private Date getSeekEndDate() {
        Date currentDate = dateProvider.now();
        Date epgScheduleItemEndDate = epgScheduleItem.getEndDate();

        // The seek buffer ends at the current date, but never after the end of the program
        if (currentDate.compareTo(epgScheduleItemEndDate) <= 0) {
            return currentDate;
        } else {
            return epgScheduleItemEndDate;
        }
    }

    @Override
    public float getProgressPercentage() {
        return computePercentage(currentPosition);
    }

    @Override
    public float getSeekBufferStartPercentage() {
        return computePercentage(getSeekStartDate());
    }

    @Override
    public float getSeekBufferEndPercentage() {
        return computePercentage(getSeekEndDate());
    }

    /**
     * A zero-minute program returns 0 instead of dividing by zero. 30 minutes into a 60-minute
     * program gives 1800 / 3600 = 0.5.
     */
    private float computePercentage(Date date) {
        long programDurationInMinutes = epgScheduleItem.getDurationInMinutes();
        return programDurationInMinutes == 0 ? 0 : DateUtils.secondsBetweenDates(epgScheduleItem.getStartDate(), date) / (float) TimeUnit.MINUTES.toSeconds(programDurationInMinutes);
    }

    @Override
    public String getCurrentPositionText() {
        return dateFormatter.formatTime(currentPosition, DateFormatter.TimeFormat.HOUR_MINUTES_SECONDS_PROGRESS);
    }

    /**
     * True only when the window has reached its full length and the position lies before its
     * start. A window cut short by dateAtStart always returns false.
     */
    public boolean isProgressOutsideOfSeekBuffer() {
        Date seekStartDate = getSeekStartDate();
        Date seekEndDate = getSeekEndDate();
        return DateUtils.secondsBetweenDates(seekStartDate, seekEndDate) >= maximumSeekBufferLengthInSeconds && currentPosition.compareTo(seekStartDate) < 0;
    }

    @Override
    public int getSeekMaxAbsoluteValue() {
        // The program length in seconds, for example 60 minutes gives 3600.
        return (int) TimeUnit.MINUTES.toSeconds(epgScheduleItem.getDurationInMinutes());
    }
}
