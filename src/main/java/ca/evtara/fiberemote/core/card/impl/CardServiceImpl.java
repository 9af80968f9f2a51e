/*
 * Builds every kind of card the app shows: show, recording, series, channel, person and VOD asset
 * cards, either from typed domain objects or by parsing a route string. The constructor stores a
 * shared set of services, and each factory method hands the subset a card needs to a new card
 * object. Show and recording cards also receive this service itself. Session changes update
 * currentFeaturesConfiguration, which later recording cards receive when they are built. Route
 * parsing picks the card type from the route's first segment, then reads the type's path segments
 * and query params to build the excerpt the card starts from.
 */
package ca.evtara.fiberemote.core.card.impl;

import ca.evtara.fiberemote.core.CoreIntAdapterFromApplicationPreferences;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.asd.ProgramDetailService;
import ca.evtara.fiberemote.core.authentication.FeaturesConfiguration;
import ca.evtara.fiberemote.core.authentication.NetworkStateService;
import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.availability.RightsService;
import ca.evtara.fiberemote.core.card.Card;
import ca.evtara.fiberemote.core.card.CardService;
import ca.evtara.fiberemote.core.card.ChannelCard;
import ca.evtara.fiberemote.core.card.ChannelInfo;
import ca.evtara.fiberemote.core.card.PersonCard;
import ca.evtara.fiberemote.core.card.RecordingCard;
import ca.evtara.fiberemote.core.card.RecordingConflictsCard;
import ca.evtara.fiberemote.core.card.ScheduleItemInfo;
import ca.evtara.fiberemote.core.card.SeriesCard;
import ca.evtara.fiberemote.core.card.ShowCard;
import ca.evtara.fiberemote.core.card.VodAssetCard;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.dateprovider.ServerTimeClock;
import ca.evtara.fiberemote.core.epg.EpgScheduleItem;
import ca.evtara.fiberemote.core.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.core.formatting.DateFormatter;
import ca.evtara.fiberemote.core.json.type.CompanionV3ShowType;
import ca.evtara.fiberemote.core.navigation.NavigationService;
import ca.evtara.fiberemote.core.notification.local.impl.LocalNotificationFactory;
import ca.evtara.fiberemote.core.ppv.PpvService;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.FonseApplicationPreferenceKeys;
import ca.evtara.fiberemote.core.pvr.BasePvrItem;
import ca.evtara.fiberemote.core.pvr.BaseSinglePvrItem;
import ca.evtara.fiberemote.core.pvr.PvrService;
import ca.evtara.fiberemote.core.pvr.asset.RecordingAsset;
import ca.evtara.fiberemote.core.route.Route;
import ca.evtara.fiberemote.core.search.SearchService;
import ca.evtara.fiberemote.core.search.entity.SeriesSearchResultItemImpl;
import ca.evtara.fiberemote.core.search.resultitem.SeriesSearchResultItem;
import ca.evtara.fiberemote.core.vod.VodProvidersService;
import ca.evtara.fiberemote.core.vod.fetch.FetchVodAssetOperation;
import ca.evtara.fiberemote.core.vod.impl.VodAssetExcerpt;
import ca.evtara.fiberemote.core.vod.impl.VodAssetExcerptImpl;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.clock.SCRATCHClock;

import java.util.Date;

public class CardServiceImpl implements CardService {
    /**
     * Written by Java serialization in place of this service through writeReplace.
     */
    private final SerializableStandIn<CardService> standIn;
    private final VodProvidersService vodProvidersService;
    private final ArtworkService artworkService;
    private final PvrService pvrService;
    private final SearchService searchService;
    private final ProgramDetailService programDetailService;
    private final PpvService ppvService;
    private final NetworkStateService networkStateService;
    private final RightsService rightsService;
    private final FilteredEpgChannelService epgChannelService;
    private final NavigationService navigationService;
    private final DateProvider dateProvider;
    private final DateFormatter dateFormatter;
    private final FetchVodAssetOperation.Factory fetchVodAssetOperationFactory;
    private final SCRATCHClock clock;
    private final ServerTimeClock serverTimeClock;
    private final ApplicationPreferences applicationPreferences;
    /**
     * Null until prepareForSessionConfigurationChange or newSessionConfigurationAvailable runs.
     * Recording cards take whatever value it holds when they are created, so a card built before a
     * session change keeps the old configuration.
     */
    private FeaturesConfiguration currentFeaturesConfiguration;
    private LocalNotificationFactory localNotificationFactory;

