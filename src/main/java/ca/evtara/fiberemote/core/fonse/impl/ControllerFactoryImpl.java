/*
 * Builds the app's UI controllers on demand by wiring each one to services taken from an
 * ApplicationServiceFactory and to platform details from a PlatformSpecificImplementationsFactory.
 * Most public methods construct a new controller on every call, and the private helpers build
 * supporting objects the same way, so none of these objects are shared between controllers. The
 * onboarding manager, the alert provider, the playback authorizer and the bit-rate limits are
 * examples. Several controllers receive a controller factory back so they can create further
 * controllers. The only state kept is the two factory references set in the constructor.
 */
package ca.evtara.fiberemote.core.fonse.impl;

import ca.evtara.fiberemote.core.CorePlatform;
import ca.evtara.fiberemote.core.PlatformSpecificImplementationsFactory;
import ca.evtara.fiberemote.core.authentication.LoginController;
import ca.evtara.fiberemote.core.authentication.impl.LoginControllerImpl;
import ca.evtara.fiberemote.core.card.Card;
import ca.evtara.fiberemote.core.card.CardController;
import ca.evtara.fiberemote.core.card.impl.CardControllerImpl;
import ca.evtara.fiberemote.core.diagnostic.DiagnosticController;
import ca.evtara.fiberemote.core.diagnostic.DiagnosticControllerImpl;
import ca.evtara.fiberemote.core.dynamic.WhatsNewInfoController;
import ca.evtara.fiberemote.core.dynamic.WhatsNewInfoControllerImpl;
import ca.evtara.fiberemote.core.eas.EASShownAlertsManagerImpl;
import ca.evtara.fiberemote.core.eas.impl.FonseEASProviderImpl;
import ca.evtara.fiberemote.core.epg.EpgController;
import ca.evtara.fiberemote.core.epg.EpgOnBoardingController;
import ca.evtara.fiberemote.core.epg.impl.EpgControllerImpl;
import ca.evtara.fiberemote.core.epg.impl.EpgOnBoardingControllerImpl;
import ca.evtara.fiberemote.core.favorite.FavoriteSettingsController;
import ca.evtara.fiberemote.core.favorite.impl.FavoriteSettingsControllerImpl;
import ca.evtara.fiberemote.core.fonse.ApplicationServiceFactory;
import ca.evtara.fiberemote.core.fonse.ControllerFactory;
import ca.evtara.fiberemote.core.fonse.EnvironmentFactory;
import ca.evtara.fiberemote.core.help.HelpController;
import ca.evtara.fiberemote.core.help.LegalController;
import ca.evtara.fiberemote.core.help.impl.HelpControllerImpl;
import ca.evtara.fiberemote.core.help.impl.LegalControllerImpl;
import ca.evtara.fiberemote.core.home.HomeController;
import ca.evtara.fiberemote.core.home.impl.HomeControllerImpl;
import ca.evtara.fiberemote.core.onboarding.OnBoardingManager;
import ca.evtara.fiberemote.core.onboarding.impl.OnBoardingManagerImpl;
import ca.evtara.fiberemote.core.pages.RecordingsPage;
import ca.evtara.fiberemote.core.pages.SeriesPage;
import ca.evtara.fiberemote.core.pages.SeriesPageRootController;
import ca.evtara.fiberemote.core.pages.impl.RecordingsPageControllerImpl;
import ca.evtara.fiberemote.core.pages.impl.SeriesPageControllerImpl;
import ca.evtara.fiberemote.core.pages.impl.SeriesPageRootControllerImpl;
import ca.evtara.fiberemote.core.pages.impl.SeriesPageRootImpl;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlSettingsController;
import ca.evtara.fiberemote.core.playback.PlaybackDeviceBitRateLimits;
import ca.evtara.fiberemote.core.playback.authorizer.NetworkPlaybackAuthorizer;
import ca.evtara.fiberemote.core.playback.authorizer.NetworkPlaybackAuthorizerImpl;
import ca.evtara.fiberemote.core.preferences.FonseApplicationPreferenceKeys;
import ca.evtara.fiberemote.core.pvr.RecordingsController;
import ca.evtara.fiberemote.core.pvr.impl.RecordingsControllerImpl;
import ca.evtara.fiberemote.core.search.SearchController;
import ca.evtara.fiberemote.core.search.SearchControllerImpl;
import ca.evtara.fiberemote.core.settings.AccessibilitySettingsController;
import ca.evtara.fiberemote.core.settings.AccessibilitySettingsControllerImpl;
import ca.evtara.fiberemote.core.settings.AccountSettingsController;
import ca.evtara.fiberemote.core.settings.MobileTvSettingsController;
import ca.evtara.fiberemote.core.settings.RegisteredDevicesController;
import ca.evtara.fiberemote.core.settings.RemindersSettingsController;
import ca.evtara.fiberemote.core.settings.SettingsController;
import ca.evtara.fiberemote.core.settings.WatchedVodAssetOperationFactory;
import ca.evtara.fiberemote.core.settings.impl.AccountSettingsControllerImpl;
import ca.evtara.fiberemote.core.settings.impl.MobileTvSettingsControllerImpl;
import ca.evtara.fiberemote.core.settings.impl.MockMobileTvSettingsController;
import ca.evtara.fiberemote.core.settings.impl.RegisteredDevicesControllerImpl;
import ca.evtara.fiberemote.core.settings.impl.RemindersSettingsControllerImpl;
import ca.evtara.fiberemote.core.settings.impl.SettingsControllerImpl;
import ca.evtara.fiberemote.core.tvos.launchscreen.TvOsUnlimitedInternetLaunchScreenController;
import ca.evtara.fiberemote.core.tvos.launchscreen.impl.TvOsUnlimitedInternetLaunchScreenControllerImpl;
import ca.evtara.fiberemote.core.ui.dynamic.Page;
import ca.evtara.fiberemote.core.ui.dynamic.PageController;
import ca.evtara.fiberemote.core.ui.dynamic.PanelsPage;
import ca.evtara.fiberemote.core.ui.dynamic.impl.PanelsPageControllerImpl;
import ca.evtara.fiberemote.core.vod.OnDemandController;
import ca.evtara.fiberemote.core.vod.impl.OnDemandControllerImpl;
import ca.evtara.fiberemote.core.watchon.device.WatchOnDeviceController;
import ca.evtara.fiberemote.core.watchon.device.impl.WatchOnDeviceControllerImpl;
import ca.evtara.fiberemote.core.watchon.tv.WatchOnTvController;
import ca.evtara.fiberemote.core.watchon.tv.impl.WatchOnTvControllerImpl;
import ca.evtara.fiberemote.core.zeropage.ZeroPageController;
import ca.evtara.fiberemote.core.zeropage.ZeroPageControllerImpl;

