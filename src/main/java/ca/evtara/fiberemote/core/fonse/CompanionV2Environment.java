/*
 * Wires the companion web-service variant of the application environment: it overrides the base
 * environment's provider methods so that each returns a factory or service built for these
 * endpoints. Most providers create an HTTP operation factory, pass it to
 * initializeHttpOperationFactory with the application preference key that holds its base URL, and
 * return it. Some services and factories are built once and kept in volatile fields guarded by
 * double-checked locking on this object, while others are rebuilt on every call. Providers call
 * one another while building, so the page service, VOD store, home root and cell datasource
 * factory share the same cached dependencies. The home and VOD CMS index services are handed out
 * as proxies that look up their real delegate through the current environment.
 */
package ca.evtara.fiberemote.core.fonse;

import ca.evtara.fiberemote.analytics.AnalyticsContextProvider;
import ca.evtara.fiberemote.analytics.AnalyticsOperationFactory;
import ca.evtara.fiberemote.analytics.impl.CompanionWSAnalyticsOperationFactory;
import ca.evtara.fiberemote.asd.programdetail.FetchProgramDetailOperation;
import ca.evtara.fiberemote.core.MutableString;
import ca.evtara.fiberemote.core.MutableStringAdapterFromApplicationPreferences;
import ca.evtara.fiberemote.core.MutableStringAdapterFromString;
import ca.evtara.fiberemote.core.asd.datasource.programdetail.CompanionWsV2FetchProgramDetailOperation;
import ca.evtara.fiberemote.core.authentication.AuthenticationService;
import ca.evtara.fiberemote.core.credential.NScreenHttpHeaderProvider;
import ca.evtara.fiberemote.core.diagnostic.DiagnosticOperation;
import ca.evtara.fiberemote.core.diagnostic.impl.CompanionWSV2DiagnosticOperation;
import ca.evtara.fiberemote.core.epg.datasource.channel.CompanionV2bFetchCompanionWsChannelsOperation;
import ca.evtara.fiberemote.core.epg.datasource.schedule.ByBlocksFetchScheduleItemsOperation;
import ca.evtara.fiberemote.core.epg.datasource.schedule.CompanionV2bFetchScheduleItemsOperation;
import ca.evtara.fiberemote.core.epg.operation.bootstrap.CompanionV2FetchBootstrapConfigurationOperation;
import ca.evtara.fiberemote.core.epg.operation.bootstrap.FetchBootstrapConfigurationOperation;
import ca.evtara.fiberemote.core.onboarding.FetchOnboardingIntroductionPanelsOperation;
import ca.evtara.fiberemote.core.onboarding.impl.CompanionV2FetchOnboardingIntroductionPanelsOperationImpl;
import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.core.operation.FetchJsonOperation;
import ca.evtara.fiberemote.core.operation.FetchJsonOperationImpl;
import ca.evtara.fiberemote.core.pvr.datasource.CompanionWsV2FetchScheduledConflictsOperation;
import ca.evtara.fiberemote.core.pvr.datasource.FetchScheduledConflictsOperation;
import ca.evtara.fiberemote.core.search.datasource.CompanionWsV2SearchOperationFactory;
import ca.evtara.fiberemote.core.watchlist.operation.WatchListOperationFactory;
import ca.evtara.fiberemote.core.watchlist.operation.impl.CompanionV2WatchListOperationFactory;
import ca.evtara.fiberemote.epg.FetchEpgChannelsOperation;
import ca.evtara.fiberemote.epg.FetchEpgScheduleItemsOperation;
import ca.evtara.fiberemote.epg.impl.CompanionWsFetchEpgChannelsOperationImpl;
import ca.evtara.fiberemote.home.HomeRoot;
import ca.evtara.fiberemote.pages.PageService;
import ca.evtara.fiberemote.playback.operation.PlaybackSessionOperationFactory;
import ca.evtara.fiberemote.playback.operation.impl.CompanionWsV2PlaybackSessionOperationFactory;
import ca.evtara.fiberemote.preferences.FonseApplicationPreferenceKeys;
import ca.evtara.fiberemote.preferences.StringApplicationPreferenceKey;
import ca.evtara.fiberemote.preferences.TokenResolver;
import ca.evtara.fiberemote.pvr.PvrStore;
import ca.evtara.fiberemote.pvr.fake.FakePvrStore;
import ca.evtara.fiberemote.pvr.impl.PvrStoreImpl;
import ca.evtara.fiberemote.recentlywatch.RecentlyWatchedService;
import ca.evtara.fiberemote.recentlywatch.RecentlyWatchedServiceImpl;
import ca.evtara.fiberemote.search.SearchOperationFactory;
import ca.evtara.fiberemote.ui.dynamic.home.HomeRootImpl;
import ca.evtara.fiberemote.vod.CompanionV2FetchCmsLinksOperationImpl;
import ca.evtara.fiberemote.vod.VodStore;
import ca.evtara.fiberemote.vod.fetch.FetchCmsIndexOperation;
import ca.evtara.fiberemote.vod.fetch.FetchCmsLinksOperation;
import ca.evtara.fiberemote.vod.fetch.FetchGroupedVodSeriesOperation;
import ca.evtara.fiberemote.vod.fetch.FetchVodAssetOperation;
import ca.evtara.fiberemote.vod.fetch.FetchVodProvidersOperation;
import ca.evtara.fiberemote.vod.fetch.FetchVodSeriesOperation;
import ca.evtara.fiberemote.vod.fetch.FlowPanelCellsDatasourceFactory;
import ca.evtara.fiberemote.vod.impl.BaseCompanionV2FetchVodAssetOperation;
import ca.evtara.fiberemote.vod.impl.ChannelNetworkStateAvailabilityFilter;
import ca.evtara.fiberemote.vod.impl.CmsIndexService;
import ca.evtara.fiberemote.vod.impl.CmsIndexServiceImpl;
import ca.evtara.fiberemote.vod.impl.CompanionV2FetchCmsIndexOperationImpl;
import ca.evtara.fiberemote.vod.impl.CompanionV2FetchGroupedVodSeriesOperationImpl;
import ca.evtara.fiberemote.vod.impl.CompanionV2FetchVodProvidersOperationImpl;
import ca.evtara.fiberemote.vod.impl.CompanionV2FetchVodSeriesOperationImpl;
import ca.evtara.fiberemote.vod.impl.FlowPanelCellsDatasourceFactoryImpl;
import ca.evtara.fiberemote.vod.impl.PageServiceImpl;
import ca.evtara.fiberemote.vod.impl.VodStoreAvailabilityFilterFactory;
import ca.evtara.fiberemote.vod.impl.VodStoreImpl;

