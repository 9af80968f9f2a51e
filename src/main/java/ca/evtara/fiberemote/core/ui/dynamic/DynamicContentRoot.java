package ca.evtara.fiberemote.core.ui.dynamic;

import ca.evtara.fiberemote.core.utils.PendingList;

import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.io.Serializable;

/**
 * Root element of the dynamic content hierarchy, holding the root collection of pages.
 */
public interface DynamicContentRoot extends Serializable {

    /**
     * Lifecycle calls; pages are published through the observable returned by pages().
     */
    void activate();

    void invalidateData();

    void deactivate();

    SCRATCHObservable<PendingList<Page>> pages();

}
