/*
 * Base for scheduled tasks that keeps a started flag and one subscription manager per run. execute
 * marks the task started, swaps in a fresh manager and cancels the old one, notifies didStart,
 * then hands the fresh manager to the subclass's internalExecute. A run ends through
 * dispatchResult, which reports didFinish, clears started and cancels that run's manager outside
 * the lock; cancel does the same with CANCELLED status.
 */
package ca.evtara.fiberemote.core.scheduler;

import com.dralanor.scratch.core.event.SCRATCHCancelableManager;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.util.concurrent.atomic.AtomicReference;

public abstract class BaseScheduledTask implements ScheduledTask {

    private boolean started;
    /**
     * Holds a placeholder manager until the first execute replaces it; it is null after a run ends
     * or is cancelled, and safeCancel is then handed null.
     */
    private AtomicReference<SCRATCHSubscriptionManager> currentSubscriptionManager = new AtomicReference<SCRATCHSubscriptionManager>(new SCRATCHSubscriptionManager());
    protected ScheduledTaskCallback scheduledTaskCallbackListener;

    @Override
    public synchronized void cancel() {
        // Cancelling a task that is not started does nothing and reports nothing.
        if (started) {
            cancelStartedTask();
            dispatchResult(ScheduledTaskResult.Status.CANCELLED);
        }
    }

    @Override
    public synchronized void execute() {
        // Calls to execute while a run is in progress are ignored until dispatchResult clears
        // started.
        if (!started) {
            started = true;

            // Atomic swap so we can be sure only one subscription manager can be alive
            SCRATCHSubscriptionManager newSubscriptionManager = new SCRATCHSubscriptionManager();
            SCRATCHSubscriptionManager oldSubscriptionManager = this.currentSubscriptionManager.getAndSet(newSubscriptionManager);
            SCRATCHCancelableManager.safeCancel(oldSubscriptionManager);

            if (this.scheduledTaskCallbackListener != null) {
                this.scheduledTaskCallbackListener.didStart(this);
            }
            // Subclasses register their subscriptions on this manager so all of them are cancelled
            // together when the run ends.
            internalExecute(newSubscriptionManager);
        }
    }

    protected abstract void internalExecute(SCRATCHSubscriptionManager subscriptionManager);

    protected final void cancelStartedTask() {
        // Atomic swap so we can be sure only one subscription manager can be alive
        SCRATCHSubscriptionManager subscriptionManager = this.currentSubscriptionManager.getAndSet(null);
        SCRATCHCancelableManager.safeCancel(subscriptionManager);
    }

    @Override
    public void setScheduledTaskCallback(ScheduledTaskCallback listener) {
        this.scheduledTaskCallbackListener = listener;
    }

    protected void dispatchResult(ScheduledTaskResult.Status status) {
        SCRATCHSubscriptionManager subscriptionManager;
        synchronized (this) {
            // didFinish runs under the lock before started is cleared, so an execute called from
            // inside didFinish on the same thread is ignored.
            if (this.scheduledTaskCallbackListener != null) {
                this.scheduledTaskCallbackListener.didFinish(this, status);
            }
            // Cleared here so the same task can be executed again later.
            started = false;

            // Important: Do this assignation in the synchronisation.
            subscriptionManager = this.currentSubscriptionManager.getAndSet(null);
        }
        // Important: Do the cancel outside of the synchronisation
        SCRATCHCancelableManager.safeCancel(subscriptionManager);
    }

}
