/*
 * Tells a caller how long to wait so that actions are spaced at least a configured number of
 * milliseconds apart. Each synchronized query measures the time since the previous query and
 * returns the remaining gap, or zero. It then records the current time as the last action.
 */
package ca.evtara.fiberemote.core.utils;

import ca.evtara.fiberemote.core.CoreInt;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;

import java.util.Date;

public class Throttler
{
    private final DateProvider dateProvider;
    private final CoreInt minimumDelayInMillisBetweenActions;

    /**
     * Starts at the epoch, so the first query normally returns zero.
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
        lastRegisteredActionDate = now;
        return throttlingDelayInMillis;
    }

    private int calculateThrottlingDelay(Date now)
    {
        long millisSinceLastAction = now.getTime() - lastRegisteredActionDate.getTime();
        // Example: a minimum of 500 with 200 ms elapsed gives 300. Calls made back to back each
        // measure from the previous query time, not from when the delayed action will actually
        // run.
        long throttlingDelayInMillis = minimumDelayInMillisBetweenActions.getValue() - millisSinceLastAction;
        if (throttlingDelayInMillis <= 0)
        {
            throttlingDelayInMillis = 0;
        }
        return (int) throttlingDelayInMillis;
    }

}
