/*
 * Carries the failure view data to bus subscribers; the code step shows its title and message in
 * its error layout.
 */
package ca.evtara.fiberemote.pairing.event;

import ca.evtara.fiberemote.app.pairing.PairingFailViewData;

public class PairingCodeValidationFailedEvent {

    public final PairingFailViewData pairingFailViewData;

    public PairingCodeValidationFailedEvent(PairingFailViewData pairingFailViewData) {
        this.pairingFailViewData = pairingFailViewData;
    }

}
