/*
 * Abstract calendar operations over SCRATCHMoment values, obtained through a static pluggable
 * factory. calendarFactory must be assigned before createInstance is called, or an
 * IllegalArgumentException is thrown. Every createInstance call returns whatever that factory
 * produces. The Unit constants select the field that get and rewindToNearest work on.
 */
package com.dralanor.scratch.core.date;

public abstract class SCRATCHCalendar {
    public enum Unit {
        YEAR,
        MONTH,
        DAY,
        HOUR,
        MINUTE,
        SECOND
    }

    public interface Factory {
        SCRATCHCalendar createInstance();
    }

    public static Factory calendarFactory = null;

    public static SCRATCHCalendar createInstance() {
        if (calendarFactory == null) {
            throw new IllegalArgumentException("Please set a calendar factory before using scratch calendar");
        }
        return calendarFactory.createInstance();
    }

    public abstract int get(Unit unit, SCRATCHMoment moment);

    public abstract boolean isSameWeek(SCRATCHMoment baseDate, SCRATCHMoment dateToCompare);

    public abstract int weeksBetweenMoments(SCRATCHMoment firstDate, SCRATCHMoment secondDate);

    public abstract SCRATCHMoment rewindToNearestMinutesBlock(int minutesBlock, SCRATCHMoment moment);

    public abstract SCRATCHMoment rewindToNearest(Unit unit, SCRATCHMoment moment);

}
