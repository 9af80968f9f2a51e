/*
 * Two availability choices for an asset: on the phone only, or on both the phone and the TV.
 */
package ca.evtara.fiberemote.dynamiccontent.filters;

public enum AssetAvailabilityOption {
    PHONE_ONLY,
    PHONE_AND_TV
}
