/*
 * Body carrying a single value, the device type.
 */
package ca.evtara.fiberemote.core.mobiletv.model;

public interface MobileTvPackageSubscriptionBody
{
    MobileTvPackageDeviceType getDeviceType();
}
