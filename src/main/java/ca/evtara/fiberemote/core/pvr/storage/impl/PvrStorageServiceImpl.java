/*
 * Keeps the latest PVR storage info in memory and tells subscribed listeners each time a refresh
 * finishes. Refreshes run only through the scheduled task. The task waits for one session
 * configuration and starts a background fetch only when recordings are enabled. Its callback
 * stores the result, reports success or error to the scheduler, and then notifies every listener.
 * A failed or cancelled fetch clears the stored info, so listeners and getPvrStorageInfo then see
 * null.
 */
package ca.evtara.fiberemote.core.pvr.storage.impl;

import ca.evtara.fiberemote.core.Feature;
import ca.evtara.fiberemote.core.NScreenRetryAfterDelayWithConnectivityErrorHandlingStrategy;
import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.pvr.storage.PvrStorageInfo;
import ca.evtara.fiberemote.core.pvr.storage.PvrStorageInfoListener;
import ca.evtara.fiberemote.core.pvr.storage.PvrStorageService;
import ca.evtara.fiberemote.core.pvr.storage.operation.storageInfo.FetchPvrStorageInfoOperation;
import ca.evtara.fiberemote.core.pvr.storage.operation.storageInfo.FetchPvrStorageInfoOperationCallback;
import ca.evtara.fiberemote.core.pvr.storage.operation.storageInfo.FetchPvrStorageInfoOperationResult;
import ca.evtara.fiberemote.core.scheduler.BaseScheduledTask;
import ca.evtara.fiberemote.core.scheduler.ScheduledTask;
import ca.evtara.fiberemote.core.scheduler.ScheduledTaskResult;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.SCRATCHQueueTask;

import java.util.HashSet;
import java.util.Set;

public class PvrStorageServiceImpl implements PvrStorageService
{
    /**
     * Null until a fetch succeeds and null again after a failed one; the getters and the task
     * callback both use this field.
     */
    private PvrStorageInfo pvrStorageInfo;

    /**
     * A set, so subscribing the same listener twice keeps one entry, and that listener is notified
     * once per update.
     */
    private final Set<PvrStorageInfoListener> pvrStorageInfoListeners = new HashSet<PvrStorageInfoListener>();
    private final PvrStorageInfoTask pvrStorageInfoTask;

    public PvrStorageServiceImpl(SCRATCHObservable<SessionConfiguration> sessionConfiguration, FetchPvrStorageInfoOperation.Factory fetchPvrStorageInfoOperationFactory) {
        pvrStorageInfoTask = new PvrStorageInfoTask(sessionConfiguration, fetchPvrStorageInfoOperationFactory);
    }

    @Override
    public void subscribePvrStorageInfoUpdated(PvrStorageInfoListener pvrStorageInfoListener) {
        // The listener is added before the check, so it is included in the notification below.
        // Listeners already subscribed are not notified again.
        pvrStorageInfoListeners.add(pvrStorageInfoListener);

        // If we already fetched the PVR storage data, notify the new listener
        if (pvrStorageInfo != null) {
            pvrStorageInfoListener.onPvrStorageInfoUpdated(pvrStorageInfo);
        }
    }

    @Override
    public void unSubscribePvrStorageInfoUpdated(PvrStorageInfoListener pvrStorageInfoListener) {
        // Removing a listener that is not in the set fails the Validate check instead of being
        // ignored.
        Validate.isTrue(pvrStorageInfoListeners.remove(pvrStorageInfoListener), "Trying to unregister an event listener that was not previously registered");
    }

    @Override
    public PvrStorageInfo getPvrStorageInfo() {
        return pvrStorageInfo;
    }

    @Override
    public ScheduledTask getRefreshPvrStorageInfoTask() {
        return pvrStorageInfoTask;
    }

