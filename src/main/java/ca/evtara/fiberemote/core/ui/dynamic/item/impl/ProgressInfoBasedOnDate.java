/*
 * Reports where the current moment lies between a fixed start and end date, as a fraction and as
 * milliseconds remaining. Both dates are reduced to epoch milliseconds at construction, and every
 * query reads the clock again from the injected date provider. Results therefore change over time,
 * while equality depends only on the two bounds.
 */
package ca.evtara.fiberemote.core.ui.dynamic.item.impl;

import ca.evtara.fiberemote.core.ui.dynamic.item.ProgressInfo;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.date.SCRATCHDateProvider;

import java.util.Date;

public class ProgressInfoBasedOnDate implements ProgressInfo
{
    private final SCRATCHDateProvider dateProvider;
    private final long startTime;
    private final long endTime;

    public ProgressInfoBasedOnDate(SCRATCHDateProvider dateProvider, Date startDate, Date endDate)
    {
        Validate.notNull(dateProvider);
        Validate.notNull(startDate);
        Validate.notNull(endDate);
        this.dateProvider = dateProvider;
        startTime = startDate.getTime();
        endTime = endDate.getTime();
    }

    @Override
    public double percentage()
    {
        // Clamps to 0 at or before the start and to 1 at or after the end, so the division runs
        // only when start < now < end and the duration is positive. Example: start 1000, end 5000,
        // now 2000 gives 3000 remaining, 1000 progress and a fraction of 0.25.
        double fraction;
        final long now = dateProvider.now().getTime();
        if (now <= startTime)
        {
            fraction = 0;
        }
        else if (now >= endTime)
        {
            fraction = 1;
        }
        else
        {
            final long duration = duration();
            final long progress = duration - timeUntilCompletionInMilliseconds(now);
            fraction = (double) progress / (double) duration;
        }
        return fraction;
    }

    @Override
    public long timeUntilCompletionInMilliseconds()
    {
        return timeUntilCompletionInMilliseconds(dateProvider.now().getTime());
    }

    public long duration()
    {
        return endTime - startTime;
    }

    /**
     * Returns 0 outside the window on both sides, so before the start this reports 0 remaining,
     * not the full duration.
     */
    private long timeUntilCompletionInMilliseconds(long now)
    {
        if (now >= startTime && now < endTime)
        {
            return endTime - now;
        }
        return 0;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }

        // dateProvider is left out of equals and hashCode, so two instances with the same bounds
        // are equal whichever clock they read.
        final ProgressInfoBasedOnDate that = (ProgressInfoBasedOnDate) o;
        if (startTime != that.startTime)
        {
            return false;
        }
        if (endTime != that.endTime)
        {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode()
    {
        int result = (int) (startTime ^ (startTime >>> 32));
        result = 31 * result + (int) (endTime ^ (endTime >>> 32));
        return result;
    }

    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder();
        sb.append("ProgressInfoBasedOnDate");
        sb.append("{startTime=").append(startTime);
        sb.append(", endTime=").append(endTime);
        sb.append('}');
        return sb.toString();
    }
}
