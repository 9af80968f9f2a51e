package ca.evtara.fiberemote.card;

import ca.evtara.fiberemote.asd.programdetail.Person;
import ca.evtara.fiberemote.epg.EpgScheduleItem;
import ca.evtara.fiberemote.pvr.BasePvrItem;
import ca.evtara.fiberemote.pvr.BaseSinglePvrItem;
import ca.evtara.fiberemote.pvr.asset.RecordingAsset;
import ca.evtara.fiberemote.search.resultitem.PersonSearchResultItem;
import ca.evtara.fiberemote.search.resultitem.SeriesSearchResultItem;
import ca.evtara.fiberemote.vod.impl.VodAssetExcerpt;

/**
 * Builds cards from routes or domain items. Callers of createCard must handle a null result, as
 * CardFragmentIntentFactory does.
 */
public interface CardService {
    PlayableCard createEmptyCard();

    /**
     * @param route example: 'fiberemote://card/showCard?request=%7B%22scheduleItem%22%3A%22217%22%7D'
     */
    Card createCard(String route);

    RecordingCard createRecordingCard(ShowCard.Origin origin, ScheduleItemInfo scheduleItemInfo, ChannelInfo channelInfo);

    /**
     * Create a RecordingConflictsCard. This card can be used to display recording conflicts and change recording conflict priority.
     * @param scheduleItemInfo The schedule item info of the recording trying to be recorded
     * @param channelInfo The channel info of the same recording trying to be recorded
     * @param scheduledRecordingConflictReference The basePvrItem to undo after a conflict priority update
     */
    RecordingConflictsCard createRecordingConflictsCard(ScheduleItemInfo scheduleItemInfo, ChannelInfo channelInfo, BasePvrItem scheduledRecordingConflictReference);

    ShowCard createShowCard(BaseSinglePvrItem pvrItem);

    ShowCard createShowCard(EpgScheduleItem epgScheduleItem, ChannelInfo channelInfo);

    /**
     * The watch-on-TV variants return ShowCard or VodAssetCard, so CardFragmentIntentFactory opens
     * them with the show or VOD fragment.
     */
    ShowCard createWatchOnTv(EpgScheduleItem epgScheduleItem, ChannelInfo channelInfo);

    ShowCard createWatchRecordingOnTv(RecordingAsset recordingAsset);

    VodAssetCard createWatchVodOnTv(VodAssetExcerpt vodAssetExcerpt);

    SeriesCard createSeriesCard(SeriesSearchResultItem seriesSearchResultItem);

    /**
     * Person cards can be built from program detail data or from a search result.
     */
    PersonCard createPersonCard(Person person);

    PersonCard createPersonCard(PersonSearchResultItem person);
}