    public CardServiceImpl(SerializableStandIn<CardService> standIn,
                           VodProvidersService vodProvidersService,
                           ArtworkService artworkService,
                           PvrService pvrService,
                           SearchService searchService,
                           ProgramDetailService programDetailService,
                           PpvService ppvService,
                           NetworkStateService networkStateService,
                           RightsService rightsService,
                           NavigationService navigationService,
                           FilteredEpgChannelService epgChannelService,
                           DateProvider dateProvider,
                           DateFormatter dateFormatter,
                           FetchVodAssetOperation.Factory fetchVodAssetOperationFactory,
                           SCRATCHClock clock,
                           ServerTimeClock serverTimeClock,
                           ApplicationPreferences applicationPreferences,
                           LocalNotificationFactory localNotificationFactory) {
        // Only these three dependencies are checked here; the others are stored as given, null
        // included.
        Validate.notNull(ppvService);
        Validate.notNull(clock);
        Validate.notNull(serverTimeClock);
        this.standIn = standIn;
        this.vodProvidersService = vodProvidersService;
        this.artworkService = artworkService;
        this.pvrService = pvrService;
        this.searchService = searchService;
        this.programDetailService = programDetailService;
        this.ppvService = ppvService;
        this.networkStateService = networkStateService;
        this.rightsService = rightsService;
        this.epgChannelService = epgChannelService;
        this.navigationService = navigationService;
        this.dateProvider = dateProvider;
        this.dateFormatter = dateFormatter;
        this.fetchVodAssetOperationFactory = fetchVodAssetOperationFactory;
        this.clock = clock;
        this.serverTimeClock = serverTimeClock;
        this.applicationPreferences = applicationPreferences;
        this.localNotificationFactory = localNotificationFactory;
    }

    /**
     * Java serialization calls writeReplace and writes the returned object instead of this one, so
     * the service and its many injected dependencies are never written into the stream.
     */
    protected Object writeReplace() {
        return standIn;
    }

    @Override
    public ShowCard createShowCard(EpgScheduleItem epgScheduleItem, ChannelInfo channel) {
        // Cards built from an EPG schedule item are always tagged with Origin.EPG, whatever screen
        // asks for them.
        return new EpgScheduleItemShowCardImpl(epgScheduleItem, channel, ShowCard.Origin.EPG, artworkService, pvrService,
                programDetailService, ppvService, epgChannelService, this, networkStateService, rightsService, dateProvider, dateFormatter, clock,
                serverTimeClock, localNotificationFactory);
    }

    @Override
    public ShowCard createShowCard(BaseSinglePvrItem pvrItem) {
        // Cards built from a single PVR item are always tagged with Origin.RECORDINGS.
        return new BasePvrItemShowCardImpl(pvrItem, ShowCard.Origin.RECORDINGS, artworkService, pvrService,
                programDetailService, ppvService, epgChannelService, this, networkStateService, rightsService, dateProvider, dateFormatter, clock,
                serverTimeClock, localNotificationFactory);
    }

    @Override
    public VodAssetCard createVodAssetCard(VodAssetExcerpt vodAssetExcerpt) {
        return new VodAssetCardImpl(vodAssetExcerpt, fetchVodAssetOperationFactory, vodProvidersService, rightsService, artworkService, navigationService);
    }

    public SeriesCard createSeriesCard(SeriesSearchResultItem series) {
        return new SeriesCardImpl(series, pvrService, this, searchService, dateProvider, artworkService, dateFormatter, navigationService, clock);
    }

    @Override
    public RecordingCard createRecordingCard(ShowCard.Origin origin, ScheduleItemInfo scheduleItemInfo, ChannelInfo channelInfo) {
        // Each recording card gets a new preferences adapter for the
        // NPVR_DEFAULT_AVAILABILITY_DURATION_IN_DAYS key, along with the features configuration
        // current at this moment, which may still be null.
        return new RecordingCardImpl(origin, scheduleItemInfo, channelInfo, pvrService, this, dateProvider, currentFeaturesConfiguration,
                new CoreIntAdapterFromApplicationPreferences(applicationPreferences, FonseApplicationPreferenceKeys.NPVR_DEFAULT_AVAILABILITY_DURATION_IN_DAYS), epgChannelService);
    }