/**
 * Every lazily built member here locks on this same object. Java monitors are reentrant, so a
 * provider may call other providers from inside its synchronized block without deadlocking, as
 * providePageService and provideFetchCellOperationFactory do.
 */
public class CompanionV2Environment extends BaseEnvironment
{
    /**
     * These fields are volatile so that double-checked locking works: the volatile write that
     * follows full construction makes the finished object visible to threads that read the field
     * on the unlocked fast path.
     */
    private volatile PageServiceImpl pageService;
    private volatile ChannelNetworkStateAvailabilityFilter channelNetworkStateAvailabilityFilter;
    private volatile VodStoreAvailabilityFilterFactory vodStoreAvailabilityFilterFactory;
    private volatile RecentlyWatchedServiceImpl recentlyWatchedService;
    private volatile FlowPanelCellsDatasourceFactoryImpl flowPanelCellsDatasourceFactory;
    private volatile CompanionWsV2FetchScheduledConflictsOperation.Factory fetchScheduledConflictsOperationFactory;
    private volatile ByBlocksFetchScheduleItemsOperation.Factory fetchScheduleItemsOperationFactory;
    /**
     * Holds the real home CMS index service; callers receive an NScreenHomeCmsIndexService proxy,
     * which reads this field through Environment.currentEnvironment.
     */
    private volatile CmsIndexService homeCmsIndexService;
    /**
     * Holds the real VOD CMS index service; callers receive an NSScreenVodCmsIndexService proxy,
     * which reads this field through Environment.currentEnvironment.
     */
    private volatile CmsIndexService vodCmsIndexService;
    private volatile CompanionV2FetchVodProvidersOperationImpl.Factory fetchVodProvidersOperationFactory;
    private volatile CompanionWSAnalyticsOperationFactory analyticsOperationFactory;

    /**
     * Only forwards to the base environment, which keeps the API key and baseWsUrl used later by
     * the bootstrap factory.
     */
    public CompanionV2Environment(String apiKey, String baseWsUrl)
    {
        super(apiKey, baseWsUrl);
    }

