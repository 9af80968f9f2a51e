/*
 * Bus message naming a pairing step together with the view data for it; each step fragment checks
 * the step and, on a match, takes that view data as its own and resets its field.
 */
package ca.evtara.fiberemote.pairing.event;

import ca.evtara.fiberemote.app.pairing.PairingViewData;
import ca.evtara.fiberemote.pairing.step.PairingStep;

public class PairingStepFragmentFocusedEvent {

    private PairingStep pairingStep;
    private PairingViewData pairingViewData;

    public PairingStepFragmentFocusedEvent(PairingStep pairingStep, PairingViewData pairingViewData) {
        this.pairingStep = pairingStep;
        this.pairingViewData = pairingViewData;
    }

    public PairingStep getPairingStep() {
        return pairingStep;
    }

    public PairingViewData getPairingViewData() {
        return pairingViewData;
    }
}
