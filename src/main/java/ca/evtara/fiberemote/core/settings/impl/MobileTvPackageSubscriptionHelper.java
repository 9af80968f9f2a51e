package ca.evtara.fiberemote.core.settings.impl;

import ca.evtara.fiberemote.core.CadCurrencyFormatter;
import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.formatting.DateFormatter;
import ca.evtara.fiberemote.core.formatting.DateFormatterUtils;

import java.io.Serializable;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Turns raw mobile TV usage figures into display values. An allotment of 0 means unlimited.
 */
class MobileTvPackageSubscriptionHelper implements Serializable
{

    private final DateFormatter dateFormatter;
    private final DateProvider dateProvider;

    MobileTvPackageSubscriptionHelper(DateFormatter dateFormatter, DateProvider dateProvider)
    {
        this.dateFormatter = dateFormatter;
        this.dateProvider = dateProvider;
    }

    /**
     * Times are in seconds and the price is in cents. billingDate may be null, which yields an
     * empty end-date text.
     */
    MobileTvPackageInfo getMobileTvPackageInfo(long timeUsedInSeconds, long timeAllotmentInSeconds, long hourlyOveragePriceInCents, Date billingDate)
    {
        MobileTvPackageInfo mobileTvPackageInfo = new MobileTvPackageInfo();
        mobileTvPackageInfo.progressUsagePercentage = getProgressUsagePercentage(timeUsedInSeconds, timeAllotmentInSeconds);
        mobileTvPackageInfo.isOverage = getIsOverage(timeUsedInSeconds, timeAllotmentInSeconds);
        mobileTvPackageInfo.timeUsed = getTimeUsed(timeUsedInSeconds);
        mobileTvPackageInfo.timeLeftOrOverage = getTimeLeftOrOverage(timeUsedInSeconds, timeAllotmentInSeconds);
        mobileTvPackageInfo.timeLeftOrOverageQualifier = getTimeLeftOrOverageQualifier(timeUsedInSeconds, timeAllotmentInSeconds, hourlyOveragePriceInCents);
        mobileTvPackageInfo.billingCycleEndDate = getBillingCycleEndDate(billingDate);
        return mobileTvPackageInfo;
    }

    private boolean isInfiniteAllotment(long timeAllotmentInSeconds)
    {
        // Zero means unlimited, not zero time available.
        return timeAllotmentInSeconds == 0;
    }

    private long getTimeLeftOrOverageInSeconds(long timeUsedInSeconds, long timeAllotmentInSeconds)
    {
        // A positive result is time left and a negative one is overage. Example: allotment 36000,
        // used 39600 gives -3600.
        return timeAllotmentInSeconds - timeUsedInSeconds;
    }

    /**
     * A.1)    When unlimited, set Percentage Usage to 0   
     * A.2)    When limited and consumed usage <= total allotted, Percentage Usage is consumedPercent = consumedUsage / totalAllotted
     * A.3)    When limited and consumed usage > total allotted, Percentage Usage is consumedPercent = 1 - overage / consumedUsage
     */
    private double getProgressUsagePercentage(long timeUsedInSeconds, long timeAllotmentInSeconds)
    {
        // A negative allotment also returns 0 here, like unlimited.
        if (isInfiniteAllotment(timeAllotmentInSeconds) || timeAllotmentInSeconds <= 0)
        {
            return 0f;
        }
        else
        {
            if (timeUsedInSeconds <= timeAllotmentInSeconds)
            {
                return  ((double)timeUsedInSeconds) / timeAllotmentInSeconds;
            }
            else
            {
                // Over the allotment, the bar shows the allotment's share of total use, not a
                // value above 1. Example: allotment 36000, used 43200 gives 1 - 7200/43200 ≈
                // 0.833. Used is greater than a positive allotment here, so the division is never
                // by zero.
                return 1 - ((double)(timeUsedInSeconds - timeAllotmentInSeconds)) / timeUsedInSeconds;
            }
        }
    }

    private boolean getIsOverage(long timeUsedInSeconds, long timeAllotmentInSeconds)
    {
        boolean isInfiniteAllotment = isInfiniteAllotment(timeAllotmentInSeconds);
        return (!isInfiniteAllotment && timeUsedInSeconds > timeAllotmentInSeconds);
    }

    /**
     * Time used, formatted as hours and minutes.
     */
    private String getTimeUsed(long timeUsedInSeconds)
    {
        return formatSecondsToHoursAndMinutesText(timeUsedInSeconds);
    }

    /**
     * C.1)    Return empty if total allotment is zero
     * C.2)    Otherwise display the absolute difference between total allotted usage and consumed usage
     */
    private String getTimeLeftOrOverage(long timeUsedInSeconds, long timeAllotmentInSeconds)
    {
        String timeLeft;

        if (isInfiniteAllotment(timeAllotmentInSeconds))
        {
            timeLeft = "";
        }
        else
        {
            long timeLeftOrOverageInSeconds = getTimeLeftOrOverageInSeconds(timeUsedInSeconds, timeAllotmentInSeconds);
            // Overage is shown as a positive duration; the qualifier is what tells time left from
            // overage.
            timeLeftOrOverageInSeconds = Math.abs(timeLeftOrOverageInSeconds);

            timeLeft = formatSecondsToHoursAndMinutesText(timeLeftOrOverageInSeconds);
        }

        return timeLeft;
    }

