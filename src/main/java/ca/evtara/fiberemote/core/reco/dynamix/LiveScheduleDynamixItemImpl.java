/*
 * Mutable live-schedule payload whose equality and hash cover both the call sign and the schedule.
 */
package ca.evtara.fiberemote.core.reco.dynamix;

import ca.evtara.fiberemote.core.fonse.ws.model.epg.EpgV3Schedule;

public class LiveScheduleDynamixItemImpl implements LiveScheduleDynamixItem
{
    private String callSign;
    private EpgV3Schedule epgSchedule;

    @Override
    public String getCallSign()
    {
        return callSign;
    }

    public void setCallSign(String callSign)
    {
        this.callSign = callSign;
    }

    @Override
    public EpgV3Schedule getEpgSchedule()
    {
        return epgSchedule;
    }

    public void setEpgSchedule(EpgV3Schedule epgSchedule)
    {
        this.epgSchedule = epgSchedule;
    }

    /**
     * Equal only for the same runtime class when both the call signs and the schedules are equal,
     * treating null on both sides as equal. The schedule is compared only if the call signs
     * already match.
     */
    @Override
    public boolean equals(final Object obj)
    {
        boolean equal = true;
        if (this != obj)
        {
            if (obj == null || getClass() != obj.getClass())
            {
                equal = false;
            }
            else
            {
                // The cast is safe because getClass equality was checked just above.
                final LiveScheduleDynamixItem typed = (LiveScheduleDynamixItem) obj;
                if (getCallSign() != null ? !getCallSign().equals(typed.getCallSign()) : typed.getCallSign() != null)
                {
                    equal = false;
                }
                else if (getEpgSchedule() != null ? !getEpgSchedule().equals(typed.getEpgSchedule()) : typed.getEpgSchedule() != null)
                {
                    equal = false;
                }
            }
        }
        return equal;
    }

    @Override
    public int hashCode()
    {
        // Starts from the call sign's hash, or 0 when it is null.
        int result = (getCallSign() != null ? getCallSign().hashCode() : 0);
        // Folds in the schedule's hash. For example, with a null call sign and a schedule whose
        // hash is s, the result is 31*0 + s = s.
        result = 31 * result + (getEpgSchedule() != null ? getEpgSchedule().hashCode() : 0);
        return result;
    }

    /**
     * Appends the schedule through its own toString.
     */
    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder();
        sb.append("LiveScheduleDynamixItem{");
        sb.append("callSign=").append(callSign);
        sb.append(", epgSchedule=").append(epgSchedule);
        sb.append('}');
        return sb.toString();
    }

}
