/*
 * Static helpers that turn authentication results into UI decisions. They test warning lists for
 * credential problems, map warnings to a localized title and message pair, check an account list
 * for a MOBILETV account, and derive a prompt-or-not stream from active TV account updates. The
 * prompt logic keeps one static field shared by every subscriber and every call, so its answer
 * depends on earlier emissions as well as the current one.
 */
package ca.evtara.fiberemote.core.authentication;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;

import com.dralanor.scratch.core.event.SCRATCHFunction;
import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class AuthenticationUtils
{
    /**
     * Last update reason seen while the active account was guest, or null when none is recorded or
     * a non-guest account was seen since. Because of it, repeating the same reason for a guest
     * prompts at most once.
     */
    private static AuthenticationUpdateReason currentAuthenticationUpdateReasonForGuest;

    /**
     * Warnings counted as credential problems by containsAnyCredentialWarning.
     * BUP_NO_FIBE_ACCOUNTS is not in this set, although isAnAccountDisabledError checks it.
     */
    private static final Set<AuthenticationWarningCode> credentialsWarnings = new HashSet<>(Arrays.asList(AuthenticationWarningCode.BUP_ACCOUNT_DISABLED,
            AuthenticationWarningCode.BUP_ACCOUNT_LOCKED,
            AuthenticationWarningCode.BUP_MISSING_PASSWORD,
            AuthenticationWarningCode.BUP_NO_LINKED_TV_ACCOUNT,
            AuthenticationWarningCode.BUP_WRONG_USERNAME_PASSWORD,
            AuthenticationWarningCode.BUP_ALL_ACCOUNTS_DISABLED,
            AuthenticationWarningCode.NO_SUPPORTED_TV_ACCOUNT_FOR_CLIENT));

    private AuthenticationUtils()
    {
    }

    /**
     * Stops at the first warning found in credentialsWarnings. An empty list gives false, and a
     * null list throws NullPointerException from the loop.
     */
    public static boolean containsAnyCredentialWarning(List<AuthenticationWarningCode> authenticationWarningCodes)
    {
        boolean containsAnyCredentialWarning = false;

        for (AuthenticationWarningCode authenticationWarningCode : authenticationWarningCodes)
        {
            if (credentialsWarnings.contains(authenticationWarningCode))
            {
                containsAnyCredentialWarning = true;
                break;
            }
        }

        return containsAnyCredentialWarning;
    }

    /**
     * Checks run in a fixed priority, so with several warnings the first matching branch wins. For
     * example, a list holding both BUP_WRONG_USERNAME_PASSWORD and BUP_ACCOUNT_LOCKED yields the
     * account-locked strings. An empty list, or one with only codes such as UNKNOWN_ISSUE, falls
     * through to the generic failed strings.
     */
    public static ErrorState getErrorStateFromWarnings(List<AuthenticationWarningCode> authenticationWarnings)
    {
        if (authenticationWarnings.contains(AuthenticationWarningCode.BUP_ACCOUNT_LOCKED))
        {
            return new ErrorStateImpl(CoreLocalizedStrings.AUTHENTICATION_ERROR_ACCOUNT_LOCKED_TITLE, CoreLocalizedStrings.AUTHENTICATION_ERROR_ACCOUNT_LOCKED_MESSAGE);
        }
        else if (authenticationWarnings.contains(AuthenticationWarningCode.BUP_WRONG_USERNAME_PASSWORD) || authenticationWarnings.contains(AuthenticationWarningCode.BUP_MISSING_PASSWORD))
        {
            return new ErrorStateImpl(CoreLocalizedStrings.AUTHENTICATION_ERROR_WRONG_USERNAME_TITLE, CoreLocalizedStrings.AUTHENTICATION_ERROR_WRONG_USERNAME_MESSAGE);
        }
        else if (authenticationWarnings.contains(AuthenticationWarningCode.NO_SUPPORTED_TV_ACCOUNT_FOR_CLIENT))
        {
            return new ErrorStateImpl(CoreLocalizedStrings.AUTHENTICATION_NO_SUPPORT_ACCOUNT_ERROR_TITLE, CoreLocalizedStrings.AUTHENTICATION_NO_SUPPORT_ACCOUNT_ERROR_MESSAGE);
        }
        else if (authenticationWarnings.contains(AuthenticationWarningCode.BUP_NO_LINKED_TV_ACCOUNT))
        {
            // A missing linked TV account uses the same all-accounts-disabled strings as the
            // disabled cases below.
            return new ErrorStateImpl(CoreLocalizedStrings.AUTHENTICATION_ERROR_ALL_ACCOUNTS_DISABLED_TITLE, CoreLocalizedStrings.AUTHENTICATION_ERROR_ALL_ACCOUNTS_DISABLED_MESSAGE);
        }
        else if (isAnAccountDisabledError(authenticationWarnings))
        {
            return new ErrorStateImpl(CoreLocalizedStrings.AUTHENTICATION_ERROR_ALL_ACCOUNTS_DISABLED_TITLE, CoreLocalizedStrings.AUTHENTICATION_ERROR_ALL_ACCOUNTS_DISABLED_MESSAGE);
        }
        return new ErrorStateImpl(CoreLocalizedStrings.AUTHENTICATION_ERROR_FAILED_TITLE, CoreLocalizedStrings.AUTHENTICATION_ERROR_FAILED_MESSAGE);
    }

    private static boolean isAnAccountDisabledError(List<AuthenticationWarningCode> authenticationWarnings)
    {
        return authenticationWarnings.contains(AuthenticationWarningCode.BUP_ALL_ACCOUNTS_DISABLED) ||
                authenticationWarnings.contains(AuthenticationWarningCode.BUP_NO_FIBE_ACCOUNTS) ||
                authenticationWarnings.contains(AuthenticationWarningCode.BUP_ACCOUNT_DISABLED);
    }

    /**
     * Determine when we need to present the authentication activity to the end user.
     *
     * @return an {@link SCRATCHObservable} that returns {@code true} whenever we need to present an authentication activity to
     * the end user, and {@code false} otherwise.
     */
    public static SCRATCHObservable<Boolean> shouldPromptAuthentication(final AuthenticationService authenticationService,
                                                                        final AuthenticationPromptManager authenticationPromptManager)
    {
        // Every emitted ActiveTvAccountInfo is mapped. The private overload runs first because it
        // updates the shared guest reason field on each emission.
        return authenticationService.currentActiveTvAccountInfo().map(new SCRATCHFunction<AuthenticationService.ActiveTvAccountInfo, Boolean>()
        {
            @Override
            public Boolean apply(AuthenticationService.ActiveTvAccountInfo activeTvAccountInfo)
            {
                boolean shouldPromptAuthentication;
                if (shouldPromptAuthentication(activeTvAccountInfo.getActiveTvAccount(), activeTvAccountInfo.getUpdateReason()))
                {
                    shouldPromptAuthentication = true;
                }
                else
                {
                    // This is only reached when the reason-based check says no, so the one-shot
                    // flag is not consumed when a prompt is already decided. For example, a guest
                    // account with REFRESHED gets false from the check, and then a true flag here
                    // makes the result true.
                    shouldPromptAuthentication = authenticationPromptManager.checkAndResetShouldPromptAuthentication();
                    // The flag is consumed even when the result is forced to false. With a
                    // non-guest active account, a true flag is reset and the emission still yields
                    // false.
                    if (!(shouldPromptAuthentication && (activeTvAccountInfo.getActiveTvAccount() == null || activeTvAccountInfo.getActiveTvAccount().getMasterTvAccount().isGuest())))
                    {
                        shouldPromptAuthentication = false;
                    }
                }
                return shouldPromptAuthentication;
            }
        });
    }

    /**
     * A null account returns false and leaves the shared field untouched. For a guest, only a
     * reason that differs from the recorded one can prompt. For example, FIRST_TIME_AUTO_LOGIN
     * emitted twice prompts on the first emission but not the second.
     */
    private static boolean shouldPromptAuthentication(MergedTvAccount activeTvAccount, AuthenticationUpdateReason updateReason)
    {
        boolean shouldPromptAuthentication = false;
        if (activeTvAccount == null)
        {
            return shouldPromptAuthentication;
        }
        if (activeTvAccount.getMasterTvAccount().isGuest())
        {
            if (currentAuthenticationUpdateReasonForGuest != updateReason)
            {
                currentAuthenticationUpdateReasonForGuest = updateReason;
                // Credential removal, refreshes, location changes and ignored events never prompt;
                // any other new reason does.
                switch (updateReason)
                {
                    case BUP_CREDENTIALS_REMOVED:
                    case REFRESHED:
                    case LOCATION_CHANGED:
                    case IGNORED:
                        shouldPromptAuthentication = false;
                        break;
                    default:
                        shouldPromptAuthentication = true;
                        break;
                }
            }
        }
        else
        {
            // Clearing the field makes the next guest emission count as new, whatever its reason.
            currentAuthenticationUpdateReasonForGuest = null;
        }
        return shouldPromptAuthentication;
    }

    /**
     * Returns true once any master account has TvService.MOBILETV; an empty list gives false.
     */
    public static Boolean hasMobileTvAccount(AuthenticationService.TvAccountListInfo tvAccountListInfo)
    {
        Boolean hasMobile = false;
        for (MergedTvAccount mergedTvAccount : tvAccountListInfo.getTvAccountList())
        {
            if (mergedTvAccount.getMasterTvAccount().getTvService() == TvService.MOBILETV)
            {
                hasMobile = true;
                break;
            }
        }
        return hasMobile;
    }

    public interface ErrorState
    {
        String getTitle();

        String getMessage();
    }

    /**
     * Keeps the CoreLocalizedStrings values and calls get() on them only when a title or message
     * is requested, not at construction.
     */
    private static class ErrorStateImpl implements ErrorState
    {
        private final CoreLocalizedStrings title;
        private final CoreLocalizedStrings message;

        ErrorStateImpl(CoreLocalizedStrings title, CoreLocalizedStrings message)
        {
            this.title = title;
            this.message = message;
        }

        @Override
        public String getTitle()
        {
            return title.get();
        }

        @Override
        public String getMessage()
        {
            return message.get();
        }
    }
}
