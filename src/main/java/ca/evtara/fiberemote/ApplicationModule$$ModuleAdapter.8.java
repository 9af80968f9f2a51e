package ca.evtara.fiberemote;
import ca.evtara.fiberemote.core.authentication.AuthenticationService;
import ca.evtara.fiberemote.core.authentication.NetworkStateService;
import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.diagnostic.DiagnosticService;
import ca.evtara.fiberemote.core.epg.EpgService;
import ca.evtara.fiberemote.core.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.core.fonse.ApplicationServiceFactory;
import ca.evtara.fiberemote.core.fonse.ControllerFactory;
import ca.evtara.fiberemote.core.home.HomeRoot;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.playback.service.NextPlayableService;
import ca.evtara.fiberemote.core.playback.service.PlaybackService;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.pvr.storage.PvrStorageService;
import ca.evtara.fiberemote.core.search.SearchRoot;
import ca.evtara.fiberemote.core.section.SectionService;
import ca.evtara.fiberemote.core.settings.RegisteredDevicesController;
import ca.evtara.fiberemote.core.stb.HandheldService;
import ca.evtara.fiberemote.core.stb.StbService;
import ca.evtara.fiberemote.core.stb.WatchableDeviceService;
import ca.evtara.fiberemote.main.ActivityController;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableStateImpl;

import dagger.internal.Binding;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * Adapter for ApplicationModule. Each nested class wraps one provide method as a Dagger 1 binding
 * keyed by the returned type's name, so the graph can find providers by string key.
 */
public final class ApplicationModule$$ModuleAdapter extends ModuleAdapter<ApplicationModule> {

  /**
   * Binding for ActivityController, the only provider here with more than one dependency; all five
   * are resolved in attach().
   */
  public static final class ProvideMainControllerProvidesAdapter extends ProvidesBinding<ActivityController> implements Provider<ActivityController> {
    private final ApplicationModule module;
    private Binding<AuthenticationService> authenticationService;
    private Binding<SectionService> sectionService;
    private Binding<NetworkStateService> networkStateService;
    private Binding<ApplicationPreferences> applicationPreferences;
    private Binding<ApplicationServiceFactory> svcFactory;

    public ProvideMainControllerProvidesAdapter(ApplicationModule module) {
      // The second argument is the singleton flag. False means every injection of
      // ActivityController calls provideMainController again and gets a fresh controller, while
      // its five dependencies keep their own scoping.
      super("ca.evtara.fiberemote.main.ActivityController", false, "ca.evtara.fiberemote.ApplicationModule", "provideMainController");
      this.module = module;
      // Library bindings are exempt from Dagger's unused-binding check, so a provider that nothing
      // injects does not fail graph validation.
      setLibrary(true);
    }

    /**
     * Runs once during linking, before getDependencies() and get(). Until then the binding fields
     * are null, and get() would throw a NullPointerException.
     */
    @Override
    public void attach(Linker linker) {
      // The key string is the fully qualified type name and must match the key the supplying
      // binding registered. A typo or a renamed class fails only at link time, not at compile
      // time. ApplicationModule.class is passed as the requester so a missing binding is reported
      // against this module. The cast is unchecked because the linker returns an untyped Binding.
      authenticationService = (Binding<AuthenticationService>) linker.requestBinding("ca.evtara.fiberemote.core.authentication.AuthenticationService", ApplicationModule.class, getClass().getClassLoader());
      // Bindings are matched by type key, not by method name, so this request is satisfied by
      // provideSectionTransitionService below.
      sectionService = (Binding<SectionService>) linker.requestBinding("ca.evtara.fiberemote.core.section.SectionService", ApplicationModule.class, getClass().getClassLoader());
      networkStateService = (Binding<NetworkStateService>) linker.requestBinding("ca.evtara.fiberemote.core.authentication.NetworkStateService", ApplicationModule.class, getClass().getClassLoader());
      applicationPreferences = (Binding<ApplicationPreferences>) linker.requestBinding("ca.evtara.fiberemote.core.preferences.ApplicationPreferences", ApplicationModule.class, getClass().getClassLoader());
      svcFactory = (Binding<ApplicationServiceFactory>) linker.requestBinding("ca.evtara.fiberemote.core.fonse.ApplicationServiceFactory", ApplicationModule.class, getClass().getClassLoader());
    }

