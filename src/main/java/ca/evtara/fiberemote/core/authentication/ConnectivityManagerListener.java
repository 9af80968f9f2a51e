package ca.evtara.fiberemote.core.authentication;

/**
 * Implementations must handle null networkIdentity and mobileServiceProvider values.
 */
public interface ConnectivityManagerListener
{
    enum Connectivity
    {
        WIFI, MOBILE, NONE, UNKNOWN
    }

    /**
     * when network connectivity changes this will emit the new changes
     * @param networkIdentity network identity for cellular connections.  Can be null
     * @param connectivity connectivity state
     * @param mobileServiceProvider mobile service provider.  Can be null
     */
    void connectivityChanged(String networkIdentity, Connectivity connectivity, String mobileServiceProvider);
}
