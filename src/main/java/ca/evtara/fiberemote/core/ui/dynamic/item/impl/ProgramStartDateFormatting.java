/*
 * Lists the ways a program start date can be turned into display text, with each constant
 * overriding formatDate with its own strategy. HOUR_MINUTES shows only the time and ignores the
 * date provider. RELATIVE_DATE and RELATIVE_DATE_AND_TIME pass the provider's current time to
 * DateFormatterUtils so the output is relative to now, using the short month and short day date
 * format.
 */
package ca.evtara.fiberemote.core.ui.dynamic.item.impl;

import ca.evtara.fiberemote.core.formatting.DateFormatter;
import ca.evtara.fiberemote.core.formatting.DateFormatterUtils;

import com.dralanor.scratch.core.date.SCRATCHDateProvider;

import java.util.Date;

public enum ProgramStartDateFormatting
{

    HOUR_MINUTES
            {
                @Override
                public String formatDate(Date theDate, SCRATCHDateProvider dateProvider, DateFormatter dateFormatter)
                {
                    return dateFormatter.formatTime(theDate, DateFormatter.TimeFormat.HOUR_MINUTES);
                }
            },
    RELATIVE_DATE
            {
                @Override
                public String formatDate(Date theDate, SCRATCHDateProvider dateProvider, DateFormatter dateFormatter)
                {
                    return DateFormatterUtils.formatRelativeDate(dateFormatter, dateProvider.now(), theDate, DateFormatter.DateFormat.SHORT_MONTH_SHORT_DAY);
                }
            },
    RELATIVE_DATE_AND_TIME
            {
                @Override
                public String formatDate(Date theDate, SCRATCHDateProvider dateProvider, DateFormatter dateFormatter)
                {
                    return DateFormatterUtils.formatRelativeDateAndTime(dateFormatter, dateProvider.now(), theDate, DateFormatter.DateFormat.SHORT_MONTH_SHORT_DAY);
                }
            };


    /**
     * Callers must supply all three arguments even though HOUR_MINUTES uses only theDate and
     * dateFormatter.
     */
    public abstract String formatDate(Date theDate, SCRATCHDateProvider dateProvider, DateFormatter dateFormatter);


}
