/*
 * Supplies per-logger minimum levels from application preferences, under the key "logger."
 * followed by the logger name, with DEBUG as the default. The enum preference key for each name is
 * created on first lookup and cached in a map that is static, so every instance shares it. The
 * cached key is then read through this instance's ApplicationPreferences, so two instances can
 * share keys while returning values from different preference stores.
 */
package ca.evtara.fiberemote.core.logging;

import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.EnumApplicationPreferenceKey;
import ca.evtara.fiberemote.core.preferences.FonseApplicationPreferenceKeys;
import ca.evtara.fiberemote.core.util.LazyInitReference;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.logging.SCRATCHLogLevel;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

public class LoggerFactoryConfigurationFromApplicationPreferences implements LoggerFactory.Configuration
{
    private static final SCRATCHLogLevel DEFAULT_LOG_LEVEL = SCRATCHLogLevel.DEBUG;
    /**
     * The map is created lazily on first get and reused afterwards; it is keyed by the unmodified
     * logger name.
     */
    private static final LazyInitReference<Map<String, EnumApplicationPreferenceKey<SCRATCHLogLevel>>> prefKeysByLoggerName
            = new LazyInitReference<Map<String, EnumApplicationPreferenceKey<SCRATCHLogLevel>>>(new Callable<Map<String, EnumApplicationPreferenceKey<SCRATCHLogLevel>>>()
    {
        @Override
        public Map<String, EnumApplicationPreferenceKey<SCRATCHLogLevel>> call() throws Exception
        {
            return new ConcurrentHashMap<String, EnumApplicationPreferenceKey<SCRATCHLogLevel>>();
        }
    });

    private final ApplicationPreferences applicationPreferences;

    public LoggerFactoryConfigurationFromApplicationPreferences(ApplicationPreferences applicationPreferences)
    {
        Validate.notNull(applicationPreferences);

        this.applicationPreferences = applicationPreferences;
    }

    @Override
    public synchronized SCRATCHLogLevel getLoggingLevel(String loggerName)
    {
        EnumApplicationPreferenceKey<SCRATCHLogLevel> prefKey = prefKeysByLoggerName.get().get(loggerName);
        if (prefKey == null)
        {
            // A logger named com.x.Y maps to the preference key "logger.com.x.Y", whose value
            // defaults to DEBUG when unset.
            prefKey = FonseApplicationPreferenceKeys.newEnumKey("logger." + loggerName, SCRATCHLogLevel.class, DEFAULT_LOG_LEVEL);
            prefKeysByLoggerName.get().put(loggerName, prefKey);
        }
        return this.applicationPreferences.getChoice(prefKey);
    }
}
