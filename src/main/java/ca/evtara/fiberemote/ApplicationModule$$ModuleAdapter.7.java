package ca.evtara.fiberemote;
import ca.evtara.fiberemote.app.cache.CacheService;
import ca.evtara.fiberemote.app.pairing.PairingService;
import ca.evtara.fiberemote.authentication.AuthenticationController;
import ca.evtara.fiberemote.core.PlatformSpecificImplementationsFactory;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.authentication.AuthenticationService;
import ca.evtara.fiberemote.core.authentication.NetworkStateService;
import ca.evtara.fiberemote.core.card.CardService;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.epg.EpgScheduleItemViewInfoProvider;
import ca.evtara.fiberemote.core.epg.EpgService;
import ca.evtara.fiberemote.core.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.core.favorite.FavoriteService;
import ca.evtara.fiberemote.core.favorite.FavoriteSettingsController;
import ca.evtara.fiberemote.core.fonse.ApplicationServiceFactory;
import ca.evtara.fiberemote.core.fonse.ControllerFactory;
import ca.evtara.fiberemote.core.locale.LocaleService;
import ca.evtara.fiberemote.core.pages.PageService;
import ca.evtara.fiberemote.core.playback.controller.WatchableController;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.pvr.PvrService;
import ca.evtara.fiberemote.core.pvr.RecordingsController;
import ca.evtara.fiberemote.core.pvr.storage.PvrStorageService;
import ca.evtara.fiberemote.core.stb.StbService;
import ca.evtara.fiberemote.core.stb.WatchOnService;
import ca.evtara.fiberemote.core.stb.WatchableDeviceService;
import ca.evtara.fiberemote.core.vod.OnDemandController;
import ca.evtara.fiberemote.epg.EpgController;
import ca.evtara.fiberemote.epg.ReceiversController;
import ca.evtara.fiberemote.main.RouteHolder;
import ca.evtara.fiberemote.mypairings.MyPairingsController;
import ca.evtara.fiberemote.pairing.PairingController;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;

import dagger.internal.Binding;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * Exposes ApplicationModule's provider methods to the Dagger 1 object graph, with one nested
 * adapter per method. Each binding key is the fully qualified name of a type as a plain string.
 * Moving or renaming any provided or required type therefore needs the matching string here
 * changed too, or linking fails with a missing binding.
 */
public final class ApplicationModule$$ModuleAdapter extends ModuleAdapter<ApplicationModule> {

