/*
 * Decides how a VOD asset is tuned and whether the remote is offered, based on whether the asset
 * is rented or is an SVOD product. Tuning is sent to the watch-on service, and rental status comes
 * from the watch list service.
 */
package ca.evtara.fiberemote.card.impl;

import ca.evtara.fiberemote.core.BaseControllerImpl;
import ca.evtara.fiberemote.core.watchlist.WatchListService;
import ca.evtara.fiberemote.stb.VodAssetTuningAction;
import ca.evtara.fiberemote.stb.WatchOnService;
import ca.evtara.fiberemote.vod.ProductType;
import ca.evtara.fiberemote.vod.VodAsset;

/**
 * Mediates between VODAssetCard and the services required to get its data.
 */
public class VodAssetCardController extends BaseControllerImpl
{
    private WatchOnService watchOnService;
    private WatchListService watchListService;

    public VodAssetCardController(WatchOnService watchOnService, WatchListService watchListService)
    {
        this.watchOnService = watchOnService;
        this.watchListService = watchListService;
    }

    public void tuneVodAsset(VodAsset vodAsset)
    {
        // Rented or SVOD assets tune straight to FEATURE; all others get PAGE.
        VodAssetTuningAction tuningAction = VodAssetTuningAction.PAGE;
        if (isAssetRented(vodAsset) || isAssetAnSVOD(vodAsset))
        {
            tuningAction = VodAssetTuningAction.FEATURE;
        }

        watchOnService.tuneVodAsset(vodAsset, tuningAction);
    }

    public boolean shouldShowRemote(VodAsset vodAsset)
    {
        // True exactly when tuneVodAsset would choose PAGE, since it tests the same two
        // conditions.
        return !isAssetAnSVOD(vodAsset) && !isAssetRented(vodAsset);
    }

    private boolean isAssetRented(VodAsset vodAsset)
    {
        return this.watchListService.isAssetRented(vodAsset);
    }

    private boolean isAssetAnSVOD(VodAsset vodAsset)
    {
        // Calls equals on getProductType(), so an asset with no product type throws
        // NullPointerException here.
        return vodAsset.getProductType().equals(ProductType.SVOD);
    }

}
