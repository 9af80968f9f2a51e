/*
 * Mutable holder behind EpgInfo, filled through its setters, which is how EpgInfoMapper.toObject
 * builds it from JSON. equals and hashCode use the same four fields in the same order: version,
 * the two dates, then block duration. Date comparison is null-safe in both methods, so entities
 * with missing dates still compare and hash.
 */
package ca.evtara.fiberemote.core.fonse.ws.model.epg;

import java.util.Date;

public class EpgInfoImpl implements EpgInfo
{
    private int version;

    /**
     * The setters and getters assign and return the Date by reference without copying, so changing
     * a returned Date also changes this object and its hash.
     */
    private Date minStartTime;

    private Date maxEndTime;

    private int schedulesBlockDurationInHours;

    /* ==================================================================== */
    /*  PUBLIC: Get/Set                                                     */
    /* ==================================================================== */

    @Override
    public int getVersion()
    {
        return version;
    }
    public void setVersion(int version)
    {
        this.version = version;
    }

    @Override
    public Date getMinStartTime()
    {
        return minStartTime;
    }
    public void setMinStartTime(Date minStartTime)
    {
        this.minStartTime = minStartTime;
    }

    @Override
    public Date getMaxEndTime()
    {
        return maxEndTime;
    }
    public void setMaxEndTime(Date maxEndTime)
    {
        this.maxEndTime = maxEndTime;
    }

    @Override
    public int getSchedulesBlockDurationInHours()
    {
        return schedulesBlockDurationInHours;
    }
    public void setSchedulesBlockDurationInHours(int schedulesBlockDurationInHours)
    {
        this.schedulesBlockDurationInHours = schedulesBlockDurationInHours;
    }

    /* ==================================================================== */
    /*  REQUIRED                                                            */
    /* ==================================================================== */

    @Override
    public boolean equals(Object obj)
    {
        boolean isEqual = true;

        if (this == obj)
        {
            isEqual = true;
        }
        else if (obj == null || getClass() != obj.getClass())
        {
            // Because getClass is compared, another EpgInfo implementation holding the same values
            // is never equal to this one.
            isEqual = false;
        }
        else
        {
            EpgInfo typed = (EpgInfo)obj;
            if (getVersion() != typed.getVersion())
            {
                isEqual = false;
            }
            else if (getMinStartTime() != null ? !getMinStartTime().equals(typed.getMinStartTime()) : typed.getMinStartTime() != null)
            {
                isEqual = false;
            }
            else if (getMaxEndTime() != null ? !getMaxEndTime().equals(typed.getMaxEndTime()) : typed.getMaxEndTime() != null)
            {
                isEqual = false;
            }
            else if (getSchedulesBlockDurationInHours() != typed.getSchedulesBlockDurationInHours())
            {
                isEqual = false;
            }
            else
            {
                isEqual = true;
            }
        }

        return isEqual;
    }

    @Override
    public int hashCode()
    {
        int result = 0;

        // Example: version 2, both dates null and block duration 6 give 2, then 62, then 1922,
        // then 31 × 1922 + 6 = 59588.
        result = 31 * result + getVersion();
        result = 31 * result + (getMinStartTime() != null ? getMinStartTime().hashCode() : 0);
        result = 31 * result + (getMaxEndTime() != null ? getMaxEndTime().hashCode() : 0);
        result = 31 * result + getSchedulesBlockDurationInHours();

        return result;
    }

    @Override
    public String toString()
    {
        // toString reads the fields directly rather than through the getters.
        return "EpgInfo{" +
                "version=" + version +
                ", minStartTime=" + minStartTime +
                ", maxEndTime=" + maxEndTime +
                ", schedulesBlockDurationInHours=" + schedulesBlockDurationInHours +
                '}';
    }
}
