/*
 * A mutable bean implementing PpvData with a setter for each of its four fields, which
 * PpvDataMapper fills from JSON. Equality and hashing cover all four fields with null-safe
 * comparisons, so two instances with the same key, price and window compare equal. Because the
 * fields are mutable, changing one after the object is placed in a hash-based collection changes
 * its hash.
 */
package ca.evtara.fiberemote.core.ppv;

import java.util.Date;

public class PpvDataImpl implements PpvData
{
    private PpvEventKey eventKey;
    private int priceInCents;
    private Date purchaseWindowStartTime;
    private Date purchaseWindowEndTime;

    public PpvDataImpl()
    {
    }

    @Override
    public PpvEventKey eventKey()
    {
        return this.eventKey;
    }

    public void setEventKey(PpvEventKey eventKey)
    {
        this.eventKey = eventKey;
    }

    @Override
    public int priceInCents()
    {
        return this.priceInCents;
    }

    public void setPriceInCents(int priceInCents)
    {
        this.priceInCents = priceInCents;
    }

    @Override
    public Date purchaseWindowStartTime()
    {
        return this.purchaseWindowStartTime;
    }

    public void setPurchaseWindowStartTime(Date purchaseWindowStartTime)
    {
        this.purchaseWindowStartTime = purchaseWindowStartTime;
    }

    @Override
    public Date purchaseWindowEndTime()
    {
        return this.purchaseWindowEndTime;
    }

    public void setPurchaseWindowEndTime(Date purchaseWindowEndTime)
    {
        this.purchaseWindowEndTime = purchaseWindowEndTime;
    }

    @Override
    public boolean equals(Object obj)
    {
        boolean equals = true;
        if (this != obj)
        {
            // Because of the getClass comparison, only another PpvDataImpl can be equal, not a
            // different PpvData implementation with the same values.
            if (obj == null || getClass() != obj.getClass())
            {
                equals = false;
            }
            else
            {
                PpvData that = (PpvData) obj;
                // Fields are compared in the order key, price, start, end, and the else-if chain
                // stops at the first mismatch. Each null-safe check treats two nulls as equal and
                // null against non-null as different.
                if (!(this.eventKey() != null ? this.eventKey().equals(that.eventKey()) : that.eventKey() == null))
                {
                    equals = false;
                }
                else if (this.priceInCents() != that.priceInCents())
                {
                    equals = false;
                }
                else if (!(this.purchaseWindowStartTime() != null ? this.purchaseWindowStartTime().equals(that.purchaseWindowStartTime()) : that.purchaseWindowStartTime() == null))
                {
                    equals = false;
                }
                else if (!(this.purchaseWindowEndTime() != null ? this.purchaseWindowEndTime().equals(that.purchaseWindowEndTime()) : that.purchaseWindowEndTime() == null))
                {
                    equals = false;
                }
            }
        }
        return equals;
    }

    @Override
    public int hashCode()
    {
        int result = 0;
        // This is a 31-multiplier fold over the same four fields that equals uses, with 0 for
        // null. For example, a null key, price 5 and null dates give 5, then 155, then 4805.
        result = 31 * result + (eventKey() != null ? eventKey().hashCode() : 0);
        result = 31 * result + priceInCents();
        result = 31 * result + (purchaseWindowStartTime() != null ? purchaseWindowStartTime().hashCode() : 0);
        result = 31 * result + (purchaseWindowEndTime() != null ? purchaseWindowEndTime().hashCode() : 0);
        return result;
    }

    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder();
        sb.append("PpvData");
        // Fields are appended directly, so a null prints as the text null and the key prints
        // through its own toString.
        sb.append("{eventKey=").append(eventKey);
        sb.append(", priceInCents=").append(priceInCents);
        sb.append(", purchaseWindowStartTime=").append(purchaseWindowStartTime);
        sb.append(", purchaseWindowEndTime=").append(purchaseWindowEndTime);
        sb.append('}');
        return sb.toString();
    }

}
