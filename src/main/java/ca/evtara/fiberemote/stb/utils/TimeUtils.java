/*
 * Gives playback progress as a fraction of the program duration, not out of 100: 30 minutes into a
 * 60-minute program gives 0.5.
 */
package ca.evtara.fiberemote.stb.utils;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class TimeUtils
{
    public static final long TWELVE_HOURS_IN_MILLIS = TimeUnit.HOURS.toMillis( 12 );

    public static float calculateProgressPercentage( Date startDate, Date currentPlayTime, long durationInMinutes )
    {
        long timeElapsedInMillis = currentPlayTime.getTime() - startDate.getTime();

        // Shift forward by 12 hours until the elapsed time is no longer negative
        while ( timeElapsedInMillis < 0 )
        {
            timeElapsedInMillis += TWELVE_HOURS_IN_MILLIS;
        }

        // A duration of 0 divides by float zero, giving Infinity or NaN.
        return (float)timeElapsedInMillis / (float)TimeUnit.MINUTES.toMillis( durationInMinutes );
    }

}
