/*
 * Tracks mobile TV time-based usage and publishes a list of pending warnings, each holding the
 * seconds of playback left before it fires. The constructor subscribes to network changes, which
 * decide whether the network is billable, and to account changes, which for a mobile TV account
 * fetch the subscription to learn the billing date and time allotment. The caller pushes remaining
 * time in. The list is rebuilt when allotment or remaining time changes or playback resumes after
 * a pause, skipping levels already seen this billing cycle as stored in preferences. Pausing
 * publishes an empty list.
 */
package ca.evtara.fiberemote.core.mobiletv.impl;

import ca.evtara.fiberemote.core.DateUtils;
import ca.evtara.fiberemote.core.authentication.AuthenticationService;
import ca.evtara.fiberemote.core.authentication.NetworkStateChangeData;
import ca.evtara.fiberemote.core.authentication.NetworkStateService;
import ca.evtara.fiberemote.core.authentication.NetworkType;
import ca.evtara.fiberemote.core.authentication.TvService;
import ca.evtara.fiberemote.core.formatting.DateFormatter;
import ca.evtara.fiberemote.core.mobiletv.MobileTvPackageOperationFactory;
import ca.evtara.fiberemote.core.mobiletv.TbrService;
import ca.evtara.fiberemote.core.mobiletv.model.MobileTvPackageSubscription;
import ca.evtara.fiberemote.core.playback.service.parameter.PlaybackAction;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.FonseApplicationPreferenceKeys;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TbrServiceImpl implements TbrService
{
    private final ApplicationPreferences applicationPreferences;
    private final MobileTvPackageOperationFactory mobileTvPackageOperationFactory;
    /**
     * Listeners get each rebuilt warning list; an empty list means no warnings are pending.
     */
    private final SCRATCHObservableImpl<List<TbrWarningNotification>> tbrWarningNotifications = new SCRATCHObservableImpl<List<TbrWarningNotification>>(true);
    /**
     * Stays false until the first network change event, and while false no warning list is built.
     */
    private boolean billable_network = false;
    private PlaybackAction lastPlaybackAction;

    private Date billingDate;
    /**
     * This and remainingTime stay null until first set, and no list is built while either is null;
     * both are in seconds.
     */
    private Long timeAllotment;
    private Long remainingTime;
    private final DateFormatter dateFormatter;
    /**
     * Thresholds in percent of allotment used, parsed once from a comma-separated preference.
     */
    private final List<Integer> warningDefaultValues;

    public TbrServiceImpl(ApplicationPreferences applicationPreferences, MobileTvPackageOperationFactory mobileTvPackageOperationFactory,
            AuthenticationService authenticationService, NetworkStateService networkStateService, final DateFormatter dateFormatter)
    {
        this.applicationPreferences = applicationPreferences;
        this.mobileTvPackageOperationFactory = mobileTvPackageOperationFactory;
        this.dateFormatter = dateFormatter;

        // Parsed before subscribing, so the list exists before any callback can rebuild warnings.
        warningDefaultValues = getWarningValues();
        networkStateService.onNetworkStateChanged().subscribe(new SCRATCHObservable.Callback<NetworkStateChangeData>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, NetworkStateChangeData networkState)
            {
                setBillable(networkState);
            }
        });
        authenticationService.currentActiveTvAccountInfo().subscribe(new SCRATCHObservable.Callback<AuthenticationService.ActiveTvAccountInfo>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, AuthenticationService.ActiveTvAccountInfo activeTvAccountInfo)
            {
                // Only mobile TV accounts fetch a package; otherwise the allotment stays null and
                // no warnings are ever built.
                if (activeTvAccountInfo.getActiveTvAccount().getMasterTvAccount().getTvService() == TvService.MOBILETV)
                {
                    fetchMobileTvPackageSubscription();
                }
            }
        });
    }

    @Override
    public SCRATCHObservable<List<TbrWarningNotification>> tbrWarningNotifications()
    {
        return tbrWarningNotifications;
    }

    @Override
    public void updateRemainingTimeInSeconds(long remainingTime)
    {
        this.remainingTime = remainingTime;
        updateTimeRemainingBeforeWarning();
    }

    @Override
    public boolean hasAcceptedOvercharge()
    {
        // 98 is the final, player-dismissing level added by updateTimeRemainingBeforeWarning, so
        // having seen it counts as accepting overcharge.
        return applicationPreferences.getInt(FonseApplicationPreferenceKeys.MOBILE_TV_WARNINGS_LAST_VALUE_SEEN) >= 98;
    }

    @Override
    public void setLastWarningSeen(int warningValue)
    {
        applicationPreferences.putInt(FonseApplicationPreferenceKeys.MOBILE_TV_WARNINGS_LAST_VALUE_SEEN, warningValue);
    }

    @Override
    public void setPlaybackAction(PlaybackAction playbackAction)
    {
        if (playbackAction == PlaybackAction.PAUSE)
        {
            // Clear current warnings while paused
            tbrWarningNotifications.notifyEvent(new ArrayList<TbrWarningNotification>());
        }
        else if (lastPlaybackAction == PlaybackAction.PAUSE)
        {
            // Republishes the warnings cleared by the pause; other transitions leave the list
            // alone.
            updateTimeRemainingBeforeWarning();
        }
        lastPlaybackAction = playbackAction;
    }

    /**
     * True only when a stored last-accepted date exists and falls strictly after the billing date;
     * a null billing date gives false.
     */
    private boolean hasSeenWarningInCurrentBillingDate()
    {
        boolean hasSeenWarning = false;
        String date = applicationPreferences.getString(FonseApplicationPreferenceKeys.MOBILE_TV_TBR_SERVICE_LAST_ACCEPTED_DATE);
        if (date != null)
        {
            Date lastAcceptedDate = dateFormatter.parseIso8601Date(date);

            if ((billingDate != null) && (lastAcceptedDate.after(billingDate)))
            {
                hasSeenWarning = true;
            }
        }
        return hasSeenWarning;
    }

    private int getWarningLastSeenFromCurrentBillingCycle()
    {
        int warningSeen;
        if (hasSeenWarningInCurrentBillingDate())
        {
            warningSeen = applicationPreferences.getInt(FonseApplicationPreferenceKeys.MOBILE_TV_WARNINGS_LAST_VALUE_SEEN);
        }
        else
        {
            // Outside the current cycle the seen level counts as zero, and the reset stamps the
            // stored date so the next call finds it current.
            warningSeen = 0;
            resetWarningSeen();
        }
        return warningSeen;
    }

    private void resetWarningSeen()
    {
        if (billingDate != null)
        {
            // Storing billing date plus one day places the stamp after billingDate, so later
            // checks in this cycle keep the level recorded by setLastWarningSeen.
            Date nextBillingDate = DateUtils.addDays(billingDate, 1);
            applicationPreferences.putString(FonseApplicationPreferenceKeys.MOBILE_TV_TBR_SERVICE_LAST_ACCEPTED_DATE, dateFormatter.formatIso8601Date(nextBillingDate));
            applicationPreferences.putInt(FonseApplicationPreferenceKeys.MOBILE_TV_WARNINGS_LAST_VALUE_SEEN, 0);
        }
    }

    private void updateTimeAllotments(long timeAllotments)
    {
        this.timeAllotment = timeAllotments;
        updateTimeRemainingBeforeWarning();
    }

    private void updateTimeRemainingBeforeWarning()
    {
        if ((timeAllotment != null) && (remainingTime != null) && billable_network)
        {
            List<TbrWarningNotification> tbrWarningNotifications = new ArrayList<TbrWarningNotification>();
            int warningSeen = getWarningLastSeenFromCurrentBillingCycle();
            for (int warningValue : warningDefaultValues)
            {
                // Multiplying before dividing keeps integer precision: allotment 36000 s, warning
                // 80 gives 36000*20/100 = 7200; with 10000 s remaining the warning fires in 2800
                // s. Results of zero or less are dropped as already passed.
                long remainingTimeBeforeWarning = remainingTime - (timeAllotment * (100 - warningValue)) / 100;
                if (remainingTimeBeforeWarning > 0L)
                {
                    // Levels already seen this cycle are skipped even if still ahead.
                    if (warningValue <= warningSeen)
                    {
                        continue;
                    }

                    tbrWarningNotifications.add(new TbrWarningNotificationImpl(remainingTimeBeforeWarning, warningValue, false));
                }
            }

            // Until 98 is seen, this blocking warning is always added; its time is the whole
            // remaining time, clamped at zero, not a share of the allotment.
            if (warningSeen < 98)
            {
                long remainingTimeClamped = remainingTime > 0 ? remainingTime : 0L;
                tbrWarningNotifications.add(new TbrWarningNotificationImpl(remainingTimeClamped, 98, true));
            }

            this.tbrWarningNotifications.notifyEvent(tbrWarningNotifications);
        }
    }

    /**
     * Immutable holder for one warning entry; the last flag is true only for the 98 level.
     */
    private class TbrWarningNotificationImpl implements TbrWarningNotification
    {
        private final long remainingTimeBeforeNotificationInSeconds;
        private final int percentageUsageUsed;
        private final boolean killPlayerIfNotAccepted;

        public TbrWarningNotificationImpl(long remainingTimeBeforeNotificationInSeconds, int percentageUsageUsed, boolean killIfUnhandled)
        {
            this.remainingTimeBeforeNotificationInSeconds = remainingTimeBeforeNotificationInSeconds;
            this.percentageUsageUsed = percentageUsageUsed;
            this.killPlayerIfNotAccepted = killIfUnhandled;
        }

        @Override
        public long getRemainingTimeBeforeWarningInSeconds()
        {
            return remainingTimeBeforeNotificationInSeconds;
        }

        @Override
        public int getPercentageUsageUsed()
        {
            return percentageUsageUsed;
        }

        @Override
        public boolean shouldDismissPlayerIfNotAccepted()
        {
            return killPlayerIfNotAccepted;
        }
    }

    private void fetchMobileTvPackageSubscription()
    {
        SCRATCHOperation<MobileTvPackageSubscription> fetchMobileTvPackageSubscriptionOperation = mobileTvPackageOperationFactory.getFetchMobileTvPackageSubscriptionOperation();
        // The callback is attached before start() is called; failed results are ignored, keeping
        // the previous billing date and allotment.
        fetchMobileTvPackageSubscriptionOperation.didFinishEvent().subscribe(new SCRATCHObservable.Callback<SCRATCHOperationResult<MobileTvPackageSubscription>>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHOperationResult<MobileTvPackageSubscription> mobileTvPackageSubscriptionOperationResult)
            {
                if (!mobileTvPackageSubscriptionOperationResult.hasErrors())
                {
                    MobileTvPackageSubscription mobileTvPackageSubscription = mobileTvPackageSubscriptionOperationResult.getSuccessValue();
                    // The billing date is set before the allotment update because the rebuild it
                    // triggers checks the seen level against this date.
                    billingDate = mobileTvPackageSubscription.getBillingDate();
                    updateTimeAllotments(mobileTvPackageSubscription.getTimeAllotmentInSeconds());
                }
            }
        });
        fetchMobileTvPackageSubscriptionOperation.start();
    }

    private List<Integer> getWarningValues()
    {
        List<Integer> tbrWarningValues = new ArrayList<Integer>();

        // Empty pieces, as in "80,,90" or a trailing comma, are skipped; a non-numeric piece makes
        // Integer.parseInt throw from the constructor.
        for (String value : applicationPreferences.getString(FonseApplicationPreferenceKeys.MOBILE_TV_WARNING_VALUES).split(","))
        {
            if (!value.isEmpty())
            {
                tbrWarningValues.add(Integer.parseInt(value));
            }
        }

        return tbrWarningValues;
    }

    private void setBillable(NetworkStateChangeData networkState)
    {
        // Only the two Wi-Fi types are free and every other type counts as billable; the change
        // does not rebuild the list until the next update.
        boolean isWifiNetwork = networkState.getNewNetworkState().getNetworkType() == NetworkType.IN_HOME_WIFI
                || networkState.getNewNetworkState().getNetworkType() == NetworkType.OUT_OF_HOME_WIFI;
        if (isWifiNetwork)
        {
            billable_network = false;
        }
        else{
            billable_network = true;
        }
    }
}
