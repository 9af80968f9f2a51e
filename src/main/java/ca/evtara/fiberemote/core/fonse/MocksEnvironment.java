/*
 * Builds the core environment on top of BaseEnvironment but replaces the network-backed providers
 * with fake or mock implementations, so the app runs on generated data without a backend. Each
 * provide method either builds a fake factory wired to the operation and dispatch queues, or
 * lazily creates a store or service and caches it in an inherited field. The
 * simulateOperationDelays flag must be set through shouldSimulateOperationDelays before the
 * bootstrap and watch list factories are requested, because those two factories read it once, at
 * creation. The authentication and location services are fakes that never consult the
 * authentication connector they receive.
 */
package ca.evtara.fiberemote.core.fonse;

import ca.evtara.fiberemote.core.PlatformSpecificImplementationsFactory;
import ca.evtara.fiberemote.core.analytics.AnalyticsOperationFactory;
import ca.evtara.fiberemote.core.analytics.fake.FakeAnalyticsOperation;
import ca.evtara.fiberemote.core.asd.programdetail.FetchProgramDetailOperationFactory;
import ca.evtara.fiberemote.core.asd.programdetail.impl.FakeFetchProgramDetailOperation;
import ca.evtara.fiberemote.core.authentication.AuthenticationService;
import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.authentication.connector.AuthenticationConnector;
import ca.evtara.fiberemote.core.authentication.impl.FakeAuthenticationService;
import ca.evtara.fiberemote.core.authentication.impl.MergedTvAccountsFactoryImpl;
import ca.evtara.fiberemote.core.authentication.impl.MockSessionConfiguration;
import ca.evtara.fiberemote.core.diagnostic.DiagnosticOperation;
import ca.evtara.fiberemote.core.diagnostic.mock.MockDiagnosticOperation;
import ca.evtara.fiberemote.core.epg.EpgScheduleItem;
import ca.evtara.fiberemote.core.epg.FetchEpgChannelsOperation;
import ca.evtara.fiberemote.core.epg.FetchEpgScheduleItemsOperationFactory;
import ca.evtara.fiberemote.core.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.core.epg.datasource.schedule.ScheduleItemParameter;
import ca.evtara.fiberemote.core.epg.entity.CompanionWsChannel;
import ca.evtara.fiberemote.core.epg.impl.FakeFetchEpgChannelsOperation;
import ca.evtara.fiberemote.core.epg.impl.fake.FakeProgramInfoGenerator;
import ca.evtara.fiberemote.core.epg.impl.fake.FakeProgramInfoGeneratorIntf;
import ca.evtara.fiberemote.core.epg.operation.bootstrap.FetchBootstrapConfigurationOperationFactory;
import ca.evtara.fiberemote.core.epg.operation.bootstrap.fake.FakeFetchBootstrapConfigurationOperationFactory;
import ca.evtara.fiberemote.core.favorite.operation.ChannelFavorite;
import ca.evtara.fiberemote.core.favorite.operation.ChannelFavoritesOperationFactory;
import ca.evtara.fiberemote.core.feedback.FeedbackFactory;
import ca.evtara.fiberemote.core.feedback.FeedbackFactoryImpl;
import ca.evtara.fiberemote.core.fonse.ws.model.authnz.AuthnzLocation;
import ca.evtara.fiberemote.core.fonse.ws.model.authnz.AuthnzLocationImpl;
import ca.evtara.fiberemote.core.home.HomeRoot;
import ca.evtara.fiberemote.core.home.fake.FakeHomeRoot;
import ca.evtara.fiberemote.core.indexing.FakeVodProviderIndexingDataOperationFactory;
import ca.evtara.fiberemote.core.indexing.VodProviderIndexingDataOperationFactory;
import ca.evtara.fiberemote.core.location.LocationService;
import ca.evtara.fiberemote.core.notification.registration.service.NotificationRegistrationService;
import ca.evtara.fiberemote.core.notification.registration.service.impl.FakeNotificationRegistrationService;
import ca.evtara.fiberemote.core.notification.reminder.epg.operation.ReminderOperationFactory;
import ca.evtara.fiberemote.core.notification.reminder.epg.operation.impl.FakeReminderOperationFactory;
import ca.evtara.fiberemote.core.onboarding.FetchOnboardingPanelsOperation;
import ca.evtara.fiberemote.core.onboarding.impl.FakeFetchOnboardingPanelsOperationImpl;
import ca.evtara.fiberemote.core.operation.FetchJsonOperation;
import ca.evtara.fiberemote.core.pages.PageService;
import ca.evtara.fiberemote.core.parentalcontrol.operation.ParentalControlOperationFactory;
import ca.evtara.fiberemote.core.parentalcontrol.operation.impl.FakeParentalControlOperationFactory;
import ca.evtara.fiberemote.core.playback.operation.PlaybackSessionOperationFactory;
import ca.evtara.fiberemote.core.playback.operation.impl.FakePlaybackSessionOperationFactory;
import ca.evtara.fiberemote.core.ppv.PpvOperationFactory;
import ca.evtara.fiberemote.core.ppv.impl.MockPpvOperationFactory;
import ca.evtara.fiberemote.core.preferences.FonseApplicationPreferenceKeys;
import ca.evtara.fiberemote.core.pvr.PvrOperationFactory;
import ca.evtara.fiberemote.core.pvr.PvrStore;
import ca.evtara.fiberemote.core.pvr.datasource.FakeFetchScheduledConflictsOperation;
import ca.evtara.fiberemote.core.pvr.datasource.FetchScheduledConflictsOperation;
import ca.evtara.fiberemote.core.pvr.fake.FakePvrStore;
import ca.evtara.fiberemote.core.pvr.impl.FakePvrOperationFactory;
import ca.evtara.fiberemote.core.pvr.storage.PvrStorageService;
import ca.evtara.fiberemote.core.pvr.storage.impl.fake.FakePvrStorageServiceImpl;
import ca.evtara.fiberemote.core.recentlywatch.ContinueEnjoyingOperationFactory;
import ca.evtara.fiberemote.core.recentlywatch.MockContinueEnjoyingOperationFactory;
import ca.evtara.fiberemote.core.registereddevices.operation.RegisteredDeviceOperationFactory;
import ca.evtara.fiberemote.core.registereddevices.operation.impl.FakeRegisteredDeviceListOperationFactory;
import ca.evtara.fiberemote.core.search.SearchOperationFactory;
import ca.evtara.fiberemote.core.search.SearchRoot;
import ca.evtara.fiberemote.core.search.fake.FakeSearchStore;
import ca.evtara.fiberemote.core.search.impl.FakeSearchOperationFactory;
import ca.evtara.fiberemote.core.stb.FixtureStbAndTuningService;
import ca.evtara.fiberemote.core.stb.StbService;
import ca.evtara.fiberemote.core.stb.TuningService;
import ca.evtara.fiberemote.core.ui.dynamic.fake.FakeDynamicContent;
import ca.evtara.fiberemote.core.vod.DownloadAndGoStore;
import ca.evtara.fiberemote.core.vod.FakeDownloadAndGoStore;
import ca.evtara.fiberemote.core.vod.VodStore;
import ca.evtara.fiberemote.core.vod.fake.FakeFetchVodAssetOperation;
import ca.evtara.fiberemote.core.vod.fake.FakeFetchVodProvidersOperationImpl;
import ca.evtara.fiberemote.core.vod.fake.FakeFetchVodSeriesOperation;
import ca.evtara.fiberemote.core.vod.fake.FakeGroupedFetchVodSeriesOperation;
import ca.evtara.fiberemote.core.vod.fake.FakePageServiceImpl;
import ca.evtara.fiberemote.core.vod.fake.FakeVodProvider;
import ca.evtara.fiberemote.core.vod.fake.FakeVodStore;
import ca.evtara.fiberemote.core.vod.fetch.FetchGroupedVodSeriesOperation;
import ca.evtara.fiberemote.core.vod.fetch.FetchVodAssetOperation;
import ca.evtara.fiberemote.core.vod.fetch.FetchVodMoviesOperation;
import ca.evtara.fiberemote.core.vod.fetch.FetchVodProvidersOperation;
import ca.evtara.fiberemote.core.vod.fetch.FetchVodSeriesOperation;
import ca.evtara.fiberemote.core.vod.fetch.FlowPanelCellsDataSourceFactory;
import ca.evtara.fiberemote.core.vod.impl.VodStoreAvailabilityFilterFactory;
import ca.evtara.fiberemote.core.vod.operation.FetchVodBookmarkOperation;
import ca.evtara.fiberemote.core.vod.operation.SetVodBookmarkOperation;
import ca.evtara.fiberemote.core.vod.operation.impl.FakeFetchVodBookmarkOperationImpl;
import ca.evtara.fiberemote.core.vod.operation.impl.FakeSetVodBookmarkOperationImpl;
import ca.evtara.fiberemote.core.watchlist.operation.WatchListOperationFactory;
import ca.evtara.fiberemote.core.watchlist.operation.fake.FakeWatchListOperationFactory;
import ca.evtara.fiberemote.core.zeropage.ZeroPageStore;

