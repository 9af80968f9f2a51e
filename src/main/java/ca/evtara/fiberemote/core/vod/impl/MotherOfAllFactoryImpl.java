/*
 * Builds the data source behind one CMS flow panel. It picks the source class from the panel's
 * content type and pairs it with a cell decorator that turns fetched items into cells and wires
 * what a tap on a cell does. createFlowPanelCellsDataSourceFromCmsPanelNode is the only public
 * entry point. It dispatches to private create methods, which call get…Decorator helpers; these
 * derive a navigation qualifier and play or subscription strategies from the panel's layout and
 * qualifiers. Sources that load from the panel's query URLs receive the shared queues, HTTP
 * factory, header provider and token resolver, while service-backed sources also register a
 * refresh action on the caller's PageRefresher. The only mutable shared state is the latest
 * session configuration, which a subscription made at the end of the constructor keeps current and
 * which later create calls read.
 */
package ca.evtara.fiberemote.core.vod.impl;

import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.asd.ProgramDetailService;
import ca.evtara.fiberemote.core.authentication.AuthenticationService;
import ca.evtara.fiberemote.core.authentication.NetworkStateService;
import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.authentication.impl.NoSessionConfiguration;
import ca.evtara.fiberemote.core.availability.RightsService;
import ca.evtara.fiberemote.core.card.CardService;
import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.epg.EpgScheduleItem;
import ca.evtara.fiberemote.core.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.core.favorite.FavoriteService;
import ca.evtara.fiberemote.core.filters.Filter;
import ca.evtara.fiberemote.core.formatting.DateFormatter;
import ca.evtara.fiberemote.core.json.map.PopularProgramJsonMapperV2;
import ca.evtara.fiberemote.core.navigation.NavigationService;
import ca.evtara.fiberemote.core.pages.PageService;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.parser.ExpressionMappingsService;
import ca.evtara.fiberemote.core.playback.service.parameter.Playable;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.TokenResolver;
import ca.evtara.fiberemote.core.pvr.BaseSinglePvrItem;
import ca.evtara.fiberemote.core.pvr.PvrService;
import ca.evtara.fiberemote.core.pvr.impl.pages.ProgramCellTextLinesFormatter;
import ca.evtara.fiberemote.core.pvr.sorting.PvrRecordingsSorter;
import ca.evtara.fiberemote.core.recentlywatch.RecentlyWatchedService;
import ca.evtara.fiberemote.core.reco.PopularProgram;
import ca.evtara.fiberemote.core.reco.dynamix.CellDecoratorDynamixItem;
import ca.evtara.fiberemote.core.reco.dynamix.DynamixItemEnvelop;
import ca.evtara.fiberemote.core.reco.dynamix.DynamixItemMapperConverter;
import ca.evtara.fiberemote.core.reco.dynamix.LiveScheduleDynamixItem;
import ca.evtara.fiberemote.core.route.NavigateToRouteExecutableCallbackFactory;
import ca.evtara.fiberemote.core.route.strategy.RouteStrategy;
import ca.evtara.fiberemote.core.route.strategy.ShowPvrItemCardRouteStrategy;
import ca.evtara.fiberemote.core.route.strategy.ShowVodSeriesPageRouteStrategy;
import ca.evtara.fiberemote.core.route.strategy.factory.ChannelPlayableRouteStrategyFactory;
import ca.evtara.fiberemote.core.route.strategy.factory.EpgScheduleItemRouteStrategyFactory;
import ca.evtara.fiberemote.core.route.strategy.factory.VodAssetRouteStrategyFactory;
import ca.evtara.fiberemote.core.ui.dynamic.FlowPanelCellsDataSource;
import ca.evtara.fiberemote.core.ui.dynamic.PageRefresher;
import ca.evtara.fiberemote.core.ui.dynamic.impl.refreshaction.FavoriteServiceRefreshAction;
import ca.evtara.fiberemote.core.ui.dynamic.impl.refreshaction.PvrServiceRefreshAction;
import ca.evtara.fiberemote.core.ui.dynamic.impl.refreshaction.RecentlyWatchedServiceRefreshAction;
import ca.evtara.fiberemote.core.ui.dynamic.impl.refreshaction.WatchListServiceRefreshAction;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.ProgramStartDateFormatting;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.epg.EpgChannelToCurrentScheduleContentItemCellDecorator;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.epg.LiveScheduleDynamixItemToContentItemCellDecorator;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.epg.PopularProgramToContentItemCellDecorator;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.epg.SinglePvrItemToContentItemCellDecorator;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.vod.CanPlayVodAssetStrategy;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.vod.PageLinksGenreToActionItemCellDecorator;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.vod.PageLinksSvodProviderToBannerItemCellDecorator;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.vod.VodAssetToContentItemCellDecorator;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.vod.VodSeriesToContentItemCellDecorator;
import ca.evtara.fiberemote.core.vod.VodAsset;
import ca.evtara.fiberemote.core.vod.VodProvidersService;
import ca.evtara.fiberemote.core.vod.VodSeries;
import ca.evtara.fiberemote.core.vod.fetch.FetchVodAssetOperation;
import ca.evtara.fiberemote.core.vod.fetch.FlowPanelCellsDataSourceFactory;
import ca.evtara.fiberemote.core.vod.impl.datasource.ContinueEnjoyingFlowPanelCellsDataSource;
import ca.evtara.fiberemote.core.vod.impl.datasource.DynamixContentItemsFlowPanelCellsDataSource;
import ca.evtara.fiberemote.core.vod.impl.datasource.EpgFavoriteChannelsFlowPanelCellsDataSourceStateList;
import ca.evtara.fiberemote.core.vod.impl.datasource.NoDataFlowPanelCellsDataSource;
import ca.evtara.fiberemote.core.vod.impl.datasource.PageLinksFlowPanelCellsDataSource;
import ca.evtara.fiberemote.core.vod.impl.datasource.PvrLatestRecordingsFlowPanelCellsDataSource;
import ca.evtara.fiberemote.core.vod.impl.datasource.RecentlyWatchedChannelsFlowPanelCellsDataSourceStateList;
import ca.evtara.fiberemote.core.vod.impl.datasource.TrendingProgramsFlowPanelCellsDataSource;
import ca.evtara.fiberemote.core.vod.impl.datasource.VodAssetsFlowPanelCellsDataSource;
import ca.evtara.fiberemote.core.vod.impl.datasource.VodFavoritesFlowPanelCellsDataSource;
import ca.evtara.fiberemote.core.vod.impl.datasource.VodRentalsFlowPanelCellsDataSource;
import ca.evtara.fiberemote.core.vod.impl.datasource.VodSeriesFlowPanelCellsDataSource;
import ca.evtara.fiberemote.core.vod.impl.datasource.VodWatchListFlowPanelCellsDataSource;
import ca.evtara.fiberemote.core.watchlist.WatchListService;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.clock.SCRATCHAlarmClock;
import com.dralanor.scratch.core.clock.SCRATCHClock;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.json.map.SCRATCHJsonMapper;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;

