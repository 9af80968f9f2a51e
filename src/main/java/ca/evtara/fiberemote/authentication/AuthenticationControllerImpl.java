/*
 * Implements the authentication controller on top of AuthenticationService. While attached,
 * doAttach subscribes to the service's account list, active account and authentication state, each
 * delivered on the shared UI thread dispatch queue. Each event is republished into this class's
 * own observables or fanned out to the registered listeners. The account list is re-sorted with
 * the guests-last comparator before it is published, and the active account is reduced to its
 * master TV account. Action methods such as logout, changeTvAccount and switchToGuestTvAccount
 * forward to the service.
 */
package ca.evtara.fiberemote.authentication;

import ca.evtara.fiberemote.app.operationQueue.UiThreadDispatchQueue;
import ca.evtara.fiberemote.core.BaseControllerImpl;
import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.authentication.AuthenticationService;
import ca.evtara.fiberemote.core.authentication.MergedTvAccount;
import ca.evtara.fiberemote.core.authentication.TvAccount;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.StringApplicationPreferenceKey;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AuthenticationControllerImpl extends BaseControllerImpl implements AuthenticationController
{

    /**
     * Orders merged accounts by their master account. Two non-guest accounts compare by address
     * with the injected string comparator, and a guest sorts after any non-guest. Two guests
     * compare as equal, as does any pair where an account or its master is null. For example, with
     * an alphabetical string comparator, addresses "B St" and "A St" plus a guest sort as "A St",
     * "B St", guest.
     */
    private final Comparator<MergedTvAccount> TV_ACCOUNT_COMPARATOR = new Comparator<MergedTvAccount>()
    {
        @Override
        public int compare(MergedTvAccount mergedTvAccount1, MergedTvAccount mergedTvAccount2)
        {
            int comparatorResult = 0;
            if (mergedTvAccount1 != null && mergedTvAccount2 != null)
            {
                TvAccount tvAccount1 = mergedTvAccount1.getMasterTvAccount();
                TvAccount tvAccount2 = mergedTvAccount2.getMasterTvAccount();
                if (tvAccount1 != null && tvAccount2 != null)
                {
                    if (!tvAccount1.isGuest() && !tvAccount2.isGuest())
                    {
                        // stringComparator is assigned in the constructor after this field is
                        // initialized, but it is only read here at compare time, when it is
                        // already set.
                        comparatorResult = stringComparator.compare(tvAccount1.getAddress(), tvAccount2.getAddress());
                    }
                    else if (tvAccount1.isGuest())
                    {
                        comparatorResult = tvAccount2.isGuest() ? 0 : 1;
                    }
                    else
                    {
                        comparatorResult = -1;
                    }
                }
            }
            return comparatorResult;
        }
    };

    private final AuthenticationService authenticationService;
    private final ApplicationPreferences coreApplicationPreferences;
    private final Comparator<String> stringComparator;

    /**
     * Registered listeners. A HashSet keeps one entry per listener, so registering twice still
     * yields a single callback per event, and the iteration order is unspecified.
     */
    private final Set<Listener> listeners = new HashSet<Listener>();

    private final SCRATCHObservableImpl<List<MergedTvAccount>> mergedTvAccountsListSCRATCHObservable = new SCRATCHObservableImpl<List<MergedTvAccount>>(true);
    private final SCRATCHObservableImpl<TvAccount> activeTvAccountSCRATCHObservable = new SCRATCHObservableImpl<TvAccount>(true);

    public AuthenticationControllerImpl(AuthenticationService authenticationService, ApplicationPreferences coreApplicationPreferences, Comparator<String> stringComparator)
    {
        this.authenticationService = authenticationService;
        this.coreApplicationPreferences = coreApplicationPreferences;
        this.stringComparator = stringComparator;
    }

    @Override
    public void doAttach(SCRATCHSubscriptionManager subscriptionManager)
    {
        super.doAttach(subscriptionManager);
        subscriptionManager.add(authenticationService.currentTvAccountListInfo().subscribe(new SCRATCHObservable.Callback<AuthenticationService.TvAccountListInfo>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, AuthenticationService.TvAccountListInfo tvAccountListInfo)
            {
                // Each callback does nothing unless the controller is attached, so an event
                // delivered after detach publishes nothing and reaches no listener.
                if (isAttached())
                {
                    // Sorts a copy so the service's own list keeps its order.
                    List<MergedTvAccount> newTvAccountList = new ArrayList<MergedTvAccount>(tvAccountListInfo.getTvAccountList());
                    Collections.sort(newTvAccountList, TV_ACCOUNT_COMPARATOR);

                    // The sorted list is published before listeners are called, so a listener that
                    // reads tvAccounts sees the new list.
                    mergedTvAccountsListSCRATCHObservable.notifyEvent(newTvAccountList);
                    for(Listener listener : listeners)
                    {
                        listener.onTvAccountAddressesChanged(tvAccountListInfo.getUpdateReason());
                    }
                }
            }
        }, UiThreadDispatchQueue.getSharedInstance()));

        subscriptionManager.add(authenticationService.currentActiveTvAccountInfo().subscribe(new SCRATCHObservable.Callback<AuthenticationService.ActiveTvAccountInfo>()
                {
                    @Override
                    public void onEvent(SCRATCHObservable.Token subscriptionToken, AuthenticationService.ActiveTvAccountInfo activeTvAccountInfo)
                    {
                        if (isAttached())
                        {
                            // Subscribers of activeTvAccount receive only the master account of
                            // the merged active account.
                            TvAccount masterTvAccount = activeTvAccountInfo.getActiveTvAccount().getMasterTvAccount();
                            activeTvAccountSCRATCHObservable.notifyEvent(masterTvAccount);
                            for (Listener listener : listeners)
                            {
                                listener.onActiveTvAccountChanged();
                            }
                        }

                    }
                }, UiThreadDispatchQueue.getSharedInstance()));

        subscriptionManager.add(authenticationService.currentAuthenticationState().subscribe(new SCRATCHObservable.Callback<AuthenticationService.AuthenticationState>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, AuthenticationService.AuthenticationState eventData)
            {
                if (isAttached())
                {
                    if (eventData.isSuccess())
                    {
                        for (Listener listener : listeners)
                        {
                            listener.onAuthenticationSuccess();
                        }
                    }
                    else
                    {
                        for (Listener listener : listeners)
                        {
                            listener.onAuthenticationFailure();
                        }
                    }
                }
            }
        }, UiThreadDispatchQueue.getSharedInstance()));
    }

    @Override
    public void logout()
    {
        // Credentials are cleared only while attached; calling logout on a detached controller
        // does nothing.
        if (isAttached())
        {
            authenticationService.clearCredentials();
        }
    }

    @Override
    public String getUsername()
    {
        String username = "";
        // When the controller is detached, the service is not asked and an empty string is
        // returned.
        if (isAttached())
        {
            username = authenticationService.getUsername();
        }
        return username;
    }

    @Override
    public void changeTvAccount(MergedTvAccount mergedTvAccount)
    {
        // A null account is ignored rather than passed to the service.
        if (mergedTvAccount != null)
        {
            authenticationService.setMergedTvAccount(mergedTvAccount);
        }
    }

    @Override
    public void switchToGuestTvAccount()
    {
        authenticationService.switchToGuestTvAccount();
    }

    @Override
    public String getStringPreferenceValue(StringApplicationPreferenceKey preferenceKey)
    {
        return coreApplicationPreferences.getString(preferenceKey);
    }

    @Override
    public String getActiveAddress()
    {
        String address = "";
        // Reads the last published active account. This returns an empty string until the first
        // active-account event, and the localized guest label instead of an address for a guest
        // account.
        TvAccount activeTvAccount = activeTvAccountSCRATCHObservable.getLastResult();
        if (activeTvAccount != null)
        {
            address = activeTvAccount.isGuest() ? CoreLocalizedStrings.APP_TV_ACCOUNT_GUEST.get() : activeTvAccount.getAddress();
        }
        return address;
    }

    @Override
    public void registerAuthenticateListener(Listener listener)
    {
        listeners.add(listener);
    }

    @Override
    public void unregisterAuthenticateListener(Listener listener)
    {
        // Validate fails when the listener was not registered, so each unregister must match an
        // earlier register. Because the set holds one entry per listener, registering twice and
        // then unregistering twice fails on the second unregister.
        Validate.isTrue(listeners.remove(listener), "Trying to unregister an event listener but was not previously registered");
    }

    @Override
    public SCRATCHObservable<TvAccount> activeTvAccount()
    {
        return activeTvAccountSCRATCHObservable;
    }

    @Override
    public SCRATCHObservable<List<MergedTvAccount>> tvAccounts()
    {
        return mergedTvAccountsListSCRATCHObservable;
    }
}
