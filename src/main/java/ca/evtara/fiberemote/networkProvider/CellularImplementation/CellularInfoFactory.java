/*
 * Picks the CellularInfo implementation that matches the runtime type of a CellInfo, so callers
 * can read a dBm value without knowing the radio technology.
 */
package ca.evtara.fiberemote.networkProvider.CellularImplementation;

import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;

import ca.evtara.fiberemote.networkProvider.CellularInfo;

public class CellularInfoFactory
{
    public CellularInfo createCellularInfo(CellInfo cellInfo)
    {
        CellularInfo cellularInfo = null;

        if (cellInfo instanceof CellInfoLte)
        {
            cellularInfo = new LteCellularInfo(cellInfo);
        }
        else if(cellInfo instanceof CellInfoCdma)
        {
            cellularInfo = new CdmaCellularInfo(cellInfo);
        }
        else if(cellInfo instanceof CellInfoGsm)
        {
            cellularInfo = new GsmCellularInfo(cellInfo);
        }

        // Null for any other cell type and for a null argument, since instanceof is false for
        // null.
        return cellularInfo;
    }
}
