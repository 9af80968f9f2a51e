/*
 * Schedule-item show card that takes its artwork manager from
 * WatchOnAssetCardArtworkManagerFactory whenever program detail is present.
 */
package ca.evtara.fiberemote.card.impl;

import ca.evtara.fiberemote.asd.programdetail.ProgramDetail;
import ca.evtara.fiberemote.card.ChannelInfo;
import ca.evtara.fiberemote.card.ShowCard;
import ca.evtara.fiberemote.epg.EpgScheduleItem;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;

public class WatchOnTvEpgScheduleItemShowCardImpl extends EpgScheduleItemShowCardImpl {
    public WatchOnTvEpgScheduleItemShowCardImpl(EpgScheduleItem epgScheduleItem, ChannelInfo channelInfo, ShowCard.Origin origin) {
        super(epgScheduleItem, channelInfo, origin);
    }

    @Override
    protected CardArtworkManager getCardArtworkManager(ProgramDetail programDetail, boolean contentPlayable) {
        // When program detail is present, the factory call passes isContentPlayable() rather than
        // the contentPlayable argument. Without program detail, NoArtworksCardManager receives the
        // argument.
        return programDetail != null ? WatchOnAssetCardArtworkManagerFactory.createAssetCardManager(
                programDetail.getShowType(), SCRATCHCollectionUtils.nullSafeList(programDetail.getArtworks()), isContentPlayable()) :
                new NoArtworksCardManager(contentPlayable);
    }

}