    @Override
    protected FetchBootstrapConfigurationOperation.Factory provideFetchBootstrapConfigurationOperationFactory()
    {
        // Builds a new factory on every call. Unlike the other HTTP factories here, its base URL
        // is the fixed baseWsUrl from the constructor rather than an application preference key.
        CompanionV2FetchBootstrapConfigurationOperation.Factory factory = new CompanionV2FetchBootstrapConfigurationOperation.Factory();
        // A dedicated header provider is built from the API key, with null as its second argument,
        // for this bootstrap request only.
        NScreenHttpHeaderProvider publicDataHeaderProvider = new NScreenHttpHeaderProvider(getApiKey(), null,
                new MutableStringAdapterFromString(""));
        // The three-argument overload hands the dedicated header provider to the factory instead
        // of going through the two-argument form that the other providers use.
        initializeHttpOperationFactory(factory, null, publicDataHeaderProvider);
        factory.setBaseUrl(new MutableStringAdapterFromString(baseWsUrl));
        factory.setApplicationName(getApplicationName());
        factory.setVersion(getVersion());
        return factory;
    }

    @Override
    protected AnalyticsContextProvider provideAnalyticsContextProvider()
    {
        // The analytics context comes from the platform-specific service factory, so each platform
        // supplies its own implementation.
        return platformSpecificServiceFactory.createAnalyticsContextProvider();
    }

    @Override
    public FetchProgramDetailOperation.Factory provideFetchProgramDetailOperationFactory()
    {
        // A new factory is built on each call and not cached. initializeHttpOperationFactory
        // returns the factory it configured, which lets it be returned directly.
        CompanionWsV2FetchProgramDetailOperation.Factory factory = new CompanionWsV2FetchProgramDetailOperation.Factory();
        return initializeHttpOperationFactory(factory, FonseApplicationPreferenceKeys.WS_BASEURL_PROGRAM_SERVICE);
    }

    @Override
    public PageService providePageService()
    {
        // The volatile field is read once into a local, so the common path after initialization
        // does a single volatile read and takes no lock.
        PageServiceImpl result = pageService;
        if (result == null)
        {
            synchronized (this)
            {
                // The field is read again under the lock because another thread may have built and
                // published the service while this one waited; without this second check two page
                // services could be created.
                result = pageService;
                if (result == null)
                {
                    // The nested provider calls run while this thread holds the lock, so
                    // dependencies such as the availability filter factory are built in the same
                    // critical section. The VOD CMS index argument is a proxy, not the cached
                    // service itself.
                    result = new PageServiceImpl(
                            provideFetchVodSeriesOperationFactory(),
                            provideVodProvidersService(),
                            provideOperationQueue(),
                            provideDispatchQueue(),
                            provideVodCmsIndexService(),
                            provideApplicationPreferences(),
                            provideVodStoreAvailabilityFilterFactory());

                    // The field is published only after the constructor returns, so the unlocked
                    // path never sees a half-built page service.
                    pageService = result;
                }
            }
        }
        return result;
    }

    @Override
    public VodStoreAvailabilityFilterFactory provideVodStoreAvailabilityFilterFactory()
    {
        VodStoreAvailabilityFilterFactory result = vodStoreAvailabilityFilterFactory;
        if (result == null)
        {
            synchronized (this)
            {
                result = vodStoreAvailabilityFilterFactory;
                if (result == null)
                {
                    // A single availability filter factory is shared by the page service and the
                    // flow panel cell datasource factory.
                    result = new VodStoreAvailabilityFilterFactory(provideApplicationPreferences());
                    vodStoreAvailabilityFilterFactory = result;
                }
            }
        }
        return result;
    }

    /**
     * Builds a new JSON fetch factory on each call, with no base URL preference key, and gives it
     * the shared application-preferences token resolver.
     */
    private FetchJsonOperation.Factory provideFetchJsonOperationFactory()
    {
        FetchJsonOperationImpl.Factory factory = new FetchJsonOperationImpl.Factory();
        initializeHttpOperationFactory(factory, null);
        factory.setTokenResolver(applicationPreferencesTokenResolver);
        return factory;
    }

    @Override
    public int availableFutureHours()
    {
        // Read from application preferences on every call rather than cached, so a changed
        // preference affects the next caller.
        return applicationPreferences.getInt(FonseApplicationPreferenceKeys.EPG_AVAILABLE_FUTURE_HOURS);
    }

    @Override
    protected int availablePastHours()
    {
        // Read from preferences on every call, like availableFutureHours.
        return applicationPreferences.getInt(FonseApplicationPreferenceKeys.EPG_AVAILABLE_PAST_HOURS);
    }

    @Override
    public VodStore provideVodStore()
    {
        // vodStore is declared in the base environment; it uses the same double-checked pattern as
        // the fields in this class.
        VodStore result = vodStore;
        if (result == null)
        {
            synchronized (this)
            {
                result = vodStore;
                if (result == null)
                {
                    // providePageService may take this lock again while building; reentrancy makes
                    // that safe. The VOD store and the page service both get a proxy over the same
                    // cached VOD CMS index service.
                    result = new VodStoreImpl(
                            provideVodCmsIndexService(),
                            providePageService(),
                            provideFetchCmsLinksOperationFactory(),
                            provideApplicationPreferences());

                    vodStore = result;
                }
            }
        }
        return result;
    }

