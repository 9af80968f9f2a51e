package ca.evtara.fiberemote;

import ca.evtara.fiberemote.authentication.PhoneInfoProvider;
import ca.evtara.fiberemote.core.PlatformSpecificImplementationsFactory;
import ca.evtara.fiberemote.core.PlatformSpecificServiceFactory;
import ca.evtara.fiberemote.core.authentication.ConnectivityManager;
import ca.evtara.fiberemote.core.card.CardService;
import ca.evtara.fiberemote.core.card.controller.LegacyStbHelperController;
import ca.evtara.fiberemote.core.configuration.FonsePanelPinSettings;
import ca.evtara.fiberemote.core.diagnostic.DiagnosticController;
import ca.evtara.fiberemote.core.favorite.FavoriteService;
import ca.evtara.fiberemote.core.fonse.ApplicationServiceFactory;
import ca.evtara.fiberemote.core.fonse.ControllerFactory;
import ca.evtara.fiberemote.core.pages.PageService;
import ca.evtara.fiberemote.core.playback.setting.NetworkPlaybackSettings;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.pvr.PvrService;
import ca.evtara.fiberemote.core.recentlywatch.RecentlyWatchedService;
import ca.evtara.fiberemote.core.search.SearchService;
import ca.evtara.fiberemote.core.state.MobileApplicationStateService;
import ca.evtara.fiberemote.core.stb.TuningService;
import ca.evtara.fiberemote.core.watchlist.WatchListService;
import ca.evtara.fiberemote.core.watchon.device.WatchOnDeviceController;
import ca.evtara.fiberemote.core.watchon.tv.WatchOnTvController;
import ca.evtara.fiberemote.internal.settings.DateSettingsProvider;

import com.evtara.cts.iptv.companion.sdk.CompanionSDK;

import dagger.internal.Binding;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * Generated Dagger module adapter for ApplicationModule.
 * Holds provider adapters for the module's service, controller and settings bindings.
 */
public final class ApplicationModule$$ModuleAdapter extends ModuleAdapter<ApplicationModule> {

    /**
     * Binding for the FonsePanelPinSettings provider method.
     */
    public static final class ProvideFonsePanelPinSettingsProvidesAdapter extends ProvidesBinding<FonsePanelPinSettings> implements Provider<FonsePanelPinSettings> {
        /**
         * The module instance whose provideFonsePanelPinSettings method get() calls. Every adapter
         * in this class keeps the module passed to its constructor in the same way.
         */
        private final ApplicationModule module;
        private Binding<ApplicationPreferences> applicationPreferences;
        private Binding<PlatformSpecificImplementationsFactory> platformSpecificImplementationsFactory;

        public ProvideFonsePanelPinSettingsProvidesAdapter(ApplicationModule module) {
            // The first argument is the binding key and must equal the fully qualified type name
            // exactly. false means not a singleton, so each injection calls the module method
            // again and gets a fresh object. The last two arguments name the module and method for
            // linker error messages.
            super("ca.evtara.fiberemote.core.configuration.FonsePanelPinSettings", false, "ca.evtara.fiberemote.ApplicationModule", "provideFonsePanelPinSettings");
            this.module = module;
            // Marks this binding as library, so Dagger's unused-binding check does not report it
            // when nothing in the graph injects it.
            setLibrary(true);
        }

