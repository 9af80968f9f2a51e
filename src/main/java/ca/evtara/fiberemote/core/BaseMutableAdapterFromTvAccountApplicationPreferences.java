/*
 * Base for preference-backed values whose preference key is scoped to the active TV account. While
 * attached, it subscribes to the active-account observable. Each event derives a per-account key
 * from the base key and the master account's id, stores that key, and emits this object on
 * onValueChanged. getPrefKey returns the scoped key, or the base key until the first event
 * arrives. Reads and writes of the key are synchronized on the instance.
 */
package ca.evtara.fiberemote.core;

import ca.evtara.fiberemote.core.attachable.Attachable;
import ca.evtara.fiberemote.core.attachable.impl.AttachableOnce;
import ca.evtara.fiberemote.core.authentication.AuthenticationService;
import ca.evtara.fiberemote.core.authentication.TvAccount;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.BaseApplicationPreferenceKey;
import ca.evtara.fiberemote.core.preferences.FonseApplicationPreferenceKeys;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.io.Serializable;

public abstract class BaseMutableAdapterFromTvAccountApplicationPreferences<TMutablePrimitive, TBaseApplicationPreferenceKey extends BaseApplicationPreferenceKey>
        extends AttachableOnce implements Attachable, Serializable {

    protected final ApplicationPreferences applicationPreferences;

    protected final SCRATCHObservable<AuthenticationService.ActiveTvAccountInfo> activeTvAccountInfo;

    private final TBaseApplicationPreferenceKey baseKey;

    private TBaseApplicationPreferenceKey keyForTvAccount;

    private final SCRATCHObservableImpl<TMutablePrimitive> onValueChanged = new SCRATCHObservableImpl<TMutablePrimitive>(
            false);

    BaseMutableAdapterFromTvAccountApplicationPreferences(ApplicationPreferences applicationPreferences,
            SCRATCHObservable<AuthenticationService.ActiveTvAccountInfo> activeTvAccountInfo, TBaseApplicationPreferenceKey baseKey) {
        this.applicationPreferences = applicationPreferences;
        this.activeTvAccountInfo = activeTvAccountInfo;
        this.baseKey = baseKey;
    }

    synchronized TBaseApplicationPreferenceKey getPrefKey() {
        return keyForTvAccount != null ? keyForTvAccount : baseKey;
    }

    @Override
    protected void validateThatDetachWasCalled() {
        if (isAttached()) {
            detach();
        }
    }

    @Override
    public void doAttach(SCRATCHSubscriptionManager subscriptionManager) {
        super.doAttach(subscriptionManager);
        // The subscription is registered with the manager passed to doAttach, so it lasts only as
        // long as that manager keeps it.
        subscriptionManager.add(activeTvAccountInfo.subscribe(new ActiveTvAccountInfoChangedCallback()));
    }

    protected void valueChanged() {
        // The event carries this adapter unchecked-cast to TMutablePrimitive, so a subclass must
        // be an instance of its own type parameter; otherwise listeners get a ClassCastException
        // when they use the value.
        onValueChanged.notifyEvent((TMutablePrimitive) this);
    }

    public SCRATCHObservable<TMutablePrimitive> onValueChanged() {
        return onValueChanged;
    }

    private synchronized void updateKeyForNewTvAccount(TvAccount activeTvAccount) {
        // A null account maps to the literal id "null", so the signed-out state gets its own
        // scoped key instead of the base key.
        String tvAccountId = activeTvAccount == null ? "null" : activeTvAccount.getTvAccountId();
        this.keyForTvAccount = (TBaseApplicationPreferenceKey) FonseApplicationPreferenceKeys.getOrCreateKeyForTvAccount(baseKey,
                tvAccountId);
        // Called inside the synchronized method, so listeners run while this instance's lock is
        // held.
        valueChanged();
    }

    private class ActiveTvAccountInfoChangedCallback implements SCRATCHObservable.Callback<AuthenticationService.ActiveTvAccountInfo> {

        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, AuthenticationService.ActiveTvAccountInfo activeTvAccountInfo) {
            BaseMutableAdapterFromTvAccountApplicationPreferences<TMutablePrimitive, TBaseApplicationPreferenceKey> strongThis = BaseMutableAdapterFromTvAccountApplicationPreferences.this; 
            if (strongThis != null) {
                // The key is built from the active account's master account, not from the active
                // account itself.
                strongThis.updateKeyForNewTvAccount(activeTvAccountInfo.getActiveTvAccount().getMasterTvAccount());
            }
        }
    }

}
