package ca.evtara.fiberemote.core.serialization;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * This is required to define a hierarchy to its 'ExternalizableSerializer' for serialization via
 * writeReplace() method.
 */
public interface ExternalizableWithSerializer extends Serializable
{
    Object writeReplace() throws ObjectStreamException;
}
