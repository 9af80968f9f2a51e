/*
 * Base for dynamic content roots: holds the observable page list that pages() exposes and an
 * active flag that activate and deactivate toggle.
 */
package ca.evtara.fiberemote.core.dynamiccontent;

import ca.evtara.fiberemote.core.ui.dynamic.DynamicContentRoot;
import ca.evtara.fiberemote.core.ui.dynamic.Page;
import ca.evtara.fiberemote.core.utils.PendingList;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

public abstract class BaseDynamicContentRoot implements DynamicContentRoot {

    protected final SCRATCHObservableImpl<PendingList<Page>> pagesObservable = new SCRATCHObservableImpl<>(true);
    /**
     * Starts false, so a root is inactive until activate is called; it is protected so subclasses
     * can read it.
     */
    protected boolean active = false;

    @Override
    public SCRATCHObservable<PendingList<Page>> pages() {
        return pagesObservable;
    }

    @Override
    public void activate() {
        active = true;
    }

    @Override
    public void deactivate() {
        active = false;
    }
}
