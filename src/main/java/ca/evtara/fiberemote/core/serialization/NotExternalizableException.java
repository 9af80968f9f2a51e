/*
 * Raised for an object the output stream cannot write, with its class name as the message.
 */
package ca.evtara.fiberemote.core.serialization;

import java.io.ObjectStreamException;

public class NotExternalizableException extends ObjectStreamException
{
    public NotExternalizableException(String classname)
    {
        super(classname);
    }
}
