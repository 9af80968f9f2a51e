/*
 * Logger that drops everything: isEnabledFor always returns false, so log never formats a message
 * or reaches doLog.
 */
package ca.evtara.fiberemote.core.logging;

import com.dralanor.scratch.core.logging.SCRATCHLogLevel;

public class NullLogger extends MinimumLogLevelLogger
{
    public NullLogger()
    {
        // The tag and level passed to super are never used, since the overridden isEnabledFor
        // blocks all output.
        super(null, SCRATCHLogLevel.ERROR);
    }

    @Override
    protected void doLog(String msg, SCRATCHLogLevel logLevel)
    {

    }

    @Override
    public boolean isEnabledFor(SCRATCHLogLevel level)
    {
        return false;
    }
}