    /**
     * D.1)    Unlimited qualifier when total allotment is zero
     * D.2)    Time left qualifier when time left > 0
     * D.3)    Overage qualifier with the hourly overage price otherwise
     */
    private String getTimeLeftOrOverageQualifier(long timeUsedInSeconds, long timeAllotmentInSeconds, long hourlyOveragePriceInCents)
    {
        boolean isInfiniteAllotment = isInfiniteAllotment(timeAllotmentInSeconds);

        String timeLeftOrOverageQualifier;

        if (isInfiniteAllotment)
        {
            timeLeftOrOverageQualifier = CoreLocalizedStrings.MOBILE_TV_PACKAGE_TIME_UNLIMITED_QUALIFIER.get().toUpperCase();
        }
        else
        {
            long timeLeftOrOverageInSeconds = getTimeLeftOrOverageInSeconds(timeUsedInSeconds, timeAllotmentInSeconds);

            // Exactly zero time left falls through to the overage qualifier.
            if (timeLeftOrOverageInSeconds > 0)
            {
                timeLeftOrOverageQualifier = CoreLocalizedStrings.MOBILE_TV_PACKAGE_TIME_LEFT_QUALIFIER.get().toUpperCase();
            }
            else
            {
                String overagePrice = CadCurrencyFormatter.formatPriceDollarsOnly(hourlyOveragePriceInCents);

                timeLeftOrOverageQualifier = CoreLocalizedStrings.MOBILE_TV_PACKAGE_TIME_OVERAGE_QUALIFIER_MASK.getFormatted(overagePrice).toUpperCase();
            }
        }

        return timeLeftOrOverageQualifier;
    }

    /**
     * E.1)    Return empty if billing date is null
     * E.2)    Return formated billing date if it is at most 1 day from now
     * E.3)    Return formated billing date and the number of days left until billing date if it happens in more than 1 day
     */
    private String getBillingCycleEndDate(Date billingDate)
    {
        String billingCycleEndDate;

        if (billingDate == null)
        {
            billingCycleEndDate = "";
        }
        else {
            billingCycleEndDate = dateFormatter.formatDate(billingDate, DateFormatter.DateFormat.LONG_MONTH);

            // The conversion truncates toward zero, so 47 hours gives 1 and shows no days-left
            // text. Two whole days are needed. A past date gives 0 or less.
            long daysBetweenDates = TimeUnit.DAYS.convert(billingDate.getTime() - dateProvider.now().getTime(), TimeUnit.MILLISECONDS);
            if (daysBetweenDates > 1)
            {
                billingCycleEndDate = CoreLocalizedStrings.MOBILE_TV_PACKAGE_BILLING_CYCLE_END_DATE_DAYS_LEFT_MASK.getFormatted(billingCycleEndDate, daysBetweenDates);
            }
        }

        return billingCycleEndDate;
    }

    /**
     * Time elapsed since the last usage data snapshot, inserted in the last verification text.
     */
    String getLastUsageDataSnapshotTime(Date lastUsageDataSnapshotTime)
    {
        String lastUsageDataSnapshotTimeString;

        // Arguments are passed as now, then the snapshot time.
        String timeElapsed = DateFormatterUtils.timeElapsed(dateProvider.now(), lastUsageDataSnapshotTime);
        lastUsageDataSnapshotTimeString = CoreLocalizedStrings.MOBILE_TV_PACKAGE_LAST_VERIFICATION.getFormatted(timeElapsed);

        return lastUsageDataSnapshotTimeString;
    }

    private String formatSecondsToHoursAndMinutesText(long totalSecs)
    {
        String formattedTime;

        // Negative input is shown as 0 hours 0 minutes rather than as a negative time.
        if (totalSecs < 0)
        {
            formattedTime = CoreLocalizedStrings.TBR_PACKAGE_TIME_LEFT_OR_OVERAGE.getFormatted(0, 0);
        }
        else
        {
            // Leftover seconds are dropped. Example: 5430 gives 1 hour and (1830 / 60) = 30
            // minutes.
            long hours = totalSecs / 3600;
            long minutes = (totalSecs % 3600) / 60;

            formattedTime = CoreLocalizedStrings.TBR_PACKAGE_TIME_LEFT_OR_OVERAGE.getFormatted(hours, Math.abs(minutes));
        }

        return formattedTime;
    }
    
    /**
     * Strings default to empty and numbers to 0/false, so fields that are never filled are not
     * null.
     */
    static class MobileTvPackageInfo {
        double progressUsagePercentage;
        boolean isOverage;
        String timeUsed = "";
        String timeLeftOrOverage = "";
        String timeLeftOrOverageQualifier = "";
        String billingCycleEndDate = "";
    }
}