/**
 * One instance serves many panels. The two VOD mappers built in the constructor are shared by
 * every VOD assets and VOD series source it creates. Decorators, refresh actions, route callback
 * factories and the page-links, dynamix and popular-program mappers are built anew on each call.
 */
public class MotherOfAllFactoryImpl implements FlowPanelCellsDataSourceFactory
{    
    private final ApplicationPreferences applicationPreferences;
    private final ArtworkService artworkService;
    private final CardService cardService;
    private final DateProvider dateProvider;
    private final SCRATCHDispatchQueue dispatchQueue;
    /**
     * Goes to most sources and decorators. The separately injected filteredEpgChannelService of
     * the same type goes only to the EPG favorite channels source and the trending programs
     * decorator.
     */
    private final FilteredEpgChannelService epgChannelService;
    private final FavoriteService favoriteService;
    private final FilteredEpgChannelService filteredEpgChannelService;
    private final HttpHeaderProvider headerProvider;
    private final SCRATCHHttpRequestFactory httpRequestFactory;
    private final NavigationService navigationService;
    private final RightsService rightsService;
    private final NetworkStateService networkStateService;
    private final SCRATCHOperationQueue operationQueue;
    private final ParentalControlService parentalControlService;
    private final ProgramDetailService programDetailService;
    private final PvrRecordingsSorter pvrRecordingsSorter;
    private final PvrService pvrService;
    private final RecentlyWatchedService recentlyWatchedService;
    /**
     * Never read directly. Its values arrive through CurrentSessionConfigurationChanged and are
     * copied into currentSessionConfiguration, which is what the create methods actually use.
     */
    private final SCRATCHObservable<SessionConfiguration> sessionConfiguration;
    private final TokenResolver tokenResolver;
    /**
     * Built once in the constructor from parentalControlService rather than injected, and reused
     * by every VOD assets source; vodSeriesMapper below is handled the same way for series
     * sources.
     */
    private final CompanionV3VodAssetMapper vodAssetMapper;
    private final VodProvidersService vodProvidersService;
    private final CompanionV3VodSeriesMapper vodSeriesMapper;
    /**
     * getLinkFilter checks this for null before using it, while every create method passes the
     * field unchanged to its data source.
     */
    private final VodStoreAvailabilityFilterFactory vodStoreAvailabilityFilterFactory;
    private final WatchListService watchListService;
    private final SCRATCHNetworkQueue networkQueue;
    private final AuthenticationService authenticationService;
    private final ExpressionMappingsService expressionMappingsService;
    private final DateFormatter dateFormatter;
    
    /**
     * Starts as the shared no-session placeholder and is overwritten each time the session
     * observable emits. Sources and decorators get the reference current at the moment they are
     * built. A panel created before the first emission is therefore handed the placeholder, and a
     * later emission does not change what was already passed.
     */
    private SessionConfiguration currentSessionConfiguration = NoSessionConfiguration.SHARED_INSTANCE;
    /**
     * Handed to the live-schedule, channel and PVR decorators; no other code here uses it.
     */
    private SCRATCHAlarmClock alarmClock;

