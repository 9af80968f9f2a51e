/*
 * Decides whether a VOD asset can be played: a TVOD product type always can, and any other type
 * only when a non-null provider collection reports a subscription to the asset's provider.
 */
package ca.evtara.fiberemote.core.vod;

public class VodUtils
{
    public static boolean canPlay(final VodProviderCollection vodProviderCollection, final BaseVodAssetExcerpt excerpt)
    {
        return canPlay(vodProviderCollection, excerpt.getProductType(), excerpt.getProviderId());
    }

    public static boolean canPlay(final VodProviderCollection vodProviderCollection, final ProductType productType, final String providerId)
    {
        return productType == ProductType.TVOD || (vodProviderCollection != null && vodProviderCollection.isSubscribedToProvider(providerId));
    }
}
