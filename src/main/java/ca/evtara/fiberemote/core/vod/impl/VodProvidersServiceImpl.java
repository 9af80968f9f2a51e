/*
 * Keeps an observable list of VOD providers for the current session configuration. A new
 * configuration starts a three-step sequential operation: it reads the cache for the master TV
 * account id, publishes a cached success, fetches from the network with retries, publishes that
 * outcome and saves a success back to the cache. Every publication goes through
 * onFetchVodProvidersOperationCompleted, which updates a toast reminder's status and decides
 * whether the observable state is replaced. Each configuration's fetch is held by a subscription
 * manager in the cancelable manager, so prepareForSessionConfigurationChange stops it before
 * marking the state pending. A scheduled refresh task runs the same fetch path with the stored
 * configuration.
 */
package ca.evtara.fiberemote.core.vod.impl;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.NScreenRetryAfterDelayWithConnectivityErrorHandlingStrategy;
import ca.evtara.fiberemote.core.PlatformSpecificImplementations;
import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.card.impl.SerializableStandIn;
import ca.evtara.fiberemote.core.logging.Logger;
import ca.evtara.fiberemote.core.logging.LoggerFactory;
import ca.evtara.fiberemote.core.operation.scratch.FonseScratchOperationResult;
import ca.evtara.fiberemote.core.scheduler.BaseScheduledTask;
import ca.evtara.fiberemote.core.scheduler.ScheduledTask;
import ca.evtara.fiberemote.core.scheduler.ScheduledTaskResult;
import ca.evtara.fiberemote.core.toast.Toast;
import ca.evtara.fiberemote.core.toast.Toaster;
import ca.evtara.fiberemote.core.toast.impl.CoreLocalizedStringToastImpl;
import ca.evtara.fiberemote.core.toast.impl.ToastReminder;
import ca.evtara.fiberemote.core.vod.LocalVodProvidersCache;
import ca.evtara.fiberemote.core.vod.VodProvider;
import ca.evtara.fiberemote.core.vod.VodProviderCollection;
import ca.evtara.fiberemote.core.vod.VodProvidersService;
import ca.evtara.fiberemote.core.vod.fetch.FetchVodProvidersOperation;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHCancelableManager;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;
import com.dralanor.scratch.core.event.SCRATCHObservableStateImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.SCRATCHContinuation;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationErrorHandling;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;
import com.dralanor.scratch.core.operation.SCRATCHSequentialOperation;
import com.dralanor.scratch.core.operation.errorhandling.SCRATCHErrorHandlingStrategy;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class VodProvidersServiceImpl implements VodProvidersService
{
    /**
     * Null until a configuration arrives, and cleared again by
     * prepareForSessionConfigurationChange; the refresh task reads it when it runs to choose
     * between fetching and publishing an empty collection.
     */
    private SessionConfiguration currentSessionConfiguration = null;
    private final Toast statusErrorFetchingVodProviders = new CoreLocalizedStringToastImpl(
            CoreLocalizedStrings.TOAST_VODPROVIDERS_REFRESH_ERROR, Toast.Style.WARNING);
    private final Toast statusFetchingVodProvidersSuccess = new CoreLocalizedStringToastImpl(
            CoreLocalizedStrings.TOAST_VODPROVIDERS_REFRESH_SUCCESS, Toast.Style.INFO);
    /**
     * Holds one subscription manager per newSessionConfigurationAvailable call, so cancelAll stops
     * every fetch chain started for earlier configurations.
     */
    private final SCRATCHCancelableManager cancelableManager = new SCRATCHCancelableManager();
    /**
     * Observable state shared by all publishers in this class; isLastResultAnError reads its last
     * result to decide whether later results may replace it.
     */
    private final SCRATCHObservableStateImpl<VodProviderCollection> vodProvidersUpdatedEvent = new SCRATCHObservableStateImpl<VodProviderCollection>();
    private Logger logger = LoggerFactory.withName(VodProvidersServiceImpl.class).build();

    private final SerializableStandIn<VodProvidersService> standIn;
    private final FetchVodProvidersOperation.Factory fetchVodProvidersOperationFactory;
    private final LocalVodProvidersCache localCache;
    private final ToastReminder toastReminder;
    private final RefreshVodProvidersTask refreshVodProvidersTask;

    public VodProvidersServiceImpl(
            SerializableStandIn<VodProvidersService> standIn,
            FetchVodProvidersOperation.Factory fetchVodProvidersOperationFactory,
            LocalVodProvidersCache localCache,
            Toaster toaster)
    {
        Validate.notNull(localCache);

        this.standIn = standIn;
        this.fetchVodProvidersOperationFactory = fetchVodProvidersOperationFactory;
        this.localCache = localCache;

        toastReminder = new ToastReminder(PlatformSpecificImplementations.getInstance().createTimerFactory(), toaster, statusFetchingVodProvidersSuccess, statusFetchingVodProvidersSuccess);
        // Five minutes is 5 * 60 * 1000 = 300000 ms between reminders of the current status toast.
        toastReminder.setReminderIntervalInMillis(TimeUnit.MINUTES.toMillis(5));
        // An inner instance, so when it runs it reads the current value of
        // currentSessionConfiguration rather than a copy made here.
        this.refreshVodProvidersTask = new RefreshVodProvidersTask();
    }
    
    /**
     * Java serialization hook: whatever this returns is written instead of this object.
     */
    @SuppressWarnings("unused")
    protected Object writeReplace()
    {
        return standIn;
    }
    /**
     * Returns the live state object itself, so subscribers see pending states and every result
     * that onFetchVodProvidersOperationCompleted lets through.
     */
    @Override
    public SCRATCHObservable<SCRATCHObservableStateData<VodProviderCollection>> vodProviderCollection()
    {
        return vodProvidersUpdatedEvent;
    }

    @Override
    public void prepareForSessionConfigurationChange()
    {
        // The order matters: the session is cleared first so a refresh run finds no configuration,
        // then in-flight fetches are cancelled so their late results are not published, and only
        // then is the state marked pending.
        currentSessionConfiguration = null;
        cancelableManager.cancelAll();
        dispatchPendingVodProviders();
    }

    @Override
    public void newSessionConfigurationAvailable(final SessionConfiguration sessionConfiguration)
    {
        // A null configuration publishes the empty collection as a success result and leaves
        // currentSessionConfiguration unchanged.
        if (sessionConfiguration == null)
        {
            dispatchNoVodProviders();
            return;
        }
        currentSessionConfiguration = sessionConfiguration;

        // A fresh manager per configuration; registering it in cancelableManager lets the next
        // prepareForSessionConfigurationChange cancel this fetch chain and its subscriptions.
        final SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();
        cancelableManager.add(subscriptionManager);

        fetchVodProvidersForTvAccountId(sessionConfiguration, subscriptionManager);
    }

    // private methods

    private void dispatchPendingVodProviders()
    {
        vodProvidersUpdatedEvent.notifyPending();
    }

    private void dispatchNoVodProviders()
    {
        // Wraps the empty collection in a success result and routes it through the common
        // completion path, so the toast status and state change exactly as they would for a
        // fetched result.
        final FonseScratchOperationResult<VodProviderCollection> result = new FonseScratchOperationResult<VodProviderCollection>(VodProviderCollection.EMPTY_COLLECTION);
        onFetchVodProvidersOperationCompleted(result.toScratchOperationResult());
    }


    /**
     * Synchronized and returns the started sequence so the refresh task can watch its final
     * result, which is the network result from the last step.
     */
    private synchronized SCRATCHSequentialOperation<VodProviderCollection> fetchVodProvidersForTvAccountId(final SessionConfiguration sessionConfiguration, final SCRATCHSubscriptionManager subscriptionManager)
    {
        final SCRATCHSequentialOperation<VodProviderCollection> sequentialOperation = new SCRATCHSequentialOperation<VodProviderCollection>(VodProviderCollection.class);

        sequentialOperation
                .beginWith(new SCRATCHContinuation<Void, VodProviderCollection>()
                {
                    @Override
                    public void then(SCRATCHOperationResult<Void> voidSCRATCHOperationResult, ResultDispatcher<VodProviderCollection> resultDispatcher)
                    {
                        // The cache is keyed by the master TV account id of the merged account;
                        // the same key is used when saving.
                        startOperationAndDispatchResult(localCache.createNewFetchVodProvidersFromCacheOperation(sessionConfiguration.getMergedTvAccount().getMasterTvAccount().getTvAccountId()), resultDispatcher);
                    }
                })

                .continueWith(new SCRATCHContinuation<VodProviderCollection, VodProviderCollection>()
                {
                    @Override
                    public void then(SCRATCHOperationResult<VodProviderCollection> previousResult, ResultDispatcher<VodProviderCollection> resultDispatcher)
                    {
                        // A cached success is published at once so subscribers see providers
                        // before the network answers; a cache failure is not published and the
                        // chain still goes on to the network fetch.
                        if (previousResult.isSuccess())
                        {
                            onFetchVodProvidersOperationCompleted(previousResult);
                        }

                        // Flag shared only by the two callbacks of this run, so the recovery
                        // message is logged only when at least one retry happened.
                        final AtomicBoolean anErrorHasOccurredWithinThisRun = new AtomicBoolean();
                        // The factory is called again for each attempt, so every retry uses a new
                        // fetch operation built for the same master TV account.
                        final SCRATCHOperationErrorHandling<VodProviderCollection> fetchVodProvidersOperation = new SCRATCHOperationErrorHandling<VodProviderCollection>(
                                new SCRATCHOperationErrorHandling.OperationFactory<VodProviderCollection>()
                                {
                                    @Override
                                    public SCRATCHOperation createNewOperation()
                                    {
                                        return fetchVodProvidersOperationFactory.createNew(sessionConfiguration.getMergedTvAccount().getMasterTvAccount());
                                    }
                                },
                                NScreenRetryAfterDelayWithConnectivityErrorHandlingStrategy.createNew());
                        // Each retry publishes an error result; because the completion method only
                        // replaces a successful state with another success, a cached list stays
                        // visible while retries go on.
                        subscriptionManager.add(fetchVodProvidersOperation.willRetryForOutcome().subscribe(new SCRATCHObservable.Callback<SCRATCHErrorHandlingStrategy.Outcome>()
                        {
                            @Override
                            public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHErrorHandlingStrategy.Outcome eventData)
                            {
                                anErrorHasOccurredWithinThisRun.set(true);
                                logger.i("fetchVodProvidersForTvAccountId(): an error occurred. Will retry from errors. ErrorList = %s", eventData.getTranslatedErrors());
                                FonseScratchOperationResult<VodProviderCollection> operationResult = new FonseScratchOperationResult<VodProviderCollection>(ca.evtara.fiberemote.core.Error.fromScratchOperationErrors(eventData.getTranslatedErrors()));
                                onFetchVodProvidersOperationCompleted(operationResult.toScratchOperationResult());
                            }
                        }));
                        subscriptionManager.add(fetchVodProvidersOperation.didFinishEvent().subscribe(new SCRATCHObservable.Callback<SCRATCHOperationResult<VodProviderCollection>>()
                        {
                            @Override
                            public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHOperationResult<VodProviderCollection> eventData)
                            {
                                if (anErrorHasOccurredWithinThisRun.get())
                                {
                                    logger.i("fetchVodProvidersForTvAccountId(): successfully recovered from errors");
                                }
                            }
                        }));

                        startOperationAndDispatchResult(fetchVodProvidersOperation, resultDispatcher);
                    }
                })

                .continueWith(new SCRATCHContinuation<VodProviderCollection, VodProviderCollection>()
                {
                    @Override
                    public void then(SCRATCHOperationResult<VodProviderCollection> previousResult, ResultDispatcher<VodProviderCollection> resultDispatcher)
                    {
                        // Published whether or not it succeeded;
                        // onFetchVodProvidersOperationCompleted filters it. Only successes
                        // overwrite the cache, and the result is then passed on as the sequence's
                        // final result.
                        onFetchVodProvidersOperationCompleted(previousResult);

                        if (previousResult.isSuccess())
                        {
                            localCache.saveToCache(sessionConfiguration.getMergedTvAccount().getMasterTvAccount().getTvAccountId(), previousResult.getSuccessValue());
                        }
                        resultDispatcher.dispatchResult(previousResult);
                    }
                });

        // Adding the sequence to the manager means cancelling that manager also cancels the
        // sequence.
        subscriptionManager.add(sequentialOperation);
        sequentialOperation.start();
        return sequentialOperation;
    }

    /**
     * Toast rule: the error status is set only when the result has errors and the current state is
     * not a success; otherwise an executed result sets the success status. State rule: a success
     * always replaces the state, an error only replaces a state that is not a success. Example:
     * after a cached success, a network error fails the first test, falls to the isExecuted branch
     * for the toast, and leaves the cached collection published.
     */
    private synchronized void onFetchVodProvidersOperationCompleted(SCRATCHOperationResult<VodProviderCollection> operationResult)
    {
        if (operationResult.hasErrors() && isLastResultAnError())
        {
            toastReminder.setStatus(statusErrorFetchingVodProviders);
        }
        else if (operationResult.isExecuted())
        {
            toastReminder.setStatus(statusFetchingVodProvidersSuccess);
        }

        if (operationResult.isSuccess() || isLastResultAnError())
        {
            vodProvidersUpdatedEvent.notifyResult(operationResult);
        }
    }

    /**
     * True when nothing has been published yet or the last result is not a success, so the first
     * result published always replaces the state.
     */
    public boolean isLastResultAnError()
    {
        boolean lastResultIsSuccess = false;
        SCRATCHObservableStateData<VodProviderCollection> lastResult = vodProvidersUpdatedEvent.getLastResult();
        if (lastResult != null && lastResult.isSuccess())
        {
            lastResultIsSuccess = true;
        }
        return lastResultIsSuccess == false;
    }

    public ScheduledTask getRefreshVodProvidersTask()
    {
        // Always the same task instance, created in the constructor.
        return this.refreshVodProvidersTask;
    }

    @Override
    public SCRATCHObservable<SCRATCHObservableStateData<VodProvider>> vodProviderForId(String vodProviderId, String subProviderId)
    {
        // A new observable per call, bound to this service to look up one provider and
        // sub-provider pair.
        return new VodProviderForIdObservable(this, vodProviderId, subProviderId);
    }

    /**
     * Scheduled refresh: with a configuration it reruns the fetch using the scheduler's
     * subscription manager and reports SUCCESS or ERROR from the sequence's final result; without
     * one it publishes the empty collection and reports SUCCESS.
     */
    private class RefreshVodProvidersTask extends BaseScheduledTask implements ScheduledTask
    {
        @Override
        protected void internalExecute(SCRATCHSubscriptionManager subscriptionManager)
        {
            if (currentSessionConfiguration != null)
            {
                final SCRATCHOperation<VodProviderCollection> operation = fetchVodProvidersForTvAccountId(currentSessionConfiguration, subscriptionManager);
                subscriptionManager.add(operation);
                // The task's status mirrors the final network result, not the cache read.
                subscriptionManager.add(operation.didFinishEvent().subscribe(new SCRATCHObservable.Callback<SCRATCHOperationResult<VodProviderCollection>>()
                {
                    @Override
                    public void onEvent(SCRATCHObservable.Token token, SCRATCHOperationResult<VodProviderCollection> eventData)
                    {
                        if (eventData.isSuccess())
                        {
                            logger.d("RefreshVodProvidersTask SUCCESS");
                            dispatchResult(ScheduledTaskResult.Status.SUCCESS);
                        }
                        else
                        {
                            logger.d("RefreshVodProvidersTask ERROR");
                            dispatchResult(ScheduledTaskResult.Status.ERROR);
                        }
                    }
                }));
            }
            else
            {
                logger.i("currentTvAccount == null --> no providers");
                dispatchNoVodProviders();
                dispatchResult(ScheduledTaskResult.Status.SUCCESS);
            }
        }
    }
}
