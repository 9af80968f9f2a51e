/*
 * Declares the single access point from which the application obtains its services, stores,
 * controllers, queues and operation factories, one no-argument accessor per dependency. Callers
 * depend only on the declared return types, so an implementation decides how each object is built,
 * shared or mocked. Because no accessor takes arguments, any wiring between services happens
 * inside the implementation rather than at the call site. The section comments group related
 * accessors, but the interface imposes no order of calls.
 */
package ca.evtara.fiberemote.core.fonse;

import ca.evtara.fiberemote.core.analytics.AnalyticsService;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.asd.ProgramDetailService;
import ca.evtara.fiberemote.core.authentication.AuthenticationPromptManager;
import ca.evtara.fiberemote.core.authentication.AuthenticationService;
import ca.evtara.fiberemote.core.authentication.NetworkStateService;
import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.availability.RightsService;
import ca.evtara.fiberemote.core.card.CardService;
import ca.evtara.fiberemote.core.card.controller.LegacyStbHelperController;
import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.dateprovider.ServerTimeClock;
import ca.evtara.fiberemote.core.demo.RestartDemoExecutor;
import ca.evtara.fiberemote.core.diagnostic.DiagnosticService;
import ca.evtara.fiberemote.core.downloadandgo.DownloadManager;
import ca.evtara.fiberemote.core.dynamic.ui.service.MetaUserInterfaceService;
import ca.evtara.fiberemote.core.epg.EpgScheduleItemViewInfoProvider;
import ca.evtara.fiberemote.core.epg.EpgService;
import ca.evtara.fiberemote.core.epg.FetchEpgScheduleItemsOperationFactory;
import ca.evtara.fiberemote.core.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.core.favorite.FavoriteService;
import ca.evtara.fiberemote.core.feedback.FeedbackFactory;
import ca.evtara.fiberemote.core.feedback.controller.FeedbackController;
import ca.evtara.fiberemote.core.filters.ChannelFiltersService;
import ca.evtara.fiberemote.core.fonse.ws.connector.NSIIdMapper;
import ca.evtara.fiberemote.core.fonse.ws.model.authnz.AuthnzSessionMapper;
import ca.evtara.fiberemote.core.formatting.DateFormatter;
import ca.evtara.fiberemote.core.help.HelpMarkdownOperationFactory;
import ca.evtara.fiberemote.core.help.LegalMarkdownOperationFactory;
import ca.evtara.fiberemote.core.home.HomeRoot;
import ca.evtara.fiberemote.core.killswitch.KillSwitchService;
import ca.evtara.fiberemote.core.locale.LocaleService;
import ca.evtara.fiberemote.core.location.LocationService;
import ca.evtara.fiberemote.core.mobiletv.MobileTvPackageOperationFactory;
import ca.evtara.fiberemote.core.mobiletv.TbrService;
import ca.evtara.fiberemote.core.navigation.NavigationMenu;
import ca.evtara.fiberemote.core.navigation.NavigationService;
import ca.evtara.fiberemote.core.notification.local.LocalNotificationService;
import ca.evtara.fiberemote.core.notification.local.LocalNotificationStore;
import ca.evtara.fiberemote.core.notification.local.impl.LocalNotificationFactory;
import ca.evtara.fiberemote.core.notification.registration.service.NotificationRegistrationService;
import ca.evtara.fiberemote.core.notification.reminder.epg.service.EpgReminderService;
import ca.evtara.fiberemote.core.onboarding.FetchOnboardingPanelsOperation;
import ca.evtara.fiberemote.core.onboarding.OnBoardingSeenStepsSerializer;
import ca.evtara.fiberemote.core.operation.FetchJsonOperation;
import ca.evtara.fiberemote.core.pages.PageService;
import ca.evtara.fiberemote.core.pairing.SimplePairingService;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlSettingsController;
import ca.evtara.fiberemote.core.playback.service.NextPlayableService;
import ca.evtara.fiberemote.core.playback.service.PlaybackService;
import ca.evtara.fiberemote.core.playback.setting.NetworkPlaybackSettings;
import ca.evtara.fiberemote.core.ppv.PpvService;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.pvr.PvrService;
import ca.evtara.fiberemote.core.pvr.PvrStore;
import ca.evtara.fiberemote.core.pvr.datasource.FetchScheduledConflictsOperation;
import ca.evtara.fiberemote.core.pvr.storage.PvrStorageService;
import ca.evtara.fiberemote.core.recentlywatch.RecentlyWatchedService;
import ca.evtara.fiberemote.core.registereddevices.operation.RegisteredDeviceOperationFactory;
import ca.evtara.fiberemote.core.scheduler.TaskScheduler;
import ca.evtara.fiberemote.core.search.SearchOperationFactory;
import ca.evtara.fiberemote.core.search.SearchRoot;
import ca.evtara.fiberemote.core.search.SearchService;
import ca.evtara.fiberemote.core.section.SectionService;
import ca.evtara.fiberemote.core.settings.AccessibilityHelper;
import ca.evtara.fiberemote.core.stb.HandheldService;
import ca.evtara.fiberemote.core.stb.StbService;
import ca.evtara.fiberemote.core.stb.TuningService;
import ca.evtara.fiberemote.core.stb.WatchOnService;
import ca.evtara.fiberemote.core.stb.WatchableDeviceService;
import ca.evtara.fiberemote.core.time.ServerTimeMonitor;
import ca.evtara.fiberemote.core.toast.Toaster;
import ca.evtara.fiberemote.core.vod.DownloadAndGoStore;
import ca.evtara.fiberemote.core.vod.VodPlatformProvider;
import ca.evtara.fiberemote.core.vod.VodProvidersService;
import ca.evtara.fiberemote.core.vod.VodStore;
import ca.evtara.fiberemote.core.vod.fetch.FetchGroupedVodSeriesOperation;
import ca.evtara.fiberemote.core.vod.fetch.FetchVodAssetOperation;
import ca.evtara.fiberemote.core.vod.fetch.FetchVodMoviesOperation;
import ca.evtara.fiberemote.core.vod.fetch.FetchVodSeriesOperation;
import ca.evtara.fiberemote.core.vod.fetch.FlowPanelCellsDataSourceFactory;
import ca.evtara.fiberemote.core.vod.impl.VodStoreAvailabilityFilterFactory;
import ca.evtara.fiberemote.core.vod.operation.FetchVodBookmarkOperation;
import ca.evtara.fiberemote.core.vod.operation.SetVodBookmarkOperation;
import ca.evtara.fiberemote.core.watchlist.WatchListService;
import ca.evtara.fiberemote.core.zeropage.ZeroPageStore;

