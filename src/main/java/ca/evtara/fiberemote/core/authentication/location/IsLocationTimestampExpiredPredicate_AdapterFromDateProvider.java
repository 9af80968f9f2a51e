/*
 * Treats a timestamp as expired once the current time from the date provider passes the timestamp
 * plus a configured interval in milliseconds. The interval is read on each evaluation.
 */
package ca.evtara.fiberemote.core.authentication.location;

import ca.evtara.fiberemote.core.CoreInt;
import ca.evtara.fiberemote.core.DateUtils;

import com.dralanor.scratch.core.date.SCRATCHDateProvider;

import java.util.Date;

public class IsLocationTimestampExpiredPredicate_AdapterFromDateProvider implements IsLocationTimestampExpiredPredicate
{
    private CoreInt updateIntervalMs;
    private SCRATCHDateProvider dateProvider;

    public IsLocationTimestampExpiredPredicate_AdapterFromDateProvider(SCRATCHDateProvider dateProvider, CoreInt updateIntervalMs)
    {
        this.updateIntervalMs = updateIntervalMs;
        this.dateProvider = dateProvider;
    }

    @Override
    public boolean evaluate(Date timestamp)
    {
        // A null timestamp counts as expired, so a location without one never holds the output
        // back.
        boolean expired = true;
        if (timestamp != null)
        {
            Date expirationDate = DateUtils.addMillis(timestamp, updateIntervalMs.getValue());
            // The boundary is still fresh: with timestamp T and an interval of 60000, now =
            // T+60000 is not expired and T+60001 is.
            if (dateProvider.now().compareTo(expirationDate) <= 0)
            {
                expired = false;
            }
        }
        return expired;
    }
}