    @Override
    public PvrStore providePvrStore()
    {
        PvrStore result = pvrStore;
        if (result == null)
        {
            synchronized (this)
            {
                result = pvrStore;
                if (result == null)
                {
                    // The preference is read only on the first call. Once a store is cached here,
                    // later changes to the flag do not swap between the real and fake store.
                    if (!applicationPreferences.getBoolean(FonseApplicationPreferenceKeys.MOCKDATA_PVR_RECORDING_FAKE_ENABLED)) {
                        result = new PvrStoreImpl(
                                providePvrService(),
                                providePvrRecordingsSorter(),
                                provideArtworkService(),
                                provideDateProvider(),
                                provideCardService(),
                                provideDateFormatterService(),
                                provideAuthenticationService()
                        );
                    }
                    else {
                        // The fake store takes only the PVR, artwork and date services, not the
                        // sorter, card, formatter or authentication services.
                        result = new FakePvrStore(providePvrService(), provideArtworkService(), provideDateProvider());
                    }
                    pvrStore = result;
                }
            }
        }

        return result;
    }

    @Override
    public HomeRoot provideHomeRoot()
    {
        // homeRoot is declared in the base environment.
        HomeRoot result = homeRoot;
        if (result == null)
        {
            synchronized (this)
            {
                result = homeRoot;
                if (result == null)
                {
                    // Uses the home CMS index service, not the VOD one, but shares the page
                    // service and creates its own CMS links factory.
                    result = new HomeRootImpl(
                            provideHomeCmsIndexService(),
                            providePageService(),
                            provideFetchCmsLinksOperationFactory(),
                            provideApplicationPreferences());
                    homeRoot = result;
                }
            }
        }

        return result;
    }

    @Override
    protected FetchVodProvidersOperation.Factory provideFetchVodProvidersOperationFactory()
    {
        CompanionV2FetchVodProvidersOperationImpl.Factory result = fetchVodProvidersOperationFactory;
        if (result == null)
        {
            synchronized (this)
            {
                result = fetchVodProvidersOperationFactory;
                if (result == null)
                {
                    // The constructor receives the VOD CMS index proxy, a new CMS links factory
                    // and the authentication service; HTTP configuration follows on the next step.
                    result = new CompanionV2FetchVodProvidersOperationImpl.Factory(provideVodCmsIndexService(), provideFetchCmsLinksOperationFactory(), provideAuthenticationService());
                    // The field is assigned only after initializeHttpOperationFactory, so the
                    // unlocked fast path never returns an instance that is not yet configured.
                    initializeHttpOperationFactory(result, FonseApplicationPreferenceKeys.WS_BASEURL_VOD_SERVICE_SUBSCRIPTIONS);
                    fetchVodProvidersOperationFactory = result;
                }
            }
        }
        return result;
    }

    private CmsIndexService provideHomeCmsIndexService()
    {
        // Unlike the other providers, the value cached here is never returned. The call only makes
        // sure homeCmsIndexService is filled before a proxy is handed out.
        CmsIndexService result = homeCmsIndexService;
        if (result == null)
        {
            synchronized (this)
            {
                // The field is checked directly under the lock, so a service built by another
                // thread while this one waited is not replaced.
                if (homeCmsIndexService == null)
                {
                    result = createCmsIndexService(FonseApplicationPreferenceKeys.WS_BASEURL_CMS_CONTENTBUNDLE_HOME);
                    homeCmsIndexService = result;
                }
            }
        }
        // A new proxy is returned on every call; its delegate comes from homeCmsIndexService,
        // which the steps above have filled by this point.
        return new NScreenHomeCmsIndexService();
    }

    private CmsIndexService provideVodCmsIndexService()
    {
        CmsIndexService result = vodCmsIndexService;
        if (result == null)
        {
            synchronized (this)
            {
                if (vodCmsIndexService == null)
                {
                    // Same pattern as provideHomeCmsIndexService, with the VOD content-bundle URL
                    // key.
                    result = createCmsIndexService(FonseApplicationPreferenceKeys.WS_BASEURL_CMS_CONTENTBUNDLE_VOD);
                    vodCmsIndexService = result;
                }
            }
        }
        // A new proxy per call, resolving to vodCmsIndexService.
        return new NSScreenVodCmsIndexService();
    }

