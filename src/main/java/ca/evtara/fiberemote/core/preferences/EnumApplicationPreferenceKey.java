/*
 * Names an enum preference that is stored as the constant's name. The constructor builds a
 * name-to-constant map once, plus a companion string key with the same name and an empty default,
 * which layers use to fetch the raw text.
 */
package ca.evtara.fiberemote.core.preferences;

import java.util.HashMap;
import java.util.Map;

public class EnumApplicationPreferenceKey<T extends Enum> extends BaseApplicationPreferenceKey {

    private final Class<T> enumClass;
    private final T defaultValue;
    private final StringApplicationPreferenceKey stringPrefKey;
    private final Map<String,T> valuesByNameMap = new HashMap<String, T>();

    protected EnumApplicationPreferenceKey(String keyName, Class<T> enumClass, T defaultValue) {
        super(keyName);
        this.enumClass = enumClass;
        this.defaultValue = defaultValue;
        // The companion key shares this key's name, so under BaseApplicationPreferenceKey.equals
        // the two keys are equal.
        this.stringPrefKey = new StringApplicationPreferenceKey(keyName, "");
        for (T t : enumClass.getEnumConstants()) {
            valuesByNameMap.put(t.name(), t);
        }
    }

    public Class<T> getEnumClass() {
        return enumClass;
    }

    public T getDefaultValue() {
        return defaultValue;
    }

    public StringApplicationPreferenceKey getStringPrefKey() {
        return stringPrefKey;
    }

    /**
     * Matching is exact and case-sensitive. A null, absent or unknown name yields null.
     */
    public T findValueFromName(String name) {
        return valuesByNameMap.get(name);
    }
}
