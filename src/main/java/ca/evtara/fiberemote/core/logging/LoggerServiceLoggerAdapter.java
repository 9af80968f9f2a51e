/*
 * Sends log lines that pass the minimum level to a LoggerService, adding the prefix before each
 * message text and the suffix after it.
 */
package ca.evtara.fiberemote.core.logging;

import com.dralanor.scratch.core.logging.SCRATCHLogLevel;

public class LoggerServiceLoggerAdapter extends MinimumLogLevelLogger
{
    private final LoggerService loggerService;
    /**
     * LoggerFactory copies its builder's values into these public fields right after construction;
     * both default to empty.
     */
    public String prefix = "";
    public String suffix = "";

    public LoggerServiceLoggerAdapter(String tag, SCRATCHLogLevel minimumLogLevel, LoggerService loggerService)
    {
        super(tag, minimumLogLevel);

        this.loggerService = loggerService;
    }

    @Override
    protected void doLog(String msg, SCRATCHLogLevel logLevel)
    {
        // msg already holds the level/tag header, so the prefix goes before that header, not just
        // before the message body.
        loggerService.log(prefix + msg + suffix, logLevel);
    }
}
