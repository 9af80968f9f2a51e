/*
 * Publishes the VOD provider collection for the current TV account through an observable state,
 * and keeps a status toast in line with the latest fetch outcome. Setting an account or running
 * the refresh task cancels in-flight work and starts a three-step sequence: read the local cache,
 * fetch from the network with retry when connectivity returns, then save the network result to the
 * cache. Every result, including the empty collection sent when there is no account, goes through
 * onFetchVodProvidersOperationCompleted. That method updates the toast and decides whether
 * observers are notified. The service monitor guards currentTvAccount and the start of each
 * sequence.
 */
package ca.evtara.fiberemote.vod.impl;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.authentication.NetworkStateService;
import ca.evtara.fiberemote.core.authentication.TvAccount;
import ca.evtara.fiberemote.core.operation.CancelableManager;
import ca.evtara.fiberemote.core.operation.SynchronousQueue;
import ca.evtara.fiberemote.core.operation.errorhandling.ErrorHandlingStrategy;
import ca.evtara.fiberemote.core.operation.errorhandling.RetryOnNetworkConnectivityRestoredErrorHandlingStrategy;
import ca.evtara.fiberemote.core.operation.scratch.FonseScratchOperationResult;
import ca.evtara.fiberemote.core.operation.scratch.NScreenOperationContinuation;
import ca.evtara.fiberemote.core.scheduler.BaseScheduledTask;
import ca.evtara.fiberemote.core.scheduler.ScheduledTask;
import ca.evtara.fiberemote.core.scheduler.ScheduledTaskResult;
import ca.evtara.fiberemote.stb.PlatformSpecificImplementations;
import ca.evtara.fiberemote.toast.Toast;
import ca.evtara.fiberemote.toast.Toaster;
import ca.evtara.fiberemote.toast.impl.ToastImpl;
import ca.evtara.fiberemote.toast.impl.ToastReminder;
import ca.evtara.fiberemote.vod.LocalVodProvidersCache;
import ca.evtara.fiberemote.vod.VodProviderCollection;
import ca.evtara.fiberemote.vod.VodProvidersService;
import ca.evtara.fiberemote.vod.fetch.FetchObjectOperation;
import ca.evtara.fiberemote.vod.fetch.FetchVodProvidersOperation;

import com.dralanor.scratch.core.event.SCRATCHObservableStateData;
import com.dralanor.scratch.core.event.SCRATCHObservableStateImpl;
import com.dralanor.scratch.core.operation.SCRATCHContinuation;
import com.dralanor.scratch.core.operation.SCRATCHOperationResultResponse;
import com.dralanor.scratch.core.operation.SCRATCHSequentialOperation;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.Validate;

public class VodProvidersServiceImpl implements VodProvidersService {

    private static final Toast STATUS_ERROR_FETCHING_VOD_PROVIDERS = new ToastImpl(CoreLocalizedStrings.TOAST_VODPROVIDERS_REFRESH_ERROR.get(), Toast.Style.WARNING);
    private static final ToastImpl STATUS_FETCHING_VOD_PROVIDERS_SUCCESS = new ToastImpl(CoreLocalizedStrings.TOAST_VODPROVIDERS_REFRESH_SUCCESS.get(), Toast.Style.INFO);

    /**
     * Tracks each sequence started by fetchVodProvidersForTvAccountId, so account changes,
     * refreshes and task cancellation can all stop in-flight fetches through one cancelAll.
     */
    private final CancelableManager cancelableManager = new CancelableManager();
    /**
     * Remembers the last notified result, which isLastResultAnError reads to decide whether a
     * later error may be published.
     */
    private final SCRATCHObservableStateImpl<VodProviderCollection> vodProvidersUpdatedEvent = new SCRATCHObservableStateImpl<VodProviderCollection>();
    private final FetchVodProvidersOperation.Factory fetchVodProvidersOperationFactory;
    private final NetworkStateService networkStateService;
    private final LocalVodProvidersCache localCache;
    private final ToastReminder toastReminder;
    private final RefreshVodProvidersTask refreshVodProvidersTask;
    /**
     * Read and written only under this object's monitor: in setCurrentTvAccount and inside the
     * refresh task's synchronized block.
     */
    private TvAccount currentTvAccount;

