/*
 * Does calendar arithmetic on SCRATCHMoment values inside a java.util.Calendar that uses the
 * default time zone. Truncation methods clear every field finer than the chosen unit and wrap the
 * resulting epoch milliseconds in a new SCRATCHMomentJava. Week queries are passed to
 * SCRATCHDateUtils. Methods that go through getDateFromMoment need SCRATCHMomentJava instances,
 * while weeksBetweenMoments and get read getTimeMillis and take any moment.
 */
package com.dralanor.scratch.java.date.impl;

import com.dralanor.scratch.core.SCRATCHDateUtils;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.date.SCRATCHCalendar;
import com.dralanor.scratch.core.date.SCRATCHMoment;

import java.util.Calendar;
import java.util.Date;

public class SCRATCHCalendarJavaImpl extends SCRATCHCalendar {
    /**
     * Validate.isTrue checks the moment's type before the cast, so only SCRATCHMomentJava
     * instances are meant to reach toDate.
     */
    private Date getDateFromMoment(SCRATCHMoment scratchMoment) {
        Validate.isTrue(scratchMoment instanceof SCRATCHMomentJava);
        SCRATCHMomentJava momentJava = (SCRATCHMomentJava) scratchMoment;
        return momentJava.toDate();
    }

    @Override
    public boolean isSameWeek(SCRATCHMoment moment1, SCRATCHMoment moment2) {
        return SCRATCHDateUtils.isSameWeek(getDateFromMoment(moment1), getDateFromMoment(moment2));
    }

    @Override
    public SCRATCHMoment rewindToNearest(Unit unit, SCRATCHMoment moment) {
        // Each call builds a fresh Calendar in the default time zone, so the same instant can
        // truncate to different days in different zones.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(getDateFromMoment(moment));

        switch (unit) {
            // Truncates to midnight on January 1 of the moment's year, since MONTH 0 is January in
            // java.util.Calendar.
            case YEAR: {
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                calendar.set(Calendar.MONTH, 0);
                break;
            }
            case MONTH: {
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                break;
            }
            case DAY: {
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                break;
            }
            case HOUR: {
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                break;
            }
            case MINUTE: {
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                break;
            }
            case SECOND: {
                calendar.set(Calendar.MILLISECOND, 0);
                break;
            }
            default: {
                throw new RuntimeException("Unexpected calendar unit: " + unit);
            }
        }

        return new SCRATCHMomentJava(calendar.getTimeInMillis());
    }

    @Override
    public SCRATCHMoment rewindToNearestMinutesBlock(int blockSizeInMinutes, SCRATCHMoment moment) {
        // The block must divide 60 evenly (for example 1, 5, 15 or 30); a block of 0 throws
        // ArithmeticException inside the check.
        Validate.isTrue(isBlockValidForUnit(SCRATCHCalendar.Unit.MINUTE, blockSizeInMinutes));
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(getDateFromMoment(moment));
        // Rounds the minute down to a block boundary: with minute 47 and block 15, 47 % 15 = 2, so
        // the minute becomes 45, and seconds and milliseconds are then cleared.
        int minutes = calendar.get(Calendar.MINUTE);
        calendar.set(Calendar.MINUTE, minutes - (minutes % blockSizeInMinutes));
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return new SCRATCHMomentJava(calendar.getTimeInMillis());
    }

    @Override
    public int weeksBetweenMoments(SCRATCHMoment firstMoment, SCRATCHMoment secondMoment) {
        // Builds the Dates from raw milliseconds instead of calling getDateFromMoment, so any
        // SCRATCHMoment subclass is accepted here.
        return SCRATCHDateUtils.getWeeksBetween(new Date(firstMoment.getTimeMillis()), new Date(secondMoment.getTimeMillis()));
    }

    @Override
    public int get(Unit unit, SCRATCHMoment referenceMoment) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(referenceMoment.getTimeMillis());

        int value = 0;
        switch (unit) {
            case YEAR: {
                value = calendar.get(Calendar.YEAR);
                break;
            }
            case MONTH: {
                // Calendar.MONTH is zero-based, so adding 1 reports January as 1 and December as
                // 12.
                value = calendar.get(Calendar.MONTH) + 1;
                break;
            }
            case DAY: {
                value = calendar.get(Calendar.DAY_OF_MONTH);
                break;
            }
            case HOUR: {
                value = calendar.get(Calendar.HOUR_OF_DAY);
                break;
            }
            case MINUTE: {
                value = calendar.get(Calendar.MINUTE);
                break;
            }
            case SECOND: {
                value = calendar.get(Calendar.SECOND);
                break;
            }
            default: {
                throw new RuntimeException("Unexpected calendar unit: " + unit);
            }
        }

        return value;
    }

    /**
     * A block is valid only if it divides the unit's span evenly, 24 for HOUR and 60 for MINUTE or
     * SECOND: 20 minutes passes, 7 fails since 60 % 7 = 4, and any other unit gives false.
     */
    private boolean isBlockValidForUnit(SCRATCHCalendar.Unit unit, int blockSize) {
        boolean isValid = false;
        switch (unit) {
            case HOUR: {
                if (24 % blockSize == 0) {
                    isValid = true;
                }
                break;
            }
            case MINUTE:
            case SECOND: {
                if (60 % blockSize == 0) {
                    isValid = true;
                }
                break;
            }
        }

        return isValid;
    }

    /**
     * Returns a new calendar on each call.
     */
    public static class Factory implements SCRATCHCalendar.Factory {

        @Override
        public SCRATCHCalendar createInstance() {
            return new SCRATCHCalendarJavaImpl();
        }
    }
}
