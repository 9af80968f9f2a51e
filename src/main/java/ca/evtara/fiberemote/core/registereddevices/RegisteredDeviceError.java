/*
 * Maps a core Error to one of four registered-device error kinds, each carrying the localized
 * message to show. valueOf reads the error's Fonse body and hands its error code to a shared
 * ErrorMapper built over all the constants.
 */
package ca.evtara.fiberemote.core.registereddevices;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.playback.service.error.ErrorMapper;

import java.util.ArrayList;
import java.util.Arrays;

public enum RegisteredDeviceError
{
    SETTINGS_DEVICE_CURRENTLY_STREAMING_ERROR(CoreLocalizedStrings.REGISTERED_DEVICE_SETTINGS_DEVICE_CURRENTLY_STREAMING_REMOVE_ERROR),
    UNSUPPORTED_TV_ACCOUNT(CoreLocalizedStrings.REGISTERED_DEVICE_SETTINGS_GUEST_MODE_MESSAGE_ERROR),
    WEB_SERVICE_COMMUNICATION_FAILURE(CoreLocalizedStrings.REGISTERED_DEVICE_SETTINGS_COMMUNICATION_ERROR),
    UNKNOWN(CoreLocalizedStrings.REGISTERED_DEVICE_UNKNOWN_REMOVE_ERROR);

    private final CoreLocalizedStrings message;
    /**
     * Enum statics initialize after the constants, so values() is already complete here; UNKNOWN
     * is handed to the mapper alongside the full list.
     */
    static final ErrorMapper<RegisteredDeviceError> errorsMapper = new ErrorMapper<RegisteredDeviceError>(new ArrayList<RegisteredDeviceError>(Arrays.asList(RegisteredDeviceError.values())), UNKNOWN);

    RegisteredDeviceError(CoreLocalizedStrings errorMessage)
    {
        message = errorMessage;
    }

    public static RegisteredDeviceError valueOf(ca.evtara.fiberemote.core.Error error)
    {
        ca.evtara.fiberemote.core.Error.FonseBody fonseErrorBody;
        boolean hasFonseErrorBody;

        fonseErrorBody = error.getFonseErrorBody();
        hasFonseErrorBody = fonseErrorBody != null;
        // Without a Fonse body there is no code to look up, so UNKNOWN is returned directly and
        // the mapper is not consulted.
        return hasFonseErrorBody ? errorsMapper.valueOf(fonseErrorBody.getErrorCode()) : UNKNOWN;
    }

    public CoreLocalizedStrings getMessage()
    {
        return message;
    }
}