    public VodProvidersServiceImpl(final FetchVodProvidersOperation.Factory fetchVodProvidersOperationFactory,
                                   final NetworkStateService networkStateService, final LocalVodProvidersCache localCache, final Toaster toaster) {
        // Only localCache is checked; Validate.notNull throws IllegalArgumentException when it is
        // null, while the other arguments are stored as given.
        Validate.notNull(localCache);
        this.fetchVodProvidersOperationFactory = fetchVodProvidersOperationFactory;
        this.networkStateService = networkStateService;
        this.localCache = localCache;
        // Must be built before dispatchNoVodProviders runs at the end of the constructor, because
        // that path can call setStatus on toastReminder. The reminder interval is five minutes.
        this.toastReminder = new ToastReminder(PlatformSpecificImplementations.getInstance().createFibeTimerFactory().createNew(), toaster, STATUS_FETCHING_VOD_PROVIDERS_SUCCESS, STATUS_FETCHING_VOD_PROVIDERS_SUCCESS);
        this.toastReminder.setReminderIntervalInMillis(TimeUnit.MINUTES.toMillis(5));

        this.refreshVodProvidersTask = new RefreshVodProvidersTask();

        //
        // Begin the process by dispatching zero VodProvider by default
        // until we have a currentTvAccount.
        //
        dispatchNoVodProviders();
    }

    @Override
    public SCRATCHObservableStateImpl<VodProviderCollection> getVodProviderUpdatedEvent() {
        return vodProvidersUpdatedEvent;
    }

    /**
     * Cancelling first stops any sequence started for the previous account before the new result
     * path begins. A null account publishes the empty collection, and any other account starts a
     * cache-then-network fetch for its id.
     */
    public synchronized void setCurrentTvAccount(final TvAccount tvAccount) {
        this.currentTvAccount = tvAccount;
        this.cancelableManager.cancelAll();

        if (tvAccount == null) {
            dispatchNoVodProviders();
        } else {
            fetchVodProvidersForTvAccountId(tvAccount.getId());
        }
    }

    private void dispatchNoVodProviders() {
        // Wrapping the empty collection as a normal result sends it through the same toast and
        // notify logic as a real fetch.
        final FonseScratchOperationResult<VodProviderCollection> result = new FonseScratchOperationResult<VodProviderCollection>(VodProviderCollection.EMPTY_COLLECTION);
        onFetchVodProvidersOperationCompleted(result);
    }

