/*
 * The two choices for the VOD availability filter setting.
 */
package ca.evtara.fiberemote.core.dynamiccontent.filters;

public enum AssetAvailabilityOption {
    PHONE_ONLY,
    PHONE_AND_TV
}
