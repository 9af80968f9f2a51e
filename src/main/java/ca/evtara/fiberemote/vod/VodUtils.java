/*
 * Decides whether an asset may be played: TVOD products always can, and other products only when
 * the provider collection reports a subscription to the provider.
 */
package ca.evtara.fiberemote.vod;

import ca.evtara.fiberemote.core.vod.ProductType;

public class VodUtils
{
    public static boolean canPlay(VodProviderCollection vodProviderCollection, BaseVodAssetExcerpt vodAsset)
    {
        return canPlay(vodProviderCollection, vodAsset.getProductType(), vodAsset.getProviderId());
    }

    public static boolean canPlay(VodProviderCollection vodProviderCollection, ProductType productType, String providerId)
    {
        // A null collection denies every non-TVOD product.
        return productType == ProductType.TVOD
                || (vodProviderCollection != null && vodProviderCollection.isSubscribedToProvider(providerId));
    }
}