import com.dralanor.itch.core.ItchProvider;
import com.dralanor.itch.core.ItchScope;
import com.dralanor.itch.core.property.ItchPropertyResolver;
import com.dralanor.scratch.core.clock.SCRATCHClock;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableStateImpl;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.http.errormapping.SCRATCHHttpErrorMappingStrategy;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;

/**
 * Every accessor is abstract with no default body, so adding one here forces each implementation
 * to provide it before the code compiles.
 */
public interface ApplicationServiceFactory {

    /**
     * Lets callers ask whether this factory is a mock. The interface ties no other accessor to the
     * flag, so code that branches on it cannot assume which services differ.
     */
    boolean isMock();

    PageService providePageService();

    NavigationService provideNavigationService();

    AuthenticationService provideAuthenticationService();

    AuthenticationPromptManager provideAuthenticationPromptManager();

    AccessibilityHelper provideAccessibilityHelper();

    RestartDemoExecutor provideRestartDemoExecutor();

    HomeRoot provideHomeRoot();

    SearchRoot provideSearchRoot();

    SectionService provideSectionService();

    CardService provideCardService();

    SimplePairingService providePairingService();

    /**
     * Exposes an ItchScope rather than a finished service, so holders of this factory can also
     * reach whatever that scope resolves. The interface does not define what that is.
     */
    ItchScope provideFonseCoreScope();

    // Analytics
    AnalyticsService provideAnalyticsLoggingService();

    DiagnosticService provideDiagnosticService();


    NetworkPlaybackSettings provideNetworkPlaybackSettings();

    // /////////////////////////////////////////////////////////////////////////
    // // EPG

    FilteredEpgChannelService provideEpgChannelService();

    /**
     * EpgService is a different declared type from the FilteredEpgChannelService returned just
     * above, so code that needs one cannot use the other's accessor.
     */
    EpgService provideEpgService();

