/*
 * Holds a spacer's size in an observable starting at MEDIUM, a suggested 8 dp; setSize publishes a
 * new value to whoever observes size().
 */
package ca.evtara.fiberemote.dynamic.ui.impl;

import ca.evtara.fiberemote.dynamic.ui.MetaSpacer;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

import java.io.Serializable;

public class MetaSpacerImpl extends MetaViewImpl implements MetaSpacer
{
    private SCRATCHObservableImpl<Size> size = new SCRATCHObservableImpl<>(true, Size.MEDIUM);

    public MetaSpacerImpl(Serializable viewId)
    {
        super(viewId);
    }

    @Override
    public SCRATCHObservable<Size> size()
    {
        return size;
    }

    public MetaSpacerImpl setSize(Size newSize)
    {
        // Returns this so the spacer can be built and configured in one expression.
        this.size.notifyEvent(newSize);
        return this;
    }
}
