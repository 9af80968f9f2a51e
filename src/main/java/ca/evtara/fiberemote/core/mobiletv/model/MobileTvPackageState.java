/*
 * Lifecycle states of a mobile TV package subscription, each keyed by its name.
 */
package ca.evtara.fiberemote.core.mobiletv.model;

import com.dralanor.scratch.core.entity.SCRATCHKeyType;

public enum MobileTvPackageState implements SCRATCHKeyType
{
    ACTIVE,
    PURCHASE_PENDING,
    UNSUBSCRIBE_PENDING;

    public String getKey()
    {
        return name();
    }
}
