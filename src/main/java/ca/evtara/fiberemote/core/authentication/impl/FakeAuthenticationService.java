/*
 * Constructor, credential changes, network changes and session refreshes all end in
 * tryAuthentication. It rebuilds the account list from a new guest account, zero to five of the
 * prepared accounts chosen by the username, and a mobile TV account when the last fetch found a
 * package. It then stores a session that expires ten minutes ahead and calls callbackSuccess,
 * which picks the active account by update reason and falls back to the guest. The prepared
 * accounts sit in fakeTvAccounts and are rebuilt on every network change, since each records the
 * network type current when it was made. Credentials live in fields and, when preferences exist,
 * under three preference keys that the constructor reads back.
 */
package ca.evtara.fiberemote.core.authentication.impl;

import ca.evtara.fiberemote.core.CorePlatform;
import ca.evtara.fiberemote.core.DateUtils;
import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.authentication.AuthenticationErrorCode;
import ca.evtara.fiberemote.core.authentication.AuthenticationMethod;
import ca.evtara.fiberemote.core.authentication.AuthenticationSession;
import ca.evtara.fiberemote.core.authentication.AuthenticationUpdateReason;
import ca.evtara.fiberemote.core.authentication.AuthenticationWarningCode;
import ca.evtara.fiberemote.core.authentication.MergedTvAccount;
import ca.evtara.fiberemote.core.authentication.MergedTvAccountsFactory;
import ca.evtara.fiberemote.core.authentication.NetworkType;
import ca.evtara.fiberemote.core.authentication.TvAccount;
import ca.evtara.fiberemote.core.authentication.TvService;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.dateprovider.impl.DeviceTimeDateProviderImpl;
import ca.evtara.fiberemote.core.fonse.EnvironmentFactory;
import ca.evtara.fiberemote.core.mobiletv.model.MobileTvPackageSubscription;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.BooleanApplicationPreferenceKey;
import ca.evtara.fiberemote.core.preferences.StringApplicationPreferenceKey;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.date.SCRATCHDateProvider;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;
import com.dralanor.scratch.core.timer.SCRATCHTimer;
import com.dralanor.scratch.core.timer.SCRATCHTimerCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Authentication service that never contacts an authentication server. Accounts, tokens and
 * sessions are built locally from the entered credentials and a simulated network type; a session
 * refresh asks the web services for the mobile TV package, whose account the session then lists.
 */
public class FakeAuthenticationService extends BaseAuthenticationService
{
    /**
     * The five prepared accounts, keyed 1 to 5; getRandomTvAccounts reads them in ascending key
     * order, and refreshFakeTvAccount replaces every entry so all of them carry the current
     * network type.
     */
    private final Map<Integer, TvAccount> fakeTvAccounts;
    private final MergedTvAccountsFactory fakeMergedTvAccountsFactory;
    private final SCRATCHTimer.Factory timerFactory;
    /**
     * Holds only the method added in the constructor. The same list instance is handed to each
     * prepared account and to the mobile TV account, so any change to it reaches all of them.
     */
    private final List<AuthenticationMethod> authMethods;
    /**
     * Source of each session's start time; every session expires ten minutes after
     * dateProvider.now().
     */
    private final DateProvider dateProvider;

    /**
     * Replaced by each tryAuthentication that gets past the error-username check; read when
     * choosing the active account and handed on to executeAuthenticationSuccess.
     */
    private AuthenticationSession currentSession;
    /**
     * Merged accounts of the last built session, guest first; null until the first
     * tryAuthentication, which is why the lookup helper checks for null.
     */
    private List<MergedTvAccount> tvAccounts;
    private NetworkType currentNetworkType;
    private String username;
    private String password;
    /**
     * Set only by the refreshSession callback; while true, each rebuilt list also gets a mobile TV
     * account.
     */
    private boolean hasMobileTvPackage;

