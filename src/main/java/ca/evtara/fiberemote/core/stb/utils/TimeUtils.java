package ca.evtara.fiberemote.core.stb.utils;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Computes playback progress as a fraction of a program's duration, wrapping negative elapsed
 * times forward in 12-hour steps.
 */
public class TimeUtils
{
    public static final long TWELVE_HOURS_IN_MILLIS = TimeUnit.HOURS.toMillis(12);

    public static float calculateProgressPercentage(Date startDate, Date currentPlayTime, long durationInMinutes)
    {
        long timeElapsedInMillis = currentPlayTime.getTime() - startDate.getTime();

        // Shift a negative elapsed time forward by 12-hour steps
        while (timeElapsedInMillis < 0)
        {
            // Example: start 11:30, play time 00:15 of the same day → -11 h 15 min, +12 h → 45
            // min.
            timeElapsedInMillis = timeElapsedInMillis + TWELVE_HOURS_IN_MILLIS;
        }

        // Returns a fraction, not 0–100. Example: 45 min over 60 min → 0.75; play past the end
        // gives more than 1.
        return (float) timeElapsedInMillis / (float) TimeUnit.MINUTES.toMillis(durationInMinutes);
    }

}
