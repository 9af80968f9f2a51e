/*
 * Mutable bean behind MobileTvPackageSubscription, filled through setters as the JSON mapper does,
 * and compared and hashed by value across all five fields.
 */
package ca.evtara.fiberemote.core.mobiletv.model;

import java.util.Date;

public class MobileTvPackageSubscriptionImpl implements MobileTvPackageSubscription
{
    private long timeUsedInSeconds;
    private long timeAllotmentInSeconds;
    /**
     * The getter returns this same Date reference, so a caller that mutates it changes this object
     * and its hash code.
     */
    private Date billingDate;
    private MobileTvPackageState state;
    private long overageRateInCents;

    public long getTimeUsedInSeconds()
    {
        return timeUsedInSeconds;
    }

    public void setTimeUsedInSeconds(long timeUsedInSeconds)
    {
        this.timeUsedInSeconds = timeUsedInSeconds;
    }

    public long getTimeAllotmentInSeconds()
    {
        return timeAllotmentInSeconds;
    }

    public void setTimeAllotmentInSeconds(long timeAllotmentInSeconds)
    {
        this.timeAllotmentInSeconds = timeAllotmentInSeconds;
    }

    public Date getBillingDate()
    {
        return billingDate;
    }

    public void setBillingDate(Date billingDate)
    {
        this.billingDate = billingDate;
    }

    public MobileTvPackageState getState()
    {
        return state;
    }

    public void setState(MobileTvPackageState state)
    {
        this.state = state;
    }

    public long getOverageRateInCents()
    {
        return overageRateInCents;
    }

    public void setOverageRateInCents(long overageRateInCents)
    {
        this.overageRateInCents = overageRateInCents;
    }

    /**
     * Only exact-class matches compare; dates use Date.equals, so dates equal to the millisecond
     * match, and two null dates or two null states match each other.
     */
    @Override
    public boolean equals(Object obj){
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        final MobileTvPackageSubscription that = (MobileTvPackageSubscription) obj;

        if (this.getTimeUsedInSeconds() != that.getTimeUsedInSeconds()) return false;
        if (this.getTimeAllotmentInSeconds() != that.getTimeAllotmentInSeconds()) return false;
        if (this.getBillingDate() != null ? !this.getBillingDate().equals(that.getBillingDate()) : that.getBillingDate() != null) return false;
        if (this.getState() != null ? !this.getState().equals(that.getState()) : that.getState() != null) return false;
        if (this.getOverageRateInCents() != that.getOverageRateInCents()) return false;

        return true;
    }

    @Override
    public int hashCode()
    {
        int result = 0;
        // Each long is folded to an int by XOR-ing its high half into its low half: 5 gives 5,
        // while 2^32 + 1 gives (2^32 + 1) ^ 1 = 2^32, which casts to 0.
        result += (int) (getTimeUsedInSeconds() ^ (getTimeUsedInSeconds() >>> 32));
        // Fields are mixed in the same order as equals with multiplier 31, so order matters: used
        // 1 and allotment 2 give 31*1+2 = 33, while the swap gives 31*2+1 = 63.
        result = 31 * result + (int) (getTimeAllotmentInSeconds() ^ (getTimeAllotmentInSeconds() >>> 32));
        result = 31 * result + (getBillingDate() != null ? getBillingDate().hashCode() : 0);
        result = 31 * result + (getState() != null ? getState().hashCode() : 0);
        result = 31 * result + (int) (getOverageRateInCents() ^ (getOverageRateInCents() >>> 32));
        return result;
    }

    /**
     * Prints the raw fields; the Date uses its own toString and a null date or state prints as
     * null.
     */
    @Override
    public String toString()
    {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("MobileTvPackageSubscription");
        stringBuilder.append("{timeUsedInSeconds=");
        stringBuilder.append(this.timeUsedInSeconds);
        stringBuilder.append(", timeAllotmentInSeconds=");
        stringBuilder.append(this.timeAllotmentInSeconds);
        stringBuilder.append(", billingDate=");
        stringBuilder.append(this.billingDate);
        stringBuilder.append(", state=");
        stringBuilder.append(this.state);
        stringBuilder.append(", overageRateInCents=");
        stringBuilder.append(this.overageRateInCents);
        stringBuilder.append("}");
        return stringBuilder.toString();
    }
}