import com.dralanor.scratch.SCRATCHConfiguration;

/**
 * Every method reads its dependencies from the factories at call time, so a controller sees
 * whatever the service factory provides at the moment it is created.
 */
public class ControllerFactoryImpl implements ControllerFactory {

    /**
     * Source of nearly every service, store and preference object handed to the controllers built
     * here.
     */
    private final ApplicationServiceFactory applicationServiceFactory;

    /**
     * Supplies platform-dependent values: the platform, the device UDID and a timer factory used
     * for login.
     */
    private final PlatformSpecificImplementationsFactory platformSpecificImplementationsFactory;

    /**
     * Stores both factories without checking them; a null argument only fails later, when a
     * builder method first calls through it.
     */
    public ControllerFactoryImpl(ApplicationServiceFactory applicationServiceFactory,
                                 PlatformSpecificImplementationsFactory platformSpecificImplementationsFactory) {
        this.applicationServiceFactory = applicationServiceFactory;
        this.platformSpecificImplementationsFactory = platformSpecificImplementationsFactory;
    }

    /**
     * The home controller gets its own new onboarding manager from the private helper, not one
     * shared with other screens.
     */
    @Override
    public HomeController newHomeController() {
        return new HomeControllerImpl(
                applicationServiceFactory.provideHomeRoot(),
                applicationServiceFactory.provideControllerFactory(),
                newOnBoardingManager(),
                applicationServiceFactory.provideDateFormatterService(),
                applicationServiceFactory.provideClock());
    }

