/*
 * Immutable outcome of an authentication attempt, built either as a success or as a failure. The
 * success constructor stores a session and update reason and leaves the error code null. The
 * failure constructor stores only an error code and leaves the session and reason null. Callers
 * should check isSuccess before reading the session.
 */
package ca.evtara.fiberemote.core.authentication.impl;

import ca.evtara.fiberemote.core.authentication.AuthenticationErrorCode;
import ca.evtara.fiberemote.core.authentication.AuthenticationService;
import ca.evtara.fiberemote.core.authentication.AuthenticationSession;
import ca.evtara.fiberemote.core.authentication.AuthenticationUpdateReason;

class AuthenticationStateImpl implements AuthenticationService.AuthenticationState {

    private final AuthenticationErrorCode errorCode;
    /**
     * Fixed by the constructor that was used: true only for the session constructor.
     */
    private final boolean success;
    private final AuthenticationSession currentSession;
    private final AuthenticationUpdateReason authenticationUpdateReason;

    @Override
    public String toString() {
        return "AuthenticationStateImpl{" +
                ", authenticationUpdateReason=" + authenticationUpdateReason +
                ", success=" + success +
                ", errorCode=" + errorCode +
                "currentSession=" + currentSession +
                '}';
    }

    public AuthenticationStateImpl(AuthenticationSession currentSession, AuthenticationUpdateReason authenticationUpdateReason) {
        this.currentSession = currentSession;
        this.authenticationUpdateReason = authenticationUpdateReason;
        this.success = true;
        this.errorCode = null;
    }

    public AuthenticationStateImpl(AuthenticationErrorCode authenticationErrorCode) {
        this.errorCode = authenticationErrorCode;
        this.success = false;
        this.currentSession = null;
        // A failure carries no update reason, so getUpdateReason returns null for it.
        this.authenticationUpdateReason = null;

    }

    @Override
    public boolean isSuccess() {
        return success;
    }

    @Override
    public AuthenticationSession getSession() {
        return currentSession;
    }

    @Override
    public AuthenticationUpdateReason getUpdateReason() {
        return authenticationUpdateReason;
    }

    @Override
    public AuthenticationErrorCode getErrorCode() {
        // Null whenever isSuccess is true.
        return errorCode;
    }

}
