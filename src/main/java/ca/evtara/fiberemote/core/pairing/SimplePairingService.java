/*
 * Starts pairing from a PIN and reports the outcome to the given listener.
 */
package ca.evtara.fiberemote.core.pairing;

public interface SimplePairingService
{
    void pair(String pairingPin, SimplePairingEventListener listener);
}
