/*
 * Turns a second count into words built from localized format strings for days, hours and minutes,
 * joined by single spaces. Each unit uses its singular string for exactly 1 and its plural string
 * above 1, and is left out when zero. Leftover seconds are never shown. When every unit is zero
 * and some seconds remain, the result is the "less than 1 minute" text.
 */
package ca.evtara.fiberemote.core;

import java.util.ArrayList;
import java.util.List;

public class HumanReadableDateFormater
{
    private final String timeDurationDaysPlural;
    private final String timeDurationDaysSingular;
    private final String timeDurationHoursPlural;
    private final String timeDurationHoursSingular;
    private final String timeDurationMinutesPlural;
    private final String timeDurationMinutesSingular;
    private final String timeDurationLessThan1Minute;

    /**
     * Uses the localized strings; each is a format pattern that receives the unit count as its
     * argument.
     */
    public HumanReadableDateFormater()
    {
        this(CoreLocalizedStrings.TIME_DURATION_DAYS_PLURAL.get(),
             CoreLocalizedStrings.TIME_DURATION_DAYS_SINGULAR.get(),
             CoreLocalizedStrings.TIME_DURATION_HOURS_PLURAL.get(),
             CoreLocalizedStrings.TIME_DURATION_HOURS_SINGULAR.get(),
             CoreLocalizedStrings.TIME_DURATION_MINUTES_PLURAL.get(),
             CoreLocalizedStrings.TIME_DURATION_MINUTES_SINGULAR.get(),
             CoreLocalizedStrings.TIME_DURATION_LESS_THAN_1_MINUTE.get());

    }

    public HumanReadableDateFormater(final String timeDurationDaysPlural, final String timeDurationDaysSingular,
                                     final String timeDurationHoursPlural, final String timeDurationHoursSingular,
                                     final String timeDurationMinutesPlural, final String timeDurationMinutesSingular,
                                     final String timeDurationLessThan1Minute)
    {
        this.timeDurationDaysPlural = timeDurationDaysPlural;
        this.timeDurationDaysSingular = timeDurationDaysSingular;
        this.timeDurationHoursPlural = timeDurationHoursPlural;
        this.timeDurationHoursSingular = timeDurationHoursSingular;
        this.timeDurationMinutesPlural = timeDurationMinutesPlural;
        this.timeDurationMinutesSingular = timeDurationMinutesSingular;
        this.timeDurationLessThan1Minute = timeDurationLessThan1Minute;
    }

    /**
     * Format a duration expressed in seconds in a human readable description
     * (e.g. "1 hour 3 minutes")
     * This method accepts duration in seconds, but description will never include second units.
     *
     * @param durationInSeconds Duration in seconds to format.
     * @return human readable description to display to the user.
     */
    public String formatDuration(final int durationInSeconds)
    {
        // The long constants make the multiplications run in long before the results are cast back
        // to int. Tracing 3780 seconds: days 0, secondsAfterDays 3780, hours 1, secondsAfterHours
        // 180, minutes 3.
        final int days = (int)(durationInSeconds / 86400L);
        int secondsAfterDays = (int)(durationInSeconds - (days * 86400L));
        final int hours = (int)(secondsAfterDays / 3600L);
        int secondsAfterHours = (int)(secondsAfterDays - (hours * 3600L));
        final int minutes = (int)(secondsAfterHours / 60L);
        // This value is only consulted when days, hours and minutes are all zero, and then it
        // equals the remaining seconds; for example 45 seconds gives 45.
        final int seconds = (int)(secondsAfterHours - (hours * 3600L));

        final List<String> parts = new ArrayList<String>();

        addDurationPart(parts, days, timeDurationDaysPlural, timeDurationDaysSingular);
        addDurationPart(parts, hours, timeDurationHoursPlural, timeDurationHoursSingular);
        addDurationPart(parts, minutes, timeDurationMinutesPlural, timeDurationMinutesSingular);

        StringBuilder sb = new StringBuilder();

        // Zero-valued units are null placeholders and are skipped, and a space goes only between
        // parts that are present; 3780 seconds therefore gives the hour part and the minutes part,
        // with no leading space.
        for (final String partValue : parts)
        {
            if (partValue != null)
            {
                if (sb.length() > 0)
                {
                    sb.append(" ");
                }
                sb.append(partValue);
            }
        }

        String durationStr = sb.toString();
        // Input of 0, or a negative value under a minute, leaves the string empty, because seconds
        // is not above 0.
        if (durationStr.isEmpty() && seconds > 0)
        {
            durationStr = timeDurationLessThan1Minute;
        }

        return durationStr;
    }

    private void addDurationPart(final List<String> parts, final int value, final String timeDurationStrPlural,
                                 final String timeDurationStrSingular)
    {
        // Values of 0 or below add a null placeholder, so the list always gets exactly one entry
        // per unit.
        if (value > 1)
        {
            parts.add(String.format(timeDurationStrPlural, value));
        }
        else if (value == 1)
        {
            parts.add(String.format(timeDurationStrSingular, value));
        }
        else
        {
            parts.add(null);
        }
    }
}