import com.dralanor.scratch.core.date.SCRATCHDateProvider;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHNoContent;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHShallowOperation;
import com.dralanor.scratch.core.operation.SCRATCHSynchronousQueue;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Environment whose isMock answers true, so code that asks can tell it is running on fake data.
 */
public class MocksEnvironment extends BaseEnvironment
{
    /**
     * Defaults to true, so the fake bootstrap and watch list factories keep their built-in delays
     * unless a caller turns them off first; only those two providers read it.
     */
    private boolean simulateOperationDelays = true;

    /**
     * Constructing an instance replaces the static program generator factory, so the most recently
     * built environment decides what every fake consumer of that static uses.
     */
    protected MocksEnvironment(String apiKey, String applicationName, Product product, FonseAPIVersion fonseAPIVersion)
    {
        // The base receives the key, name, product and API version unchanged, together with a
        // fixed base URL for the mock data.
        super(apiKey, applicationName, "http://mockdata.example/", product, fonseAPIVersion);
        // The fake EPG, recordings and program details generate their programs through it.
        FakeProgramInfoGeneratorIntf.Factory.instance = new FakeProgramInfoGenerator.Factory();
    }
    
    /**
     * Runs the full base initialization first and only then adjusts the preferences, so the
     * adjustment is applied to the preferences object the base left in place.
     */
    @Override
    public void initializeCore(PlatformSpecificImplementationsFactory platformSpecificImplementationsFactory,  String ssoToken, CoreInitializedEnvironment.OnCoreInitializedCallback initializedCallback, SCRATCHDispatchQueue callbackQueue)
    {
        super.initializeCore(platformSpecificImplementationsFactory, ssoToken, initializedCallback, callbackQueue);
        // With throttling off, preference changes (such as the mock PVR flag read by
        // providePvrOperationFactory) are reported without being held back.
        applicationPreferences.setThrottleOnPreferencesChanged(false);
    }

