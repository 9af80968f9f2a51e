/*
 * Declares the contract through which the UI reads the signed-in username and the active address,
 * switches between TV accounts or to the guest account, and logs out. Changes can be followed
 * either through registered Listener callbacks or through the activeTvAccount and tvAccounts
 * observables.
 */
package ca.evtara.fiberemote.authentication;

import ca.evtara.fiberemote.core.BaseController;
import ca.evtara.fiberemote.core.authentication.AuthenticationUpdateReason;
import ca.evtara.fiberemote.core.authentication.MergedTvAccount;
import ca.evtara.fiberemote.core.authentication.TvAccount;
import ca.evtara.fiberemote.core.preferences.StringApplicationPreferenceKey;

import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.util.List;

/**
 * Exposes the TV accounts and authentication state of the app and lets listeners react to their changes.
 */
public interface AuthenticationController extends BaseController
{

    /**
     * Callbacks fired for authentication results, active account switches and changes to the
     * account list; the last one carries the reason the list was updated.
     */
    interface Listener
    {
        void onAuthenticationSuccess();

        void onAuthenticationFailure();

        void onActiveTvAccountChanged();

        void onTvAccountAddressesChanged(AuthenticationUpdateReason reason);
    }

    String getUsername();

    void changeTvAccount(MergedTvAccount mergedTvAccount);

    void switchToGuestTvAccount();

    void logout();

    void registerAuthenticateListener(Listener listener);

    void unregisterAuthenticateListener(Listener listener);

    String getStringPreferenceValue(StringApplicationPreferenceKey preferenceKey);

    String getActiveAddress();

    SCRATCHObservable<TvAccount> activeTvAccount();

    SCRATCHObservable<List<MergedTvAccount>> tvAccounts();
}