    @Override
    public EpgController newEpgController() {
        // The arguments are positional and must match the EpgControllerImpl constructor order
        // exactly. Timers come from the static SCRATCHConfiguration, not from the platform
        // factory, and both a general and a UI-thread dispatch queue are passed.
        return new EpgControllerImpl(
                applicationServiceFactory.provideEpgService(),
                applicationServiceFactory.provideNavigationService(),
                applicationServiceFactory.provideFavoritesService(),
                applicationServiceFactory.provideProgramDetailService(),
                applicationServiceFactory.provideWatchableDeviceService(),
                applicationServiceFactory.provideWatchOnService(),
                applicationServiceFactory.providePvrService(),
                applicationServiceFactory.provideEpgScheduleItemViewInfoProvider(),
                SCRATCHConfiguration.timerFactory(),
                applicationServiceFactory.provideClock(),
                applicationServiceFactory.provideDateFormatterService(),
                applicationServiceFactory.provideDateProvider(),
                applicationServiceFactory.provideApplicationPreferences(),
                applicationServiceFactory.provideDispatchQueue(),
                applicationServiceFactory.provideUiThreadDispatchQueue()
        );
    }

    @Override
    public OnDemandController newOnDemandController() {
        // Passes the VOD store, the controller factory and a freshly built onboarding manager.
        return new OnDemandControllerImpl(applicationServiceFactory.provideVodStore(), applicationServiceFactory.provideControllerFactory(), newOnBoardingManager());
    }

    @Override
    public RecordingsController newRecordingsController() {
        // Same pattern as the on-demand controller, with the PVR store plus the session
        // configuration.
        return new RecordingsControllerImpl(applicationServiceFactory.providePvrStore(), applicationServiceFactory.provideControllerFactory(), newOnBoardingManager(), applicationServiceFactory.provideSessionConfiguration());
    }

    @Override
    public DiagnosticController newDiagnosticController() {
        // Needs only the diagnostic service and the session configuration.
        return new DiagnosticControllerImpl(applicationServiceFactory.provideDiagnosticService(), applicationServiceFactory.provideSessionConfiguration());
    }

    @Override
    public CardController newCardControllerForCard(Card card) {
        // Wraps the given card directly; no services are injected.
        return new CardControllerImpl(card);
    }

    @Override
    public PageController newPageControllerForPage(Page page) {
        // The page type is tested in a fixed order: SeriesPage, then RecordingsPage, then
        // PanelsPage, and a page matching more than one type gets the first match. Any other page
        // type returns null, and so does a null page, because instanceof is false for null.
        // Callers must therefore handle a null result.
        return page instanceof SeriesPage	 ?  new SeriesPageControllerImpl((SeriesPage)page) :
                page instanceof RecordingsPage ?  new RecordingsPageControllerImpl((RecordingsPage)page) :
                        page instanceof PanelsPage 	 ?  new PanelsPageControllerImpl((PanelsPage)page) :
                                null;
    }

    @Override
    public SeriesPageRootController newSeriesPageRootControllerForSeriesPage(SeriesPage seriesPage) {
        // Builds a SeriesPageRootImpl around the page, with preferences and the operation queue,
        // then hands that root to the root controller with the controller factory and a new
        // onboarding manager.
        return new SeriesPageRootControllerImpl(new SeriesPageRootImpl(seriesPage,
                applicationServiceFactory.provideApplicationPreferences(),
                applicationServiceFactory.provideOperationQueue()), applicationServiceFactory.provideControllerFactory(), newOnBoardingManager()
        );
    }

    /**
     * Builds the controller used to watch on a TV; it draws on a wide set of channel, rights,
     * recording and VOD services.
     */
    @Override
    public WatchOnTvController newWatchOnTvController() {
        // The arguments are positional and must follow the constructor's order. This instance
        // itself is passed as one argument, instead of the factory from provideControllerFactory()
        // that other builders pass.
        return new WatchOnTvControllerImpl(
                applicationServiceFactory.provideEpgChannelService(),
                applicationServiceFactory.provideFavoritesService(),
                applicationServiceFactory.provideRightsService(),
                applicationServiceFactory.providePageService(),
                applicationServiceFactory.provideParentalControlService(),
                applicationServiceFactory.provideProgramDetailService(),
                applicationServiceFactory.providePvrService(),
                applicationServiceFactory.provideRecentlyWatchedService(),
                applicationServiceFactory.provideVodProvidersService(),
                applicationServiceFactory.provideWatchableDeviceService(),
                applicationServiceFactory.provideWatchListService(),
                applicationServiceFactory.provideWatchOnService(),
                applicationServiceFactory.provideDateProvider(),
                applicationServiceFactory.provideArtworkService(),
                applicationServiceFactory.provideMetaUserInterfaceService(),
                applicationServiceFactory.provideNavigationService(),
                applicationServiceFactory.provideCardService(),
                this,
                applicationServiceFactory.provideVodPlatformProvider(),
                applicationServiceFactory.provideSessionConfiguration()
        );
    }

