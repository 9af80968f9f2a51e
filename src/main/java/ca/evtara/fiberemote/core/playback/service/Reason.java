/*
 * Reasons passed to the listener when playback is not authorized.
 */
package ca.evtara.fiberemote.core.playback.service;

public enum Reason
{
    BLACK_OUT,
    NETWORK_STATE,
    PARENTAL_LOCK,
    GUEST_ACCOUNT,
    POLICY_ERROR,
    TUTORIAL_SHOWN,
    MISSING_LOCATION,
    INSUFFICIENT_EXTERNAL_PROTECTION
}
