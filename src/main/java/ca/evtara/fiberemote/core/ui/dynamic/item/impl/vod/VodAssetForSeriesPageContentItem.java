/*
 * Shows a VOD asset on a series page. It builds the same cell as its parent and then replaces the
 * text lines with the series-page layout.
 */
package ca.evtara.fiberemote.core.ui.dynamic.item.impl.vod;

import ca.evtara.fiberemote.core.Executable;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.vod.VodAsset;
import ca.evtara.fiberemote.core.vod.VodProviderForIdService;
import ca.evtara.fiberemote.core.watchlist.WatchListService;

import com.dralanor.scratch.core.event.SCRATCHSingleValueObservable;

public class VodAssetForSeriesPageContentItem extends VodAssetContentItem
{

    public VodAssetForSeriesPageContentItem(VodAsset vodAsset, ArtworkService artworkService, VodProviderForIdService vodProviderForIdService, WatchListService watchListService,
            CanPlayVodAssetStrategy canPlayVodAssetStrategy, Executable.Callback cellExecuteCallback)
    {
        super(vodAsset, artworkService, vodProviderForIdService, watchListService, canPlayVodAssetStrategy, cellExecuteCallback);
        // This runs after the parent constructor, including its mandatory-field check, so it
        // replaces lines that were already built and validated.
        this.lines = new SCRATCHSingleValueObservable<>(VodAssetForSeriesPageToCellTextListAdaptor.sharedInstance.apply(vodAsset));
    }
}
