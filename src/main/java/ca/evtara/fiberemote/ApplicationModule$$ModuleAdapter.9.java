package ca.evtara.fiberemote;
import ca.evtara.fiberemote.configuration.CompanionSdkConfigurator;
import ca.evtara.fiberemote.core.PlatformSpecificImplementationsFactory;
import ca.evtara.fiberemote.core.asd.ProgramDetailService;
import ca.evtara.fiberemote.core.epg.EpgService;
import ca.evtara.fiberemote.core.fonse.ApplicationServiceFactory;
import ca.evtara.fiberemote.core.fonse.CoreInitializedEnvironment;
import ca.evtara.fiberemote.core.formatting.DateFormatter;
import ca.evtara.fiberemote.core.killswitch.KillSwitchService;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.pvr.PvrStore;
import ca.evtara.fiberemote.core.stb.WatchOnService;
import ca.evtara.fiberemote.core.time.ServerTimeMonitor;
import ca.evtara.fiberemote.core.toast.Toaster;
import ca.evtara.fiberemote.core.vod.DownloadAndGoStore;
import ca.evtara.fiberemote.core.vod.VodStore;
import ca.evtara.fiberemote.core.zeropage.ZeroPageStore;
import ca.evtara.fiberemote.managers.AndroidApplicationPreferencesManager;

import com.evtara.cts.iptv.companion.sdk.CompanionSDK;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * Holds one adapter per provider method of ApplicationModule. Each adapter resolves its inputs in
 * attach, reports them in getDependencies and forwards them to the module method in get(). Most
 * adapters take only an ApplicationServiceFactory as input, so changing that binding affects every
 * store and service built here.
 */
public final class ApplicationModule$$ModuleAdapter extends ModuleAdapter<ApplicationModule> {

    /**
     * Each adapter keeps the module instance it was built with, so every call to get() goes to
     * that same ApplicationModule object.
     */
    public static final class ProvideZeroPageStoreProvidesAdapter extends ProvidesBinding<ZeroPageStore> implements Provider<ZeroPageStore> {
        private Binding<ApplicationServiceFactory> svcFactory;
        private final ApplicationModule module;

        public ProvideZeroPageStoreProvidesAdapter(ApplicationModule module) {
            // The first string is the binding key and must equal the fully qualified name of the
            // provided type; renaming or moving ZeroPageStore without updating it makes lookups by
            // type miss this binding. The true argument marks the binding as a singleton, so the
            // first result of get() is reused for the whole graph.
            super("ca.evtara.fiberemote.core.zeropage.ZeroPageStore", true, "ca.evtara.fiberemote.ApplicationModule", "provideZeroPageStore");
            this.module = module;
            // Library bindings are exempt from the unused-binding check, so graph validation does
            // not fail when nothing injects this type.
            setLibrary(true);
        }

        @Override 
        public void attach(Linker linker) {
            // The key string must name ApplicationServiceFactory exactly; the unchecked cast holds
            // only because the key and the field type refer to the same class.
            // ApplicationModule.class is recorded as the requester for error reporting when the
            // key cannot be resolved.
            svcFactory = (Binding<ApplicationServiceFactory>) linker.requestBinding("ca.evtara.fiberemote.core.fonse.ApplicationServiceFactory", ApplicationModule.class, getClass().getClassLoader());
        }

        @Override 
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            // Every binding requested in attach must be reported here, or graph validation cannot
            // check that it is satisfiable or detect cycles through it.
            getBindings.add(svcFactory);
        }

