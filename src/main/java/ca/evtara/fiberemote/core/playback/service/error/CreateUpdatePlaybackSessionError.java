/*
 * Lists the ways a create or update of a playback session can fail, pairing each constant with a
 * localized message and a flag that says whether the user may retry. A static ErrorMapper built
 * from every constant turns the message text of a core Error into a constant by exact name, and
 * falls back to UNKNOWN when no name matches. Callers convert with valueOf(Error), then read
 * getMessage for display and isUserAllowedToRetryPlaybackSession to decide whether to offer a
 * retry.
 */
package ca.evtara.fiberemote.core.playback.service.error;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;

import java.util.ArrayList;
import java.util.Arrays;

public enum CreateUpdatePlaybackSessionError {

    UNKNOWN(CoreLocalizedStrings.PLAYBACK_ERROR_UNKNOWN),
    PLAYBACK_ACCOUNT_TYPE_NOT_SUPPORTED(CoreLocalizedStrings.PLAYBACK_ERROR_ACCOUNT_TYPE_NOT_SUPPORTED),
    PLAYBACK_ASSET_NOT_FOUND(CoreLocalizedStrings.PLAYBACK_ERROR_ASSET_NOT_FOUND),
    PLAYBACK_ASSET_NOT_RENTED(CoreLocalizedStrings.PLAYBACK_ERROR_ASSET_NOT_RENTED),
    PLAYBACK_BACKEND_INTERACTION_ERROR(CoreLocalizedStrings.PLAYBACK_ERROR_BACKEND_INTERACTION_ERROR),
    PLAYBACK_COMPETITOR_NETWORK(CoreLocalizedStrings.PLAYBACK_ERROR_COMPETITOR_NETWORK),
    PLAYBACK_DEVICE_IN_QUARANTINE(CoreLocalizedStrings.PLAYBACK_ERROR_DEVICE_IN_QUARANTINE),
    PLAYBACK_DEVICE_REGISTRATION_MAX_REACHED(CoreLocalizedStrings.PLAYBACK_ERROR_DEVICE_REGISTRATION_MAX_REACHED),
    PLAYBACK_GUEST_ACCOUNT_PROBLEM(CoreLocalizedStrings.PLAYBACK_GUEST_ACCOUNT_PROBLEM),
    PLAYBACK_JAILBROKEN_DEVICE(CoreLocalizedStrings.PLAYBACK_ERROR_JAILBROKEN_DEVICE),
    PLAYBACK_LOCATION_NOT_IN_CANADA(CoreLocalizedStrings.PLAYBACK_ERROR_LOCATION_NOT_IN_CANADA),
    PLAYBACK_MDSTOKEN_NOT_PROVIDED_ERROR(CoreLocalizedStrings.PLAYBACK_ERROR_MDSTOKEN_NOT_PROVIDED_ERROR),
    PLAYBACK_MISSING_LOCATION(CoreLocalizedStrings.PLAYBACK_ERROR_MISSING_LOCATION),
    PLAYBACK_NOT_SUBSCRIBED(CoreLocalizedStrings.PLAYBACK_ERROR_NOT_SUBSCRIBED),
    PLAYBACK_OFFLINE(CoreLocalizedStrings.PLAYBACK_ERROR_OFFLINE),
    PLAYBACK_PPV_NOT_PURCHASED(CoreLocalizedStrings.PLAYBACK_PPV_NOT_PURCHASED),
    PLAYBACK_PREPAID(CoreLocalizedStrings.PLAYBACK_ERROR_PREPAID),
    PLAYBACK_ROOTED_DEVICE(CoreLocalizedStrings.PLAYBACK_ERROR_ROOTED_DEVICE),
    PLAYBACK_STANDARD_RATED_DATA(CoreLocalizedStrings.PLAYBACK_ERROR_STANDARD_RATED_DATA),
    PLAYBACK_STREAM_CONCURRENCY_FORBIDDEN(CoreLocalizedStrings.PLAYBACK_ERROR_STREAM_CONCURRENCY_FORBIDDEN),
    PLAYBACK_STREAM_CONCURRENCY_STOLEN(CoreLocalizedStrings.PLAYBACK_ERROR_STREAM_CONCURRENCY_STOLEN),
    PLAYBACK_STREAM_CONCURRENCY_MAX_REACHED(CoreLocalizedStrings.PLAYBACK_ERROR_STREAM_CONCURRENCY_MAX_REACHED),
    PLAYBACK_STREAMING_NOT_AUTHORIZED_FOR_SESSION(CoreLocalizedStrings.PLAYBACK_ERROR_STREAMING_NOT_AUTHORIZED_FOR_SESSION),
    /**
     * Only this constant and PLAYBACK_STREAMING_EXPIRED use the two-argument constructor with
     * true, so they are the only errors that allow a retry.
     */
    PLAYBACK_STREAMING_NOT_FOUND(CoreLocalizedStrings.PLAYBACK_ERROR_STREAMING_NOT_FOUND, true),
    PLAYBACK_UNKNOWN_VIDEO_BLOCKED_REASON(CoreLocalizedStrings.PLAYBACK_ERROR_UNKNOWN_VIDEO_BLOCKED_REASON),
    PLAYBACK_UNLIMITED_INTERNET_REQUIRED(CoreLocalizedStrings.PLAYBACK_ERROR_UNLIMITED_INTERNET_REQUIRED),
    PLAYBACK_MUST_BE_IN_HOME(CoreLocalizedStrings.PLAYBACK_ERROR_MUST_BE_IN_HOME),
    NO_TV_ACCOUNT_FOUND(CoreLocalizedStrings.PLAYBACK_ERROR_NO_TV_ACCOUNT_FOUND),
    PLAY_TOKEN_CREATE_ERROR(CoreLocalizedStrings.PLAYBACK_ERROR_PLAY_TOKEN_CREATE_ERROR),
    RATE_LIMIT_EXCEEDED(CoreLocalizedStrings.PLAYBACK_ERROR_RATE_LIMIT_EXCEEDED),
    PLAYBACK_EPG_CURRENT_TIME_INVALID(CoreLocalizedStrings.PLAYBACK_ERROR_EPG_CURRENT_TIME_INVALID),
    PLAYBACK_INVALID_NPVR_TOKEN(CoreLocalizedStrings.PLAYBACK_ERROR_INVALID_NPVR_TOKEN),
    PLAYBACK_NPVR_REQUEST_OUT_OF_BOUND(CoreLocalizedStrings.PLAYBACK_ERROR_NPVR_REQUEST_OUT_OF_BOUND),
    PLAYBACK_DEVICE_IN_QUANRANTINE(CoreLocalizedStrings.PLAYBACK_ERROR_DEVICE_IN_QUANRANTINE),
    PLAYBACK_TIMESHIFTING_FORBIDDEN(CoreLocalizedStrings.PLAYBACK_ERROR_TIMESHIFTING_FORBIDDEN),
    PLAYBACK_TBR_ALLOTMENT_NOT_FOUND(CoreLocalizedStrings.PLAYBACK_ERROR_TBR_ALLOTMENT_NOT_FOUND),
    PLAYBACK_TBR_ALLOTMENT_EXPIRED(CoreLocalizedStrings.PLAYBACK_ERROR_BR_ALLOTMENT_EXPIRED),
    PLAYBACK_STREAMING_EXPIRED(CoreLocalizedStrings.PLAYBACK_ERROR_STREAMING_EXPIRED, true);

