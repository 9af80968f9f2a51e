/*
 * Holds the log level used for dynamic panel logging, set to INFO. The private constructor
 * prevents instantiation.
 */
package ca.evtara.fiberemote.core;

import com.dralanor.scratch.core.logging.SCRATCHLogLevel;

public final class NScreenLoggerLevels
{
    public static final SCRATCHLogLevel DYNAMIC_PANELS = SCRATCHLogLevel.INFO;

    private NScreenLoggerLevels()
    {
    }
}
