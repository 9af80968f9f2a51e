/*
 * Lists the ways a TV account can authenticate, such as WIFI, GUEST_ACCESS or PAIR.
 */
package ca.evtara.fiberemote.core.authentication;

public enum AuthenticationMethod {
    BELL_USER_PROFILE,
    WIFI,
    MOBILE,
    GUEST_ACCESS,
    PAIR,
    SSO;
}