    /**
     * Lists every binding that get() uses, so graph validation can detect cycles and missing keys.
     * A dependency used in get() but left out here escapes those checks. There is no member
     * injection, so injectMembersBindings is left untouched.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(authenticationService);
      getBindings.add(sectionService);
      getBindings.add(networkStateService);
      getBindings.add(applicationPreferences);
      getBindings.add(svcFactory);
    }

    /**
     * Each dependency is fetched through its own binding on every call, so singleton dependencies
     * come back cached and unscoped ones are rebuilt. Argument order must follow the parameter
     * order of provideMainController.
     */
    @Override
    public ActivityController get() {
      return module.provideMainController(authenticationService.get(), sectionService.get(), networkStateService.get(), applicationPreferences.get(), svcFactory.get());
    }
  }

  /**
   * Most adapters below follow this single-dependency shape: ApplicationServiceFactory is
   * requested in attach(), reported in getDependencies() and unwrapped in get().
   */
  public static final class ProvideDateProviderProvidesAdapter extends ProvidesBinding<DateProvider> implements Provider<DateProvider> {
    private final ApplicationModule module;
    private Binding<ApplicationServiceFactory> svcFactory;

    public ProvideDateProviderProvidesAdapter(ApplicationModule module) {
      // True marks a singleton. Dagger wraps the binding so provideDateProvider runs once per
      // graph, and every later request gets the same DateProvider.
      super("ca.evtara.fiberemote.core.dateprovider.DateProvider", true, "ca.evtara.fiberemote.ApplicationModule", "provideDateProvider");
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
    public DateProvider get() {
      return module.provideDateProvider(svcFactory.get());
    }
  }

  public static final class ProvideNextPlayableServiceProvidesAdapter extends ProvidesBinding<NextPlayableService> implements Provider<NextPlayableService> {
    private final ApplicationModule module;
    private Binding<ApplicationServiceFactory> svcFactory;

    public ProvideNextPlayableServiceProvidesAdapter(ApplicationModule module) {
      super("ca.evtara.fiberemote.core.playback.service.NextPlayableService", true, "ca.evtara.fiberemote.ApplicationModule", "provideNextPlayableService");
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
    public NextPlayableService get() {
      return module.provideNextPlayableService(svcFactory.get());
    }
  }

  public static final class ProvideSectionTransitionServiceProvidesAdapter extends ProvidesBinding<SectionService> implements Provider<SectionService> {
    private final ApplicationModule module;
    private Binding<ApplicationServiceFactory> svcFactory;

    public ProvideSectionTransitionServiceProvidesAdapter(ApplicationModule module) {
      super("ca.evtara.fiberemote.core.section.SectionService", true, "ca.evtara.fiberemote.ApplicationModule", "provideSectionTransitionService");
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
    public SectionService get() {
      return module.provideSectionTransitionService(svcFactory.get());
    }
  }

  public static final class ProvidePlayBackServiceProvidesAdapter extends ProvidesBinding<PlaybackService> implements Provider<PlaybackService> {
    private final ApplicationModule module;
    private Binding<ApplicationServiceFactory> svcFactory;

    public ProvidePlayBackServiceProvidesAdapter(ApplicationModule module) {
      super("ca.evtara.fiberemote.core.playback.service.PlaybackService", true, "ca.evtara.fiberemote.ApplicationModule", "providePlayBackService");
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
    public PlaybackService get() {
      return module.providePlayBackService(svcFactory.get());
    }
  }

  public static final class ProvidePvrStorageServiceProvidesAdapter extends ProvidesBinding<PvrStorageService> implements Provider<PvrStorageService> {
    private final ApplicationModule module;
    private Binding<ApplicationServiceFactory> svcFactory;

    public ProvidePvrStorageServiceProvidesAdapter(ApplicationModule module) {
      // Not a singleton, so each injection point gets the result of a new providePvrStorageService
      // call.
      super("ca.evtara.fiberemote.core.pvr.storage.PvrStorageService", false, "ca.evtara.fiberemote.ApplicationModule", "providePvrStorageService");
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
    public PvrStorageService get() {
      return module.providePvrStorageService(svcFactory.get());
    }
  }

  public static final class ProvideEpgChannelServiceProvidesAdapter extends ProvidesBinding<FilteredEpgChannelService> implements Provider<FilteredEpgChannelService> {
    private final ApplicationModule module;
    private Binding<EpgService> epgService;

