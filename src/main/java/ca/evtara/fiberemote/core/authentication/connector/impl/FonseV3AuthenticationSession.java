/*
 * Wraps one authorization session from the service and turns it into the app's session view:
 * warning codes, TV accounts and token dates. The constructor does all the work once. It maps the
 * service warnings to warning codes and builds one TV account per session account, paired with
 * that account's feature availability. When the platform check is on, it also drops accounts
 * flagged as unsupported for this client and may add a warning. Afterwards the object only answers
 * getters, and the expiry and refresh checks compare the stored dates with the current time on
 * each call.
 */
package ca.evtara.fiberemote.core.authentication.connector.impl;

import ca.evtara.fiberemote.core.DateUtils;
import ca.evtara.fiberemote.core.authentication.AuthenticationSession;
import ca.evtara.fiberemote.core.authentication.AuthenticationWarningCode;
import ca.evtara.fiberemote.core.authentication.TvAccount;
import ca.evtara.fiberemote.core.fonse.ws.model.authnz.AuthnzSession;
import ca.evtara.fiberemote.core.fonse.ws.model.authnz.AuthnzSessionTvAccount;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;

import com.dralanor.scratch.core.Validate;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class FonseV3AuthenticationSession implements AuthenticationSession
{
    /**
     * When true, accounts carrying the unsupported-for-client warning are dropped from the account
     * list and can trigger the no-supported-account warning; when false, every account is kept.
     */
    private final boolean checkUnsupportedOnPlatformFlag;
    private final AuthnzSession authnzSession;
    private final Date CTokenExpirationDate;
    private final Date CTokenRefreshDate;
    private final Map<AuthnzSessionTvAccount, FonseV3FeaturesAvailability> featuresAvailability;
    private final ApplicationPreferences applicationPreferences;
    private final ArrayList<AuthenticationWarningCode> authenticationWarningCodes;
    private final List<TvAccount> tvAccountList;

    public FonseV3AuthenticationSession(AuthnzSession authnzSession, ApplicationPreferences applicationPreferences,
                                        Map<AuthnzSessionTvAccount, FonseV3FeaturesAvailability> featuresAvailability, boolean checkUnsupportedOnPlatformFlag)
    {
        // Both dates are offsets from the moment of construction, so an expiry of 3600 seconds
        // gives now plus one hour; each new Date() is taken separately, so the two bases can
        // differ by a few milliseconds.
        this(authnzSession, applicationPreferences, DateUtils.addSeconds(new Date(), authnzSession.getExpiresInSeconds()),
                DateUtils.addSeconds(new Date(), authnzSession.getRefreshInSeconds()), featuresAvailability, checkUnsupportedOnPlatformFlag);
    }

    public FonseV3AuthenticationSession(AuthnzSession authnzSession,
                                        ApplicationPreferences applicationPreferences,
                                        Date CTokenExpirationDate,
                                        Date CTokenRefreshDate,
                                        Map<AuthnzSessionTvAccount, FonseV3FeaturesAvailability> featuresAvailability, boolean checkUnsupportedOnPlatformFlag)
    {
        // These checks run before any derived state is built, since the steps below read the
        // session, the preferences and the availability map.
        Validate.notNull(authnzSession);
        Validate.notNull(CTokenExpirationDate);
        Validate.notNull(CTokenRefreshDate);
        Validate.notNull(featuresAvailability);
        Validate.notNull(applicationPreferences);

        this.checkUnsupportedOnPlatformFlag = checkUnsupportedOnPlatformFlag;
        this.authnzSession = authnzSession;
        this.CTokenExpirationDate = CTokenExpirationDate;
        this.CTokenRefreshDate = CTokenRefreshDate;
        this.featuresAvailability = featuresAvailability;
        this.applicationPreferences = applicationPreferences;

        // The order matters: the warning list must exist before the check may append to it, and
        // the check must see the full account list before unsupported accounts are removed. For
        // example, three accounts of which two are flagged unsupported and the third is a guest
        // give the extra warning and a final list holding only the guest.
        this.authenticationWarningCodes = warningsFromAuthnzSession(authnzSession);
        List<TvAccount> tvAccounts = tvAccountsFromAuthnzSession(authnzSession);
        if (sessionContainedOnlyAccountsUnsupportedByPlatform(tvAccounts))
        {
            authenticationWarningCodes.add(AuthenticationWarningCode.NO_SUPPORTED_TV_ACCOUNT_FOR_CLIENT);
        }
        this.tvAccountList = removeUnsupportedTVAccountOnPlatform(tvAccounts);
    }

    /**
     * Returns true only when the platform check is on, the session had more than one account, and
     * exactly one account survives without the unsupported warning, and that survivor is a guest.
     * A single-account session never qualifies, and neither does a session where no account or two
     * or more accounts survive.
     */
    private boolean sessionContainedOnlyAccountsUnsupportedByPlatform(List<TvAccount> tvAccounts)
    {
        boolean response = false;
        if (checkUnsupportedOnPlatformFlag)
        {
            List<TvAccount> remainingAccounts = new ArrayList<>();
            for (TvAccount tvAccount : tvAccounts)
            {
                if (!tvAccount.getWarnings().contains(AuthenticationWarningCode.UNSUPPORTED_TV_ACCOUNT_FOR_CLIENT))
                {
                    remainingAccounts.add(tvAccount);
                }
            }
            response = (tvAccounts.size() > 1) && (remainingAccounts.size() == 1) && remainingAccounts.get(0).isGuest();
        }
        return response;
    }

    /**
     * With the check off, the input list itself is returned; with it on, a new list keeps the
     * accounts without the unsupported warning, in their original order.
     */
    private List<TvAccount> removeUnsupportedTVAccountOnPlatform(List<TvAccount> newlyObtainedTvAccounts)
    {
        if (checkUnsupportedOnPlatformFlag)
        {
            List<TvAccount> tvAccounts = new ArrayList<>();
            for (TvAccount newlyObtainedTvAccount : newlyObtainedTvAccounts)
            {
                if (!newlyObtainedTvAccount.getWarnings().contains(AuthenticationWarningCode.UNSUPPORTED_TV_ACCOUNT_FOR_CLIENT))
                {
                    tvAccounts.add(newlyObtainedTvAccount);
                }
            }
            newlyObtainedTvAccounts = tvAccounts;
        }
        return newlyObtainedTvAccounts;
    }

    /**
     * Builds accounts in the session's order, one per session account, so the result is empty when
     * the session lists none.
     */
    private List<TvAccount> tvAccountsFromAuthnzSession(AuthnzSession eventData)
    {
        List<TvAccount> tvAccounts = new ArrayList<>();
        for (AuthnzSessionTvAccount account : eventData.getTvAccounts())
        {
            tvAccounts.add(getTvAccountFromSessionAccount(account));
        }
        return tvAccounts;
    }

    private ArrayList<AuthenticationWarningCode> warningsFromAuthnzSession(AuthnzSession eventData)
    {
        ArrayList<AuthenticationWarningCode> authenticationWarningCodes = new ArrayList<AuthenticationWarningCode>();
        for (AuthnzSession.Warning warning : eventData.getWarnings())
        {
            AuthenticationWarningCode code = null;
            // Only the listed service warnings become codes; any other value reaches the default,
            // leaves code null and is skipped, while repeated warnings are kept as repeats.
            switch (warning)
            {
                case BUP_ACCOUNT_DISABLED:
                    code = AuthenticationWarningCode.BUP_ACCOUNT_DISABLED;
                    break;
                case BUP_BACKEND_INTERACTION_ERROR:
                    // Intentional fall through to reuse BUP_WRONG_USERNAME_PASSWORD
                case BUP_WRONG_USERNAME_PASSWORD:
                    code = AuthenticationWarningCode.BUP_WRONG_USERNAME_PASSWORD;
                    break;
                case BUP_ACCOUNT_LOCKED:
                    code = AuthenticationWarningCode.BUP_ACCOUNT_LOCKED;
                    break;
                case BUP_NO_LINKED_TV_ACCOUNT:
                    code = AuthenticationWarningCode.BUP_NO_LINKED_TV_ACCOUNT;
                    break;
                case BUP_MISSING_PASSWORD:
                    code = AuthenticationWarningCode.BUP_MISSING_PASSWORD;
                    break;
                case ALL_ACCOUNTS_DISABLED:
                    code = AuthenticationWarningCode.BUP_ALL_ACCOUNTS_DISABLED;
                    break;
                default:
                    break;
            }
            if (code != null)
            {
                authenticationWarningCodes.add(code);
            }
        }
        return authenticationWarningCodes;
    }

    private TvAccount getTvAccountFromSessionAccount(AuthnzSessionTvAccount account)
    {
        // The availability is looked up with the session account as key, relying on its equals and
        // hashCode; an account missing from the map gets null.
        return new FonseV3TvAccount(applicationPreferences, account, this.featuresAvailability.get(account));
    }

    @Override
    public String getSessionId()
    {
        return authnzSession.getSessionId();
    }

    @Override
    public List<TvAccount> getTvAccounts()
    {
        return tvAccountList;
    }

    @Override
    public String getCToken()
    {
        return authnzSession.getCToken();
    }

    @Override
    public Date getCTokenExpiryDate()
    {
        return CTokenExpirationDate;
    }

    @Override
    public List<AuthenticationWarningCode> getWarnings()
    {
        // Returns the same ArrayList built in the constructor, including any warning added there
        // for unsupported accounts.
        return authenticationWarningCodes;
    }

    public boolean isExpired()
    {
        // Compares a fresh current time with the stored expiry date on each call, so the answer
        // can change over the session's life.
        return DateUtils.isInThePast(new Date(), CTokenExpirationDate);
    }

    public AuthnzSession getAuthnzSession()
    {
        return authnzSession;
    }

    @Override
    public String toString()
    {
        return "FonseV3AuthenticationSession{" +
                "authnzSession=" + authnzSession +
                ", tvAccountList=" + tvAccountList +
                ", authenticationWarningCodes=" + authenticationWarningCodes +
                ", CTokenExpirationDate=" + CTokenExpirationDate +
                '}';
    }

    public long getMustRefreshInMillis()
    {
        // Like isExpired, this is recomputed from the current time on each call rather than
        // stored.
        return DateUtils.msBetweenDates(CTokenRefreshDate, new Date());
    }

    public Date getCTokenRefreshDate()
    {
        return CTokenRefreshDate;
    }
}