    private CmsIndexServiceImpl createCmsIndexService(StringApplicationPreferenceKey baseUrlPrefKey)
    {
        // A token is built from the preference key's name and passed both to the fetch factory and
        // to the service, so both refer to the same key. For example, the home service uses the
        // token for WS_BASEURL_CMS_CONTENTBUNDLE_HOME in both places.
        CompanionV2FetchCmsIndexOperationImpl.Factory factory = new CompanionV2FetchCmsIndexOperationImpl.Factory(TokenResolver.createToken(baseUrlPrefKey.getKey()));
        initializeHttpOperationFactory(factory, baseUrlPrefKey);

        CmsIndexServiceImpl cmsIndexService = new CmsIndexServiceImpl(factory, TokenResolver.createToken(baseUrlPrefKey.getKey()));
        return cmsIndexService;
    }

    private FetchCmsLinksOperation.Factory provideFetchCmsLinksOperationFactory()
    {
        // A new CMS links factory is built on every call, so the VOD store, home root and VOD
        // providers factory each get their own instance.
        CompanionV2FetchCmsLinksOperationImpl.Factory factory = new CompanionV2FetchCmsLinksOperationImpl.Factory();
        return initializeHttpOperationFactory(factory, FonseApplicationPreferenceKeys.WS_BASEURL_CMS_SERVICE);
    }

    @Override
    public FetchVodAssetOperation.Factory provideFetchVodAssetOperationFactory()
    {
        // A new factory on every call, configured with the VOD asset service URL key.
        BaseCompanionV2FetchVodAssetOperation.Factory factory = new BaseCompanionV2FetchVodAssetOperation.Factory();
        return initializeHttpOperationFactory(factory, FonseApplicationPreferenceKeys.WS_BASEURL_VOD_SERVICE_ASSETS);
    }

    @Override
    public FetchVodSeriesOperation.Factory provideFetchVodSeriesOperationFactory()
    {
        // A new factory per call. It shares the series URL key with
        // provideFetchGroupedVodSeriesOperationFactory.
        CompanionV2FetchVodSeriesOperationImpl.Factory factory = new CompanionV2FetchVodSeriesOperationImpl.Factory();
        return initializeHttpOperationFactory(factory, FonseApplicationPreferenceKeys.WS_BASEURL_VOD_SERVICE_SERIES);
    }

    @Override
    public FetchGroupedVodSeriesOperation.Factory provideFetchGroupedVodSeriesOperationFactory()
    {
        // Uses the same series base URL key as the plain series factory, but a grouped
        // implementation.
        CompanionV2FetchGroupedVodSeriesOperationImpl.Factory factory = new CompanionV2FetchGroupedVodSeriesOperationImpl.Factory();
        return initializeHttpOperationFactory(factory, FonseApplicationPreferenceKeys.WS_BASEURL_VOD_SERVICE_SERIES);
    }

    @Override
    public RecentlyWatchedService provideRecentlyWatchedService()
    {
        RecentlyWatchedServiceImpl result = recentlyWatchedService;
        if (result == null)
        {
            synchronized (this)
            {
                result = recentlyWatchedService;
                if (result == null)
                {
                    // Built once from the authentication service and preferences; the flow panel
                    // cell datasource factory uses this same instance.
                    result = new RecentlyWatchedServiceImpl(
                            provideAuthenticationService(),
                            provideApplicationPreferences()
                    );

                    recentlyWatchedService = result;
                }
            }
        }
        return result;
    }


    @Override
    public FetchOnboardingIntroductionPanelsOperation.Factory provideFetchOnBoardingPanelsOperationFactory()
    {
        // The onboarding factory and its CMS index service are rebuilt on every call and not
        // cached, unlike the home and VOD index services. The token comes from the onboarding
        // content-bundle key.
        CompanionV2FetchCmsIndexOperationImpl.Factory fetchCmsIndexOperationFactory
                = new CompanionV2FetchCmsIndexOperationImpl.Factory(TokenResolver.createToken(FonseApplicationPreferenceKeys.WS_BASEURL_CMS_CONTENTBUNDLE_ONBOARDING.getKey()));
        initializeHttpOperationFactory(fetchCmsIndexOperationFactory, FonseApplicationPreferenceKeys.WS_BASEURL_CMS_CONTENTBUNDLE_ONBOARDING);

        // Here the second argument is a literal string rather than the key's token that
        // createCmsIndexService passes.
        CmsIndexServiceImpl onboardingCmsIndexService = new CmsIndexServiceImpl(fetchCmsIndexOperationFactory, "");

        CompanionV2FetchOnboardingIntroductionPanelsOperationImpl.Factory factory1
                = new CompanionV2FetchOnboardingIntroductionPanelsOperationImpl.Factory(onboardingCmsIndexService, provideArtworkService());
        // The onboarding factory is not an HTTP factory passed to initializeHttpOperationFactory;
        // it only needs the operation and dispatch queues, set here before it is returned.
        factory1.setOperationQueue(provideOperationQueue());
        factory1.setDispatchQueue(provideDispatchQueue());
        return factory1;
	}