    public ProvideEpgChannelServiceProvidesAdapter(ApplicationModule module) {
      // Not a singleton: each request builds a new FilteredEpgChannelService around the current
      // EpgService binding.
      super("ca.evtara.fiberemote.core.epg.FilteredEpgChannelService", false, "ca.evtara.fiberemote.ApplicationModule", "provideEpgChannelService");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // This adapter depends on EpgService rather than ApplicationServiceFactory. No provider in
      // this class supplies that key, so linking fails unless another binding in the graph does.
      epgService = (Binding<EpgService>) linker.requestBinding("ca.evtara.fiberemote.core.epg.EpgService", ApplicationModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(epgService);
    }

    @Override
    public FilteredEpgChannelService get() {
      return module.provideEpgChannelService(epgService.get());
    }
  }

  public static final class ProvideStbServiceProvidesAdapter extends ProvidesBinding<StbService> implements Provider<StbService> {
    private final ApplicationModule module;
    private Binding<ApplicationServiceFactory> serviceFactory;

    public ProvideStbServiceProvidesAdapter(ApplicationModule module) {
      super("ca.evtara.fiberemote.core.stb.StbService", true, "ca.evtara.fiberemote.ApplicationModule", "provideStbService");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      serviceFactory = (Binding<ApplicationServiceFactory>) linker.requestBinding("ca.evtara.fiberemote.core.fonse.ApplicationServiceFactory", ApplicationModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(serviceFactory);
    }

    @Override
    public StbService get() {
      return module.provideStbService(serviceFactory.get());
    }
  }

  public static final class ProvideHandheldServiceProvidesAdapter extends ProvidesBinding<HandheldService> implements Provider<HandheldService> {
    private final ApplicationModule module;
    private Binding<ApplicationServiceFactory> serviceFactory;

    public ProvideHandheldServiceProvidesAdapter(ApplicationModule module) {
      super("ca.evtara.fiberemote.core.stb.HandheldService", true, "ca.evtara.fiberemote.ApplicationModule", "provideHandheldService");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      serviceFactory = (Binding<ApplicationServiceFactory>) linker.requestBinding("ca.evtara.fiberemote.core.fonse.ApplicationServiceFactory", ApplicationModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(serviceFactory);
    }

    @Override
    public HandheldService get() {
      return module.provideHandheldService(serviceFactory.get());
    }
  }

  public static final class ProvideRegisteredDeviceServiceProvidesAdapter extends ProvidesBinding<RegisteredDevicesController> implements Provider<RegisteredDevicesController> {
    private final ApplicationModule module;
    private Binding<ControllerFactory> controllerFactory;

    public ProvideRegisteredDeviceServiceProvidesAdapter(ApplicationModule module) {
      super("ca.evtara.fiberemote.core.settings.RegisteredDevicesController", true, "ca.evtara.fiberemote.ApplicationModule", "provideRegisteredDeviceService");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Links against ControllerFactory, not ApplicationServiceFactory, so this controller depends
      // on a different factory key than the service bindings around it.
      controllerFactory = (Binding<ControllerFactory>) linker.requestBinding("ca.evtara.fiberemote.core.fonse.ControllerFactory", ApplicationModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(controllerFactory);
    }

    @Override
    public RegisteredDevicesController get() {
      return module.provideRegisteredDeviceService(controllerFactory.get());
    }
  }

  public static final class ProvideParentalControlServiceProvidesAdapter extends ProvidesBinding<ParentalControlService> implements Provider<ParentalControlService> {
    private final ApplicationModule module;
    private Binding<ApplicationServiceFactory> serviceFactory;

    public ProvideParentalControlServiceProvidesAdapter(ApplicationModule module) {
      super("ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService", true, "ca.evtara.fiberemote.ApplicationModule", "provideParentalControlService");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      serviceFactory = (Binding<ApplicationServiceFactory>) linker.requestBinding("ca.evtara.fiberemote.core.fonse.ApplicationServiceFactory", ApplicationModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(serviceFactory);
    }

    @Override
    public ParentalControlService get() {
      return module.provideParentalControlService(serviceFactory.get());
    }
  }

  public static final class ProvideWatchableDeviceServiceProvidesAdapter extends ProvidesBinding<WatchableDeviceService> implements Provider<WatchableDeviceService> {
    private final ApplicationModule module;
    private Binding<ApplicationServiceFactory> serviceFactory;