    public FakeAuthenticationService(
            MergedTvAccountsFactory fakeMergedTvAccountsFactory,
            SCRATCHTimer.Factory timerFactory,
            ApplicationPreferences applicationPreferences,
            DateProvider dateProvider)
    {
        super(fakeMergedTvAccountsFactory, "FAKE_UDID", applicationPreferences, CorePlatform.MOBILE);
        fakeTvAccounts = new HashMap<Integer, TvAccount>(5);
        authMethods = new ArrayList<AuthenticationMethod>();

        // These checks come after super() because Java requires the super call first, so the
        // factory has already reached the base class by now.
        Validate.notNull(dateProvider);
        Validate.notNull(fakeMergedTvAccountsFactory);

        this.fakeMergedTvAccountsFactory = fakeMergedTvAccountsFactory;
        this.timerFactory = timerFactory;
        this.dateProvider = dateProvider;

        authMethods.add(AuthenticationMethod.BELL_USER_PROFILE);
        // The network type must be set before the accounts are built, because each account stores
        // it.
        currentNetworkType = NetworkType.OUT_OF_HOME_WIFI;
        // The prepared accounts must exist before the first tryAuthentication, because
        // getRandomTvAccounts looks them up by key.
        refreshFakeTvAccount(authMethods);

        tryAuthenticationWithSavedCredentials();

        // Starts the one-minute network rotation; with no timer factory the network type stays
        // fixed unless setNetworkType is called.
        scheduleNetworkTypeChange();
    }

    private void tryAuthenticationWithSavedCredentials()
    {
        // The key's default is false, so saved credentials are ignored until a remember flag has
        // been stored.
        BooleanApplicationPreferenceKey rememberCredentialsPreferenceKey = new BooleanApplicationPreferenceKey("fake_authentication_remember_credentials_key", false);

        if (applicationPreferences != null && applicationPreferences.getBoolean(rememberCredentialsPreferenceKey))
        {
            username = applicationPreferences.getString(new StringApplicationPreferenceKey("fake_authentication_username_key", ""));
            password = applicationPreferences.getString(new StringApplicationPreferenceKey("fake_authentication_password_key", ""));
            // Remembered credentials are replayed as if just entered, so they go through the same
            // checks as setCredentials.
            tryAuthentication(AuthenticationUpdateReason.BUP_CREDENTIALS_SET);
        }
        else
        {
            // The fields are still null here and no mobile TV package has been fetched yet, so the
            // first session lists only the guest account.
            tryAuthentication(AuthenticationUpdateReason.REFRESHED);
        }
    }

    private void refreshFakeTvAccount(List<AuthenticationMethod> authMethods)
    {
        // New objects matter here: FakeTvAccount.equals compares the network type, so accounts
        // built before a network change no longer equal the new ones.
        fakeTvAccounts.clear();
        fakeTvAccounts.put(1, new FakeTvAccount("Account1", "500 Winchester Road", null, authMethods, null, null, currentNetworkType, TvService.FIBE));
        fakeTvAccounts.put(2, new FakeTvAccount("Account2", "1600 Amphitheatre Parkway", null, authMethods, null, null, currentNetworkType, TvService.FIBE));
        fakeTvAccounts.put(3, new FakeTvAccount("Account3", "354 Boston Street", null, authMethods, null, null, currentNetworkType, TvService.FIBE));
        fakeTvAccounts.put(4, new FakeTvAccount("Account4", "1 Mountain Road", null, authMethods, null, null, currentNetworkType, TvService.FIBE));
        fakeTvAccounts.put(5, new FakeTvAccount("Account5", "20001 Sample Street", null, authMethods, null, null, currentNetworkType, TvService.FIBE));
    }

    /**
     * Each firing rotates the network type and then schedules a fresh 60-second timer from the
     * factory, so the rotation repeats every minute for as long as the service lives.
     */
    private void scheduleNetworkTypeChange()
    {
        if (timerFactory != null)
        {
            SCRATCHTimer timer = timerFactory.createNew();
            timer.schedule(new SCRATCHTimerCallback()
            {
                @Override
                public void onTimeCompletion()
                {
                    rotateNetworkType();
                    scheduleNetworkTypeChange();
                }
            }, 60000L);
        }
    }