    /**
     * Builds a new bootstrap factory on every call and connects it to the timer, operation and
     * dispatch queues before use.
     */
    @Override
    protected FetchBootstrapConfigurationOperationFactory provideFetchBootstrapConfigurationOperationFactory()
    {
        FakeFetchBootstrapConfigurationOperationFactory fetchBootstrapConfigurationOperationFactory = new FakeFetchBootstrapConfigurationOperationFactory(provideTimerFactory());
        fetchBootstrapConfigurationOperationFactory.setOperationQueue(provideOperationQueue());
        fetchBootstrapConfigurationOperationFactory.setDispatchQueue(provideDispatchQueue());
        // With delays disabled the initialization delay is forced to 0 ms; otherwise the factory
        // keeps its own default delay.
        if (!simulateOperationDelays)
        {
            fetchBootstrapConfigurationOperationFactory.setInitializationDelayInMs(0);
        }

        return fetchBootstrapConfigurationOperationFactory;
    }
    
    /**
     * The connector returned here has empty methods and null or false answers;
     * createAuthenticationService and createLocationService both ignore it.
     */
    @Override
    protected AuthenticationConnector createCoreAuthenticationConnector()
    {
        return new FakeAuthenticationConnector();
    }
    
    @Override
    protected AnalyticsOperationFactory provideAnalyticsOperationFactory()
    {
        return new FakeAnalyticsOperation.Factory(provideOperationQueue(), provideDispatchQueue());
    }

