/*
 * Builds the content cell for a VOD asset by filling in the fields of BaseContentItem from the
 * asset and the services passed in. The provider stream for the asset's provider and sub-provider
 * is fetched once and shared by the playability check and the channel-logo factory. Text lines are
 * fixed at creation, the marker follows watch-list info, and recording-state marker and progress
 * are set to their none/gone values. validateMandatoryFields runs last, once every field is
 * assigned.
 */
package ca.evtara.fiberemote.core.ui.dynamic.item.impl.vod;

import ca.evtara.fiberemote.core.Executable;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.BaseContentItem;
import ca.evtara.fiberemote.core.vod.VodAsset;
import ca.evtara.fiberemote.core.vod.VodProvider;
import ca.evtara.fiberemote.core.vod.VodProviderForIdService;
import ca.evtara.fiberemote.core.watchlist.WatchListService;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;
import com.dralanor.scratch.core.event.SCRATCHSingleValueObservable;

public class VodAssetContentItem extends BaseContentItem
{
    public VodAssetContentItem(VodAsset vodAsset, ArtworkService artworkService, VodProviderForIdService vodProviderForIdService, WatchListService watchListService,
            CanPlayVodAssetStrategy canPlayVodAssetStrategy, Executable.Callback cellExecuteCallback)
    {
        Validate.notNull(artworkService);
        Validate.notNull(vodProviderForIdService);
        Validate.notNull(watchListService);
        Validate.notNull(canPlayVodAssetStrategy);

        // A single provider stream feeds both the can-play observable and the channel-logo factory
        // below.
        SCRATCHObservable<SCRATCHObservableStateData<VodProvider>> vodProviderForIdObservable = vodProviderForIdService.vodProviderForId(vodAsset.getProviderId(), vodAsset.getSubProviderId());

        this.cellExecuteCallback = Validate.notNull(cellExecuteCallback);
        this.lines = new SCRATCHSingleValueObservable<>(VodAssetToCellTextListAdaptor.sharedInstance.apply(vodAsset));
        this.marker = new VodAssetCellMarkerObservable(vodAsset.isNew(), watchListService.vodAssetWatchListInfo(vodAsset.getAssetId()));
        this.recordingStateMarker = RECORDING_STATE_MARKER_NONE;
        this.progress = PROGRESS_GONE;
        // Artwork comes from the asset's own show type and artworks in an already-successful
        // state. Playability is derived from the provider stream through the strategy and product
        // type.
        this.imageFlowObservableFactory = new ProgramContentImageFlowObservable.Factory(
                    ProgramContentImageFlowObservable.createProgramData(vodAsset.getShowType(), vodAsset.getArtworks()),
                    new VodContentCanPlayObservable(vodProviderForIdObservable, vodAsset.getProductType(), canPlayVodAssetStrategy));
        this.channelLogoImageFlowObservableFactory = new VodProviderChannelLogoImageFlowObservable.Factory(artworkService, vodProviderForIdObservable, vodAsset.getProductType());

        // Must stay after all field assignments so the check sees them set.
        validateMandatoryFields();
    }
}
