/*
 * Fetches bootstrap alerts and decides when to push one to the presenters. A fetch started from
 * refreshBootstrapAlert or the scheduled task publishes every outcome on the result event; a
 * successful non-null alert goes on to the display event only when it differs from the last one
 * seen or the configured interval has passed since the last display. The last alert is kept in
 * previousBootstrapAlertInfo, seeded from the constructor argument, and is replayed to the first
 * subscriber of the display event. Fetch start and clearing are synchronized on this instance.
 */
package ca.evtara.fiberemote.core.killswitch.impl;

import ca.evtara.fiberemote.core.killswitch.BootstrapAlertInfo;
import ca.evtara.fiberemote.core.killswitch.KillSwitchService;
import ca.evtara.fiberemote.core.killswitch.operation.CompanionWsV3BootstrapAlertsOperation;
import ca.evtara.fiberemote.core.operation.scratch.FonseScratchOperationResult;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.FonseApplicationPreferenceKeys;
import ca.evtara.fiberemote.core.scheduler.BaseScheduledTask;
import ca.evtara.fiberemote.core.scheduler.ScheduledTask;
import ca.evtara.fiberemote.core.scheduler.ScheduledTaskResult;
import ca.evtara.fiberemote.core.vod.fetch.FetchObjectOperation;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.SCRATCHQueueTask;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class KillSwitchServiceImpl implements KillSwitchService, SCRATCHObservableImpl.SubscriptionListener
{
    private final CompanionWsV3BootstrapAlertsOperation.Factory bootstrapAlertsFactory;
    /**
     * Non-null only while a fetch is running; the finish callback resets it, which is what lets
     * the next refresh start a new fetch.
     */
    private FetchObjectOperation<BootstrapAlertInfo> fetchBootstrapAlertsOperation;
    /**
     * Minimum time, read once from preferences in seconds, before an unchanged alert is shown
     * again.
     */
    private final long maximumIntervalInMilliseconds;
    /**
     * Last alert seen, whether or not it was displayed; it is overwritten on every successful
     * fetch, including with null.
     */
    private BootstrapAlertInfo previousBootstrapAlertInfo;
    private final SCRATCHObservableImpl<FonseScratchOperationResult<BootstrapAlertInfo>> onBootstrapAlertInfoResultUpdatedEvent;
    private final SCRATCHObservableImpl<BootstrapAlertInfo> shouldDisplayKillSwitchEvent;
    /**
     * Time in epoch milliseconds of the last display notification; 0 until then, so the first
     * unchanged alert already counts as old.
     */
    private long lastBootstrapAlertInfoReceived;
    /**
     * Makes the replay in onSubscribed happen at most once for the lifetime of this service.
     */
    private boolean shouldDisplayAKillSwitchAlertOnSubscribe;

    public KillSwitchServiceImpl(final CompanionWsV3BootstrapAlertsOperation.Factory bootstrapAlertsFactory, final ApplicationPreferences applicationPreferences, final BootstrapAlertInfo previousBootstrapAlertInfo)
    {
        this.onBootstrapAlertInfoResultUpdatedEvent = new SCRATCHObservableImpl<FonseScratchOperationResult<BootstrapAlertInfo>>(true);
        this.shouldDisplayKillSwitchEvent = new SCRATCHObservableImpl<BootstrapAlertInfo>(true);
        this.lastBootstrapAlertInfoReceived = 0;
        this.shouldDisplayAKillSwitchAlertOnSubscribe = true;
        this.bootstrapAlertsFactory = bootstrapAlertsFactory;
        // A preference of 3600 seconds becomes 3,600,000 ms here.
        this.maximumIntervalInMilliseconds = TimeUnit.SECONDS.toMillis(applicationPreferences.getInt(FonseApplicationPreferenceKeys.KILLSWITCH_SERVICE_REFRESH_TO_USER_INTERVAL_SECONDS));
        // Registers this service so that onSubscribed runs when presenters subscribe to the
        // display event.
        this.shouldDisplayKillSwitchEvent.setWeakSubscriptionListener(this);
        // The constructor parameter shadows the field, which is still null at this point, so any
        // non-null saved alert is published immediately and then stored as the previous value.
        this.notifyIfNeededOnAlertInfoSuccess(previousBootstrapAlertInfo);
    }

    @Override
    public SCRATCHObservable<FonseScratchOperationResult<BootstrapAlertInfo>> onBootstrapAlertResultUpdated()
    {
        return onBootstrapAlertInfoResultUpdatedEvent;
    }

    @Override
    public SCRATCHObservable<BootstrapAlertInfo> shouldDisplayKillSwitch()
    {
        return shouldDisplayKillSwitchEvent;
    }

    @Override
    public ScheduledTask getRefreshScheduledTask()
    {
        return new BootstrapAlertInfoRefreshScheduledTask();
    }

    @Override
    public void refreshBootstrapAlert()
    {
        reloadBootstrapAlertInfo(SCRATCHQueueTask.Priority.NORMAL);
    }

    /**
     * Forgets the stored alert and asks both observables to drop their last result; it does not
     * stop a fetch already running.
     */
    @Override
    public synchronized void clearBootstrapAlert()
    {
        previousBootstrapAlertInfo = null;
        onBootstrapAlertInfoResultUpdatedEvent.invalidateLastResult();
        shouldDisplayKillSwitchEvent.invalidateLastResult();
    }

    private synchronized void reloadBootstrapAlertInfo(SCRATCHQueueTask.Priority priority)
    {
        // A call made while a fetch is in progress does nothing, and its priority is ignored; with
        // no factory, refreshing is a no-op.
        if (fetchBootstrapAlertsOperation == null && bootstrapAlertsFactory != null)
        {
            fetchBootstrapAlertsOperation = bootstrapAlertsFactory.createNew();
            fetchBootstrapAlertsOperation.setPriority(priority);
            fetchBootstrapAlertsOperation.didFinishEvent().subscribe(new SCRATCHObservable.Callback<FonseScratchOperationResult<BootstrapAlertInfo>>()
            {
                @Override
                public void onEvent(SCRATCHObservable.Token subscriptionToken, FonseScratchOperationResult<BootstrapAlertInfo> eventData)
                {
                    // Only an executed result carries an alert to check for display; a failed
                    // fetch is still reported on the result event below.
                    if (eventData.isExecuted())
                    {
                        notifyIfNeededOnAlertInfoSuccess(eventData.getSuccessValue());
                    }
                    onBootstrapAlertInfoResultUpdatedEvent.notifyEvent(eventData);
                    // Cleared last so the next refresh can start a fresh fetch.
                    fetchBootstrapAlertsOperation = null;
                }
            });
            fetchBootstrapAlertsOperation.start();
        }
    }

    /**
     * Publishes the alert when there was no previous one, when it differs from the previous one,
     * or when the interval has elapsed. With a 3,600,000 ms interval and a last display at
     * t=1,000, an equal alert arriving at t=3,601,001 gives 3,600,001 > 3,600,000 and is shown
     * again. A null alert publishes nothing but clears the previous value, so the next non-null
     * alert is always shown.
     */
    private void notifyIfNeededOnAlertInfoSuccess(BootstrapAlertInfo bootstrapAlertInfo)
    {
        if (bootstrapAlertInfo != null)
        {
            if (previousBootstrapAlertInfo != null)
            {
                if (!bootstrapAlertInfo.equals(previousBootstrapAlertInfo) || isLastBootstrapAlertInfoReceivedInThePast())
                {
                    notifyEvent(bootstrapAlertInfo);
                }
            }
            else
            {
                notifyEvent(bootstrapAlertInfo);
            }
        }
        // Runs on every path, so the previous alert always tracks the latest result, even when
        // nothing was published.
        previousBootstrapAlertInfo = bootstrapAlertInfo;
    }

    private void notifyEvent(BootstrapAlertInfo bootstrapAlertInfo)
    {
        // Recorded before notifying so the interval check measures time since this display.
        lastBootstrapAlertInfoReceived = new Date().getTime();
        shouldDisplayKillSwitchEvent.notifyEvent(bootstrapAlertInfo);
    }

    private boolean isLastBootstrapAlertInfoReceivedInThePast()
    {
        // Strictly greater: an alert arriving exactly at the interval boundary is not shown again.
        return new Date().getTime() - lastBootstrapAlertInfoReceived > maximumIntervalInMilliseconds;
    }

    /**
     * On the first subscription the stored alert is replayed through the same display rules;
     * because it equals itself, it is republished only when no display has happened yet or the
     * interval has passed.
     */
    @Override
    public void onSubscribed(SCRATCHObservableImpl sender, boolean isFirstSubscription)
    {
        // If this is the first subscription, we just fill the alert info with the previous value if needed. They can then request a new alertInfo through refreshBootstrapAlert
        if (previousBootstrapAlertInfo != null && shouldDisplayAKillSwitchAlertOnSubscribe && isFirstSubscription)
        {
            notifyIfNeededOnAlertInfoSuccess(previousBootstrapAlertInfo);
            // Set only when the replay branch runs, so a first subscription made while no alert is
            // stored leaves the replay available for a later one.
            shouldDisplayAKillSwitchAlertOnSubscribe = false;
        }
    }

    @Override
    public void onLastSubscriberUnSubscribe(SCRATCHObservableImpl sender)
    {
        // Detaches this service as listener once the last subscriber leaves, so onSubscribed no
        // longer runs for later subscribers.
        shouldDisplayKillSwitchEvent.setWeakSubscriptionListener(null);
    }

    /**
     * Starts a background-priority refresh and reports SUCCESS straight away, without waiting for
     * the fetch to finish.
     */
    private class BootstrapAlertInfoRefreshScheduledTask extends BaseScheduledTask implements ScheduledTask
    {
        @Override
        protected void internalExecute(SCRATCHSubscriptionManager subscriptionManager)
        {
            reloadBootstrapAlertInfo(SCRATCHQueueTask.Priority.BACKGROUND);
            dispatchResult(ScheduledTaskResult.Status.SUCCESS);
        }
    }
}
