/*
 * Declares a date formatting service. The two enums pick a date or time layout, the format methods
 * turn a Date into text (ISO 8601, weekday name, date or time), and the parse methods read ISO
 * 8601 and RFC 1123 strings back into Dates.
 */
package ca.evtara.fiberemote.core.formatting;

import java.util.Date;

/**
 * Represents a service allowing to format a date
 */
public interface DateFormatter
{
    enum DateFormat
    {
        LONG_MONTH_LONG_DAY,
        LONG_MONTH_SHORT_DAY,
        SHORT_MONTH_LONG_DAY,
        SHORT_MONTH_SHORT_DAY,
        LONG_MONTH,
        SHORT_MONTH,
    }

    enum TimeFormat
    {
        HOUR_MINUTES,
        HOUR_MINUTES_SECONDS_PROGRESS,
    }

    String formatIso8601Date(Date date);

    String dayOfWeek(Date date);

    String formatDate(Date date, DateFormat dateFormat);

    String formatTime(Date date, TimeFormat timeFormat);

    Date parseIso8601Date(String s);

    Date parseRFC1123Date(String s);
}
