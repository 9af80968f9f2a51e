/*
 * Stands in for the kill switch service when no alerts should be fetched. It hands out working
 * observables so subscribers can attach as they would to the real service, but nothing in this
 * class ever notifies them. Refresh, clear and the scheduled task all do nothing.
 */
package ca.evtara.fiberemote.core.killswitch.impl;

import ca.evtara.fiberemote.core.killswitch.BootstrapAlertInfo;
import ca.evtara.fiberemote.core.killswitch.KillSwitchService;
import ca.evtara.fiberemote.core.operation.scratch.FonseScratchOperationResult;
import ca.evtara.fiberemote.core.scheduler.BaseScheduledTask;
import ca.evtara.fiberemote.core.scheduler.ScheduledTask;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

public class NoKillSwitchService implements KillSwitchService
{
    /**
     * Created in the constructor and kept for the life of the object, so every call to the
     * accessor returns the same observable.
     */
    private final SCRATCHObservableImpl<FonseScratchOperationResult<BootstrapAlertInfo>> onBootstrapAlertInfoResultUpdatedEvent;
    private final SCRATCHObservableImpl<BootstrapAlertInfo> shouldDisplayKillSwitchEvent;

    public NoKillSwitchService()
    {
        onBootstrapAlertInfoResultUpdatedEvent = new SCRATCHObservableImpl<FonseScratchOperationResult<BootstrapAlertInfo>>(true);
        shouldDisplayKillSwitchEvent = new SCRATCHObservableImpl<BootstrapAlertInfo>(true);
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
        // Each call returns a new task whose execution has an empty body.
        return new NoRefreshScheduledTask();
    }

    /**
     * No fetch is started, so neither observable receives an event from this call.
     */
    @Override
    public void refreshBootstrapAlert()
    {
        // No need to do anything
    }

    @Override
    public void clearBootstrapAlert()
    {
        // No need to do anything
    }

    /**
     * Scheduled task with an empty execute step: it starts no fetch and dispatches no result
     * itself.
     */
    private class NoRefreshScheduledTask extends BaseScheduledTask implements ScheduledTask
    {
        @Override
        protected void internalExecute(final SCRATCHSubscriptionManager subscriptionManager)
        {
            // No need to do anything
        }
    }
}
