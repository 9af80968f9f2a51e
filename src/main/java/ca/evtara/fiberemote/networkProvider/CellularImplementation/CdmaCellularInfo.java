/*
 * Wraps one CellInfo and reports its CDMA signal strength in dBm as a SignalStrength.
 */
package ca.evtara.fiberemote.networkProvider.CellularImplementation;

import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellSignalStrengthCdma;

import ca.evtara.fiberemote.networkProvider.CellularInfo;

public class CdmaCellularInfo implements CellularInfo
{
    private CellInfo cellInfo;

    public CdmaCellularInfo(CellInfo cellInfo)
    {
        this.cellInfo = cellInfo;
    }

    @Override
    public SignalStrength getCellularInformation()
    {
        // CellularInfoFactory creates this class only for a CellInfoCdma; built with any other
        // CellInfo, this cast throws ClassCastException.
        CellInfoCdma cellInfoCdma = (CellInfoCdma) this.cellInfo;
        CellSignalStrengthCdma cellSignalStrengthCdma = cellInfoCdma.getCellSignalStrength();
        int dbm = cellSignalStrengthCdma.getDbm();

        SignalStrength signalStrength = new SignalStrength(dbm);

        return signalStrength;
    }
}
