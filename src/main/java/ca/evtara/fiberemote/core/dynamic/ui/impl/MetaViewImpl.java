/*
 * Base view model holding an id and an observable visibility that starts true. Subclasses add
 * their own observables and override setIsVisible with a narrower return type for chaining.
 */
package ca.evtara.fiberemote.core.dynamic.ui.impl;

import ca.evtara.fiberemote.core.dynamic.ui.MetaView;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

import java.io.Serializable;

public class MetaViewImpl implements MetaView
{
    private final Serializable viewId;
    private final SCRATCHObservableImpl<Boolean> isVisible = new SCRATCHObservableImpl<>(true, true);

    public MetaViewImpl(Serializable viewId)
    {
        // Without an id, the decimal identity hash of this object, as a string, becomes the id;
        // identity hashes are not guaranteed unique across objects.
        this.viewId = viewId == null ? String.valueOf(System.identityHashCode(this)) : viewId;
    }

    @Override
    public Serializable viewId()
    {
        return this.viewId;
    }

    @Override
    public SCRATCHObservable<Boolean> isVisible()
    {
        return isVisible;
    }

    public MetaViewImpl setIsVisible(boolean isVisible)
    {
        // Publishes only when visibility actually flips.
        this.isVisible.notifyEventIfChanged(isVisible);
        return this;
    }
}
