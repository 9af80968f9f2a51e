/*
 * Content root contract: an invalidation call plus an event carrying a PendingList of pages.
 */
package ca.evtara.fiberemote.ui.dynamic;

import ca.evtara.fiberemote.core.operation.ScratchEvent;
import ca.evtara.fiberemote.utils.PendingList;

public interface DynamicContentRoot
{
    void invalidateData();
    ScratchEvent<PendingList<Page>> getRootPagesUpdatedEvent();
}