    /**
     * Cycles MOBILE to IN_HOME_WIFI to OUT_OF_HOME_WIFI and back to MOBILE; any other value, null
     * included, also becomes MOBILE. Starting from OUT_OF_HOME_WIFI, the first three ticks give
     * MOBILE, IN_HOME_WIFI and OUT_OF_HOME_WIFI.
     */
    private void rotateNetworkType()
    {
        NetworkType newNetworkType;
        if (currentNetworkType == NetworkType.MOBILE)
        {
            newNetworkType = NetworkType.IN_HOME_WIFI;
        }
        else if (currentNetworkType == NetworkType.IN_HOME_WIFI)
        {
            newNetworkType = NetworkType.OUT_OF_HOME_WIFI;
        }
        else
        {
            newNetworkType = NetworkType.MOBILE;
        }

        setNetworkType(newNetworkType);
    }

    public void setNetworkType(NetworkType newNetworkType)
    {
        currentNetworkType = newNetworkType;
        // The accounts are rebuilt before re-authenticating, so tryAuthentication lists accounts
        // stamped with the new network type.
        refreshFakeTvAccount(authMethods);
        tryAuthentication(AuthenticationUpdateReason.NETWORK_CHANGED);
    }

    // BELL USER PROFILE
    @Override
    public void clearCredentials()
    {
        if (applicationPreferences != null)
        {
            // All three stored values are reset, so the next construction no longer replays them.
            applicationPreferences.putBoolean(new BooleanApplicationPreferenceKey("fake_authentication_remember_credentials_key", false), false);
            applicationPreferences.putString(new StringApplicationPreferenceKey("fake_authentication_username_key", ""), "");
            applicationPreferences.putString(new StringApplicationPreferenceKey("fake_authentication_password_key", ""), "");
        }
        username = null;
        password = null;
        // With the fields null, only the guest account and the optional mobile TV account are
        // listed. The active account falls back to the guest, because no listed account offers
        // WIFI, MOBILE or PAIR.
        tryAuthentication(AuthenticationUpdateReason.BUP_CREDENTIALS_REMOVED);
    }

    @Override
    public String getUsername()
    {
        return username;
    }

    @Override
    public void setCredentials(String username, String password, boolean rememberPassword)
    {
        this.username = username;
        this.password = password;

        if (applicationPreferences != null)
        {
            // rememberPassword becomes the flag that the constructor checks before replaying the
            // stored username and password.
            applicationPreferences.putBoolean(new BooleanApplicationPreferenceKey("fake_authentication_remember_credentials_key", false), rememberPassword);
            applicationPreferences.putString(new StringApplicationPreferenceKey("fake_authentication_username_key", ""), username);
            applicationPreferences.putString(new StringApplicationPreferenceKey("fake_authentication_password_key", ""), password);
        }
        tryAuthentication(AuthenticationUpdateReason.BUP_CREDENTIALS_SET);
    }

    public boolean hasCredentials()
    {
        // Credentials count as present only when both strings are non-null and non-empty;
        // refreshSession uses this to pick its update reason.
        return username != null && !username.isEmpty() && password != null && !password.isEmpty();
    }

