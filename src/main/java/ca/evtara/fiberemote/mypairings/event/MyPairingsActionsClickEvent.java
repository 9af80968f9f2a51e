/*
 * Immutable-by-use event that carries a pairing actions step, a set-top box name and a cancelled
 * flag; all three are set only through the constructor and read back through getters.
 */
package ca.evtara.fiberemote.mypairings.event;

import ca.evtara.fiberemote.mypairings.MyPairingsActionsStep;

public class MyPairingsActionsClickEvent {
    private MyPairingsActionsStep pairingStep;
    private String stbName;
    /**
     * Boxed Boolean, so it can be null as well as true or false; unboxing a null value would
     * throw.
     */
    private Boolean isCancelled;

    public MyPairingsActionsClickEvent(MyPairingsActionsStep pairingStep, String stbName, Boolean isCancelled) {
        this.pairingStep = pairingStep;
        this.stbName = stbName;
        this.isCancelled = isCancelled;
    }

    public MyPairingsActionsStep getPairingStep() {
        return pairingStep;
    }

    public String getStbName() {
        return stbName;
    }

    public Boolean getIsCancelled() {
        return isCancelled;
    }
}
