/*
 * Causes reported to the listener when a policy refuses playback.
 */
package ca.evtara.fiberemote.playback.service;

public enum Reason {
    BLACK_OUT,
    NETWORK_STATE,
    PARENTAL_LOCK,
    GUEST_ACCOUNT,
    POLICY_ERROR
}
