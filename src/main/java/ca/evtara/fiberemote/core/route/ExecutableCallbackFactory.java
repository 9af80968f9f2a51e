package ca.evtara.fiberemote.core.route;

import ca.evtara.fiberemote.core.Executable;

import java.io.Serializable;

/**
 * This is the interface to transform an object of type T into a Callback object.
 */
public interface ExecutableCallbackFactory<T> extends Serializable
{
    /**
     * Implementations must stay serializable, since this interface extends Serializable.
     */
    Executable.Callback createCallback(T object);
}
