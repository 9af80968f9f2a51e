package ca.evtara.fiberemote;
import ca.evtara.fiberemote.app.cache.CacheService;
import ca.evtara.fiberemote.app.pairing.PairingService;
import ca.evtara.fiberemote.core.authentication.AuthenticationService;
import ca.evtara.fiberemote.core.authentication.NetworkStateService;
import ca.evtara.fiberemote.core.feedback.FeedbackFactory;
import ca.evtara.fiberemote.core.feedback.controller.FeedbackController;
import ca.evtara.fiberemote.core.fonse.ApplicationServiceFactory;
import ca.evtara.fiberemote.core.fonse.ControllerFactory;
import ca.evtara.fiberemote.core.home.HomeController;
import ca.evtara.fiberemote.core.pairing.NetworkPairingStepController;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlSettingsController;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.search.SearchController;
import ca.evtara.fiberemote.core.section.SectionService;
import ca.evtara.fiberemote.core.settings.RemindersSettingsController;
import ca.evtara.fiberemote.core.settings.SettingsController;
import ca.evtara.fiberemote.core.stb.StbService;
import ca.evtara.fiberemote.core.stb.WatchOnService;
import ca.evtara.fiberemote.core.stb.WatchableDeviceService;
import ca.evtara.fiberemote.core.stbcontrol.TunedChannelController;
import ca.evtara.fiberemote.core.zeropage.ZeroPageController;
import ca.evtara.fiberemote.internal.HeaderController;
import ca.evtara.fiberemote.remote.SimpleRemoteController;
import ca.evtara.fiberemote.watchon.tv.ConsoleController;
import ca.evtara.fiberemote.zeropage.ZeroPageCompatibilityVerifier;

import com.evtara.cts.iptv.companion.sdk.CompanionSDK;
import com.evtara.cts.iptv.companion.sdk.stb.discovery.SSDPDiscovery;

import dagger.internal.Binding;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * <p>The {@link dagger.Module} {@linkplain dagger.internal.ModuleAdapter adapter} for {@link ApplicationModule}.
 */
public final class ApplicationModule$$ModuleAdapter extends ModuleAdapter<ApplicationModule> {

