/*
 * Builds the display cell for a series found by search. It has a single title line, no marker,
 * recording state or progress, and artwork always uses the TV-show type. One channel lookup by the
 * series' channel id feeds both the image flow's can-play check and the channel-logo flow.
 */
package ca.evtara.fiberemote.core.ui.dynamic.item.impl.search;

import ca.evtara.fiberemote.core.Executable;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.asd.programdetail.ShowType;
import ca.evtara.fiberemote.core.epg.ChannelByIdService;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.search.resultitem.SeriesSearchResultItem;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;
import ca.evtara.fiberemote.core.ui.dynamic.CellMarker;
import ca.evtara.fiberemote.core.ui.dynamic.CellText;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.BaseContentItem;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.epg.EpgChannelLogoImageFlowObservable;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.vod.CanPlayVodAssetStrategy;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.vod.ProgramContentImageFlowObservable;
import ca.evtara.fiberemote.core.watchlist.WatchListService;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;
import com.dralanor.scratch.core.event.SCRATCHSingleValueObservable;

import java.util.List;

public class SeriesSearchResultItemContentItem extends BaseContentItem
{
    /**
     * Validate throws on a null artwork service, watch-list service, strategy or callback; the
     * channel service is used without a check.
     */
    public SeriesSearchResultItemContentItem(SeriesSearchResultItem seriesSearchResultItem, WatchListService watchListService, CanPlayVodAssetStrategy canPlayVodAssetStrategy,
            ArtworkService artworkService, ChannelByIdService channelByIdService, Executable.Callback<Cell> cellCallback)
    {
        Validate.notNull(artworkService);
        Validate.notNull(watchListService);
        Validate.notNull(canPlayVodAssetStrategy);
        this.cellExecuteCallback = Validate.notNull(cellCallback);
        lines = new SCRATCHSingleValueObservable<List<CellText>>(SeriesSearchResultItemToCellTextListAdapter.sharedInstance.apply(seriesSearchResultItem));
        marker = new SCRATCHObservableImpl<CellMarker>(true, CellMarker.NONE);
        recordingStateMarker = RECORDING_STATE_MARKER_NONE;
        progress = PROGRESS_GONE;
        // Looked up once and shared by the two factories below, so the can-play check and the logo
        // follow the same channel state.
        SCRATCHObservable<SCRATCHObservableStateData<EpgChannel>> channelStateObservable = channelByIdService.channelById(seriesSearchResultItem.getChannelId());
        // The show type is fixed to TV_SHOW for every series rather than read from the item.
        imageFlowObservableFactory = new ProgramContentImageFlowObservable.Factory(ProgramContentImageFlowObservable.createProgramData(ShowType.TV_SHOW, seriesSearchResultItem.getArtworks()),
                new EpgChannelCanPlayObservable(channelStateObservable));
        channelLogoImageFlowObservableFactory = new EpgChannelLogoImageFlowObservable.Factory(artworkService, channelStateObservable);
        // Kept as the last step so every field set above is in place first.
        validateMandatoryFields();
    }

}
