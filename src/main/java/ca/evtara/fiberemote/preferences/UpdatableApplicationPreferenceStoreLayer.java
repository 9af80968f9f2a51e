/*
 * Extends a read-only layer with typed setters; the Fonse composite sends every put to its one
 * layer of this kind.
 */
package ca.evtara.fiberemote.preferences;

public interface UpdatableApplicationPreferenceStoreLayer extends ApplicationPreferenceStoreLayer
{
    void putInt(IntegerApplicationPreferenceKey intPref, int value);
    void putBoolean(BooleanApplicationPreferenceKey boolPref, boolean value);
    void putString(StringApplicationPreferenceKey stringPref, String value);

}
