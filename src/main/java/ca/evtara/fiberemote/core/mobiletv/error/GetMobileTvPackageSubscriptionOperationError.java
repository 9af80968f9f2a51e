/*
 * Turns a failed subscription-fetch operation into one of a fixed set of error kinds, each
 * carrying a localized title and description for display. valueOf compares the error's message
 * with each constant's name, which getKey returns, and falls back to UNKNOWN when nothing matches.
 */
package ca.evtara.fiberemote.core.mobiletv.error;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;

import com.dralanor.scratch.core.entity.SCRATCHKeyType;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;

import static ca.evtara.fiberemote.core.CoreLocalizedStrings.BLANK;
import static ca.evtara.fiberemote.core.CoreLocalizedStrings.MOBILE_TV_PACKAGE_ERROR_TITLE;
import static ca.evtara.fiberemote.core.CoreLocalizedStrings.MOBILE_TV_PACKAGE_PENDING_DESCRIPTION;
import static ca.evtara.fiberemote.core.CoreLocalizedStrings.MOBILE_TV_PACKAGE_PENDING_TITLE;

public enum GetMobileTvPackageSubscriptionOperationError implements SCRATCHKeyType
{
    UNKNOWN(MOBILE_TV_PACKAGE_ERROR_TITLE, BLANK),
    SETTINGS_TBR_PACKAGE_REQUIRED(MOBILE_TV_PACKAGE_ERROR_TITLE, BLANK),
    /**
     * The only constant here with a non-blank description and its own title; every other constant
     * pairs the generic error title with BLANK.
     */
    SETTINGS_TBR_PACKAGE_PENDING(MOBILE_TV_PACKAGE_PENDING_TITLE, MOBILE_TV_PACKAGE_PENDING_DESCRIPTION),
    SETTINGS_TBR_BELL_NETWORK_AUTHENTICATION_REQUIRED(MOBILE_TV_PACKAGE_ERROR_TITLE, BLANK),
    SETTINGS_TBR_USER_NOT_FOUND_ERROR(MOBILE_TV_PACKAGE_ERROR_TITLE, BLANK),
    SETTINGS_TBR_BACKEND_INTERACTION_ERROR(MOBILE_TV_PACKAGE_ERROR_TITLE, BLANK);
    
    private final CoreLocalizedStrings title;
    private final CoreLocalizedStrings description;

    GetMobileTvPackageSubscriptionOperationError(CoreLocalizedStrings title, CoreLocalizedStrings description)
    {
        this.title = title;
        this.description = description;
    }

    /**
     * Overloads the implicit valueOf(String) and takes the operation error instead. Matching is
     * exact and case-sensitive: the message "SETTINGS_TBR_PACKAGE_PENDING" gives that constant,
     * while a lowercase message or a null one gives UNKNOWN, because name() is never null and
     * equals(null) is false.
     */
    public static GetMobileTvPackageSubscriptionOperationError valueOf(SCRATCHOperationError scratchError)
    {
        for (GetMobileTvPackageSubscriptionOperationError e : GetMobileTvPackageSubscriptionOperationError.values())
        {
            if (e.getKey().equals(scratchError.getMessage()))
            {
                return e;
            }
        }
        return UNKNOWN;
    }

    @Override
    public String getKey()
    {
        // The key is the constant's name, and valueOf matches it against the error message.
        // Renaming a constant therefore changes which message selects it.
        return this.name();
    }
    

    public CoreLocalizedStrings getTitle()
    {
        return title;
    }

    public CoreLocalizedStrings getDescription()
    {
        return description;
    }
}
