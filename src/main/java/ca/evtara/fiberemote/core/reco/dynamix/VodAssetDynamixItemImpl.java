/*
 * Mutable VOD-asset payload whose equality and hash are those of the wrapped persisted asset.
 */
package ca.evtara.fiberemote.core.reco.dynamix;

import ca.evtara.fiberemote.core.downloadandgo.PersistedVodAsset;

public class VodAssetDynamixItemImpl implements VodAssetDynamixItem
{
    private PersistedVodAsset vodAsset;

    @Override
    public PersistedVodAsset getVodAsset()
    {
        return vodAsset;
    }

    public void setVodAsset(PersistedVodAsset vodAsset)
    {
        this.vodAsset = vodAsset;
    }

    /**
     * Equal only for the same runtime class and equal assets, with two null assets counting as
     * equal. The result therefore depends on how PersistedVodAsset defines equals.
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
                final VodAssetDynamixItem typed = (VodAssetDynamixItem) obj;
                if (getVodAsset() != null ? !getVodAsset().equals(typed.getVodAsset()) : typed.getVodAsset() != null)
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
        // The asset's own hash, or 0 when it is null, so it stays consistent with equals.
        int result = (getVodAsset() != null ? getVodAsset().hashCode() : 0);
        return result;
    }

    /**
     * Appends the asset through its own toString.
     */
    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder();
        sb.append("VodAssetDynamixItem{");
        sb.append("vodAsset=").append(vodAsset);
        sb.append('}');
        return sb.toString();
    }

}
