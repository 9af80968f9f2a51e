/*
 * Builds the display cell for an on-demand asset found by search. The constructor turns one result
 * item into a fixed set of observables and factories on the inherited content-item fields: text
 * lines, a new/watch-list marker, image and channel-logo flows. One provider lookup feeds both the
 * image flow's can-play check and the logo flow. Recording and progress markers are fixed to their
 * empty values because these assets have no schedule.
 */
package ca.evtara.fiberemote.core.ui.dynamic.item.impl.search;

import ca.evtara.fiberemote.core.Executable;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.search.resultitem.AssetSearchResultItem;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;
import ca.evtara.fiberemote.core.ui.dynamic.CellText;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.BaseContentItem;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.vod.CanPlayVodAssetStrategy;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.vod.ProgramContentImageFlowObservable;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.vod.VodAssetCellMarkerObservable;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.vod.VodContentCanPlayObservable;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.vod.VodProviderChannelLogoImageFlowObservable;
import ca.evtara.fiberemote.core.vod.VodProvider;
import ca.evtara.fiberemote.core.vod.VodProviderForIdService;
import ca.evtara.fiberemote.core.watchlist.WatchListService;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;
import com.dralanor.scratch.core.event.SCRATCHSingleValueObservable;

import java.util.List;

public class AssetSearchResultItemContentItem extends BaseContentItem
{
    /**
     * Throws through Validate if any service or the callback is null; the search result item
     * itself is read without a check.
     */
    public AssetSearchResultItemContentItem(AssetSearchResultItem searchResultItem, VodProviderForIdService vodProviderForIdService, WatchListService watchListService, CanPlayVodAssetStrategy canPlayVodAssetStrategy, ArtworkService artworkService, Executable.Callback<Cell> cellCallback)
    {
        Validate.notNull(artworkService);
        Validate.notNull(vodProviderForIdService);
        Validate.notNull(watchListService);
        Validate.notNull(canPlayVodAssetStrategy);
        // Looked up once from the item's provider and sub-provider ids and shared by the two
        // factories below, so both react to the same provider state.
        SCRATCHObservable<SCRATCHObservableStateData<VodProvider>> vodProvider = vodProviderForIdService.vodProviderForId(searchResultItem.getProviderId(), searchResultItem.getSubProviderId());
        this.cellExecuteCallback = Validate.notNull(cellCallback);
        // The text is computed once here and wrapped in a single-value observable, so later
        // changes to the item do not update the cell.
        lines = new SCRATCHSingleValueObservable<List<CellText>>(AssetSearchResultItemToCellTextListAdapter.sharedInstance.apply(searchResultItem));
        // Combines the item's new flag with the watch-list info for its asset id.
        marker = new VodAssetCellMarkerObservable(searchResultItem.isNew(), watchListService.vodAssetWatchListInfo(searchResultItem.getAssetId()));
        recordingStateMarker = RECORDING_STATE_MARKER_NONE;
        progress = PROGRESS_GONE;
        // Artwork uses the item's own show type, and whether the asset can be played depends on
        // the provider, the product type and the given strategy.
        imageFlowObservableFactory = new ProgramContentImageFlowObservable.Factory(ProgramContentImageFlowObservable.createProgramData(searchResultItem.getShowType(), searchResultItem.getArtworks()), new VodContentCanPlayObservable(vodProvider, searchResultItem.getProductType(), canPlayVodAssetStrategy));
        channelLogoImageFlowObservableFactory = new VodProviderChannelLogoImageFlowObservable.Factory(artworkService, vodProvider, searchResultItem.getProductType());
        // Kept as the last step so that every field assigned above is set before it runs.
        validateMandatoryFields();
    }

}