    private synchronized void fetchVodProvidersForTvAccountId(final String tvAccountId) {
        // Registered with cancelableManager before starting, so a cancelAll issued during the
        // sequence stops it.
        final SCRATCHSequentialOperation<VodProviderCollection> sequentialOperation = new SCRATCHSequentialOperation<VodProviderCollection>(VodProviderCollection.class);
        cancelableManager.add(sequentialOperation);
        sequentialOperation
                .beginWith(new NScreenOperationContinuation<Void, VodProviderCollection>() {
                    @Override
                    public FetchObjectOperation<VodProviderCollection> then(final FonseScratchOperationResult<Void> previousResult) {
                        return localCache.createNewFetchVodProvidersFromCacheOperation(tvAccountId);
                    }
                })
                .continueWith(new NScreenOperationContinuation<VodProviderCollection, VodProviderCollection>() {
                    @Override
                    public FetchObjectOperation<VodProviderCollection> then(final FonseScratchOperationResult<VodProviderCollection> previousResult) {
                        // A cache result is published only when the cache operation actually
                        // executed. Either way the network operation is built next, so the network
                        // is always queried even when the cache already answered.
                        if (previousResult.isExecuted()) {
                            onFetchVodProvidersOperationCompleted(previousResult);
                        }
                        final FetchVodProvidersOperation fetchVodProvidersOperation = fetchVodProvidersOperationFactory.createNew(tvAccountId);
                        final RetryOnNetworkConnectivityRestoredErrorHandlingStrategy errorHandlingStrategy = new RetryOnNetworkConnectivityRestoredErrorHandlingStrategy(networkStateService);
                        // Each time the strategy retries after errors, an error result is pushed
                        // through onFetchVodProvidersOperationCompleted. That shows the error
                        // toast, but observers see it only if no success was published last.
                        errorHandlingStrategy.registerRetryListener(new ErrorHandlingStrategy.RetryListener() {
                            @Override
                            public void onRetryFromErrors(final List<ca.evtara.fiberemote.core.epg.entity.Error> errors) {
                                final FonseScratchOperationResult<VodProviderCollection> operationResult = new FonseScratchOperationResult<VodProviderCollection>(errors);
                                onFetchVodProvidersOperationCompleted(operationResult);
                            }
                        }, SynchronousQueue.getInstance());
                        fetchVodProvidersOperation.setErrorHandlingStrategy(errorHandlingStrategy);
                        return fetchVodProvidersOperation;
                    }
                })
                .continueWith(new SCRATCHContinuation<VodProviderCollection, VodProviderCollection>() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void then(final SCRATCHOperationResultResponse<VodProviderCollection> previousResult, final ResultDispatcher<VodProviderCollection> resultDispatcher) {
                        final FonseScratchOperationResult<VodProviderCollection> fonsePreviousResult = FonseScratchOperationResult.fromScratchOperationResultResponse(previousResult);
                        // The network result is published first and saved to the cache only if it
                        // executed, so failures never overwrite cached providers. Forwarding
                        // previousResult to resultDispatcher completes the sequence with the same
                        // outcome.
                        onFetchVodProvidersOperationCompleted(fonsePreviousResult);
                        if (fonsePreviousResult.isExecuted()) {
                            localCache.saveToCache(tvAccountId, fonsePreviousResult.getSuccessValue());
                        }
                        resultDispatcher.dispatchResult(previousResult);
                    }
                })
                .startSequence();
    }

    /**
     * Observer notification checks isLastResultAnError before notifying. The error toast appears on
     * any error result, and a success switches the toast back right away.
     */
    private synchronized void onFetchVodProvidersOperationCompleted(final FonseScratchOperationResult<VodProviderCollection> operationResult) {
        // hasErrors is checked before isExecuted, so an errored result always shows the error
        // toast; a result with neither leaves the toast status unchanged.
        if (operationResult.hasErrors()) {
            toastReminder.setStatus(STATUS_ERROR_FETCHING_VOD_PROVIDERS);
        } else if (operationResult.isExecuted()) {
            toastReminder.setStatus(STATUS_FETCHING_VOD_PROVIDERS_SUCCESS);
        }


        //
        // Notify a success, or an error only when the last dispatched result was not a success,
        // so that an error does not replace providers already dispatched.
        //
        SCRATCHOperationResultResponse<VodProviderCollection> scratchOperationResultResponse = operationResult.toScratchOperationResultResponse();
        // Example: the cache publishes a list and the network then fails. The error is not
        // notified because the last result was a success, so observers keep the cached providers.
        // With no earlier success, the error is published.
        if (scratchOperationResultResponse.isSuccess() || isLastResultAnError()) {
            vodProvidersUpdatedEvent.notifyResult(scratchOperationResultResponse);
        }
    }

    /**
     * A null last result, meaning nothing has been notified yet, counts as an error, so the first
     * result of any kind is published. This method is public and does not take the service
     * monitor.
     */
    public boolean isLastResultAnError() {
        SCRATCHObservableStateData<VodProviderCollection> lastResult = vodProvidersUpdatedEvent.getLastResult();
        boolean lastResultIsSuccess = lastResult != null && lastResult.isSuccess();
        return !lastResultIsSuccess;
    }

    /**
     * Returns the single task instance created in the constructor, not a new one per call.
     */
    public ScheduledTask getRefreshVodProvidersTask() {
        return refreshVodProvidersTask;
    }

    /**
     * Scheduled refresh that restarts the fetch sequence for the current account under the service
     * monitor.
     */
    private class RefreshVodProvidersTask extends BaseScheduledTask implements ScheduledTask {

        @Override
        protected void internalExecute() {
            // Holding the service monitor keeps currentTvAccount from changing between the null
            // check and the fetch. The nested call to the synchronized fetch method re-enters the
            // same monitor.
            synchronized (VodProvidersServiceImpl.this) {
                if (currentTvAccount != null) {
                    cancelableManager.cancelAll();
                    fetchVodProvidersForTvAccountId(currentTvAccount.getId());
                }
            }
            // SUCCESS is reported right after the sequence starts, without waiting for it to
            // finish, and also when no account is set and nothing was fetched.
            this.dispatchResult(ScheduledTaskResult.Status.SUCCESS);
        }

        @Override
        protected void cancelStartedTask() {
            // Uses the shared cancelableManager, so this also cancels sequences started by
            // setCurrentTvAccount.
            cancelableManager.cancelAll();
        }
    }

}
