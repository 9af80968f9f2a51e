/*
 * Adds an observable enabled flag to the base view, on top of the visibility and view id that
 * MetaViewImpl handles. setIsEnabled only sends an event when the value actually changes, so
 * setting the same value twice notifies observers once.
 */
package ca.evtara.fiberemote.core.dynamic.ui.impl;

import ca.evtara.fiberemote.core.dynamic.ui.MetaControl;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

import java.io.Serializable;

public class MetaControlImpl extends MetaViewImpl implements MetaControl
{
    private final SCRATCHObservableImpl<Boolean> isEnabled = new SCRATCHObservableImpl<>(true, true);
    
    /**
     * Passes a null view id to the other constructor.
     */
    public MetaControlImpl()
    {
        this(null);
    }

    public MetaControlImpl(Serializable viewId)
    {
        super(viewId);
    }

    /**
     * Narrows the return type so visibility can be chained with setIsEnabled.
     */
    @Override
    public MetaControlImpl setIsVisible(boolean isVisible)
    {
        return (MetaControlImpl)super.setIsVisible(isVisible);
    }

    @Override
    public SCRATCHObservable<Boolean> isEnabled()
    {
        return isEnabled;
    }
    
    public MetaControlImpl setIsEnabled(boolean isEnabled)
    {
        this.isEnabled.notifyEventIfChanged(isEnabled);
        return this;
    }

}