    @Override
    public FetchJsonOperation.Factory provideFetchCmsJsonOperationFactory() {
        // Returns a new JSON fetch factory on each call, via the private helper.
        return provideFetchJsonOperationFactory();
    }

    private ChannelNetworkStateAvailabilityFilter provideFavoriteChannelFilter()
    {
        // Cached once. Within this class the only caller is provideFetchCellOperationFactory.
        ChannelNetworkStateAvailabilityFilter result = channelNetworkStateAvailabilityFilter;
        if (result == null)
        {
            synchronized (this)
            {
                result = channelNetworkStateAvailabilityFilter;
                if (result == null)
                {
                    // The filter combines network state with application preferences.
                    result = new ChannelNetworkStateAvailabilityFilter(provideNetworkStateService(),
                            provideApplicationPreferences());
                    channelNetworkStateAvailabilityFilter = result;
                }
            }
        }
        return result;
    }

    @Override
    public FlowPanelCellsDatasourceFactory provideFetchCellOperationFactory()
    {
        FlowPanelCellsDatasourceFactoryImpl result = flowPanelCellsDatasourceFactory;
        if (result == null)
        {
            synchronized (this)
            {
                result = flowPanelCellsDatasourceFactory;
                if (result == null)
                {
                    // Arguments are evaluated left to right while this thread holds the lock.
                    // Every nested provider that locks on this re-enters the same monitor, so any
                    // cached dependencies they build are shared with the other services, not
                    // duplicated.
                    result = new FlowPanelCellsDatasourceFactoryImpl(
                            provideNetworkQueue(),
                            provideOperationQueue(),
                            provideDispatchQueue(),
                            provideVodProvidersService(),
                            provideWatchListService(),
                            providePageService(),
                            provideVodStoreAvailabilityFilterFactory(),
                            provideEpgChannelService(),
                            provideFavoritesService(),
                            providePvrService(),
                            providePvrRecordingsSorter(),
                            provideArtworkService(),
                            provideCardService(),
                            httpRequestFactory,
                            getHttpHeaderProvider(),
                            applicationPreferencesTokenResolver,
                            getParentalControlBundle(),
                            provideDateProvider(),
                            provideFetchVodAssetOperationFactory(),
                            provideParentalControlService(),
                            provideRecentlyWatchedService(),
                            provideFavoriteChannelFilter());

                    flowPanelCellsDatasourceFactory = result;
                }
            }
        }

        return result;
    }

    @Override
    public synchronized FetchScheduledConflictsOperation.Factory provideFetchScheduledConflictsOperationFactory()
    {
        if (fetchScheduledConflictsOperationFactory == null) {
            fetchScheduledConflictsOperationFactory = new CompanionWsV2FetchScheduledConflictsOperation.Factory();
            initializeHttpOperationFactory(fetchScheduledConflictsOperationFactory, FonseApplicationPreferenceKeys.WS_BASEURL_PVR_SERVICE);
        }

        return fetchScheduledConflictsOperationFactory;
    }

    @Override
    protected DiagnosticOperation.Factory provideDiagnosticOperationFactory()
    {
        CompanionWSV2DiagnosticOperation.Factory operationFactory = new CompanionWSV2DiagnosticOperation.Factory();
        // Preferences are set before HTTP initialization, and the factory is rebuilt on every call
        // against the general WS_BASEURL key.
        operationFactory.setApplicationPreferences(applicationPreferences);
        return initializeHttpOperationFactory(operationFactory, FonseApplicationPreferenceKeys.WS_BASEURL);
    }

    @Override
    protected AuthenticationService createAuthenticationService()
    {
        // Authentication comes entirely from the platform-specific service factory; the base
        // environment calls this when it creates the service.
        return platformSpecificServiceFactory.provideAuthenticationService();
    }

    @Override
    public FetchEpgChannelsOperation.Factory provideFetchEpgChannelsOperationFactory()
    {
        // Builds a new channels factory on each call, wrapping a new companion channels operation
        // factory with the shared queues.
        return new CompanionWsFetchEpgChannelsOperationImpl.Factory(
                provideOperationQueue(),
                provideDispatchQueue(),
                provideFetchCompanionWsChannelsOperationFactory());
    }

