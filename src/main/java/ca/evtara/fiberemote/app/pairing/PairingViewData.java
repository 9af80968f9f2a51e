package ca.evtara.fiberemote.app.pairing;

import java.io.Serializable;

/**
 * What the pairing steps collect: the code shown on the receiver, the receiver's name and this
 * device's name. It travels between the steps in their arguments.
 */
public class PairingViewData implements Serializable
{
    private String deviceName;
    private String stbName;
    private String code;

    public PairingViewData()
    {
    }

    public PairingViewData(String deviceName, String stbName, String code)
    {
        this.deviceName = deviceName;
        this.stbName = stbName;
        this.code = code;
    }

    public String getDeviceName()
    {
        return deviceName;
    }

    public void setDeviceName(String deviceName)
    {
        this.deviceName = deviceName;
    }

    public String getStbName()
    {
        return stbName;
    }

    public void setStbName(String stbName)
    {
        this.stbName = stbName;
    }

    public String getCode()
    {
        return code;
    }

    public void setCode(String code)
    {
        this.code = code;
    }
}
