/*
 * Bus message posted when cancel is pressed, holding only the step it came from, which the two
 * step fragments set to CODE or DEVICE_NAME.
 */
package ca.evtara.fiberemote.pairing.event;

import ca.evtara.fiberemote.pairing.step.PairingStep;

public class PairingStepsCancelClickEvent {

    private PairingStep pairingStep;

    public PairingStepsCancelClickEvent(PairingStep pairingStep) {
        this.pairingStep = pairingStep;
    }

    public PairingStep getPairingStep() {
        return pairingStep;
    }
}
