/*
 * Receives the outcome of a pairing attempt, either success or a PairingError.
 */
package ca.evtara.fiberemote.core.pairing;

public interface SimplePairingEventListener
{
    void onSuccess();

    void onFailure(PairingError error);
}
