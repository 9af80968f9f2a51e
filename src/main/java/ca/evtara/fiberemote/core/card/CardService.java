/*
 * Declares a serializable, session-configuration-aware factory that builds cards from routes,
 * content ids, schedule items, recording items, recording assets and video-on-demand excerpts.
 * Show, recording, series recording and conflict cards are built from schedule and channel info.
 * The conflict variant also takes the recording item it conflicts with.
 */
package ca.evtara.fiberemote.core.card;

import ca.evtara.fiberemote.core.authentication.SessionConfigurationAware;
import ca.evtara.fiberemote.core.epg.EpgScheduleItem;
import ca.evtara.fiberemote.core.pvr.BasePvrItem;
import ca.evtara.fiberemote.core.pvr.BaseSinglePvrItem;
import ca.evtara.fiberemote.core.pvr.asset.RecordingAsset;
import ca.evtara.fiberemote.core.route.Route;
import ca.evtara.fiberemote.core.vod.impl.VodAssetExcerpt;

import java.io.Serializable;

/**
 * Factory to create {@link Card} with different modes.
 */
public interface CardService extends SessionConfigurationAware, Serializable {
    Card createCard(Route route);

    Card createCard(String contentId);

    ShowCard createShowCard(final EpgScheduleItem epgScheduleItem, ChannelInfo channelInfo);

    ShowCard createShowCard(final BaseSinglePvrItem pvrItem);

    ShowCard createRecordingAssetCard(final RecordingAsset recordingAsset);

    /**
     * The origin records where the recording was started, and RecordingCard hands it back through
     * getOrigin.
     */
    RecordingCard createRecordingCard(ShowCard.Origin origin, ScheduleItemInfo scheduleItemInfo, ChannelInfo channelInfoInfo);

    RecordingCard createSeriesRecordingCard(ShowCard.Origin origin, ScheduleItemInfo scheduleItemInfo, ChannelInfo channelInfo);

    RecordingConflictsCard createRecordingConflictsCard(ScheduleItemInfo scheduleItemInfo, ChannelInfo channeLInfo, BasePvrItem conflictingPvrItem);

    VodAssetCard createVodAssetCard(VodAssetExcerpt vodAssetExcerpt);
}
