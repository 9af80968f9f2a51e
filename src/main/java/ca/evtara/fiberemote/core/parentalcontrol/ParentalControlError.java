/*
 * Lists the parental-control failure kinds, each tied to a localized message key. valueOf(Error)
 * turns a core Error into one of these by its code. getMessage resolves the key each time it is
 * called, so the text follows the current localization. This valueOf overload takes an Error and
 * sits beside the enum's own valueOf(String).
 */
package ca.evtara.fiberemote.core.parentalcontrol;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;

/**
 * The possible errors that can occur in the parental control
 */
public enum ParentalControlError
{
    UNSUPPORTED_TV_ACCOUNT(CoreLocalizedStrings.PARENTAL_CONTROL_ERROR_GUEST_MODE_MESSAGE),
    RATE_LIMIT_EXCEEDED(CoreLocalizedStrings.PARENTAL_CONTROL_ERROR_THROTTLING_MESSAGE),
    WEB_SERVICE_COMMUNICATION_FAILURE(CoreLocalizedStrings.PARENTAL_CONTROL_ERROR_COMMUNICATION_MESSAGE),
    UNKNOWN_ERROR(CoreLocalizedStrings.PARENTAL_CONTROL_ERROR_UNKNOWN_MESSAGE);

    private final CoreLocalizedStrings message;

    ParentalControlError(CoreLocalizedStrings message)
    {
        this.message = message;
    }

    /**
     * Maps only by error code. 429, the HTTP status for too many requests, gives
     * RATE_LIMIT_EXCEEDED, and any other code gives WEB_SERVICE_COMMUNICATION_FAILURE. This method
     * never returns UNSUPPORTED_TV_ACCOUNT or UNKNOWN_ERROR. A null error throws on getCode.
     */
    public static ParentalControlError valueOf(ca.evtara.fiberemote.core.Error error)
    {
        ParentalControlError parentalControlError;

        switch (error.getCode())
        {
            case 429:
                parentalControlError = RATE_LIMIT_EXCEEDED;
                break;
            default:
                parentalControlError = WEB_SERVICE_COMMUNICATION_FAILURE;
        }
        return parentalControlError;
    }

    public String getMessage()
    {
        // The localized string is looked up on every call rather than stored when the constant is
        // built.
        return message.get();
    }
}