    /**
     * Stores dependencies and builds the two VOD mappers, then subscribes to session changes as
     * the very last step. That way a callback delivered during subscribe already finds every field
     * assigned.
     */
    public MotherOfAllFactoryImpl(SCRATCHNetworkQueue networkQueue, SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue,
                                  VodProvidersService vodProvidersService, WatchListService watchListService, PageService pageService,
                                  VodStoreAvailabilityFilterFactory vodStoreAvailabilityFilterFactory, FilteredEpgChannelService filteredEpgChannelService,
                                  FavoriteService favoriteService, PvrService pvrService, ProgramDetailService programDetailService,
                                  PvrRecordingsSorter pvrRecordingsSorter, ArtworkService artworkService, CardService cardService,
                                  SCRATCHHttpRequestFactory httpRequestFactory, HttpHeaderProvider headerProvider,
                                  TokenResolver tokenResolver, DateProvider dateProvider,
                                  FetchVodAssetOperation.Factory fetchVodAssetOperationFactory, ParentalControlService parentalControlService,
                                  RecentlyWatchedService recentlyWatchedService, FilteredEpgChannelService epgChannelService,
                                  NetworkStateService networkStateService, 
                                  SCRATCHObservable<SessionConfiguration> sessionConfiguration,
                                  NavigationService navigationService, ApplicationPreferences applicationPreferences,
                                  SCRATCHClock clock, RightsService rightsService,
                                  AuthenticationService authenticationService, 
                                  ExpressionMappingsService expressionMappingsService,
                                  DateFormatter dateFormatter,
                                  SCRATCHAlarmClock alarmClock)
    {
        this.applicationPreferences = applicationPreferences;
        this.artworkService = artworkService;
        this.cardService = cardService;
        this.dateProvider = dateProvider;
        this.dispatchQueue = dispatchQueue;
        this.epgChannelService = epgChannelService;
        this.favoriteService = favoriteService;
        this.filteredEpgChannelService = filteredEpgChannelService;
        this.headerProvider = headerProvider;
        this.httpRequestFactory = httpRequestFactory;
        this.navigationService = navigationService;
        this.rightsService = rightsService;
        this.networkStateService = networkStateService;
        this.operationQueue = operationQueue;
        this.parentalControlService = parentalControlService;
        this.programDetailService = programDetailService;
        this.pvrRecordingsSorter = pvrRecordingsSorter;
        this.pvrService = pvrService;
        this.recentlyWatchedService = recentlyWatchedService;
        this.sessionConfiguration = sessionConfiguration;
        this.tokenResolver = tokenResolver;
        // Both VOD mappers are tied to the parental-control service given here, so every VOD
        // source made by this factory maps through the same parental-control instance.
        this.vodAssetMapper = new CompanionV3VodAssetMapper(parentalControlService);
        this.vodProvidersService = vodProvidersService;
        this.vodSeriesMapper = new CompanionV3VodSeriesMapper(parentalControlService);
        this.vodStoreAvailabilityFilterFactory = vodStoreAvailabilityFilterFactory;
        this.watchListService = watchListService;
        this.networkQueue = networkQueue;
        this.authenticationService = authenticationService;
        this.expressionMappingsService = expressionMappingsService;
        this.dateFormatter = dateFormatter;        
        this.alarmClock = alarmClock;

        // Must stay after all assignments, because the callback writes into this object as soon as
        // the observable delivers a value.
        monitorCurrentSessionConfiguration();
    }

    /**
     * Decides how a tap on a cell navigates. ZERO_PAGE_FLOW panels are forced to PLAY_ON_DEVICE,
     * whatever their qualifiers say. Any other layout, including a null one, which never equals
     * ZERO_PAGE_FLOW, maps the panel's "navigation" qualifier value through
     * NavigationQualifier.fromKey. Example: a ZERO_PAGE_FLOW panel that carries a navigation
     * qualifier still gets PLAY_ON_DEVICE, and that value is never looked up.
     */
    private static NavigationQualifier getNavigationQualifier(CmsPanelNode cmsPanelNode)
    {
        if (cmsPanelNode.getLayout() == CmsPanelType.ZERO_PAGE_FLOW)
        {
            return NavigationQualifier.PLAY_ON_DEVICE;
        }
        else
        {
            return NavigationQualifier.fromKey(cmsPanelNode.getQualifierValue("navigation"));
        }
    }
    
    private void monitorCurrentSessionConfiguration()
    {
        // Registers the inner callback. The callback only swaps currentSessionConfiguration and
        // does not touch any source or decorator already created.
        sessionConfiguration.subscribe(new CurrentSessionConfigurationChanged());        
    }

