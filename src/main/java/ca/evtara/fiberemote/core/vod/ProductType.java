package ca.evtara.fiberemote.core.vod;

import ca.evtara.fiberemote.core.epg.entity.KeyType;

/**
 * How a VOD asset is sold: within a provider subscription (SVOD) or rented per title (TVOD). The
 * key is the "productType" string of the web services.
 */
public enum ProductType implements KeyType
{
    SVOD("SVOD"),
    TVOD("TVOD"),
    UNKNOWN("UNKNOWN");

    private final String key;

    ProductType(String key)
    {
        this.key = key;
    }

    @Override
    public String getKey()
    {
        return key;
    }
}