    /**
     * Anonymous factory with no backing store: favorites can never be read back after an add or
     * delete.
     */
    @Override
    protected ChannelFavoritesOperationFactory provideChannelFavoritesOperationFactory()
    {
        return new ChannelFavoritesOperationFactory() {

            @Override
            public SCRATCHOperation<List<ChannelFavorite>> getFetchChannelFavoritesOperation() {
                // The operation is completed with an empty list before it is returned, so every
                // fetch yields zero favorites.
                final SCRATCHShallowOperation<List<ChannelFavorite>> result = new SCRATCHShallowOperation<List<ChannelFavorite>>();
                result.dispatchSuccess(Collections.<ChannelFavorite>emptyList());
                return result;
            }

            @Override
            public SCRATCHOperation<SCRATCHNoContent> getAddChannelFavoriteOperation(ChannelFavorite channelFavorite) {
                // A new shallow operation that this code never dispatches a result on; nothing is
                // stored.
                return new SCRATCHShallowOperation<SCRATCHNoContent>();
            }

            @Override
            public SCRATCHOperation<SCRATCHNoContent> getDeleteChannelFavoriteOperation(ChannelFavorite channelFavorite) {
                return new SCRATCHShallowOperation<SCRATCHNoContent>();
            }
        };
    }
    
    @Override
    protected VodProviderIndexingDataOperationFactory provideVodProviderIndexingDataOperationFactory()
    {
        return new FakeVodProviderIndexingDataOperationFactory();
    }
    
    /**
     * A new fake program detail factory per call, given the operation queue for running work and
     * the dispatch queue for delivering results.
     */
    @Override
    public FetchProgramDetailOperationFactory provideFetchProgramDetailOperationFactory()
    {
        FakeFetchProgramDetailOperation.Factory result = new FakeFetchProgramDetailOperation.Factory();
        result.setSCRATCHOperationQueue(provideOperationQueue());
        result.setDispatchQueue(provideDispatchQueue());
        return result;
    }
    
    /**
     * Synchronized so two threads asking at once cannot each build a FakeVodStore; the first call
     * creates it and later calls return the cached one.
     */
    @Override
    public synchronized VodStore provideVodStore()
    {
        if (vodStore == null)
        {
            // Each page service call makes a new FakePageServiceImpl, so this store holds its own
            // page service instance.
            vodStore = new FakeVodStore(providePageService(), applicationPreferences, provideWatchListService());
        }
        return vodStore;
    }

    /**
     * Same lazy, synchronized pattern as provideVodStore; the fake PVR store is built from the
     * PVR, program detail, artwork and date services at the time of the first call.
     */
    @Override
    public synchronized PvrStore providePvrStore()
    {
        if (pvrStore == null)
        {
            pvrStore = new FakePvrStore(providePvrService(), provideProgramDetailService(), provideArtworkService(), provideDateProvider());
        }
        return pvrStore;
    }

    /**
     * The three fake VOD fetch factories below follow one pattern: construct, attach the operation
     * queue, attach the dispatch queue, return.
     */
    @Override
    public FetchVodAssetOperation.Factory provideFetchVodAssetOperationFactory()
    {
        FakeFetchVodAssetOperation.Factory factory = new FakeFetchVodAssetOperation.Factory();
        factory.setOperationQueue(provideOperationQueue());
        factory.setDispatchQueue(provideDispatchQueue());
        return factory;
    }
    
