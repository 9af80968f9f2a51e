/*
 * Turns a server error into a recording error category that carries the localized message shown to
 * the user. mapRecordingError reads the HTTP status code of an Error and picks a
 * RecordingErrorType. A 404 is resolved through the caller's ContextFor404Error, because the same
 * status means different things when scheduling than when acting on an existing recording. The
 * resulting RecordingError keeps the original Error alongside the chosen type.
 */
package ca.evtara.fiberemote.pvr.scheduled;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.epg.entity.Error;

import com.google.j2objc.annotations.ObjectiveCName;

import java.net.HttpURLConnection;

public class RecordingError
{
    /**
     * Category used to pick the message; the raw server error is kept beside it and is exposed
     * here only through toString.
     */
    private final RecordingErrorType type;
    private final Error error;

    @ObjectiveCName("initWithType:error:")
    public RecordingError(RecordingErrorType type, Error error)
    {
        this.type = type;
        this.error = error;
    }

    @ObjectiveCName("type")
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
     * Each category is bound to exactly one localized string, and UNKNOWN falls back to the
     * generic error message.
     */
    public enum RecordingErrorType
    {
        ALREADY_RECORDING(CoreLocalizedStrings.RECORDINGS_CARD_ERROR_ALREADY_RECORDING),
        NO_RIGHTS(CoreLocalizedStrings.RECORDINGS_CARD_ERROR_NO_RECORDING_RIGHTS),
        RECORDING_NOT_FOUND(CoreLocalizedStrings.RECORDINGS_CARD_ERROR_RECORDING_DOES_NOT_EXISTS),
        RECORDING_NOT_AVAILABLE(CoreLocalizedStrings.RECORDINGS_CARD_ERROR_RECORDING_NOT_POSSIBLE_AT_THIS_TIME),
        RECORDING_NOT_ALLOWED_FOR_TV_ACOUNT(CoreLocalizedStrings.RECORDINGS_CARD_ERROR_RECORDING_NOT_ALLOWED_FOR_THIS_SHOW),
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

    /**
     * Chooses how a 404 is reported: while scheduling it means the recording cannot be made now,
     * otherwise it means the recording does not exist.
     */
    public enum ContextFor404Error
    {
        SCHEDULING_A_RECORDING(RecordingErrorType.RECORDING_NOT_AVAILABLE),
        DEFAULT(RecordingErrorType.RECORDING_NOT_FOUND);

        private RecordingErrorType errorType;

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
     * Maps by exact status code: 409 gives ALREADY_RECORDING, 403 gives
     * RECORDING_NOT_ALLOWED_FOR_TV_ACOUNT, 412 gives NO_RIGHTS, 500 gives SERVER_PROBLEM, and any
     * other code gives UNKNOWN. context is read only for a 404, so a 404 with
     * SCHEDULING_A_RECORDING yields RECORDING_NOT_AVAILABLE.
     */
    public static RecordingError mapRecordingError(Error error, ContextFor404Error context)
    {
        RecordingError e;
        switch (error.getCode()) {
            case HttpURLConnection.HTTP_CONFLICT:
                e = new RecordingError(RecordingErrorType.ALREADY_RECORDING, error);
                break;
            case HttpURLConnection.HTTP_FORBIDDEN:
                e = new RecordingError(RecordingErrorType.RECORDING_NOT_ALLOWED_FOR_TV_ACOUNT, error);
                break;
            case HttpURLConnection.HTTP_PRECON_FAILED:
                e = new RecordingError(RecordingErrorType.NO_RIGHTS, error);
                break;
            case HttpURLConnection.HTTP_INTERNAL_ERROR:
                e = new RecordingError(RecordingErrorType.SERVER_PROBLEM, error);
                break;
            case HttpURLConnection.HTTP_NOT_FOUND:
                e = new RecordingError(context.getErrorType(), error);
                break;
            default:
                e = new RecordingError(RecordingErrorType.UNKNOWN, error);
                break;
        }
        return e;
    }
}
