package ca.evtara.fiberemote.core.killswitch;

import ca.evtara.fiberemote.core.operation.scratch.FonseScratchOperationResult;
import ca.evtara.fiberemote.core.scheduler.ScheduledTask;

import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.io.Serializable;

/**
 * NoKillSwitchService implements this with every refresh and clear as a no-op, so its observables
 * never publish.
 */
public interface KillSwitchService extends Serializable
{
    /**
     * This event will be triggered every time a request for the BootstrapAlertInfo finishes, whatever its result.
     *
     * @return an event published each time a BootstrapAlertInfo result is received.
     */
    SCRATCHObservable<FonseScratchOperationResult<BootstrapAlertInfo>> onBootstrapAlertResultUpdated();

    /**
     * This event holds the last BootstrapAlertInfo to display, so a subscriber arriving later still receives it.
     *
     * @return an event when there is data to send to the presenters. It will be sent only if the response is not
     * empty and either differs from the previous one or the last one was sent more than the maximum duration
     * specified in the preferences ago.
     */
    SCRATCHObservable<BootstrapAlertInfo> shouldDisplayKillSwitch();

    /**
     * @return a schedule task for the bootstrap alert info.
     */
    ScheduledTask getRefreshScheduledTask();

    /**
     * Refresh the bootstrap alerts with normal priority.
     */
    void refreshBootstrapAlert();

    /**
     * Clear the bootstrap alert previously downloaded and the last published results.
     */
    void clearBootstrapAlert();
}
