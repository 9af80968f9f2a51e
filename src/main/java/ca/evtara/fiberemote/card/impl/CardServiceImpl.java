/*
 * Factory that turns EPG schedule items, recordings, people, series, VOD excerpts and route
 * strings into concrete card objects. Most methods wrap their input in a single card class and fix
 * its origin. createCard instead parses a route and picks a class from its leading segment,
 * returning null when no card fits. The VOD provider service given to the constructor is passed to
 * each VOD card created here.
 */
package ca.evtara.fiberemote.card.impl;

import ca.evtara.fiberemote.asd.programdetail.Person;
import ca.evtara.fiberemote.card.Card;
import ca.evtara.fiberemote.card.CardService;
import ca.evtara.fiberemote.card.ChannelInfo;
import ca.evtara.fiberemote.card.PersonCard;
import ca.evtara.fiberemote.card.PlayableCard;
import ca.evtara.fiberemote.card.RecordingCard;
import ca.evtara.fiberemote.card.RecordingConflictsCard;
import ca.evtara.fiberemote.card.ScheduleItemInfo;
import ca.evtara.fiberemote.card.SeriesCard;
import ca.evtara.fiberemote.card.ShowCard;
import ca.evtara.fiberemote.card.VodAssetCard;
import ca.evtara.fiberemote.core.fonse.Environment;
import ca.evtara.fiberemote.epg.EpgScheduleItem;
import ca.evtara.fiberemote.pvr.BasePvrItem;
import ca.evtara.fiberemote.pvr.BaseSinglePvrItem;
import ca.evtara.fiberemote.pvr.asset.RecordingAsset;
import ca.evtara.fiberemote.route.Route;
import ca.evtara.fiberemote.search.resultitem.PersonSearchResultItem;
import ca.evtara.fiberemote.search.resultitem.SeriesSearchResultItem;
import ca.evtara.fiberemote.vod.VodProvidersService;
import ca.evtara.fiberemote.vod.impl.VodAssetExcerpt;
import ca.evtara.fiberemote.vod.impl.VodAssetExcerptImpl;

import org.apache.commons.lang.Validate;

public class CardServiceImpl implements CardService {

    private final VodProvidersService vodProvidersService;

    public CardServiceImpl(VodProvidersService vodProvidersService) {
        this.vodProvidersService = vodProvidersService;
    }

    @Override
    public ShowCard createShowCard(EpgScheduleItem epgScheduleItem, ChannelInfo channelInfo) {
        return new EpgScheduleItemShowCardImpl(epgScheduleItem, channelInfo, ShowCard.Origin.EPG);
    }

    @Override
    public ShowCard createShowCard(BaseSinglePvrItem basePvrItem) {
        return new BasePvrItemShowCardImpl(basePvrItem, ShowCard.Origin.RECORDINGS);
    }

    @Override
    public ShowCard createWatchOnTv(EpgScheduleItem epgScheduleItem, ChannelInfo channelInfo) {
        return new WatchOnTvEpgScheduleItemShowCardImpl(epgScheduleItem, channelInfo, ShowCard.Origin.WATCH_ON_TV);
    }

    @Override
    public PersonCard createPersonCard(Person person) {
        return new PersonCardImpl(person);
    }

    @Override
    public PersonCard createPersonCard(PersonSearchResultItem person) {
        return new PersonSearchResultCardImpl(person);
    }

    @Override
    public SeriesCard createSeriesCard(SeriesSearchResultItem series) {
        return new SeriesCardImpl(series);
    }

    /**
     * Unlike the other creators, this one takes its origin from the caller.
     */
    @Override
    public RecordingCard createRecordingCard(ShowCard.Origin origin, ScheduleItemInfo scheduleItem, ChannelInfo channelInfo) {
        return new RecordingCardImpl(origin, scheduleItem, channelInfo);
    }

    /**
     * Conflict cards are always tagged with the SHOW_CARD origin.
     */
    @Override
    public RecordingConflictsCard createRecordingConflictsCard(ScheduleItemInfo scheduleItem, ChannelInfo channelInfo, BasePvrItem pvrItem) {
        return new RecordingConflictsCardImpl(ShowCard.Origin.SHOW_CARD, scheduleItem, channelInfo, pvrItem);
    }

    /**
     * A route may start with a card segment. For example, with the segments card, channel, 42, the
     * prefix is skipped, firstSegment becomes channel, and a ChannelCardImpl is built for id 42. A
     * null route makes Validate.notNull throw IllegalArgumentException. Person routes, series
     * routes, unrecognized segments and a channel route with no id all return null, so callers
     * must handle null.
     */
    @Override
    public Card createCard(String routeStr) {
        CardImpl cardImpl = null;
        Validate.notNull(routeStr);
        Route route = new Route(routeStr);
        String firstSegment = route.getFirstSegment();
        if ("card".equals(firstSegment)) {
            // The segment that follows card becomes the one the dispatch below checks.
            firstSegment = route.getPathSegment("card");
        }

        if ("channel".equals(firstSegment)) {
            String channelId = route.getPathSegment("channel");
            if (channelId != null) {
                cardImpl = new ChannelCardImpl(channelId);
            }

        } else if ("person".equals(firstSegment)) {
            // no card is created for person routes

        } else if ("series".equals(firstSegment)) {
            // no card is created for series routes

        } else if ("program".equals(firstSegment)) {
            // The full route string, not a parsed segment, is handed to the card.
            cardImpl = new RouteShowCardImpl(routeStr, ShowCard.Origin.EPG);

        } else if("vodAsset".equals(firstSegment)) {
            String assetId = route.getPathSegment("vodAsset");
            // The excerpt is built only from the route: the asset id comes from the path, and the
            // episode title and series name come from route parameters.
            VodAssetExcerptImpl vodAssetExcerpt = new VodAssetExcerptImpl();
            vodAssetExcerpt.assetId = assetId;
            vodAssetExcerpt.episodeTitle = route.getParam("episodeTitle");
            vodAssetExcerpt.seriesName = route.getParam("seriesName");
            // The fetch operation factory is looked up from the current service factory on each
            // call rather than held by this service.
            cardImpl = new VodAssetCardImpl(vodAssetExcerpt,
                    Environment.currentServiceFactory.provideFetchVodAssetOperationFactory(),
                    vodProvidersService);
        }

        return cardImpl;
    }

    @Override
    public VodAssetCard createWatchVodOnTv(VodAssetExcerpt vodAssetExcerpt) {
        return new VodAssetWatchOnTvCardImpl(vodAssetExcerpt,
                Environment.currentServiceFactory.provideFetchVodAssetOperationFactory(),
                vodProvidersService);
    }

    @Override
    public ShowCard createWatchRecordingOnTv(RecordingAsset recordingAsset) {
        return new RecordingAssetCardImpl(recordingAsset);
    }

    @Override
    public PlayableCard createEmptyCard() {
        return new EmptyCardImpl();
    }


}
