package ca.evtara.fiberemote.core.preferences;

/**
 * An updatable {@link ApplicationPreferenceStoreLayer}.
 */
public interface UpdatableApplicationPreferenceStoreLayer extends
        ApplicationPreferenceStoreLayer {

    /**
     * put Boolean in preference store layer
     *
     * @param pref
     *            key in which the Boolean will be stored
     * @param value
     *            the value to store
     */
    void putBoolean(BooleanApplicationPreferenceKey pref, boolean value);

    /**
     * put Integer in preference store layer
     *
     * @param pref
     *            key in which the Integer will be stored
     * @param value
     *            the value to store
     */
    void putInt(IntegerApplicationPreferenceKey pref, int value);

    /**
     * put String in preference store layer
     *
     * @param pref
     *            key in which the String will be stored
     * @param value
     *            the value to store
     */
    void putString(StringApplicationPreferenceKey pref, String value);

}
