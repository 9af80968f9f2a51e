/*
 * Central static registry that builds Logger instances once initialize has stored a LoggerService
 * and a Configuration. Callers get a LoggerBuilder by name, class or object, may add sub-names and
 * extra minimum levels, and call build. build merges the builder's levels with the level the
 * configuration gives for that name, picks the most permissive one, and returns a
 * LoggerServiceLoggerAdapter that writes through the shared service, or a NullLogger when no level
 * applies. All state is held in static fields, so initialize must run before the first build.
 */
package ca.evtara.fiberemote.core.logging;

import ca.evtara.fiberemote.core.Joiner;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.logging.SCRATCHLogLevel;

import java.util.ArrayList;
import java.util.List;

public class LoggerFactory
{
    /**
     * Stays null until initialize runs; afterwards it holds a logger named "_".
     */
    public static Logger UNNAMED_LOGGER = null;
    private static LoggerService SERVICE_INSTANCE = null;
    private static Configuration CONFIGURATION = null;

    public static void initialize(LoggerService loggerService, LoggerFactory.Configuration configuration)
    {
        Validate.notNull(loggerService);
        Validate.notNull(configuration);

        SERVICE_INSTANCE = loggerService;
        CONFIGURATION = configuration;
        // This must come after both assignments, because build reads SERVICE_INSTANCE and
        // CONFIGURATION.
        UNNAMED_LOGGER = withName("_").build();
    }

    /**
     * Returns a LoggerBuilder for the name of the given object's class.
     */
    public static LoggerBuilder withName(Object loggedObject)
    {
        // Uses the runtime class of the object, so a subclass instance is logged under the
        // subclass name; a null argument throws when getClass is called.
        return withName(loggedObject.getClass());
    }

    /**
     * Returns a LoggerBuilder for the given class name.
     */
    public static LoggerBuilder withName(Class clazz)
    {
        return withName(clazz.getName());
    }

    /**
     * Returns a LoggerBuilder for the given Logger name.
     */
    public static LoggerBuilder withName(String name)
    {
        return new LoggerBuilder(name);
    }

    public static class LoggerBuilder
    {
        private final String loggerName;
        /**
         * Sub-names only change the display name, not the name used to look up the configured
         * level.
         */
        private final List<String> subNames = new ArrayList<String>();
        /**
         * Candidate thresholds; build also adds the configured one, and the lowest ordinal wins.
         */
        private final List<SCRATCHLogLevel> minimumLoggingLevels = new ArrayList<SCRATCHLogLevel>();
        private String prefix = "";
        private String suffix = "";

        public LoggerBuilder(String loggerName)
        {
            this.loggerName = loggerName;
        }

        public LoggerBuilder addSubName(String name)
        {
            this.subNames.add(name);
            return this;
        }

        public LoggerBuilder withMinimumLoggingLevel(SCRATCHLogLevel loggingLevel)
        {
            this.minimumLoggingLevels.add(loggingLevel);
            return this;
        }

        public Logger build()
        {
            Validate.notNull(SERVICE_INSTANCE, "LoggerFactory not initialized");

            // The configured level is always added, so withMinimumLoggingLevel can only widen
            // logging beyond the configuration, never narrow it. For example, a builder level with
            // ordinal 3 and a configured ordinal of 1 resolve to ordinal 1.
            this.minimumLoggingLevels.add(CONFIGURATION.getLoggingLevel(this.loggerName));
            SCRATCHLogLevel effectiveMinimumLoggingLevel = resolveEffectiveLoggingLevel(this.minimumLoggingLevels);

            final Logger logger;
            if (effectiveMinimumLoggingLevel != null)
            {
                LoggerServiceLoggerAdapter loggerImpl = new LoggerServiceLoggerAdapter(buildDisplayName(), effectiveMinimumLoggingLevel, SERVICE_INSTANCE);
                loggerImpl.prefix = prefix;
                loggerImpl.suffix = suffix;
                logger = loggerImpl;
            }
            else
            {
                // Reached when every candidate level is null, for instance when the configuration
                // returns null and no builder level was added.
                logger = new NullLogger();
            }
            return logger;
        }

        private String buildDisplayName()
        {
            // With sub-names "a" and "b", a logger named X displays as "X[a, b]".
            return this.subNames.isEmpty() ?
                    this.loggerName
                    : this.loggerName + "[" + Joiner.on(", ").join(subNames) + "]";
        }

        private SCRATCHLogLevel resolveEffectiveLoggingLevel(List<SCRATCHLogLevel> minimumLoggingLevels)
        {
            int lowestLogLevelOrdinal = Integer.MAX_VALUE;
            for (SCRATCHLogLevel loggingLevel : minimumLoggingLevels)
            {
                // Null entries count as Integer.MAX_VALUE so they never win over a real level.
                lowestLogLevelOrdinal = Math.min(lowestLogLevelOrdinal, loggingLevel == null ? Integer.MAX_VALUE : loggingLevel.ordinal());
            }
            // An ordinal still at Integer.MAX_VALUE is outside the enum's range, which maps an
            // all-null list to null.
            return lowestLogLevelOrdinal < SCRATCHLogLevel.values().length ? SCRATCHLogLevel.values()[lowestLogLevelOrdinal] : null;
        }
    }

    public interface Configuration
    {
        /**
         * @return the minimum required log level. Returns <code>null</code> if no logging is desired.
         */
        SCRATCHLogLevel getLoggingLevel(String loggerName);
    }
}
