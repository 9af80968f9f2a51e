package com.dralanor.scratch.core.json.minimal;

import com.dralanor.scratch.core.json.SCRATCHJsonParserException;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * ISO 8601 dates as JSON carries them. Dates are written in UTC with milliseconds, as
 * "2016-03-25T14:05:09.007Z". Reading accepts a date alone, minutes, seconds, any fraction of a
 * second, and "Z", "+hh:mm", "+hhmm" or "+hh"; a time without a zone is read as UTC.
 */
class SCRATCHIso8601 {

    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");
    private static final Pattern ISO_8601_PATTERN = Pattern.compile(
            "(\\d{4})-(\\d{2})-(\\d{2})" +
            "(?:[Tt ](\\d{2}):(\\d{2})(?::(\\d{2})(?:[.,](\\d+))?)?)?" +
            "(?:([Zz])|([+-])(\\d{2})(?::?(\\d{2}))?)?");

    private SCRATCHIso8601() {
    }

    /**
     * Throws SCRATCHJsonParserException for text that is not an ISO 8601 date.
     */
    static Calendar toCalendar(String iso8601String) {
        Matcher matcher = ISO_8601_PATTERN.matcher(iso8601String);
        if (!matcher.matches()) {
            throw new SCRATCHJsonParserException(new ParseException("Not an ISO 8601 date: " + iso8601String, 0));
        }

        TimeZone timeZone = UTC;
        if (matcher.group(9) != null) {
            int offsetMinutes = Integer.parseInt(matcher.group(10)) * 60 + (matcher.group(11) != null ? Integer.parseInt(matcher.group(11)) : 0);
            String sign = matcher.group(9);
            timeZone = TimeZone.getTimeZone(String.format(Locale.US, "GMT%s%02d:%02d", sign, offsetMinutes / 60, offsetMinutes % 60));
        }

        Calendar calendar = new GregorianCalendar(timeZone);
        calendar.setLenient(false);
        calendar.clear();
        calendar.set(Integer.parseInt(matcher.group(1)),
                Integer.parseInt(matcher.group(2)) - 1,
                Integer.parseInt(matcher.group(3)),
                intOrZero(matcher.group(4)),
                intOrZero(matcher.group(5)),
                intOrZero(matcher.group(6)));
        calendar.set(Calendar.MILLISECOND, millisecondsOfFraction(matcher.group(7)));

        try {
            // Fields out of range, such as month 13, fail here because the calendar is strict.
            calendar.getTimeInMillis();
        } catch (IllegalArgumentException e) {
            throw new SCRATCHJsonParserException(e);
        }
        return calendar;
    }

    private static int intOrZero(String digits) {
        return digits == null ? 0 : Integer.parseInt(digits);
    }

    /**
     * The first three digits of the fraction, padded: ".5" is 500 ms and ".1234" is 123 ms.
     */
    private static int millisecondsOfFraction(String fraction) {
        int milliseconds = 0;
        if (fraction != null) {
            String padded = (fraction + "00").substring(0, 3);
            milliseconds = Integer.parseInt(padded);
        }
        return milliseconds;
    }

    /**
     * A null date gives null.
     */
    static String toString(Date date) {
        String result = null;
        if (date != null) {
            Calendar calendar = new GregorianCalendar(UTC);
            calendar.setTime(date);
            result = String.format(Locale.US, "%04d-%02d-%02dT%02d:%02d:%02d.%03dZ",
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DAY_OF_MONTH),
                    calendar.get(Calendar.HOUR_OF_DAY),
                    calendar.get(Calendar.MINUTE),
                    calendar.get(Calendar.SECOND),
                    calendar.get(Calendar.MILLISECOND));
        }
        return result;
    }
}
