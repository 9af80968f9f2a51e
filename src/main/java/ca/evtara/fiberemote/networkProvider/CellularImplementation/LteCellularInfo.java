/*
 * Wraps one CellInfo and reports its LTE signal strength in dBm as a SignalStrength.
 */
package ca.evtara.fiberemote.networkProvider.CellularImplementation;

import android.telephony.CellInfo;
import android.telephony.CellInfoLte;
import android.telephony.CellSignalStrengthLte;

import ca.evtara.fiberemote.networkProvider.CellularInfo;

public class LteCellularInfo implements CellularInfo
{
    private CellInfo cellInfo;

    public LteCellularInfo(CellInfo cellInfo)
    {
        this.cellInfo = cellInfo;
    }

    @Override
    public SignalStrength getCellularInformation()
    {
        // CellularInfoFactory creates this class only for a CellInfoLte; built with any other
        // CellInfo, this cast throws ClassCastException.
        CellInfoLte cellInfoLte = (CellInfoLte) this.cellInfo;
        CellSignalStrengthLte cellSignalStrengthLte = cellInfoLte.getCellSignalStrength();
        int dbm = cellSignalStrengthLte.getDbm();

        SignalStrength signalStrengthLteModel = new SignalStrength(dbm);

        return signalStrengthLteModel;
    }
}