    /**
     * Single dispatch on the panel's content type. Six cases (VOD favorites, continue enjoying,
     * VOD watchlist, EPG favorite channels, PVR latest recordings and VOD rentals) also call
     * refresher.addRefreshAction as a side effect. Calling this twice for the same panel therefore
     * registers twice. UNKNOWN and PANELS_PAGE get an empty source. Any content type without a
     * case reaches default and throws a RuntimeException that names it, so a new CmsContentType
     * constant needs a case here.
     */
    @Override
    public FlowPanelCellsDataSource createFlowPanelCellsDataSourceFromCmsPanelNode(CmsPanelNode cmsPanelNode,
                                                                                   String subItemsBasePath,
                                                                                   PageRefresher refresher)
    {
        FlowPanelCellsDataSource source;
        
        switch (cmsPanelNode.getContentType())
        {
            // Only this case uses subItemsBasePath. It is passed through to the page-links cell
            // decorators, which build their navigation from it.
            case PAGE_LINKS:
            {
                source = createPageLinksFlowPanelCellsDataSource(cmsPanelNode, subItemsBasePath);
            }
            break;
            // Page links, VOD assets, VOD series, dynamix and trending all load from the panel's
            // content query URLs. The remaining cases take their items from in-app services
            // instead of a query.
            case VOD_ASSETS:
            {
                source = createVodAssetsFlowPanelCellsDataSource(cmsPanelNode);
            }
            break;
            case VOD_SERIES:
            {
                source = createVodSeriesFlowPanelCellsDataSource(cmsPanelNode);
            }
            break;
            // Favorites, continue enjoying, watchlist and rentals all decorate cells with the same
            // VodAsset decorator. They differ only in which service supplies the items and which
            // refresh action is registered.
            case VOD_FAVORITES:
            {
                source = createVodFavoritesFlowPanelCellsDataSource(cmsPanelNode, refresher);
            }
            break;
            case CONTINUE_ENJOYING:
            {
                source = createContinueEnjoyingFlowPanelCellsDataSource(cmsPanelNode, refresher);
            }
            break;
            case VOD_WATCHLIST:
            {
                source = createVodWatchFlowPanelCellsDataSource(cmsPanelNode, refresher);
            }
            break;
            case DYNAMIX_CONTENT_ITEMS:
            {
                source = createDynamixContentItemsFlowPanelCellsDataSource(cmsPanelNode);
                break;
            }
            case TRENDING_PROGRAMS:
            {
                source = createTrendingProgramsFlowPanelCellsDataSource(cmsPanelNode);
                break;
            }
            case EPG_FAVORITE_CHANNELS:
            {
                // Argument order here is refresher first, panel second, the reverse of the VOD
                // list create methods.
                source = createEpgFavoriteChannelsFlowPanelCellsDataSource(refresher, cmsPanelNode);
                break;
            }
            case PVR_LATEST_RECORDINGS:
            {
                // The PVR source ignores cmsPanelNode entirely. Its route, title lines and date
                // formatting are fixed, so the panel's navigation qualifier and layout have no
                // effect.
                source = createPvrLatestRecordingsFlowPanelCellsDataSource(refresher);
                break;
            }
            case RECENTLY_WATCHED: {
                // No refresh action is registered, unlike the continue-enjoying case, which also
                // draws on recentlyWatchedService.
                source = createRecentlyWatchedChannelsFlowPanelCellsDataSource(cmsPanelNode);
                break;
            }
            case VOD_RENTALS:
            {
                source = createVodRentalsFlowPanelCellsDataSource(cmsPanelNode, refresher);
                break;
            }
            // Both constants share one branch and produce a source with no data rather than an
            // exception.
            case UNKNOWN:
            case PANELS_PAGE:
            {
                source = createNoDataFlowPanelCellsDataSource();
                break;
            }
            default:
            {
                throw new RuntimeException("Invalid CmsContentType: " + cmsPanelNode.getContentType());
            }
        }
        
        return source;
    }
    
    /**
     * The combined dynamix decorator is given four decorators: the recently-watched channel
     * decorator, the VOD asset and VOD series decorators, and a live-schedule decorator. All four
     * are built from the same panel node, so they share its layout-derived navigation qualifier
     * and can-play strategy. Each call builds new instances of all of them.
     */
    private FlowPanelCellsDataSource createDynamixContentItemsFlowPanelCellsDataSource(CmsPanelNode cmsPanelNode) 
    {
        Iterable<String> contentQueryUrlIterable = cmsPanelNode.getContentQueryUrlIterable();        
        // A new converter per source; it maps response JSON into DynamixItemEnvelop values.
        SCRATCHJsonMapper<DynamixItemEnvelop> mapper = new DynamixItemMapperConverter();
        
        CellDecoratorDynamixItem cellDecorator = new CellDecoratorDynamixItem(epgChannelService,
                parentalControlService, 
                getRecentlyWatchedChannelsFlowPanelCellDecorator(cmsPanelNode),
                getVodAssetsToContentItemDecorator(cmsPanelNode),
                getVodSeriesToContentItemDecorator(cmsPanelNode),
                getLiveScheduleDynamixItemToContentItemCellDecorator(cmsPanelNode));
        
        return new DynamixContentItemsFlowPanelCellsDataSource(contentQueryUrlIterable,
                                                               mapper,
                                                               cellDecorator,
                                                               networkQueue,
                                                               operationQueue,
                                                               dispatchQueue,
                                                               httpRequestFactory,
                                                               headerProvider,
                                                               tokenResolver,
                                                               vodStoreAvailabilityFilterFactory,
                                                               epgChannelService);
    }

