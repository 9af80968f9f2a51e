/*
 * Mutable envelope holding a type tag and a payload, with value-based equality over both.
 */
package ca.evtara.fiberemote.core.reco.dynamix;

public class DynamixItemEnvelopImpl implements DynamixItemEnvelop
{
    private DynamixItemType type;
    private DynamixItem item;

    @Override
    public DynamixItemType getType()
    {
        return type;
    }

    public void setType(DynamixItemType type)
    {
        this.type = type;
    }

    @Override
    public DynamixItem getItem()
    {
        return item;
    }

    public void setItem(DynamixItem item)
    {
        this.item = item;
    }

    /**
     * Two envelopes are equal only if they have the same runtime class and equal (or both null)
     * type and item. Because getClass is compared, an instance of a subclass never equals an
     * instance of this class.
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
                final DynamixItemEnvelop typed = (DynamixItemEnvelop) obj;
                if (getType() != null ? !getType().equals(typed.getType()) : typed.getType() != null)
                {
                    equal = false;
                }
                else if (getItem() != null ? !getItem().equals(typed.getItem()) : typed.getItem() != null)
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
        // Combines both fields in the 31-multiplier style. For example, with a type whose hash is
        // h and a null item, the result is 31*h + 0 = 31*h. A null type contributes 0, consistent
        // with equals treating two nulls as equal.
        int result = (getType() != null ? getType().hashCode() : 0);
        result = 31 * result + (getItem() != null ? getItem().hashCode() : 0);
        return result;
    }

    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder();
        sb.append("DynamixItemEnvelop{");
        sb.append("type=").append(type);
        sb.append(", item=").append(item);
        sb.append('}');
        return sb.toString();
    }

}