    public ProvideWatchableDeviceServiceProvidesAdapter(ApplicationModule module) {
      super("ca.evtara.fiberemote.core.stb.WatchableDeviceService", true, "ca.evtara.fiberemote.ApplicationModule", "provideWatchableDeviceService");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      serviceFactory = (Binding<ApplicationServiceFactory>) linker.requestBinding("ca.evtara.fiberemote.core.fonse.ApplicationServiceFactory", ApplicationModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(serviceFactory);
    }

    @Override
    public WatchableDeviceService get() {
      return module.provideWatchableDeviceService(serviceFactory.get());
    }
  }

  public static final class ProvideSearchRootProvidesAdapter extends ProvidesBinding<SearchRoot> implements Provider<SearchRoot> {
    private final ApplicationModule module;
    private Binding<ApplicationServiceFactory> svcFactory;

    public ProvideSearchRootProvidesAdapter(ApplicationModule module) {
      super("ca.evtara.fiberemote.core.search.SearchRoot", true, "ca.evtara.fiberemote.ApplicationModule", "provideSearchRoot");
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
    public SearchRoot get() {
      return module.provideSearchRoot(svcFactory.get());
    }
  }

  public static final class ProvideHomeRootProvidesAdapter extends ProvidesBinding<HomeRoot> implements Provider<HomeRoot> {
    private final ApplicationModule module;
    private Binding<ApplicationServiceFactory> svcFactory;

    public ProvideHomeRootProvidesAdapter(ApplicationModule module) {
      super("ca.evtara.fiberemote.core.home.HomeRoot", true, "ca.evtara.fiberemote.ApplicationModule", "provideHomeRoot");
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
    public HomeRoot get() {
      return module.provideHomeRoot(svcFactory.get());
    }
  }

  public static final class ProvideDiagnosticServiceProvidesAdapter extends ProvidesBinding<DiagnosticService> implements Provider<DiagnosticService> {
    private final ApplicationModule module;
    private Binding<ApplicationServiceFactory> svcFactory;

    public ProvideDiagnosticServiceProvidesAdapter(ApplicationModule module) {
      super("ca.evtara.fiberemote.core.diagnostic.DiagnosticService", true, "ca.evtara.fiberemote.ApplicationModule", "provideDiagnosticService");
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
    public DiagnosticService get() {
      return module.provideDiagnosticService(svcFactory.get());
    }
  }

  /**
   * Bound under the concrete SCRATCHObservableStateImpl type. Injection points that ask for
   * SCRATCHObservable<SessionConfiguration> resolve to the next provider instead.
   */
  public static final class ProvideSessionConfigurationWithPendingStateProvidesAdapter extends ProvidesBinding<SCRATCHObservableStateImpl<SessionConfiguration>> implements Provider<SCRATCHObservableStateImpl<SessionConfiguration>> {
    private final ApplicationModule module;
    private Binding<ApplicationServiceFactory> svcFactory;

    public ProvideSessionConfigurationWithPendingStateProvidesAdapter(ApplicationModule module) {
      // This key must match the full generic type exactly, type argument included.
      // SCRATCHObservableStateImpl<SessionConfiguration> and
      // SCRATCHObservable<SessionConfiguration> are different keys, so a request for the interface
      // type never reaches this provider.
      super("com.dralanor.scratch.core.event.SCRATCHObservableStateImpl<ca.evtara.fiberemote.core.authentication.SessionConfiguration>", true, "ca.evtara.fiberemote.ApplicationModule", "provideSessionConfigurationWithPendingState");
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
    public SCRATCHObservableStateImpl<SessionConfiguration> get() {
      return module.provideSessionConfigurationWithPendingState(svcFactory.get());
    }
  }

  public static final class ProvideSessionConfigurationProvidesAdapter extends ProvidesBinding<SCRATCHObservable<SessionConfiguration>> implements Provider<SCRATCHObservable<SessionConfiguration>> {
    private final ApplicationModule module;
    private Binding<ApplicationServiceFactory> svcFactory;

    public ProvideSessionConfigurationProvidesAdapter(ApplicationModule module) {
      // Keyed on the observable interface, which is separate from the state-impl key above. Both
      // are singletons, but each is cached under its own key, so they share an instance only if
      // the two module methods return the same object.
      super("com.dralanor.scratch.core.event.SCRATCHObservable<ca.evtara.fiberemote.core.authentication.SessionConfiguration>", true, "ca.evtara.fiberemote.ApplicationModule", "provideSessionConfiguration");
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
    public SCRATCHObservable<SessionConfiguration> get() {
      return module.provideSessionConfiguration(svcFactory.get());
    }
  }
}
