/*
 * Keeps one object of type T in memory and mirrors it into a string application preference, stored
 * as the build number, a pipe character, then the JSON text produced by the mapper. The
 * constructor loads the stored value once and drops it when the build-number prefix differs from
 * the current build or the JSON fails to parse. After that, get only reads the in-memory copy,
 * while set replaces it and rewrites the preference. The value loaded at construction is therefore
 * the only read from preferences.
 */
package ca.evtara.fiberemote.core.cache;

import ca.evtara.fiberemote.core.PlatformSpecificImplementations;
import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.StringApplicationPreferenceKey;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.http.SCRATCHHttpJsonBidirectionalMapperImpl;
import com.dralanor.scratch.core.json.SCRATCHJsonParser;
import com.dralanor.scratch.core.json.SCRATCHJsonParserException;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;

public class ApplicationPreferencesPersistedObjectCache<T> implements PersistedObjectCache<T> {
    private final ApplicationPreferences applicationPreferences;
    private final StringApplicationPreferenceKey preferenceKey;
    private final SCRATCHHttpJsonBidirectionalMapperImpl<T> bidirectionalMapper;
    private final String currentBuildNumber;
    private final SCRATCHJsonParser jsonParser;

    /**
     * In-memory copy returned by get; it is filled from preferences in the constructor and changed
     * afterwards only by set.
     */
    private T lastValue;

    ApplicationPreferencesPersistedObjectCache(ApplicationPreferences applicationPreferences,
                                               StringApplicationPreferenceKey preferenceKey,
                                               SCRATCHHttpJsonBidirectionalMapperImpl<T> bidirectionalMapper,
                                               String currentBuildNumber,
                                               SCRATCHJsonParser jsonParser) {
        Validate.notNull(jsonParser);
        Validate.notNull(applicationPreferences);
        Validate.notNull(preferenceKey);
        Validate.notNull(bidirectionalMapper);

        this.applicationPreferences = applicationPreferences;
        this.preferenceKey = preferenceKey;
        this.bidirectionalMapper = bidirectionalMapper;
        this.currentBuildNumber = currentBuildNumber;
        this.jsonParser = jsonParser;

        // Must run after every field is assigned, because readCachedValue reads the preferences,
        // key, build number, parser and mapper.
        lastValue = readCachedValue();
    }

    /**
     * Supplies the running build number from the platform and a fresh JSON parser, so values saved
     * by another build are ignored on the next load.
     */
    public static <T> PersistedObjectCache<T> createNew(ApplicationPreferences applicationPreferences,
                                                        StringApplicationPreferenceKey preferenceKey,
                                                        SCRATCHHttpJsonBidirectionalMapperImpl<T> bidirectionalMapper) {
        return new ApplicationPreferencesPersistedObjectCache<T>(applicationPreferences,
                preferenceKey,
                bidirectionalMapper,
                PlatformSpecificImplementations.getInstance().getBuildNumber(),
                SCRATCHConfiguration.createNewJsonParser());
    }


    /**
     * Splits at the first pipe, so any pipe characters inside the JSON stay in the JSON part. For
     * example, with current build "42", the stored "42|{...}" gives idx 2, prefix "42" and the
     * parsed JSON. A value with no pipe (idx -1) or a leading pipe (idx 0), a different prefix, or
     * a parse failure all leave the result null.
     */
    private T readCachedValue() {
        T result = null;
        String value = this.applicationPreferences.getString(this.preferenceKey);
        if (StringUtils.isNotBlank(value)) {
            int idx = value.indexOf("|");
            if (idx > 0) {
                String persistedBuildNumber = value.substring(0, idx);

                //Don't load the saved value if build number are not the same
                if (currentBuildNumber.equals(persistedBuildNumber)) {
                    try {
                        String jsonString = value.substring(idx + 1);
                        SCRATCHJsonRootNode jsonRootNode = jsonParser.parse(jsonString);
                        result = bidirectionalMapper.mapObject(jsonRootNode);
                    } catch (SCRATCHJsonParserException e) {
                    }

                }
            }
        }
        return result;
    }

    /**
     * A null value writes null to the preference, so the next load finds nothing and yields null.
     */
    private void saveCachedValue(T newValue) {
        String stringToPersist = null;

        if (newValue != null) {
            String jsonString = bidirectionalMapper.objectToString(newValue);
            stringToPersist = currentBuildNumber + "|" + jsonString;
        }
        this.applicationPreferences.putString(this.preferenceKey, stringToPersist);
    }


    @Override
    public T get() {
        return this.lastValue;
    }

    @Override
    public void set(T newValue) {
        // Memory is updated before the write, so get returns the new value even while the
        // preference is still being persisted.
        this.lastValue = newValue;
        saveCachedValue(newValue);
    }

}
