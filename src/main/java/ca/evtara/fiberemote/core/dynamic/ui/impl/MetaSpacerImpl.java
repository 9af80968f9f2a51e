/*
 * Spacer view with one observable size, MEDIUM until setSize replaces it; setSize publishes on
 * every call, even with the same size, and returns the spacer for chaining.
 */
package ca.evtara.fiberemote.core.dynamic.ui.impl;

import ca.evtara.fiberemote.core.dynamic.ui.MetaSpacer;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

import java.io.Serializable;

public class MetaSpacerImpl extends MetaViewImpl implements MetaSpacer
{
    private final SCRATCHObservableImpl<Size> size = new SCRATCHObservableImpl<>(true, Size.MEDIUM);

    public MetaSpacerImpl(Serializable viewId)
    {
        super(viewId);
    }

    public MetaSpacerImpl()
    {
        this(null);
    }

    @Override
    public SCRATCHObservable<Size> size()
    {
        return size;
    }

    public MetaSpacerImpl setSize(Size newSize)
    {
        size.notifyEvent(newSize);
        return this;
    }
}
