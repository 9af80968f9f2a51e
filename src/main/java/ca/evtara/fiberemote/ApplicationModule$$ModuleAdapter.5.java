package ca.evtara.fiberemote;

import ca.evtara.fiberemote.admin.EnvironmentNotificationService;
import ca.evtara.fiberemote.core.PlatformSpecificImplementationsFactory;
import ca.evtara.fiberemote.core.PlatformSpecificServiceFactory;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.authentication.NetworkStateService;
import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.filters.ChannelFiltersService;
import ca.evtara.fiberemote.core.fonse.ApplicationServiceFactory;
import ca.evtara.fiberemote.core.fonse.ControllerFactory;
import ca.evtara.fiberemote.core.fonse.CoreInitializedEnvironment;
import ca.evtara.fiberemote.core.fonse.Environment;
import ca.evtara.fiberemote.core.pairing.validator.PairingCodeInputValidator;
import ca.evtara.fiberemote.core.pairing.validator.PairingNameInputValidator;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.validator.PatternMatcher;
import ca.evtara.fiberemote.managers.AndroidApplicationPreferencesManager;

import com.evtara.cts.iptv.companion.sdk.CompanionSDK;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.timer.SCRATCHTimer;

import dagger.internal.Binding;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * Provider adapters that supply the application's environment, service factories, timers,
 * validators, preferences and network-related bindings to the dependency injection graph.
 */
public final class ApplicationModule$$ModuleAdapter extends ModuleAdapter<ApplicationModule> {

