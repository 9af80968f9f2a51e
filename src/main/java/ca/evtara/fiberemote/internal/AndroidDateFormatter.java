/*
 * Implements the core date formatter on Android through one shared instance. ISO 8601 and RFC 1123
 * conversion is delegated to Iso8601 and Rfc1123. Display formatting builds a new SimpleDateFormat
 * on every call, using the locale and 12/24-hour preference that dateSettingsProvider reports at
 * that moment. Because that field is public and not final, replacing the provider changes the
 * locale and clock style of all later calls.
 */
package ca.evtara.fiberemote.internal;

import ca.evtara.fiberemote.core.formatting.DateFormatter;
import ca.evtara.fiberemote.core.formatting.DateFormatterUtils;
import ca.evtara.fiberemote.internal.settings.AndroidDateSettingsProvider;
import ca.evtara.fiberemote.internal.settings.DateSettingsProvider;
import ca.evtara.fiberemote.util.Iso8601;
import ca.evtara.fiberemote.util.Rfc1123;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AndroidDateFormatter implements DateFormatter
{
    public DateSettingsProvider dateSettingsProvider = new AndroidDateSettingsProvider();

    /**
     * Created when the class loads; getInstance always returns this same object.
     */
    private static AndroidDateFormatter instance = new AndroidDateFormatter();

    public static AndroidDateFormatter getInstance()
    {
        return instance;
    }

    private Locale getLocale()
    {
        return dateSettingsProvider.getLocale();
    }

    public boolean is24hDateFormat()
    {
        return dateSettingsProvider.is24hDateFormat();
    }

    @Override
    public String formatIso8601Date(Date date)
    {
        return Iso8601.toString(date);
    }

    @Override
    public Date parseIso8601Date(String dateString)
    {
        // The parsed Calendar is reduced to a Date, which keeps the instant.
        return Iso8601.toCalendar(dateString).getTime();
    }

    @Override
    public Date parseRFC1123Date(String dateString)
    {
        return Rfc1123.toDate(dateString);
    }

    @Override
    public String formatDate(Date date, DateFormat dateFormat)
    {
        // DateFormatterUtils maps the requested DateFormat to a pattern, which is applied in the
        // current locale.
        return new SimpleDateFormat(DateFormatterUtils.getRelativeDateFormatString(dateFormat), getLocale()).format(date);
    }

    @Override
    public String dayOfWeek(Date date)
    {
        // "EEEE" gives the full weekday name in the current locale, e.g. "Monday" in English.
        return new SimpleDateFormat("EEEE", getLocale()).format(date);
    }

    @Override
    public String formatTime(Date date, TimeFormat timeFormat)
    {
        switch (timeFormat)
        {
            case HOUR_MINUTES:
            {
                // Example: 14:05 becomes "14:05" with the 24-hour setting and "2:05 PM" in an
                // English locale without it.
                String pattern = is24hDateFormat() ? "H:mm" : "h:mm a";
                return new SimpleDateFormat(pattern, getLocale()).format(date);
            }
            case HOUR_MINUTES_SECONDS_PROGRESS:
            {
                String pattern = is24hDateFormat() ? "H:mm:ss" : "h:mm:ss a";
                return new SimpleDateFormat(pattern, getLocale()).format(date);
            }
            default:
            {
                // Any TimeFormat constant other than the two above throws.
                throw new RuntimeException("Unknown date format: " + timeFormat);
            }
        }
    }
}
