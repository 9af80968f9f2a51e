/*
 * Mutable bean holding the three per-network maximum bit rates, each 0 until its setter runs.
 * PlaybackPolicyAvailabilityMaxBitRatesMapper fills it through these setters, and
 * PlaybackPolicyAvailabilityImpl embeds it in its own equals, hashCode and toString.
 */
package ca.evtara.fiberemote.core.playback.entity;

public class PlaybackPolicyAvailabilityMaxBitRatesImpl implements PlaybackPolicyAvailabilityMaxBitRates
{
    private int inHomeWifi;
    private int mobile;
    private int outOfHomeWifi;

    @Override
    public int getInHomeWifi()
    {
        return inHomeWifi;
    }
    
    public void setInHomeWifi(int inHomeWifi)
    {
        this.inHomeWifi = inHomeWifi;
    }

    @Override
    public int getMobile()
    {
        return mobile;
    }
    
    public void setMobile(int mobile)
    {
        this.mobile = mobile;
    }

    @Override
    public int getOutOfHomeWifi()
    {
        return outOfHomeWifi;
    }
    
    public void setOutOfHomeWifi(int outOfHomeWifi)
    {
        this.outOfHomeWifi = outOfHomeWifi;
    }
    
    /**
     * getClass() matching means only this exact class can be equal, even if another implementation
     * reports the same three values.
     */
    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }
        
        PlaybackPolicyAvailabilityMaxBitRates that = (PlaybackPolicyAvailabilityMaxBitRates) o;
        
        if (getInHomeWifi() != that.getInHomeWifi())
        {
            return false;
        }
        if (getMobile() != that.getMobile())
        {
            return false;
        }
        return getOutOfHomeWifi() == that.getOutOfHomeWifi();
    }
    
    /**
     * Multiply-by-31 fold in field order; for inHomeWifi 2, mobile 3 and outOfHomeWifi 5 it gives
     * ((0*31+2)*31+3)*31+5 = 65*31+5 = 2020, and large values wrap silently.
     */
    @Override
    public int hashCode()
    {
        int result = 0;
        result = 31 * result + getInHomeWifi();
        result = 31 * result + getMobile();
        result = 31 * result + getOutOfHomeWifi();
        return result;
    }
    
    @Override
    public String toString()
    {
        return "PlaybackPolicyAvailabilityMaxBitRates{" + "inHomeWifi=" + inHomeWifi + ", mobile=" + mobile + ", outOfHomeWifi=" + outOfHomeWifi + '}';
    }
}