    /**
     * No movies factory is supplied in this environment; callers receive null.
     */
    @Override
    public FetchVodMoviesOperation.Factory provideFetchVodMoviesOperationFactory()
    {
        return null;
    }
    
    @Override
    public FetchVodSeriesOperation.Factory provideFetchVodSeriesOperationFactory()
    {
        FakeFetchVodSeriesOperation.Factory factory = new FakeFetchVodSeriesOperation.Factory();
        factory.setOperationQueue(provideOperationQueue());
        factory.setDispatchQueue(provideDispatchQueue());
        return factory;
    }

    @Override
    public FetchGroupedVodSeriesOperation.Factory provideFetchGroupedVodSeriesOperationFactory()
    {
        FakeGroupedFetchVodSeriesOperation.Factory factory = new FakeGroupedFetchVodSeriesOperation.Factory();
        factory.setOperationQueue(provideOperationQueue());
        factory.setDispatchQueue(provideDispatchQueue());
        return factory;
    }

    /**
     * The onboarding and consumption onboarding factories are built identically, each a separate
     * instance with the artwork service.
     */
    @Override
    public FetchOnboardingPanelsOperation.Factory provideFetchOnBoardingPanelsOperationFactory()
    {
        FakeFetchOnboardingPanelsOperationImpl.Factory factory = new FakeFetchOnboardingPanelsOperationImpl.Factory(provideArtworkService());
        factory.setOperationQueue(provideOperationQueue());
        factory.setDispatchQueue(provideDispatchQueue());
        return factory;
    }

    @Override
    public FetchOnboardingPanelsOperation.Factory provideFetchConsumptionOnBoardingPanelsOperationFactory()
    {
        FakeFetchOnboardingPanelsOperationImpl.Factory factory = new FakeFetchOnboardingPanelsOperationImpl.Factory(provideArtworkService());
        factory.setOperationQueue(provideOperationQueue());
        factory.setDispatchQueue(provideDispatchQueue());
        return factory;

    }
    
    /**
     * The CMS JSON and cell factories are also not supplied here and come back as null.
     */
    @Override
    public FetchJsonOperation.Factory provideFetchCmsJsonOperationFactory()
    {
        return null;
    }

    @Override
    public FlowPanelCellsDataSourceFactory provideFetchCellOperationFactory()
    {
        return null;
    }

    @Override
    public FetchScheduledConflictsOperation.Factory provideFetchScheduledConflictsOperationFactory()
    {
        // The shared helper attaches the queues to this factory; its return value is not needed
        // here since the local reference is returned.
        FakeFetchScheduledConflictsOperation.Factory result = new FakeFetchScheduledConflictsOperation.Factory();
        initializeSimpleOperationFactory(result);
        return result;
    }
    
    @Override
    public FeedbackFactory provideFeedbackFactory()
    {
        return new FeedbackFactoryImpl(provideAnalyticsContextProvider());
    }

    @Override
    protected DiagnosticOperation.Factory provideDiagnosticOperationFactory()
    {
        return new MockDiagnosticOperation.MockFactory();
    }

    @Override
    protected PpvOperationFactory providePpvOperationFactory()
    {
        return new MockPpvOperationFactory();
    }

    @Override
    protected ContinueEnjoyingOperationFactory provideContinueEnjoyingOperationFactory()
    {
        return new MockContinueEnjoyingOperationFactory();
    }

    /**
     * Each of these fake factories gets its own timer from timerFactory.createNew(), so their
     * simulated delays do not share a timer.
     */
    @Override
    protected ParentalControlOperationFactory provideParentalControlOperationFactory()
    {
        return new FakeParentalControlOperationFactory(provideOperationQueue(), provideDispatchQueue(), timerFactory.createNew());
    }

    @Override
    public RegisteredDeviceOperationFactory provideRegisteredDeviceOperationFactory()
    {
        return new FakeRegisteredDeviceListOperationFactory(provideOperationQueue(), provideDispatchQueue(), timerFactory.createNew());
    }