    /**
     * The Filter<EpgChannel> classes in the channel filters package have public constructors, so
     * callers can also build them directly with their own arguments.
     */
    ChannelFiltersService provideChannelFiltersService();


    // /////////////////////////////////////////////////////////////////////////
    // // FEEDBACK

    FeedbackFactory provideFeedbackFactory();

    FeedbackController provideFeedbackController();

    // /////////////////////////////////////////////////////////////////////////
    // // LOCALES SUPPORT

    LocaleService provideLocaleService();

    DateFormatter provideDateFormatterService();

    // /////////////////////////////////////////////////////////////////////////
    // // DATE

    DateProvider provideDateProvider();


    // /////////////////////////////////////////////////////////////////////////
    // // Favorites

    FavoriteService provideFavoritesService();

    // /////////////////////////////////////////////////////////////////////////
    // // Mobile TV

    TuningService provideTuningService();

    // /////////////////////////////////////////////////////////////////////////
    // // PPV

    PpvService providePpvService();

    Toaster provideToaster();

    KillSwitchService provideKillSwitchService();

    // /////////////////////////////////////////////////////////////////////////
    // // HTTP

    HttpHeaderProvider provideHttpHeaderProvider();

    /**
     * Returned as its own strategy object, separate from the request factory below. The interface
     * does not bind the two, so pairing them is left to the implementation or the caller.
     */
    SCRATCHHttpErrorMappingStrategy provideCoreScopeErrorMappingStrategy();

    SCRATCHHttpRequestFactory provideHttpRequestFactory();

    SCRATCHNetworkQueue provideNetworkQueue();

    SCRATCHOperationQueue provideOperationQueue();

    /**
     * Shares its return type with provideUiThreadDispatchQueue, so the method called is the only
     * thing that tells the two queues apart.
     */
    SCRATCHDispatchQueue provideDispatchQueue();

    /**
     * Use this accessor, not provideDispatchQueue, where the queue this factory designates for the
     * UI thread is needed. Either one compiles at the same call site.
     */
    SCRATCHDispatchQueue provideUiThreadDispatchQueue();

    /**
     * Three time-related accessors follow with different declared types: a server time monitor, a
     * server time clock and a SCRATCHClock. The interface does not say how they relate.
     */
    ServerTimeMonitor provideServerTimeMonitor();

    ServerTimeClock provideServerTimeClock();

    SCRATCHClock provideClock();


    FetchEpgScheduleItemsOperationFactory provideFetchEpgScheduleItemsOperationFactory();

    /**
     * A nested Factory type is named through its operation class, so importing
     * FetchGroupedVodSeriesOperation is what brings this factory type into scope.
     */
    FetchGroupedVodSeriesOperation.Factory provideFetchGroupedVodSeriesOperationFactory();

    NotificationRegistrationService provideNotificationRegistrationService();

    WatchListService provideWatchListService();

    /**
     * Returns the same factory type as provideFetchConsumptionOnBoardingPanelsOperationFactory, so
     * only the method called distinguishes them.
     */
    FetchOnboardingPanelsOperation.Factory provideFetchOnBoardingPanelsOperationFactory();

    ParentalControlService provideParentalControlService();


    SearchService provideSearchService();

    SearchOperationFactory provideSearchOperationFactory();

    FetchVodBookmarkOperation.Factory provideFetchVodBookmarkOperationFactory();


    FetchVodMoviesOperation.Factory provideFetchVodMoviesOperationFactory();

    FetchVodSeriesOperation.Factory provideFetchVodSeriesOperationFactory();

    FetchVodAssetOperation.Factory provideFetchVodAssetOperationFactory();

    HandheldService provideHandheldService();

    /**
     * Returns the same TuningService type as provideTuningService in the Mobile TV section.
     * Callers choose between them by method, not by type.
     */
    TuningService provideHandheldTuningService();

    WatchOnService provideWatchOnService();

    StbService provideStbService();

    WatchableDeviceService provideWatchableDeviceService();

    RecentlyWatchedService provideRecentlyWatchedService();

    DownloadAndGoStore provideDownloadAndGoStore();

    DownloadManager provideDownloadManager();

    ZeroPageStore provideZeroPageStore();

    SetVodBookmarkOperation.Factory provideSetVodBookmarkOperationFactory();

    TaskScheduler provideTaskScheduler();