    /**
     * Builds the controller used to watch on this device, which needs the largest set of
     * collaborators in this class.
     */
    @Override
    public WatchOnDeviceController newWatchOnDeviceController() {
        // The positional order must match WatchOnDeviceControllerImpl exactly; swapping two
        // arguments of the same type would still compile. Each call also builds a new network
        // playback authorizer, bit-rate limits, alert provider and onboarding manager, and passes
        // this factory plus the platform from the platform factory.
        return new WatchOnDeviceControllerImpl(
                applicationServiceFactory.provideEpgChannelService(),
                applicationServiceFactory.provideFavoritesService(),
                applicationServiceFactory.provideNetworkStateService(),
                applicationServiceFactory.provideRightsService(),
                applicationServiceFactory.providePageService(),
                applicationServiceFactory.provideParentalControlService(),
                applicationServiceFactory.provideProgramDetailService(),
                applicationServiceFactory.providePvrService(),
                applicationServiceFactory.provideRecentlyWatchedService(),
                applicationServiceFactory.provideVodProvidersService(),
                applicationServiceFactory.provideWatchableDeviceService(),
                applicationServiceFactory.provideWatchListService(),
                applicationServiceFactory.provideWatchOnService(),
                applicationServiceFactory.provideDateProvider(),
                applicationServiceFactory.provideArtworkService(),
                applicationServiceFactory.provideVodPlatformProvider(),
                applicationServiceFactory.provideCardService(),
                applicationServiceFactory.provideHandheldService(),
                applicationServiceFactory.provideNextPlayableService(),
                applicationServiceFactory.providePlaybackService(),
                applicationServiceFactory.provideApplicationPreferences(),
                createNetworkPlaybackAuthorizer(),
                applicationServiceFactory.provideNetworkPlaybackSettings(),
                createPlaybackDeviceBitRateLimits(),
                applicationServiceFactory.provideToaster(),
                applicationServiceFactory.provideSessionConfiguration(),
                createFonseEASProvider(),
                applicationServiceFactory.provideAuthenticationService(),
                newOnBoardingManager(),
                this,
                applicationServiceFactory.provideTaskScheduler(),
                SCRATCHConfiguration.timerFactory(),
                applicationServiceFactory.provideMetaUserInterfaceService(),
                applicationServiceFactory.provideTbrService(),
                applicationServiceFactory.provideNavigationService(),
                applicationServiceFactory.provideClock(),
                applicationServiceFactory.provideDateFormatterService(),
                this.platformSpecificImplementationsFactory.getPlatform(),
                applicationServiceFactory.provideLocationService(),
                applicationServiceFactory.provideAccessibilityHelper()
        );
    }

    /**
     * Returns a new instance on every call, so each controller that uses it holds a separate
     * manager. The platform comes from the static CorePlatform.getCurrentPlatform(), not from
     * platformSpecificImplementationsFactory.getPlatform() as elsewhere in this class.
     */
    private OnBoardingManager newOnBoardingManager() {
        // Backed by application preferences, a pending-state-supporting session configuration and
        // a serializer for seen onboarding steps.
        return new OnBoardingManagerImpl(
                applicationServiceFactory.provideApplicationPreferences(),
                applicationServiceFactory.providePendingStateSupportedSessionConfiguration(),
                applicationServiceFactory.provideOnBoardingSeenStepsSerializer(),
                CorePlatform.getCurrentPlatform()
        );
    }