    /**
     * Built in static initialization after all constants exist, and keyed by name(), so lookups
     * are exact and case-sensitive. For example, "PLAYBACK_OFFLINE" resolves to PLAYBACK_OFFLINE,
     * "playback_offline" resolves to UNKNOWN, and "UNKNOWN" maps to itself because values()
     * includes it.
     */
    static final ErrorMapper<CreateUpdatePlaybackSessionError> errorsMapper = new ErrorMapper<>(
                    new ArrayList<CreateUpdatePlaybackSessionError>(Arrays.asList(CreateUpdatePlaybackSessionError.values())),
                    UNKNOWN);

    /**
     * Holds the localized-string key, not text; getMessage calls get() on it each time it is read.
     */
    private final CoreLocalizedStrings message;

    private final boolean allowUserToRetryPlaybackSession;

    /**
     * Constants built with this constructor never allow the user to retry.
     */
    private CreateUpdatePlaybackSessionError(CoreLocalizedStrings errorMessage) {
        this.message = errorMessage;
        allowUserToRetryPlaybackSession = false;
    }

    private CreateUpdatePlaybackSessionError(CoreLocalizedStrings errorMessage, boolean allowUserToRetryPlaybackSession) {
        this.message = errorMessage;
        this.allowUserToRetryPlaybackSession = allowUserToRetryPlaybackSession;
    }

    /**
     * Matches the Error's message against constant names, not its code. A message that names no
     * constant, including a null message, yields UNKNOWN, while a null Error throws
     * NullPointerException.
     */
    public static CreateUpdatePlaybackSessionError valueOf(ca.evtara.fiberemote.core.Error error) {
        return errorsMapper.valueOf(error.getMessage());
    }

    public String getMessage() {
        return message.get();
    }
    
    /**
     * True only for the two constants declared with the retry flag set.
     */
    public boolean isUserAllowedToRetryPlaybackSession() {
        return allowUserToRetryPlaybackSession;
    }
}
