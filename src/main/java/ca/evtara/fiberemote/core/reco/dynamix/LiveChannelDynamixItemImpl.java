/*
 * Mutable live-channel payload whose equality and hash depend on the call sign alone.
 */
package ca.evtara.fiberemote.core.reco.dynamix;

public class LiveChannelDynamixItemImpl implements LiveChannelDynamixItem
{
    private String callSign;

    @Override
    public String getCallSign()
    {
        return callSign;
    }

    public void setCallSign(String callSign)
    {
        this.callSign = callSign;
    }

    /**
     * Equal only for the same runtime class and equal call signs; two null call signs count as
     * equal.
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
                final LiveChannelDynamixItem typed = (LiveChannelDynamixItem) obj;
                if (getCallSign() != null ? !getCallSign().equals(typed.getCallSign()) : typed.getCallSign() != null)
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
        // The hash is the call sign's String hash, or 0 when it is null, so it stays consistent
        // with equals.
        int result = (getCallSign() != null ? getCallSign().hashCode() : 0);
        return result;
    }

    /**
     * Used when the envelope's toString appends its item.
     */
    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder();
        sb.append("LiveChannelDynamixItem{");
        sb.append("callSign=").append(callSign);
        sb.append('}');
        return sb.toString();
    }

}
