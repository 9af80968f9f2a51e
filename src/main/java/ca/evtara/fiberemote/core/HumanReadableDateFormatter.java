/*
 * Turns a number of seconds into localized text made of days, hours and minutes, using nine format
 * strings. The strings are supplied at construction or read from CoreLocalizedStrings by the
 * no-argument constructor. formatDuration splits the seconds into whole units and lets
 * addPartAndUsePluralForm format each non-zero unit with its singular or plural pattern. It then
 * joins the parts with spaces. In LONG format the joined text is wrapped in a remaining-time mask
 * whose plural or singular form follows the largest unit shown.
 */
package ca.evtara.fiberemote.core;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HumanReadableDateFormatter implements Serializable
{
    public enum Format
    {
        SHORT,
        LONG,
    }
    
    private final String timeDurationDaysPlural;
    private final String timeDurationDaysSingular;
    private final String timeDurationHoursPlural;
    private final String timeDurationHoursSingular;
    private final String timeDurationMinutesPlural;
    private final String timeDurationMinutesSingular;
    private final String timeDurationLessThan1Minute;
    private final String timeRemainingMaskPlural;
    private final String timeRemainingMaskSingular;

    /**
     * Reads every localized string once, so the formatter keeps the strings current when it was
     * built.
     */
    public HumanReadableDateFormatter()
    {
        this(CoreLocalizedStrings.TIME_DURATION_DAYS_PLURAL.get(), CoreLocalizedStrings.TIME_DURATION_DAYS_SINGULAR.get(), CoreLocalizedStrings.TIME_DURATION_HOURS_PLURAL.get(), CoreLocalizedStrings.TIME_DURATION_HOURS_SINGULAR.get(), CoreLocalizedStrings.TIME_DURATION_MINUTES_PLURAL.get(), CoreLocalizedStrings.TIME_DURATION_MINUTES_SINGULAR.get(), CoreLocalizedStrings.TIME_DURATION_LESS_THAN_1_MINUTE.get(), CoreLocalizedStrings.TIME_REMAINING_MASK_PLURAL.get(), CoreLocalizedStrings.TIME_REMAINING_MASK_SINGULAR.get());
    }

    public HumanReadableDateFormatter(
            String timeDurationDaysPlural,
            String timeDurationDaysSingular,
            String timeDurationHoursPlural,
            String timeDurationHoursSingular,
            String timeDurationMinutesPlural,
            String timeDurationMinutesSingular,
            String timeDurationLessThan1Minute,
            String timeRemainingMaskPlural,
            String timeRemainingMaskSingular)
    {
        this.timeDurationDaysPlural = timeDurationDaysPlural;
        this.timeDurationDaysSingular = timeDurationDaysSingular;
        this.timeDurationHoursPlural = timeDurationHoursPlural;
        this.timeDurationHoursSingular = timeDurationHoursSingular;
        this.timeDurationMinutesPlural = timeDurationMinutesPlural;
        this.timeDurationMinutesSingular = timeDurationMinutesSingular;
        this.timeDurationLessThan1Minute  = timeDurationLessThan1Minute;
        this.timeRemainingMaskPlural = timeRemainingMaskPlural;
        this.timeRemainingMaskSingular = timeRemainingMaskSingular;
    }

    public String formatDuration(int durationInSeconds)
    {
        return this.formatDuration(durationInSeconds, Format.SHORT);
    }

    /**
     * Example: 90061 seconds gives 1 day (86400), then 1 hour (3600), then 1 minute (60), with 1
     * second left over, producing the three singular parts joined by spaces. A negative input
     * truncates toward zero into non-positive units and a negative leftover, so the method returns
     * an empty string.
     */
    public String formatDuration(int durationInSeconds, Format format)
    {
        int days = durationInSeconds / 86400;
        durationInSeconds -= days * 86400;

        int hours = durationInSeconds / 3600;
        durationInSeconds -= hours * 3600;

        int minutes = durationInSeconds / 60;
        durationInSeconds -= minutes * 60;


        List<String> parts = new ArrayList<String>(3);
        boolean usePluralForm = false;
        // The helper call sits on the left of &&, so it always runs and adds its part. The size
        // check then keeps a plural result only when this unit is the first one shown. Thus 2 days
        // 1 hour selects the plural mask, while 1 day 5 hours selects the singular one.
        usePluralForm |= addPartAndUsePluralForm(parts, days, timeDurationDaysPlural, timeDurationDaysSingular) && parts.size() == 1;
        usePluralForm |= addPartAndUsePluralForm(parts, hours, timeDurationHoursPlural, timeDurationHoursSingular) && parts.size() == 1;
        usePluralForm |= addPartAndUsePluralForm(parts, minutes, timeDurationMinutesPlural, timeDurationMinutesSingular) && parts.size() == 1;

        StringBuilder sb = new StringBuilder();
        for (String partValue : parts)
        {
            if (sb.length() > 0)
            {
                sb.append(" ");
            }
            sb.append(partValue);
        }

        String duration = sb.toString();
        if (!duration.isEmpty())
        {
            // Only LONG changes the text; SHORT falls through and returns the joined parts
            // unchanged.
            switch (format)
            {
                case LONG:
                    final String durationMask = usePluralForm ? this.timeRemainingMaskPlural : this.timeRemainingMaskSingular;
                    duration = String.format(durationMask, duration);
            }
        }
        else if (durationInSeconds > 0)
        {
            duration = this.timeDurationLessThan1Minute;
        }
        return duration;
    }

    /**
     * Returns true only for values above 1, the sole case that uses the plural pattern. The value
     * 1 uses the singular pattern, and zero or negative values add nothing; both of these return
     * false.
     */
    private static boolean addPartAndUsePluralForm(List<String> parts, int value, String timeDurationStrPlural, String timeDurationStrSingular)
    {
        boolean isPlural = true;
        if (value > 1)
        {
            parts.add(String.format(timeDurationStrPlural, value));
        }
        else if (value == 1)
        {
            parts.add(String.format(timeDurationStrSingular, value));
            isPlural = false;
        }
        else
        {
            isPlural = false;
        }
        return isPlural;
    }

}