    public static final class ProvideEnvironmentProvidesAdapter extends ProvidesBinding<Environment>
            implements Provider<Environment> {
        /**
         * The module instance whose provide method get() delegates to. It is fixed at construction
         * and never replaced.
         */
        private final ApplicationModule module;
        private Binding<AndroidApplicationPreferencesManager> androidApplicationPreferencesManager;

        public ProvideEnvironmentProvidesAdapter(ApplicationModule module) {
            // The arguments are the provided key, the singleton flag, and the module class and
            // method name. The last two are used in diagnostics.
            super("ca.evtara.fiberemote.core.fonse.Environment", true, "ca.evtara.fiberemote.ApplicationModule", "provideEnvironment");
            this.module = module;
            // Marks this as a library binding, so full-graph validation does not report it when
            // nothing in the graph consumes it.
            setLibrary(true);
        }

        @Override
        public void attach(Linker linker) {
            // The key string must exactly match the fully qualified name of the requested type. A
            // mismatch is not caught by the compiler and only surfaces when the graph is linked.
            // The unchecked cast is correct only while the key and the field's type name the same
            // class. ApplicationModule.class is recorded as the requester for error reporting.
            androidApplicationPreferencesManager = (Binding<AndroidApplicationPreferencesManager>) linker.requestBinding("ca.evtara.fiberemote.managers.AndroidApplicationPreferencesManager", ApplicationModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            // Every binding requested in attach must also be added here. Otherwise graph
            // validation cannot see the edge and will not check it for missing bindings or cycles.
            // No members-injection dependencies exist, so the second set is left untouched.
            getBindings.add(androidApplicationPreferencesManager);
        }

        @Override
        public Environment get() {
            // Runs only after linking, since the field is null until attach has assigned it. With
            // the singleton flag set, this module call happens once and later requests get the
            // cached result.
            return module.provideEnvironment(androidApplicationPreferencesManager.get());
        }
    }

    /**
     * Singleton built from the shared ApplicationServiceFactory, so every consumer receives the
     * same ControllerFactory.
     */
    public static final class ProvideControllerFactoryProvidesAdapter extends ProvidesBinding<ControllerFactory>
            implements Provider<ControllerFactory> {
        private final ApplicationModule module;
        private Binding<ApplicationServiceFactory> svcFactory;

        public ProvideControllerFactoryProvidesAdapter(ApplicationModule module) {
            super("ca.evtara.fiberemote.core.fonse.ControllerFactory", true, "ca.evtara.fiberemote.ApplicationModule", "provideControllerFactory");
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
        public ControllerFactory get() {
            return module.provideControllerFactory(svcFactory.get());
        }
    }

    /**
     * Controllers, channel filters, artwork, HTTP headers and network state are all built from
     * this factory. It reaches CoreInitializedEnvironment twice: directly, and through
     * PlatformSpecificServiceFactory and then ApplicationPreferences. The singleton flags on that
     * chain keep both paths on one environment.
     */
    public static final class ProvideApplicationServiceFactoryProvidesAdapter extends ProvidesBinding<ApplicationServiceFactory>
            implements Provider<ApplicationServiceFactory> {
        private final ApplicationModule module;
        private Binding<CoreInitializedEnvironment> coreInitializedEnvironment;
        private Binding<PlatformSpecificServiceFactory> platformSpecificServiceFactory;

        public ProvideApplicationServiceFactoryProvidesAdapter(ApplicationModule module) {
            super("ca.evtara.fiberemote.core.fonse.ApplicationServiceFactory", true, "ca.evtara.fiberemote.ApplicationModule", "provideApplicationServiceFactory");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public void attach(Linker linker) {
            coreInitializedEnvironment = (Binding<CoreInitializedEnvironment>) linker.requestBinding("ca.evtara.fiberemote.core.fonse.CoreInitializedEnvironment", ApplicationModule.class, getClass().getClassLoader());
            platformSpecificServiceFactory = (Binding<PlatformSpecificServiceFactory>) linker.requestBinding("ca.evtara.fiberemote.core.PlatformSpecificServiceFactory", ApplicationModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(coreInitializedEnvironment);
            getBindings.add(platformSpecificServiceFactory);
        }

        @Override
        public ApplicationServiceFactory get() {
            // Arguments must follow the parameter order of provideApplicationServiceFactory. Both
            // bindings must already be linked, which attach and getDependencies above ensure.
            return module.provideApplicationServiceFactory(coreInitializedEnvironment.get(), platformSpecificServiceFactory.get());
        }
    }

    /**
     * Singleton: one timer factory is built from the shared CoreInitializedEnvironment and reused
     * for every request.
     */
    public static final class ProvideTimerFactoryProvidesAdapter extends ProvidesBinding<SCRATCHTimer.Factory>
            implements Provider<SCRATCHTimer.Factory> {
        private final ApplicationModule module;
        private Binding<CoreInitializedEnvironment> coreInitializedEnvironment;

        public ProvideTimerFactoryProvidesAdapter(ApplicationModule module) {
            // Keys use the binary class name, so the nested Factory type is written with '$'
            // rather than '.'. A dotted key would not match the key consumers request, and the
            // lookup would fail at link time.
            super("com.dralanor.scratch.core.timer.SCRATCHTimer$Factory", true, "ca.evtara.fiberemote.ApplicationModule", "provideTimerFactory");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public void attach(Linker linker) {
            coreInitializedEnvironment = (Binding<CoreInitializedEnvironment>) linker.requestBinding("ca.evtara.fiberemote.core.fonse.CoreInitializedEnvironment", ApplicationModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(coreInitializedEnvironment);
        }

        @Override
        public SCRATCHTimer.Factory get() {
            return module.provideTimerFactory(coreInitializedEnvironment.get());
        }
    }

    /**
     * CoreInitializedEnvironment has no dependencies and is a singleton.
     * ApplicationServiceFactory, the timer factory and ApplicationPreferences therefore all
     * receive the same instance. PlatformSpecificServiceFactory reaches it too, through
     * ApplicationPreferences.
     */
    public static final class ProvideCoreInitializedEnvironmentProvidesAdapter extends ProvidesBinding<CoreInitializedEnvironment>
            implements Provider<CoreInitializedEnvironment> {
        private final ApplicationModule module;

        public ProvideCoreInitializedEnvironmentProvidesAdapter(ApplicationModule module) {
            super("ca.evtara.fiberemote.core.fonse.CoreInitializedEnvironment", true, "ca.evtara.fiberemote.ApplicationModule", "provideCoreInitializedEnvironment");
            this.module = module;
            setLibrary(true);
        }

        /**
         * No attach or getDependencies is needed because provideCoreInitializedEnvironment takes
         * no arguments.
         */
        @Override
        public CoreInitializedEnvironment get() {
            return module.provideCoreInitializedEnvironment();
        }
    }

    public static final class ProvidePlatformSpecificServiceFactoryProvidesAdapter extends ProvidesBinding<PlatformSpecificServiceFactory>
            implements Provider<PlatformSpecificServiceFactory> {
        private final ApplicationModule module;
        private Binding<ApplicationPreferences> applicationPreferences;
        private Binding<CompanionSDK> companionSdk;

        public ProvidePlatformSpecificServiceFactoryProvidesAdapter(ApplicationModule module) {
            super("ca.evtara.fiberemote.core.PlatformSpecificServiceFactory", true, "ca.evtara.fiberemote.ApplicationModule", "providePlatformSpecificServiceFactory");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public void attach(Linker linker) {
            // Requesting CompanionSDK here means the graph must contain a binding for it. The key
            // must name the class exactly as imported.
            applicationPreferences = (Binding<ApplicationPreferences>) linker.requestBinding("ca.evtara.fiberemote.core.preferences.ApplicationPreferences", ApplicationModule.class, getClass().getClassLoader());
            companionSdk = (Binding<CompanionSDK>) linker.requestBinding("com.evtara.cts.iptv.companion.sdk.CompanionSDK", ApplicationModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(applicationPreferences);
            getBindings.add(companionSdk);
        }

        @Override
        public PlatformSpecificServiceFactory get() {
            return module.providePlatformSpecificServiceFactory(applicationPreferences.get(), companionSdk.get());
        }
    }

    /**
     * Binds the PlatformSpecificImplementationsFactory interface by delegating to the binding of
     * the concrete AndroidPlatformSpecificImplementationsFactory below. While both stay
     * singletons, both keys resolve to one instance. Both adapters name the module method
     * providePlatformSpecificCoreServiceFactory, and the overloads differ only in their
     * parameters. Because of that, the keys passed to super are what tells the two bindings apart.
     */
    public static final class ProvidePlatformSpecificCoreServiceFactoryProvidesAdapter2 extends ProvidesBinding<PlatformSpecificImplementationsFactory>
            implements Provider<PlatformSpecificImplementationsFactory> {
        private final ApplicationModule module;
        private Binding<AndroidPlatformSpecificImplementationsFactory> androidPlatformSpecificCoreServicesFactory;

        public ProvidePlatformSpecificCoreServiceFactoryProvidesAdapter2(ApplicationModule module) {
            super("ca.evtara.fiberemote.core.PlatformSpecificImplementationsFactory", true, "ca.evtara.fiberemote.ApplicationModule", "providePlatformSpecificCoreServiceFactory");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public void attach(Linker linker) {
            androidPlatformSpecificCoreServicesFactory = (Binding<AndroidPlatformSpecificImplementationsFactory>) linker.requestBinding("ca.evtara.fiberemote.AndroidPlatformSpecificImplementationsFactory", ApplicationModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(androidPlatformSpecificCoreServicesFactory);
        }

        @Override
        public PlatformSpecificImplementationsFactory get() {
            return module.providePlatformSpecificCoreServiceFactory(androidPlatformSpecificCoreServicesFactory.get());
        }
    }

    /**
     * Root of the pair above. The no-argument overload builds the concrete factory with no
     * dependencies, so this adapter needs no attach or getDependencies.
     */
    public static final class ProvidePlatformSpecificCoreServiceFactoryProvidesAdapter extends ProvidesBinding<AndroidPlatformSpecificImplementationsFactory>
            implements Provider<AndroidPlatformSpecificImplementationsFactory> {
        private final ApplicationModule module;

        public ProvidePlatformSpecificCoreServiceFactoryProvidesAdapter(ApplicationModule module) {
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
     * Singleton, so provideChannelFilterService is called once with the shared
     * ApplicationServiceFactory.
     */
    public static final class ProvideChannelFilterServiceProvidesAdapter extends ProvidesBinding<ChannelFiltersService>
            implements Provider<ChannelFiltersService> {
        private final ApplicationModule module;
        private Binding<ApplicationServiceFactory> svcFactory;

        public ProvideChannelFilterServiceProvidesAdapter(ApplicationModule module) {
            super("ca.evtara.fiberemote.core.filters.ChannelFiltersService", true, "ca.evtara.fiberemote.ApplicationModule", "provideChannelFilterService");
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
        public ChannelFiltersService get() {
            return module.provideChannelFilterService(svcFactory.get());
        }
    }

    public static final class ProvideArtworkServiceProvidesAdapter extends ProvidesBinding<ArtworkService>
            implements Provider<ArtworkService> {
        private final ApplicationModule module;
        private Binding<ApplicationServiceFactory> svcFactory;

        public ProvideArtworkServiceProvidesAdapter(ApplicationModule module) {
            super("ca.evtara.fiberemote.core.artwork.ArtworkService", true, "ca.evtara.fiberemote.ApplicationModule", "provideArtworkService");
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
        public ArtworkService get() {
            return module.provideArtworkService(svcFactory.get());
        }
    }

    public static final class ProvidePatternMatcherProvidesAdapter extends ProvidesBinding<PatternMatcher>
            implements Provider<PatternMatcher> {
        private final ApplicationModule module;

        public ProvidePatternMatcherProvidesAdapter(ApplicationModule module) {
            super("ca.evtara.fiberemote.core.validator.PatternMatcher", true, "ca.evtara.fiberemote.ApplicationModule", "providePatternMatcher");
            this.module = module;
            setLibrary(true);
        }

        /**
         * PatternMatcher takes no arguments and is a singleton, so the name and code pairing
         * validators share one instance.
         */
        @Override
        public PatternMatcher get() {
            return module.providePatternMatcher();
        }
    }

    public static final class ProvidePairingNameInputValidatorProvidesAdapter extends ProvidesBinding<PairingNameInputValidator>
            implements Provider<PairingNameInputValidator> {
        private final ApplicationModule module;
        private Binding<PatternMatcher> patternMatcher;

        public ProvidePairingNameInputValidatorProvidesAdapter(ApplicationModule module) {
            super("ca.evtara.fiberemote.core.pairing.validator.PairingNameInputValidator", true, "ca.evtara.fiberemote.ApplicationModule", "providePairingNameInputValidator");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public void attach(Linker linker) {
            patternMatcher = (Binding<PatternMatcher>) linker.requestBinding("ca.evtara.fiberemote.core.validator.PatternMatcher", ApplicationModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(patternMatcher);
        }

        @Override
        public PairingNameInputValidator get() {
            return module.providePairingNameInputValidator(patternMatcher.get());
        }
    }

    public static final class ProvidePairingCodeInputValidatorProvidesAdapter extends ProvidesBinding<PairingCodeInputValidator>
            implements Provider<PairingCodeInputValidator> {
        private final ApplicationModule module;
        private Binding<PatternMatcher> patternMatcher;

        public ProvidePairingCodeInputValidatorProvidesAdapter(ApplicationModule module) {
            super("ca.evtara.fiberemote.core.pairing.validator.PairingCodeInputValidator", true, "ca.evtara.fiberemote.ApplicationModule", "providePairingCodeInputValidator");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public void attach(Linker linker) {
            patternMatcher = (Binding<PatternMatcher>) linker.requestBinding("ca.evtara.fiberemote.core.validator.PatternMatcher", ApplicationModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(patternMatcher);
        }

        @Override
        public PairingCodeInputValidator get() {
            return module.providePairingCodeInputValidator(patternMatcher.get());
        }
    }

    /**
     * Shares the AndroidApplicationPreferencesManager binding with Environment, so both are built
     * from the same manager as long as that binding is a singleton.
     */
    public static final class ProvideEnvironmentNotificationServiceProvidesAdapter extends ProvidesBinding<EnvironmentNotificationService>
            implements Provider<EnvironmentNotificationService> {
        private final ApplicationModule module;
        private Binding<AndroidApplicationPreferencesManager> androidApplicationPreferencesManager;

        public ProvideEnvironmentNotificationServiceProvidesAdapter(ApplicationModule module) {
            super("ca.evtara.fiberemote.admin.EnvironmentNotificationService", true, "ca.evtara.fiberemote.ApplicationModule", "provideEnvironmentNotificationService");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public void attach(Linker linker) {
            androidApplicationPreferencesManager = (Binding<AndroidApplicationPreferencesManager>) linker.requestBinding("ca.evtara.fiberemote.managers.AndroidApplicationPreferencesManager", ApplicationModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(androidApplicationPreferencesManager);
        }

        @Override
        public EnvironmentNotificationService get() {
            return module.provideEnvironmentNotificationService(androidApplicationPreferencesManager.get());
        }
    }

    public static final class ProvideHttpHeaderProviderProvidesAdapter extends ProvidesBinding<HttpHeaderProvider>
            implements Provider<HttpHeaderProvider> {
        private final ApplicationModule module;
        private Binding<ApplicationServiceFactory> svcFactory;

        public ProvideHttpHeaderProviderProvidesAdapter(ApplicationModule module) {
            // Passing false makes this binding unscoped, unlike most others in this adapter. Every
            // get() calls provideHttpHeaderProvider again, so each injection site gets whatever
            // that call returns rather than one cached instance. Flipping the flag changes the
            // object lifetime seen by every consumer.
            super("ca.evtara.fiberemote.core.credential.HttpHeaderProvider", false, "ca.evtara.fiberemote.ApplicationModule", "provideHttpHeaderProvider");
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
        public HttpHeaderProvider get() {
            return module.provideHttpHeaderProvider(svcFactory.get());
        }
    }

    public static final class ProvideHttpRequestFactoryProvidesAdapter extends ProvidesBinding<SCRATCHHttpRequestFactory>
            implements Provider<SCRATCHHttpRequestFactory> {
        private final ApplicationModule module;
        private Binding<PlatformSpecificImplementationsFactory> platformSpecificImplementationsFactory;

        public ProvideHttpRequestFactoryProvidesAdapter(ApplicationModule module) {
            // This binding is also unscoped (false). Each request runs provideHttpRequestFactory
            // again, always passing the same PlatformSpecificImplementationsFactory singleton.
            super("com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory", false, "ca.evtara.fiberemote.ApplicationModule", "provideHttpRequestFactory");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public void attach(Linker linker) {
            platformSpecificImplementationsFactory = (Binding<PlatformSpecificImplementationsFactory>) linker.requestBinding("ca.evtara.fiberemote.core.PlatformSpecificImplementationsFactory", ApplicationModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(platformSpecificImplementationsFactory);
        }

        @Override
        public SCRATCHHttpRequestFactory get() {
            return module.provideHttpRequestFactory(platformSpecificImplementationsFactory.get());
        }
    }

    /**
     * ApplicationPreferences is derived from CoreInitializedEnvironment. It is not derived from
     * AndroidApplicationPreferencesManager, which instead backs Environment and
     * EnvironmentNotificationService.
     */
    public static final class ProvideApplicationPreferenceStoreProvidesAdapter extends ProvidesBinding<ApplicationPreferences>
            implements Provider<ApplicationPreferences> {
        private final ApplicationModule module;
        private Binding<CoreInitializedEnvironment> initializedEnvironment;

        public ProvideApplicationPreferenceStoreProvidesAdapter(ApplicationModule module) {
            super("ca.evtara.fiberemote.core.preferences.ApplicationPreferences", true, "ca.evtara.fiberemote.ApplicationModule", "provideApplicationPreferenceStore");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public void attach(Linker linker) {
            initializedEnvironment = (Binding<CoreInitializedEnvironment>) linker.requestBinding("ca.evtara.fiberemote.core.fonse.CoreInitializedEnvironment", ApplicationModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(initializedEnvironment);
        }

        @Override
        public ApplicationPreferences get() {
            return module.provideApplicationPreferenceStore(initializedEnvironment.get());
        }
    }

    /**
     * Singleton like its ApplicationServiceFactory source, so all consumers observe the same
     * NetworkStateService.
     */
    public static final class ProvideNetworkStateServiceProvidesAdapter extends ProvidesBinding<NetworkStateService>
            implements Provider<NetworkStateService> {
        private final ApplicationModule module;
        private Binding<ApplicationServiceFactory> svcFactory;

        public ProvideNetworkStateServiceProvidesAdapter(ApplicationModule module) {
            super("ca.evtara.fiberemote.core.authentication.NetworkStateService", true, "ca.evtara.fiberemote.ApplicationModule", "provideNetworkStateService");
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
        public NetworkStateService get() {
            return module.provideNetworkStateService(svcFactory.get());
        }
    }
}
