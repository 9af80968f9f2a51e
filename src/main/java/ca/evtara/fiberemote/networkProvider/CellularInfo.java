/*
 * Common view of a cell's radio reading, giving its strength as a SignalStrength.
 */
package ca.evtara.fiberemote.networkProvider;

import ca.evtara.fiberemote.networkProvider.CellularImplementation.SignalStrength;

public interface CellularInfo
{
    SignalStrength getCellularInformation();
}