    /**
     * Rebuilds the account list and the session for the given reason, tells listeners about the
     * list change, then calls callbackSuccess. Example: BUP_CREDENTIALS_SET with "sample2" and
     * "sample" gives the guest, Account1 and Account2, the fake token, and a session that ends ten
     * minutes from now.
     */
    private void tryAuthentication(AuthenticationUpdateReason authenticationUpdateReason)
    {
        // Stays empty unless credentials are accepted under BUP_CREDENTIALS_SET.
        String CToken = "";
        List<MergedTvAccount> newlyObtainedTvAccounts;
        List<AuthenticationWarningCode> warnings = new ArrayList<AuthenticationWarningCode>();

        // get default guest TV Account
        newlyObtainedTvAccounts = getGuestTvAccount();

        if (authenticationUpdateReason.equals(AuthenticationUpdateReason.BUP_CREDENTIALS_SET))
        {
            // The username "error" reports a failure and returns before anything is rebuilt, so
            // the previous account list and session stay in place.
            if (username != null && username.equals("error"))
            {
                notifyAuthenticationFailure(AuthenticationErrorCode.UNKNOWN_ERROR);
                return;
            }

            if (StringUtils.isBlank(password))
            {
                warnings.add(AuthenticationWarningCode.BUP_MISSING_PASSWORD);
            }
            else if (username.startsWith("sample") && password.equals("sample"))
            {
                // The password must equal the prefix that the username starts with; any text after
                // the prefix, such as the 3 in "sample3", is read only by getRandomTvAccounts.
                CToken = "This is a fake ctoken!";
                newlyObtainedTvAccounts.addAll(getRandomTvAccounts(username));
            }
            else if (username.startsWith("toronto") && password.equals("toronto"))
            {
                CToken = "This is a fake ctoken!";
                newlyObtainedTvAccounts.addAll(getRandomTvAccounts(username));
            }
            else
            {
                // Any other pair, including a username that starts with neither prefix, lists only
                // the guest account and carries this warning.
                warnings.add(AuthenticationWarningCode.BUP_WRONG_USERNAME_PASSWORD);
            }
        }
        else if (hasCredentials() && authenticationUpdateReason.equals(AuthenticationUpdateReason.NETWORK_CHANGED)
                && ((username.startsWith("sample") && password.equals("sample")) || (username.startsWith("toronto") && password.equals("toronto"))))
        {
            // After a network change, accepted credentials bring the accounts back, but the
            // token stays empty.
            newlyObtainedTvAccounts.addAll(getRandomTvAccounts(username));
        }
        // This account is added whatever the credentials, and after the prepared accounts, so
        // those are found first. With a wrong password under BUP_CREDENTIALS_SET the list is the
        // guest plus this account, and this one becomes active because it carries the shared
        // methods list.
        if (hasMobileTvPackage)
        {
            newlyObtainedTvAccounts.addAll(fakeMergedTvAccountsFactory.createMergedTvAccounts(Collections.<TvAccount>singletonList(
                    new FakeTvAccount("AccountMobileTv", "Mobile TV", null, authMethods, null, null, currentNetworkType, TvService.MOBILETV))));
        }

        // Listeners get the old list (null on the first call) before the field is replaced. The
        // field must be updated before callbackSuccess, because the account lookups read it.
        notifyTvAccountListChanged(this.tvAccounts, newlyObtainedTvAccounts, authenticationUpdateReason);
        this.tvAccounts = newlyObtainedTvAccounts;
        // The session keeps only the master account of each merged account, in list order, so the
        // guest comes first.
        List<TvAccount> tvAccounts = new ArrayList<TvAccount>();
        if (this.tvAccounts != null)
        {
            for (MergedTvAccount tvAccount : this.tvAccounts)
            {
                tvAccounts.add(tvAccount.getMasterTvAccount());
            }
        }
        // Expiry is ten minutes after dateProvider.now(); the warnings collected above travel with
        // the session.
        currentSession = new AuthenticationSessionImpl(tvAccounts, CToken, DateUtils.addMinutes(dateProvider.now(), 10L), warnings);

        callbackSuccess(authenticationUpdateReason);
    }

    private void callbackSuccess(AuthenticationUpdateReason authenticationUpdateReason)
    {
        // The new active account is computed before the current one is read from the base class;
        // then the change is announced and the session is reported as authenticated.
        MergedTvAccount newTvAccount = getActiveTvAccountFromCurrentSession(authenticationUpdateReason);
        MergedTvAccount previousTvAccount = getActiveTvAccount();
        notifyTvAccountChanged(previousTvAccount, newTvAccount, authenticationUpdateReason);
        executeAuthenticationSuccess(currentSession, authenticationUpdateReason);
    }

