/*
 * Behaves as the base VOD asset card in every respect but artwork: its artwork manager comes from
 * WatchOnAssetCardArtworkManagerFactory. Data fetching, sections and buttons are all inherited.
 */
package ca.evtara.fiberemote.card.impl;

import ca.evtara.fiberemote.vod.VodAsset;
import ca.evtara.fiberemote.vod.VodProvidersService;
import ca.evtara.fiberemote.vod.fetch.FetchVodAssetOperation;
import ca.evtara.fiberemote.vod.impl.VodAssetExcerpt;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;

import org.apache.commons.lang.Validate;

public class VodAssetWatchOnTvCardImpl extends VodAssetCardImpl
{

    public VodAssetWatchOnTvCardImpl(VodAssetExcerpt vodAssetExcerpt, FetchVodAssetOperation.Factory fetchVodAssetOperationFactory,
                                     VodProvidersService vodProvidersService)
    {
        super(vodAssetExcerpt, fetchVodAssetOperationFactory, vodProvidersService);
    }

    /**
     * Receives the same inputs as the base method: show type, artworks or an empty list, and
     * playability. The base onAllDataFetched calls it after the subscription flag is set.
     */
    @Override
    protected CardArtworkManager createCardArtworkManager(VodAsset vodAsset)
    {
        Validate.notNull(vodAsset);
        BaseCardArtworkManager assetCardManager = WatchOnAssetCardArtworkManagerFactory.createAssetCardManager(vodAsset.getShowType(), SCRATCHCollectionUtils.nullSafeList(vodAsset.getArtworks()), isContentPlayable());
        return assetCardManager;
    }

}
