/*
 * Sends core log messages to the Crashlytics log under the tag "CORE", mapping each
 * SCRATCHLogLevel to an android.util.Log priority.
 */
package ca.evtara.fiberemote.internal;

import android.util.Log;

import ca.evtara.fiberemote.core.logging.LoggerService;

import com.crashlytics.android.Crashlytics;
import com.dralanor.scratch.core.logging.SCRATCHLogLevel;

public class AndroidLoggerService implements LoggerService
{
    @Override
    public void log(String message, SCRATCHLogLevel logLevel)
    {
        Crashlytics.log(priorityForLevel(logLevel), "CORE", message);
    }

    private static int priorityForLevel(SCRATCHLogLevel logLevel)
    {
        switch (logLevel)
        {
            case DEBUG:
            {
                return Log.DEBUG;
            }

            case INFO:
            {
                return Log.INFO;
            }

            case WARN:
            {
                return Log.WARN;
            }

            case ERROR:
            {
                return Log.ERROR;
            }

            // Levels not listed above fall back to VERBOSE, the lowest priority.
            default:
            {
                return Log.VERBOSE;
            }
        }
    }
}
