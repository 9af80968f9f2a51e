/*
 * Static helpers that turn dates and time spans into user-facing localized strings. Relative dates
 * try today, yesterday or tomorrow first, then a weekday name from the supplied DateFormatter,
 * then a full formatted date. Elapsed time reports only the largest nonzero unit among days, hours
 * and minutes. The remaining-time and plain-duration entry points both convert to whole seconds
 * and pass three singular/plural string pairs to one private routine. That routine holds all
 * splitting and rounding, so both wordings always round the same way. No state is kept between
 * calls.
 */
package ca.evtara.fiberemote.core.formatting;

import static ca.evtara.fiberemote.core.CoreLocalizedStrings.*;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.DateUtils;
import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.formatting.DateFormatter.DateFormat;
import ca.evtara.fiberemote.core.formatting.DateFormatter.TimeFormat;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class DateFormatterUtils
{
    /**
     * @return the format for a date displayed next to the item it applies to.
     */
    public static String formatRelativeDate(DateFormatter dateFormatter, Date now, Date programStartDate, DateFormat dateFormat)
    {
        // Null here means the start date is not today, yesterday or tomorrow relative to now, and
        // it triggers the next fallback.
        String result = getDayAcronym(now, programStartDate);
        // Only reached when no acronym matched; DateUtils decides with the bounds 0 and 7 whether
        // the weekday name is close enough to be used.
        if (result == null && DateUtils.isDateInDayRange(now, programStartDate, 0, 7))
        {
            result = dateFormatter.dayOfWeek(programStartDate);
        }
        if (result == null)
        {
            result = dateFormatter.formatDate(programStartDate, dateFormat);
        }

        // Whichever of the three fallbacks produced the text, its first letter is capitalized
        // here.
        return StringUtils.capitalizeFirstLetter(result);
    }

    /**
     * @return the format for a date and time displayed next to the item it applies to.
     */
    public static String formatRelativeDateAndTime(DateFormatter dateFormatter, Date now, Date programStartDate, DateFormat dateFormat)
    {
        String dateFormatted = formatRelativeDate(dateFormatter, now, programStartDate, dateFormat);

        String timeFormatted = dateFormatter.formatTime(programStartDate, TimeFormat.HOUR_MINUTES);

        // The localized pattern receives the relative date first and the hour-minutes time second.
        return CoreLocalizedStrings.DATE_FORMAT_DAYTIME.getFormatted(dateFormatted, timeFormatted);
    }

    public static String getRelativeDateFormatString(DateFormat dateFormat)
    {
        String relativeDateFormatString = null;
        // Every current DateFormat constant has a case; a null dateFormat makes this switch throw
        // NullPointerException.
        switch (dateFormat)
        {
        case LONG_MONTH_LONG_DAY:
            relativeDateFormatString = CoreLocalizedStrings.DATE_FORMAT_DAY_LONG_MONTH_LONG_DAY.get();
            break;
        case LONG_MONTH_SHORT_DAY:
            relativeDateFormatString = CoreLocalizedStrings.DATE_FORMAT_DAY_LONG_MONTH_SHORT_DAY.get();
            break;
        case SHORT_MONTH_LONG_DAY:
            relativeDateFormatString = CoreLocalizedStrings.DATE_FORMAT_DAY_SHORT_MONTH_LONG_DAY.get();
            break;
        case SHORT_MONTH_SHORT_DAY:
            relativeDateFormatString = CoreLocalizedStrings.DATE_FORMAT_DAY_SHORT_MONTH_SHORT_DAY.get();
            break;
        case LONG_MONTH:
            relativeDateFormatString = CoreLocalizedStrings.DATE_FORMAT_DAY_LONG_MONTH.get();
            break;
        case SHORT_MONTH:
            relativeDateFormatString = CoreLocalizedStrings.DATE_FORMAT_DAY_SHORT_MONTH.get();
            break;
        }
        return relativeDateFormatString;
    }

    private static String getDayAcronym(Date now, Date programStartDate)
    {
        String result = null;
        // Checked in order today, yesterday, tomorrow; the first match wins, and null is returned
        // when none applies.
        if (DateUtils.isToday(now, programStartDate))
        {
            result = CoreLocalizedStrings.DATE_FORMAT_UNIT_TODAY.get();
        }
        else if (DateUtils.isYesterday(now, programStartDate))
        {
            result = CoreLocalizedStrings.DATE_FORMAT_UNIT_YESTERDAY.get();
        }
        else if (DateUtils.isTomorrow(now, programStartDate))
        {
            result = CoreLocalizedStrings.DATE_FORMAT_UNIT_TOMORROW.get();
        }
        return result;
    }

    /**
     * @param now
     *            current date
     * @param timeLine
     *            date from which the elapsed time is measured
     * @return Formated string representing the time elapsed since timeLine
     */
    public static String timeElapsed(Date now, Date timeLine)
    {
        // Positive when timeLine is in the past. The toDays, toHours and toMinutes conversions
        // truncate toward zero, so a future timeLine never yields a positive unit and ends in the
        // just-now text.
        long diff = now.getTime() - timeLine.getTime();
        long daysInMilli = TimeUnit.MILLISECONDS.toDays(diff);

        if (daysInMilli > 0)
        {
            // This local variable is named like the class and shadows it inside this block, so the
            // getFormatted call below goes through the chosen entry.
            CoreLocalizedStrings CoreLocalizedStrings = (daysInMilli == 1)
                    ? DATE_FORMAT_DAY_AGO_SINGULAR
                    : DATE_FORMAT_DAY_AGO_PLURAL;
            return CoreLocalizedStrings.getFormatted(daysInMilli);
        }
        else
        {
            // Reached only for under a day. Example: 90 minutes gives 0 days and then 1 hour, so
            // the singular hour string is formatted with 1; the leftover 30 minutes are dropped.
            long hoursInMilli = TimeUnit.MILLISECONDS.toHours(diff);
            if (hoursInMilli > 0)
            {
                CoreLocalizedStrings CoreLocalizedStrings = (hoursInMilli == 1)
                        ? DATE_FORMAT_HOUR_AGO_SINGULAR
                        : DATE_FORMAT_HOUR_AGO_PLURAL;
                return CoreLocalizedStrings.getFormatted(hoursInMilli);
            }
            else
            {
                long minutesInMilli = TimeUnit.MILLISECONDS.toMinutes(diff);
                if (minutesInMilli > 0)
                {
                    CoreLocalizedStrings CoreLocalizedStrings = (minutesInMilli == 1)
                            ? DATE_FORMAT_MINUTE_AGO_SINGULAR
                            : DATE_FORMAT_MINUTE_AGO_PLURAL;
                    return CoreLocalizedStrings.getFormatted(minutesInMilli);
                }
                else
                {
                    return CoreLocalizedStrings.DATE_FORMAT_JUST_NOW.get();
                }
            }
        }
    }

    /**
     * @param startDate
     *            start of the countdown
     * @param endDate
     *            end of the countdown
     */
    public static String remainingDuration(Date startDate, Date endDate)
    {
        // Integer division truncates to whole seconds, so 1999 ms counts as 1 second.
        long diff = (endDate.getTime() - startDate.getTime()) / 1000;

        return remainingDuration(diff);
    }

    /**
     * Formats a remaining time; returns an empty string when the time is zero or negative.
     * 
     * @param time
     *            in seconds
     */
    public static String remainingDuration(long time)
    {
        // The pairs cover the day range, the hour range and the minute range, each as singular
        // then plural entry.
        return duration(time, new PluralDateFormatter(APP_DISPLAY_REMAINING_TIME__ONE_DAY_REMAINING,
                APP_DISPLAY_REMAINING_TIME__MORE_THAN_1DAY_REMAINING), new PluralDateFormatter(
                APP_DISPLAY_REMAINING_TIME__1HOUR_REMAINING, APP_DISPLAY_REMAINING_TIME__MORE_THAN_1HOUR_REMAINING),
                new PluralDateFormatter(APP_DISPLAY_REMAINING_TIME__LESS_THAN_A_MINUTE_REMAINING,
                        APP_DISPLAY_REMAINING_TIME__2MINUTES_TO_1HOUR_REMAINING));
    }

    /**
     * Formats the duration between two dates; returns an empty string when it is zero or negative.
     */
    public static String duration(Date startTime, Date endTime)
    {
        long diff = (endTime.getTime() - startTime.getTime()) / 1000;

        return duration(diff);
    }

    public static String duration(long time)
    {
        return duration(time, new PluralDateFormatter(APP_DISPLAY_DURATION_TIME__ONE_DAY,
                APP_DISPLAY_DURATION_TIME__MORE_THAN_1DAY), new PluralDateFormatter(
                APP_DISPLAY_DURATION_TIME__1HOUR, APP_DISPLAY_DURATION_TIME__MORE_THAN_1HOUR),
                new PluralDateFormatter(APP_DISPLAY_DURATION_TIME__LESS_THAN_A_MINUTE,
                        APP_DISPLAY_DURATION_TIME__2MINUTES_TO_1HOUR));
    }

    /**
     * The three formatters are applied in the order over a day, over an hour, and up to an hour;
     * each receives the value it displays to pick singular or plural.
     */
    private static String duration(long time, PluralDateFormatter MORE_THAN_1DAY,
            PluralDateFormatter MORE_THAN_1HOUR, PluralDateFormatter ONE_SECOND_TO_1HOUR)
    {
        long diffInSeconds = time;
        long seconds;
        long minutes;
        long hours;
        long days;

        // Splits the total into hours, minutes and seconds. Example: 3725 s gives 1 hour, 2
        // minutes, 5 seconds.
        hours = TimeUnit.SECONDS.toHours(diffInSeconds);
        diffInSeconds -= TimeUnit.HOURS.toSeconds(hours);

        minutes = TimeUnit.SECONDS.toMinutes(diffInSeconds);
        diffInSeconds -= TimeUnit.MINUTES.toSeconds(minutes);

        seconds = diffInSeconds;

        final String result;
        // Strictly greater, so exactly 86400 s falls to the hour branch and shows 24 hours 0
        // minutes.
        if (time > TimeUnit.HOURS.toSeconds(24)) // More than 1 day
        {
            // Days come from the truncated hour count, and any remainder is dropped: 90000 s is 25
            // hours, giving 1 day in singular.
            days = TimeUnit.HOURS.toDays(hours);
            result = MORE_THAN_1DAY.getSingularOrPluralCoreLocalizedString(days).getFormatted(days);
        }
        else if (time > TimeUnit.HOURS.toSeconds(1)) // More than 1 hour
        {
            // Any leftover second rounds the minutes up. 3725 s shows 1 hour 3 minutes, and 7199 s
            // gives 60 minutes, which the carry below turns into 2 hours 0 minutes.
            if (seconds > 0)
                minutes++; // Round the minutes to higher if there are some seconds left
            if (minutes > 59)
            {
                minutes -= 60;
                hours++;
            }
            // Singular or plural depends on the hour count alone, while the pattern gets both
            // hours and minutes.
            result = MORE_THAN_1HOUR.getSingularOrPluralCoreLocalizedString(hours).getFormatted(hours, minutes);
        }
        else if (time > 0) // From 1 second to 1 hour
        {
            // Exactly 3600 s lands here with hours 1, folded into 60 minutes. Example: 61 s
            // becomes 1 minute plus 1 for the leftover second, giving 2.
            minutes += TimeUnit.HOURS.toMinutes(hours);
            if (seconds > 0)
                minutes++; // Round the minutes to higher if there are some seconds left
            result = ONE_SECOND_TO_1HOUR.getSingularOrPluralCoreLocalizedString(minutes).getFormatted(minutes);
        }
        else
        // Less than 1 seconds or negative number
        {
            // Zero or negative time yields an empty string, not a zero-valued text.
            result = "";
        }
        return result;
    }

    /**
     * Holds one singular and one plural localized entry and chooses between them from a displayed
     * number.
     */
    private static class PluralDateFormatter
    {
        private final CoreLocalizedStrings singularName;
        private final CoreLocalizedStrings pluralName;

        PluralDateFormatter(CoreLocalizedStrings singularName, CoreLocalizedStrings pluralName)
        {
            this.singularName = singularName;
            this.pluralName = pluralName;
        }

        CoreLocalizedStrings getSingularOrPluralCoreLocalizedString(long numberDisplayed)
        {
            // Only values above 1 are plural, so 0 and negative numbers select the singular entry.
            boolean isPlural = numberDisplayed > 1;
            return isPlural ? pluralName : singularName;
        }
    }
}
