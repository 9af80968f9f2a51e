package ca.evtara.fiberemote.core.util;

import com.dralanor.scratch.core.Validate;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Allows us to initialize fields as late as possible when they are rarely actually used. 
 *
 * @param <T> - The type of reference that is being made 
 */
public class LazyInitReference<T>
{
    AtomicReference<T> instance = new AtomicReference<T>();

    private final Callable<T> instanceConstructor;

    public LazyInitReference (Callable<T> instanceConstructor)
    {
        this.instanceConstructor = instanceConstructor;
    }

    public T get()
    {
        T result = instance.get();
        if(result == null)
        {
            // The second read under the lock ensures that only one thread runs the constructor for
            // a given initialization.
            synchronized (this)
            {
                result = instance.get();
                if(result == null)
                {
                    try
                    {
                        result = instanceConstructor.call();
                        // Null is rejected so that null is never stored, which would make every
                        // get construct again.
                        Validate.notNull(result, "instanceConstructor returned null");
                        instance.set(result);
                    }
                    catch (Exception e)
                    {
                        // Checked exceptions leave as unchecked. The instance stays unset, so the
                        // next get calls the constructor again.
                        throw new RuntimeException(e);
                    }
                }
            }
        }
        return result;
    }
}
