package ca.evtara.fiberemote;
import ca.evtara.fiberemote.core.fonse.CoreInitializedEnvironment;
import ca.evtara.fiberemote.core.validator.PatternMatcher;
import ca.evtara.fiberemote.internal.settings.DateSettingsProvider;
import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * Dagger 1 adapter for ApplicationModule. It registers one provides binding per module method.
 * Each binding is looked up by the string key of the type it produces, and each calls back into
 * the single module instance handed to getBindings.
 */
public final class ApplicationModule$$ModuleAdapter extends ModuleAdapter<ca.evtara.fiberemote.ApplicationModule> {

    /**
     * Every binding created here keeps a reference to the same module object, so any state held by
     * ApplicationModule is shared by all of them. Lookups go by key, so the order of the calls
     * below does not decide which binding serves a type. The keys in this list are all distinct.
     */
    @Override
    public void getBindings(BindingsGroup map, ca.evtara.fiberemote.ApplicationModule module) {
        // A key is the fully qualified type name, spelled exactly as Dagger writes it. If a key
        // differs by one character it no longer matches the injection point, and that dependency
        // goes unresolved through this binding.
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.formatting.DateFormatter", new ProvideDateFormatterProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.managers.AndroidApplicationPreferencesManager", new ProvideAndroidPreferencesManagerProvidesAdapter(module));
        map.contributeProvidesBinding("com.dralanor.scratch.core.operation.SCRATCHOperationQueue", new ProvideOperationQueueProvidesAdapter(module));
        map.contributeProvidesBinding("com.dralanor.scratch.core.operation.SCRATCHDispatchQueue", new ProvideDispatchQueueProvidesAdapter(module));
        map.contributeProvidesBinding("com.evtara.cts.iptv.companion.sdk.CompanionSDK", new ProvideCompanionSDKProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.time.ServerTimeMonitor", new ProvideServerTimeMonitorProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.configuration.CompanionSdkConfigurator", new ProvideCompanionSdkConfiguratorProvidesAdapter(module));
        map.contributeProvidesBinding("com.squareup.otto.Bus", new ProvideEventBusProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.killswitch.KillSwitchService", new ProvideKillSwitchServiceProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.epg.EpgService", new ProvideEpgServiceProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.toast.Toaster", new ProvideToasterProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.asd.ProgramDetailService", new ProvideProgramDetailServiceProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.stb.WatchOnService", new ProvideWatchOnTvServiceProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.vod.VodStore", new ProvideVodStoreProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.pvr.PvrStore", new ProvidePvrStoreProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.vod.DownloadAndGoStore", new ProvideDownloadAndGoStoreProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.zeropage.ZeroPageStore", new ProvideZeroPageStoreProvidesAdapter(module));
        // Type arguments are part of the key. This binding serves only injection points declared
        // as SCRATCHObservable of SessionConfiguration, not the raw type and not another type
        // argument.
        map.contributeProvidesBinding("com.dralanor.scratch.core.event.SCRATCHObservable<ca.evtara.fiberemote.core.authentication.SessionConfiguration>", new ProvideSessionConfigurationProvidesAdapter(module));
        // This key is separate from the one above. A point asking for SCRATCHObservableStateImpl
        // of SessionConfiguration gets this binding. A point asking for the SCRATCHObservable
        // interface gets the other one, even though the implementation type could satisfy both.
        map.contributeProvidesBinding("com.dralanor.scratch.core.event.SCRATCHObservableStateImpl<ca.evtara.fiberemote.core.authentication.SessionConfiguration>", new ProvideSessionConfigurationWithPendingStateProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.diagnostic.DiagnosticService", new ProvideDiagnosticServiceProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.home.HomeRoot", new ProvideHomeRootProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.search.SearchRoot", new ProvideSearchRootProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.stb.WatchableDeviceService", new ProvideWatchableDeviceServiceProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService", new ProvideParentalControlServiceProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.settings.RegisteredDevicesController", new ProvideRegisteredDeviceServiceProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.stb.HandheldService", new ProvideHandheldServiceProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.stb.StbService", new ProvideStbServiceProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.epg.FilteredEpgChannelService", new ProvideEpgChannelServiceProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.pvr.storage.PvrStorageService", new ProvidePvrStorageServiceProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.playback.service.PlaybackService", new ProvidePlayBackServiceProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.section.SectionService", new ProvideSectionTransitionServiceProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.playback.service.NextPlayableService", new ProvideNextPlayableServiceProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.dateprovider.DateProvider", new ProvideDateProviderProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.main.ActivityController", new ProvideMainControllerProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.epg.EpgController", new ProvideEpgControllerProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.favorite.FavoriteSettingsController", new ProvideFavoriteControllerProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.main.RouteHolder", new ProvideRouteHolderProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.pairing.PairingController", new ProvidePairingControllerProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.locale.LocaleService", new ProvideLocaleServiceProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.authentication.AuthenticationController", new ProvideAuthenticationControllerProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.playback.controller.WatchableController", new ProvideWatchableControllerProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.epg.ReceiversController", new ProvideReceiversControllerProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.mypairings.MyPairingsController", new ProvideMyPairingsControllerProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.vod.OnDemandController", new ProvideOnDemandControllerProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.pvr.RecordingsController", new ProvideRecordingsControllerProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.home.HomeController", new ProvideHomeControllerProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.search.SearchController", new ProvideSearchControllerProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.internal.HeaderController", new ProvideHeaderControllerProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.remote.SimpleRemoteController", new ProvideSimpleRemoteControllerProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.parentalcontrol.ParentalControlSettingsController", new ProvideParentalControlSettingsControllerProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.settings.SettingsController", new ProvideSettingsControllerProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.settings.RemindersSettingsController", new ProvideRemindersSettingsControllerProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.app.pairing.PairingService", new ProvidePairingServiceProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.stbcontrol.TunedChannelController", new ProvideTunedChannelControllerProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.feedback.controller.FeedbackController", new ProvideFeedbackControllerProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.feedback.FeedbackFactory", new ProvideFeedbackFactoryProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.watchon.tv.ConsoleController", new ProvideConsoleControllerProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.pairing.NetworkPairingStepController", new ProvideNetworkPairingStepControllerProvidesAdapter(module));
        map.contributeProvidesBinding("com.evtara.cts.iptv.companion.sdk.stb.discovery.SSDPDiscovery", new ProvideSSDPDiscoveryProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.app.cache.CacheService", new ProvideCacheServiceProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.authentication.AuthenticationService", new ProvideAuthenticationServiceProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.zeropage.ZeroPageController", new ProvideZeroPageControllerProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.zeropage.ZeroPageCompatibilityVerifier", new ProvideZeroPageCompatibilityVerifierProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.authentication.NetworkStateService", new ProvideNetworkStateServiceProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.preferences.ApplicationPreferences", new ProvideApplicationPreferenceStoreProvidesAdapter(module));
        map.contributeProvidesBinding("com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory", new ProvideHttpRequestFactoryProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.credential.HttpHeaderProvider", new ProvideHttpHeaderProviderProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.admin.EnvironmentNotificationService", new ProvideEnvironmentNotificationServiceProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.pairing.validator.PairingCodeInputValidator", new ProvidePairingCodeInputValidatorProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.pairing.validator.PairingNameInputValidator", new ProvidePairingNameInputValidatorProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.validator.PatternMatcher", new ProvidePatternMatcherProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.artwork.ArtworkService", new ProvideArtworkServiceProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.filters.ChannelFiltersService", new ProvideChannelFilterServiceProvidesAdapter(module));
        // The Android factory type and the core PlatformSpecificImplementationsFactory type below
        // are bound under two keys with two adapter classes. Injecting one never goes through the
        // other's binding, so whether they yield the same object depends only on the module
        // methods.
        map.contributeProvidesBinding("ca.evtara.fiberemote.AndroidPlatformSpecificImplementationsFactory", new ProvidePlatformSpecificCoreServiceFactoryProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.PlatformSpecificImplementationsFactory", new ProvidePlatformSpecificCoreServiceFactoryProvidesAdapter2(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.PlatformSpecificServiceFactory", new ProvidePlatformSpecificServiceFactoryProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.fonse.CoreInitializedEnvironment", new ProvideCoreInitializedEnvironmentProvidesAdapter(module));
        // A nested type appears in its key with a dollar sign, in binary-name form, rather than a
        // dot.
        map.contributeProvidesBinding("com.dralanor.scratch.core.timer.SCRATCHTimer$Factory", new ProvideTimerFactoryProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.fonse.ApplicationServiceFactory", new ProvideApplicationServiceFactoryProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.fonse.ControllerFactory", new ProvideControllerFactoryProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.fonse.Environment", new ProvideEnvironmentProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.authentication.ConnectivityManager", new ProvideConnectivityManagerProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.pvr.PvrService", new ProvidePvrServiceProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.stb.TuningService", new ProvideTuningServiceProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.internal.settings.DateSettingsProvider", new ProvideDateSettingsProviderProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.authentication.PhoneInfoProvider", new ProvidePhoneInfoProviderProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.watchon.tv.WatchOnTvController", new ProvideWatchOnTvControllerProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.watchon.device.WatchOnDeviceController", new ProvideWatchOnDeviceControllerProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.card.controller.LegacyStbHelperController", new ProvideLegacyStbHelperControllerProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.recentlywatch.RecentlyWatchedService", new ProvideRecentlyWatchedServiceProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.watchlist.WatchListService", new ProvideWatchListServiceProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.search.SearchService", new ProvideSearchServiceProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.card.CardService", new ProvideCardServiceProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.state.MobileApplicationStateService", new ProvideMobileApplicationStateServiceProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.favorite.FavoriteService", new ProvideFavoriteServiceProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.ForegroundDetector", new ProvideForegroundDetectorProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.diagnostic.DiagnosticController", new ProvideDiagnosticControllerProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.pages.PageService", new ProvidePageServiceProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.playback.setting.NetworkPlaybackSettings", new ProvideNetworkPlaybackSettingsProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.configuration.FonsePanelPinSettings", new ProvideFonsePanelPinSettingsProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.downloadandgo.DownloadManager", new ProvideDownloadManagerProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.navigation.NavigationMenu", new ProviderNavigationMenuProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.killswitch.BootstrapInfoController", new ProvideBootstrapInfoControllerProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.availability.RightsService", new ProvideRightsServiceProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.settings.AccountSettingsController", new ProvideAccountSettingsControllerProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.help.HelpMarkdownOperationFactory", new ProvideHelpMarkdownOperationFactoryProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.help.LegalMarkdownOperationFactory", new ProvideLegalMarkdownOperationFactoryProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.settings.AccessibilitySettingsController", new ProvideAccessibilityControllerProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.help.HelpController", new ProvideHelpControllerProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.help.LegalController", new ProvideLegalControllerProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.authentication.LoginController", new ProvideLoginControllerProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.epg.EpgScheduleItemViewInfoProvider", new ProvideEpgScheduleItemViewInfoProviderProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.dynamic.WhatsNewInfoController", new ProvideInfoDialogControllerProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.epg.EpgOnBoardingController", new ProvideEpgOnBoardingControllerProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.settings.MobileTvSettingsController", new ProvideMobileTvSettingsControllerProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.demo.RestartDemoExecutor", new ProvideRestartDemoControllerProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.MetaUserInterfaceServiceProxy", new ProvideMetaUserInterfaceServiceProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.NavigationServiceProxy", new ProvideNavigationServiceProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.notification.local.LocalNotificationService", new ProvideLocalNotificationServiceProvidesAdapter(module));
    }

    /**
     * Every adapter in this file has the same shape. The constructor passes the key, a singleton
     * flag, the module class name and the method name to ProvidesBinding, and get forwards to the
     * module method. None of them declare dependencies, which matches module methods that take no
     * arguments.
     */
    public static final class ProvideNavigationServiceProvidesAdapter extends ProvidesBinding<NavigationServiceProxy> implements Provider<NavigationServiceProxy> {
        private final ApplicationModule module;

        public ProvideNavigationServiceProvidesAdapter(ApplicationModule module) {
            // The second argument, true, makes the binding a singleton: Dagger calls get once and
            // reuses the result for every injection of this key within the graph. The last two
            // strings identify the source method when Dagger describes the binding, so they should
            // match ApplicationModule.
            super("ca.evtara.fiberemote.NavigationServiceProxy", true, "ca.evtara.fiberemote.ApplicationModule", "provideNavigationService");
            this.module = module;
            // Marks this as a library binding, so Dagger 1's full-graph check does not report it
            // as unused when nothing injects this key.
            setLibrary(true);
        }

        /**
         * Dagger calls this, not application code. Because the singleton flag is set, the module
         * method runs at most once per graph for this key.
         */
        @Override
        public NavigationServiceProxy get() {
            return module.provideNavigationService();
        }
    }

    /**
     * Same shape and singleton flag as the navigation adapter above; only the key and the module
     * method differ.
     */
    public static final class ProvideMetaUserInterfaceServiceProvidesAdapter extends ProvidesBinding<MetaUserInterfaceServiceProxy> implements Provider<MetaUserInterfaceServiceProxy> {
        private final ApplicationModule module;

        public ProvideMetaUserInterfaceServiceProvidesAdapter(ApplicationModule module) {
            super("ca.evtara.fiberemote.MetaUserInterfaceServiceProxy", true, "ca.evtara.fiberemote.ApplicationModule", "provideMetaUserInterfaceService");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public MetaUserInterfaceServiceProxy get() {
            return module.provideMetaUserInterfaceService();
        }
    }

    /**
     * Unlike its neighbours, this binding is not a singleton.
     */
    public static final class ProvideForegroundDetectorProvidesAdapter extends ProvidesBinding<ForegroundDetector> implements Provider<ForegroundDetector> {
        private final ApplicationModule module;

        public ProvideForegroundDetectorProvidesAdapter(ApplicationModule module) {
            // With false here, every injection of ForegroundDetector calls
            // provideForegroundDetector again. Each injected field may therefore receive a
            // distinct instance, unless the module method itself returns a shared one.
            super("ca.evtara.fiberemote.ForegroundDetector", false, "ca.evtara.fiberemote.ApplicationModule", "provideForegroundDetector");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public ForegroundDetector get() {
            return module.provideForegroundDetector();
        }
    }

    /**
     * DateSettingsProvider is imported at the top of the file, so the short name here refers to
     * that import. The key string must still carry the full package name.
     */
    public static final class ProvideDateSettingsProviderProvidesAdapter extends ProvidesBinding<DateSettingsProvider> implements Provider<DateSettingsProvider> {
        private final ApplicationModule module;

        public ProvideDateSettingsProviderProvidesAdapter(ApplicationModule module) {
            super("ca.evtara.fiberemote.internal.settings.DateSettingsProvider", true, "ca.evtara.fiberemote.ApplicationModule", "provideDateSettingsProvider");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public DateSettingsProvider get() {
            return module.provideDateSettingsProvider();
        }
    }

    /**
     * This singleton binding hands out whatever provideCoreInitializedEnvironment returns on its
     * first call. Later injections of this key get that same object and do not call the method
     * again.
     */
    public static final class ProvideCoreInitializedEnvironmentProvidesAdapter extends ProvidesBinding<CoreInitializedEnvironment> implements Provider<CoreInitializedEnvironment> {
        private final ApplicationModule module;

        public ProvideCoreInitializedEnvironmentProvidesAdapter(ApplicationModule module) {
            super("ca.evtara.fiberemote.core.fonse.CoreInitializedEnvironment", true, "ca.evtara.fiberemote.ApplicationModule", "provideCoreInitializedEnvironment");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public CoreInitializedEnvironment get() {
            return module.provideCoreInitializedEnvironment();
        }
    }

    /**
     * Registered only under the AndroidPlatformSpecificImplementationsFactory key. The core
     * interface key is served by the separate Adapter2 class named in getBindings.
     */
    public static final class ProvidePlatformSpecificCoreServiceFactoryProvidesAdapter extends ProvidesBinding<AndroidPlatformSpecificImplementationsFactory> implements Provider<AndroidPlatformSpecificImplementationsFactory> {
        private final ApplicationModule module;

        public ProvidePlatformSpecificCoreServiceFactoryProvidesAdapter(ApplicationModule module) {
            // The adapter class name follows the module method name,
            // providePlatformSpecificCoreServiceFactory, not the produced type. The key is the
            // Android implementation type, so renaming the method would rename the adapter but
            // leave the key unchanged.
            super("ca.evtara.fiberemote.AndroidPlatformSpecificImplementationsFactory", true, "ca.evtara.fiberemote.ApplicationModule", "providePlatformSpecificCoreServiceFactory");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public AndroidPlatformSpecificImplementationsFactory get() {
            return module.providePlatformSpecificCoreServiceFactory();
        }
    }

    /**
     * PatternMatcher is bound as a singleton, so the validator-related bindings that receive it
     * through injection share one instance per graph.
     */
    public static final class ProvidePatternMatcherProvidesAdapter extends ProvidesBinding<PatternMatcher> implements Provider<PatternMatcher> {
        private final ApplicationModule module;

        public ProvidePatternMatcherProvidesAdapter(ApplicationModule module) {
            super("ca.evtara.fiberemote.core.validator.PatternMatcher", true, "ca.evtara.fiberemote.ApplicationModule", "providePatternMatcher");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public PatternMatcher get() {
            return module.providePatternMatcher();
        }
    }

}
