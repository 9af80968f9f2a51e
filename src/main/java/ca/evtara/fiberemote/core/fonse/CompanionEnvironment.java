/*
 * Wires the companion application's services for the Fonse web-service API. Each provide or create
 * method builds its object from state inherited from BaseEnvironment (apiVersion,
 * applicationPreferences, the platform factories) and from other provide methods, so one request
 * can pull in a whole graph of dependencies. Nearly every branch switches on apiVersion, and V3 is
 * the only version that yields a component. Long-lived components are built once and cached,
 * either in fields guarded by double-checked locking on this or in LazyInitReference holders,
 * while many operation factories are rebuilt on each call. Nested static classes look services up
 * through EnvironmentFactory's current environment instead of holding references to them.
 */
package ca.evtara.fiberemote.core.fonse;

import ca.evtara.fiberemote.core.CoreBooleanAdapterFromApplicationPreferences;
import ca.evtara.fiberemote.core.CoreIntAdapterFromApplicationPreferences;
import ca.evtara.fiberemote.core.CorePlatform;
import ca.evtara.fiberemote.core.MutableBoolean;
import ca.evtara.fiberemote.core.MutableString;
import ca.evtara.fiberemote.core.MutableStringAdapterFromApplicationPreferences;
import ca.evtara.fiberemote.core.MutableStringAdapterFromString;
import ca.evtara.fiberemote.core.analytics.AnalyticsOperationFactory;
import ca.evtara.fiberemote.core.analytics.impl.CompanionWSAnalyticsOperationFactory;
import ca.evtara.fiberemote.core.asd.programdetail.FetchProgramDetailOperationFactory;
import ca.evtara.fiberemote.core.authentication.AuthenticationService;
import ca.evtara.fiberemote.core.authentication.FonseAuthenticationService;
import ca.evtara.fiberemote.core.authentication.NetworkStateService;
import ca.evtara.fiberemote.core.authentication.connector.AuthenticationConnector;
import ca.evtara.fiberemote.core.authentication.connector.impl.FonseV3AuthenticationConnector;
import ca.evtara.fiberemote.core.authentication.connector.impl.FonseV3AuthenticationParameters;
import ca.evtara.fiberemote.core.authentication.connector.impl.FonseV3ContextProvider;
import ca.evtara.fiberemote.core.authentication.impl.MergedTvAccountsFactoryImpl;
import ca.evtara.fiberemote.core.authentication.location.CanadaMercatorCoordinateDistanceCalculator;
import ca.evtara.fiberemote.core.authentication.location.FilteredAuthnzLocationProvider;
import ca.evtara.fiberemote.core.authentication.location.IsLocationFarEnoughPredicate_AdapterFromCoordinateDistanceCalculator;
import ca.evtara.fiberemote.core.authentication.location.IsLocationTimestampExpiredPredicate_AdapterFromDateProvider;
import ca.evtara.fiberemote.core.cache.ApplicationPreferencesPersistedObjectCache;
import ca.evtara.fiberemote.core.card.impl.SerializableStandIn;
import ca.evtara.fiberemote.core.credential.NScreenHttpHeaderProvider;
import ca.evtara.fiberemote.core.credential.PublicApiHeaderProviderPlugin;
import ca.evtara.fiberemote.core.dateprovider.impl.DeviceTimeDateProviderImpl;
import ca.evtara.fiberemote.core.diagnostic.DiagnosticOperation;
import ca.evtara.fiberemote.core.diagnostic.impl.CompanionWSV3DiagnosticOperation;
import ca.evtara.fiberemote.core.epg.FetchEpgChannelsOperation;
import ca.evtara.fiberemote.core.epg.FetchEpgScheduleItemsOperationFactory;
import ca.evtara.fiberemote.core.epg.datasource.channel.CompanionV3FetchCompanionWsChannelsOperation;
import ca.evtara.fiberemote.core.epg.datasource.channel.FetchEpgPartsOperationFactory;
import ca.evtara.fiberemote.core.epg.datasource.channel.FetchEpgPartsV3OperationFactoryImpl;
import ca.evtara.fiberemote.core.epg.datasource.details.CompanionV3FetchProgramDetailOperationFactory;
import ca.evtara.fiberemote.core.epg.datasource.schedule.ByBlocksFetchScheduleItemsOperation;
import ca.evtara.fiberemote.core.epg.datasource.schedule.CompanionV3FetchScheduleItemOperationFactory;
import ca.evtara.fiberemote.core.epg.impl.CompanionWsFetchEpgChannelsOperationImpl;
import ca.evtara.fiberemote.core.epg.operation.bootstrap.CompanionV3FetchBootstrapConfigurationOperationFactory;
import ca.evtara.fiberemote.core.epg.operation.bootstrap.FetchBootstrapConfigurationOperationFactory;
import ca.evtara.fiberemote.core.favorite.operation.ChannelFavoritesConnector;
import ca.evtara.fiberemote.core.favorite.operation.ChannelFavoritesOperationFactory;
import ca.evtara.fiberemote.core.favorite.operation.impl.CompanionWsV3ChannelFavoritesOperationFactory;
import ca.evtara.fiberemote.core.feedback.FeedbackFactory;
import ca.evtara.fiberemote.core.feedback.FeedbackFactoryImpl;
import ca.evtara.fiberemote.core.fonse.ws.connector.v3.EpgV3Connector;
import ca.evtara.fiberemote.core.fonse.ws.model.authnz.AuthnzDevice;
import ca.evtara.fiberemote.core.fonse.ws.model.authnz.AuthnzLocation;
import ca.evtara.fiberemote.core.fonse.ws.model.authnz.AuthnzLocationMapper;
import ca.evtara.fiberemote.core.home.HomeRoot;
import ca.evtara.fiberemote.core.home.impl.HomeRootForTvImpl;
import ca.evtara.fiberemote.core.home.impl.HomeRootImpl;
import ca.evtara.fiberemote.core.indexing.CompanionV3VodProviderIndexingDataOperationFactory;
import ca.evtara.fiberemote.core.indexing.VodProviderIndexingDataOperationFactory;
import ca.evtara.fiberemote.core.location.FonseLocationService;
import ca.evtara.fiberemote.core.location.LocationService;
import ca.evtara.fiberemote.core.notification.registration.service.NotificationRegistrationService;
import ca.evtara.fiberemote.core.notification.registration.service.impl.NotificationRegistrationServiceImpl;
import ca.evtara.fiberemote.core.notification.reminder.epg.operation.ReminderOperationFactory;
import ca.evtara.fiberemote.core.notification.reminder.epg.operation.impl.CompanionWsV2ReminderOperationFactory;
import ca.evtara.fiberemote.core.onboarding.FetchOnboardingPanelsOperation;
import ca.evtara.fiberemote.core.onboarding.impl.CompanionV2FetchOnboardingPanelsOperationImpl;
import ca.evtara.fiberemote.core.operation.FetchJsonOperation;
import ca.evtara.fiberemote.core.operation.FetchJsonOperationImpl;
import ca.evtara.fiberemote.core.pages.PageService;
import ca.evtara.fiberemote.core.playback.operation.PlaybackSessionOperationFactory;
import ca.evtara.fiberemote.core.playback.operation.impl.CompanionWsV3PlaybackSessionOperationFactory;
import ca.evtara.fiberemote.core.ppv.PpvOperationFactory;
import ca.evtara.fiberemote.core.preferences.FonseApplicationPreferenceKeys;
import ca.evtara.fiberemote.core.preferences.StringApplicationPreferenceKey;
import ca.evtara.fiberemote.core.preferences.TokenResolver;
import ca.evtara.fiberemote.core.pvr.PvrStore;
import ca.evtara.fiberemote.core.pvr.datasource.CompanionWsV3FetchScheduledConflictsOperation;
import ca.evtara.fiberemote.core.pvr.datasource.FetchScheduledConflictsOperation;
import ca.evtara.fiberemote.core.pvr.fake.FakePvrStore;
import ca.evtara.fiberemote.core.pvr.impl.PvrStoreImpl;
import ca.evtara.fiberemote.core.recentlywatch.ContinueEnjoyingOperationFactory;
import ca.evtara.fiberemote.core.search.SearchOperationFactory;
import ca.evtara.fiberemote.core.search.SearchRoot;
import ca.evtara.fiberemote.core.search.datasource.CompanionWsV3SearchOperationFactory;
import ca.evtara.fiberemote.core.search.impl.SearchStoreImpl;
import ca.evtara.fiberemote.core.toast.Toaster;
import ca.evtara.fiberemote.core.util.LazyInitReference;
import ca.evtara.fiberemote.core.vod.CompanionV3FetchCmsLinksOperationImpl;
import ca.evtara.fiberemote.core.vod.DownloadAndGoStore;
import ca.evtara.fiberemote.core.vod.FakeDownloadAndGoStore;
import ca.evtara.fiberemote.core.vod.VodStore;
import ca.evtara.fiberemote.core.vod.fetch.FetchCmsIndexOperation;
import ca.evtara.fiberemote.core.vod.fetch.FetchCmsLinksOperation;
import ca.evtara.fiberemote.core.vod.fetch.FetchGroupedVodSeriesOperation;
import ca.evtara.fiberemote.core.vod.fetch.FetchVodAssetOperation;
import ca.evtara.fiberemote.core.vod.fetch.FetchVodMoviesOperation;
import ca.evtara.fiberemote.core.vod.fetch.FetchVodProvidersOperation;
import ca.evtara.fiberemote.core.vod.fetch.FetchVodSeriesOperation;
import ca.evtara.fiberemote.core.vod.fetch.FlowPanelCellsDataSourceFactory;
import ca.evtara.fiberemote.core.vod.impl.CmsIndexService;
import ca.evtara.fiberemote.core.vod.impl.CmsIndexServiceImpl;
import ca.evtara.fiberemote.core.vod.impl.CompanionV3FetchCmsIndexOperationImpl;
import ca.evtara.fiberemote.core.vod.impl.CompanionV3FetchGroupedVodSeriesOperationImpl;
import ca.evtara.fiberemote.core.vod.impl.CompanionV3FetchVodAssetOperationImpl;
import ca.evtara.fiberemote.core.vod.impl.CompanionV3FetchVodMoviesOperationImpl;
import ca.evtara.fiberemote.core.vod.impl.CompanionV3FetchVodProvidersOperationFactory;
import ca.evtara.fiberemote.core.vod.impl.CompanionV3FetchVodSeriesOperationImpl;
import ca.evtara.fiberemote.core.vod.impl.MotherOfAllFactoryImpl;
import ca.evtara.fiberemote.core.vod.impl.PageServiceImpl;
import ca.evtara.fiberemote.core.vod.impl.VodStoreAvailabilityFilterFactory;
import ca.evtara.fiberemote.core.vod.impl.VodStoreImpl;
import ca.evtara.fiberemote.core.vod.operation.FetchVodBookmarkOperation;
import ca.evtara.fiberemote.core.vod.operation.SetVodBookmarkOperation;
import ca.evtara.fiberemote.core.vod.operation.impl.CompanionV3FetchVodBookmarkOperation;
import ca.evtara.fiberemote.core.vod.operation.impl.CompanionV3SetVodBookmarkOperation;
import ca.evtara.fiberemote.core.watchlist.operation.WatchListOperationFactory;
import ca.evtara.fiberemote.core.watchlist.operation.impl.CompanionV3WatchListOperationFactory;
import ca.evtara.fiberemote.core.zeropage.ZeroPageStore;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;