        @Override
        public void attach(Linker linker) {
            // Keys are plain strings matched exactly, so renaming or moving a type without
            // updating the string here makes linking fail. The linker returns an untyped binding,
            // so the cast is unchecked.
            applicationPreferences = (Binding<ApplicationPreferences>) linker.requestBinding("ca.evtara.fiberemote.core.preferences.ApplicationPreferences", ApplicationModule.class, getClass().getClassLoader());
            // Both dependencies must be requested here, because get() uses each of these fields.
            platformSpecificImplementationsFactory = (Binding<PlatformSpecificImplementationsFactory>) linker.requestBinding("ca.evtara.fiberemote.core.PlatformSpecificImplementationsFactory", ApplicationModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            // Every binding requested in attach is reported here so Dagger can see the full
            // dependency graph when it checks it. A dependency left out of this set is hidden from
            // that check.
            getBindings.add(applicationPreferences);
            getBindings.add(platformSpecificImplementationsFactory);
        }

        @Override
        public FonsePanelPinSettings get() {
            // This relies on attach having run first. Before linking, both fields are null and
            // this call throws NullPointerException. The arguments are fetched from their bindings
            // on every call, so their own singleton flags decide whether instances are shared.
            return module.provideFonsePanelPinSettings(applicationPreferences.get(), platformSpecificImplementationsFactory.get());
        }
    }

    /**
     * Binding for the NetworkPlaybackSettings provider method.
     */
    public static final class ProvideNetworkPlaybackSettingsProvidesAdapter extends ProvidesBinding<NetworkPlaybackSettings> implements Provider<NetworkPlaybackSettings> {
        private final ApplicationModule module;
        private Binding<ApplicationServiceFactory> svcFactory;

