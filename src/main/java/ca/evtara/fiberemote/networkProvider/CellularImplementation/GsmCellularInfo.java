/*
 * Wraps one CellInfo and reports its GSM signal strength in dBm as a SignalStrength.
 */
package ca.evtara.fiberemote.networkProvider.CellularImplementation;

import android.telephony.CellInfo;
import android.telephony.CellInfoGsm;
import android.telephony.CellSignalStrengthGsm;

import ca.evtara.fiberemote.networkProvider.CellularInfo;

public class GsmCellularInfo implements CellularInfo
{
    private CellInfo cellInfo;

    public GsmCellularInfo(CellInfo cellInfo)
    {
        this.cellInfo = cellInfo;
    }

    @Override
    public SignalStrength getCellularInformation()
    {
        // CellularInfoFactory creates this class only for a CellInfoGsm; built with any other
        // CellInfo, this cast throws ClassCastException.
        CellInfoGsm cellInfoGsm = (CellInfoGsm) this.cellInfo;
        CellSignalStrengthGsm cellSignalStrengthGsm = cellInfoGsm.getCellSignalStrength();
        int dbm = cellSignalStrengthGsm.getDbm();

        SignalStrength signalStrengthGsmModel = new SignalStrength(dbm);

        return signalStrengthGsmModel;
    }
}