    /**
     * Both queues are the synchronous queue rather than the environment's queues, so the fake PVR
     * work and its callbacks run on that queue.
     */
    @Override
    public PvrOperationFactory providePvrOperationFactory()
    {
        // The mock recording preference is read once, when the factory is created; changing it
        // later does not affect a factory already built.
        return new FakePvrOperationFactory(SCRATCHSynchronousQueue.getInstance(), SCRATCHSynchronousQueue.getInstance(), 
                timerFactory.createNew(), applicationPreferences.getBoolean(FonseApplicationPreferenceKeys.MOCKDATA_PVR_RECORDING_FAKE_ENABLED));
    }

    /**
     * A new search store per call, built on a fresh page service.
     */
    @Override
    public SearchRoot provideSearchRoot()
    {
        return new FakeSearchStore(providePageService(), provideWatchListService());
    }

    /**
     * Uses the synchronous queue for both work and results, like the PVR factory, and combines the
     * channel, PVR, date, EPG, program detail and recent recording services into the fake search.
     */
    @Override
    public SearchOperationFactory provideSearchOperationFactory()
    {
        return new FakeSearchOperationFactory(SCRATCHSynchronousQueue.getInstance(), SCRATCHSynchronousQueue.getInstance(), 
                timerFactory.createNew(), provideFetchEpgChannelsOperationFactory(), providePvrService(),
                provideDateProvider(), provideEpgChannelService(), provideProgramDetailService(), provideRecentRecordingStrategy());
    }

    @Override
    protected PlaybackSessionOperationFactory providePlaybackSessionOperationFactory()
    {
        return new FakePlaybackSessionOperationFactory(provideOperationQueue(), provideDispatchQueue(), timerFactory.createNew());
    }

    @Override
    protected ReminderOperationFactory provideReminderOperationFactory()
    {
        return new FakeReminderOperationFactory(provideOperationQueue(), provideDispatchQueue(), timerFactory.createNew());
    }

    /**
     * The connector argument is ignored; the fake service works only from the accounts factory,
     * timer factory, preferences and date provider.
     */
    @Override
    protected AuthenticationService createAuthenticationService(AuthenticationConnector coreAuthenticationConnector)
    {
        return new FakeAuthenticationService(new MergedTvAccountsFactoryImpl(), timerFactory, applicationPreferences, provideDateProvider());
    }

    /**
     * The connector is ignored here as well; each call returns a new service whose location
     * observable is created on each request and carries no location value in this code.
     */
    @Override
    protected LocationService createLocationService(AuthenticationConnector coreAuthenticationConnector)
    {
        return new LocationService()
        {
            @Override
            public SCRATCHObservable<AuthnzLocation> location() {
                return new SCRATCHObservableImpl<>(true);
            }
        };
    }

    @Override
    public FetchEpgChannelsOperation.Factory provideFetchEpgChannelsOperationFactory()
    {
        // Passes the authentication service field itself, so the value used is whatever that field
        // holds when this factory is requested.
        return new FakeFetchEpgChannelsOperation.Factory(provideOperationQueue(), provideDispatchQueue(), authenticationService);
    }
    
    /**
     * Synchronized so the channel service is created and the PVR refresh subscription is made by a
     * single call; later calls just return the cached service.
     */
    @Override
    public synchronized FilteredEpgChannelService provideEpgChannelService()
    {
        if (filteredEpgChannelService == null)
        {
            filteredEpgChannelService = super.provideEpgChannelService();
            // Subscribing right after creation ties channel list updates to PVR refreshes; it is
            // reached only on the call that creates the service, so the subscription is not
            // repeated.
            subscribeOnChannelListUpdateToRefreshPvr();
        }
        
        return filteredEpgChannelService;
    }

    /**
     * Not cached: every call returns a new page service, and the stores that take one each hold a
     * separate instance.
     */
    @Override
    public PageService providePageService()
    {
        FakePageServiceImpl fakePageService = new FakePageServiceImpl(provideWatchListService());
        // The dynamic content needs the page service it belongs to, so it is attached after
        // construction and before the service is returned.
        fakePageService.fakeDynamicContent = new FakeDynamicContent(fakePageService, provideWatchListService());
        return fakePageService;
    }

