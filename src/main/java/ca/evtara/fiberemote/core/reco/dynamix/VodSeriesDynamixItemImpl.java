/*
 * Mutable holder for a single VOD series, with value semantics built on that one field. Mappers
 * fill it through the setter after construction.
 */
package ca.evtara.fiberemote.core.reco.dynamix;

import ca.evtara.fiberemote.core.vod.VodSeries;

public class VodSeriesDynamixItemImpl implements VodSeriesDynamixItem
{
    private VodSeries vodSeries;

    @Override
    public VodSeries getVodSeries()
    {
        return vodSeries;
    }

    public void setVodSeries(VodSeries vodSeries)
    {
        this.vodSeries = vodSeries;
    }

    @Override
    public boolean equals(Object obj)
    {
        boolean equals = true;

        if (this != obj)
        {
            // Exact runtime class matching means a subclass, or another VodSeriesDynamixItem
            // implementation, is never equal to this one.
            if (obj == null || getClass() != obj.getClass())
            {
                equals = false;
            }
            else
            {
                VodSeriesDynamixItem other = (VodSeriesDynamixItem) obj;

                // Both series null counts as equal. Null on only one side makes the items unequal.
                if (getVodSeries() != null ? ! getVodSeries().equals(other.getVodSeries()) : other.getVodSeries() != null)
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

        // 31 * 0 leaves just the series hash, or 0 for a null series. This keeps the hash
        // consistent with equals.
        hashCode = 31 * hashCode + (getVodSeries() != null ? getVodSeries().hashCode() : 0);

        return hashCode;
    }

    @Override
    public String toString()
    {
        return "VodSeriesDynamixItem{" +
                       "vodSeries=" + vodSeries +
                       '}';
    }
}
