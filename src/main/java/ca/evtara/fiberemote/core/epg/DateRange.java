/*
 * Holds a time window as a start date plus a whole-minute duration, with the end date kept for
 * display. Equality and hashing use only the start and the minute count.
 */
package ca.evtara.fiberemote.core.epg;

import ca.evtara.fiberemote.core.DateUtils;

import com.dralanor.scratch.core.Validate;

import java.util.Date;

public class DateRange {

    private final Date from;
    private final long durationInMinutes;

    private final Date to;

    /**
     * The default range has zero length at the moment of construction, with from and to referring
     * to the same Date.
     */
    public DateRange() {
        to = new Date();
        from = to;
        durationInMinutes = 0;
    }

    public DateRange(Date from, Date to) {
        Validate.notNull(from);
        Validate.notNull(to);

        this.from = from;
        this.to = to;
        // The duration is computed once by DateUtils.minutesBetweenDates; later changes to the
        // Date objects do not update it.
        this.durationInMinutes = DateUtils.minutesBetweenDates(from, to);
    }

    public Date getFrom() {
        return from;
    }

    public long getDurationInMinutes() {
        return durationInMinutes;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DateRange dateRange = (DateRange)o;

        // The end date is not compared here, so two ranges with the same start and the same minute
        // count are equal even if their to values differ within that minute.
        if (durationInMinutes != dateRange.durationInMinutes) return false;
        return from.equals(dateRange.from);

    }

    @Override
    public int hashCode() {
        int result = from.hashCode();
        // This folds the long into an int; for 90 minutes the value is 90, giving 31 *
        // from.hashCode() + 90.
        result = 31 * result + (int)(durationInMinutes ^ (durationInMinutes >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "DateRange{" +
                "from=" + from +
                ", to=" + to +
                ", durationInMinutes=" + durationInMinutes +
                '}';
    }
}
