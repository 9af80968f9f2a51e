/*
 * Wraps a core Error with a RecordingErrorType that selects the localized message for it.
 * mapRecordingError reads the error's HTTP status code and picks the type. For 404 the caller
 * passes a ContextFor404Error, so that status means either that a recording cannot be made or that
 * it does not exist. Each type holds the CoreLocalizedStrings key for its message.
 */
package ca.evtara.fiberemote.core.pvr.scheduled;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.Error;

import java.net.HttpURLConnection;

public class RecordingError
{
    private final RecordingErrorType type;

    private final Error error;

    public RecordingError(RecordingErrorType type, Error error)
    {
        this.type = type;
        this.error = error;
    }

    public RecordingErrorType getType()
    {
        return type;
    }

    @Override
    public String toString()
    {
        return "RecordingError{" +
                "type=" + type +
                ", error=" + error +
                '}';
    }

    /**
     * Maps by status code: 403 gives RECORDING_NOT_ALLOWED_FOR_TV_ACCOUNT, 409 gives
     * ALREADY_RECORDING, 412 gives NO_RIGHTS and 500 gives SERVER_PROBLEM. Any other code gives
     * UNKNOWN, and the original error is kept in every case.
     */
    public static RecordingError mapRecordingError(Error error, ContextFor404Error contextFor404Error)
    {
        RecordingError recordingError;
        int code = error.getCode();
        switch (code)
        {
            case HttpURLConnection.HTTP_FORBIDDEN:
                recordingError = new RecordingError(RecordingErrorType.RECORDING_NOT_ALLOWED_FOR_TV_ACCOUNT, error);
                break;
            case HttpURLConnection.HTTP_NOT_FOUND:
                // The context decides the type: SCHEDULING_A_RECORDING turns 404 into
                // RECORDING_NOT_AVAILABLE and DEFAULT into RECORDING_NOT_FOUND. A null context
                // throws NullPointerException here.
                recordingError = new RecordingError(contextFor404Error.getErrorType(), error);
                break;
            case HttpURLConnection.HTTP_CONFLICT:
                recordingError = new RecordingError(RecordingErrorType.ALREADY_RECORDING, error);
                break;
            case HttpURLConnection.HTTP_PRECON_FAILED:
                recordingError = new RecordingError(RecordingErrorType.NO_RIGHTS, error);
                break;
            case HttpURLConnection.HTTP_INTERNAL_ERROR:
                recordingError = new RecordingError(RecordingErrorType.SERVER_PROBLEM, error);
                break;
            default:
                recordingError = new RecordingError(RecordingErrorType.UNKNOWN, error);
                break;
        }
        return recordingError;
    }

    /**
     * Read only for 404 responses; every other code ignores it.
     */
    public enum ContextFor404Error
    {
        SCHEDULING_A_RECORDING(RecordingErrorType.RECORDING_NOT_AVAILABLE),
        DEFAULT(RecordingErrorType.RECORDING_NOT_FOUND);

        private final RecordingErrorType errorType;

        ContextFor404Error(RecordingErrorType errorType)
        {
            this.errorType = errorType;
        }

        public RecordingErrorType getErrorType()
        {
            return errorType;
        }
    }

    /**
     * UNKNOWN reuses the generic error message rather than a recording-specific one.
     */
    public enum RecordingErrorType
    {
        ALREADY_RECORDING(CoreLocalizedStrings.RECORDINGS_CARD_ERROR_ALREADY_RECORDING),
        NO_RIGHTS(CoreLocalizedStrings.RECORDINGS_CARD_ERROR_NO_RECORDING_RIGHTS),
        RECORDING_NOT_FOUND(CoreLocalizedStrings.RECORDINGS_CARD_ERROR_RECORDING_DOES_NOT_EXISTS),
        RECORDING_NOT_AVAILABLE(CoreLocalizedStrings.RECORDINGS_CARD_ERROR_RECORDING_NOT_POSSIBLE_AT_THIS_TIME),
        RECORDING_NOT_ALLOWED_FOR_TV_ACCOUNT(CoreLocalizedStrings.RECORDINGS_CARD_ERROR_RECORDING_NOT_ALLOWED_FOR_THIS_SHOW),
        SERVER_PROBLEM(CoreLocalizedStrings.RECORDINGS_CARD_ERROR_SERVER_PROBLEM),
        UNKNOWN(CoreLocalizedStrings.GENERIC_ERROR_MESSAGE);

        private final CoreLocalizedStrings localizedString;

        RecordingErrorType(CoreLocalizedStrings localizedString)
        {
            this.localizedString = localizedString;
        }

        public CoreLocalizedStrings getLocalizedString()
        {
            return localizedString;
        }
    }
}