import java.util.concurrent.Callable;

/**
 * Concrete environment whose provide methods return companion-side V3 implementations. Lazily
 * built components are published through volatile fields, or fields inherited from
 * BaseEnvironment, after a second null check inside synchronized (this). Because every such getter
 * locks the same monitor and Java monitors are reentrant, a getter that calls other getters while
 * holding the lock cannot deadlock against itself. However, a long build such as
 * providePageService holds off every other lazy getter until it finishes.
 */
public class CompanionEnvironment extends BaseEnvironment
{
    // components that are created on demand and cached
    private volatile ByBlocksFetchScheduleItemsOperation.Factory fetchScheduleItemsOperationFactory;
    /**
     * Backing field for provideVodCmsIndexService. NSScreenVodCmsIndexService reads this field
     * directly, so it must be assigned before any proxy touches it.
     */
    private volatile CmsIndexService vodCmsIndexService;
    /**
     * Backing field for provideHomeCmsIndexService. NScreenHomeCmsIndexService reads this field
     * directly rather than calling the provider.
     */
    private volatile CmsIndexService homeCmsIndexService;
    /**
     * Set only once, by provideVodStoreAvailabilityFilterFactory. The page service and the cell
     * factory both receive this same instance.
     */
    private volatile VodStoreAvailabilityFilterFactory vodStoreAvailabilityFilterFactory;
    /**
     * Typed as the concrete PageServiceImpl even though providePageService returns the PageService
     * interface.
     */
    private volatile PageServiceImpl pageService;
    /**
     * Cached result of provideFetchCellOperationFactory, which exposes it as a
     * FlowPanelCellsDataSourceFactory.
     */
    private volatile MotherOfAllFactoryImpl flowPanelCellsDataSourceFactory;
    /**
     * Stays null when apiVersion is not V3, so each such call repeats the build attempt.
     */
    private volatile FetchVodProvidersOperation.Factory fetchVodProvidersOperationFactory;
    private volatile FetchVodBookmarkOperation.Factory fetchVodBookmarkOperationFactory;
    private volatile SetVodBookmarkOperation.Factory setVodBookmarkOperationFactory;
    private volatile CompanionWSAnalyticsOperationFactory analyticsOperationFactory;

    // components that are created on demand and cached, in a thread safe manner
    private LazyInitReference<VodProviderIndexingDataOperationFactory> providerVodProviderIndexingDataOperationFactory = new LazyInitReference<VodProviderIndexingDataOperationFactory>(new Callable<VodProviderIndexingDataOperationFactory>()
    {
        // Runs on the first get() of the reference, after construction has finished. That matters
        // because apiVersion and the providers it calls belong to the BaseEnvironment state set up
        // by the super constructor.
        @Override
        public VodProviderIndexingDataOperationFactory call() throws Exception
        {
            // Null is the value left for any apiVersion other than V3, and it is what
            // Validate.notNull below checks.
            VodProviderIndexingDataOperationFactory result = null;

            switch (apiVersion)
            {
                case V3:
                    CompanionV3VodProviderIndexingDataOperationFactory operationFactory =
                            new CompanionV3VodProviderIndexingDataOperationFactory(providePageService(), provideParentalControlService(), provideSessionConfiguration());
                    // This factory is set up through the background variant of the HTTP
                    // initializer, unlike the other factories in this class. Its base URL comes
                    // from the VOD series V3 preference key.
                    initializeBackgroundHttpOperationFactory(operationFactory, FonseApplicationPreferenceKeys.WS_BASEURL_VOD_SERVICE_SERIES_V3);
                    result = operationFactory;
                    break;
            }

            // Checks the result before it is returned and cached by the LazyInitReference.
            Validate.notNull(result);

            return result;
        }
    });

    /**
     * Notification registration service created on first use. It registers under the platform key
     * and device name reported by platformSpecificImplementationsFactory.
     */
    private LazyInitReference<NotificationRegistrationService> providerNotificationRegistrationService = new LazyInitReference<NotificationRegistrationService>(new Callable<NotificationRegistrationService>()
    {
        @Override
        public NotificationRegistrationService call() throws Exception
        {
            // The platform key and the device name are read once, at creation time. Later changes
            // on the platform side do not reach the cached service.
            String platform = platformSpecificImplementationsFactory.getPlatform().getKey();
            String deviceName = platformSpecificImplementationsFactory.getDeviceName();
            // Receives the shared authentication service from provideAuthenticationService, so
            // building this service may trigger authentication wiring first.
            NotificationRegistrationServiceImpl result = new NotificationRegistrationServiceImpl(platform, deviceName, provideAuthenticationService());
            // The base URL comes from the notification-service preference key. The same key is
            // used by provideReminderOperationFactory.
            initializeHttpOperationFactory(result, FonseApplicationPreferenceKeys.WS_BASEURL_NOTIFICATION_SERVICE);
            return result;
        }
    });

