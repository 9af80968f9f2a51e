/*
 * Registers listeners that are told when network connectivity changes.
 */
package ca.evtara.fiberemote.core.authentication;

public interface ConnectivityManager
{

    void registerListener(ConnectivityManagerListener listener);

}
