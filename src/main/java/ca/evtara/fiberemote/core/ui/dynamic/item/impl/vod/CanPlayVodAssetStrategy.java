/*
 * Decides whether a VOD asset may be played from its provider and product type. CAN_PLAY_ALL
 * allows everything, and ONLY_SUBSCRIBED allows TVOD or assets from a subscribed provider.
 */
package ca.evtara.fiberemote.core.ui.dynamic.item.impl.vod;

import ca.evtara.fiberemote.core.vod.ProductType;
import ca.evtara.fiberemote.core.vod.VodProvider;

import java.io.Serializable;

public interface CanPlayVodAssetStrategy extends Serializable {

    boolean canPlay(VodProvider vodProvider, ProductType productType);

    public static CanPlayVodAssetStrategy CAN_PLAY_ALL = new CanPlayAllVodAssetStrategy();
    public static CanPlayVodAssetStrategy ONLY_SUBSCRIBED = new CanPlayOnlySubscribedVodAssetStrategy();

    public static class CanPlayOnlySubscribedVodAssetStrategy implements CanPlayVodAssetStrategy {

        @Override
        public boolean canPlay(VodProvider vodProvider, ProductType productType) {
            // && binds tighter than ||: TVOD is playable even with a null provider; otherwise a
            // null provider gives false, e.g. a non-TVOD asset with no provider.
            return productType == ProductType.TVOD
                   || vodProvider != null
                      && vodProvider.isSubscribed();
        }

    }

    public static class CanPlayAllVodAssetStrategy implements CanPlayVodAssetStrategy {

        @Override
        public boolean canPlay(VodProvider vodProvider, ProductType productType) {
            return true;
        }

    }

}
