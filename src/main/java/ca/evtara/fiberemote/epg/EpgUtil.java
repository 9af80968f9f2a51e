/*
 * Static helpers for the EPG grid: 30-minute slot rounding and progress, time and date formatting
 * that follows the 12- or 24-hour setting and locale from dateSettingsProvider, relative date
 * labels, and ISO 8601 conversion through AndroidDateFormatter. The static providers are filled by
 * Dagger static injection. Localized date patterns are read from the application's resources.
 */
package ca.evtara.fiberemote.epg;

import android.content.Context;

import ca.evtara.fiberemote.FibeRemoteApplication;
import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.DateUtils;
import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.internal.AndroidDateFormatter;
import ca.evtara.fiberemote.internal.settings.AndroidDateSettingsProvider;
import ca.evtara.fiberemote.internal.settings.DateSettingsProvider;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.inject.Inject;

public class EpgUtil
{

    /**
     * Width of an EPG time slot, used by both rounding and progress.
     */
    private static final int EPG_TIMESLOT_WINDOW_WIDTH_IN_MINUTES = 30;

    @Inject
    static DateProvider dateProvider;
    @Inject
    public static DateSettingsProvider dateSettingsProvider = new AndroidDateSettingsProvider();

    public static Date roundToStartOfTimeSlot(Date date)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        // Integer division floors the minutes to a slot start, so 14:47:33.250 becomes
        // 14:30:00.000. The calendar uses the default time zone.
        int minutes = calendar.get(Calendar.MINUTE) / EPG_TIMESLOT_WINDOW_WIDTH_IN_MINUTES * EPG_TIMESLOT_WINDOW_WIDTH_IN_MINUTES;
        calendar.set(Calendar.MINUTE, minutes);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar.getTime();
    }

    /**
     * Returns the size of a time slot in minutes.
     */
    public static int getTimeSlotWidthInMinutes()
    {
        return EPG_TIMESLOT_WINDOW_WIDTH_IN_MINUTES;
    }

    public static String getFormattedTime(final Date date)
    {
        // Neither pattern pads the hour, so 21:05 shows as "21:05" in 24-hour mode and "9:05" in
        // 12-hour mode, with the AM/PM marker coming from getFormattedMeridiem.
        return is24hDateFormat() ? formatWithLocale("H:mm").format(date) : formatWithLocale("h:mm").format(date);
    }

    public static String getFormattedMeridiem(final Date date)
    {
        // Returns an empty marker in 24-hour mode, so callers can append it unconditionally.
        return is24hDateFormat() ? "" : formatWithLocale("a").format(date);
    }

    public static String getFormattedDay(final Date date)
    {
        // Full weekday name in the settings locale, with its first letter capitalized.
        final SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE", getLocale());
        return StringUtils.capitalizeFirstLetter(dateFormat.format(date));
    }

    public static String getFormattedDate(final Date date)
    {
        // The pattern comes from a string resource, so it follows the app's localization.
        final String formatedDate = formatWithLocale(getLocalizedPattern(R.string.epg_header_date_patern)).format(date);
        return StringUtils.capitalizeFirstLetter(formatedDate);
    }

    private static SimpleDateFormat formatWithLocale(final String pattern)
    {
        // A new formatter is made per call, since SimpleDateFormat keeps mutable state and is not
        // thread-safe to share.
        return new SimpleDateFormat(pattern, getLocale());
    }

    public static Date dateByAddingMinutes(final Date date, final long minutesToAdd)
    {
        if (date != null)
        {
            // The minutes are a long, so the product is computed in long. For example, 90 minutes
            // adds 5,400,000 ms. A null date returns null.
            return new Date(date.getTime() + (minutesToAdd * 60 * 1000));
        }
        else
        {
            return null;
        }
    }

    public static boolean is24hDateFormat()
    {
        return dateSettingsProvider.is24hDateFormat();
    }

    private static Locale getLocale()
    {
        return dateSettingsProvider.getLocale();
    }

    /**
     * Returns the progress (in range 0.0 to 1.0) for a time block. A time block is
     * the schedule item that starts every half hour, for example, 1:00, 1:30, 2:00, etc.
     *
     * @return the progress
     */
    public static float calculateTimeBlockProgress(final Date date)
    {
        float progress;
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        final int windowWidthInSeconds = EPG_TIMESLOT_WINDOW_WIDTH_IN_MINUTES * 60;
        final int minutes = calendar.get(Calendar.MINUTE);
        final int seconds = calendar.get(Calendar.SECOND);
        final int elapsedSeconds = minutes * 60 + seconds;

        // Seconds within the hour are folded into a 30-minute window. For example, 1:45:00 gives
        // 2700 s, minus 1800 is 900, and 900 / 1800 = 0.5. Likewise 1:10:30 gives 630 / 1800 =
        // 0.35.
        if (elapsedSeconds < windowWidthInSeconds)
        {
            progress = (float) elapsedSeconds / (float) windowWidthInSeconds;
        }
        else
        {
            progress = (float) (elapsedSeconds - windowWidthInSeconds) / (float) windowWidthInSeconds;
        }
        return progress;
    }

    public static String getFormattedDateForShowtimeSection(final Date currentDate, final Date useToComputeDate)
    {
        String formattedDate;

        // The checks run from narrowest to widest, so the first matching label wins and anything
        // past this week reads as later.
        if (DateUtils.isToday(currentDate, useToComputeDate))
        {
            formattedDate = CoreLocalizedStrings.DATE_FORMAT_UNIT_TODAY.get();
        }
        else if (DateUtils.isTomorrow(currentDate, useToComputeDate))
        {
            formattedDate = CoreLocalizedStrings.DATE_FORMAT_UNIT_TOMORROW.get();
        }
        else if (DateUtils.isThisWeek(currentDate, useToComputeDate))
        {
            formattedDate = CoreLocalizedStrings.APP_THIS_WEEK.get();
        }
        else
        {
            formattedDate = CoreLocalizedStrings.APP_LATER.get();
        }

        return formattedDate;
    }

    public static Date getIso8601Date(String dateAsString) throws ParseException
    {
        return AndroidDateFormatter.getInstance().parseIso8601Date(dateAsString);
    }

    public static String getIso8601Date(final Date date)
    {
        return AndroidDateFormatter.getInstance().formatIso8601Date(date);
    }

    private static String getLocalizedPattern(final int id)
    {
        // Resolves a string resource through the application instance, so the application must
        // already be created.
        return getContext().getString(id);
    }

    private static Context getContext()
    {
        return FibeRemoteApplication.getInstance();
    }

}
