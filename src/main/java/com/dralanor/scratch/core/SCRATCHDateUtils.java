/*
 * Date helpers built on the default Calendar: counting weeks between two dates after both are cut
 * to midnight, and testing whether two dates share a week-of-year number.
 */
package com.dralanor.scratch.core;

import java.util.Calendar;
import java.util.Date;

public class SCRATCHDateUtils
{

    public static int getWeeksBetween(Date beginDate, Date endDate)
    {
        int weeks;

        if (endDate.before(beginDate)) {
            // A reversed range counts forward from the earlier date and then negates the result.
            weeks = -getWeeksBetween(endDate, beginDate);
        } else {
            Date from = resetTime(beginDate);
            Date to = resetTime(endDate);

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(from);

            weeks = 0;
            // Steps a whole week at a time until it reaches or passes the end, so a partial week
            // rounds up: Monday to the next Tuesday gives 2, and the same day gives 0.
            while (calendar.getTime().before(to)) {
                calendar.add(Calendar.WEEK_OF_YEAR, 1);
                weeks++;
            }
        }

        return weeks;
    }

    private static Date resetTime(Date date)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        return cal.getTime();
    }

    public static boolean isSameWeek(Date a, Date b) {
        Calendar calendar = Calendar.getInstance();

        calendar.setTime(a);
        int week1 = calendar.get(Calendar.WEEK_OF_YEAR);

        calendar.setTime(b);
        int week2 = calendar.get(Calendar.WEEK_OF_YEAR);

        return week2 == week1;
    }

}