    /**
     * Each update reason has a list of authentication methods tried in order, and the first listed
     * account that offers one of them wins; when none matches, the guest is used. Every list built
     * by tryAuthentication starts with a guest account, so the fallback finds one whenever the
     * session lists accounts.
     */
    private MergedTvAccount getActiveTvAccountFromCurrentSession(AuthenticationUpdateReason authenticationUpdateReason)
    {
        MergedTvAccount activeTvAccount = null;

        if (currentSession != null)
        {
            List<TvAccount> currentTvAccounts = currentSession.getTvAccounts();
            if (currentTvAccounts != null)
            {
                // keeping the same tv account if it is not guest and if it is still in the new list of tv account
                MergedTvAccount previousActiveTvAccount = getActiveTvAccount();
                if (previousActiveTvAccount != null && !previousActiveTvAccount.getMasterTvAccount().isGuest() && currentTvAccounts.contains(previousActiveTvAccount))
                {
                    activeTvAccount = previousActiveTvAccount;
                }
                else
                {
                    // The prepared and mobile TV accounts carry only the method added in the
                    // constructor, so WIFI, MOBILE and PAIR match none of them. For example,
                    // NETWORK_CHANGED after "sample2" selects Account1 through the third lookup.
                    switch (authenticationUpdateReason)
                    {
                        case NETWORK_CHANGED:
                            activeTvAccount = getTvAccountFromAuthenticationMethod(AuthenticationMethod.WIFI);
                            if (activeTvAccount == null)
                            {
                                activeTvAccount = getTvAccountFromAuthenticationMethod(AuthenticationMethod.MOBILE);
                                if (activeTvAccount == null)
                                {
                                    activeTvAccount = getTvAccountFromAuthenticationMethod(AuthenticationMethod.BELL_USER_PROFILE);
                                }
                            }
                            break;
                        case BUP_CREDENTIALS_SET:
                            activeTvAccount = getTvAccountFromAuthenticationMethod(AuthenticationMethod.BELL_USER_PROFILE);
                            break;
                        case BUP_CREDENTIALS_REMOVED:
                            activeTvAccount = getTvAccountFromAuthenticationMethod(AuthenticationMethod.WIFI);
                            if (activeTvAccount == null)
                            {
                                activeTvAccount = getTvAccountFromAuthenticationMethod(AuthenticationMethod.MOBILE);
                                if (activeTvAccount == null)
                                {
                                    activeTvAccount = getTvAccountFromAuthenticationMethod(AuthenticationMethod.PAIR);
                                }
                            }
                            break;
                        case PAIRED_STB_AVAILABILITY_CHANGED:
                            activeTvAccount = getTvAccountFromAuthenticationMethod(AuthenticationMethod.PAIR);
                            break;
                        // REFRESHED and any other reason select nothing here and land on the guest
                        // fallback.
                        default:
                            break;
                    }
                }

                // FALLBACK TO GUEST ACCESS
                if (activeTvAccount == null)
                {
                    activeTvAccount = getTvAccountFromAuthenticationMethod(AuthenticationMethod.GUEST_ACCESS);
                }

                Validate.notNull(activeTvAccount, "Couldn't get any active account, shouldn't happen.");
            }
        }

        return activeTvAccount;
    }

    private MergedTvAccount getTvAccountFromAuthenticationMethod(AuthenticationMethod authenticationMethod)
    {
        // Returns the first account in this.tvAccounts whose master lists the method, or null when
        // none does or no list has been built yet.
        MergedTvAccount selectedTvAccount = null;
        if (tvAccounts != null)
        {
            for (MergedTvAccount tvAccount : tvAccounts)
            {
                if (tvAccount.getMasterTvAccount().getAuthenticationMethods().contains(authenticationMethod))
                {
                    selectedTvAccount = tvAccount;
                    break;
                }
            }
        }
        return selectedTvAccount;
    }

