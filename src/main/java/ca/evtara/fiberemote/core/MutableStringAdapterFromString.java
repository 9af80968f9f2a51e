/*
 * Wraps a fixed string as a MutableString. The protected field lets subclasses replace the value
 * that getValue returns.
 */
package ca.evtara.fiberemote.core;

public class MutableStringAdapterFromString implements MutableString
{
    protected String theValue;

    public MutableStringAdapterFromString(String initialValue)
    {
        theValue = initialValue;
    }

    @Override
    public String getValue()
    {
        return theValue;
    }

}
