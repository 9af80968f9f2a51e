/*
 * Names an enum-valued preference that is stored as text through a string twin key, and maps that
 * text back to a constant by exact name.
 */
package ca.evtara.fiberemote.preferences;

import java.util.HashMap;
import java.util.Map;

public class EnumApplicationPreferenceKey<T extends Enum> extends BaseApplicationPreferenceKey
{
    private final Class<T> enumClass;
    /**
     * Filled once from every constant's name(). A missing or null name gets null from get, so the
     * composite tries the next layer.
     */
    Map<String, T> valuesByNameMap = new HashMap<String, T>();
    private final T defaultValue;
    private StringApplicationPreferenceKey stringPrefKey;

    protected EnumApplicationPreferenceKey(String keyName, Class<T> enumClass, T defaultValue)
    {
        super(keyName);
        this.enumClass = enumClass;
        this.defaultValue = defaultValue;
        // The twin key shares this key's name and has an empty default. The default layer
        // therefore yields "", which matches no constant, so the lookup ends at defaultValue.
        stringPrefKey = new StringApplicationPreferenceKey(keyName, "");

        // Initialize the valuesByNameMap
        for (T t : enumClass.getEnumConstants())
        {
            valuesByNameMap.put(t.name(), t);
        }
    }

    public T getDefaultValue()
    {
        return defaultValue;
    }

    public StringApplicationPreferenceKey getStringPrefKey()
    {
        return stringPrefKey;
    }

    public T findValueFromName(String name)
    {
        return valuesByNameMap.get(name);
    }
}
