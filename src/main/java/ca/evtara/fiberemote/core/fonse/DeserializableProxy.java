/*
 * Base for serializable wrappers whose transient delegate is never written to the stream;
 * `initializeFields` rebuilds it after construction and after deserialization.
 */
package ca.evtara.fiberemote.core.fonse;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

abstract class DeserializableProxy<T> implements Serializable
{

    protected transient T delegate;
    
    public DeserializableProxy()
    {
        initializeFields();
    }

    private void readObject(ObjectInputStream aInputStream) throws IOException, ClassNotFoundException
    {
        // Restores non-transient fields first, leaving the transient delegate null, so
        // `initializeFields` must run after it.
        aInputStream.defaultReadObject();
        initializeFields();
    }

    protected abstract void initializeFields();

}
