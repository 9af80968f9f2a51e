package ca.evtara.fiberemote.core.card.impl;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * A Serializable stand-in that resolves itself to a different object when it is deserialized.
 */
public abstract class SerializableStandIn<T> implements Serializable
{
    protected final Object readResolve() throws ObjectStreamException
    {
        return doReadResolve();
    }

    protected abstract T doReadResolve();
}