    /**
     * Same network plumbing as the other URL-backed sources. What changes is the link mapper and
     * the style-dependent decorator.
     */
    private FlowPanelCellsDataSource createPageLinksFlowPanelCellsDataSource(CmsPanelNode cmsPanelNode, String subItemsBasePath)
    {
        Iterable<String> contentQueryUrlIterable = cmsPanelNode.getContentQueryUrlIterable();
        // The link mapper gets two filters: a CMS content availability filter, which is null when
        // no availability factory was injected, and a visibility filter built on
        // expressionMappingsService.
        CmsLinkNodeImpl.CmsLinkNodeImplMapper mapper = new CmsLinkNodeImpl.CmsLinkNodeImplMapper(getLinkFilter(), new QualifiedNodeVisibilityFilter(expressionMappingsService));
        
        CellDecorator<CmsLinkNodeImpl> cellDecorator = getPageLinksFlowPanelCellDecorator(cmsPanelNode, subItemsBasePath);
        
        return new PageLinksFlowPanelCellsDataSource(contentQueryUrlIterable,
                                                     mapper,
                                                     cellDecorator,
                                                     networkQueue,
                                                     operationQueue,
                                                     dispatchQueue,
                                                     httpRequestFactory,
                                                     headerProvider,
                                                     tokenResolver,
                                                     vodStoreAvailabilityFilterFactory,
                                                     epgChannelService);
    }

    /**
     * Returns null when vodStoreAvailabilityFilterFactory is null; otherwise it builds a new
     * availability filter on each call.
     */
    private Filter<QualifiedNode> getLinkFilter()
    {
        return vodStoreAvailabilityFilterFactory != null ? vodStoreAvailabilityFilterFactory.createCmsContentAvailabilityFilter() : null;
    }

    /**
     * Style picks the decorator. "genre" panels become action items, and "svod" panels become
     * provider banners. Every other style falls back to plain page links. Genre is tested first,
     * so if isStyle answered true for both, the genre decorator would win.
     */
    private CellDecorator<CmsLinkNodeImpl> getPageLinksFlowPanelCellDecorator(CmsPanelNode cmsPanelNode, String subItemsBasePath)
    {
        CellDecoratorCmsLinks links;
        
        if (cmsPanelNode.isStyle("genre"))
        {
            links = new PageLinksGenreToActionItemCellDecorator(subItemsBasePath, navigationService, artworkService);
        }
        else if (cmsPanelNode.isStyle("svod"))
        {
            // SVOD banners are filtered by a VodCellFilter built from the panel's qualifiers.
            // Whether the user counts as subscribed depends on the panel layout, through
            // getCheckVodProviderSubscriptionStrategyForLayout.
            VodCellFilter filter = VodCellFilter.createFilterFromPanelQualifiers(cmsPanelNode.getQualifiers());
            links = new PageLinksSvodProviderToBannerItemCellDecorator(subItemsBasePath,
                                                                vodProvidersService,
                                                                navigationService,
                                                                filter, 
                                                                getCheckVodProviderSubscriptionStrategyForLayout(cmsPanelNode.getLayout()));
        }
        else
        {
            links = new CellDecoratorPageLinks(navigationService, subItemsBasePath);
        }
        
        return links;
    }

    /**
     * ZERO_PAGE_FLOW treats the user as subscribed to every VOD provider; any other layout uses
     * the subscriptions from the account. This matches the permissive ZERO_PAGE_FLOW choices in
     * getNavigationQualifier and getCanPlayStrategyFromPanelType, so all three should change
     * together.
     */
    private PageLinksSvodProviderToBannerItemCellDecorator.CheckVodProviderSubscriptionStrategy getCheckVodProviderSubscriptionStrategyForLayout(CmsPanelType layout)
    {
        return layout == CmsPanelType.ZERO_PAGE_FLOW? PageLinksSvodProviderToBannerItemCellDecorator.SUBSCRIBED_TO_ALL_VOD_PROVIDERS 
                : PageLinksSvodProviderToBannerItemCellDecorator.USE_VOD_PROVIDER_SUBSCRIPTION_FROM_ACCOUNT;
    }

    /**
     * Uses the shared vodAssetMapper. Unlike the series source, it also receives the watchlist and
     * parental-control services.
     */
    private FlowPanelCellsDataSource createVodAssetsFlowPanelCellsDataSource(CmsPanelNode cmsPanelNode)
    {
        Iterable<String> contentQueryUrlIterable = cmsPanelNode.getContentQueryUrlIterable();
        CellDecorator<VodAsset> cellDecorator = getVodAssetsToContentItemDecorator(cmsPanelNode);
        
        return new VodAssetsFlowPanelCellsDataSource(contentQueryUrlIterable,
                                                     vodAssetMapper,
                                                     cellDecorator,
                                                     networkQueue,
                                                     operationQueue,
                                                     dispatchQueue,
                                                     httpRequestFactory,
                                                     headerProvider,
                                                     tokenResolver,
                                                     vodStoreAvailabilityFilterFactory,
                                                     epgChannelService,
                                                     watchListService,
                                                     parentalControlService);
    }

