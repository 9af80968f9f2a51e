/*
 * Names an integer preference and carries the fallback value the default layer returns when no
 * layer has one.
 */
package ca.evtara.fiberemote.preferences;

public class IntegerApplicationPreferenceKey extends BaseApplicationPreferenceKey
{
    private final int defaultValue;

    public IntegerApplicationPreferenceKey(String keyName, int defaultValue)
    {
        super(keyName);
        this.defaultValue = defaultValue;
    }

    public int getDefaultValue()
    {
        return defaultValue;
    }
}
