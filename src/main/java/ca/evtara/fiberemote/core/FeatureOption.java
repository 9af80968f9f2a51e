/*
 * Options that a Feature constant may pass to its constructor to set its guest-access and
 * unavailable-by-default flags.
 */
package ca.evtara.fiberemote.core;

public enum FeatureOption
{
    GUEST_HAS_ACCESS,
    UNAVAILABLE_BY_DEFAULT;

}