    /**
     * Passes the same value, which is null after a failure, to each listener in HashSet iteration
     * order, and that order is not defined.
     */
    private void notifyPvrStorageInfoUpdated(PvrStorageInfo pvrStorageInfo) {
        for(PvrStorageInfoListener pvrStorageInfoListener : pvrStorageInfoListeners) {
            pvrStorageInfoListener.onPvrStorageInfoUpdated(pvrStorageInfo);
        }
    }

    /**
     * An inner class, so its callback writes the outer pvrStorageInfo field and calls
     * notifyPvrStorageInfoUpdated directly.
     */
    private class PvrStorageInfoTask extends BaseScheduledTask
    {
        private final SCRATCHObservable<SessionConfiguration> sessionConfiguration;
        private final FetchPvrStorageInfoOperation.Factory fetchPvrStorageInfoOperationFactory;

        PvrStorageInfoTask(SCRATCHObservable<SessionConfiguration> sessionConfiguration, FetchPvrStorageInfoOperation.Factory fetchPvrStorageInfoOperationFactory) {
            this.sessionConfiguration = sessionConfiguration;
            this.fetchPvrStorageInfoOperationFactory = fetchPvrStorageInfoOperationFactory;
        }

        @Override
        public synchronized void internalExecute(final SCRATCHSubscriptionManager subscriptionManager) {
            // subscribeOnce takes a single session configuration per run, and the subscription
            // manager for the run is passed on to the fetch it may start.
            sessionConfiguration.subscribeOnce(new SCRATCHObservable.Callback<SessionConfiguration>() {
                @Override
                public void onEvent(SCRATCHObservable.Token subscriptionToken, SessionConfiguration sessionConfiguration) {
                    executeFetchPvrStorageInfoOperation(sessionConfiguration, subscriptionManager);
                }
            });
        }

        private synchronized void executeFetchPvrStorageInfoOperation(SessionConfiguration sessionConfiguration, SCRATCHSubscriptionManager subscriptionManager) {
            // With recordings off, no operation is created, no listener is notified, and this code
            // dispatches no task result.
            if (sessionConfiguration.isFeatureEnabled(Feature.RECORDINGS)) {
                FetchPvrStorageInfoOperation fetchPvrStorageInfoOperation = createFetchPvrStorageInfoOperation();
                subscriptionManager.add(fetchPvrStorageInfoOperation);
                fetchPvrStorageInfoOperation.start();
            }
        }

        private FetchPvrStorageInfoOperation createFetchPvrStorageInfoOperation() {
            FetchPvrStorageInfoOperation fetchPvrStorageInfoOperation = fetchPvrStorageInfoOperationFactory.createNew();
            // Set up before start: the operation runs at background priority, gets a retry
            // strategy for errors, and gets the callback that updates this service.
            fetchPvrStorageInfoOperation.setPriority(SCRATCHQueueTask.Priority.BACKGROUND);
            fetchPvrStorageInfoOperation.setErrorHandlingStrategy(NScreenRetryAfterDelayWithConnectivityErrorHandlingStrategy.createNew());
            fetchPvrStorageInfoOperation.setCallback(new MyFetchPvrStorageInfoOperationCallback());
            return fetchPvrStorageInfoOperation;
        }

        private class MyFetchPvrStorageInfoOperationCallback implements FetchPvrStorageInfoOperationCallback
        {
            @Override
            public void didFinish(FetchPvrStorageInfoOperationResult operationResult) {
                // Cancelled and failed results are handled alike: the stored info is cleared and
                // the task reports ERROR.
                if (operationResult.isCancelled() || operationResult.hasErrors()) {
                    pvrStorageInfo = null;
                    dispatchResult(ScheduledTaskResult.Status.ERROR);
                } else {
                    pvrStorageInfo = operationResult.getPvrStorageInfo();
                    dispatchResult(ScheduledTaskResult.Status.SUCCESS);
                }
                // Listeners hear about every finished fetch, with null after an error, and only
                // after the field and the task status have been set.
                notifyPvrStorageInfoUpdated(pvrStorageInfo);
            }
        }
    }
}
