/*
 * Names a boolean preference and carries the value the default layer returns when no other layer
 * has one.
 */
package ca.evtara.fiberemote.preferences;

public class BooleanApplicationPreferenceKey extends BaseApplicationPreferenceKey
{
    private final boolean defaultValue;
    
    public BooleanApplicationPreferenceKey(String keyName, boolean defaultValue)
    {
        super(keyName);
        this.defaultValue = defaultValue;
    }

    public boolean getDefaultValue()
    {
        return defaultValue;
    }
}
