/*
 * Tracks which pay-per-view events the current session has rented and exposes each item's rental
 * state as an observable. ppvItemState answers from the cached list when the item is in it.
 * Otherwise it fetches the purchase list through the operation factory, replaces the cache and
 * re-evaluates once without refreshing, falling back to the purchase window against the date
 * provider. rentItem starts a purchase, appends the key to the cache on success and shows a toast.
 * A session change resets the cache and cancels the fetches tracked by the subscription manager.
 */
package ca.evtara.fiberemote.core.ppv.impl;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.Feature;
import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.authentication.impl.NoSessionConfiguration;
import ca.evtara.fiberemote.core.card.impl.SerializableStandIn;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.ppv.PpvData;
import ca.evtara.fiberemote.core.ppv.PpvEventKey;
import ca.evtara.fiberemote.core.ppv.PpvItemState;
import ca.evtara.fiberemote.core.ppv.PpvOperationFactory;
import ca.evtara.fiberemote.core.ppv.PpvService;
import ca.evtara.fiberemote.core.ppv.PpvServiceError;
import ca.evtara.fiberemote.core.toast.Toast;
import ca.evtara.fiberemote.core.toast.Toaster;
import ca.evtara.fiberemote.core.toast.impl.CoreLocalizedStringToastImpl;

