/*
 * Holds an instant as epoch milliseconds. Each add method returns a new SCRATCHMomentJava shifted
 * by a fixed number of milliseconds per unit, and this moment is left as it was.
 */
package com.dralanor.scratch.java.date.impl;

import com.dralanor.scratch.core.date.SCRATCHMoment;

import java.util.Date;

public class SCRATCHMomentJava extends SCRATCHMoment {
    public SCRATCHMomentJava(long timeInMillis) {
        super(timeInMillis);
    }

    public Date toDate() {
        return new Date(getTimeMillis());
    }

    /**
     * A day is always counted as 86,400,000 ms, so adding across a daylight-saving change moves
     * the local clock time by an hour. Because days is a long, the product is computed in long
     * arithmetic.
     */
    @Override
    public SCRATCHMoment addDays(long days) {
        return new SCRATCHMomentJava(getTimeMillis() + days * 24 * 60 * 60 * 1000);
    }

    @Override
    public SCRATCHMoment addHours(long hours) {
        return new SCRATCHMomentJava(getTimeMillis() + hours * 60 * 60 * 1000);
    }

    @Override
    public SCRATCHMoment addMinutes(long minutes) {
        return new SCRATCHMomentJava(getTimeMillis() + minutes * 60 * 1000);
    }

    @Override
    public SCRATCHMoment addSeconds(long seconds) {
        return new SCRATCHMomentJava(getTimeMillis() + seconds * 1000);
    }

    public static class Factory implements SCRATCHMoment.Factory {

        @Override
        public SCRATCHMoment createInstance(long timeInMillis) {
            return new SCRATCHMomentJava(timeInMillis);
        }
    }
}
