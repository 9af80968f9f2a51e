/*
 * Stores the identifier that every view implementation reports.
 */
package ca.evtara.fiberemote.dynamic.ui.impl;

import ca.evtara.fiberemote.dynamic.ui.MetaView;

import java.io.Serializable;

public class MetaViewImpl implements MetaView
{
    private Serializable viewId;

    public MetaViewImpl(Serializable viewId)
    {
        // A null id is replaced by the identity hash code as text, e.g. 1234 becomes "1234".
        this.viewId = viewId != null ? viewId : String.valueOf(System.identityHashCode(this));
    }

    @Override
    public Serializable viewId()
    {
        return viewId;
    }
}
