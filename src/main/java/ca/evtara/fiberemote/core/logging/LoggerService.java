/*
 * Final sink that receives fully formatted log text and its level.
 */
package ca.evtara.fiberemote.core.logging;

import com.dralanor.scratch.core.logging.SCRATCHLogLevel;

public interface LoggerService
{
    void log(String msg, SCRATCHLogLevel logLevel);
}