    /**
     * Passes every argument straight to BaseEnvironment. The lazy fields above are only
     * initialized after this super call returns.
     */
    public CompanionEnvironment(String apiKeyFormat, String applicationNameFormat, String baseWsUrl, Product product, FonseAPIVersion apiVersion)
    {
        super(apiKeyFormat, applicationNameFormat, baseWsUrl, product, apiVersion);
    }


    /**
     * Not cached: every call builds a new bootstrap factory. Returns null rather than failing when
     * apiVersion is not V3.
     */
    @Override
    protected FetchBootstrapConfigurationOperationFactory provideFetchBootstrapConfigurationOperationFactory()
    {
        FetchBootstrapConfigurationOperationFactory factory;
        switch (apiVersion)
        {
            case V3:
                factory = provideV3FetchBootstrapConfigurationOperationFactory();
                break;
            // No Validate call follows, so callers on other API versions receive null.
            default:
                factory = null;
                break;
        }
        return factory;
    }

    /**
     * Builds the factory used to fetch bootstrap configuration. Unlike most factories here, its
     * URL is fixed from the constructor's baseWsUrl and not read through a preference key.
     */
    private FetchBootstrapConfigurationOperationFactory provideV3FetchBootstrapConfigurationOperationFactory()
    {
        CompanionV3FetchBootstrapConfigurationOperationFactory factory = new CompanionV3FetchBootstrapConfigurationOperationFactory();

        // Wraps the preference as a MutableBoolean and hands it to the header plugin. The plugin
        // therefore reads the preference itself rather than receiving a fixed boolean.
        MutableBoolean shouldIncludeVersionInHttpHeaders = new CoreBooleanAdapterFromApplicationPreferences(applicationPreferences, FonseApplicationPreferenceKeys.ADD_APPLICATION_VERSION_IN_HTTP_HEADERS);
        NScreenHttpHeaderProvider publicDataHeaderProvider = new NScreenHttpHeaderProvider(new PublicApiHeaderProviderPlugin(getApiKey(), getVersion(), shouldIncludeVersionInHttpHeaders));
        // Passes a null preference key together with an explicit header provider. Requests from
        // this factory carry the public API key and the version headers built just above.
        initializeHttpOperationFactory(factory, null, publicDataHeaderProvider);

        // MutableStringAdapterFromString wraps the constant baseWsUrl, so preference changes never
        // redirect the bootstrap call.
        factory.setBaseUrl(new MutableStringAdapterFromString(baseWsUrl));
        factory.setApplicationName(this.getApplicationName());
        factory.setVersion(this.getVersion());

        return factory;
    }

    /**
     * Delegates to the LazyInitReference, so concurrent first calls share the single factory that
     * it builds.
     */
    @Override
    protected VodProviderIndexingDataOperationFactory provideVodProviderIndexingDataOperationFactory()
    {
        return providerVodProviderIndexingDataOperationFactory.get();
    }

    /**
     * Builds a new factory on every call around the EpgV3Connector held by the Fonse core scope.
     * Returns null for versions other than V3.
     */
    @Override
    public FetchProgramDetailOperationFactory provideFetchProgramDetailOperationFactory()
    {
        FetchProgramDetailOperationFactory factory = null;
        // The switch has no default branch, so any version other than V3 falls through and leaves
        // factory null.
        switch (apiVersion)
        {
            case V3:
                factory = new CompanionV3FetchProgramDetailOperationFactory(this.provideFonseCoreScope().get(EpgV3Connector.class));
            break;
        }
        return factory;
    }

    /**
     * Double-checked lazy build of the shared page service. Many other components take this
     * instance, including the VOD store, the PVR store, the home roots, the zero-page store and
     * the cell factory.
     */
    @Override
    public PageService providePageService()
    {
        // Reads the field once into a local variable, so the fast path returns without taking the
        // lock after the first build.
        PageServiceImpl result = pageService;

        if (result == null)
        {
            // Re-reads the field under the lock. Two threads that both saw null will therefore
            // build only one PageServiceImpl.
            synchronized (this)
            {
                result = pageService;

                if (result == null)
                {
                    // Selects the CMS VOD content-bundle key for V3. Other versions leave it null
                    // for Validate.notNull to check.
                    StringApplicationPreferenceKey cmsVodBaseUrlPreferencekey = null;
                    switch (apiVersion)
                    {
                        case V3:
                            cmsVodBaseUrlPreferencekey = FonseApplicationPreferenceKeys.WS_BASEURL_CMS_CONTENTBUNDLE_VOD_V3;
                            break;
                    }
                    // The check runs before the key is dereferenced on the next line.
                    Validate.notNull(cmsVodBaseUrlPreferencekey);
                    String cmsVodBaseUrlKey = cmsVodBaseUrlPreferencekey.getKey();

                    // Passes the key's name and not its value, so the page service receives
                    // cmsVodBaseUrlKey as a preference key string. The nested provide calls run
                    // while this thread already holds the monitor, which reentrancy allows.
                    result = new PageServiceImpl(
                            new BaseEnvironmentSerializableStandIns.PageServiceStandInSSI(),
                            provideFetchVodSeriesOperationFactory(),
                            provideVodProvidersService(),
                            provideNavigationService(),
                            provideOperationQueue(), provideDispatchQueue(), provideVodCmsIndexService(),
                            provideApplicationPreferences(),
                            provideVodStoreAvailabilityFilterFactory(), provideParentalControlService(), provideDownloadManager(), provideProgramDetailService(),
                            provideArtworkService(), provideDateProvider(), provideCardService(),
                            provideSessionConfiguration(),
                            cmsVodBaseUrlKey,
                            provideExpressionMappingsService(),
                            providePvrService(), providePvrRecordingsSorter(),
                            provideAuthenticationService(),
                            provideWatchListService());
                    // The field is assigned only after construction succeeds. If any nested
                    // provider throws, the field stays null and the next call retries.
                    pageService = result;
                }
            }
        }

        return result;
    }


