/*
 * Keeps the current user's rented and favorite VOD asset lists in one observable state and
 * refreshes them from a fetch operation with retry handling. Every reload goes through
 * reloadWatchList, which runs under lock and starts a fetch only when none is held in operation.
 * Reloads come from the first subscription, a new session configuration, invalidateData or the
 * refresh scheduled task. A reload publishes the fetched lists, errors, or empty lists when the
 * VOD_FAVORITES feature is off. Add and remove change the published favorites at once, then send
 * the request and undo the local change if it fails. prepareForSessionConfigurationChange is meant
 * to come before newSessionConfigurationAvailable: it cancels the running fetch and marks the
 * state pending.
 */
package ca.evtara.fiberemote.core.watchlist.impl;

import ca.evtara.fiberemote.core.Feature;
import ca.evtara.fiberemote.core.FonseErrors;
import ca.evtara.fiberemote.core.NScreenRetryAfterDelayWithConnectivityErrorHandlingStrategy;
import ca.evtara.fiberemote.core.analytics.AnalyticsContentFactory;
import ca.evtara.fiberemote.core.analytics.FonseAnalyticsEventName;
import ca.evtara.fiberemote.core.analytics.FonseAnalyticsLog;
import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.authentication.impl.NoSessionConfiguration;
import ca.evtara.fiberemote.core.card.impl.SerializableStandIn;
import ca.evtara.fiberemote.core.scheduler.BaseScheduledTask;
import ca.evtara.fiberemote.core.scheduler.ScheduledTask;
import ca.evtara.fiberemote.core.scheduler.ScheduledTaskResult;
import ca.evtara.fiberemote.core.utils.PendingArrayList;
import ca.evtara.fiberemote.core.vod.VodAsset;
import ca.evtara.fiberemote.core.watchlist.VodAssetWatchListInfo;
import ca.evtara.fiberemote.core.watchlist.WatchListService;
import ca.evtara.fiberemote.core.watchlist.operation.FetchWatchListsOperationResult;
import ca.evtara.fiberemote.core.watchlist.operation.WatchListOperationFactory;

import com.dralanor.scratch.core.event.SCRATCHCancelableManager;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;
import com.dralanor.scratch.core.event.SCRATCHObservableStateImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;
import com.dralanor.scratch.core.operation.SCRATCHOperationErrorHandling;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;
import com.dralanor.scratch.core.operation.SCRATCHQueueTask;
import com.dralanor.scratch.core.operation.errorhandling.SCRATCHErrorHandlingStrategy;

import java.util.Collections;
import java.util.List;

/**
 * This service is in charge of keeping the latest up to date watch list for the currently logged in user.
 */
public class WatchListServiceImpl implements WatchListService, SCRATCHObservableImpl.SubscriptionListener
{
    /**
     * The fetch in flight, wrapped with retry handling; null when none is running, which is how
     * reloadWatchList avoids starting a second one. It is cleared when the fetch finishes or is
     * cancelled.
     */
    private SCRATCHOperationErrorHandling<FetchWatchListsOperationResult> operation;
    /**
     * Guards operation across reloadWatchList and the fetch's finish callback, which may run on
     * another thread.
     */
    private final Object lock = new Object();
    /**
     * The one state read by isAssetInWatchList, isAssetRented and the local add/remove; each
     * change publishes a whole new WatchLists object instead of editing the published one.
     */
    private final SCRATCHObservableStateImpl<WatchLists> watchListsObservable = new SCRATCHObservableStateImpl<WatchLists>();
    /**
     * True until the first reload, so onSubscribed triggers a load only for subscriptions made
     * before any reload has run.
     */
    private boolean reloadOnNextSubscribe = true;
    /**
     * Used by add/remove authorization checks, first-subscribe reloads and the refresh task until
     * newSessionConfigurationAvailable replaces it.
     */
    private SessionConfiguration currentSessionConfiguration = NoSessionConfiguration.SHARED_INSTANCE;
    private final SerializableStandIn<WatchListService> standIn;
    private final WatchListOperationFactory watchListOperationFactory;

    public WatchListServiceImpl(SerializableStandIn<WatchListService> standIn, WatchListOperationFactory watchListOperationFactory)
    {
        this.standIn = standIn;
        this.watchListOperationFactory = watchListOperationFactory;
        // Makes onSubscribed fire when something subscribes to the watch lists, which drives the
        // lazy first load.
        watchListsObservable.setWeakSubscriptionListener(this);
        // Publishes empty lists as the first success value, so readers and addToLocalList find a
        // success state before any fetch completes.
        WatchLists pendingWatchList = new WatchListsImpl();
        this.notifyNewWatchList(pendingWatchList);
    }

