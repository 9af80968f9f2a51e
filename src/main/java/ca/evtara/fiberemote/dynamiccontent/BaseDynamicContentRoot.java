/*
 * Holds the event on which dynamic content roots publish their root page list, as a pending list.
 * The interface getter returns this same event, so subscribers receive whatever subclasses fire on
 * it.
 */
package ca.evtara.fiberemote.dynamiccontent;

import ca.evtara.fiberemote.core.operation.ScratchEvent;
import ca.evtara.fiberemote.core.operation.ScratchEventImpl;
import ca.evtara.fiberemote.ui.dynamic.DynamicContentRoot;
import ca.evtara.fiberemote.ui.dynamic.Page;
import ca.evtara.fiberemote.utils.PendingList;

public abstract class BaseDynamicContentRoot implements DynamicContentRoot
{

    /**
     * Subclasses fire root page updates through this field; the constructor flag's meaning is
     * defined by ScratchEventImpl.
     */
    protected final ScratchEventImpl<PendingList<Page>> rootPagesUpdatedEvent = new ScratchEventImpl<PendingList<Page>>( true );

    @Override
    public ScratchEvent<PendingList<Page>> getRootPagesUpdatedEvent()
    {
        return rootPagesUpdatedEvent;
    }

}
