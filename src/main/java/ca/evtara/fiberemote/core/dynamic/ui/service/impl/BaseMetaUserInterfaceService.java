/*
 * Base for user interface services whose Java serialization writes the given SerializableStandIn
 * in place of the service, through the writeReplace hook that subclasses inherit.
 */
package ca.evtara.fiberemote.core.dynamic.ui.service.impl;

import ca.evtara.fiberemote.core.card.impl.SerializableStandIn;
import ca.evtara.fiberemote.core.dynamic.ui.service.MetaUserInterfaceService;

public abstract class BaseMetaUserInterfaceService implements MetaUserInterfaceService {

    private final SerializableStandIn<MetaUserInterfaceService> standIn;

    public BaseMetaUserInterfaceService(SerializableStandIn<MetaUserInterfaceService> standIn) {
        this.standIn = standIn;
    }

    protected Object writeReplace() {
        return standIn;
    }
}
