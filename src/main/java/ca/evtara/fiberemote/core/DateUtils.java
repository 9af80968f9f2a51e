/*
 * Date helpers that convert java.util.Date to SCRATCHMoment, do the arithmetic or calendar
 * rewinding there, and wrap the resulting milliseconds in a new Date. A fresh calendar instance is
 * created on each call that needs one, so nothing is shared between calls. Only dateAtStartOfDay
 * accepts a null date; the comparison helpers treat null by their own stated rules, and every
 * other helper dereferences its arguments directly.
 */
package ca.evtara.fiberemote.core;

import com.dralanor.scratch.core.date.SCRATCHCalendar;
import com.dralanor.scratch.core.date.SCRATCHMoment;

import java.util.Date;

public class DateUtils
{

    public static SCRATCHMoment createMomentFromDate(Date date)
    {
        return SCRATCHMoment.createInstance(date.getTime());
    }

    /**
     * Each add* method returns a new Date and leaves the input untouched; a null date throws on
     * getTime().
     */
    public static Date addDays(Date date, long incrementInDays)
    {
        SCRATCHMoment moment = SCRATCHMoment.createInstance(date.getTime());
        SCRATCHMoment newMoment = moment.addDays(incrementInDays);
        return new Date(newMoment.getTimeMillis());
    }

    public static Date addHours(Date date, long incrementInHour)
    {
        SCRATCHMoment moment = SCRATCHMoment.createInstance(date.getTime());
        SCRATCHMoment newMoment = moment.addHours(incrementInHour);
        return new Date(newMoment.getTimeMillis());
    }

    public static Date addMinutes(Date date, long incrementInMinutes)
    {
        SCRATCHMoment moment = SCRATCHMoment.createInstance(date.getTime());
        SCRATCHMoment newMoment = moment.addMinutes(incrementInMinutes);
        return new Date(newMoment.getTimeMillis());
    }

    public static Date addSeconds(Date date, long incrementInSeconds)
    {
        SCRATCHMoment moment = SCRATCHMoment.createInstance(date.getTime());
        SCRATCHMoment newMoment = moment.addSeconds(incrementInSeconds);
        return new Date(newMoment.getTimeMillis());
    }

    /**
     * Unlike the other add* methods, the moment plays no part in the arithmetic here: the
     * increment is added straight to the millisecond value.
     */
    public static Date addMillis(Date date, long incrementInMillis)
    {
        SCRATCHMoment moment = SCRATCHMoment.createInstance(date.getTime());
        return new Date(moment.getTimeMillis() + incrementInMillis);
    }

    /**
     * The result is end measured against start, so swapping the arguments changes the result; the
     * seconds variant below follows the same order.
     */
    public static long minutesBetweenDates(Date startDate, Date endDate)
    {
        SCRATCHMoment startMoment = SCRATCHMoment.createInstance(startDate.getTime());
        SCRATCHMoment endMoment = SCRATCHMoment.createInstance(endDate.getTime());
        return endMoment.differenceInMinutes(startMoment);
    }

    public static long secondsBetweenDates(Date startDate, Date endDate)
    {
        SCRATCHMoment startMoment = SCRATCHMoment.createInstance(startDate.getTime());
        SCRATCHMoment endMoment = SCRATCHMoment.createInstance(endDate.getTime());
        return endMoment.differenceInSeconds(startMoment);
    }

    /**
     * Null-safe wrapper around midnight(), which would throw on null.
     */
    public static Date dateAtStartOfDay(Date date)
    {
        if (date == null)
        {
            return null;
        }
        return midnight(date);
    }

    public static long msUntilNextMinute()
    {
        return msUntilNextMinute(System.currentTimeMillis());
    }

    /**
     * Example: 125000 ms gives 125000 % 60000 = 5000, so 55000 is returned; an exact minute such
     * as 120000 returns a full 60000, not 0.
     */
    public static long msUntilNextMinute(long milliseconds)
    {
        return 60000 - (milliseconds % 60000);
    }

    /**
     * Rewinds through the calendar to a 30-minute block boundary, so a time inside a slot maps to
     * that slot's start.
     */
    public static Date roundToStartOfTimeSlot(Date date)
    {
        SCRATCHCalendar scratchCalendar = SCRATCHCalendar.createInstance();
        SCRATCHMoment moment = SCRATCHMoment.createInstance(date.getTime());
        SCRATCHMoment startOfTimeSlot = scratchCalendar.rewindToNearestMinutesBlock(30, moment);
        return new Date(startOfTimeSlot.getTimeMillis());
    }

    /**
     * A null bound counts as open-ended. The comparisons are strict, so ranges that only touch do
     * not overlap: with end1 equal to start2, end1.after(start2) is false and the result is false.
     */
    public static boolean dateRangesAreOverlapping(Date start1, Date end1, Date start2, Date end2)
    {
        return (end1 == null || start2 == null || end1.after(start2)) && (start1 == null || end2 == null
                                         || start1.before(end2));
    }

