/*
 * Device kinds a mobile TV package can target, each keyed by its constant name.
 */
package ca.evtara.fiberemote.core.mobiletv.model;

import com.dralanor.scratch.core.entity.SCRATCHKeyType;

public enum MobileTvPackageDeviceType implements SCRATCHKeyType
{
    PHONE,
    TABLET;
    
    public String getKey()
    {
        return name();
    }
}