import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;
import com.dralanor.scratch.core.operation.SCRATCHShallowOperation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PpvServiceImpl implements PpvService {

    /**
     * Sentinel recognised by identity (==), not by emptiness: a fetched empty list is a different
     * instance and counts as loaded. Being unmodifiable, it also throws if anything adds to it in
     * place.
     */
    private static List<PpvEventKey> EMPTY_BECAUSE_NOT_LOADED_YET_PPV_ITEM_CACHE = Collections.unmodifiableList(new ArrayList<PpvEventKey>());

    /**
     * Object written in place of this service when it is serialised (see writeReplace).
     */
    private final SerializableStandIn<PpvService> standIn;

    private final PpvOperationFactory ppvOperationFactory;
    private SessionConfiguration sessionConfiguration = NoSessionConfiguration.SHARED_INSTANCE;
    /**
     * Volatile and only ever replaced whole, never mutated in place, because fetch and purchase
     * callbacks swap it while other calls read it.
     */
    private volatile List<PpvEventKey> rentedPpvItemCache = EMPTY_BECAUSE_NOT_LOADED_YET_PPV_ITEM_CACHE;
    private SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();
    private DateProvider dateProvider;
    private final Toaster toaster;

    public PpvServiceImpl(SerializableStandIn<PpvService> standIn, PpvOperationFactory ppvOperationFactory, DateProvider dateProvider, Toaster toaster) {
        Validate.notNull(standIn);
        Validate.notNull(ppvOperationFactory);
        Validate.notNull(dateProvider);
        Validate.notNull(toaster);

        this.standIn = standIn;
        this.ppvOperationFactory = ppvOperationFactory;
        this.dateProvider = dateProvider;
        this.toaster = toaster;
    }

    protected Object writeReplace() {
        return standIn;
    }

    @Override
    public void setSessionConfiguration(SessionConfiguration sessionConfiguration) {
        this.sessionConfiguration = sessionConfiguration;
        // Reset to the sentinel, so the next state request reports FETCHING_INFO and refetches for
        // the new session instead of showing the old session's rentals.
        rentedPpvItemCache = EMPTY_BECAUSE_NOT_LOADED_YET_PPV_ITEM_CACHE;
        // Swapped before cancelling, so fetches restarted by the cancelled callbacks stay tracked.
        final SCRATCHSubscriptionManager previousSubscriptionManager = subscriptionManager;
        subscriptionManager = new SCRATCHSubscriptionManager();
        previousSubscriptionManager.cancel();
    }

    /**
     * Also writes the given session into the field; callers pass the field itself. A null session
     * or one without PAY_PER_VIEW yields an operation that has already failed with
     * FEATURE_NOT_AVAILABLE_FOR_TV_SERVICE.
     */
    private SCRATCHOperation<List<PpvEventKey>> createRefreshDataOperationForSessionConfiguration(final SessionConfiguration sessionConfiguration) {
        this.sessionConfiguration = sessionConfiguration;
        SCRATCHOperation<List<PpvEventKey>> result;

        if (sessionConfiguration != null && sessionConfiguration.isFeatureEnabled(Feature.PAY_PER_VIEW)) {
            SCRATCHOperation<List<PpvEventKey>> rentedPpvItemListLoadOperation = ppvOperationFactory.createFetchPpvPurchaseListOperation(sessionConfiguration
                    .getMasterTvAccount().getTvAccountId());
            result = rentedPpvItemListLoadOperation;
        } else {
            SCRATCHShallowOperation<List<PpvEventKey>> ppvFeatureNotAvailableFiction = new SCRATCHShallowOperation<List<PpvEventKey>>();
            ppvFeatureNotAvailableFiction.dispatchError(PpvServiceError.ErrorType.FEATURE_NOT_AVAILABLE_FOR_TV_SERVICE.createError());
            result = ppvFeatureNotAvailableFiction;
        }

        return result;
    }

    @Override
    public SCRATCHObservable<SCRATCHOperationResult<Void>> rentItem(final PpvEventKey ppvEventKey) {
        // Uses the master TV account of whatever session is current at call time.
        final SCRATCHOperation<Void> purchasePpvItemOperation = ppvOperationFactory.createPurchasePpvItemOperation(sessionConfiguration.getMasterTvAccount()
                .getTvAccountId(), ppvEventKey);

        // Subscribed before start, so the toast and cache update are hooked up before the
        // operation can finish.
        purchasePpvItemOperation.didFinishEvent().subscribe(new SCRATCHObservable.Callback<SCRATCHOperationResult<Void>>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHOperationResult<Void> eventData) {
                if (eventData.hasErrors()) {
                    toaster.make(new CoreLocalizedStringToastImpl(CoreLocalizedStrings.APP_SHOW_CARD_PPV_RENT_ERROR_GENERIC, Toast.Style.WARNING));
                } else if (eventData.isSuccess()) {
                    // Copy-on-write: adding to the old list could hit the unmodifiable sentinel,
                    // and readers holding the old reference keep a stable list. Example: cache
                    // [A], rent B, new cache [A, B].
                    ArrayList<PpvEventKey> newRentedPpvItemCache = new ArrayList<PpvEventKey>(rentedPpvItemCache);
                    newRentedPpvItemCache.add(ppvEventKey);
                    rentedPpvItemCache = newRentedPpvItemCache;

                    toaster.make(new CoreLocalizedStringToastImpl(CoreLocalizedStrings.APP_SHOW_CARD_PPV_RENT_SUCCESSFUL, Toast.Style.INFO));
                }
            }
        });

        purchasePpvItemOperation.start();

        // The caller gets the same finish event that drives the toast and cache update above.
        return purchasePpvItemOperation.didFinishEvent();
    }

    @Override
    public SCRATCHObservable<PpvItemState> ppvItemState(final PpvData ppvData) {
        SCRATCHObservableImpl<PpvItemState> result;
        // A null data object, a null key or an empty event id is answered at once with
        // NOT_A_PPV_ITEM, without any fetch.
        if (isInvalidPpvItem(ppvData)) {
            result = new SCRATCHObservableImpl<PpvItemState>(true, PpvItemState.NOT_A_PPV_ITEM);
        } else {
            result = new SCRATCHObservableImpl<PpvItemState>(true);

            // Refresh allowed, so a cache miss triggers a network fetch rather than a decision
            // from the purchase window.
            updatePpvItemStatus(rentedPpvItemCache, ppvData, result, true);

        }
        return result;
    }

    private void updatePpvItemStatus(List<PpvEventKey> rentedImplDataList, PpvData ppvData, SCRATCHObservableImpl<PpvItemState> result, boolean canRefreshStatus) {
        // Identity check: only the untouched sentinel means not loaded yet.
        if (rentedImplDataList == EMPTY_BECAUSE_NOT_LOADED_YET_PPV_ITEM_CACHE) {
            result.notifyEvent(PpvItemState.FETCHING_INFO);
        }

        // Example: cache [A], key A gives RENTED straight away. Key B with refresh allowed starts
        // a fetch. Key B after a fetch goes to the window checks below.
        if (isListContainsPpvItem(rentedImplDataList, ppvData.eventKey())) {
            result.notifyEvent(PpvItemState.RENTED);
        } else if (canRefreshStatus) {
            fetchRentedPpvItemList(ppvData, result);
        } else if (isBeforeStartOfRentingPeriod(ppvData)) {
            result.notifyEvent(PpvItemState.RENTAL_NOT_AVAILABLE_YET);
        } else if (isAfterEndOfRentingPeriod(ppvData)) {
            result.notifyEvent(PpvItemState.RENTAL_NOT_AVAILABLE);
        } else {
            result.notifyEvent(PpvItemState.RENTAL_AVAILABLE);
        }
    }

    private void fetchRentedPpvItemList(final PpvData ppvData, final SCRATCHObservableImpl<PpvItemState> result) {
        result.notifyEvent(PpvItemState.FETCHING_INFO);

        // Captured so the callback can tell whether the session changed while the fetch was
        // running.
        final SessionConfiguration fetchSessionConfiguration = sessionConfiguration;
        SCRATCHOperation<List<PpvEventKey>> refreshOperation = createRefreshDataOperationForSessionConfiguration(sessionConfiguration);
        // Tracked by the manager, so a session change cancels it.
        subscriptionManager.add(refreshOperation);
        refreshOperation.start();

        refreshOperation.didFinishEvent().subscribe(new SCRATCHObservable.Callback<SCRATCHOperationResult<List<PpvEventKey>>>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHOperationResult<List<PpvEventKey>> eventData) {
                // Any failure, including a disabled feature, maps straight to
                // RENTAL_NOT_AVAILABLE, with no purchase-window check.
                if (eventData.hasErrors()) {
                    result.notifyEvent(PpvItemState.RENTAL_NOT_AVAILABLE);
                } else if (fetchSessionConfiguration != sessionConfiguration) {
                    updatePpvItemStatus(rentedPpvItemCache, ppvData, result, true);
                } else {
                    // Refresh is disabled on this pass so a miss ends in the window checks instead
                    // of looping into another fetch.
                    rentedPpvItemCache = eventData.getSuccessValue();
                    updatePpvItemStatus(rentedPpvItemCache, ppvData, result, false);
                }

            }
        });
    }

    private boolean isAfterEndOfRentingPeriod(final PpvData ppvData) {
        return dateProvider.now().compareTo(ppvData.purchaseWindowEndTime()) > 0;
    }

    private boolean isBeforeStartOfRentingPeriod(final PpvData ppvData) {
        return dateProvider.now().compareTo(ppvData.purchaseWindowStartTime()) < 0;
    }

    private boolean isListContainsPpvItem(List<PpvEventKey> rentedPpvItemList, PpvEventKey ppvEventKey) {
        // A null list is treated as containing nothing. contains relies on PpvEventKey's equals.
        return rentedPpvItemList == null ? false : rentedPpvItemList.contains(ppvEventKey);
    }

    private boolean isInvalidPpvItem(PpvData ppvData) {
        // Any one of these makes the item invalid, which is checked in order so eventId is read
        // only from a non-null key.
        return ppvData == null || ppvData.eventKey() == null || SCRATCHStringUtils.isNullOrEmpty(ppvData.eventKey().eventId());
    }
}