    /**
     * Null sorts before non-null: one null and two set makes the XOR true and returns -1; both
     * null returns 0; otherwise the normal Date order applies.
     */
    public static int nullSafeDateCompare(Date one, Date two)
    {
        return ((one == null ^ two == null) ? ((one == null) ? -1 : 1) : (one == null) ? 0 : one.compareTo(two));
    }

    /**
     * Example: now is Monday 22:00; adding two days gives Wednesday 22:00, rewinding gives
     * Wednesday 00:00, and the result is 26 hours, or 1560 minutes.
     */
    public static long minutesUntilTomorrowNight(Date now)
    {
        Date tomorrowNight = addDays(now, 2);
        return minutesBetweenDates(now, dateAtStartOfDay(tomorrowNight));
    }

    public static int getWeeksBetween(Date start, Date end)
    {
        SCRATCHMoment startMoment = SCRATCHMoment.createInstance(start.getTime());
        SCRATCHMoment endMoment = SCRATCHMoment.createInstance(end.getTime());
        SCRATCHCalendar calendar = SCRATCHCalendar.createInstance();
        return calendar.weeksBetweenMoments(startMoment, endMoment);
    }

    /**
     * Both ends are inclusive through the equals checks; a null startDate, endDate or unmatched
     * date throws.
     */
    public static boolean isDateBetweenInclusive(Date date, Date startDate, Date endDate)
    {
        return startDate.equals(date) || endDate.equals(date) || (date.after(startDate) && date.before(endDate));
    }

    /**
     * Builds the half-open window from local midnight plus relativeBeginDays up to midnight plus
     * relativeEndDays + 1; for isToday that is today 00:00 up to, but not including, tomorrow
     * 00:00.
     */
    public static boolean isDateInDayRange(Date now, Date startDate, int relativeBeginDays, int relativeEndDays)
    {
        SCRATCHCalendar calendar = SCRATCHCalendar.createInstance();
        SCRATCHMoment nowMoment = SCRATCHMoment.createInstance(now.getTime());
        SCRATCHMoment nowMomentAtMidnight = calendar.rewindToNearest(SCRATCHCalendar.Unit.DAY, nowMoment);
        SCRATCHMoment beginningDay = nowMomentAtMidnight.addDays(relativeBeginDays);
        SCRATCHMoment endDay = nowMomentAtMidnight.addDays(relativeEndDays + 1);
        return startDate.getTime() >= beginningDay.getTimeMillis() && startDate.getTime() < endDay.getTimeMillis();
    }

    @SuppressWarnings("unused")
    public static boolean isYesterday(Date now, Date startDate)
    {
        return isDateInDayRange(now, startDate, -1, -1);
    }

    public static boolean isTomorrow(Date now, Date startDate)
    {
        return isDateInDayRange(now, startDate, 1, 1);
    }

    public static boolean isToday(Date now, Date startDate)
    {
        return isDateInDayRange(now, startDate, 0, 0);
    }

    public static boolean isThisWeek(Date now, Date date)
    {
        SCRATCHCalendar calendar = SCRATCHCalendar.createInstance();
        SCRATCHMoment nowMoment = SCRATCHMoment.createInstance(now.getTime());
        SCRATCHMoment moment = SCRATCHMoment.createInstance(date.getTime());
        return calendar.isSameWeek(nowMoment, moment);
    }

    /**
     * Strictly later only: when now equals startDate, the result is false.
     */
    public static boolean isInThePast(Date now, Date startDate)
    {
        return now.compareTo(startDate) > 0;
    }

    public static Date midnight(Date date)
    {
        SCRATCHCalendar calendar = SCRATCHCalendar.createInstance();
        SCRATCHMoment moment = SCRATCHMoment.createInstance(date.getTime());
        SCRATCHMoment rewindToMidnight = calendar.rewindToNearest(SCRATCHCalendar.Unit.DAY, moment);
        return new Date(rewindToMidnight.getTimeMillis());
    }

    /**
     * Returns date1 minus date2, so the result is positive when date1 is the later of the two.
     */
    public static long msBetweenDates(Date date1, Date date2)
    {
    	return date1.getTime() - date2.getTime();
    }

    /**
     * Example: a time at 30.000 seconds past a minute gives modulo 30000, so 30000 ms is added to
     * land on the next minute; a date already on a minute is returned as the same object.
     */
    public static Date roundUpToTheNextMinute(Date date)
    {
        long modulo = date.getTime() % 60000;
        if (modulo > 0)
        {
            long newStartTime = date.getTime() - modulo + 60000;
            date = new Date(newStartTime);
        }
        return date;
    }

}
