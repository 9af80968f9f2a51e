/*
 * Creates one VodAssetContentItem cell per VOD asset. The shared services and strategy are
 * captured once at construction. createCell then asks the callback factory for a callback specific
 * to each asset.
 */
package ca.evtara.fiberemote.core.ui.dynamic.item.impl.vod;

import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.route.ExecutableCallbackFactory;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;
import ca.evtara.fiberemote.core.vod.VodAsset;
import ca.evtara.fiberemote.core.vod.VodProviderForIdService;
import ca.evtara.fiberemote.core.vod.impl.SynchronousCellDecorator;
import ca.evtara.fiberemote.core.watchlist.WatchListService;

import com.dralanor.scratch.core.Validate;

public class VodAssetToContentItemCellDecorator extends SynchronousCellDecorator<VodAsset>
{
    private final ArtworkService artworkService;
    private final VodProviderForIdService vodProviderForIdService;
    private CanPlayVodAssetStrategy canPlayVodAssetStrategy;
    private final WatchListService watchListService;
    private final ExecutableCallbackFactory<? super VodAsset> executableCallbackFactory;

    public VodAssetToContentItemCellDecorator(ArtworkService artworkService, VodProviderForIdService vodProviderForIdService, WatchListService watchListService,
            CanPlayVodAssetStrategy canPlayVodAssetStrategy, ExecutableCallbackFactory<? super VodAsset> executableCallbackFactory)
    {
        this.artworkService = Validate.notNull(artworkService);
        this.vodProviderForIdService = Validate.notNull(vodProviderForIdService);
        this.canPlayVodAssetStrategy = Validate.notNull(canPlayVodAssetStrategy);
        this.watchListService = Validate.notNull(watchListService);
        this.executableCallbackFactory = Validate.notNull(executableCallbackFactory);
    }

    /**
     * Every cell gets the same services and strategy, and only the asset and its execute callback
     * differ between cells.
     */
    @Override
    protected Cell createCell(VodAsset vodAsset)
    {
        return new VodAssetContentItem(vodAsset, artworkService, vodProviderForIdService, watchListService, canPlayVodAssetStrategy, executableCallbackFactory.createCallback(vodAsset));
    }
}