    FetchScheduledConflictsOperation.Factory provideFetchScheduledConflictsOperationFactory();

    /**
     * Has the same factory type as the onboarding accessor above, so swapping the two calls still
     * compiles. Pick by method name.
     */
    FetchOnboardingPanelsOperation.Factory provideFetchConsumptionOnBoardingPanelsOperationFactory();

    PvrService providePvrService();

    PvrStore providePvrStore();

    /**
     * Returns the RightsService type that the channel availability filters take in their
     * constructors. EpgChannelAvailableOnDeviceFilter tolerates a null one, but
     * EpgChannelCanBeAvailableOnDeviceFilter does not.
     */
    RightsService provideRightsService();

    ArtworkService provideArtworkService();

    // /////////////////////////////////////////////////////////////////////////
    // OnBoarding

    OnBoardingSeenStepsSerializer provideOnBoardingSeenStepsSerializer();

    NetworkStateService provideNetworkStateService();

    NextPlayableService provideNextPlayableService();

    VodStore provideVodStore();

    /**
     * The return type is FlowPanelCellsDataSourceFactory, though the method is named for a
     * fetch-cell factory. Search by return type when tracing its users.
     */
    FlowPanelCellsDataSourceFactory provideFetchCellOperationFactory();

    VodStoreAvailabilityFilterFactory provideVodStoreAvailabilityFilterFactory();

    /**
     * ControllerFactory has no import, so it resolves to a type in this same package.
     */
    ControllerFactory provideControllerFactory();

    ItchPropertyResolver provideItchPropertyResolver();

    PlaybackService providePlaybackService();

    VodPlatformProvider provideVodPlatformProvider();

    /**
     * The wildcard lets an implementation return a provider of any AuthnzSessionMapper subtype,
     * while callers can read the provided value only as AuthnzSessionMapper.
     */
    ItchProvider<? extends AuthnzSessionMapper> provideAuthnzSessionMapperProvider();

    ProgramDetailService provideProgramDetailService();

    LocationService provideLocationService();

    ApplicationPreferences provideApplicationPreferences();

    VodProvidersService provideVodProvidersService();

    /**
     * Typed as the general FetchJsonOperation.Factory, so any code expecting that factory type
     * accepts it.
     */
    FetchJsonOperation.Factory provideFetchCmsJsonOperationFactory();

    RegisteredDeviceOperationFactory provideRegisteredDeviceOperationFactory();

    LegacyStbHelperController provideLegacyStbHelperController();

    HelpMarkdownOperationFactory provideHelpMarkdownOperationFactory();

    LegalMarkdownOperationFactory provideLegalMarkdownOperationFactory();

    MetaUserInterfaceService provideMetaUserInterfaceService();

    MobileTvPackageOperationFactory provideMobileTvPackageOperationFactory();

    /**
     * A third PVR type beside PvrService and PvrStore above. The interface does not define how the
     * three share data.
     */
    PvrStorageService providePvrStorageService();

    TbrService provideTbrService();

    /**
     * Store, service and factory for local notifications are separate accessors. The interface
     * does not require them to share state, so an implementation decides that.
     */
    LocalNotificationStore provideLocalNotificationStore();

    LocalNotificationService provideLocalNotificationService();

    LocalNotificationFactory provideLocalNotificationFactory();

    ParentalControlSettingsController provideParentalControlSettingsController();

    NavigationMenu provideNavigationMenu();

    EpgReminderService provideEpgReminderService();

    /**
     * Follows the same wildcard pattern as the session mapper provider: the implementation may
     * supply a provider of a subtype, and callers read values as NSIIdMapper.
     */
    ItchProvider<? extends NSIIdMapper> provideNSIIdMapperProvider();

    EpgScheduleItemViewInfoProvider provideEpgScheduleItemViewInfoProvider();

    /**
     * Returns the concrete SCRATCHObservableStateImpl type, so callers get that class's full API.
     * provideSessionConfiguration below exposes only SCRATCHObservable for the same
     * SessionConfiguration type.
     */
    SCRATCHObservableStateImpl<SessionConfiguration> providePendingStateSupportedSessionConfiguration();

    /**
     * Returns the narrower SCRATCHObservable type. The interface does not say whether it reflects
     * the same state as the pending-state accessor above.
     */
    SCRATCHObservable<SessionConfiguration> provideSessionConfiguration();
}
