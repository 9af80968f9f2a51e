/*
 * Lists the parental control failures shown to users, each with a localized message, and maps
 * service errors onto them.
 */
package ca.evtara.fiberemote.parentalcontrol;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;

public enum ParentalControlError
{
    /**
     * Each message is fetched once, when the enum class is first initialized, and is kept from
     * then on.
     */
    UNSUPPORTED_TV_ACCOUNT( CoreLocalizedStrings.PARENTAL_CONTROL_ERROR_GUEST_MODE_MESSAGE.get()),
    RATE_LIMIT_EXCEEDED( CoreLocalizedStrings.PARENTAL_CONTROL_ERROR_THROTTLING_MESSAGE.get()),
    WEB_SERVICE_COMMUNICATION_FAILURE( CoreLocalizedStrings.PARENTAL_CONTROL_ERROR_COMMUNICATION_MESSAGE.get()),
    UNKNOWN_ERROR( CoreLocalizedStrings.PARENTAL_CONTROL_ERROR_UNKNOWN_MESSAGE.get());

    private final String message;

    private ParentalControlError(String message)
    {
        this.message = message;
    }

    public String getMessage()
    {
        return message;
    }

    /**
     * Overloads the built-in valueOf(String). Code 429 gives RATE_LIMIT_EXCEEDED and any other
     * code, such as 500, gives WEB_SERVICE_COMMUNICATION_FAILURE, so this method never returns the
     * other two constants.
     */
    public static ParentalControlError valueOf(ca.evtara.fiberemote.core.epg.entity.Error error)
    {
        switch (error.getCode())
        {
            // HTTP 429 Too Many Requests
            case 429:
                return RATE_LIMIT_EXCEEDED;
            default:
                return WEB_SERVICE_COMMUNICATION_FAILURE;
        }
    }
}
