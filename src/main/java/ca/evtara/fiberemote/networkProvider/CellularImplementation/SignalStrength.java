/*
 * Holds one signal strength reading in dBm, set once by the constructor.
 */
package ca.evtara.fiberemote.networkProvider.CellularImplementation;

public class SignalStrength
{
    private int dbm;

    public SignalStrength(int dbm)
    {
        this.dbm = dbm;
    }

    public int getSignalStrengthDbm()
    {
        return dbm;
    }
}