    /**
     * Playability follows the layout, and tap routing follows the navigation qualifier through
     * VodAssetRouteStrategyFactory.valueOf. Example: a ZERO_PAGE_FLOW panel yields PLAY_ON_DEVICE
     * routing with CAN_PLAY_ALL. A panel with any other layout routes by its "navigation"
     * qualifier with ONLY_SUBSCRIBED. The four VOD list sources and the dynamix decorator all
     * reuse this method.
     */
    private CellDecorator<VodAsset> getVodAssetsToContentItemDecorator(CmsPanelNode cmsPanelNode)
    {
        NavigationQualifier qualifier = getNavigationQualifier(cmsPanelNode);
        
        return new VodAssetToContentItemCellDecorator(artworkService,
                                                      vodProvidersService,
                                                      watchListService,
                                                      getCanPlayStrategyFromPanelType(cmsPanelNode.getLayout()),
                                                      new NavigateToRouteExecutableCallbackFactory<>(navigationService, VodAssetRouteStrategyFactory.valueOf(qualifier)));
    }

    /**
     * Only ZERO_PAGE_FLOW allows every asset to play; every other layout limits play to subscribed
     * ones. The layout goes through Validate.notNull first, unlike getNavigationQualifier, which
     * accepts a null layout.
     */
    private CanPlayVodAssetStrategy getCanPlayStrategyFromPanelType(CmsPanelType layout)
    {
        Validate.notNull(layout);
        return layout == CmsPanelType.ZERO_PAGE_FLOW? CanPlayVodAssetStrategy.CAN_PLAY_ALL : CanPlayVodAssetStrategy.ONLY_SUBSCRIBED;
    }

    /**
     * Mirrors the VOD assets source with the shared series mapper, but without the watchlist and
     * parental-control services.
     */
    private FlowPanelCellsDataSource createVodSeriesFlowPanelCellsDataSource(CmsPanelNode cmsPanelNode)
    {
        Iterable<String> contentQueryUrlIterable = cmsPanelNode.getContentQueryUrlIterable();
        CellDecorator<VodSeries> cellDecorator = getVodSeriesToContentItemDecorator(cmsPanelNode);
        
        return new VodSeriesFlowPanelCellsDataSource(contentQueryUrlIterable, 
                                               vodSeriesMapper, 
                                               cellDecorator, 
                                               networkQueue, 
                                               operationQueue,
                                               dispatchQueue,
                                               httpRequestFactory, 
                                               headerProvider,
                                               tokenResolver,
                                               vodStoreAvailabilityFilterFactory,
                                               epgChannelService);
    }

    /**
     * Series cells always route to the series page through the shared
     * ShowVodSeriesPageRouteStrategy instance, regardless of the panel's navigation qualifier.
     * Only the can-play strategy depends on the panel.
     */
    private CellDecorator<VodSeries> getVodSeriesToContentItemDecorator(CmsPanelNode cmsPanelNode)
    {
        return new VodSeriesToContentItemCellDecorator(artworkService,
                                                       vodProvidersService,
                                                       getCanPlayStrategyFromPanelType(cmsPanelNode.getLayout()),
                                                       new NavigateToRouteExecutableCallbackFactory<>(navigationService, ShowVodSeriesPageRouteStrategy.sharedInstance));
    }
    
    /**
     * Used only inside the dynamix decorator. Schedule items route by the panel's navigation
     * qualifier through EpgScheduleItemRouteStrategyFactory, and the decorator also gets the PVR
     * and program detail services together with the alarm clock.
     */
    private CellDecorator<LiveScheduleDynamixItem> getLiveScheduleDynamixItemToContentItemCellDecorator(CmsPanelNode cmsPanelNode)
    {
        NavigationQualifier qualifier = getNavigationQualifier(cmsPanelNode);
        RouteStrategy<EpgScheduleItem> routeStrategy = EpgScheduleItemRouteStrategyFactory.valueOf(qualifier);
        
        NavigateToRouteExecutableCallbackFactory<EpgScheduleItem> executableCallbackFactory = new NavigateToRouteExecutableCallbackFactory<EpgScheduleItem>(navigationService, routeStrategy);
        
        return new LiveScheduleDynamixItemToContentItemCellDecorator(
            dateProvider,
            artworkService,
            epgChannelService,
            programDetailService,
            pvrService,
            alarmClock,
            executableCallbackFactory);
    }

    /**
     * Builds the same decorator class, with the same arguments, as
     * getRecentlyWatchedChannelsFlowPanelCellDecorator. The difference is that this one types its
     * route callback factory with a ? super Playable wildcard. It serves only the EPG favorite
     * channels source.
     */
    private CellDecorator<EpgChannel> getEpgChannelToCurrentScheduleOnChannelCellDecorator(CmsPanelNode cmsPanelNode)
    {
        NavigationQualifier qualifier = getNavigationQualifier(cmsPanelNode);
        RouteStrategy<? super Playable> playableRouteStrategy = ChannelPlayableRouteStrategyFactory.valueOf(qualifier);
        
        NavigateToRouteExecutableCallbackFactory<? super Playable> executableCallbackFactory = new NavigateToRouteExecutableCallbackFactory<>(navigationService, playableRouteStrategy);
        
        return new EpgChannelToCurrentScheduleContentItemCellDecorator(dateProvider,
                artworkService,
                epgChannelService,
                pvrService,
                alarmClock,
                executableCallbackFactory);
    }