  /**
   * Each nested adapter binds one provide method of ApplicationModule under its type's key. The
   * linker calls attach to resolve the method's parameters, getDependencies to report them for
   * graph checks, and get to build a value by calling into the module.
   */
  public static final class ProvidePairingServiceProvidesAdapter extends ProvidesBinding<PairingService>
      implements Provider<PairingService> {
    private final ApplicationModule module;
    private Binding<ApplicationServiceFactory> svcFactory;
    private Binding<CompanionSDK> companionSDK;
    private Binding<AuthenticationService> authenticationService;

    public ProvidePairingServiceProvidesAdapter(ApplicationModule module) {
      // The second argument is the singleton flag. True means the linker keeps the first
      // PairingService built and hands that same instance to every consumer, so
      // providePairingService runs once per graph. The first argument is the lookup key and must
      // spell the provided type's fully qualified name exactly, or injections of PairingService
      // will not find this binding.
      super("ca.evtara.fiberemote.app.pairing.PairingService", true, "ca.evtara.fiberemote.ApplicationModule", "providePairingService");
      this.module = module;
      // Marking the binding as a library keeps full-graph validation from reporting it when
      // nothing in the graph injects PairingService.
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // The returned bindings may not be linked yet, so nothing is read from them here; values are
      // fetched only in get(). ApplicationModule.class is passed as the requiring party so that an
      // error about a missing binding names this module.
      svcFactory = (Binding<ApplicationServiceFactory>) linker.requestBinding("ca.evtara.fiberemote.core.fonse.ApplicationServiceFactory", ApplicationModule.class, getClass().getClassLoader());
      companionSDK = (Binding<CompanionSDK>) linker.requestBinding("com.evtara.cts.iptv.companion.sdk.CompanionSDK", ApplicationModule.class, getClass().getClassLoader());
      authenticationService = (Binding<AuthenticationService>) linker.requestBinding("ca.evtara.fiberemote.core.authentication.AuthenticationService", ApplicationModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Every binding requested in attach must also be added here. One left out is hidden from the
      // graph's dependency checks, such as cycle detection.
      getBindings.add(svcFactory);
      getBindings.add(companionSDK);
      getBindings.add(authenticationService);
    }

    @Override
    public PairingService get() {
      // Arguments must follow the parameter order of providePairingService. Because the binding is
      // a singleton, the cached result is reused after the first call, and the three services are
      // read only that once.
      return module.providePairingService(svcFactory.get(), companionSDK.get(), authenticationService.get());
    }
  }

  public static final class ProvideCacheServiceProvidesAdapter extends ProvidesBinding<CacheService>
      implements Provider<CacheService> {
    private final ApplicationModule module;

    public ProvideCacheServiceProvidesAdapter(ApplicationModule module) {
      // CacheService is a singleton with no dependencies. This class therefore has no attach or
      // getDependencies, and the inherited versions request and report nothing.
      super("ca.evtara.fiberemote.app.cache.CacheService", true, "ca.evtara.fiberemote.ApplicationModule", "provideCacheService");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public CacheService get() {
      return module.provideCacheService();
    }
  }

  public static final class ProvideConsoleControllerProvidesAdapter extends ProvidesBinding<ConsoleController>
      implements Provider<ConsoleController> {
    private final ApplicationModule module;
    private Binding<WatchableDeviceService> watchableDeviceService;
    private Binding<WatchOnService> watchOnService;

    public ProvideConsoleControllerProvidesAdapter(ApplicationModule module) {
      // False means the binding is not a singleton: every injection of ConsoleController calls
      // provideConsoleController again.
      super("ca.evtara.fiberemote.watchon.tv.ConsoleController", false, "ca.evtara.fiberemote.ApplicationModule", "provideConsoleController");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      watchableDeviceService = (Binding<WatchableDeviceService>) linker.requestBinding("ca.evtara.fiberemote.core.stb.WatchableDeviceService", ApplicationModule.class, getClass().getClassLoader());
      watchOnService = (Binding<WatchOnService>) linker.requestBinding("ca.evtara.fiberemote.core.stb.WatchOnService", ApplicationModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(watchableDeviceService);
      getBindings.add(watchOnService);
    }

    @Override
    public ConsoleController get() {
      // Because this binding is unscoped, both services are read again on every call.
      return module.provideConsoleController(watchableDeviceService.get(), watchOnService.get());
    }
  }

  public static final class ProvideSearchControllerProvidesAdapter extends ProvidesBinding<SearchController>
      implements Provider<SearchController> {
    private final ApplicationModule module;
    private Binding<ControllerFactory> controllerFactory;

    public ProvideSearchControllerProvidesAdapter(ApplicationModule module) {
      // Unscoped, so each injection builds a new SearchController from the ControllerFactory.
      super("ca.evtara.fiberemote.core.search.SearchController", false, "ca.evtara.fiberemote.ApplicationModule", "provideSearchController");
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
    public SearchController get() {
      return module.provideSearchController(controllerFactory.get());
    }
  }

  public static final class ProvideFeedbackControllerProvidesAdapter extends ProvidesBinding<FeedbackController>
      implements Provider<FeedbackController> {
    private final ApplicationModule module;
    private Binding<ApplicationServiceFactory> svcFactory;

    public ProvideFeedbackControllerProvidesAdapter(ApplicationModule module) {
      // Unscoped, so each injection calls provideFeedbackController again.
      super("ca.evtara.fiberemote.core.feedback.controller.FeedbackController", false, "ca.evtara.fiberemote.ApplicationModule", "provideFeedbackController");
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
    public FeedbackController get() {
      return module.provideFeedbackController(svcFactory.get());
    }
  }

  public static final class ProvideSimpleRemoteControllerProvidesAdapter extends ProvidesBinding<SimpleRemoteController>
      implements Provider<SimpleRemoteController> {
    private final ApplicationModule module;
    private Binding<StbService> stbService;

    public ProvideSimpleRemoteControllerProvidesAdapter(ApplicationModule module) {
      // Unscoped, so each SimpleRemoteController is built anew around the StbService binding.
      super("ca.evtara.fiberemote.remote.SimpleRemoteController", false, "ca.evtara.fiberemote.ApplicationModule", "provideSimpleRemoteController");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // The key must match the one NetworkPairingStepController requests, so both resolve to the
      // same StbService binding.
      stbService = (Binding<StbService>) linker.requestBinding("ca.evtara.fiberemote.core.stb.StbService", ApplicationModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(stbService);
    }

    @Override
    public SimpleRemoteController get() {
      return module.provideSimpleRemoteController(stbService.get());
    }
  }

  public static final class ProvideAuthenticationServiceProvidesAdapter extends ProvidesBinding<AuthenticationService>
      implements Provider<AuthenticationService> {
    private final ApplicationModule module;
    private Binding<ApplicationServiceFactory> svcFactory;

    public ProvideAuthenticationServiceProvidesAdapter(ApplicationModule module) {
      // Singleton. PairingService requests this same key, so the pairing service and every other
      // consumer share one AuthenticationService.
      super("ca.evtara.fiberemote.core.authentication.AuthenticationService", true, "ca.evtara.fiberemote.ApplicationModule", "provideAuthenticationService");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // The same ApplicationServiceFactory key is requested by the pairing, feedback and
      // feedback-factory adapters, so they all draw from one binding.
      svcFactory = (Binding<ApplicationServiceFactory>) linker.requestBinding("ca.evtara.fiberemote.core.fonse.ApplicationServiceFactory", ApplicationModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(svcFactory);
    }

    @Override
    public AuthenticationService get() {
      return module.provideAuthenticationService(svcFactory.get());
    }
  }

  public static final class ProvideZeroPageCompatibilityVerifierProvidesAdapter extends ProvidesBinding<ZeroPageCompatibilityVerifier>
      implements Provider<ZeroPageCompatibilityVerifier> {
    private final ApplicationModule module;
    private Binding<ApplicationPreferences> applicationPreferences;

    public ProvideZeroPageCompatibilityVerifierProvidesAdapter(ApplicationModule module) {
      // Unscoped, so each injection calls provideZeroPageCompatibilityVerifier again with the
      // current ApplicationPreferences binding.
      super("ca.evtara.fiberemote.zeropage.ZeroPageCompatibilityVerifier", false, "ca.evtara.fiberemote.ApplicationModule", "provideZeroPageCompatibilityVerifier");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      applicationPreferences = (Binding<ApplicationPreferences>) linker.requestBinding("ca.evtara.fiberemote.core.preferences.ApplicationPreferences", ApplicationModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(applicationPreferences);
    }

    @Override
    public ZeroPageCompatibilityVerifier get() {
      return module.provideZeroPageCompatibilityVerifier(applicationPreferences.get());
    }
  }

  public static final class ProvideNetworkPairingStepControllerProvidesAdapter extends ProvidesBinding<NetworkPairingStepController>
      implements Provider<NetworkPairingStepController> {
    private final ApplicationModule module;
    private Binding<NetworkStateService> networkStateService;
    private Binding<StbService> stbService;

    public ProvideNetworkPairingStepControllerProvidesAdapter(ApplicationModule module) {
      // Unscoped, so each injection creates a new NetworkPairingStepController.
      super("ca.evtara.fiberemote.core.pairing.NetworkPairingStepController", false, "ca.evtara.fiberemote.ApplicationModule", "provideNetworkPairingStepController");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // The key names the authentication package because NetworkStateService lives there; this
      // string must stay in step with the import.
      networkStateService = (Binding<NetworkStateService>) linker.requestBinding("ca.evtara.fiberemote.core.authentication.NetworkStateService", ApplicationModule.class, getClass().getClassLoader());
      stbService = (Binding<StbService>) linker.requestBinding("ca.evtara.fiberemote.core.stb.StbService", ApplicationModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(networkStateService);
      getBindings.add(stbService);
    }

    @Override
    public NetworkPairingStepController get() {
      // Argument order must match provideNetworkPairingStepController: network state first, then
      // the set-top box service.
      return module.provideNetworkPairingStepController(networkStateService.get(), stbService.get());
    }
  }

  public static final class ProvideRemindersSettingsControllerProvidesAdapter extends ProvidesBinding<RemindersSettingsController>
      implements Provider<RemindersSettingsController> {
    private final ApplicationModule module;
    private Binding<ControllerFactory> controllerFactory;

    public ProvideRemindersSettingsControllerProvidesAdapter(ApplicationModule module) {
      // Unscoped, so each injection builds a new RemindersSettingsController.
      super("ca.evtara.fiberemote.core.settings.RemindersSettingsController", false, "ca.evtara.fiberemote.ApplicationModule", "provideRemindersSettingsController");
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
    public RemindersSettingsController get() {
      return module.provideRemindersSettingsController(controllerFactory.get());
    }
  }

  public static final class ProvideTunedChannelControllerProvidesAdapter extends ProvidesBinding<TunedChannelController>
      implements Provider<TunedChannelController> {
    private final ApplicationModule module;
    private Binding<WatchOnService> watchOnService;

    public ProvideTunedChannelControllerProvidesAdapter(ApplicationModule module) {
      // Unscoped, so each injection builds a new TunedChannelController. It shares the
      // WatchOnService key with the ConsoleController adapter.
      super("ca.evtara.fiberemote.core.stbcontrol.TunedChannelController", false, "ca.evtara.fiberemote.ApplicationModule", "provideTunedChannelController");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      watchOnService = (Binding<WatchOnService>) linker.requestBinding("ca.evtara.fiberemote.core.stb.WatchOnService", ApplicationModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(watchOnService);
    }

    @Override
    public TunedChannelController get() {
      return module.provideTunedChannelController(watchOnService.get());
    }
  }

  public static final class ProvideParentalControlSettingsControllerProvidesAdapter extends ProvidesBinding<ParentalControlSettingsController>
      implements Provider<ParentalControlSettingsController> {
    private final ApplicationModule module;
    private Binding<ControllerFactory> controllerFactory;

    public ProvideParentalControlSettingsControllerProvidesAdapter(ApplicationModule module) {
      // Unscoped, so each injection builds a new ParentalControlSettingsController.
      super("ca.evtara.fiberemote.core.parentalcontrol.ParentalControlSettingsController", false, "ca.evtara.fiberemote.ApplicationModule", "provideParentalControlSettingsController");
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
    public ParentalControlSettingsController get() {
      return module.provideParentalControlSettingsController(controllerFactory.get());
    }
  }

  public static final class ProvideFeedbackFactoryProvidesAdapter extends ProvidesBinding<FeedbackFactory>
      implements Provider<FeedbackFactory> {
    private final ApplicationModule module;
    private Binding<ApplicationServiceFactory> svcFactory;

    public ProvideFeedbackFactoryProvidesAdapter(ApplicationModule module) {
      // Unscoped, so each injection calls provideFeedbackFactory again.
      super("ca.evtara.fiberemote.core.feedback.FeedbackFactory", false, "ca.evtara.fiberemote.ApplicationModule", "provideFeedbackFactory");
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
    public FeedbackFactory get() {
      return module.provideFeedbackFactory(svcFactory.get());
    }
  }

  public static final class ProvideHomeControllerProvidesAdapter extends ProvidesBinding<HomeController>
      implements Provider<HomeController> {
    private final ApplicationModule module;
    private Binding<ControllerFactory> controllerFactory;

    public ProvideHomeControllerProvidesAdapter(ApplicationModule module) {
      // Unscoped, so each injection builds a new HomeController.
      super("ca.evtara.fiberemote.core.home.HomeController", false, "ca.evtara.fiberemote.ApplicationModule", "provideHomeController");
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
    public HomeController get() {
      return module.provideHomeController(controllerFactory.get());
    }
  }

  public static final class ProvideZeroPageControllerProvidesAdapter extends ProvidesBinding<ZeroPageController>
      implements Provider<ZeroPageController> {
    private final ApplicationModule module;
    private Binding<ControllerFactory> controllerFactory;

    public ProvideZeroPageControllerProvidesAdapter(ApplicationModule module) {
      // Singleton, unlike the other controllers built from ControllerFactory. Every consumer of
      // ZeroPageController shares one instance, and the factory is read only when that instance is
      // first built.
      super("ca.evtara.fiberemote.core.zeropage.ZeroPageController", true, "ca.evtara.fiberemote.ApplicationModule", "provideZeroPageController");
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
    public ZeroPageController get() {
      return module.provideZeroPageController(controllerFactory.get());
    }
  }

  public static final class ProvideSettingsControllerProvidesAdapter extends ProvidesBinding<SettingsController>
      implements Provider<SettingsController> {
    private final ApplicationModule module;
    private Binding<ControllerFactory> controllerFactory;

    public ProvideSettingsControllerProvidesAdapter(ApplicationModule module) {
      // Unscoped, so each injection builds a new SettingsController.
      super("ca.evtara.fiberemote.core.settings.SettingsController", false, "ca.evtara.fiberemote.ApplicationModule", "provideSettingsController");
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
    public SettingsController get() {
      return module.provideSettingsController(controllerFactory.get());
    }
  }

  public static final class ProvideSSDPDiscoveryProvidesAdapter extends ProvidesBinding<SSDPDiscovery>
      implements Provider<SSDPDiscovery> {
    private final ApplicationModule module;

    public ProvideSSDPDiscoveryProvidesAdapter(ApplicationModule module) {
      // Unscoped and without dependencies, so each injection of SSDPDiscovery calls
      // provideSSDPDiscovery again. It has no attach or getDependencies for the same reason as
      // CacheService.
      super("com.evtara.cts.iptv.companion.sdk.stb.discovery.SSDPDiscovery", false, "ca.evtara.fiberemote.ApplicationModule", "provideSSDPDiscovery");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public SSDPDiscovery get() {
      return module.provideSSDPDiscovery();
    }
  }

  public static final class ProvideHeaderControllerProvidesAdapter extends ProvidesBinding<HeaderController>
      implements Provider<HeaderController> {
    private final ApplicationModule module;
    private Binding<WatchableDeviceService> watchableDeviceService;
    private Binding<SectionService> sectionService;

    public ProvideHeaderControllerProvidesAdapter(ApplicationModule module) {
      // Singleton, so the watchable device and section services are read only when the single
      // HeaderController is first built.
      super("ca.evtara.fiberemote.internal.HeaderController", true, "ca.evtara.fiberemote.ApplicationModule", "provideHeaderController");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      watchableDeviceService = (Binding<WatchableDeviceService>) linker.requestBinding("ca.evtara.fiberemote.core.stb.WatchableDeviceService", ApplicationModule.class, getClass().getClassLoader());
      sectionService = (Binding<SectionService>) linker.requestBinding("ca.evtara.fiberemote.core.section.SectionService", ApplicationModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(watchableDeviceService);
      getBindings.add(sectionService);
    }

    @Override
    public HeaderController get() {
      // Argument order must match provideHeaderController: the watchable device service first,
      // then the section service.
      return module.provideHeaderController(watchableDeviceService.get(), sectionService.get());
    }
  }
}