    @Override
    protected SearchOperationFactory provideSearchOperationFactory()
    {
        // A new search factory per call, built from shared services and the common HTTP header
        // provider.
        CompanionWsV2SearchOperationFactory factory = new CompanionWsV2SearchOperationFactory(
                providePvrService(),
                provideDateProvider(),
                provideEpgChannelService(),
                provideProgramDetailService(),
                getHttpHeaderProvider(),
                provideRecentRecordingStrategy());

        // Each search endpoint gets its own preference-backed string, an adapter over the
        // preferences and a key rather than a copied URL, so the eight fields are set separately.
        factory.searchScheduleByStringBaseUrl = newMutableString(FonseApplicationPreferenceKeys.WS_BASEURL_SEARCH_SERVICE__SEARCH_SCHEDULES_BY_STRING);
        factory.searchBySeriesIdBaseUrl = newMutableString(FonseApplicationPreferenceKeys.WS_BASEURL_SEARCH_SERVICE__SEARCH_SERIES_BY_ID);
        factory.searchByProgramIdBaseUrl = newMutableString(FonseApplicationPreferenceKeys.WS_BASEURL_SEARCH_SERVICE__SEARCH_PROGRAMS_BY_ID);
        factory.searchSeriesOnChannelByStringBaseUrl = newMutableString(FonseApplicationPreferenceKeys.WS_BASEURL_SEARCH_SERVICE__SEARCH_SERIES_ON_CHANNEL_BY_STRING);
        factory.searchPeopleByStringBaseUrl = newMutableString(FonseApplicationPreferenceKeys.WS_BASEURL_SEARCH_SERVICE__SEARCH_PEOPLE_BY_STRING);
        factory.searchSchedulesByPersonIdBaseUrl = newMutableString(FonseApplicationPreferenceKeys.WS_BASEURL_SEARCH_SERVICE__SEARCH_SCHEDULES_BY_PERSON_ID);
        factory.searchVodAssetsByStringBaseUrl = newMutableString(FonseApplicationPreferenceKeys.WS_BASEURL_SEARCH_SERVICE__SEARCH_VOD_ASSETS_BY_STRING);
        factory.searchVodAssetsByPersonIdBaseUrl = newMutableString(FonseApplicationPreferenceKeys.WS_BASEURL_SEARCH_SERVICE__SEARCH_VOD_ASSETS_BY_PERSON_ID);

        // No base URL key is passed because each search kind carries its own URL field set above.
        return initializeHttpOperationFactory(factory, null);
    }

    public CompanionV2bFetchCompanionWsChannelsOperation.Factory provideFetchCompanionWsChannelsOperationFactory()
    {
        // Public and not cached: each call wraps a new object-fetch HTTP factory and initializes
        // it without a base URL key.
        CompanionV2bFetchCompanionWsChannelsOperation.Factory factory = new CompanionV2bFetchCompanionWsChannelsOperation.Factory(provideFetchObjectHttpOperationFactory());
        initializeHttpOperationFactory(factory, null);
        return factory;
    }

    private MutableString newMutableString(StringApplicationPreferenceKey applicationPreferenceKey)
    {
        // Wraps the preferences and the key in an adapter instead of reading the value here; every
        // preference-backed URL in this class goes through this helper.
        return new MutableStringAdapterFromApplicationPreferences(provideApplicationPreferences(), applicationPreferenceKey);
    }

    @Override
    public PlaybackSessionOperationFactory providePlaybackSessionOperationFactory()
    {
        // A new factory per call: the playback base URL comes from initializeHttpOperationFactory,
        // and the CDN profile and URL come from their own preference keys.
        CompanionWsV2PlaybackSessionOperationFactory factory = new CompanionWsV2PlaybackSessionOperationFactory();
        initializeHttpOperationFactory(factory, FonseApplicationPreferenceKeys.WS_BASEURL_PLAYBACK_SERVICE);
        factory.setCytetorCdnProfile(newMutableString(FonseApplicationPreferenceKeys.CYTETOR_CDN_PROFILE));
        factory.setCytetorCdnUrl(newMutableString(FonseApplicationPreferenceKeys.CYTETOR_CDN_URL));
        return factory;
    }

    @Override
    public boolean isMock() {
        // Marks this as a real, non-mock environment.
        return false;
    }