  /**
   * Wraps provideRecordingsController. The singleton flag is false, so each injection calls the
   * module method again with whatever the ControllerFactory binding hands out at that moment.
   */
  public static final class ProvideRecordingsControllerProvidesAdapter extends ProvidesBinding<RecordingsController>
      implements Provider<RecordingsController> {
    private Binding<ControllerFactory> controllerFactory;
    private final ApplicationModule module;

    public ProvideRecordingsControllerProvidesAdapter(ApplicationModule module) {
      // The arguments are the key, the singleton flag, and the module and method names. Dagger
      // uses the two names only in error messages. With false, Dagger does not cache the result,
      // so get() runs on every request.
      super("ca.evtara.fiberemote.core.pvr.RecordingsController", false, "ca.evtara.fiberemote.ApplicationModule", "provideRecordingsController");
      this.module = module;
      // A library binding is not reported as unused when the full graph is validated. The module
      // can then offer this type even if no injection site asks for it.
      setLibrary(true);
    }

    /**
     * The Linker calls this before any get(). It swaps each key for the live binding, so the
     * fields below are null until linking has run.
     */
    @Override
    public void attach(Linker linker) {
      // The cast is unchecked because generics are erased. A key naming the wrong type is not
      // caught here; it only shows as a ClassCastException once get() hands the value to the
      // module. ApplicationModule.class is named as the requester in missing-binding errors.
      controllerFactory = (Binding<ControllerFactory>) linker.requestBinding("ca.evtara.fiberemote.core.fonse.ControllerFactory", ApplicationModule.class, getClass().getClassLoader());
    }

    /**
     * Dagger reads this set to check for missing bindings and cycles. It must list every binding
     * that get() reads, or graph validation never sees that edge. injectMembersBindings stays
     * untouched because these adapters have no injected fields of their own.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(controllerFactory);
    }

    @Override
    public RecordingsController get() {
      // A null ControllerFactory would only surface inside provideRecordingsController. Dagger 1
      // does not check provider arguments for null.
      return module.provideRecordingsController(controllerFactory.get());
    }
  }

  /**
   * Same shape as the RecordingsController adapter. This one is also not a singleton, so every
   * injection builds a new OnDemandController.
   */
  public static final class ProvideOnDemandControllerProvidesAdapter extends ProvidesBinding<OnDemandController>
      implements Provider<OnDemandController> {
    private Binding<ControllerFactory> controllerFactory;
    private final ApplicationModule module;

    public ProvideOnDemandControllerProvidesAdapter(ApplicationModule module) {
      super("ca.evtara.fiberemote.core.vod.OnDemandController", false, "ca.evtara.fiberemote.ApplicationModule", "provideOnDemandController");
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
    public OnDemandController get() {
      return module.provideOnDemandController(controllerFactory.get());
    }
  }

  /**
   * Not a singleton. All four services are fetched again on each injection, and whether they are
   * shared depends on their own bindings' scope.
   */
  public static final class ProvideMyPairingsControllerProvidesAdapter extends ProvidesBinding<MyPairingsController>
      implements Provider<MyPairingsController> {
    private Binding<PairingService> pairingService;
    private Binding<WatchOnService> watchOnService;
    private Binding<WatchableDeviceService> watchableDeviceService;
    private Binding<AuthenticationService> authenticationService;
    private final ApplicationModule module;

    public ProvideMyPairingsControllerProvidesAdapter(ApplicationModule module) {
      super("ca.evtara.fiberemote.mypairings.MyPairingsController", false, "ca.evtara.fiberemote.ApplicationModule", "provideMyPairingsController");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      pairingService = (Binding<PairingService>) linker.requestBinding("ca.evtara.fiberemote.app.pairing.PairingService", ApplicationModule.class, getClass().getClassLoader());
      watchOnService = (Binding<WatchOnService>) linker.requestBinding("ca.evtara.fiberemote.core.stb.WatchOnService", ApplicationModule.class, getClass().getClassLoader());
      watchableDeviceService = (Binding<WatchableDeviceService>) linker.requestBinding("ca.evtara.fiberemote.core.stb.WatchableDeviceService", ApplicationModule.class, getClass().getClassLoader());
      authenticationService = (Binding<AuthenticationService>) linker.requestBinding("ca.evtara.fiberemote.core.authentication.AuthenticationService", ApplicationModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(pairingService);
      getBindings.add(watchOnService);
      getBindings.add(watchableDeviceService);
      getBindings.add(authenticationService);
    }

    @Override
    public MyPairingsController get() {
      // The arguments follow provideMyPairingsController's parameter order. All four types differ,
      // so a reordering fails to compile rather than silently swapping services.
      return module.provideMyPairingsController(pairingService.get(), watchOnService.get(), watchableDeviceService.get(), authenticationService.get());
    }
  }

  /**
   * Not a singleton. It needs both WatchableDeviceService and StbService, so those two bindings
   * must exist in the same graph.
   */
  public static final class ProvideReceiversControllerProvidesAdapter extends ProvidesBinding<ReceiversController>
      implements Provider<ReceiversController> {
    private Binding<WatchableDeviceService> watchableDeviceService;
    private Binding<PvrStorageService> pvrStorageService;
    private Binding<AuthenticationService> authenticationService;
    private Binding<StbService> stbService;
    private final ApplicationModule module;

    public ProvideReceiversControllerProvidesAdapter(ApplicationModule module) {
      super("ca.evtara.fiberemote.epg.ReceiversController", false, "ca.evtara.fiberemote.ApplicationModule", "provideReceiversController");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      watchableDeviceService = (Binding<WatchableDeviceService>) linker.requestBinding("ca.evtara.fiberemote.core.stb.WatchableDeviceService", ApplicationModule.class, getClass().getClassLoader());
      pvrStorageService = (Binding<PvrStorageService>) linker.requestBinding("ca.evtara.fiberemote.core.pvr.storage.PvrStorageService", ApplicationModule.class, getClass().getClassLoader());
      authenticationService = (Binding<AuthenticationService>) linker.requestBinding("ca.evtara.fiberemote.core.authentication.AuthenticationService", ApplicationModule.class, getClass().getClassLoader());
      stbService = (Binding<StbService>) linker.requestBinding("ca.evtara.fiberemote.core.stb.StbService", ApplicationModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(watchableDeviceService);
      getBindings.add(pvrStorageService);
      getBindings.add(authenticationService);
      getBindings.add(stbService);
    }

    @Override
    public ReceiversController get() {
      return module.provideReceiversController(watchableDeviceService.get(), pvrStorageService.get(), authenticationService.get(), stbService.get());
    }
  }

  /**
   * Not a singleton. It pairs the same two stb services that MyPairingsController also receives.
   */
  public static final class ProvideWatchableControllerProvidesAdapter extends ProvidesBinding<WatchableController>
      implements Provider<WatchableController> {
    private Binding<WatchableDeviceService> watchableDeviceService;
    private Binding<WatchOnService> watchOnService;
    private final ApplicationModule module;

    public ProvideWatchableControllerProvidesAdapter(ApplicationModule module) {
      super("ca.evtara.fiberemote.core.playback.controller.WatchableController", false, "ca.evtara.fiberemote.ApplicationModule", "provideWatchableController");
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
    public WatchableController get() {
      return module.provideWatchableController(watchableDeviceService.get(), watchOnService.get());
    }
  }

  /**
   * Not a singleton, so each injection reads the current ApplicationPreferences binding and both
   * factories again.
   */
  public static final class ProvideAuthenticationControllerProvidesAdapter extends ProvidesBinding<AuthenticationController>
      implements Provider<AuthenticationController> {
    private Binding<AuthenticationService> authenticationService;
    private Binding<ApplicationPreferences> coreApplicationPreferences;
    private Binding<PlatformSpecificImplementationsFactory> factory;
    private Binding<ApplicationServiceFactory> svcFactory;
    private final ApplicationModule module;

    public ProvideAuthenticationControllerProvidesAdapter(ApplicationModule module) {
      super("ca.evtara.fiberemote.authentication.AuthenticationController", false, "ca.evtara.fiberemote.ApplicationModule", "provideAuthenticationController");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      authenticationService = (Binding<AuthenticationService>) linker.requestBinding("ca.evtara.fiberemote.core.authentication.AuthenticationService", ApplicationModule.class, getClass().getClassLoader());
      coreApplicationPreferences = (Binding<ApplicationPreferences>) linker.requestBinding("ca.evtara.fiberemote.core.preferences.ApplicationPreferences", ApplicationModule.class, getClass().getClassLoader());
      factory = (Binding<PlatformSpecificImplementationsFactory>) linker.requestBinding("ca.evtara.fiberemote.core.PlatformSpecificImplementationsFactory", ApplicationModule.class, getClass().getClassLoader());
      svcFactory = (Binding<ApplicationServiceFactory>) linker.requestBinding("ca.evtara.fiberemote.core.fonse.ApplicationServiceFactory", ApplicationModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(authenticationService);
      getBindings.add(coreApplicationPreferences);
      getBindings.add(factory);
      getBindings.add(svcFactory);
    }

    @Override
    public AuthenticationController get() {
      return module.provideAuthenticationController(authenticationService.get(), coreApplicationPreferences.get(), factory.get(), svcFactory.get());
    }
  }

  /**
   * true marks this a singleton. Dagger keeps the first result, so provideLocaleService runs at
   * most once per graph and svcFactory is read only that one time.
   */
  public static final class ProvideLocaleServiceProvidesAdapter extends ProvidesBinding<LocaleService>
      implements Provider<LocaleService> {
    private Binding<ApplicationServiceFactory> svcFactory;
    private final ApplicationModule module;

    public ProvideLocaleServiceProvidesAdapter(ApplicationModule module) {
      super("ca.evtara.fiberemote.core.locale.LocaleService", true, "ca.evtara.fiberemote.ApplicationModule", "provideLocaleService");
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
    public LocaleService get() {
      return module.provideLocaleService(svcFactory.get());
    }
  }

  /**
   * Singleton. The five services passed on the first get() are the ones the controller keeps for
   * the life of the graph, even if their own bindings are unscoped.
   */
  public static final class ProvidePairingControllerProvidesAdapter extends ProvidesBinding<PairingController>
      implements Provider<PairingController> {
    private Binding<PairingService> pairingService;
    private Binding<WatchableDeviceService> watchableDeviceService;
    private Binding<AuthenticationService> authenticationService;
    private Binding<ApplicationPreferences> coreApplicationPreferences;
    private Binding<NetworkStateService> networkStateService;
    private final ApplicationModule module;

    public ProvidePairingControllerProvidesAdapter(ApplicationModule module) {
      // true here is what makes every injection share a single PairingController.
      super("ca.evtara.fiberemote.pairing.PairingController", true, "ca.evtara.fiberemote.ApplicationModule", "providePairingController");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      pairingService = (Binding<PairingService>) linker.requestBinding("ca.evtara.fiberemote.app.pairing.PairingService", ApplicationModule.class, getClass().getClassLoader());
      watchableDeviceService = (Binding<WatchableDeviceService>) linker.requestBinding("ca.evtara.fiberemote.core.stb.WatchableDeviceService", ApplicationModule.class, getClass().getClassLoader());
      authenticationService = (Binding<AuthenticationService>) linker.requestBinding("ca.evtara.fiberemote.core.authentication.AuthenticationService", ApplicationModule.class, getClass().getClassLoader());
      coreApplicationPreferences = (Binding<ApplicationPreferences>) linker.requestBinding("ca.evtara.fiberemote.core.preferences.ApplicationPreferences", ApplicationModule.class, getClass().getClassLoader());
      networkStateService = (Binding<NetworkStateService>) linker.requestBinding("ca.evtara.fiberemote.core.authentication.NetworkStateService", ApplicationModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(pairingService);
      getBindings.add(watchableDeviceService);
      getBindings.add(authenticationService);
      getBindings.add(coreApplicationPreferences);
      getBindings.add(networkStateService);
    }

    @Override
    public PairingController get() {
      return module.providePairingController(pairingService.get(), watchableDeviceService.get(), authenticationService.get(), coreApplicationPreferences.get(), networkStateService.get());
    }
  }

  /**
   * Singleton. PageService is resolved once, when the RouteHolder is first requested.
   */
  public static final class ProvideRouteHolderProvidesAdapter extends ProvidesBinding<RouteHolder>
      implements Provider<RouteHolder> {
    private Binding<PageService> pageService;
    private final ApplicationModule module;

    public ProvideRouteHolderProvidesAdapter(ApplicationModule module) {
      super("ca.evtara.fiberemote.main.RouteHolder", true, "ca.evtara.fiberemote.ApplicationModule", "provideRouteHolder");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      pageService = (Binding<PageService>) linker.requestBinding("ca.evtara.fiberemote.core.pages.PageService", ApplicationModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(pageService);
    }

    @Override
    public RouteHolder get() {
      return module.provideRouteHolder(pageService.get());
    }
  }

  /**
   * The method is named provideFavoriteController but the key is FavoriteSettingsController. Only
   * the key decides what this adapter satisfies; the method name is used for messages.
   */
  public static final class ProvideFavoriteControllerProvidesAdapter extends ProvidesBinding<FavoriteSettingsController>
      implements Provider<FavoriteSettingsController> {
    private Binding<FilteredEpgChannelService> filteredEpgChannelService;
    private Binding<FavoriteService> favoriteService;
    private final ApplicationModule module;

    public ProvideFavoriteControllerProvidesAdapter(ApplicationModule module) {
      // false means each request builds a new FavoriteSettingsController. Each EpgController,
      // which is itself unscoped, therefore gets its own instance rather than a shared one.
      super("ca.evtara.fiberemote.core.favorite.FavoriteSettingsController", false, "ca.evtara.fiberemote.ApplicationModule", "provideFavoriteController");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      filteredEpgChannelService = (Binding<FilteredEpgChannelService>) linker.requestBinding("ca.evtara.fiberemote.core.epg.FilteredEpgChannelService", ApplicationModule.class, getClass().getClassLoader());
      favoriteService = (Binding<FavoriteService>) linker.requestBinding("ca.evtara.fiberemote.core.favorite.FavoriteService", ApplicationModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(filteredEpgChannelService);
      getBindings.add(favoriteService);
    }

    @Override
    public FavoriteSettingsController get() {
      return module.provideFavoriteController(filteredEpgChannelService.get(), favoriteService.get());
    }
  }

  /**
   * The widest adapter here, with thirteen dependencies. It is not a singleton, so every injection
   * resolves all thirteen, and any of them that is unscoped is rebuilt each time.
   */
  public static final class ProvideEpgControllerProvidesAdapter extends ProvidesBinding<EpgController>
      implements Provider<EpgController> {
    private Binding<EpgService> epgService;
    private Binding<CacheService> cacheService;
    private Binding<DateProvider> dateProvider;
    private Binding<PvrService> pvrService;
    private Binding<WatchOnService> watchOnService;
    private Binding<NetworkStateService> networkStateService;
    private Binding<ArtworkService> artworkService;
    private Binding<CardService> cardService;
    private Binding<FavoriteService> favoriteService;
    private Binding<WatchableDeviceService> watchableDeviceService;
    /**
     * The key for this field carries no qualifier. It resolves to the one unqualified
     * SCRATCHDispatchQueue binding in the graph, and a second queue of that type would need a
     * qualified key.
     */
    private Binding<SCRATCHDispatchQueue> dispatchQueue;
    private Binding<EpgScheduleItemViewInfoProvider> epgScheduleItemViewInfoProvider;
    private Binding<FavoriteSettingsController> favoriteSettingsController;
    private final ApplicationModule module;

    public ProvideEpgControllerProvidesAdapter(ApplicationModule module) {
      super("ca.evtara.fiberemote.epg.EpgController", false, "ca.evtara.fiberemote.ApplicationModule", "provideEpgController");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      epgService = (Binding<EpgService>) linker.requestBinding("ca.evtara.fiberemote.core.epg.EpgService", ApplicationModule.class, getClass().getClassLoader());
      cacheService = (Binding<CacheService>) linker.requestBinding("ca.evtara.fiberemote.app.cache.CacheService", ApplicationModule.class, getClass().getClassLoader());
      dateProvider = (Binding<DateProvider>) linker.requestBinding("ca.evtara.fiberemote.core.dateprovider.DateProvider", ApplicationModule.class, getClass().getClassLoader());
      pvrService = (Binding<PvrService>) linker.requestBinding("ca.evtara.fiberemote.core.pvr.PvrService", ApplicationModule.class, getClass().getClassLoader());
      watchOnService = (Binding<WatchOnService>) linker.requestBinding("ca.evtara.fiberemote.core.stb.WatchOnService", ApplicationModule.class, getClass().getClassLoader());
      networkStateService = (Binding<NetworkStateService>) linker.requestBinding("ca.evtara.fiberemote.core.authentication.NetworkStateService", ApplicationModule.class, getClass().getClassLoader());
      artworkService = (Binding<ArtworkService>) linker.requestBinding("ca.evtara.fiberemote.core.artwork.ArtworkService", ApplicationModule.class, getClass().getClassLoader());
      cardService = (Binding<CardService>) linker.requestBinding("ca.evtara.fiberemote.core.card.CardService", ApplicationModule.class, getClass().getClassLoader());
      favoriteService = (Binding<FavoriteService>) linker.requestBinding("ca.evtara.fiberemote.core.favorite.FavoriteService", ApplicationModule.class, getClass().getClassLoader());
      watchableDeviceService = (Binding<WatchableDeviceService>) linker.requestBinding("ca.evtara.fiberemote.core.stb.WatchableDeviceService", ApplicationModule.class, getClass().getClassLoader());
      dispatchQueue = (Binding<SCRATCHDispatchQueue>) linker.requestBinding("com.dralanor.scratch.core.operation.SCRATCHDispatchQueue", ApplicationModule.class, getClass().getClassLoader());
      epgScheduleItemViewInfoProvider = (Binding<EpgScheduleItemViewInfoProvider>) linker.requestBinding("ca.evtara.fiberemote.core.epg.EpgScheduleItemViewInfoProvider", ApplicationModule.class, getClass().getClassLoader());
      // This requests the same key that ProvideFavoriteControllerProvidesAdapter supplies, so that
      // adapter's scope decides whether EpgController instances share a
      // FavoriteSettingsController.
      favoriteSettingsController = (Binding<FavoriteSettingsController>) linker.requestBinding("ca.evtara.fiberemote.core.favorite.FavoriteSettingsController", ApplicationModule.class, getClass().getClassLoader());
    }

    /**
     * All thirteen fields read in get() are listed. Leaving one out would hide it from cycle and
     * missing-binding checks while get() still needs it.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(epgService);
      getBindings.add(cacheService);
      getBindings.add(dateProvider);
      getBindings.add(pvrService);
      getBindings.add(watchOnService);
      getBindings.add(networkStateService);
      getBindings.add(artworkService);
      getBindings.add(cardService);
      getBindings.add(favoriteService);
      getBindings.add(watchableDeviceService);
      getBindings.add(dispatchQueue);
      getBindings.add(epgScheduleItemViewInfoProvider);
      getBindings.add(favoriteSettingsController);
    }

    @Override
    public EpgController get() {
      // The argument order must match provideEpgController's parameters. The thirteen types are
      // all distinct, so a misplaced argument fails to compile. FavoriteService and
      // FavoriteSettingsController are separate keys and separate objects.
      return module.provideEpgController(epgService.get(), cacheService.get(), dateProvider.get(), pvrService.get(), watchOnService.get(), networkStateService.get(), artworkService.get(), cardService.get(), favoriteService.get(), watchableDeviceService.get(), dispatchQueue.get(), epgScheduleItemViewInfoProvider.get(), favoriteSettingsController.get());
    }
  }
}
