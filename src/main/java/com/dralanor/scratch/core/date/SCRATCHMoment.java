package com.dralanor.scratch.core.date;

import java.io.Serializable;

/**
 * Equality and hash use only the millisecond value, so moments of different subclasses are equal
 * when their times match.
 */
public abstract class SCRATCHMoment implements Serializable {
    public interface Factory {
        SCRATCHMoment createInstance(long timeInMillis);
    }

    public static Factory momentFactory = null;
    private long timeInMillis;

    public SCRATCHMoment(long timeInMillis) {
        this.timeInMillis = timeInMillis;
    }

    /**
     * Throws IllegalArgumentException until momentFactory is set.
     */
    public static SCRATCHMoment createInstance(long timeInMillis) {
        if (momentFactory == null) {
            throw new IllegalArgumentException("Please set a moment factory before using scratch calendar");
        }
        return momentFactory.createInstance(timeInMillis);
    }

    public abstract SCRATCHMoment addSeconds(long delay);

    public abstract SCRATCHMoment addMinutes(long delay);

    public abstract SCRATCHMoment addHours(long delay);

    public abstract SCRATCHMoment addDays(long delay);

    public long getTimeMillis() {
        return timeInMillis;
    }

    /**
     * @param other the moment to compare with
     * @return this moment minus the other one, in milliseconds
     */
    public long differenceInMs(SCRATCHMoment other) {
        return getTimeMillis() - other.getTimeMillis();
    }

    /**
     * @param other the moment to compare with
     * @return this moment minus the other one, in seconds
     */
    public long differenceInSeconds(SCRATCHMoment other) {
        // Integer division truncates toward zero: 1999 ms gives 1 and -1999 ms gives -1.
        return differenceInMs(other) / 1000;
    }

    /**
     * @param other the moment to compare with
     * @return this moment minus the other one, in minutes
     */
    public long differenceInMinutes(SCRATCHMoment other) {
        return differenceInMs(other) / 60000;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SCRATCHMoment)) return false;

        SCRATCHMoment that = (SCRATCHMoment) o;

        return timeInMillis == that.timeInMillis;
    }

    @Override
    public int hashCode() {
        // Folds the high and low 32 bits together, the same mix as Long.hashCode.
        return (int) (timeInMillis ^ (timeInMillis >>> 32));
    }
}