    /**
     * Builds the EAS provider from the static current environment's location, the locale service's
     * language code, and a shown-alerts manager backed by application preferences.
     */
    private FonseEASProviderImpl createFonseEASProvider() {
        // The location and the language code are read once, when the provider is built.
        FonseEASProviderImpl easProvider = new FonseEASProviderImpl(
                EnvironmentFactory.currentEnvironment.provideLocation(),
                applicationServiceFactory.provideLocaleService().languageCode(),
                new EASShownAlertsManagerImpl(applicationServiceFactory.provideApplicationPreferences())
        );
        // Injection runs after construction and before return, so the caller receives a provider
        // whose injected members are already filled by the core scope.
        applicationServiceFactory.provideFonseCoreScope().inject(easProvider);
        return easProvider;
    }

    /**
     * Combines network state with network playback settings. newWatchOnDeviceController also
     * passes the same settings provider separately, next to this authorizer.
     */
    private NetworkPlaybackAuthorizer createNetworkPlaybackAuthorizer() {
        return new NetworkPlaybackAuthorizerImpl(
                applicationServiceFactory.provideNetworkStateService(),
                applicationServiceFactory.provideNetworkPlaybackSettings()
        );
    }

    /**
     * The limits are built only from application preferences, and a new object is created for each
     * watch-on-device controller.
     */
    private PlaybackDeviceBitRateLimits createPlaybackDeviceBitRateLimits() {
        return new PlaybackDeviceBitRateLimits(applicationServiceFactory.provideApplicationPreferences());
    }

    /**
     * Unlike most builders here, this one does not construct anything.
     */
    @Override
    public ParentalControlSettingsController newParentalControlSettingsController() {
        // Returns whatever the service factory provides, so whether repeated calls share one
        // instance depends on that factory, not on this method.
        return applicationServiceFactory.provideParentalControlSettingsController();
    }

    /**
     * Builds the account settings controller, mostly from services taken straight from the service
     * factory.
     */
    @Override
    public AccountSettingsController newAccountSettingsController() {
        return new AccountSettingsControllerImpl(
                applicationServiceFactory.provideToaster(),
                applicationServiceFactory.provideFonseCoreScope().get(WatchedVodAssetOperationFactory.class),
                applicationServiceFactory.provideSessionConfiguration(),
                applicationServiceFactory.provideRecentlyWatchedService(),
                applicationServiceFactory.provideMetaUserInterfaceService()
        );
    }

    /**
     * Builds the controller listing registered devices, for which the current device's UDID is
     * read at creation time.
     */
    @Override
    public RegisteredDevicesController newRegisteredDevicesController() {
        return new RegisteredDevicesControllerImpl(
                this.platformSpecificImplementationsFactory.getDeviceUDID(),
                applicationServiceFactory.provideSessionConfiguration(),
                applicationServiceFactory.provideRegisteredDeviceOperationFactory(),
                applicationServiceFactory.provideToaster());
    }

    /**
     * Builds the login controller, which also receives the controller factory and the navigation
     * service.
     */
    @Override
    public LoginController newLoginController() {
        return new LoginControllerImpl(
                applicationServiceFactory.provideAuthenticationService(),
                this.platformSpecificImplementationsFactory.createTimerFactory(),
                applicationServiceFactory.provideApplicationPreferences(),
                applicationServiceFactory.provideControllerFactory(),
                applicationServiceFactory.provideNavigationService(),
                applicationServiceFactory.provideSessionConfiguration()
        );
    }

    @Override
    public SettingsController newSettingsController() {
        // Settings depend on the session configuration, the preferences and the platform reported
        // by the platform factory.
        return new SettingsControllerImpl(
                applicationServiceFactory.provideSessionConfiguration(),
                applicationServiceFactory.provideApplicationPreferences(),
                this.platformSpecificImplementationsFactory.getPlatform()
        );
    }

    @Override
    public RemindersSettingsController newRemindersSettingsController() {
        // Builds the reminders settings from the local notification service plus the channel,
        // program detail and artwork services needed to describe each reminder.
        return new RemindersSettingsControllerImpl(
                applicationServiceFactory.provideLocalNotificationService(),
                applicationServiceFactory.provideMetaUserInterfaceService(),
                applicationServiceFactory.provideEpgChannelService(),
                applicationServiceFactory.provideProgramDetailService(),
                applicationServiceFactory.provideArtworkService(),
                applicationServiceFactory.provideDateFormatterService(),
                applicationServiceFactory.provideSessionConfiguration());
    }

