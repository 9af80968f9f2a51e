/*
 * Mutable holder for a single VOD provider, with value semantics built on that one field. Mappers
 * fill it through the setter after construction.
 */
package ca.evtara.fiberemote.core.reco.dynamix;

import ca.evtara.fiberemote.core.vod.VodProvider;

public class VodProviderDynamixItemImpl implements VodProviderDynamixItem
{
    private VodProvider vodProvider;

    @Override
    public VodProvider getVodProvider()
    {
        return vodProvider;
    }

    public void setVodProvider(VodProvider vodProvider)
    {
        this.vodProvider = vodProvider;
    }

    @Override
    public boolean equals(Object obj)
    {
        boolean equals = true;

        if (this != obj)
        {
            // Comparing runtime classes means a subclass, or another implementation of the
            // interface, is never equal to this one, even when it holds the same provider.
            if (obj == null || getClass() != obj.getClass())
            {
                equals = false;
            }
            else
            {
                VodProviderDynamixItem other = (VodProviderDynamixItem) obj;

                // Two null providers count as equal. A null provider on only one side does not.
                if (getVodProvider() != null ? ! getVodProvider().equals(other.getVodProvider()) : other.getVodProvider() != null)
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
        int hashCode = 0;

        // With a start of 0 the result is just the provider's hash, or 0 when the provider is
        // null. This matches equals, because equal items hold equal or both-null providers.
        hashCode = 31 * hashCode + (getVodProvider() != null ? getVodProvider().hashCode() : 0);

        return hashCode;
    }

    @Override
    public String toString()
    {
        return "VodProviderDynamixItem{" +
                       "vodProvider=" + vodProvider +
                       '}';
    }
}
