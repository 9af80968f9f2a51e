package ca.evtara.fiberemote.core.logging;

import com.dralanor.scratch.core.logging.SCRATCHLogLevel;

/**
 * Interface for logging messages of various priorities.
 *
 * @see LoggerService
 * @see LoggerFactory
 */
public interface Logger
{
    /**
     * In MinimumLogLevelLogger, msgFormat goes through String.format only when msgArgs is
     * non-empty. With no args, a literal '%' prints as is.
     */
    void log(SCRATCHLogLevel level,
             String msgFormat,
             Object... msgArgs);

    void log(SCRATCHLogLevel level,
             Throwable throwable,
             String msgFormat,
             Object... msgArgs);

    void v(String msgFormat, Object... msgArgs);

    void d(String msgFormat, Object... msgArgs);

    void i(String msgFormat, Object... msgArgs);

    void w(String msgFormat, Object... msgArgs);

    void w(Throwable throwable, String msgFormat, Object... msgArgs);

    void e(String msgFormat, Object... msgArgs);

    void e(Throwable throwable, String msgFormat, Object... msgArgs);

    /**
     * Checks if logging has been enabled for a minimum the specified logging level.
     *
     * @param logLevel The logging level to check.
     * @return <code>true</code> or <code>false</code>
     */
    boolean isEnabledFor(SCRATCHLogLevel logLevel);
}