    @Override
    public AccessibilitySettingsController newAccessibilityController() {
        // The only dependency is the accessibility helper, the same one the watch-on-device
        // controller receives.
        return new AccessibilitySettingsControllerImpl(
                applicationServiceFactory.provideAccessibilityHelper()
        );
    }

    @Override
    public HelpController newHelpController() {
        // The help and legal controllers are built the same way, each with its own markdown
        // operation factory.
        return new HelpControllerImpl(
                applicationServiceFactory.provideSessionConfiguration(),
                applicationServiceFactory.provideHelpMarkdownOperationFactory()
        );
    }

    @Override
    public LegalController newLegalController() {
        // Mirrors newHelpController but uses the legal markdown operation factory.
        return new LegalControllerImpl(
                applicationServiceFactory.provideSessionConfiguration(),
                applicationServiceFactory.provideLegalMarkdownOperationFactory()
        );
    }

    @Override
    public WhatsNewInfoController newInfoDialogController() {
        // Builds the info dialog controller from preferences and the meta user interface service.
        return new WhatsNewInfoControllerImpl(
                applicationServiceFactory.provideApplicationPreferences(),
                applicationServiceFactory.provideMetaUserInterfaceService()
        );
    }

    @Override
    public EpgOnBoardingController newEpgOnBoardingController() {
        // The EPG onboarding controller gets only a new onboarding manager, so it keeps no state
        // shared with the EPG controller itself.
        return new EpgOnBoardingControllerImpl(newOnBoardingManager());
    }

    @Override
    public SearchController newSearchController() {
        // Follows the same root, controller factory and onboarding manager pattern as the home
        // controller.
        return new SearchControllerImpl(
                applicationServiceFactory.provideSearchRoot(),
                applicationServiceFactory.provideControllerFactory(),
                newOnBoardingManager()
        );
    }

    @Override
    public TvOsUnlimitedInternetLaunchScreenController newTvOsUnlimitedInternetLaunchScreenController() {
        // Needs only the navigation service.
        return new TvOsUnlimitedInternetLaunchScreenControllerImpl(applicationServiceFactory.provideNavigationService());
    }

    @Override
    public FavoriteSettingsController newFavoriteSettingsController() {
        // Combines the channel list with the favorites service.
        return new FavoriteSettingsControllerImpl(
                applicationServiceFactory.provideEpgChannelService(),
                applicationServiceFactory.provideFavoritesService()
        );
    }

    @Override
    public MobileTvSettingsController newMobileTvSettingsController() {
        // The preference flag is read on every call. When it is true, a
        // MockMobileTvSettingsController with no dependencies is returned; when it is false, the
        // full implementation is wired, so toggling the flag affects only controllers created
        // afterwards.
        return applicationServiceFactory.provideApplicationPreferences().getBoolean(FonseApplicationPreferenceKeys.MOCKDATA_MOBILE_TV_SETTINGS_FAKE_ENABLED)
                ? new MockMobileTvSettingsController()
                : new MobileTvSettingsControllerImpl(
                        applicationServiceFactory.provideMobileTvPackageOperationFactory(),
                        applicationServiceFactory.provideApplicationPreferences(),
                        applicationServiceFactory.provideMetaUserInterfaceService(),
                        applicationServiceFactory.provideAuthenticationService(),
                        applicationServiceFactory.provideDateFormatterService(),
                        applicationServiceFactory.provideToaster(),
                        applicationServiceFactory.provideDateProvider(),
                        applicationServiceFactory.provideClock(),
                        this.platformSpecificImplementationsFactory.getPlatform());
    }

    @Override
    public ZeroPageController newZeroPageController() {
        // Builds the zero page controller from the zero-page store, the controller factory and a
        // new onboarding manager.
        return new ZeroPageControllerImpl(
            applicationServiceFactory.provideZeroPageStore(),
            applicationServiceFactory.provideAuthenticationService().currentActiveTvAccountInfo(),
            applicationServiceFactory.provideControllerFactory(),
            newOnBoardingManager());
    }

}