    @Override
    protected FetchEpgScheduleItemsOperationFactory internalProvideFetchEpgScheduleItemsOperationFactory()
    {
        // TODO : implement
        return new FetchEpgScheduleItemsOperationFactory()
        {
            @Override
            public SCRATCHOperation<List<EpgScheduleItem>> createNew(ScheduleItemParameter parameter, String channelId, CompanionWsChannel channel)
            {
                throw new RuntimeException("Not implemented");
            }
        };
    }
    
    /**
     * Built fresh on every call from preferences, the session configuration observable, the VOD
     * platform provider and the authentication service.
     */
    @Override
    public VodStoreAvailabilityFilterFactory provideVodStoreAvailabilityFilterFactory()
    {
        return new VodStoreAvailabilityFilterFactory(provideApplicationPreferences(), provideSessionConfiguration(), provideVodPlatformProvider(), provideAuthenticationService());
    }

    /**
     * Lazily creates the fixture and caches it in the inherited field, so later calls, including
     * provideHandheldTuningService, get the same object.
     */
    @Override
    public TuningService provideTuningService()
    {
       if (tuningService == null) {
          // The fixture receives the timer factory and date provider along with the literal
          // arguments shown.
          tuningService = new FixtureStbAndTuningService(timerFactory, 360, 360, true, provideDateProvider());
       }
       return tuningService;
    }

    @Override
    public NotificationRegistrationService provideNotificationRegistrationService()
    {
        return new FakeNotificationRegistrationService();
    }

    /**
     * Each call returns a new observable holding a new mock session configuration, so two callers
     * do not share one observable.
     */
    @Override
    public SCRATCHObservable<SessionConfiguration> provideSessionConfiguration()
    {
        return new SCRATCHObservableImpl<SessionConfiguration>(true, new MockSessionConfiguration());
    }

    /**
     * Delegates to the main tuning service, so the handheld and main paths use the same cached
     * fixture.
     */
    @Override
    public TuningService provideHandheldTuningService()
    {
        return provideTuningService();
    }

    /**
     * Same delegation for the STB service: handheld callers get whatever provideStbService
     * returns.
     */
    @Override
    public StbService provideHandheldStbService()
    {
        return provideStbService();
    }

    /**
     * Synchronized lazy creation; the refresh task is taken from the new storage service and the
     * refresh restarted only on the creating call.
     */
    @Override
    public synchronized PvrStorageService providePvrStorageService()
    {
        if (pvrStorageService == null)
        {
            pvrStorageService = new FakePvrStorageServiceImpl(provideOperationQueue(), provideDispatchQueue(), timerFactory.createNew());
            // The task field is assigned before the restart call so the restart, called next, can
            // use the task of the service just made.
            refreshPvrStorageInfoTask = pvrStorageService.getRefreshPvrStorageInfoTask();
            restartRefreshPvrStorageTask();
        }
        return pvrStorageService;
    }

    @Override
    public boolean isMock()
    {
        return true;
    }
    
    /**
     * Returns this so it can be chained after construction; it must run before the bootstrap and
     * watch list factories are requested, since those read the flag only when created.
     */
    public BaseEnvironment shouldSimulateOperationDelays(boolean value) {
        this.simulateOperationDelays = value;
        
        return this;
    }

    /**
     * Lists every fake VOD provider and returns the helper's result, which is the same factory
     * with its queues attached.
     */
    @Override
    protected FetchVodProvidersOperation.Factory provideFetchVodProvidersOperationFactory() {
        FakeFetchVodProvidersOperationImpl.Factory factory = new FakeFetchVodProvidersOperationImpl.Factory(FakeVodProvider.allVodProviders);
        return initializeSimpleOperationFactory(factory);
    }
    