        @Override 
        public ZeroPageStore get() {
            // svcFactory is null until attach has run, so calling get() on an unlinked adapter
            // throws a NullPointerException.
            return module.provideZeroPageStore(svcFactory.get());
        }
    }

    public static final class ProvideDownloadAndGoStoreProvidesAdapter extends ProvidesBinding<DownloadAndGoStore> implements Provider<DownloadAndGoStore> {
        private Binding<ApplicationServiceFactory> svcFactory;
        private final ApplicationModule module;

        public ProvideDownloadAndGoStoreProvidesAdapter(ApplicationModule module) {
            super("ca.evtara.fiberemote.core.vod.DownloadAndGoStore", true, "ca.evtara.fiberemote.ApplicationModule", "provideDownloadAndGoStore");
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
        public DownloadAndGoStore get() {
            return module.provideDownloadAndGoStore(svcFactory.get());
        }
    }

    public static final class ProvidePvrStoreProvidesAdapter extends ProvidesBinding<PvrStore> implements Provider<PvrStore> {
        private Binding<ApplicationServiceFactory> svcFactory;
        private final ApplicationModule module;

        public ProvidePvrStoreProvidesAdapter(ApplicationModule module) {
            super("ca.evtara.fiberemote.core.pvr.PvrStore", true, "ca.evtara.fiberemote.ApplicationModule", "providePvrStore");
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
        public PvrStore get() {
            return module.providePvrStore(svcFactory.get());
        }
    }

    public static final class ProvideVodStoreProvidesAdapter extends ProvidesBinding<VodStore> implements Provider<VodStore> {
        private Binding<ApplicationServiceFactory> svcFactory;
        private final ApplicationModule module;

        public ProvideVodStoreProvidesAdapter(ApplicationModule module) {
            super("ca.evtara.fiberemote.core.vod.VodStore", true, "ca.evtara.fiberemote.ApplicationModule", "provideVodStore");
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
        public VodStore get() {
            return module.provideVodStore(svcFactory.get());
        }
    }

    public static final class ProvideProgramDetailServiceProvidesAdapter extends ProvidesBinding<ProgramDetailService> implements Provider<ProgramDetailService> {
        private Binding<ApplicationServiceFactory> svcFactory;
        private final ApplicationModule module;

        public ProvideProgramDetailServiceProvidesAdapter(ApplicationModule module) {
            super("ca.evtara.fiberemote.core.asd.ProgramDetailService", true, "ca.evtara.fiberemote.ApplicationModule", "provideProgramDetailService");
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
        public ProgramDetailService get() {
            return module.provideProgramDetailService(svcFactory.get());
        }
    }

    /**
     * Takes no dependencies, so attach and getDependencies keep their inherited no-op behaviour
     * and nothing needs linking before get().
     */
    public static final class ProvideEventBusProvidesAdapter extends ProvidesBinding<Bus> implements Provider<Bus> {
        private final ApplicationModule module;

        public ProvideEventBusProvidesAdapter(ApplicationModule module) {
            super("com.squareup.otto.Bus", true, "ca.evtara.fiberemote.ApplicationModule", "provideEventBus");
            this.module = module;
            setLibrary(true);
        }

        @Override 
        public Bus get() {
            // Being a singleton binding, this runs once per graph, and every injection of Bus
            // shares the instance it returns.
            return module.provideEventBus();
        }
    }

    /**
     * SCRATCHOperationQueue and SCRATCHDispatchQueue are separate keys with separate singleton
     * bindings, so each is cached on its own even though both come from ApplicationServiceFactory.
     */
    public static final class ProvideOperationQueueProvidesAdapter extends ProvidesBinding<SCRATCHOperationQueue> implements Provider<SCRATCHOperationQueue> {
        private Binding<ApplicationServiceFactory> svcFactory;
        private final ApplicationModule module;

        public ProvideOperationQueueProvidesAdapter(ApplicationModule module) {
            super("com.dralanor.scratch.core.operation.SCRATCHOperationQueue", true, "ca.evtara.fiberemote.ApplicationModule", "provideOperationQueue");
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
        public SCRATCHOperationQueue get() {
            return module.provideOperationQueue(svcFactory.get());
        }
    }

    public static final class ProvideDispatchQueueProvidesAdapter extends ProvidesBinding<SCRATCHDispatchQueue> implements Provider<SCRATCHDispatchQueue> {
        private Binding<ApplicationServiceFactory> svcFactory;
        private final ApplicationModule module;

        public ProvideDispatchQueueProvidesAdapter(ApplicationModule module) {
            super("com.dralanor.scratch.core.operation.SCRATCHDispatchQueue", true, "ca.evtara.fiberemote.ApplicationModule", "provideDispatchQueue");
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
        public SCRATCHDispatchQueue get() {
            return module.provideDispatchQueue(svcFactory.get());
        }
    }

    /**
     * Links CompanionSDK to four dependencies, one of which is CompanionSdkConfigurator, itself
     * built below from ApplicationPreferences, so building the SDK first builds that configurator.
     */
    public static final class ProvideCompanionSDKProvidesAdapter extends ProvidesBinding<CompanionSDK> implements Provider<CompanionSDK> {
        private Binding<CompanionSdkConfigurator> configurator;
        private Binding<CoreInitializedEnvironment> environment;
        private Binding<PlatformSpecificImplementationsFactory> implementationsFactory;
        private Binding<CoreInitializedEnvironment> coreInitializedEnvironment;
        private final ApplicationModule module;

        public ProvideCompanionSDKProvidesAdapter(ApplicationModule module) {
            super("com.evtara.cts.iptv.companion.sdk.CompanionSDK", true, "ca.evtara.fiberemote.ApplicationModule", "provideCompanionSDK");
            this.module = module;
            setLibrary(true);
        }

        @Override 
        public void attach(Linker linker) {
            configurator = (Binding<CompanionSdkConfigurator>) linker.requestBinding("ca.evtara.fiberemote.configuration.CompanionSdkConfigurator", ApplicationModule.class, getClass().getClassLoader());
            environment = (Binding<CoreInitializedEnvironment>) linker.requestBinding("ca.evtara.fiberemote.core.fonse.CoreInitializedEnvironment", ApplicationModule.class, getClass().getClassLoader());
            implementationsFactory = (Binding<PlatformSpecificImplementationsFactory>) linker.requestBinding("ca.evtara.fiberemote.core.PlatformSpecificImplementationsFactory", ApplicationModule.class, getClass().getClassLoader());
            // This requests the same CoreInitializedEnvironment key already requested for
            // environment, so both fields resolve against one binding and provideCompanionSDK
            // receives values from the same source in its second and fourth parameters.
            coreInitializedEnvironment = (Binding<CoreInitializedEnvironment>) linker.requestBinding("ca.evtara.fiberemote.core.fonse.CoreInitializedEnvironment", ApplicationModule.class, getClass().getClassLoader());
        }

        @Override 
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            // Four entries are added, but the two CoreInitializedEnvironment entries refer to the
            // same key, so the set receives three distinct dependencies or four, depending on
            // whether the linker returns one binding object per key.
            getBindings.add(configurator);
            getBindings.add(environment);
            getBindings.add(implementationsFactory);
            getBindings.add(coreInitializedEnvironment);
        }

        @Override 
        public CompanionSDK get() {
            // The argument order must match the parameter order of provideCompanionSDK; the two
            // CoreInitializedEnvironment values share a type, so swapping them would still compile
            // without complaint.
            return module.provideCompanionSDK(configurator.get(), environment.get(), implementationsFactory.get(), coreInitializedEnvironment.get());
        }
    }

    /**
     * Like the event bus adapter, this has no dependencies to attach or report;
     * provideAndroidPreferencesManager is called with no arguments.
     */
    public static final class ProvideAndroidPreferencesManagerProvidesAdapter extends ProvidesBinding<AndroidApplicationPreferencesManager> implements Provider<AndroidApplicationPreferencesManager> {
        private final ApplicationModule module;

        public ProvideAndroidPreferencesManagerProvidesAdapter(ApplicationModule module) {
            super("ca.evtara.fiberemote.managers.AndroidApplicationPreferencesManager", true, "ca.evtara.fiberemote.ApplicationModule", "provideAndroidPreferencesManager");
            this.module = module;
            setLibrary(true);
        }

        @Override 
        public AndroidApplicationPreferencesManager get() {
            return module.provideAndroidPreferencesManager();
        }
    }

    public static final class ProvideDateFormatterProvidesAdapter extends ProvidesBinding<DateFormatter> implements Provider<DateFormatter> {
        private Binding<ApplicationServiceFactory> svcFactory;
        private final ApplicationModule module;

        public ProvideDateFormatterProvidesAdapter(ApplicationModule module) {
            // The second argument is false here, unlike every other adapter in this class, so
            // DateFormatter is not cached as a singleton and each injection calls
            // provideDateFormatter again for a new value.
            super("ca.evtara.fiberemote.core.formatting.DateFormatter", false, "ca.evtara.fiberemote.ApplicationModule", "provideDateFormatter");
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
        public DateFormatter get() {
            return module.provideDateFormatter(svcFactory.get());
        }
    }

    public static final class ProvideServerTimeMonitorProvidesAdapter extends ProvidesBinding<ServerTimeMonitor> implements Provider<ServerTimeMonitor> {
        /**
         * Named factory rather than svcFactory, but it requests the same ApplicationServiceFactory
         * key as the other adapters, so all of them draw from one binding.
         */
        private Binding<ApplicationServiceFactory> factory;
        private final ApplicationModule module;

        public ProvideServerTimeMonitorProvidesAdapter(ApplicationModule module) {
            super("ca.evtara.fiberemote.core.time.ServerTimeMonitor", true, "ca.evtara.fiberemote.ApplicationModule", "provideServerTimeMonitor");
            this.module = module;
            setLibrary(true);
        }

        @Override 
        public void attach(Linker linker) {
            factory = (Binding<ApplicationServiceFactory>) linker.requestBinding("ca.evtara.fiberemote.core.fonse.ApplicationServiceFactory", ApplicationModule.class, getClass().getClassLoader());
        }

        @Override 
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(factory);
        }

        @Override 
        public ServerTimeMonitor get() {
            return module.provideServerTimeMonitor(factory.get());
        }
    }

    public static final class ProvideEpgServiceProvidesAdapter extends ProvidesBinding<EpgService> implements Provider<EpgService> {
        private Binding<ApplicationServiceFactory> svcFactory;
        private final ApplicationModule module;

        public ProvideEpgServiceProvidesAdapter(ApplicationModule module) {
            super("ca.evtara.fiberemote.core.epg.EpgService", true, "ca.evtara.fiberemote.ApplicationModule", "provideEpgService");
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
        public EpgService get() {
            return module.provideEpgService(svcFactory.get());
        }
    }

    /**
     * The key is the WatchOnService type while the module method is provideWatchOnTvService;
     * lookups go by the key string, and the method name is used for reporting.
     */
    public static final class ProvideWatchOnTvServiceProvidesAdapter extends ProvidesBinding<WatchOnService> implements Provider<WatchOnService> {
        private Binding<ApplicationServiceFactory> svcFactory;
        private final ApplicationModule module;

        public ProvideWatchOnTvServiceProvidesAdapter(ApplicationModule module) {
            super("ca.evtara.fiberemote.core.stb.WatchOnService", true, "ca.evtara.fiberemote.ApplicationModule", "provideWatchOnTvService");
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
        public WatchOnService get() {
            return module.provideWatchOnTvService(svcFactory.get());
        }
    }

    /**
     * Supplies the CompanionSdkConfigurator that the CompanionSDK adapter requests; it depends on
     * ApplicationPreferences, not on ApplicationServiceFactory.
     */
    public static final class ProvideCompanionSdkConfiguratorProvidesAdapter extends ProvidesBinding<CompanionSdkConfigurator> implements Provider<CompanionSdkConfigurator> {
        private Binding<ApplicationPreferences> coreApplicationPreferences;
        private final ApplicationModule module;

        public ProvideCompanionSdkConfiguratorProvidesAdapter(ApplicationModule module) {
            super("ca.evtara.fiberemote.configuration.CompanionSdkConfigurator", true, "ca.evtara.fiberemote.ApplicationModule", "provideCompanionSdkConfigurator");
            this.module = module;
            setLibrary(true);
        }

        @Override 
        public void attach(Linker linker) {
            coreApplicationPreferences = (Binding<ApplicationPreferences>) linker.requestBinding("ca.evtara.fiberemote.core.preferences.ApplicationPreferences", ApplicationModule.class, getClass().getClassLoader());
        }

        @Override 
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(coreApplicationPreferences);
        }

        @Override 
        public CompanionSdkConfigurator get() {
            // coreApplicationPreferences must have been linked by attach before this runs, or the
            // call fails with a NullPointerException.
            return module.provideCompanionSdkConfigurator(coreApplicationPreferences.get());
        }
    }

    public static final class ProvideKillSwitchServiceProvidesAdapter extends ProvidesBinding<KillSwitchService> implements Provider<KillSwitchService> {
        private Binding<ApplicationServiceFactory> svcFactory;
        private final ApplicationModule module;

        public ProvideKillSwitchServiceProvidesAdapter(ApplicationModule module) {
            super("ca.evtara.fiberemote.core.killswitch.KillSwitchService", true, "ca.evtara.fiberemote.ApplicationModule", "provideKillSwitchService");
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
        public KillSwitchService get() {
            return module.provideKillSwitchService(svcFactory.get());
        }
    }

    public static final class ProvideToasterProvidesAdapter extends ProvidesBinding<Toaster> implements Provider<Toaster> {
        private Binding<ApplicationServiceFactory> svcFactory;
        private final ApplicationModule module;

        public ProvideToasterProvidesAdapter(ApplicationModule module) {
            super("ca.evtara.fiberemote.core.toast.Toaster", true, "ca.evtara.fiberemote.ApplicationModule", "provideToaster");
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
        public Toaster get() {
            return module.provideToaster(svcFactory.get());
        }
    }
}
