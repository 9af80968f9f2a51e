/*
 * Turns a failed subscribe operation into one of four error kinds, each carrying a localized
 * title. valueOf scans the constants in declaration order and returns the first whose name equals
 * the error's message, or UNKNOWN when none does.
 */
package ca.evtara.fiberemote.core.mobiletv.error;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;

import com.dralanor.scratch.core.entity.SCRATCHKeyType;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;

import static ca.evtara.fiberemote.core.CoreLocalizedStrings.BLANK;
import static ca.evtara.fiberemote.core.CoreLocalizedStrings.MOBILE_TV_BELL_NETWORK_AUTHENTICATION_REQUIRED;
import static ca.evtara.fiberemote.core.CoreLocalizedStrings.MOBILE_TV_PACKAGE_ERROR_TITLE;

public enum SubscribeToMobileTvPackageOperationError implements SCRATCHKeyType
{
    UNKNOWN(MOBILE_TV_PACKAGE_ERROR_TITLE, BLANK),
    SETTINGS_TBR_PACKAGE_ALREADY_PURCHASED(MOBILE_TV_PACKAGE_ERROR_TITLE, BLANK),
    /**
     * The only constant here whose title is the network authentication string rather than the
     * generic package error title.
     */
    SETTINGS_TBR_BELL_NETWORK_AUTHENTICATION_REQUIRED(MOBILE_TV_BELL_NETWORK_AUTHENTICATION_REQUIRED, BLANK),
    SETTINGS_TBR_BACKEND_INTERACTION_ERROR(MOBILE_TV_PACKAGE_ERROR_TITLE, BLANK);

    private final CoreLocalizedStrings title;
    private final CoreLocalizedStrings description;

    SubscribeToMobileTvPackageOperationError(CoreLocalizedStrings title, CoreLocalizedStrings description)
    {
        this.title = title;
        this.description = description;
    }

    /**
     * Takes the operation error rather than a name string, so it sits beside the implicit
     * valueOf(String). A message such as "SETTINGS_TBR_PACKAGE_ALREADY_PURCHASED" selects that
     * constant; any other text, or null, gives UNKNOWN.
     */
    public static SubscribeToMobileTvPackageOperationError valueOf(SCRATCHOperationError scratchError)
    {
        for (SubscribeToMobileTvPackageOperationError e : SubscribeToMobileTvPackageOperationError.values())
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
        // Returns the constant's name, which is what valueOf compares against the message.
        return this.name();
    }
    
    public CoreLocalizedStrings getTitle()
    {
        return title;
    }
}
