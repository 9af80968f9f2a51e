/*
 * Bus message posted when a step moves forward, carrying the step and the view data that holds the
 * user's entries so far.
 */
package ca.evtara.fiberemote.pairing.event;

import ca.evtara.fiberemote.app.pairing.PairingViewData;
import ca.evtara.fiberemote.pairing.step.PairingStep;

public class PairingStepsNextClickEvent {


    private PairingStep pairingStep;
    private PairingViewData pairingViewData;

    public PairingStepsNextClickEvent(PairingStep pairingStep, PairingViewData pairingViewData) {
        this.pairingStep = pairingStep;
        this.pairingViewData = pairingViewData;
    }

    /**
     * Leaves the view data null, so subscribers reading getPairingPairingViewData must allow for
     * null.
     */
    public PairingStepsNextClickEvent(PairingStep pairingStep) {
        this.pairingStep = pairingStep;
        this.pairingViewData = null;
    }

    public PairingStep getPairingStep() {
        return pairingStep;
    }

    public PairingViewData getPairingPairingViewData() {
        return pairingViewData;
    }
}
