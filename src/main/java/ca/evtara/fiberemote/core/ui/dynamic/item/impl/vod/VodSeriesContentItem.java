/*
 * Content cell for a VOD series that fills the inherited cell fields from the series data. It sets
 * text lines, the new marker, a fixed no-recording marker and no progress. It then looks up the
 * series' provider once and shares that observable between the can-play check for the poster flow
 * and the provider logo factory.
 */
package ca.evtara.fiberemote.core.ui.dynamic.item.impl.vod;

import ca.evtara.fiberemote.core.Executable;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.asd.programdetail.ShowType;
import ca.evtara.fiberemote.core.ui.dynamic.item.RecordingStateMarker;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.BaseContentItem;
import ca.evtara.fiberemote.core.vod.VodProvider;
import ca.evtara.fiberemote.core.vod.VodProviderForIdService;
import ca.evtara.fiberemote.core.vod.VodSeries;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;
import com.dralanor.scratch.core.event.SCRATCHSingleValueObservable;

public class VodSeriesContentItem extends BaseContentItem {

    public VodSeriesContentItem(VodSeries vodSeries,
                                ArtworkService artworkService,
                                VodProviderForIdService vodProviderForIdService,
                                CanPlayVodAssetStrategy canPlayVodAssetStrategy,
                                Executable.Callback cellExecuteCallback) {
        Validate.notNull(vodSeries);
        // A callback is required here, unlike the banner item; a null one fails construction.
        this.cellExecuteCallback = Validate.notNull(cellExecuteCallback);

        // Title (up to two lines) plus a localized on-demand subtitle, computed once and never
        // updated.
        lines = new SCRATCHSingleValueObservable<>(
                VodSeriesToCellTextListAdaptor.sharedInstance.apply(vodSeries));

        marker = VodSeriesCellMarkerObservable.getSharedInstanceForIsNewValue(vodSeries.isNew());

        // VOD series never show a recording state or progress, so both are fixed values.
        recordingStateMarker = new SCRATCHSingleValueObservable<RecordingStateMarker>(RecordingStateMarker.NONE);
        progress = PROGRESS_GONE;

        // Looked up once by provider and sub-provider id. The same observable feeds both factories
        // below, so the cell does one lookup.
        final SCRATCHObservable<SCRATCHObservableStateData<VodProvider>> vodProvider =
                vodProviderForIdService.vodProviderForId(vodSeries.getProviderId(), vodSeries.getSubProviderId());

        this.imageFlowObservableFactory =
                new ProgramContentImageFlowObservable.Factory(
                        ProgramContentImageFlowObservable.createProgramData(ShowType.TV_SHOW, vodSeries.getArtworks()),
                        new VodContentCanPlayObservable(vodProvider, vodSeries.getProductType(), canPlayVodAssetStrategy));
        // For TVOD series, this factory replaces the provider with an error state, so no provider
        // logo artworks are read.
        this.channelLogoImageFlowObservableFactory =
                new VodProviderChannelLogoImageFlowObservable.Factory(artworkService, vodProvider, vodSeries.getProductType());

        // Runs last, after every inherited field above is assigned.
        validateMandatoryFields();
    }
}
