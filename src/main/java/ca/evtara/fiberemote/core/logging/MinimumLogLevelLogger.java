/*
 * Base logger that filters by a fixed minimum level and formats lines before passing them to the
 * subclass's doLog. Every shorthand method (v, d, i, w, e) and the three-argument log route into
 * the four-argument log, which checks isEnabledFor, builds the line and then calls doLog once.
 * Filtering compares enum ordinals, so a level passes when its ordinal is at least the minimum's.
 */
package ca.evtara.fiberemote.core.logging;

import com.dralanor.scratch.core.logging.SCRATCHLogLevel;

public abstract class MinimumLogLevelLogger implements Logger
{
    private final String tag;
    private final SCRATCHLogLevel minimumLogLevel;

    public MinimumLogLevelLogger(final String tag, final SCRATCHLogLevel minimumLogLevel)
    {
        this.tag = tag;
        this.minimumLogLevel = minimumLogLevel;
    }

    @Override
    public void log(SCRATCHLogLevel level, String msgFormat, Object... msgArgs)
    {
        log(level, null, msgFormat, msgArgs);
    }

    @Override
    public void log(SCRATCHLogLevel level, Throwable throwable, String msgFormat, Object... msgArgs)
    {
        if (isEnabledFor(level))
        {
            StringBuilder sb = new StringBuilder();
            sb.append(level.name()).append("/").append(tag).append(" ");
            // Formatting happens only when arguments are given, so a message with a literal % and
            // no arguments is appended as-is instead of going through String.format. For example,
            // INFO, tag T, "x=%d" and 5 give "INFO/T x=5".
            if (msgArgs.length > 0)
            {
                sb.append(String.format(msgFormat, msgArgs));
            }
            else
            {
                sb.append(msgFormat);
            }
            if (throwable != null)
            {
                // "Exception:" follows the message directly with no separator, and only
                // throwable.toString() is appended.
                sb.append("Exception:\n")
                        .append(getStackTrace(throwable));
            }
            doLog(sb.toString(), level);
        }
    }

    private String getStackTrace(Throwable throwable)
    {
        return throwable.toString();
    }

    @Override
    public void v(String msgFormat, Object... msgArgs)
    {
        log(SCRATCHLogLevel.VERBOSE, null, msgFormat, msgArgs);
    }

    @Override
    public void d(String msgFormat, Object... msgArgs)
    {
        log(SCRATCHLogLevel.DEBUG, null, msgFormat, msgArgs);
    }

    @Override
    public void i(String msgFormat, Object... msgArgs)
    {
        log(SCRATCHLogLevel.INFO, null, msgFormat, msgArgs);
    }

    @Override
    public void w(String msgFormat, Object... msgArgs)
    {
        log(SCRATCHLogLevel.WARN, null, msgFormat, msgArgs);
    }

    @Override
    public void w(Throwable throwable, String msgFormat, Object... msgArgs)
    {
        log(SCRATCHLogLevel.WARN, throwable, msgFormat, msgArgs);
    }

    @Override
    public void e(String msgFormat, Object... msgArgs)
    {
        log(SCRATCHLogLevel.ERROR, null, msgFormat, msgArgs);
    }

    @Override
    public void e(Throwable throwable, String msgFormat, Object... msgArgs)
    {
        log(SCRATCHLogLevel.ERROR, throwable, msgFormat, msgArgs);
    }

    @Override
    public boolean isEnabledFor(SCRATCHLogLevel level)
    {
        // A null level passed in throws here, because ordinal() is called on it.
        return level.ordinal() >= minimumLogLevel.ordinal();
    }

    protected abstract void doLog(String msg, SCRATCHLogLevel logLevel);
}
