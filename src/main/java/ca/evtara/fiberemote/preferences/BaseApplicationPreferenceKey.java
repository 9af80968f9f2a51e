/*
 * Holds the string name under which a typed preference is stored and looked up; subclasses add a
 * default value.
 */
package ca.evtara.fiberemote.preferences;

import org.apache.commons.lang.Validate;

public class BaseApplicationPreferenceKey
{
    private final String keyName;

    protected BaseApplicationPreferenceKey(String keyName)
    {
        // Rejects a null name with an exception, so getKey, equals and hashCode never see null.
        Validate.notNull(keyName);
        this.keyName = keyName;
    }

    public String getKey()
    {
        return keyName;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (!(o instanceof BaseApplicationPreferenceKey)) return false;
        BaseApplicationPreferenceKey that = (BaseApplicationPreferenceKey) o;
        // Equality uses only the name and not the subclass, so a boolean key and an integer key
        // both named "x" are equal.
        return keyName.equals(that.keyName);
    }

    @Override
    public int hashCode()
    {
        return keyName.hashCode();
    }

}
