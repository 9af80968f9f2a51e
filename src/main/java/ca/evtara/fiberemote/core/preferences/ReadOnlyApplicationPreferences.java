package ca.evtara.fiberemote.core.preferences;

/**
 * This interface allows reading the preference store.
 *
 * @see ApplicationPreferences
 */
public interface ReadOnlyApplicationPreferences {

    /**
     * Get an Integer from the preference store.
     * <p>
     * If the key is not present in the store, the <i>defaultValue</i> of the
     * {@link IntegerApplicationPreferenceKey} is returned.
     *
     * @param pref the {@link IntegerApplicationPreferenceKey} that identifies the {@link Integer}.
     * @return The value or the default value if not present in the store
     */
    int getInt(IntegerApplicationPreferenceKey pref);

    /**
     * Get an Boolean from the preference store.
     * <p>
     * If the key is not present in the store, the <i>defaultValue</i> of the
     * {@link BooleanApplicationPreferenceKey} is returned.
     *
     * @param pref the {@link BooleanApplicationPreferenceKey} that identifies the {@link Boolean}.
     * @return The value or the default value if not present in the store
     */
    boolean getBoolean(BooleanApplicationPreferenceKey pref);

    /**
     * Get an String from the preference store.
     * <p>
     * If the key is not present in the store, the <i>defaultValue</i> of the
     * {@link StringApplicationPreferenceKey} is returned.
     *
     * @param pref the {@link StringApplicationPreferenceKey} that identifies the {@link String}.
     * @return The value or the default value if not present in the store
     */
    String getString(StringApplicationPreferenceKey pref);

    /**
     * Gets an enum value from the application preferences.
     * <p>
     * If the key is not present in the store, the <i>defaultValue</i> of the
     * {@link EnumApplicationPreferenceKey} is returned.
     *
     * @param pref the {@link EnumApplicationPreferenceKey} that identifies the {@link Enum}.
     * @param <T>  a symbolic type that describes the preference value. This will enforce the user's choice of T
     * @return The enum choice or the default value if not present in the store
     * @see EnumApplicationPreferenceKey
     */
    <T extends Enum> T getChoice(EnumApplicationPreferenceKey<T> pref);

}