    @Override
    public RecordingCard createSeriesRecordingCard(ShowCard.Origin origin, ScheduleItemInfo scheduleItemInfo, ChannelInfo channelInfo) {
        // Same arguments as createRecordingCard; only the card class differs.
        return new SeriesRecordingCardImpl(origin, scheduleItemInfo, channelInfo, pvrService, this, dateProvider, currentFeaturesConfiguration,
                new CoreIntAdapterFromApplicationPreferences(applicationPreferences, FonseApplicationPreferenceKeys.NPVR_DEFAULT_AVAILABILITY_DURATION_IN_DAYS), epgChannelService);
    }

    @Override
    public RecordingConflictsCard createRecordingConflictsCard(ScheduleItemInfo scheduleItemInfo, ChannelInfo channelInfo, BasePvrItem pvrItem) {
        // Unlike the other recording cards, the origin is not a parameter here and is always
        // Origin.SHOW_CARD.
        return new RecordingConflictsCardImpl(ShowCard.Origin.SHOW_CARD, scheduleItemInfo, channelInfo, pvrItem, pvrService, this, dateProvider, currentFeaturesConfiguration,
                new CoreIntAdapterFromApplicationPreferences(applicationPreferences, FonseApplicationPreferenceKeys.NPVR_DEFAULT_AVAILABILITY_DURATION_IN_DAYS), epgChannelService);
    }

    @Override
    public Card createCard(String route) {
        // A null route fails validation here, before any parsing.
        Validate.notNull(route);
        final Route routeParser = new Route(route);
        return createCard(routeParser);
    }

    @Override
    public Card createCard(final Route routeParser) {
        Validate.notNull(routeParser);
        // The first segment names the card type, for example "channel" or "vodAsset"; any value
        // not matched below makes the method return null.
        String cardType = routeParser.getFirstSegment();
        final Card card;
        // Routes may be prefixed by a "card" segment that holds the actual card type
        if ("card".equals(cardType)) {
            // For a route starting with "card", the segment read under the "card" key becomes the
            // type, and the branches below then apply to it.
            cardType = routeParser.getPathSegment("card");
        }
        if ("channel".equals(cardType)) {
            final String channelId = routeParser.getPathSegment("channel");
            // A channel route without an id yields a null card rather than a channel card with no
            // id.
            if (channelId == null) {
                card = null;
            } else {
                card = createChannelCard(channelId);
            }
        } else if ("person".equals(cardType)) {
            final String personId = routeParser.getPathSegment("person");
            final String personName = routeParser.getParam("personName");
            final String personArtworkUrlTemplate = routeParser.getParam("personArtworkUrlTemplate");
            // Id, name and artwork template are used without checks, so missing params reach the
            // person card as nulls.
            final PersonExcerptImpl personExcerpt = new PersonExcerptImpl(personId, personName, personArtworkUrlTemplate);
            card = createPersonExcerptCard(personExcerpt);
        } else if ("series".equals(cardType)) {
            final String seriesId = routeParser.getPathSegment("series");
            final String channelId = routeParser.getParam("seriesChannelId");
            final String pvrSeriesId = routeParser.getParam("seriesPvrSeriesId");
            final String seriesName = routeParser.getParam("seriesName");
            final String seriesArtworkUrlTemplate = routeParser.getParam("seriesArtworkUrlTemplate");
            // Builds a search result item from route values so that series routes reach the same
            // SeriesCardImpl as series from search.
            final SeriesSearchResultItemImpl series = new SeriesSearchResultItemImpl();
            series.setChannelId(channelId);
            series.setSeriesId(seriesId);
            series.setPvrSeriesId(pvrSeriesId);
            series.setTitle(seriesName);
            series.setArtworkUrlTemplate(seriesArtworkUrlTemplate);
            card = createSeriesCard(series);
        } else if ("program".equals(cardType)) {
            // Program routes hand the whole route to RouteShowCardImpl as its persistable string;
            // parsing it is left to that card.
            card = createRouteShowCard(routeParser);
        } else if ("vodAsset".equals(cardType)) {
            final String vodAssetId = routeParser.getPathSegment("vodAsset");
            final VodAssetExcerptImpl vodAssetExcerpt = new VodAssetExcerptImpl();
            // Only id, titles and show type come from the route; the rest of the VOD asset is
            // fetched later through fetchVodAssetOperationFactory inside the card.
            vodAssetExcerpt.assetId = vodAssetId;
            vodAssetExcerpt.episodeTitle = routeParser.getParam("episodeTitle");
            vodAssetExcerpt.seriesName = routeParser.getParam("seriesName");
            // The show type string is mapped to the enum by CompanionV3ShowType.mapValue, not
            // parsed here.
            vodAssetExcerpt.showType = CompanionV3ShowType.mapValue(routeParser.getParam("showType"));
            card = createVodAssetCard(vodAssetExcerpt);
        } else if ("recording".equals(cardType)) {
            final String recordingId = routeParser.getPathSegment("recording");
            final String programId = routeParser.getPathSegment("program");
            final String epgChannelId = routeParser.getPathSegment("channel");
            // The start date is read as ISO 8601 by dateFormatter.
            final Date fromDate = dateFormatter.parseIso8601Date(routeParser.getPathSegment("startDate"));
            // Long.parseLong throws NumberFormatException when the segment is missing or not a
            // plain integer, so a recording route with a bad or absent duration throws instead of
            // returning null. A segment of "90" gives 90 minutes, which is unboxed into the long
            // parameter of createRecordingAssetCard.
            final Long durationInMinutes = Long.parseLong(routeParser.getPathSegment("durationInMinutes"));
            final String title = routeParser.getParam("title");
            card = createRecordingAssetCard(recordingId, programId, epgChannelId, fromDate, durationInMinutes, title);
        } else {
            card = null;
        }

        return card;
    }