    /**
     * Java serialization calls writeReplace and writes the returned standIn object in place of
     * this service, so the observable and the running operation are not written.
     */
    protected Object writeReplace()
    {
        return standIn;
    }

    private void reloadWatchList(final SessionConfiguration sessionConfiguration, final SCRATCHQueueTask.Priority priority)
    {
        synchronized (lock)
        {
            // Cleared first so a subscription arriving during this reload does not start another
            // one through onSubscribed.
            reloadOnNextSubscribe = false;
            // A previous error state is replaced by fresh empty lists before loading again.
            if (watchListsObservable.getLastResult() != null && watchListsObservable.getLastResult().hasErrors())
            {
                clearPendingErrorListAndCreateNewPendingList();
            }

            // When VOD_FAVORITES is off, no request is made and empty lists are published by the
            // else branch.
            if (isActiveTvAccountAuthorizedForWatchList(sessionConfiguration))
            {
                // If a fetch is already running it is left alone; its result will be published
                // when it finishes.
                if (operation == null)
                {
                    // The factory builds a new fetch on each attempt, using the
                    // sessionConfiguration passed to this call, so retries keep that session even
                    // if currentSessionConfiguration changes meanwhile.
                    operation = new SCRATCHOperationErrorHandling<FetchWatchListsOperationResult>(new SCRATCHOperationErrorHandling.OperationFactory<FetchWatchListsOperationResult>()
                    {
                        public SCRATCHOperation<FetchWatchListsOperationResult> createNewOperation()
                        {
                            return WatchListServiceImpl.this.watchListOperationFactory.createFetchWatchListsOperation(sessionConfiguration);
                        }
                    }, NScreenRetryAfterDelayWithConnectivityErrorHandlingStrategy.createNew());

                    // Each failed attempt that will be retried reports its translated errors, but
                    // they only reach subscribers when no state exists or the state is pending.
                    operation.willRetryForOutcome().subscribe(new SCRATCHObservable.Callback<SCRATCHErrorHandlingStrategy.Outcome>()
                    {
                        @Override
                        public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHErrorHandlingStrategy.Outcome outcome)
                        {
                            errorsOccurredWhileFetchingWatchList(outcome.getTranslatedErrors());
                        }
                    });
                    // Final outcome: success publishes lists built from the fetched rented and
                    // favorite assets, failure takes the same error path, and operation is reset
                    // under lock so the next reload can start a new fetch.
                    operation.didFinishEvent().subscribe(new SCRATCHObservable.Callback<SCRATCHOperationResult<FetchWatchListsOperationResult>>()
                    {
                        public void onEvent(final SCRATCHObservable.Token subscriptionToken, SCRATCHOperationResult<FetchWatchListsOperationResult> operationResult)
                        {
                            synchronized (lock)
                            {
                                if (operationResult.isSuccess())
                                {
                                    FetchWatchListsOperationResult successResult = operationResult.getSuccessValue();
                                    notifyNewWatchList(new WatchListsImpl(successResult.getRentedAssets(), successResult.getFavoritesAssets()));
                                }
                                else if (operationResult.hasErrors())
                                {
                                    errorsOccurredWhileFetchingWatchList(operationResult.getErrors());
                                }
                                operation = null;
                            }
                        }
                    });
                    // Started only after both subscriptions exist, so a quick retry or finish
                    // event is not missed.
                    operation.start();
                }
            } else
            {
                // Empty lists mean a session without the feature shows nothing rather than a stale
                // list.
                notifyNewWatchList(new WatchListsImpl(
                        PendingArrayList.createEmpty(VodAsset.class),
                        PendingArrayList.createEmpty(VodAsset.class)));
            }
        }
    }

    /**
     * Swaps an error state for empty lists, called before a reload starts.
     */
    private void clearPendingErrorListAndCreateNewPendingList()
    {
        WatchLists pendingWatchList = new WatchListsImpl();
        this.notifyNewWatchList(pendingWatchList);
    }

    /**
     * Errors are published only when nothing is published or the state is pending, for example
     * after prepareForSessionConfigurationChange; a list already loaded stays shown when a later
     * refresh fails.
     */
    private void errorsOccurredWhileFetchingWatchList(List<SCRATCHOperationError> errors)
    {
        SCRATCHObservableStateData<WatchLists> lastResult = watchListsObservable.getLastResult();
        if (lastResult == null)
        {
            this.notifyNewWatchList(new InErrorWatchListImpl(errors));
        }
        else if (lastResult != null && lastResult.isPending())
        {
            this.notifyNewWatchList(new InErrorWatchListImpl(errors));
        }
    }

    /**
     * Checks whether the watch list feature is enabled for the given session configuration.
     *
     * @param currentSessionConfiguration the session configuration
     * @return true if the watch list is authorized for the given session configuration, false otherwise.
     */
    private boolean isActiveTvAccountAuthorizedForWatchList(SessionConfiguration currentSessionConfiguration)
    {
        // Authorization depends on this single feature flag of the session configuration, not on
        // the asset.
        return currentSessionConfiguration.isFeatureEnabled(Feature.VOD_FAVORITES);
    }

    private void notifyNewWatchList(WatchLists newWatchList)
    {
        // Every publish, including InErrorWatchListImpl, goes out as a success whose data carries
        // the lists or the errors.
        watchListsObservable.notifySuccess(newWatchList);
    }

    @Override
    public SCRATCHObservable<SCRATCHObservableStateData<WatchLists>> watchLists()
    {
        return watchListsObservable;
    }

    /**
     * Adds the {@link VodAsset} to the favorites of the active user's TV account.
     *
     * @param asset The VodAsset object
     */
    @Override
    public void addToWatchList(final VodAsset asset, final UpdateListener callback)
    {
        // Checked against the stored session; when unauthorized no request is sent and the
        // callback, if any, gets WATCHLIST_UNAUTHORIZED_ACTION.
        if (isActiveTvAccountAuthorizedForWatchList(currentSessionConfiguration))
        {
            SCRATCHOperation<Void> addVodFavoriteOperation = watchListOperationFactory.createAddVodFavoriteOperation(asset.getAssetId());
            // Add the asset immediately in the local list to reflect the user's change even if the watch list is being loaded.
            addToLocalList(asset);

            // On success the callback is told and an analytics event is logged; on failure the
            // callback gets the errors and the local add is undone.
            addVodFavoriteOperation.didFinishEvent().subscribe(new SCRATCHObservable.Callback<SCRATCHOperationResult<Void>>()
            {
                @Override
                public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHOperationResult<Void> operationResult)
                {
                    if (operationResult.isSuccess())
                    {
                        if (callback != null)
                        {
                            callback.onUpdateSuccess();
                            FonseAnalyticsLog.event(FonseAnalyticsEventName.ADD_TO_WATCHLIST, AnalyticsContentFactory.createFrom(asset));
                        }
                    }
                    else
                    {
                        if (callback != null)
                        {
                            callback.onUpdateError(operationResult.getErrors());
                        }
                        // The update failed, remove the previously asset added in local list.
                        removeFromLocalList(asset);
                    }
                }
            });
            // Started after subscribing so the finish event cannot be missed.
            addVodFavoriteOperation.start();
        } else if (callback != null)
        {
            callback.onUpdateError(Collections.singletonList(FonseErrors.WATCHLIST_UNAUTHORIZED_ACTION));
        }
    }

    @Override
    public void removeFromWatchList(final VodAsset asset, final UpdateListener callback)
    {
        // Same flow as addToWatchList in reverse: local removal first, re-added locally if the
        // request fails.
        if (isActiveTvAccountAuthorizedForWatchList(currentSessionConfiguration))
        {
            SCRATCHOperation<Void> removeVodFavoriteOperation = watchListOperationFactory.createRemoveVodFavoriteOperation(asset.getAssetId());
            // Remove immediately from the local list to reflect the user's change even if the watch list is being loaded.
            removeFromLocalList(asset);
            removeVodFavoriteOperation.didFinishEvent().subscribe(new SCRATCHObservable.Callback<SCRATCHOperationResult<Void>>()
            {
                @Override
                public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHOperationResult<Void> operationResult)
                {
                    if (operationResult.isSuccess())
                    {
                        if (callback != null)
                        {
                            callback.onUpdateSuccess();
                            FonseAnalyticsLog.event(FonseAnalyticsEventName.REMOVE_FROM_WATCHLIST, AnalyticsContentFactory.createFrom(asset));
                        }
                    }
                    else
                    {
                        // The remove operation failed, add locally the asset removed before.
                        addToLocalList(asset);
                        if (callback != null)
                        {
                            callback.onUpdateError(operationResult.getErrors());
                        }
                    }
                }
            });
            removeVodFavoriteOperation.start();
        } else if (callback != null)
        {
            callback.onUpdateError(Collections.singletonList(FonseErrors.WATCHLIST_UNAUTHORIZED_ACTION));
        }
    }

    @Override
    public boolean isAssetInWatchList(VodAsset asset)
    {
        // Both queries read only the last published state; any state that is not a success, such
        // as pending after a session change, answers false.
        SCRATCHObservableStateData<WatchLists> lastResult = watchListsObservable.getLastResult();
        return lastResult != null && lastResult.isSuccess() && lastResult.getData().isInFavorites(asset.getAssetId());
    }

    @Override
    public boolean isAssetRented(VodAsset asset)
    {
        SCRATCHObservableStateData<WatchLists> lastResult = watchListsObservable.getLastResult();
        return lastResult != null && lastResult.isSuccess() && lastResult.getData().isRented(asset.getAssetId());
    }

    @Override
    public void invalidateData()
    {
        // Treated as a session change to the same configuration: cancel, mark pending, reload.
        prepareForSessionConfigurationChange();
        newSessionConfigurationAvailable(currentSessionConfiguration);
    }

    /**
     * Locks on this, not on lock. Copies the favorites, appends the asset and keeps the rented
     * list; if the last state is not a success nothing changes locally. Adding an asset already
     * present appends a second entry.
     */
    private synchronized void addToLocalList(VodAsset asset)
    {
        SCRATCHObservableStateData<WatchLists> lastResult = watchListsObservable.getLastResult();
        if (lastResult.isSuccess())
        {
            PendingArrayList<VodAsset> favoritesAsets = new PendingArrayList<VodAsset>(lastResult.getData().getFavoritesList());
            favoritesAsets.add(asset);

            WatchLists newWatchList = new WatchListsImpl(lastResult.getData().getRentedList(), favoritesAsets);
            notifyNewWatchList(newWatchList);
        }
    }

    /**
     * Matches by asset id, so another VodAsset instance with the same id is found; when several
     * match, the loop keeps the last and only one entry is removed. With no match an unchanged
     * copy is published.
     */
    private synchronized void removeFromLocalList(VodAsset asset)
    {
        SCRATCHObservableStateData<WatchLists> lastResult = watchListsObservable.getLastResult();
        if (lastResult.isSuccess())
        {
            PendingArrayList<VodAsset> favoritesAsets = new PendingArrayList<VodAsset>(lastResult.getData().getFavoritesList());
            VodAsset assetToRemove = null;
            for (VodAsset favoriteAsset : favoritesAsets)
            {
                if (favoriteAsset.getAssetId().equals(asset.getAssetId()))
                {
                    assetToRemove = favoriteAsset;
                }
            }
            if (assetToRemove != null)
            {
                favoritesAsets.remove(assetToRemove);
            }
            WatchLists newWatchList = new WatchListsImpl(lastResult.getData().getRentedList(), favoritesAsets);
            notifyNewWatchList(newWatchList);
        }
    }

    @Override
    public ScheduledTask getRefreshScheduledTask()
    {
        // Each call gives a new task bound to this service.
        return new WatchListRefreshScheduledTask();
    }

    @Override
    public SCRATCHObservable<SCRATCHObservableStateData<VodAssetWatchListInfo>> vodAssetWatchListInfo(String vodAssetId)
    {
        // A new observable per call, tied to this service and the given asset id.
        return new VodAssetWatchListInfoObservableForId(this, vodAssetId);
    }

    @Override
    public void onSubscribed(SCRATCHObservableImpl sender, boolean firstSubscriber)
    {
        // The flag is cleared inside reloadWatchList, so only the first subscription after
        // construction loads here.
        if (reloadOnNextSubscribe)
        {
            this.reloadWatchList(currentSessionConfiguration, SCRATCHQueueTask.Priority.BACKGROUND);
        }
    }

    /**
     * Not used in this class.
     *
     * @param sender the sender.
     */
    @Override
    public void onLastSubscriberUnSubscribe(SCRATCHObservableImpl sender)
    {
        // nop
    }

    @Override
    public void prepareForSessionConfigurationChange()
    {
        // The cancelled fetch is dropped so the next reload builds one for the new session;
        // notifyPending lets fetch errors be published and makes the asset queries answer false
        // until new lists arrive.
        SCRATCHCancelableManager.safeCancel(operation);
        this.operation = null;
        watchListsObservable.notifyPending();
    }

    @Override
    public void newSessionConfigurationAvailable(SessionConfiguration sessionConfiguration)
    {
        // Stored before reloading so add/remove, scheduled refreshes and subscription reloads use
        // the new session.
        currentSessionConfiguration = sessionConfiguration;
        this.reloadWatchList(sessionConfiguration, SCRATCHQueueTask.Priority.BACKGROUND);
    }


    private class WatchListRefreshScheduledTask extends BaseScheduledTask implements ScheduledTask
    {
        @Override
        protected void internalExecute(SCRATCHSubscriptionManager subscriptionManager)
        {
            // Reports SUCCESS right after starting the reload, without waiting for the fetch to
            // finish.
            reloadWatchList(currentSessionConfiguration, SCRATCHQueueTask.Priority.BACKGROUND);
            dispatchResult(ScheduledTaskResult.Status.SUCCESS);
        }
    }
}
