/*
 * Names a string preference whose default, unlike those of the other key types, can be changed
 * after construction.
 */
package ca.evtara.fiberemote.preferences;

public class StringApplicationPreferenceKey extends BaseApplicationPreferenceKey
{
    private String defaultValue;
    
    public StringApplicationPreferenceKey(String keyName, String defaultValue)
    {
        super(keyName);
        this.defaultValue = defaultValue;
    }

    public String getDefaultValue()
    {
        return defaultValue;
    }

    /**
     * Later lookups through the default layer see the new value.
     */
    public void setDefaultValue(String newDefaultValue) { defaultValue = newDefaultValue; }
}
