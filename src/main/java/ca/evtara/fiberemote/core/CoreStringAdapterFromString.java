package ca.evtara.fiberemote.core;

/**
 * Simply put, wrap a string inside a CoreString.
 */
public class CoreStringAdapterFromString implements CoreString {

    protected String theValue;

    /**
     * Null is kept and returned as is; subclasses may replace theValue.
     */
    public CoreStringAdapterFromString(String initialValue) {
        this.theValue = initialValue;
    }

    @Override
    public String getValue() {
        return theValue;
    }

}