    /**
     * The bookmark fetch and set factories are separate fakes, each prepared by the same helper.
     */
    @Override
    public FetchVodBookmarkOperation.Factory provideFetchVodBookmarkOperationFactory() {
        FakeFetchVodBookmarkOperationImpl.Factory factory = new FakeFetchVodBookmarkOperationImpl.Factory();
        initializeSimpleOperationFactory(factory);
        return factory;
    }
    
    @Override
    public SetVodBookmarkOperation.Factory provideSetVodBookmarkOperationFactory() {
        FakeSetVodBookmarkOperationImpl.Factory factory = new FakeSetVodBookmarkOperationImpl.Factory();
        initializeSimpleOperationFactory(factory);
        return factory;
    }

    /**
     * Built on every call with the timer factory; with delays disabled the completion delay is set
     * to 0 so watch list operations finish without waiting.
     */
    @Override
    protected WatchListOperationFactory provideWatchListOperationFactory()
    {
        FakeWatchListOperationFactory fakeWatchListOperationFactory = new FakeWatchListOperationFactory(provideOperationQueue(), provideDispatchQueue(), timerFactory);
        if (!this.simulateOperationDelays)
        {
            fakeWatchListOperationFactory.setDelayBeforeCompletion(0);
        }
        return fakeWatchListOperationFactory;
    }

    /**
     * Lazily created on first call and cached; this method is not synchronized, unlike the VOD and
     * PVR store providers.
     */
    @Override
    public HomeRoot provideHomeRoot()
    {
        if (homeRoot == null)
        {
            homeRoot = new FakeHomeRoot(providePageService(), provideWatchListService());
        }
        return homeRoot;
    }

    /**
     * Lazily created and cached in downloadAndGoRoot, from a fresh page service, the watch list,
     * the download manager and the VOD providers service.
     */
    @Override
    public DownloadAndGoStore provideDownloadAndGoStore()
    {
        if (downloadAndGoRoot == null)
        {
            downloadAndGoRoot = new FakeDownloadAndGoStore(providePageService(), provideWatchListService(), provideDownloadManager(), provideVodProvidersService()); 
        }
        return downloadAndGoRoot;
    }

    /**
     * No zero page store exists in this environment; callers receive null.
     */
    @Override
    public ZeroPageStore provideZeroPageStore()
    {
        return null;
    }

    /**
     * Connector with no backing account: credential and session calls do nothing, lookups return
     * null, and both re-authentication checks answer false, so no request is ever retried through
     * it.
     */
    private static class FakeAuthenticationConnector implements AuthenticationConnector
    {

        @Override
        public void clearUsernamePasswordCredentials() {
            
        }

        @Override
        public void setUsernamePasswordCredentials(String username, String password, boolean isRefreshPassword)
        {
            
        }

        /**
         * Null here means no username is ever known to this connector.
         */
        @Override
        public String getCurrentUsername()
        {
            return null;
        }

        @Override
        public SCRATCHObservable<SCRATCHDateProvider> serverTime()
        {
            return null;
        }

        @Override
        public Map<String, Object> getContextForTvAccountId(String smInternalAccountId)
        {
            return null;
        }

        @Override
        public void setListener(Listener listener)
        {
        }

        @Override
        public void purgeAllData()
        {
        }

        @Override
        public void refreshSession()
        {
        }

        @Override
        public void cancelRefreshSession()
        {   
        }

        /**
         * Unlike the other lookups this returns a value: a location reporting that the location
         * service is disabled, in a new observable per call.
         */
        @Override
        public SCRATCHObservable<AuthnzLocation> location()
        {
            return new SCRATCHObservableImpl<>(true, new AuthnzLocationImpl.Builder().isLocationServiceEnabled(false).build());
        }

        /**
         * Always false, so a web service error never leads to re-authentication through this
         * connector.
         */
        @Override
        public boolean willReAuthenticateOnWebServiceErrorOccurred(String token, String errorBody)
        {
            return false;
        }

        /**
         * Also always false, whatever the token or its expiration date.
         */
        @Override
        public boolean willReAuthenticateOnCTokenExpired(String authenticationToken, Date expirationDate)
        {
            return false;
        }
        
    }

}
