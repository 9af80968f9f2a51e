/*
 * Serves storage info from the fake fetch operation and keeps the last good value in memory for
 * readers and listeners. Each run of the refresh task builds a new
 * FakeFetchPvrStorageInfoOperation with background priority and sets its callback. It then starts
 * the operation and hands it to the run's subscription manager. On success, the callback replaces
 * the stored info, notifies every listener, and then reports the run's status. Subscribing once
 * info exists triggers an immediate notification.
 */
package ca.evtara.fiberemote.core.pvr.storage.impl.fake;

import ca.evtara.fiberemote.core.pvr.storage.PvrStorageInfo;
import ca.evtara.fiberemote.core.pvr.storage.PvrStorageInfoListener;
import ca.evtara.fiberemote.core.pvr.storage.PvrStorageService;
import ca.evtara.fiberemote.core.pvr.storage.operation.storageInfo.FetchPvrStorageInfoOperationCallback;
import ca.evtara.fiberemote.core.pvr.storage.operation.storageInfo.FetchPvrStorageInfoOperationResult;
import ca.evtara.fiberemote.core.scheduler.BaseScheduledTask;
import ca.evtara.fiberemote.core.scheduler.ScheduledTask;
import ca.evtara.fiberemote.core.scheduler.ScheduledTaskResult;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.operation.SCRATCHQueueTask;
import com.dralanor.scratch.core.timer.SCRATCHTimer;

import java.util.HashSet;
import java.util.Set;

public class FakePvrStorageServiceImpl implements PvrStorageService {

    /**
     * Stays null until the first successful fetch and is written only by the task's success
     * callback.
     */
    private PvrStorageInfo pvrStorageInfo;

    /**
     * A set, so subscribing the same listener twice keeps one entry, and a single unsubscribe
     * removes it.
     */
    private final Set<PvrStorageInfoListener> pvrStorageInfoListeners = new HashSet<PvrStorageInfoListener>();

    private final SCRATCHOperationQueue operationQueue;

    private final SCRATCHDispatchQueue dispatchQueue;

    private final SCRATCHTimer timer;

    /**
     * Created once in the constructor, so every caller of getRefreshPvrStorageInfoTask schedules
     * the same task instance.
     */
    private final PvrStorageInfoTask pvrStorageInfoTask;

    public FakePvrStorageServiceImpl(SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue, SCRATCHTimer timer) {
        this.operationQueue = operationQueue;
        this.dispatchQueue = dispatchQueue;
        this.timer = timer;

        this.pvrStorageInfoTask = new PvrStorageInfoTask();
    }

    @Override
    public void subscribePvrStorageInfoUpdated(PvrStorageInfoListener pvrStorageInfoListener) {
        pvrStorageInfoListeners.add(pvrStorageInfoListener);
        // Notifies the whole set, not only the new listener, so listeners that were already
        // registered receive the current info again.
        if (pvrStorageInfo != null) {
            notifyPvrStorageInfoUpdated();
        }
    }

    @Override
    public void unSubscribePvrStorageInfoUpdated(PvrStorageInfoListener pvrStorageInfoListener) {
        // Removing a listener that is not present, for example a second unsubscribe, makes remove
        // return false and the check fails.
        Validate.isTrue(pvrStorageInfoListeners.remove(pvrStorageInfoListener), "Trying to unregister an event listener but was not previously registered");
    }

    @Override
    public PvrStorageInfo getPvrStorageInfo() {
        // Both branches yield the field as it is, so this is null before the first successful
        // fetch.
        return pvrStorageInfo != null ? pvrStorageInfo : null;
    }

    @Override
    public ScheduledTask getRefreshPvrStorageInfoTask() {
        return pvrStorageInfoTask;
    }

    private void notifyPvrStorageInfoUpdated() {
        for (PvrStorageInfoListener pvrStorageInfoListener : pvrStorageInfoListeners) {
            pvrStorageInfoListener.onPvrStorageInfoUpdated(pvrStorageInfo);
        }
    }

    private class PvrStorageInfoTask extends BaseScheduledTask {
        @Override
        public synchronized void internalExecute(SCRATCHSubscriptionManager subscriptionManager) {
            // Synchronized on the task, so concurrent runs cannot interleave here; each run uses
            // its own new operation.
            FakeFetchPvrStorageInfoOperation currentFakeFetchPvrStorageInfoOperation = new FakeFetchPvrStorageInfoOperation(
                    operationQueue, dispatchQueue, timer);
            currentFakeFetchPvrStorageInfoOperation.setPriority(SCRATCHQueueTask.Priority.BACKGROUND);
            // The callback is set before start, so a result produced as soon as the operation
            // starts still reaches the callback.
            currentFakeFetchPvrStorageInfoOperation.setCallback(didFinishCallback());
            currentFakeFetchPvrStorageInfoOperation.start();
            // Registering the operation with the run's subscription manager ties its lifetime to
            // that run.
            subscriptionManager.add(currentFakeFetchPvrStorageInfoOperation);
        }

        private FetchPvrStorageInfoOperationCallback didFinishCallback() {
            return new FetchPvrStorageInfoOperationCallback() {
                @Override
                public void didFinish(FetchPvrStorageInfoOperationResult operationResult) {
                    // A cancelled or failed fetch keeps the previous info and notifies nobody.
                    // Only on success is the info replaced, with listeners notified before SUCCESS
                    // is reported. A cancelled fetch reports nothing: the task's cancel has ended
                    // its run already, and a result now would end the run that followed it.
                    if (!operationResult.isCancelled() && !operationResult.hasErrors()) {
                        pvrStorageInfo = operationResult.getPvrStorageInfo();
                        notifyPvrStorageInfoUpdated();
                        dispatchResult(ScheduledTaskResult.Status.SUCCESS);
                    } else if (!operationResult.isCancelled()) {
                        dispatchResult(ScheduledTaskResult.Status.ERROR);
                    }
                }
            };
        }
    }

}