    private List<MergedTvAccount> getGuestTvAccount()
    {
        // Makes a new guest account with only GUEST_ACCESS and the current network type.
        // tryAuthentication appends to the returned list, so the factory must return a list that
        // accepts additions.
        List<TvAccount> tvAccounts = new ArrayList<TvAccount>();

        List<AuthenticationMethod> authMethods = new ArrayList<AuthenticationMethod>();
        authMethods.add(AuthenticationMethod.GUEST_ACCESS);
        tvAccounts.add(new FakeTvAccount("AccountGuest", "Guest Account", null, authMethods, null, null, currentNetworkType, TvService.FIBE));

        return fakeMergedTvAccountsFactory.createMergedTvAccounts(tvAccounts);
    }

    private List<MergedTvAccount> getRandomTvAccounts(String username)
    {
        // Returns the first N prepared accounts in key order, each wrapped anew by the factory.
        List<TvAccount> tvAccounts = new ArrayList<TvAccount>();

        // the digit following the user name prefix, if any, gives the number of accounts
        int accountsCount = 1;
        // Index 7 is the length of "toronto" and 6 that of "sample". "toronto4" reads index 7 and
        // yields 4, while "sample" alone is too short and keeps 1.
        int digitIndex = username.startsWith("toronto") ? 7 : 6;
        if (username.length() > digitIndex)
        {
            try
            {
                // digitIndex is the character right after the prefix: "sample3" gives 3,
                // "samplex" keeps 1.
                accountsCount = Integer.parseInt(String.valueOf(username.charAt(digitIndex)));
            }
            catch (NumberFormatException e)
            {
            }
        }

        // The cap of 5 matches keys 1 to 5: "sample9" yields five accounts, and "sample0" yields
        // none, which leaves only guest access.
        for (int i = 0; i < Math.min(accountsCount, 5); i++)
        {
            tvAccounts.add(fakeTvAccounts.get(i + 1));
        }

        return fakeMergedTvAccountsFactory.createMergedTvAccounts(tvAccounts);
    }

    @Override
    public void purgeAllSessionData()
    {
        // nothing to do here with a fake server
    }

    @Override
    public SCRATCHObservable<SCRATCHDateProvider> serverTime()
    {
        // Makes a new observable over the device clock on every call; no server time is used.
        return new SCRATCHObservableImpl<SCRATCHDateProvider>(true, new DeviceTimeDateProviderImpl());
    }

    @Override
    public Map<String, Object> getContext()
    {
        // A new, empty map on every call.
        return new HashMap<String, Object>();
    }

    @Override
    public void refreshSession()
    {
        // The web services know whether the account has a mobile TV package (its subscription);
        // the session is rebuilt with the same credentials and that answer.
        SCRATCHOperation<MobileTvPackageSubscription> operation = EnvironmentFactory.currentServiceFactory.provideMobileTvPackageOperationFactory().getFetchMobileTvPackageSubscriptionOperation();
        // Because the callback is registered before start(), a result raised during start() still
        // reaches it.
        operation.didFinishEvent().subscribeOnce(new SCRATCHObservable.Callback<SCRATCHOperationResult<MobileTvPackageSubscription>>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHOperationResult<MobileTvPackageSubscription> result)
            {
                // A failure or an empty value clears the flag, so a failed fetch drops the mobile
                // TV account from the next list.
                hasMobileTvPackage = result.isSuccess() && result.getSuccessValue() != null;
                // Present credentials go through the full check again and restore the token;
                // without them, only the guest and mobile TV accounts are built.
                tryAuthentication(hasCredentials() ? AuthenticationUpdateReason.BUP_CREDENTIALS_SET : AuthenticationUpdateReason.REFRESHED);
            }
        });
        operation.start();
    }

    @Override
    public void cancelRefreshSession()
    {
        // nothing to do here, we are refreshing data through a fake return
    }

    @Override
    public void switchToGuestTvAccount()
    {
        // Uses a freshly built guest wrapper rather than the one in the current list.
        setMergedTvAccount(getGuestTvAccount().get(0));
    }

    @Override
    public void switchToBUPTvAccount()
    {
        // "sample" has nothing after the prefix, so this selects a single wrapper around the
        // account under key 1.
        setMergedTvAccount(getRandomTvAccounts("sample").get(0));
    }
}
