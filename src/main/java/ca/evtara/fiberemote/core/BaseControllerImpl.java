/*
 * Base controller that owns the two observables behind BaseController and lets subclasses push
 * values into them; the title defaults to null.
 */
package ca.evtara.fiberemote.core;

import ca.evtara.fiberemote.core.attachable.impl.AttachableOnce;
import ca.evtara.fiberemote.core.ui.dynamic.PagePlaceholder;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

public abstract class BaseControllerImpl extends AttachableOnce implements BaseController {
    private final SCRATCHObservableImpl<Boolean> shouldShowActivityIndicator = new SCRATCHObservableImpl<Boolean>(
            true, false);
    private final SCRATCHObservableImpl<PagePlaceholder> pagePlaceholder = new SCRATCHObservableImpl<PagePlaceholder>(
            true);

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public SCRATCHObservable<Boolean> shouldShowActivityIndicator() {
        return shouldShowActivityIndicator;
    }

    protected void setShouldShowActivityIndicator(boolean shouldShowActivityIndicator) {
        // Emits through notifyEventIfChanged, whereas setPagePlaceholder uses notifyEvent for
        // every call.
        this.shouldShowActivityIndicator.notifyEventIfChanged(shouldShowActivityIndicator);
    }
    
    @Override
    public SCRATCHObservable<PagePlaceholder> pagePlaceholder() {
        return pagePlaceholder;
    }

    protected void setPagePlaceholder(PagePlaceholder pagePlaceholder) {
        this.pagePlaceholder.notifyEvent(pagePlaceholder);
    }

}
