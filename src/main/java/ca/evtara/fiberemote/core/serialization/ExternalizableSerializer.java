package ca.evtara.fiberemote.core.serialization;

import java.io.Externalizable;
import java.io.ObjectStreamException;

/**
 * This adds a readResolve() method to 'Externalizable' to define a hierarchy to 'ExternalizableWithSerializer'.
 */
public interface ExternalizableSerializer extends Externalizable
{
    Object readResolve() throws ObjectStreamException;
}