    @Override
    protected FetchEpgScheduleItemsOperation.Factory internalProvideFetchEpgScheduleItemsOperationFactory()
    {

        // Cached with the same double-checked pattern as the other providers.
        ByBlocksFetchScheduleItemsOperation.Factory result = fetchScheduleItemsOperationFactory;
        if (result == null)
        {
            synchronized (this)
            {
                result = fetchScheduleItemsOperationFactory;
                if (result == null)
                {
                    // The inner factory makes the actual schedule HTTP requests against the EPG
                    // schedule URL key. The outer ByBlocks factory is given it as its
                    // sub-operation factory.
                    CompanionV2bFetchScheduleItemsOperation.Factory subFactory
                            = new CompanionV2bFetchScheduleItemsOperation.Factory();
                    initializeHttpOperationFactory(subFactory, FonseApplicationPreferenceKeys.WS_BASEURL_EPG_SCHEDULE_SERVICE);

                    // The date formatter comes from the platform-specific implementations factory.
                    result = new ByBlocksFetchScheduleItemsOperation.Factory(platformSpecificImplementationsFactory.provideDateFormatter());
                    result.setSubOperationFactory(subFactory);
                    // setOperationQueue returns the factory, which allows the chained
                    // setDispatchQueue call. Both queues are set before the field is published.
                    result.setOperationQueue(provideOperationQueue()).setDispatchQueue(provideDispatchQueue());

                    // Assigned only after the sub-factory and both queues are set, so the unlocked
                    // path never returns a partly configured factory.
                    fetchScheduleItemsOperationFactory = result;
                }
            }
        }

        return result;
    }

    @Override
    protected WatchListOperationFactory provideWatchListOperationFactory() {
        // Favorites and rentals each have their own preference-backed URL; the factory is rebuilt
        // on every call.
        CompanionV2WatchListOperationFactory factory = new CompanionV2WatchListOperationFactory(
                newMutableString(FonseApplicationPreferenceKeys.WS_BASEURL_VOD_SERVICE_FAVORITES),
                newMutableString(FonseApplicationPreferenceKeys.WS_BASEURL_VOD_SERVICE_RENTALS)
        );
        // No base URL key is passed because both endpoint URLs come from the constructor
        // arguments.
        return initializeHttpOperationFactory(factory, null);
    }

    @Override
    protected AnalyticsOperationFactory provideAnalyticsOperationFactory()
    {
        CompanionWSAnalyticsOperationFactory result = analyticsOperationFactory;
        if (result == null)
        {
            synchronized (this)
            {
                result = analyticsOperationFactory;
                if (result == null)
                {
                    result = new CompanionWSAnalyticsOperationFactory();
                    // HTTP configuration with the stats service URL key happens before the field
                    // is assigned, so the unlocked path only sees a configured factory.
                    initializeHttpOperationFactory(result, FonseApplicationPreferenceKeys.WS_BASEURL_STATS_SERVICE);
                    analyticsOperationFactory = result;
                }
            }
        }
        return result;
    }

    /**
     * A proxy that forwards to the environment's cached home CMS index service. Because it
     * resolves its delegate through Environment.currentEnvironment, that environment must be a
     * CompanionV2Environment with homeCmsIndexService already set; otherwise the cast throws or
     * the delegate stays null.
     */
    private static class NScreenHomeCmsIndexService extends DeserializableProxy<CmsIndexService> implements CmsIndexService
    {
        @Override
        protected void initializeFields()
        {
            // The delegate is taken from the current environment's field, not captured when the
            // proxy is constructed.
            this.delegate = ((CompanionV2Environment) Environment.currentEnvironment).homeCmsIndexService;
        }

        @Override
        public void fetchCmsIndex(FetchCmsIndexOperation.Callback callback, DispatchQueue dispatchQueue)
        {
            // Forwards the callback and dispatch queue unchanged.
            delegate.fetchCmsIndex(callback, dispatchQueue);
        }

        @Override
        public String getItemsBasePath()
        {
            // Returns whatever base path the delegate reports.
            return delegate.getItemsBasePath();
        }
    }

    /**
     * The same proxy as NScreenHomeCmsIndexService, but bound to vodCmsIndexService. It has the
     * same requirement on Environment.currentEnvironment.
     */
    private static class NSScreenVodCmsIndexService extends DeserializableProxy<CmsIndexService> implements CmsIndexService
    {
        @Override
        protected void initializeFields()
        {
            // Reads the VOD service from the current environment's field.
            this.delegate = ((CompanionV2Environment) Environment.currentEnvironment).vodCmsIndexService;
        }

        @Override
        public void fetchCmsIndex(FetchCmsIndexOperation.Callback callback, DispatchQueue dispatchQueue)
        {
            // Pure forwarding to the VOD delegate.
            delegate.fetchCmsIndex(callback, dispatchQueue);
        }

        @Override
        public String getItemsBasePath()
        {
            // Pure forwarding; the result is the delegate's items base path.
            return delegate.getItemsBasePath();
        }
    }


}
