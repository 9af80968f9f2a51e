package ca.evtara.fiberemote.core.authentication;

/**
 * Reported through AuthenticationState.getErrorCode when isSuccess is false.
 */
public enum AuthenticationErrorCode
{
    /**
     * At least one of the component used in the process of authentication reported an error.
     * <p/>
     * Examples: MPS or MDS components.
     */
    COMPANION_SDK_RESPONSE_ERROR,
    
    UNKNOWN_ERROR,
    
    /**
     * Authorization error on MPS Connect request. We receive this error if we reach request limit per day.
     */
    THROTTLE_LIMIT_ERROR
}
