package com.dralanor.scratch.core.io;

import java.io.Closeable;
import java.io.IOException;
import java.util.Collection;

public class SCRATCHIOUtils {

    private SCRATCHIOUtils() {
    }

    /**
     * Closes the stream and ignores a failure to close it. A null stream is skipped.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // Nothing can be done about a stream that fails to close.
            }
        }
    }

    /**
     * Closes every stream, even when an earlier one fails to close.
     */
    public static void closeQuietly(Collection<? extends Closeable> closeables) {
        if (closeables != null) {
            for (Closeable closeable : closeables) {
                closeQuietly(closeable);
            }
        }
    }
}
