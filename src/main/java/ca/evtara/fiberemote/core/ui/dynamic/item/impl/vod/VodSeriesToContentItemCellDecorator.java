/*
 * Turns each VOD series into a content cell synchronously. It uses the services and strategy given
 * at construction plus a per-series callback built by the callback factory. All four dependencies
 * are null-checked once, and every cell created shares them.
 */
package ca.evtara.fiberemote.core.ui.dynamic.item.impl.vod;

import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.route.ExecutableCallbackFactory;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;
import ca.evtara.fiberemote.core.vod.VodProviderForIdService;
import ca.evtara.fiberemote.core.vod.VodSeries;
import ca.evtara.fiberemote.core.vod.impl.SynchronousCellDecorator;

import com.dralanor.scratch.core.Validate;

public class VodSeriesToContentItemCellDecorator extends SynchronousCellDecorator<VodSeries> {

    private ArtworkService artworkService;
    private final VodProviderForIdService vodProviderForIdService;
    private CanPlayVodAssetStrategy canPlayVodAssetStrategy;
    private final ExecutableCallbackFactory<? super VodSeries> executableCallbackFactory;

    public VodSeriesToContentItemCellDecorator(ArtworkService artworkService,
                                               VodProviderForIdService vodProviderForIdService,
                                               CanPlayVodAssetStrategy canPlayVodAssetStrategy,
                                               ExecutableCallbackFactory<? super VodSeries> executableCallbackFactory) {
        // Each dependency is checked here, so a missing service fails at construction instead of
        // when a cell is built.
        this.artworkService = Validate.notNull(artworkService);
        this.vodProviderForIdService = Validate.notNull(vodProviderForIdService);
        this.canPlayVodAssetStrategy = Validate.notNull(canPlayVodAssetStrategy);
        this.executableCallbackFactory = Validate.notNull(executableCallbackFactory);
    }

    /**
     * Builds a new cell on each call, with a callback made for this series. A null callback from
     * the factory would fail the cell's own null check.
     */
    @Override
    protected Cell createCell(VodSeries data) {

        return new VodSeriesContentItem(data, artworkService, vodProviderForIdService, canPlayVodAssetStrategy, executableCallbackFactory.createCallback(data));
    }
}
