/*
 * Event object that carries a PairingFailViewData in a final public field set once by its
 * constructor.
 */
package ca.evtara.fiberemote.pairing.event;

import ca.evtara.fiberemote.app.pairing.PairingFailViewData;

public class PairingFailEvent
{
    public final PairingFailViewData pairingFailViewData;

    public PairingFailEvent(final PairingFailViewData pairingFailViewData)
    {
        this.pairingFailViewData = pairingFailViewData;
    }
}
