/*
 * Answers every lookup from the key's own default, which is why it sits last in the composite. Its
 * integer and boolean results are never null, so the search ends here.
 */
package ca.evtara.fiberemote.preferences;

/**
 * Retrieves the default value specified in the prefKeys (last ApplicationPreferenceStoreLayer)
 */
public class DefaultValueApplicationPreferenceStoreLayer implements ApplicationPreferenceStoreLayer
{
    @Override
    public Integer getInt(IntegerApplicationPreferenceKey intPref)
    {
        return intPref.getDefaultValue();
    }

    @Override
    public Boolean getBoolean(BooleanApplicationPreferenceKey boolPref)
    {
        return boolPref.getDefaultValue();
    }

    @Override
    public String getString(StringApplicationPreferenceKey stringPref)
    {
        // May return null if the string key was built with a null default.
        return stringPref.getDefaultValue();
    }

    @Override
    public void registerOnPreferenceChangeListener(OnPreferenceStoreLayerValueChangedListener eventListener)
    {
        // does nothing
    }
}
