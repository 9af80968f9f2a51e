/*
 * Declares one operation that refreshes phone information, returning nothing.
 */
package ca.evtara.fiberemote.authentication;

public interface PhoneInfoProvider
{
    public void refreshPhoneInformation();
}