    private ChannelCard createChannelCard(String channelId) {
        return new ChannelCardImpl(channelId, epgChannelService, rightsService, pvrService, dateProvider, dateFormatter, artworkService, navigationService, clock);
    }

    private PersonCard createPersonExcerptCard(PersonExcerptImpl personExcerpt) {
        return new PersonExcerptCard(personExcerpt, pvrService, dateProvider, dateFormatter, artworkService, clock);
    }

    private ShowCard createRouteShowCard(Route route) {
        // The route is stored in its persistable string form, and the card's origin is always
        // Origin.EPG.
        return new RouteShowCardImpl(route.getPersistableString(), ShowCard.Origin.EPG, artworkService, pvrService,
                programDetailService, ppvService, epgChannelService, this, networkStateService, rightsService, dateProvider, dateFormatter, clock, serverTimeClock, localNotificationFactory);
    }

    @Override
    public ShowCard createRecordingAssetCard(RecordingAsset recordingAsset) {
        return new RecordingAssetCardImpl(recordingAsset, artworkService, pvrService, programDetailService, ppvService, epgChannelService, this, networkStateService, rightsService, dateProvider, dateFormatter, clock, serverTimeClock, localNotificationFactory);
    }

    /**
     * Used by route parsing, which has only ids, start date, duration and title instead of a
     * RecordingAsset.
     */
    public ShowCard createRecordingAssetCard(String recordingId, String programId, String epgChannelId, Date fromDate, long durationInMinutes, String title) {
        return new RecordingAssetCardImpl(recordingId, programId, epgChannelId, fromDate, durationInMinutes, title, artworkService, pvrService, programDetailService, ppvService, epgChannelService, this, networkStateService, rightsService, dateProvider, dateFormatter, clock, serverTimeClock, localNotificationFactory);
    }

    @Override
    public void prepareForSessionConfigurationChange() {
        // Between this call and newSessionConfigurationAvailable, recording cards receive a
        // NoFeatures configuration rather than the outgoing session's.
        currentFeaturesConfiguration = new FeaturesConfiguration.NoFeatures();
    }

    @Override
    public void newSessionConfigurationAvailable(SessionConfiguration sessionConfiguration) {
        // The session configuration itself serves as the features configuration passed to later
        // recording cards.
        currentFeaturesConfiguration = sessionConfiguration;
    }
}