        public ProvideNetworkPlaybackSettingsProvidesAdapter(ApplicationModule module) {
            // true makes this a singleton. Dagger caches the first result for the life of the
            // graph, so provideNetworkPlaybackSettings runs at most once.
            super("ca.evtara.fiberemote.core.playback.setting.NetworkPlaybackSettings", true, "ca.evtara.fiberemote.ApplicationModule", "provideNetworkPlaybackSettings");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public void attach(Linker linker) {
            // Many adapters here request this same ApplicationServiceFactory key. They all resolve
            // to the one binding for that type in the graph.
            svcFactory = (Binding<ApplicationServiceFactory>) linker.requestBinding("ca.evtara.fiberemote.core.fonse.ApplicationServiceFactory", ApplicationModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(svcFactory);
        }

        @Override
        public NetworkPlaybackSettings get() {
            // With the singleton flag set, this method runs only once. Later injections get the
            // cached NetworkPlaybackSettings.
            return module.provideNetworkPlaybackSettings(svcFactory.get());
        }
    }

    /**
     * Binding for the PageService provider method.
     */
    public static final class ProvidePageServiceProvidesAdapter extends ProvidesBinding<PageService> implements Provider<PageService> {
        private final ApplicationModule module;
        private Binding<ApplicationServiceFactory> svcFactory;

        public ProvidePageServiceProvidesAdapter(ApplicationModule module) {
            // Not a singleton, so each injection of PageService gets a new result from
            // providePageService.
            super("ca.evtara.fiberemote.core.pages.PageService", false, "ca.evtara.fiberemote.ApplicationModule", "providePageService");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public void attach(Linker linker) {
            svcFactory = (Binding<ApplicationServiceFactory>) linker.requestBinding("ca.evtara.fiberemote.core.fonse.ApplicationServiceFactory", ApplicationModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(svcFactory);
        }

        @Override
        public PageService get() {
            return module.providePageService(svcFactory.get());
        }
    }

    /**
     * Binding for the DiagnosticController provider method.
     */
    public static final class ProvideDiagnosticControllerProvidesAdapter extends ProvidesBinding<DiagnosticController> implements Provider<DiagnosticController> {
        private final ApplicationModule module;
        private Binding<ControllerFactory> controllerFactory;

        public ProvideDiagnosticControllerProvidesAdapter(ApplicationModule module) {
            // Not a singleton, so each DiagnosticController injection calls the module again.
            super("ca.evtara.fiberemote.core.diagnostic.DiagnosticController", false, "ca.evtara.fiberemote.ApplicationModule", "provideDiagnosticController");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public void attach(Linker linker) {
            controllerFactory = (Binding<ControllerFactory>) linker.requestBinding("ca.evtara.fiberemote.core.fonse.ControllerFactory", ApplicationModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(controllerFactory);
        }

        @Override
        public DiagnosticController get() {
            return module.provideDiagnosticController(controllerFactory.get());
        }
    }

    /**
     * Binding for the ForegroundDetector provider method.
     */
    public static final class ProvideForegroundDetectorProvidesAdapter extends ProvidesBinding<ForegroundDetector> implements Provider<ForegroundDetector> {
        /**
         * This provider method takes no arguments, so there is no dependency field.
         */
        private final ApplicationModule module;


        public ProvideForegroundDetectorProvidesAdapter(ApplicationModule module) {
            // With no dependencies, this adapter does not override attach or getDependencies.
            super("ca.evtara.fiberemote.ForegroundDetector", false, "ca.evtara.fiberemote.ApplicationModule", "provideForegroundDetector");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public ForegroundDetector get() {
            // Not a singleton, so provideForegroundDetector runs on every injection.
            return module.provideForegroundDetector();
        }
    }

    /**
     * Binding for the FavoriteService provider method.
     */
    public static final class ProvideFavoriteServiceProvidesAdapter extends ProvidesBinding<FavoriteService> implements Provider<FavoriteService> {
        private final ApplicationModule module;
        private Binding<ApplicationServiceFactory> svcFactory;

        public ProvideFavoriteServiceProvidesAdapter(ApplicationModule module) {
            // Singleton, so FavoriteService is created once per graph.
            super("ca.evtara.fiberemote.core.favorite.FavoriteService", true, "ca.evtara.fiberemote.ApplicationModule", "provideFavoriteService");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public void attach(Linker linker) {
            svcFactory = (Binding<ApplicationServiceFactory>) linker.requestBinding("ca.evtara.fiberemote.core.fonse.ApplicationServiceFactory", ApplicationModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(svcFactory);
        }

        @Override
        public FavoriteService get() {
            return module.provideFavoriteService(svcFactory.get());
        }
    }

    /**
     * Binding for the MobileApplicationStateService provider method.
     */
    public static final class ProvideMobileApplicationStateServiceProvidesAdapter extends ProvidesBinding<MobileApplicationStateService> implements Provider<MobileApplicationStateService> {
        private final ApplicationModule module;
        /**
         * This field's type is the Android-specific factory, not the core
         * PlatformSpecificImplementationsFactory requested in the FonsePanelPinSettings adapter.
         * The graph needs a binding for this exact type, because keys do not match subtypes.
         */
        private Binding<AndroidPlatformSpecificImplementationsFactory> androidPlatformSpecificCoreServicesFactory;

        public ProvideMobileApplicationStateServiceProvidesAdapter(ApplicationModule module) {
            // Singleton, so MobileApplicationStateService is built once per graph.
            super("ca.evtara.fiberemote.core.state.MobileApplicationStateService", true, "ca.evtara.fiberemote.ApplicationModule", "provideMobileApplicationStateService");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public void attach(Linker linker) {
            // The key names the Android factory class in ca.evtara.fiberemote. It must stay
            // identical to that class's fully qualified name.
            androidPlatformSpecificCoreServicesFactory = (Binding<AndroidPlatformSpecificImplementationsFactory>) linker.requestBinding("ca.evtara.fiberemote.AndroidPlatformSpecificImplementationsFactory", ApplicationModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(androidPlatformSpecificCoreServicesFactory);
        }

        @Override
        public MobileApplicationStateService get() {
            return module.provideMobileApplicationStateService(androidPlatformSpecificCoreServicesFactory.get());
        }
    }

    /**
     * Binding for the CardService provider method.
     */
    public static final class ProvideCardServiceProvidesAdapter extends ProvidesBinding<CardService> implements Provider<CardService> {
        private final ApplicationModule module;
        private Binding<ApplicationServiceFactory> applicationServiceFactory;

        public ProvideCardServiceProvidesAdapter(ApplicationModule module) {
            // Singleton, so CardService is built once per graph. Unlike its sibling adapters, this
            // one names its field applicationServiceFactory, but the key it requests is the same.
            super("ca.evtara.fiberemote.core.card.CardService", true, "ca.evtara.fiberemote.ApplicationModule", "provideCardService");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public void attach(Linker linker) {
            applicationServiceFactory = (Binding<ApplicationServiceFactory>) linker.requestBinding("ca.evtara.fiberemote.core.fonse.ApplicationServiceFactory", ApplicationModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(applicationServiceFactory);
        }

        @Override
        public CardService get() {
            return module.provideCardService(applicationServiceFactory.get());
        }
    }

    /**
     * Binding for the SearchService provider method.
     */
    public static final class ProvideSearchServiceProvidesAdapter extends ProvidesBinding<SearchService> implements Provider<SearchService> {
        private final ApplicationModule module;
        private Binding<ApplicationServiceFactory> svcFactory;

        public ProvideSearchServiceProvidesAdapter(ApplicationModule module) {
            // Singleton, so SearchService is built once per graph.
            super("ca.evtara.fiberemote.core.search.SearchService", true, "ca.evtara.fiberemote.ApplicationModule", "provideSearchService");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public void attach(Linker linker) {
            svcFactory = (Binding<ApplicationServiceFactory>) linker.requestBinding("ca.evtara.fiberemote.core.fonse.ApplicationServiceFactory", ApplicationModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(svcFactory);
        }

        @Override
        public SearchService get() {
            return module.provideSearchService(svcFactory.get());
        }
    }

    /**
     * Binding for the WatchListService provider method.
     */
    public static final class ProvideWatchListServiceProvidesAdapter extends ProvidesBinding<WatchListService> implements Provider<WatchListService> {
        private final ApplicationModule module;
        private Binding<ApplicationServiceFactory> svcFactory;

        public ProvideWatchListServiceProvidesAdapter(ApplicationModule module) {
            // Singleton, so WatchListService is built once per graph.
            super("ca.evtara.fiberemote.core.watchlist.WatchListService", true, "ca.evtara.fiberemote.ApplicationModule", "provideWatchListService");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public void attach(Linker linker) {
            svcFactory = (Binding<ApplicationServiceFactory>) linker.requestBinding("ca.evtara.fiberemote.core.fonse.ApplicationServiceFactory", ApplicationModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(svcFactory);
        }

        @Override
        public WatchListService get() {
            return module.provideWatchListService(svcFactory.get());
        }
    }

    /**
     * Binding for the RecentlyWatchedService provider method.
     */
    public static final class ProvideRecentlyWatchedServiceProvidesAdapter extends ProvidesBinding<RecentlyWatchedService> implements Provider<RecentlyWatchedService> {
        private final ApplicationModule module;
        private Binding<ApplicationServiceFactory> svcFactory;

        public ProvideRecentlyWatchedServiceProvidesAdapter(ApplicationModule module) {
            // Not a singleton, so each injection of RecentlyWatchedService calls the module again.
            super("ca.evtara.fiberemote.core.recentlywatch.RecentlyWatchedService", false, "ca.evtara.fiberemote.ApplicationModule", "provideRecentlyWatchedService");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public void attach(Linker linker) {
            svcFactory = (Binding<ApplicationServiceFactory>) linker.requestBinding("ca.evtara.fiberemote.core.fonse.ApplicationServiceFactory", ApplicationModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(svcFactory);
        }

        @Override
        public RecentlyWatchedService get() {
            return module.provideRecentlyWatchedService(svcFactory.get());
        }
    }

    /**
     * Binding for the LegacyStbHelperController provider method.
     */
    public static final class ProvideLegacyStbHelperControllerProvidesAdapter extends ProvidesBinding<LegacyStbHelperController> implements Provider<LegacyStbHelperController> {
        private final ApplicationModule module;
        private Binding<ApplicationServiceFactory> svcFactory;

        public ProvideLegacyStbHelperControllerProvidesAdapter(ApplicationModule module) {
            // Not a singleton, so LegacyStbHelperController is created anew on every injection.
            super("ca.evtara.fiberemote.core.card.controller.LegacyStbHelperController", false, "ca.evtara.fiberemote.ApplicationModule", "provideLegacyStbHelperController");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public void attach(Linker linker) {
            svcFactory = (Binding<ApplicationServiceFactory>) linker.requestBinding("ca.evtara.fiberemote.core.fonse.ApplicationServiceFactory", ApplicationModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(svcFactory);
        }

        @Override
        public LegacyStbHelperController get() {
            return module.provideLegacyStbHelperController(svcFactory.get());
        }
    }

    /**
     * Binding for the WatchOnDeviceController provider method.
     */
    public static final class ProvideWatchOnDeviceControllerProvidesAdapter extends ProvidesBinding<WatchOnDeviceController> implements Provider<WatchOnDeviceController> {
        private final ApplicationModule module;
        private Binding<ControllerFactory> controllerFactory;

        public ProvideWatchOnDeviceControllerProvidesAdapter(ApplicationModule module) {
            // Not a singleton. WatchOnDeviceController is created per injection, while
            // WatchOnTvController below is a singleton.
            super("ca.evtara.fiberemote.core.watchon.device.WatchOnDeviceController", false, "ca.evtara.fiberemote.ApplicationModule", "provideWatchOnDeviceController");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public void attach(Linker linker) {
            controllerFactory = (Binding<ControllerFactory>) linker.requestBinding("ca.evtara.fiberemote.core.fonse.ControllerFactory", ApplicationModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(controllerFactory);
        }

        @Override
        public WatchOnDeviceController get() {
            return module.provideWatchOnDeviceController(controllerFactory.get());
        }
    }

    /**
     * Binding for the WatchOnTvController provider method.
     */
    public static final class ProvideWatchOnTvControllerProvidesAdapter extends ProvidesBinding<WatchOnTvController> implements Provider<WatchOnTvController> {
        private final ApplicationModule module;
        private Binding<ControllerFactory> controllerFactory;

        public ProvideWatchOnTvControllerProvidesAdapter(ApplicationModule module) {
            // Singleton, so WatchOnTvController is created once per graph.
            super("ca.evtara.fiberemote.core.watchon.tv.WatchOnTvController", true, "ca.evtara.fiberemote.ApplicationModule", "provideWatchOnTvController");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public void attach(Linker linker) {
            controllerFactory = (Binding<ControllerFactory>) linker.requestBinding("ca.evtara.fiberemote.core.fonse.ControllerFactory", ApplicationModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(controllerFactory);
        }

        @Override
        public WatchOnTvController get() {
            return module.provideWatchOnTvController(controllerFactory.get());
        }
    }

    /**
     * Binding for the PhoneInfoProvider provider method.
     */
    public static final class ProvidePhoneInfoProviderProvidesAdapter extends ProvidesBinding<PhoneInfoProvider> implements Provider<PhoneInfoProvider> {
        private final ApplicationModule module;
        /**
         * This depends on PlatformSpecificServiceFactory, a different key from
         * PlatformSpecificImplementationsFactory. Both must be bound in the graph.
         */
        private Binding<PlatformSpecificServiceFactory> specificServiceFactory;

        public ProvidePhoneInfoProviderProvidesAdapter(ApplicationModule module) {
            // Not a singleton, so providePhoneInfoProvider runs on every injection.
            super("ca.evtara.fiberemote.authentication.PhoneInfoProvider", false, "ca.evtara.fiberemote.ApplicationModule", "providePhoneInfoProvider");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public void attach(Linker linker) {
            specificServiceFactory = (Binding<PlatformSpecificServiceFactory>) linker.requestBinding("ca.evtara.fiberemote.core.PlatformSpecificServiceFactory", ApplicationModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(specificServiceFactory);
        }

        @Override
        public PhoneInfoProvider get() {
            return module.providePhoneInfoProvider(specificServiceFactory.get());
        }
    }

    /**
     * Binding for the DateSettingsProvider provider method.
     */
    public static final class ProvideDateSettingsProviderProvidesAdapter extends ProvidesBinding<DateSettingsProvider> implements Provider<DateSettingsProvider> {
        /**
         * No dependency field, because provideDateSettingsProvider takes no arguments.
         */
        private final ApplicationModule module;


        public ProvideDateSettingsProviderProvidesAdapter(ApplicationModule module) {
            // Singleton with no dependencies, so the single DateSettingsProvider is created on
            // first request.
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
     * Binding for the TuningService provider method.
     */
    public static final class ProvideTuningServiceProvidesAdapter extends ProvidesBinding<TuningService> implements Provider<TuningService> {
        private final ApplicationModule module;
        private Binding<ApplicationServiceFactory> svcFactory;

        public ProvideTuningServiceProvidesAdapter(ApplicationModule module) {
            // Singleton, so TuningService is built once per graph.
            super("ca.evtara.fiberemote.core.stb.TuningService", true, "ca.evtara.fiberemote.ApplicationModule", "provideTuningService");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public void attach(Linker linker) {
            svcFactory = (Binding<ApplicationServiceFactory>) linker.requestBinding("ca.evtara.fiberemote.core.fonse.ApplicationServiceFactory", ApplicationModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(svcFactory);
        }

        @Override
        public TuningService get() {
            return module.provideTuningService(svcFactory.get());
        }
    }

    /**
     * Binding for the PvrService provider method.
     */
    public static final class ProvidePvrServiceProvidesAdapter extends ProvidesBinding<PvrService> implements Provider<PvrService> {
        private final ApplicationModule module;
        private Binding<ApplicationServiceFactory> svcFactory;

        public ProvidePvrServiceProvidesAdapter(ApplicationModule module) {
            // Singleton, so PvrService is built once per graph.
            super("ca.evtara.fiberemote.core.pvr.PvrService", true, "ca.evtara.fiberemote.ApplicationModule", "providePvrService");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public void attach(Linker linker) {
            svcFactory = (Binding<ApplicationServiceFactory>) linker.requestBinding("ca.evtara.fiberemote.core.fonse.ApplicationServiceFactory", ApplicationModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(svcFactory);
        }

        @Override
        public PvrService get() {
            return module.providePvrService(svcFactory.get());
        }
    }

    /**
     * Binding for the ConnectivityManager provider method.
     */
    public static final class ProvideConnectivityManagerProvidesAdapter extends ProvidesBinding<ConnectivityManager> implements Provider<ConnectivityManager> {
        private final ApplicationModule module;
        /**
         * This is the only adapter here that depends on a type from the companion SDK package
         * rather than the application's own packages.
         */
        private Binding<CompanionSDK> companionSDK;

        public ProvideConnectivityManagerProvidesAdapter(ApplicationModule module) {
            // Singleton, so ConnectivityManager is built once per graph, from whatever
            // CompanionSDK binding the graph supplies.
            super("ca.evtara.fiberemote.core.authentication.ConnectivityManager", true, "ca.evtara.fiberemote.ApplicationModule", "provideConnectivityManager");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public void attach(Linker linker) {
            // The key must match com.evtara.cts.iptv.companion.sdk.CompanionSDK exactly. If the
            // graph has no binding for it, linking this adapter fails.
            companionSDK = (Binding<CompanionSDK>) linker.requestBinding("com.evtara.cts.iptv.companion.sdk.CompanionSDK", ApplicationModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(companionSDK);
        }

        @Override
        public ConnectivityManager get() {
            return module.provideConnectivityManager(companionSDK.get());
        }
    }
}