    /**
     * Registers a favorites refresh action, passing favoriteService alongside it, then builds the
     * source on filteredEpgChannelService rather than epgChannelService.
     */
    private FlowPanelCellsDataSource createEpgFavoriteChannelsFlowPanelCellsDataSource(PageRefresher refresher, CmsPanelNode cmsPanelNode)
    {
        refresher.addRefreshAction(new FavoriteServiceRefreshAction(favoriteService), favoriteService);
                        
        CellDecorator<EpgChannel> cellDecorator = getEpgChannelToCurrentScheduleOnChannelCellDecorator(cmsPanelNode);
    
        return new EpgFavoriteChannelsFlowPanelCellsDataSourceStateList(cellDecorator, filteredEpgChannelService);
    }

    /**
     * Recording cells always open the PVR item card through a new ShowPvrItemCardRouteStrategy.
     * They show series-and-episode title lines and relative start dates and times. The source also
     * receives card, navigation, session, network, preferences, rights and authentication
     * dependencies, which are passed straight through.
     */
    private FlowPanelCellsDataSource createPvrLatestRecordingsFlowPanelCellsDataSource(PageRefresher refresher)
    {
        refresher.addRefreshAction(new PvrServiceRefreshAction(pvrService), pvrService);

        NavigateToRouteExecutableCallbackFactory<BaseSinglePvrItem> routeExecutableCallbackFactory = 
                new NavigateToRouteExecutableCallbackFactory<>(navigationService, 
                                                                                       new ShowPvrItemCardRouteStrategy());
                
        SinglePvrItemToContentItemCellDecorator cellDecorator = new SinglePvrItemToContentItemCellDecorator(
            epgChannelService,
            artworkService, 
            programDetailService, 
            ProgramCellTextLinesFormatter.SERIES_AND_EPISODE_TITLE, 
            ProgramStartDateFormatting.RELATIVE_DATE_AND_TIME,
            pvrService,
            alarmClock,
            dateProvider,
            dateFormatter,
            routeExecutableCallbackFactory);

        // currentSessionConfiguration is read at this moment. A session change after this point
        // does not reach the source through this argument.
        return new PvrLatestRecordingsFlowPanelCellsDataSource(cellDecorator,
                                                               pvrService,
                                                               operationQueue,
                                                               dispatchQueue,
                                                               programDetailService,
                                                               pvrRecordingsSorter,
                                                               dateProvider,
                                                               artworkService,
                                                               cardService,
                                                               navigationService,
                                                               currentSessionConfiguration,
                                                               networkStateService,
                                                               applicationPreferences,
                                                               rightsService, 
                                                               authenticationService);

    }
    
    /**
     * Channels come from recentlyWatchedService and are decorated with the channel's current
     * schedule item.
     */
    private FlowPanelCellsDataSource createRecentlyWatchedChannelsFlowPanelCellsDataSource(CmsPanelNode cmsPanelNode)
    {
        CellDecorator<EpgChannel> cellDecorator = getRecentlyWatchedChannelsFlowPanelCellDecorator(cmsPanelNode);
        return new RecentlyWatchedChannelsFlowPanelCellsDataSourceStateList(cellDecorator, recentlyWatchedService);
    }

    /**
     * Tapping routes the channel as a Playable through ChannelPlayableRouteStrategyFactory, using
     * the panel's qualifier. The dynamix decorator reuses this method for its channel items.
     */
    private CellDecorator<EpgChannel> getRecentlyWatchedChannelsFlowPanelCellDecorator(CmsPanelNode cmsPanelNode)
    {
        NavigationQualifier qualifier = getNavigationQualifier(cmsPanelNode);
        RouteStrategy<Playable> channelRouteStrategy = ChannelPlayableRouteStrategyFactory.valueOf(qualifier);
        NavigateToRouteExecutableCallbackFactory<Playable> routeExecutableCallbackFactory = new NavigateToRouteExecutableCallbackFactory<Playable>(navigationService, channelRouteStrategy);
        EpgChannelToCurrentScheduleContentItemCellDecorator cellDecorator = new EpgChannelToCurrentScheduleContentItemCellDecorator(dateProvider,
                artworkService,
                epgChannelService,
                pvrService,
                alarmClock,
                routeExecutableCallbackFactory);
        return cellDecorator;
    }

    /**
     * Maps responses with a PopularProgramJsonMapperV2 tied to parental control. The panel node
     * itself and the network state service are also handed to the source.
     */
    private FlowPanelCellsDataSource createTrendingProgramsFlowPanelCellsDataSource(CmsPanelNode cmsPanelNode)
    {
        Iterable<String> contentQueryUrlIterable = cmsPanelNode.getContentQueryUrlIterable();
        PopularProgramJsonMapperV2 popularProgramMapper = new PopularProgramJsonMapperV2(parentalControlService);
        CellDecorator<PopularProgram> cellDecorator = getTrendingProgramsToContentItemDecorator();

        return new TrendingProgramsFlowPanelCellsDataSource(contentQueryUrlIterable,
                                                            popularProgramMapper,
                                                            cellDecorator,
                                                            networkQueue,
                                                            operationQueue,
                                                            dispatchQueue,
                                                            httpRequestFactory, 
                                                            headerProvider,
                                                            tokenResolver,
                                                            vodStoreAvailabilityFilterFactory,
                                                            epgChannelService,
                                                            cmsPanelNode, 
                                                            networkStateService,
                                                            parentalControlService);
    }

