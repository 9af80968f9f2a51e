/*
 * Series content cell for a series page that keeps everything from VodSeriesContentItem except the
 * text lines. Those become a single title of up to three lines.
 */
package ca.evtara.fiberemote.core.ui.dynamic.item.impl.vod;

import ca.evtara.fiberemote.core.Executable;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.vod.VodProviderForIdService;
import ca.evtara.fiberemote.core.vod.VodSeries;

import com.dralanor.scratch.core.event.SCRATCHSingleValueObservable;

public class VodSeriesPageContentItem extends VodSeriesContentItem {

    public VodSeriesPageContentItem(VodSeries vodSeries,
                                    ArtworkService artworkService,
                                    VodProviderForIdService vodProviderForIdService,
                                    CanPlayVodAssetStrategy canPlayVodAssetStrategy,
                                    Executable.Callback cellExecuteCallback) {
        super(vodSeries, artworkService, vodProviderForIdService, canPlayVodAssetStrategy, cellExecuteCallback);
        // Overwrites the lines set by the parent constructor. The parent's validateMandatoryFields
        // ran earlier with the two-line version.
        lines = new SCRATCHSingleValueObservable<>(
                VodSeriesPageToCellTextListAdaptor.sharedInstance.apply(vodSeries));
    }
}
