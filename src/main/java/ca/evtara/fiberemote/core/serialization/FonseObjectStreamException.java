/*
 * Wraps a reflective failure raised while reading, so callers receive an IOException.
 */
package ca.evtara.fiberemote.core.serialization;

import java.io.IOException;

public class FonseObjectStreamException extends IOException
{
    public FonseObjectStreamException(Throwable throwable)
    {
        super(throwable);
    }
}