    /**
     * Takes no panel, so trending routing does not depend on the navigation qualifier. It reads
     * the master TV account's TV service from the current session, and the result of
     * getCurrentNetworkState(), once per call. The decorator receives those values rather than the
     * services they come from. Before the first session emission, the TV service is taken from the
     * placeholder configuration.
     */
    private CellDecorator<PopularProgram> getTrendingProgramsToContentItemDecorator()
    {
        return new PopularProgramToContentItemCellDecorator(dateProvider,
                                                            artworkService,
                                                            filteredEpgChannelService,
                                                            pvrService,
                                                            rightsService,
                                                            currentSessionConfiguration.getMasterTvAccount().getTvService(),
                                                            networkStateService.getCurrentNetworkState(),
                navigationService);
    }
    
    /**
     * Continue-enjoying items come from recentlyWatchedService, so the refresh action is
     * registered against that service. The cells still use the VOD asset decorator.
     */
    private FlowPanelCellsDataSource createContinueEnjoyingFlowPanelCellsDataSource(CmsPanelNode cmsPanelNode, PageRefresher refresher)
    {
        refresher.addRefreshAction(new RecentlyWatchedServiceRefreshAction(recentlyWatchedService), recentlyWatchedService);

        CellDecorator<VodAsset> cellDecorator = getVodAssetsToContentItemDecorator(cmsPanelNode);
        return new ContinueEnjoyingFlowPanelCellsDataSource(cellDecorator, recentlyWatchedService);
    }

    /**
     * The favorites, rentals and watchlist sources each register a watchlist refresh action
     * against watchListService. A page that shows several of these panels therefore adds one
     * action per panel.
     */
    private FlowPanelCellsDataSource createVodFavoritesFlowPanelCellsDataSource(CmsPanelNode cmsPanelNode, PageRefresher refresher)
    {
        refresher.addRefreshAction(new WatchListServiceRefreshAction(watchListService), watchListService);

        CellDecorator<VodAsset> cellDecorator = getVodAssetsToContentItemDecorator(cmsPanelNode);
        // Session configuration here is the value current at creation time, like every other
        // source that takes it.
        return new VodFavoritesFlowPanelCellsDataSource(cellDecorator,
                                                        cmsPanelNode,
                                                        watchListService,
                                                        parentalControlService,
                                                        currentSessionConfiguration,
                networkStateService, applicationPreferences, rightsService, authenticationService);
    }
    /**
     * Like the favorites source, but without the panel node or parental-control service.
     */
    private FlowPanelCellsDataSource createVodRentalsFlowPanelCellsDataSource(CmsPanelNode cmsPanelNode, PageRefresher refresher)
    {
        refresher.addRefreshAction(new WatchListServiceRefreshAction(watchListService), watchListService);

        CellDecorator<VodAsset> cellDecorator = getVodAssetsToContentItemDecorator(cmsPanelNode);
        return new VodRentalsFlowPanelCellsDataSource(cellDecorator,
                watchListService,
                currentSessionConfiguration,
                networkStateService, applicationPreferences, rightsService, authenticationService);
    }

    /**
     * Takes the same arguments, in the same order, as the favorites source; only the source class
     * differs.
     */
    private FlowPanelCellsDataSource createVodWatchFlowPanelCellsDataSource(CmsPanelNode cmsPanelNode, PageRefresher refresher)
    {
        refresher.addRefreshAction(new WatchListServiceRefreshAction(watchListService), watchListService);

        CellDecorator<VodAsset> cellDecorator = getVodAssetsToContentItemDecorator(cmsPanelNode);
        return new VodWatchListFlowPanelCellsDataSource(cellDecorator, cmsPanelNode, watchListService, parentalControlService, currentSessionConfiguration,
                networkStateService, applicationPreferences, rightsService, authenticationService);
    }


    /**
     * Backs the UNKNOWN and PANELS_PAGE content types. It takes no dependencies.
     */
    private FlowPanelCellsDataSource createNoDataFlowPanelCellsDataSource()
    {
        return new NoDataFlowPanelCellsDataSource();
    }

    /**
     * Non-static so that it can write the enclosing factory's field. It is the callback passed to
     * subscribe in monitorCurrentSessionConfiguration.
     */
    private class CurrentSessionConfigurationChanged implements SCRATCHObservable.Callback<SessionConfiguration>
    {
        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, SessionConfiguration sessionConfiguration)
        {
            MotherOfAllFactoryImpl strongThis = MotherOfAllFactoryImpl.this;
            if (strongThis != null)
            {
                // Affects only create calls made after this point. Sources and decorators already
                // built keep the configuration, and any values derived from it, that they were
                // handed.
                strongThis.currentSessionConfiguration = sessionConfiguration;
            }
        }
    }
}
