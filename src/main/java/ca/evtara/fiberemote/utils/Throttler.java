/*
 * Keeps actions at least a configurable minimum delay apart. Each call to
 * getThrottlingDelayInMillisForNewAction returns how long the new action should wait, so callers
 * arriving back to back get growing delays. The method is synchronized so that concurrent callers
 * never book the same slot.
 */
package ca.evtara.fiberemote.utils;

import ca.evtara.fiberemote.core.CoreInt;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;

import java.util.Date;

public class Throttler
{
    private final CoreInt minimumDelayInMillisBetweenActions;
    private DateProvider dateProvider;
    /**
     * Starts at the epoch, so a first call normally gets no delay.
     */
    private Date lastRegisteredActionDate = new Date(0);

    public Throttler(DateProvider dateProvider, CoreInt minimumDelayInMillisBetweenActions)
    {
        this.dateProvider = dateProvider;
        this.minimumDelayInMillisBetweenActions = minimumDelayInMillisBetweenActions;
    }

    public synchronized int getThrottlingDelayInMillisForNewAction()
    {
        Date now = dateProvider.now();
        int throttlingDelayInMillis = calculateThrottlingDelay(now);
        // Every call records the time its action will run, now plus the returned delay, as the last action.
        lastRegisteredActionDate = new Date(now.getTime() + throttlingDelayInMillis);
        return throttlingDelayInMillis;
    }

    private int calculateThrottlingDelay(Date now)
    {
        long millisSinceLastAction = now.getTime() - lastRegisteredActionDate.getTime();
        // The minimum is read on every call, so a change to it applies to the next call. With a
        // 500 ms minimum and 200 ms since the last action, the delay is 300 ms. At 700 ms the
        // result is -200, which becomes 0. If the last booked action is still ahead of now, the
        // delay is longer than the minimum.
        long throttlingDelayInMillis = minimumDelayInMillisBetweenActions.getValue() - millisSinceLastAction;
        if (throttlingDelayInMillis <= 0)
        {
            throttlingDelayInMillis = 0;
        }
        return (int) throttlingDelayInMillis;
    }
}