    /**
     * Lazily builds one availability-filter factory from preferences, the session configuration,
     * the VOD platform provider and authentication.
     */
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
                    // The dependencies are resolved inside the lock, so their own lazy getters
                    // re-enter the same monitor.
                    result = new VodStoreAvailabilityFilterFactory(provideApplicationPreferences(),
                            provideSessionConfiguration(), provideVodPlatformProvider(), provideAuthenticationService());
                    vodStoreAvailabilityFilterFactory = result;
                }
            }
        }

        return result;
    }

    /**
     * Delegates to the LazyInitReference defined above.
     */
    @Override
    public NotificationRegistrationService provideNotificationRegistrationService()
    {
        return providerNotificationRegistrationService.get();
    }

    /**
     * Private helper that builds a new JSON fetch factory on each call, with no preference base
     * URL. Its only caller is provideFetchCmsJsonOperationFactory.
     */
    private FetchJsonOperation.Factory provideFetchJsonOperationFactory()
    {
        FetchJsonOperationImpl.Factory factory = new FetchJsonOperationImpl.Factory();
        initializeHttpOperationFactory(factory, null);
        // The token resolver is attached after HTTP initialization. It lets the fetched JSON
        // resolve tokens against application preferences.
        factory.setTokenResolver(applicationPreferencesTokenResolver);
        return factory;
    }

    /**
     * Looked up from the Fonse core scope's provider on each call instead of being built here, so
     * its lifetime is whatever that provider gives.
     */
    @Override
    protected PpvOperationFactory providePpvOperationFactory()
    {
        return provideFonseCoreScope().getProvider(PpvOperationFactory.class).get();
    }

    /**
     * Same core-scope provider lookup as providePpvOperationFactory.
     */
    @Override
    protected ContinueEnjoyingOperationFactory provideContinueEnjoyingOperationFactory()
    {
        return provideFonseCoreScope().getProvider(ContinueEnjoyingOperationFactory.class).get();
    }

    /**
     * Lazily builds the VOD store into the inherited vodStore field. It shares the cached VOD CMS
     * index service and page service, but gets its own CMS links factory.
     */
    @Override
    public VodStore provideVodStore()
    {
        VodStore result = vodStore;

        if (result == null)
        {
            synchronized (this)
            {
                result = vodStore;

                if (result == null)
                {
                    // provideFetchCmsLinksOperationFactory builds a new factory each time, so this
                    // store keeps its own instance, separate from the home roots.
                    result = new VodStoreImpl(
                            provideVodCmsIndexService(),
                            providePageService(),
                            provideFetchCmsLinksOperationFactory(),
                            provideApplicationPreferences(),
                            provideSessionConfiguration(),
                            provideExpressionMappingsService());
                    vodStore = result;
                }
            }
        }

        return result;
    }

    /**
     * Lazily builds the PVR store. The choice between the real store and the fake store is made
     * once, at first call, from the mock-data preference.
     */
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
                    // Because the result is cached, changing MOCKDATA_PVR_RECORDING_FAKE_ENABLED
                    // after the first call has no effect until a new environment is created.
                    if (!applicationPreferences.getBoolean(FonseApplicationPreferenceKeys.MOCKDATA_PVR_RECORDING_FAKE_ENABLED))
                    {
                        result = new PvrStoreImpl(
                                providePvrService(), provideProgramDetailService(),
                                provideArtworkService(), provideDateProvider(), provideCardService(),
                                providePageService(), provideNavigationService(),
                                provideEpgChannelService(), provideDateFormatterService(),
                                providePvrRecordingsSorter(), provideSessionConfiguration(), provideApplicationPreferences(),
                                provideAlarmClock());
                    }
                    else
                    {
                        // The fake store takes only four of the dependencies that PvrStoreImpl
                        // needs.
                        result = new FakePvrStore(
                                providePvrService(), provideProgramDetailService(),
                                provideArtworkService(), provideDateProvider());
                    }
                    pvrStore = result;
                }
            }
        }

        return result;
    }

    /**
     * Lazily builds the search store into the inherited searchStore field, typed here as
     * SearchRoot.
     */
    @Override
    public SearchRoot provideSearchRoot()
    {
        SearchRoot result = searchStore;

        if (result == null)
        {
            synchronized (this)
            {
                result = searchStore;

                if (result == null)
                {
                    // createStringSanitizer is called once here, so the cached store keeps that
                    // one sanitizer. It uses the pending-state session configuration rather than
                    // the plain one used elsewhere.
                    result = new SearchStoreImpl(
                            new BaseEnvironmentSerializableStandIns.SearchStoreStandInSSI(),
                            provideSearchOperationFactory(), provideVodProvidersService(), provideParentalControlService(), providePvrService(),
                            provideDateProvider(), provideDateFormatterService(), provideArtworkService(), provideNavigationService(),
                            provideWatchListService(), createStringSanitizer(),
                            provideEpgChannelService(), providePendingStateSupportedSessionConfiguration(), provideClock(), provideAlarmClock());
                    searchStore = result;
                }
            }
        }

        return result;
    }

    /**
     * Lazily builds the home root for the platform reported by CorePlatform at first call. MOBILE
     * and WEB share HomeRootImpl, while TV gets HomeRootForTvImpl.
     */
    @Override
    public HomeRoot provideHomeRoot()
    {
        HomeRoot result = homeRoot;

        if (result == null)
        {
            synchronized (this)
            {
                result = homeRoot;

                if (result == null)
                {
                    // The platform is read only during the first build. Every later call returns
                    // the root chosen then.
                    switch(CorePlatform.getCurrentPlatform())
                    {
                        case MOBILE:
                        case WEB:
                        {
                            result = new HomeRootImpl(provideHomeCmsIndexService(), providePageService(), provideFetchCmsLinksOperationFactory(), provideApplicationPreferences(), provideSessionConfiguration(),
                                    provideVodProvidersService(), provideExpressionMappingsService(), provideNavigationService());
                            break;
                        }

                        // Takes exactly the same arguments as the MOBILE/WEB branch; only the
                        // implementation class differs.
                        case TV:
                            result = new HomeRootForTvImpl(provideHomeCmsIndexService(), providePageService(), provideFetchCmsLinksOperationFactory(), provideApplicationPreferences(), provideSessionConfiguration(),
                                    provideVodProvidersService(), provideExpressionMappingsService(), provideNavigationService());
                            break;
                    }

                    // A platform value with no case leaves result null here, before anything is
                    // cached.
                    Validate.notNull(result);

                    homeRoot = result;
                }
            }
        }

        return result;
    }

    /**
     * Lazily builds the download-and-go store. Every path through this method constructs
     * FakeDownloadAndGoStore.
     */
    @Override
    public DownloadAndGoStore provideDownloadAndGoStore()
    {
        DownloadAndGoStore result = downloadAndGoRoot;

        if (result == null)
        {
            synchronized (this)
            {
                result = downloadAndGoRoot;

                if (result == null)
                {
                	// Depends on the page service, the watch list, the download manager and the
                	// VOD providers service. Each of these is resolved under the lock.
                	result = new FakeDownloadAndGoStore(providePageService(), provideWatchListService(),provideDownloadManager(), provideVodProvidersService());
                    downloadAndGoRoot = result;
                }
            }
        }
        return result;
    }

    /**
     * Lazily builds the zero-page store. It is the only store here that is given apiVersion
     * directly.
     */
    @Override
    public ZeroPageStore provideZeroPageStore()
    {
        ZeroPageStore result = zeroPageStore;

        if (result == null)
        {
            synchronized (this)
            {
                result = zeroPageStore;

                if (result == null)
                {
                    // Receives the shared page service, so the zero-page and VOD screens work from
                    // the same PageServiceImpl.
                    result = new ZeroPageStore(provideApplicationPreferences(), providePageService(), apiVersion);
                    zeroPageStore = result;
                }
            }
        }

        return result;
    }

    /**
     * Lazily builds the VOD providers factory on top of the cached VOD CMS index service. It is
     * cached only after a V3 build succeeds.
     */
    @Override
    protected FetchVodProvidersOperation.Factory provideFetchVodProvidersOperationFactory()
    {
        FetchVodProvidersOperation.Factory result = fetchVodProvidersOperationFactory;

        if (result == null)
        {
            synchronized (this)
            {
                result = fetchVodProvidersOperationFactory;

                if (result == null)
                {
                    // Declared with the concrete V3 type, so only the V3 case can assign it.
                    CompanionV3FetchVodProvidersOperationFactory factory;
                    switch (apiVersion)
                    {
                        case V3:
                            factory = new CompanionV3FetchVodProvidersOperationFactory(provideVodCmsIndexService());
                            initializeHttpOperationFactory(factory, null);
                            // The chained assignment publishes the factory to the volatile field
                            // only after initializeHttpOperationFactory has configured it. Readers
                            // on the fast path therefore never see a half-initialized factory.
                            result = fetchVodProvidersOperationFactory = factory;
                            break;
                    }

                    // For versions other than V3, result is null here, and the field was never
                    // written.
                    Validate.notNull(result);
                }
            }
        }

        return result;
    }

    /**
     * Lazily builds the factory for reading VOD bookmarks. It targets the V3 settings-service base
     * URL.
     */
    @Override
    public FetchVodBookmarkOperation.Factory provideFetchVodBookmarkOperationFactory()
    {
        FetchVodBookmarkOperation.Factory result = fetchVodBookmarkOperationFactory;

        if (result == null)
        {
            synchronized (this)
            {
                result = fetchVodBookmarkOperationFactory;

                if (result == null)
                {
                    CompanionV3FetchVodBookmarkOperation.Factory factory;
                    switch (apiVersion)
                    {
                        case V3:
                            factory = new CompanionV3FetchVodBookmarkOperation.Factory();
                            // Uses the same settings-service key as the set-bookmark factory and
                            // the watch-list factory.
                            initializeHttpOperationFactory(factory, FonseApplicationPreferenceKeys.WS_BASEURL_SETTINGS_SERVICE_V3);
                            result = fetchVodBookmarkOperationFactory = factory;
                            break;
                    }

                    Validate.notNull(result);
                }
            }
        }

        return result;
    }

    /**
     * Lazily builds the factory for writing VOD bookmarks. It mirrors
     * provideFetchVodBookmarkOperationFactory, including its caching and its V3-only switch.
     */
    @Override
    public SetVodBookmarkOperation.Factory provideSetVodBookmarkOperationFactory()
    {
        SetVodBookmarkOperation.Factory result = setVodBookmarkOperationFactory;

        if (result == null)
        {
            synchronized (this)
            {
                result = setVodBookmarkOperationFactory;

                if (result == null)
                {
                    CompanionV3SetVodBookmarkOperation.Factory factory;
                    switch (apiVersion)
                    {
                        case V3:
                            factory = new CompanionV3SetVodBookmarkOperation.Factory();
                            // Configures the factory before it is published to the volatile field
                            // on the next line.
                            initializeHttpOperationFactory(factory, FonseApplicationPreferenceKeys.WS_BASEURL_SETTINGS_SERVICE_V3);
                            result = setVodBookmarkOperationFactory = factory;
                            break;
                    }

                    Validate.notNull(result);
                }
            }
        }

        return result;
    }

    /**
     * Makes sure homeCmsIndexService holds a CMS index service for the home content bundle. The
     * caller receives a new NScreenHomeCmsIndexService that looks that field up from the current
     * environment.
     */
    private CmsIndexService provideHomeCmsIndexService()
    {
        CmsIndexService result = homeCmsIndexService;

        if (result == null)
        {
            synchronized (this)
            {
                result = homeCmsIndexService;

                if (result == null)
                {
                    switch (apiVersion)
                    {
                        case V3:
                            result = createCmsIndexService(FonseApplicationPreferenceKeys.WS_BASEURL_CMS_CONTENTBUNDLE_HOME_V3);
                            break;
                    }
                    // The field is assigned even when the switch left result null. In that case
                    // the next call repeats the build.
                    homeCmsIndexService = result;
                }
            }
        }

        // Each call returns a new proxy object rather than the cached service. The proxy's
        // delegate is resolved from EnvironmentFactory.currentEnvironment.
        return new NScreenHomeCmsIndexService();
    }

    /**
     * Same pattern as provideHomeCmsIndexService, but for the VOD content-bundle key and
     * vodCmsIndexService.
     */
    private CmsIndexService provideVodCmsIndexService()
    {
        CmsIndexService result = vodCmsIndexService;

        if (result == null)
        {
            synchronized (this)
            {
                result = vodCmsIndexService;

                if (result == null)
                {
                    switch (apiVersion)
                    {
                        case V3:
                            result = createCmsIndexService(FonseApplicationPreferenceKeys.WS_BASEURL_CMS_CONTENTBUNDLE_VOD_V3);
                            break;
                    }
                    vodCmsIndexService = result;
                }
            }
        }

        // Callers hold the proxy, which reads vodCmsIndexService from the current environment. It
        // does not retain the instance built above.
        return new NSScreenVodCmsIndexService();
    }

    /**
     * Builds a CMS index service whose fetch factory targets baseUrlPrefKey. The factory and the
     * service each get a token made from the key's name.
     */
    private CmsIndexServiceImpl createCmsIndexService(StringApplicationPreferenceKey baseUrlPrefKey)
    {
        // TokenResolver.createToken is called separately for the factory and for the service, each
        // time from the same key name.
        CompanionV3FetchCmsIndexOperationImpl.Factory factory = new CompanionV3FetchCmsIndexOperationImpl.Factory(TokenResolver.createToken(baseUrlPrefKey.getKey()));
        initializeHttpOperationFactory(factory, baseUrlPrefKey);
        return new CmsIndexServiceImpl(factory, TokenResolver.createToken(baseUrlPrefKey.getKey()));
    }

    /**
     * Builds a new CMS links factory on each call, so its callers do not share it. Returns null
     * for versions other than V3.
     */
    private FetchCmsLinksOperation.Factory provideFetchCmsLinksOperationFactory()
    {
        // The factory is created before the switch; for versions other than V3 it is discarded and
        // null is returned.
        CompanionV3FetchCmsLinksOperationImpl.Factory factory = new CompanionV3FetchCmsLinksOperationImpl.Factory();
        FetchCmsLinksOperation.Factory result = null;
        switch (apiVersion)
        {
            case V3:
                result = initializeHttpOperationFactory(factory, FonseApplicationPreferenceKeys.WS_BASEURL_CMS_SERVICE_V3);
                break;
        }

        return result;
    }

    /**
     * Builds a new VOD asset factory on each call, targeting the V3 VOD assets base URL. Returns
     * null for other versions.
     */
    @Override
    public FetchVodAssetOperation.Factory provideFetchVodAssetOperationFactory()
    {
        FetchVodAssetOperation.Factory factory = null;
        switch (apiVersion)
        {
            case V3:
            {
                // Given FetchVodAssetOperationFactorySerializableStandIn, whose doReadResolve asks
                // EnvironmentFactory.currentServiceFactory for this same provider.
                CompanionV3FetchVodAssetOperationImpl.Factory concreteFactory =
                        new CompanionV3FetchVodAssetOperationImpl.Factory(new FetchVodAssetOperationFactorySerializableStandIn(), provideSessionConfiguration());
                factory = initializeHttpOperationFactory(concreteFactory, FonseApplicationPreferenceKeys.WS_BASEURL_VOD_SERVICE_ASSETS_V3);
            }
            break;
        }

        return factory;
    }

    /**
     * Same shape as provideFetchVodAssetOperationFactory: a new V3 movies factory on each call, on
     * the VOD assets base URL.
     */
    @Override
    public FetchVodMoviesOperation.Factory provideFetchVodMoviesOperationFactory()
    {
        FetchVodMoviesOperation.Factory factory = null;
        switch (apiVersion)
        {
            case V3:
                {
                    CompanionV3FetchVodMoviesOperationImpl.Factory concreteFactory = new CompanionV3FetchVodMoviesOperationImpl.Factory(
                            new BaseEnvironmentSerializableStandIns.FetchVodMoviesOperationFactoryStandInSSI(),
                            provideSessionConfiguration());
                    factory = initializeHttpOperationFactory(concreteFactory, FonseApplicationPreferenceKeys.WS_BASEURL_VOD_SERVICE_ASSETS_V3);
                }
                break;
        }

        return factory;
    }

    /**
     * A new V3 series factory on each call, configured with the session configuration and the VOD
     * series base URL.
     */
    @Override
    public FetchVodSeriesOperation.Factory provideFetchVodSeriesOperationFactory()
    {
        FetchVodSeriesOperation.Factory factory = null;
        switch (apiVersion)
        {
            case V3:
                CompanionV3FetchVodSeriesOperationImpl.Factory concreteFactory = new CompanionV3FetchVodSeriesOperationImpl.Factory(provideSessionConfiguration());
                factory = initializeHttpOperationFactory(concreteFactory, FonseApplicationPreferenceKeys.WS_BASEURL_VOD_SERVICE_SERIES_V3);
                break;
        }
        return factory;
    }

    /**
     * The grouped-series factory is created before the version check and is returned only for V3,
     * on the series base URL.
     */
    @Override
    public FetchGroupedVodSeriesOperation.Factory provideFetchGroupedVodSeriesOperationFactory()
    {
        FetchGroupedVodSeriesOperation.Factory factory = null;
        CompanionV3FetchGroupedVodSeriesOperationImpl.Factory initialFactory = new CompanionV3FetchGroupedVodSeriesOperationImpl.Factory();
        switch (apiVersion)
        {
            case V3:
                factory = initializeHttpOperationFactory(initialFactory, FonseApplicationPreferenceKeys.WS_BASEURL_VOD_SERVICE_SERIES_V3);
                break;
        }
        return factory;
    }

    /**
     * Not cached: each call gets its own FeedbackFactoryImpl, all reading the same analytics
     * context provider.
     */
    @Override
    public FeedbackFactory provideFeedbackFactory()
    {
        return new FeedbackFactoryImpl(provideAnalyticsContextProvider());
    }

    /**
     * Onboarding panels come from the V3 onboarding content bundle through
     * provideFetchPanelsOperationFactory.
     */
    @Override
    public FetchOnboardingPanelsOperation.Factory provideFetchOnBoardingPanelsOperationFactory()
    {
        FetchOnboardingPanelsOperation.Factory factory = null;
        switch (apiVersion)
        {
            case V3:
                factory = provideFetchPanelsOperationFactory(FonseApplicationPreferenceKeys.WS_BASEURL_CMS_CONTENTBUNDLE_ONBOARDING_V3);
                break;
        }
        return factory;
    }

    /**
     * Same path as the onboarding factory, but pointed at the watch-on-device what's-new content
     * bundle.
     */
    @Override
    public FetchOnboardingPanelsOperation.Factory provideFetchConsumptionOnBoardingPanelsOperationFactory()
    {
        FetchOnboardingPanelsOperation.Factory factory = null;
        switch (apiVersion)
        {
            case V3:
                factory = provideFetchPanelsOperationFactory(FonseApplicationPreferenceKeys.WS_BASEURL_CMS_CONTENTBUNDLE_WATCHONDEVICE_WHATSNEW_V3);
                break;
        }
        return factory;
    }

    /**
     * Builds a private CMS index service for endpointKey, with no caching, and wraps it in an
     * onboarding panels factory. The artwork, navigation and preference services are shared with
     * the rest of the environment.
     */
    private FetchOnboardingPanelsOperation.Factory provideFetchPanelsOperationFactory(StringApplicationPreferenceKey endpointKey)
    {
        CompanionV3FetchCmsIndexOperationImpl.Factory fetchCmsIndexOperationFactory = new CompanionV3FetchCmsIndexOperationImpl.Factory(TokenResolver.createToken(endpointKey.getKey()));
        initializeHttpOperationFactory(fetchCmsIndexOperationFactory, endpointKey);
        // Unlike createCmsIndexService, no token built from endpointKey is passed to this
        // CmsIndexServiceImpl.
        CmsIndexServiceImpl onboardingCmsindexService = new CmsIndexServiceImpl(fetchCmsIndexOperationFactory, "");
        // The operation queue and the dispatch queue are set after construction, on the next two
        // lines, and before the factory is returned.
        CompanionV2FetchOnboardingPanelsOperationImpl.Factory factory = new CompanionV2FetchOnboardingPanelsOperationImpl.Factory(onboardingCmsindexService, provideArtworkService(), provideNavigationService(), provideApplicationPreferences());
        factory.setOperationQueue(provideOperationQueue());
        factory.setDispatchQueue(provideDispatchQueue());
        return factory;
    }

    /**
     * Returns the new JSON fetch factory that provideFetchJsonOperationFactory builds on each
     * call.
     */
    @Override
    public FetchJsonOperation.Factory provideFetchCmsJsonOperationFactory()
    {
        return provideFetchJsonOperationFactory();
    }

    /**
     * Lazily builds MotherOfAllFactoryImpl, the factory behind flow-panel cells. It pulls in most
     * of the environment's services in a single locked build.
     */
    @Override
    public FlowPanelCellsDataSourceFactory provideFetchCellOperationFactory()
    {
        MotherOfAllFactoryImpl result = flowPanelCellsDataSourceFactory;

        if (result == null)
        {
            synchronized (this)
            {
                result = flowPanelCellsDataSourceFactory;

                if (result == null)
                {
                    // Besides the services, it receives the raw httpRequestFactory, the header
                    // provider, the preference token resolver and dateFormatter. These are fields
                    // and calls inherited from BaseEnvironment. provideEpgChannelService() is
                    // passed in two argument positions.
                    result = new MotherOfAllFactoryImpl(
                            provideNetworkQueue(), provideOperationQueue(), provideDispatchQueue(),
                            provideVodProvidersService(),
                            provideWatchListService(),
                            providePageService(),
                            provideVodStoreAvailabilityFilterFactory(),
                            provideEpgChannelService(),
                            provideFavoritesService(),
                            providePvrService(),
                            provideProgramDetailService(),
                            providePvrRecordingsSorter(),
                            provideArtworkService(), provideCardService(),
                            httpRequestFactory, provideHttpHeaderProvider(), applicationPreferencesTokenResolver,
                            provideDateProvider(), provideFetchVodAssetOperationFactory(),
                            provideParentalControlService(), provideRecentlyWatchedService(), provideEpgChannelService(),
                            provideNetworkStateService(), provideSessionConfiguration(), provideNavigationService(), provideApplicationPreferences(),
                            provideClock(),
                            provideRightsService(),
                            provideAuthenticationService(),
                            provideExpressionMappingsService(),
                            dateFormatter,
                            provideAlarmClock());
                    // Published only after the constructor returns, so a failing dependency leaves
                    // the field null and the next call retries.
                    flowPanelCellsDataSourceFactory = result;
                }
            }
        }

        return result;
    }

    /**
     * Synchronized on this, but not cached: every call builds and configures a new conflicts
     * factory against the V3 PVR base URL.
     */
    @Override
    public synchronized FetchScheduledConflictsOperation.Factory provideFetchScheduledConflictsOperationFactory()
    {
        FetchScheduledConflictsOperation.Factory result = null;
        switch (apiVersion)
        {
            case V3:
                result = new CompanionWsV3FetchScheduledConflictsOperation.Factory();
                // The cast is needed because result is declared with the interface type, while
                // initialization needs the concrete factory.
                initializeHttpOperationFactory((CompanionWsV3FetchScheduledConflictsOperation.Factory) result, FonseApplicationPreferenceKeys.WS_BASEURL_PVR_SERVICE_V3);
                break;
        }

        Validate.notNull(result);

        return result;
    }

    /**
     * A new diagnostic factory on each call. It is given apiVersion, the preferences and the
     * general WS base URL key.
     */
    @Override
    protected DiagnosticOperation.Factory provideDiagnosticOperationFactory()
    {
        // Unlike the other factories, this one is constructed with apiVersion itself instead of
        // being chosen by a switch.
        CompanionWSV3DiagnosticOperation.Factory operationFactory =  new CompanionWSV3DiagnosticOperation.Factory(apiVersion);
        operationFactory.setApplicationPreferences(applicationPreferences);
        return initializeHttpOperationFactory(operationFactory, FonseApplicationPreferenceKeys.WS_BASEURL);
    }

    /**
     * Builds the Fonse authentication service from the given connector, the device UDID and the
     * current platform, then lets the platform service factory wrap it.
     */
    @Override
    protected AuthenticationService createAuthenticationService(AuthenticationConnector authenticationConnector)
    {
        AuthenticationService newAuthenticationService = new FonseAuthenticationService(
                                                                new FonseAuthenticationServiceSerializableStandIn(),
                                                                new MergedTvAccountsFactoryImpl(),
                                                                platformSpecificImplementationsFactory.getDeviceUDID(),
                                                                authenticationConnector,
                                                                applicationPreferences,
                                                                CorePlatform.getCurrentPlatform());
        Validate.notNull(newAuthenticationService);

        // Callers receive whatever wrapAuthenticationService returns, not newAuthenticationService
        // itself.
        return platformSpecificServiceFactory.wrapAuthenticationService(newAuthenticationService);
    }

    /**
     * The location service shares the connector built by createCoreAuthenticationConnector with
     * the authentication service.
     */
    @Override
    protected LocationService createLocationService(AuthenticationConnector authenticationConnector)
    {
        LocationService newLocationService = new FonseLocationService(authenticationConnector);
        Validate.notNull(newLocationService);

        return newLocationService;
    }

    /**
     * Assembles the V3 authentication connector. Platform location updates pass through a
     * distance-and-age filter, and the network info and pairing-token streams come from the
     * platform, alongside device identity and application preferences.
     */
    @Override
    protected AuthenticationConnector createCoreAuthenticationConnector()
    {
        // Credentials from extractAndClearV2BupCredentials feed createAuthenticationParameters,
        // before any connector exists.
        FonseV3AuthenticationParameters authenticationParameters = createAuthenticationParameters(platformSpecificImplementationsFactory.extractAndClearV2BupCredentials());
        AuthnzDevice deviceInfo = platformSpecificImplementationsFactory.getDeviceInfo();
        String deviceUDID = platformSpecificImplementationsFactory.getDeviceUDID();
        final String applicationVersion = applicationPreferences.getString(FonseApplicationPreferenceKeys.APPLICATION_VERSION);
        final String clientName = applicationPreferences.getString(FonseApplicationPreferenceKeys.APPLICATION_NAME);
        // provideNetworkStateService is deferred through a LazyInitReference. The context provider
        // resolves it on first get() instead of while the connector is being built.
        final LazyInitReference<NetworkStateService> lazyNetworkStateService = new LazyInitReference<NetworkStateService>(new Callable<NetworkStateService>()
        {
            @Override
            public NetworkStateService call() throws Exception
            {
                return provideNetworkStateService();
            }
        });

        // Platform location updates go through debounce(1000L) before they reach the filter below.
        SCRATCHObservable<AuthnzLocation> platformLocationObservable = platformSpecificServiceFactory.provideLocationProvider().location().debounce(1000L);
        Toaster debugToaster = null;
        // The toaster is resolved only when the debug preference is set; otherwise the filter
        // receives null.
        if (applicationPreferences.getBoolean(FonseApplicationPreferenceKeys.DEBUG_LOCATION_SHOW_TOAST_ON_LOCATION_CHANGED))
        {
            debugToaster = provideToaster();
        }

        // throttle the location sent to the authentication connector:
        // only forward a location if it is far enough from the last one, or if the last one has expired
        FilteredAuthnzLocationProvider filteredAuthnzLocationProvider = new FilteredAuthnzLocationProvider(
                new IsLocationFarEnoughPredicate_AdapterFromCoordinateDistanceCalculator(new CanadaMercatorCoordinateDistanceCalculator(), new CoreIntAdapterFromApplicationPreferences(applicationPreferences, FonseApplicationPreferenceKeys.SDK_GEOCODING_UPDATE_DISTANCE_METERS)),
                new IsLocationTimestampExpiredPredicate_AdapterFromDateProvider(new DeviceTimeDateProviderImpl(), new CoreIntAdapterFromApplicationPreferences(applicationPreferences, FonseApplicationPreferenceKeys.SDK_GEOCODING_UPDATE_INTERVAL_MS)),
                ApplicationPreferencesPersistedObjectCache.createNew(applicationPreferences, FonseApplicationPreferenceKeys.SDK_GEOCODING_LAST_KNOWN_LOCATION, new AuthnzLocationMapper()),
                platformLocationObservable,
                debugToaster);

        // Gets the filtered location stream rather than the raw platform one. clientName,
        // applicationVersion and deviceUDID are each read once and shared with
        // FonseV3ContextProvider.
        return new FonseV3AuthenticationConnector(applicationVersion,
                clientName,
                filteredAuthnzLocationProvider.location(),
                platformSpecificServiceFactory.provideNetworkInfoProvider().networkInfo(),
                platformSpecificServiceFactory.providePairingTokenProvider().pairingTokens(),
                deviceInfo,
                deviceUDID,
                platformSpecificImplementationsFactory.shouldUseNsiForSubscriberId(),
                getProduct(),
                authenticationParameters,
                new FonseV3ContextProvider(deviceInfo, 
                                           deviceUDID, 
                                           clientName, 
                                           applicationVersion,
                                           applicationPreferences.getString(FonseApplicationPreferenceKeys.APPLICATION_LANGUAGE_CODE_ISO639_1),
                                           lazyNetworkStateService),
                provideTimerFactory(),
                provideApplicationPreferences(),
                provideOperationQueue(),
                ssoToken);
    }

    /**
     * Builds a new chain on each call: channel fetch wraps the companion channels factory, which
     * in turn wraps the EPG parts factory from the core-scope EpgV3Connector.
     */
    @Override
    public FetchEpgChannelsOperation.Factory provideFetchEpgChannelsOperationFactory()
    {
        return new CompanionWsFetchEpgChannelsOperationImpl.Factory(provideOperationQueue(), provideDispatchQueue(), provideFetchCompanionWsChannelsOperationFactory());
    }
    /**
     * Only V3 yields a search factory; any other version leaves null for Validate.notNull.
     */
    @Override
    public SearchOperationFactory provideSearchOperationFactory()
    {
        SearchOperationFactory operationFactory = null;
        switch (apiVersion)
        {
            case V3:
                operationFactory = provideSearchOperationFactoryV3();
                break;
        }

        Validate.notNull(operationFactory);

        return operationFactory;
    }

    /**
     * Builds the V3 search factory and assigns each search endpoint field from its own preference
     * key.
     */
    private SearchOperationFactory provideSearchOperationFactoryV3()
    {
        CompanionWsV3SearchOperationFactory concreteSearchFactory = new CompanionWsV3SearchOperationFactory(
                new BaseEnvironmentSerializableStandIns.SearchOperationFactoryStandInSSI(),
                providePvrService(),
                provideDateProvider(),
                provideEpgChannelService(),
                provideProgramDetailService(),
                provideHttpHeaderProvider(),
                provideRecentRecordingStrategy(),
                provideSessionConfiguration());
        
        // Each URL is a MutableStringAdapterFromApplicationPreferences and not a copied string, so
        // the factory keeps the preference adapter itself.
        concreteSearchFactory.searchScheduleByStringBaseUrl = newMutableString(FonseApplicationPreferenceKeys.WS_BASEURL_SEARCH_SERVICE_SEARCH_SCHEDULES_BY_STRING_V3);
        concreteSearchFactory.searchBySeriesIdBaseUrl = newMutableString(FonseApplicationPreferenceKeys.WS_BASEURL_SEARCH_SERVICE_SEARCH_SERIES_BY_ID_V3);
        concreteSearchFactory.searchByProgramIdBaseUrl = newMutableString(FonseApplicationPreferenceKeys.WS_BASEURL_SEARCH_SERVICE_SEARCH_PROGRAMS_BY_ID_V3);
        concreteSearchFactory.searchSeriesOnChannelByStringBaseUrl = newMutableString(FonseApplicationPreferenceKeys.WS_BASEURL_SEARCH_SERVICE_SEARCH_SERIES_ON_CHANNEL_BY_STRING_V3);
        concreteSearchFactory.searchPeopleByStringBaseUrl = newMutableString(FonseApplicationPreferenceKeys.WS_BASEURL_SEARCH_SERVICE_SEARCH_PEOPLE_BY_STRING_V3);
        concreteSearchFactory.searchSchedulesByPersonIdBaseUrl = newMutableString(FonseApplicationPreferenceKeys.WS_BASEURL_SEARCH_SERVICE_SEARCH_SCHEDULES_BY_PERSON_ID_V3);
        concreteSearchFactory.searchVodAssetsByStringBaseUrl = newMutableString(FonseApplicationPreferenceKeys.WS_BASEURL_SEARCH_SERVICE_SEARCH_VOD_ASSETS_BY_STRING_V3);
        concreteSearchFactory.searchVodAssetsByPersonIdBaseUrl = newMutableString(FonseApplicationPreferenceKeys.WS_BASEURL_SEARCH_SERVICE_SEARCH_VOD_ASSETS_BY_PERSON_ID_V3);

        // Passes a null base-URL key, because the per-endpoint URLs above carry the addresses.
        return initializeHttpOperationFactory(concreteSearchFactory, null);
    }

    /**
     * Public and not cached: each call builds a channels factory over a new EPG parts factory.
     */
    public CompanionV3FetchCompanionWsChannelsOperation.Factory provideFetchCompanionWsChannelsOperationFactory()
    {
        CompanionV3FetchCompanionWsChannelsOperation.Factory companionWsChannelsOperationFactory = new CompanionV3FetchCompanionWsChannelsOperation.Factory(provideFetchEpgPartsOperationFactory());
        initializeHttpOperationFactory(companionWsChannelsOperationFactory, null);
        return companionWsChannelsOperationFactory;
    }

    /**
     * Returns null for versions other than V3. provideFetchCompanionWsChannelsOperationFactory
     * passes that null on without checking it.
     */
    private FetchEpgPartsOperationFactory provideFetchEpgPartsOperationFactory()
    {
        FetchEpgPartsOperationFactory result = null;
        switch (apiVersion)
        {
            case V3:
                result = new FetchEpgPartsV3OperationFactoryImpl(this.provideFonseCoreScope().get(EpgV3Connector.class));
                break;
        }
        return result;
    }

    /**
     * Wraps a preference key as a MutableString backed by provideApplicationPreferences.
     */
    private MutableString newMutableString(StringApplicationPreferenceKey preferenceKey)
    {
        return new MutableStringAdapterFromApplicationPreferences(provideApplicationPreferences(), preferenceKey);
    }

    /**
     * Builds a new V3 playback-session factory on each call, on the playback-service base URL, and
     * adds the Cytetor settings.
     */
    @Override
    public PlaybackSessionOperationFactory providePlaybackSessionOperationFactory()
    {
        PlaybackSessionOperationFactory result = null;
        switch (apiVersion)
        {
            case V3:
                CompanionWsV3PlaybackSessionOperationFactory factory = new CompanionWsV3PlaybackSessionOperationFactory();
                initializeHttpOperationFactory(factory, FonseApplicationPreferenceKeys.WS_BASEURL_PLAYBACK_SERVICE_V3);

                // getValue() reads CYTETOR_CDN_PROFILE once, so the factory keeps the value current
                // at creation. The search factory instead keeps preference-backed MutableStrings.
                factory.setCytetorCdnProfile(newMutableString(FonseApplicationPreferenceKeys.CYTETOR_CDN_PROFILE).getValue());
                // The Cytetor URL and owner ID come from the inherited getters at creation time,
                // like the CDN profile.
                factory.setCytetorAccUrl(getCytetorUrl());
                factory.setCytetorOwnerId(getCytetorOwnerId());

                result = factory;
                break;
        }

        return result;
    }

    /**
     * A new V2 reminder factory on each call, on the notification-service base URL. It is not
     * gated by apiVersion.
     */
    @Override
    protected ReminderOperationFactory provideReminderOperationFactory()
    {
        CompanionWsV2ReminderOperationFactory result = new CompanionWsV2ReminderOperationFactory();
        initializeHttpOperationFactory(result, FonseApplicationPreferenceKeys.WS_BASEURL_NOTIFICATION_SERVICE);
        return result;
    }
    
    /**
     * Marks this environment as the real one; it is not a mock.
     */
    @Override
    public boolean isMock()
    {
        return false;
    }

    /**
     * Lazily builds the by-blocks schedule factory, which splits requests and delegates each one
     * to a V3 sub-factory built on the core-scope EpgV3Connector.
     */
    @Override
    protected FetchEpgScheduleItemsOperationFactory internalProvideFetchEpgScheduleItemsOperationFactory()
    {
        ByBlocksFetchScheduleItemsOperation.Factory result = fetchScheduleItemsOperationFactory;

        if (result == null)
        {
            synchronized (this)
            {
                result = fetchScheduleItemsOperationFactory;

                if (result == null)
                {
                    // The sub-factory is created first, so it is ready to attach once the outer
                    // factory has its queues.
                    FetchEpgScheduleItemsOperationFactory subEpgScheduleOperationFactory = new CompanionV3FetchScheduleItemOperationFactory(this.provideFonseCoreScope().get(EpgV3Connector.class), provideSessionConfiguration());
                    result = new ByBlocksFetchScheduleItemsOperation.Factory(platformSpecificImplementationsFactory.provideDateFormatter());
                    result.setOperationQueue(provideOperationQueue());
                    result.setDispatchQueue(provideDispatchQueue());
                    result.setSubOperationFactory(subEpgScheduleOperationFactory);
                    // Assigned after every setter has run, so threads that read the volatile field
                    // see a fully configured factory.
                    fetchScheduleItemsOperationFactory = result;
                }
            }
        }

        return result;
    }

    /**
     * A new V3 watch-list factory on each call, using parental control and the settings-service
     * base URL. Returns null for other versions.
     */
    @Override
    protected WatchListOperationFactory provideWatchListOperationFactory()
    {
        WatchListOperationFactory factory = null;
        switch (apiVersion)
        {
            case V3:
                CompanionV3WatchListOperationFactory watchListOperationFactory = new CompanionV3WatchListOperationFactory(provideParentalControlService());
                factory = initializeHttpOperationFactory(watchListOperationFactory, FonseApplicationPreferenceKeys.WS_BASEURL_SETTINGS_SERVICE_V3);
                break;
        }

        return factory;
    }

    /**
     * Lazily builds the analytics factory. The stats-service base URL is chosen by apiVersion and
     * checked before the factory is initialized.
     */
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

                    StringApplicationPreferenceKey wsBaseurl = null;
                    // Only V3 maps to a stats URL key; other versions keep null.
                    switch (apiVersion)
                    {
                        case V3:
                            wsBaseurl = FonseApplicationPreferenceKeys.WS_BASEURL_STATS_SERVICE_V3;
                            break;
                    }


                    Validate.notNull(wsBaseurl);

                    initializeHttpOperationFactory(result, wsBaseurl);

                    // The factory is cached only after Validate.notNull and HTTP initialization
                    // have both run.
                    analyticsOperationFactory = result;
                }
            }
        }

        return result;
    }

    /**
     * Builds a new favorites factory on each call for V3, using the core-scope
     * ChannelFavoritesConnector. Returns null for any other version.
     */
    @Override
    protected ChannelFavoritesOperationFactory provideChannelFavoritesOperationFactory()
    {
        // Compares the enum with ==, which is safe because enum constants are singletons.
        return (apiVersion == FonseAPIVersion.V3) ? new CompanionWsV3ChannelFavoritesOperationFactory(provideFonseCoreScope().get(ChannelFavoritesConnector.class), provideSessionConfiguration()) : null;
    }

    /**
     * doReadResolve returns the authentication service of EnvironmentFactory.currentEnvironment
     * instead of a stored reference.
     */
    private static class FonseAuthenticationServiceSerializableStandIn extends SerializableStandIn<FonseAuthenticationService>
    {
        @Override
        protected FonseAuthenticationService doReadResolve()
        {
            // The cast throws ClassCastException if the current environment provides an
            // authentication service of another type.
            return (FonseAuthenticationService) EnvironmentFactory.currentEnvironment.provideAuthenticationService();
        }
    }

    /**
     * doReadResolve asks EnvironmentFactory.currentServiceFactory for the VOD asset factory,
     * which, under this environment, is a new instance each time.
     */
    private static class FetchVodAssetOperationFactorySerializableStandIn extends SerializableStandIn<FetchVodAssetOperation.Factory>
    {
        @Override
        protected FetchVodAssetOperation.Factory doReadResolve()
        {
            return EnvironmentFactory.currentServiceFactory.provideFetchVodAssetOperationFactory();
        }
    }

    /**
     * CmsIndexService that forwards every call to the delegate chosen in initializeFields, namely
     * the home CMS index service of the current environment.
     */
    private static class NScreenHomeCmsIndexService extends DeserializableProxy<CmsIndexService> implements CmsIndexService
    {
        @Override
        protected void initializeFields()
        {
            // The cast requires EnvironmentFactory.currentEnvironment to be a
            // CompanionEnvironment. The delegate is null if provideHomeCmsIndexService never
            // stored a service.
            delegate = ((CompanionEnvironment) EnvironmentFactory.currentEnvironment).homeCmsIndexService;
        }

        /**
         * Each of the three methods forwards unchanged to the delegate; this proxy adds no logic
         * of its own.
         */
        @Override
        public void fetchCmsIndex(FetchCmsIndexOperation.Callback callback, SCRATCHDispatchQueue dispatchQueue)
        {
            delegate.fetchCmsIndex(callback, dispatchQueue);
        }

        @Override
        public String getItemsBasePath()
        {
            return delegate.getItemsBasePath();
        }

        @Override
        public void invalidateIndex()
        {
            delegate.invalidateIndex();
        }
    }

    /**
     * Same proxy as NScreenHomeCmsIndexService, but it resolves to vodCmsIndexService.
     */
    private static class NSScreenVodCmsIndexService extends DeserializableProxy<CmsIndexService> implements CmsIndexService
    {
        @Override
        protected void initializeFields()
        {
            // Reads the private field directly, so the delegate is whatever
            // provideVodCmsIndexService last stored on the current environment.
            delegate = ((CompanionEnvironment) EnvironmentFactory.currentEnvironment).vodCmsIndexService;
        }

        @Override
        public void fetchCmsIndex(FetchCmsIndexOperation.Callback callback, SCRATCHDispatchQueue dispatchQueue)
        {
            delegate.fetchCmsIndex(callback, dispatchQueue);
        }

        @Override
        public String getItemsBasePath()
        {
            return delegate.getItemsBasePath();
        }

        @Override
        public void invalidateIndex()
        {
            delegate.invalidateIndex();
        }
    }

}
