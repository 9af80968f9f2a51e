/*
 * Connects ApplicationModule's provider methods to a Dagger 1 object graph and lists which classes
 * that graph may inject. The constructor passes the INJECTS, STATIC_INJECTIONS and INCLUDES tables
 * and the module flags to the base adapter. getBindings then files one nested adapter under each
 * provided type's key. During linking each adapter's attach looks up the bindings for its inputs
 * by key, getDependencies reports them for validation, and get calls the module method with their
 * values. Many outputs hang off one chain: CoreInitializedEnvironment feeds
 * ApplicationPreferences, which together with CompanionSDK feeds PlatformSpecificServiceFactory,
 * then ApplicationServiceFactory, then ControllerFactory.
 */
package ca.evtara.fiberemote;

import ca.evtara.fiberemote.admin.EnvironmentNotificationService;
import ca.evtara.fiberemote.app.cache.CacheService;
import ca.evtara.fiberemote.app.pairing.PairingService;
import ca.evtara.fiberemote.authentication.AuthenticationController;
import ca.evtara.fiberemote.authentication.PhoneInfoProvider;
import ca.evtara.fiberemote.configuration.CompanionSdkConfigurator;
import ca.evtara.fiberemote.core.PlatformSpecificImplementationsFactory;
import ca.evtara.fiberemote.core.PlatformSpecificServiceFactory;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.asd.ProgramDetailService;
import ca.evtara.fiberemote.core.authentication.AuthenticationService;
import ca.evtara.fiberemote.core.authentication.ConnectivityManager;
import ca.evtara.fiberemote.core.authentication.LoginController;
import ca.evtara.fiberemote.core.authentication.NetworkStateService;
import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.availability.RightsService;
import ca.evtara.fiberemote.core.card.CardService;
import ca.evtara.fiberemote.core.card.controller.LegacyStbHelperController;
import ca.evtara.fiberemote.core.configuration.FonsePanelPinSettings;
import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.demo.RestartDemoExecutor;
import ca.evtara.fiberemote.core.diagnostic.DiagnosticController;
import ca.evtara.fiberemote.core.diagnostic.DiagnosticService;
import ca.evtara.fiberemote.core.downloadandgo.DownloadManager;
import ca.evtara.fiberemote.core.dynamic.WhatsNewInfoController;
import ca.evtara.fiberemote.core.epg.EpgOnBoardingController;
import ca.evtara.fiberemote.core.epg.EpgScheduleItemViewInfoProvider;
import ca.evtara.fiberemote.core.epg.EpgService;
import ca.evtara.fiberemote.core.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.core.favorite.FavoriteService;
import ca.evtara.fiberemote.core.favorite.FavoriteSettingsController;
import ca.evtara.fiberemote.core.feedback.FeedbackFactory;
import ca.evtara.fiberemote.core.feedback.controller.FeedbackController;
import ca.evtara.fiberemote.core.filters.ChannelFiltersService;
import ca.evtara.fiberemote.core.fonse.ApplicationServiceFactory;
import ca.evtara.fiberemote.core.fonse.ControllerFactory;
import ca.evtara.fiberemote.core.fonse.CoreInitializedEnvironment;
import ca.evtara.fiberemote.core.fonse.Environment;
import ca.evtara.fiberemote.core.formatting.DateFormatter;
import ca.evtara.fiberemote.core.help.HelpController;
import ca.evtara.fiberemote.core.help.HelpMarkdownOperationFactory;
import ca.evtara.fiberemote.core.help.LegalController;
import ca.evtara.fiberemote.core.help.LegalMarkdownOperationFactory;
import ca.evtara.fiberemote.core.home.HomeController;
import ca.evtara.fiberemote.core.home.HomeRoot;
import ca.evtara.fiberemote.core.killswitch.KillSwitchService;
import ca.evtara.fiberemote.core.locale.LocaleService;
import ca.evtara.fiberemote.core.navigation.NavigationMenu;
import ca.evtara.fiberemote.core.notification.local.LocalNotificationService;
import ca.evtara.fiberemote.core.pages.PageService;
import ca.evtara.fiberemote.core.pairing.NetworkPairingStepController;
import ca.evtara.fiberemote.core.pairing.validator.PairingCodeInputValidator;
import ca.evtara.fiberemote.core.pairing.validator.PairingNameInputValidator;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlSettingsController;
import ca.evtara.fiberemote.core.playback.controller.WatchableController;
import ca.evtara.fiberemote.core.playback.service.NextPlayableService;
import ca.evtara.fiberemote.core.playback.service.PlaybackService;
import ca.evtara.fiberemote.core.playback.setting.NetworkPlaybackSettings;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.pvr.PvrService;
import ca.evtara.fiberemote.core.pvr.PvrStore;
import ca.evtara.fiberemote.core.pvr.RecordingsController;
import ca.evtara.fiberemote.core.pvr.storage.PvrStorageService;
import ca.evtara.fiberemote.core.recentlywatch.RecentlyWatchedService;
import ca.evtara.fiberemote.core.search.SearchController;
import ca.evtara.fiberemote.core.search.SearchRoot;
import ca.evtara.fiberemote.core.search.SearchService;
import ca.evtara.fiberemote.core.section.SectionService;
import ca.evtara.fiberemote.core.settings.AccessibilitySettingsController;
import ca.evtara.fiberemote.core.settings.AccountSettingsController;
import ca.evtara.fiberemote.core.settings.MobileTvSettingsController;
import ca.evtara.fiberemote.core.settings.RegisteredDevicesController;
import ca.evtara.fiberemote.core.settings.RemindersSettingsController;
import ca.evtara.fiberemote.core.settings.SettingsController;
import ca.evtara.fiberemote.core.state.MobileApplicationStateService;
import ca.evtara.fiberemote.core.stb.HandheldService;
import ca.evtara.fiberemote.core.stb.StbService;
import ca.evtara.fiberemote.core.stb.TuningService;
import ca.evtara.fiberemote.core.stb.WatchOnService;
import ca.evtara.fiberemote.core.stb.WatchableDeviceService;
import ca.evtara.fiberemote.core.stbcontrol.TunedChannelController;
import ca.evtara.fiberemote.core.time.ServerTimeMonitor;
import ca.evtara.fiberemote.core.toast.Toaster;
import ca.evtara.fiberemote.core.validator.PatternMatcher;
import ca.evtara.fiberemote.core.vod.DownloadAndGoStore;
import ca.evtara.fiberemote.core.vod.OnDemandController;
import ca.evtara.fiberemote.core.vod.VodStore;
import ca.evtara.fiberemote.core.watchlist.WatchListService;
import ca.evtara.fiberemote.core.watchon.device.WatchOnDeviceController;
import ca.evtara.fiberemote.core.watchon.tv.WatchOnTvController;
import ca.evtara.fiberemote.core.zeropage.ZeroPageController;
import ca.evtara.fiberemote.core.zeropage.ZeroPageStore;
import ca.evtara.fiberemote.epg.EpgController;
import ca.evtara.fiberemote.epg.EpgUtil;
import ca.evtara.fiberemote.epg.ReceiversController;
import ca.evtara.fiberemote.internal.HeaderController;
import ca.evtara.fiberemote.internal.settings.DateSettingsProvider;
import ca.evtara.fiberemote.killswitch.BootstrapInfoController;
import ca.evtara.fiberemote.main.ActivityController;
import ca.evtara.fiberemote.main.RouteHolder;
import ca.evtara.fiberemote.managers.AndroidApplicationPreferencesManager;
import ca.evtara.fiberemote.mypairings.MyPairingsController;
import ca.evtara.fiberemote.pairing.PairingController;
import ca.evtara.fiberemote.remote.SimpleRemoteController;
import ca.evtara.fiberemote.watchon.tv.ConsoleController;
import ca.evtara.fiberemote.zeropage.ZeroPageCompatibilityVerifier;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableStateImpl;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.timer.SCRATCHTimer;
import com.evtara.cts.iptv.companion.sdk.CompanionSDK;
import com.evtara.cts.iptv.companion.sdk.stb.discovery.SSDPDiscovery;
import com.squareup.otto.Bus;
import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;
import java.util.Set;
import javax.inject.Provider;

/**
 * Module adapter for ApplicationModule. It holds the registration tables for
 * the injection targets and the static injections, and passes them to the
 * base adapter.
 *
 * Dagger 1 adapter for ApplicationModule. It registers one provides binding per module method.
 * Each binding is looked up by the string key of the type it produces, and each calls back into
 * the single module instance handed to getBindings.
 *
 * Each nested adapter binds one type to one provides method of ApplicationModule. The linker
 * builds it, calls attach to resolve its dependencies, reads getDependencies to validate the
 * graph, and then calls get to obtain values.
 *
 * Generated Dagger module adapter for ApplicationModule.
 * Holds provider adapters for the module's service, controller and settings bindings.
 *
 * Provider adapters that supply the application's environment, service factories, timers,
 * validators, preferences and network-related bindings to the dependency injection graph.
 *
 * <p>The {@link dagger.Module} {@linkplain dagger.internal.ModuleAdapter adapter} for {@link ApplicationModule}.
 *
 * Exposes ApplicationModule's provider methods to the Dagger 1 object graph, with one nested
 * adapter per method. Each binding key is the fully qualified name of a type as a plain string.
 * Moving or renaming any provided or required type therefore needs the matching string here
 * changed too, or linking fails with a missing binding.
 *
 * Adapter for ApplicationModule. Each nested class wraps one provide method as a Dagger 1 binding
 * keyed by the returned type's name, so the graph can find providers by string key.
 *
 * Holds one adapter per provider method of ApplicationModule. Each adapter resolves its inputs in
 * attach, reports them in getDependencies and forwards them to the module method in get(). Most
 * adapters take only an ApplicationServiceFactory as input, so changing that binding affects every
 * store and service built here.
 */
public final class ApplicationModule$$ModuleAdapter extends ModuleAdapter<ApplicationModule> {
  /**
   * Keys of the classes this module is allowed to inject. A "members/" prefix marks a
   * members-injection key, used when an already constructed object such as an activity, fragment
   * or view is handed to the graph to have its injected fields filled. The few entries without the
   * prefix are provision keys, so those types may be fetched directly from the graph. Nested
   * classes are written in binary form with "$", which is how the play-on dialog subclasses
   * appear. Moving or renaming any listed class means editing its string here, because nothing
   * ties the text to the class at compile time.
   */
  private static final String[] INJECTS = {
    "members/ca.evtara.fiberemote.main.GuideActivity",
    "members/ca.evtara.fiberemote.main.SearchActivity",
    "members/ca.evtara.fiberemote.main.SettingsActivity",
    "members/ca.evtara.fiberemote.main.HomeActivity",
    "members/ca.evtara.fiberemote.main.OnDemandActivity",
    "members/ca.evtara.fiberemote.main.RecordingActivity",
    "members/ca.evtara.fiberemote.card.CardFragment",
    "members/ca.evtara.fiberemote.main.HelpActivity",
    "members/ca.evtara.fiberemote.dynamic.PageActivity",
    "members/ca.evtara.fiberemote.boot.BootstrapActivity",
    "members/ca.evtara.fiberemote.admin.AdminConfigurationActivity",
    "members/ca.evtara.fiberemote.admin.FileSystemDebugActivity",
    "members/ca.evtara.fiberemote.consumption.ConsumptionActivity",
    "members/ca.evtara.fiberemote.consumption.ConsumptionSubSectionFragment",
    "members/ca.evtara.fiberemote.consumption.ConsumptionLoadingFragment",
    "members/ca.evtara.fiberemote.killswitch.KillSwitchActivity",
    "members/ca.evtara.fiberemote.integration.IntegrationTestFragment",
    "members/ca.evtara.fiberemote.navigation.NavigationDrawerFragment",
    "members/ca.evtara.fiberemote.admin.AdminConfigurationFragment",
    "members/ca.evtara.fiberemote.epg.EpgFragment",
    "members/ca.evtara.fiberemote.epg.dialog.DayPickDialogFragment",
    "members/ca.evtara.fiberemote.epg.dialog.DayPickFragment",
    "members/ca.evtara.fiberemote.settings.SettingsFragment",
    "members/ca.evtara.fiberemote.settings.SettingsPairingFragment",
    "members/ca.evtara.fiberemote.settings.SettingsFavoritesFragment",
    "members/ca.evtara.fiberemote.settings.SettingsAccountFragment",
    "members/ca.evtara.fiberemote.settings.SettingsRegisteredDeviceFragment",
    "members/ca.evtara.fiberemote.settings.SettingsRemindersFragment",
    "members/ca.evtara.fiberemote.pairing.PairingFragment",
    "members/ca.evtara.fiberemote.admin.AdminRoutesFragment",
    "members/ca.evtara.fiberemote.pairing.step.IntroPairingStepFragment",
    "members/ca.evtara.fiberemote.pairing.step.NetworkPairingStepFragment",
    "members/ca.evtara.fiberemote.pairing.step.CodePairingStepFragment",
    "members/ca.evtara.fiberemote.zeropage.ZeroPageActivity",
    "members/ca.evtara.fiberemote.zeropage.ZeroPageContentFragment",
    "members/ca.evtara.fiberemote.zeropage.ZeroPageHomePreviewFragment",
    "members/ca.evtara.fiberemote.zeropage.ZeroPageWelcomeFragment",
    "members/ca.evtara.fiberemote.pairing.step.StbNamePairingStepFragment",
    "members/ca.evtara.fiberemote.pairing.step.DeviceNamePairingStepFragment",
    "members/ca.evtara.fiberemote.pairing.step.ResultPairingStepFragment",
    "members/ca.evtara.fiberemote.pairing.step.LoadingPairingStepFragment",
    "members/ca.evtara.fiberemote.help.HelpFragment",
    "members/ca.evtara.fiberemote.mypairings.MyPairingsActionsFragment",
    "members/ca.evtara.fiberemote.mypairings.MyPairingsStepDeletePairingStepFragment",
    "members/ca.evtara.fiberemote.internal.FeedbackDialogFragment",
    "members/ca.evtara.fiberemote.mypairings.MyPairingsStepRenameStbFragment",
    "members/ca.evtara.fiberemote.pairing.step.ErrorDetailPairingStepFragment",
    "members/ca.evtara.fiberemote.integration.IntegrationTestsActivity",
    "members/ca.evtara.fiberemote.epg.viewdata.EpgScheduleItemViewData",
    "members/ca.evtara.fiberemote.eas.EASDisplayActivity",
    "members/ca.evtara.fiberemote.eas.EASDisplayFragment",
    "members/ca.evtara.fiberemote.authentication.LogoutDialogFragment",
    "members/ca.evtara.fiberemote.authentication.SwitchTvAccountDialogFragment",
    "members/ca.evtara.fiberemote.epg.dialog.WatchableDeviceSelectionFragment",
    "members/ca.evtara.fiberemote.epg.dialog.WatchableDeviceSelectionDialogFragment",
    "members/ca.evtara.fiberemote.authentication.LoginDialogFragment",
    "members/ca.evtara.fiberemote.watchon.tv.ConsoleFragment",
    "members/ca.evtara.fiberemote.settings.SettingsParentalControlFragment",
    "members/ca.evtara.fiberemote.internal.SimpleFonseDialogFragment",
    "members/ca.evtara.fiberemote.consumption.ConsumptionFragment",
    "members/ca.evtara.fiberemote.parentalcontrol.fragment.ParentalControlAuthenticationDialogFragment",
    "members/ca.evtara.fiberemote.parentalcontrol.fragment.ParentalControlPINDialogFragment",
    "members/ca.evtara.fiberemote.ForegroundDetector",
    "members/ca.evtara.fiberemote.consumption.PlayOnSelectionPairingFragment",
    "members/ca.evtara.fiberemote.consumption.PlayOnWatchableDeviceSelectionDialogFragment",
    "members/ca.evtara.fiberemote.consumption.PlayOnWatchableDeviceSelectionDialogFragment$PlayWithIntentOnWatchableDeviceSelectionDialogFragment",
    "members/ca.evtara.fiberemote.consumption.PlayOnWatchableDeviceSelectionDialogFragment$PlayChannelOnWatchableDeviceSelectionDialogFragment",
    "members/ca.evtara.fiberemote.consumption.PlayOnWatchableDeviceSelectionDialogFragment$PlayRecordingOnWatchableDeviceSelectionDialogFragment",
    "members/ca.evtara.fiberemote.consumption.PlayOnWatchableDeviceSelectionDialogFragment$PlayAssetOnWatchableDeviceSelectionDialogFragment",
    "members/ca.evtara.fiberemote.dynamic.filter.DynamicFiltersDialogFragment",
    "members/ca.evtara.fiberemote.dynamic.filter.DynamicFiltersFragment",
    "members/ca.evtara.fiberemote.help.tab.HelpDiagnosticFragment",
    "members/ca.evtara.fiberemote.help.tab.LegalFragment",
    "members/ca.evtara.fiberemote.remote.SimpleRemoteFragment",
    "members/ca.evtara.fiberemote.remote.fragments.SimpleRemoteKeypadFragment",
    "members/ca.evtara.fiberemote.remote.fragments.SimpleRemoteNavigationFragment",
    "members/ca.evtara.fiberemote.settings.ParentalControlResetDialogFragment",
    "members/ca.evtara.fiberemote.pairing.CompanionStbControlService",
    "members/ca.evtara.fiberemote.help.tab.GetHelpFragment",
    "members/ca.evtara.fiberemote.admin.AdminConfigurationPinDialogFragment",
    "members/ca.evtara.fiberemote.core.downloadandgo.DownloadManagerImpl",
    "members/ca.evtara.fiberemote.core.navigation.NavigationMenu",
    "members/ca.evtara.fiberemote.core.zeropage.ZeroPageControllerImpl",
    "members/ca.evtara.fiberemote.watchon.tv.WatchOnTvFragment",
    "members/ca.evtara.fiberemote.watchon.tv.WatchOnTvOnNowSectionFragment",
    "members/ca.evtara.fiberemote.admin.AdminLogsActivity",
    "members/ca.evtara.fiberemote.permission.PhoneStatePermissionInfoFragment",
    "members/ca.evtara.fiberemote.permission.LocationPermissionInfoFragment",
    "members/ca.evtara.fiberemote.permission.PermissionInfoActivity",
    "members/ca.evtara.fiberemote.settings.SettingsAccessibilityFragment",
    "ca.evtara.fiberemote.core.help.HelpController",
    "ca.evtara.fiberemote.core.help.LegalController",
    "members/ca.evtara.fiberemote.authentication.LoginDialogFragment",
    "members/ca.evtara.fiberemote.card.sections.ProgramsCellsCardSectionFragment",
    "members/ca.evtara.fiberemote.card.sections.ShowtimesCellsCardSectionFragment",
    "members/ca.evtara.fiberemote.card.sections.PersonsCellsCardSectionFragment",
    "members/ca.evtara.fiberemote.card.sections.OnDemandCellsCardSectionFragment",
    "members/ca.evtara.fiberemote.card.sections.RecordingsCellsCardSectionFragment",
    "members/ca.evtara.fiberemote.card.sections.DynamicCellsCardSectionFragment",
    "members/ca.evtara.fiberemote.card.RecordingCardFragment",
    "members/ca.evtara.fiberemote.card.RecordingConflictsCardFragment",
    "members/ca.evtara.fiberemote.card.ShowCardAlertDialogFragment",
    "members/ca.evtara.fiberemote.settings.SettingMobileTvFragment",
    "members/ca.evtara.fiberemote.main.MetaConfirmationDialogFragment",
    "members/ca.evtara.fiberemote.consumption.view.VodConsumptionView",
    "ca.evtara.fiberemote.core.notification.local.LocalNotificationService",
    "ca.evtara.fiberemote.core.state.MobileApplicationStateService",
    "members/ca.evtara.fiberemote.notification.LocalNotificationIntentService",
    "members/ca.evtara.fiberemote.dynamic.DynamicContentRootFragment",
    "members/ca.evtara.fiberemote.dynamic.page.PanelsPageFragment",
    "members/ca.evtara.fiberemote.home.HomeFragment2",
    "members/ca.evtara.fiberemote.ondemand.OnDemandFragment2",
    "members/ca.evtara.fiberemote.dynamic.page.SeriesPageFragment",
    "members/ca.evtara.fiberemote.dynamic.page.SeriesSeasonEpisodesFragment",
    "members/ca.evtara.fiberemote.search.fragment.SearchFragment2",
    "members/ca.evtara.fiberemote.recordings.RecordingsFragment2",
    "members/ca.evtara.fiberemote.dynamic.page.ZeroPagePanelsPageFragment",
  };

  /**
   * EpgUtil has its static injected fields filled when the graph's injectStatics is called. No
   * instance is involved, so whatever is injected becomes class-wide state seen by every caller of
   * EpgUtil, and it stays unset until that call has been made.
   */
  private static final Class<?>[] STATIC_INJECTIONS = {
    EpgUtil.class,
  };

  /**
   * No other modules are included. Every key that an attach method below requests is also
   * contributed by getBindings in this adapter, so the complete flag given to the base constructor
   * can hold without help from another module.
   */
  private static final Class<?>[] INCLUDES = {
  };

  /**
   * Dagger 1 looks this adapter up by name, the module class name followed by "$$ModuleAdapter",
   * and creates it through this public no-argument constructor. The class name and the constructor
   * therefore have to stay as they are.
   */
  public ApplicationModule$$ModuleAdapter() {
    // The flags say three things. These bindings may not override bindings from other modules, so
    // the same key bound elsewhere is reported as a duplicate. The module must satisfy its own
    // dependencies. Bindings that no injection target uses are not reported as errors.
    super(ApplicationModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, true /*complete*/, true /*library*/);
  }

    /**
     * The graph calls this with the module instance it holds. Every adapter stores that same
     * instance, so all provider methods run on one ApplicationModule and share whatever fields it
     * keeps. The order of the contributions does not matter for linking, because adapters find one
     * another by key when attach runs, not while they are being contributed here.
     */
    @Override
    public void getBindings(BindingsGroup map, ca.evtara.fiberemote.ApplicationModule module) {
        // A key may be contributed only once, and the bindings group rejects a second binding
        // under the same string. Other adapters and injection targets match against the key text,
        // not against the adapter's generic type, so the string and the provided type have to name
        // the same class.
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.formatting.DateFormatter", new ProvideDateFormatterProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.managers.AndroidApplicationPreferencesManager", new ProvideAndroidPreferencesManagerProvidesAdapter(module));
        map.contributeProvidesBinding("com.dralanor.scratch.core.operation.SCRATCHOperationQueue", new ProvideOperationQueueProvidesAdapter(module));
        map.contributeProvidesBinding("com.dralanor.scratch.core.operation.SCRATCHDispatchQueue", new ProvideDispatchQueueProvidesAdapter(module));
        // CompanionSDK is filed early in the list, but its adapter only takes effect at link time.
        // The preferences, configurator and factory keys it depends on are contributed further
        // down and are resolved by key when its attach runs.
        map.contributeProvidesBinding("com.evtara.cts.iptv.companion.sdk.CompanionSDK", new ProvideCompanionSDKProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.time.ServerTimeMonitor", new ProvideServerTimeMonitorProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.configuration.CompanionSdkConfigurator", new ProvideCompanionSdkConfiguratorProvidesAdapter(module));
        map.contributeProvidesBinding("com.squareup.otto.Bus", new ProvideEventBusProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.killswitch.KillSwitchService", new ProvideKillSwitchServiceProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.epg.EpgService", new ProvideEpgServiceProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.toast.Toaster", new ProvideToasterProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.asd.ProgramDetailService", new ProvideProgramDetailServiceProvidesAdapter(module));
        // The key is WatchOnService, while the adapter and the module method are named after a TV
        // service. Console, tuned-channel, my-pairings, watchable and EPG controllers all request
        // WatchOnService by this key.
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.stb.WatchOnService", new ProvideWatchOnTvServiceProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.vod.VodStore", new ProvideVodStoreProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.pvr.PvrStore", new ProvidePvrStoreProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.vod.DownloadAndGoStore", new ProvideDownloadAndGoStoreProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.zeropage.ZeroPageStore", new ProvideZeroPageStoreProvidesAdapter(module));
        // A generic type is keyed with its type argument in angle brackets. SCRATCHObservable of
        // SessionConfiguration and SCRATCHObservableStateImpl of SessionConfiguration are
        // therefore two separate keys, each served by its own provider method, even though both
        // adapters take the same service factory.
        map.contributeProvidesBinding("com.dralanor.scratch.core.event.SCRATCHObservable<ca.evtara.fiberemote.core.authentication.SessionConfiguration>", new ProvideSessionConfigurationProvidesAdapter(module));
        map.contributeProvidesBinding("com.dralanor.scratch.core.event.SCRATCHObservableStateImpl<ca.evtara.fiberemote.core.authentication.SessionConfiguration>", new ProvideSessionConfigurationWithPendingStateProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.diagnostic.DiagnosticService", new ProvideDiagnosticServiceProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.home.HomeRoot", new ProvideHomeRootProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.search.SearchRoot", new ProvideSearchRootProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.stb.WatchableDeviceService", new ProvideWatchableDeviceServiceProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService", new ProvideParentalControlServiceProvidesAdapter(module));
        // The key names a controller type, but the adapter and its module method are called
        // RegisteredDeviceService. Injection points must ask for RegisteredDevicesController to
        // reach this binding.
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
        // The Android factory and the core PlatformSpecificImplementationsFactory sit under two
        // keys. The first adapter builds the Android instance with no inputs. The second adapter
        // requests that Android key and obtains the core factory by passing the Android instance
        // to the module's one-argument overload of the same method name.
        map.contributeProvidesBinding("ca.evtara.fiberemote.AndroidPlatformSpecificImplementationsFactory", new ProvidePlatformSpecificCoreServiceFactoryProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.PlatformSpecificImplementationsFactory", new ProvidePlatformSpecificCoreServiceFactoryProvidesAdapter2(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.PlatformSpecificServiceFactory", new ProvidePlatformSpecificServiceFactoryProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.fonse.CoreInitializedEnvironment", new ProvideCoreInitializedEnvironmentProvidesAdapter(module));
        // A nested class is keyed by its binary name, so SCRATCHTimer.Factory appears with "$" in
        // place of a dot. A dotted key would not match any request.
        map.contributeProvidesBinding("com.dralanor.scratch.core.timer.SCRATCHTimer$Factory", new ProvideTimerFactoryProvidesAdapter(module));
        // Most adapters below request this key, so any change to how ApplicationServiceFactory is
        // built reaches every service, store and controller that is made from it.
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
        // The two proxy types here, ForegroundDetector and
        // AndroidPlatformSpecificImplementationsFactory, belong to this file's own package. That
        // is why they are used without imports.
        map.contributeProvidesBinding("ca.evtara.fiberemote.MetaUserInterfaceServiceProxy", new ProvideMetaUserInterfaceServiceProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.NavigationServiceProxy", new ProvideNavigationServiceProvidesAdapter(module));
        map.contributeProvidesBinding("ca.evtara.fiberemote.core.notification.local.LocalNotificationService", new ProvideLocalNotificationServiceProvidesAdapter(module));
    }

    /**
     * Has no inputs, so it keeps the base binding's empty attach and empty dependency report.
     * Because the singleton flag is true, the graph keeps the first proxy that get returns and
     * hands that same object to every later request for the key.
     */
    public static final class ProvideNavigationServiceProvidesAdapter extends ProvidesBinding<NavigationServiceProxy> implements Provider<NavigationServiceProxy> {
        private final ApplicationModule module;

        public ProvideNavigationServiceProvidesAdapter(ApplicationModule module) {
            // The constructor takes four arguments: the provided key, the singleton flag, the
            // module class name and the provider method name. The last two only identify the
            // binding in diagnostics. Which method actually runs is decided by the call in get,
            // not by this string.
            super("ca.evtara.fiberemote.NavigationServiceProxy", true, "ca.evtara.fiberemote.ApplicationModule", "provideNavigationService");
            this.module = module;
            // A library binding is not reported as unused during graph validation, even when no
            // injection target asks for its key.
            setLibrary(true);
        }

        @Override
        public NavigationServiceProxy get() {
            // Runs at most once per graph because of the singleton flag. The module method
            // receives nothing from the graph, so whatever it builds comes from the module
            // instance alone.
            return module.provideNavigationService();
        }
    }

    /**
     * Same shape as the navigation proxy adapter. As a singleton, its module method runs on the
     * first request for the key, and every later request reuses that result.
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
            // The module method is called with no arguments. Any failure it throws reaches whoever
            // first asked for the proxy, either during injection or during a direct fetch from the
            // graph.
            return module.provideMetaUserInterfaceService();
        }
    }

    /**
     * Binding for the ForegroundDetector provider method.
     */
    public static final class ProvideForegroundDetectorProvidesAdapter extends ProvidesBinding<ForegroundDetector> implements Provider<ForegroundDetector> {
        /**
         * The singleton flag is false here, unlike most infrastructure bindings. Every request for
         * ForegroundDetector calls provideForegroundDetector again, and whether that yields a new
         * object is decided by the module method. ForegroundDetector is also listed in INJECTS as
         * a members-injection target.
         */
        private final ApplicationModule module;


        public ProvideForegroundDetectorProvidesAdapter(ApplicationModule module) {
            // The second argument false means the graph does not cache the result. Two injection
            // points asking for ForegroundDetector each trigger their own call to the module
            // method.
            super("ca.evtara.fiberemote.ForegroundDetector", false, "ca.evtara.fiberemote.ApplicationModule", "provideForegroundDetector");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public ForegroundDetector get() {
            // Takes no dependencies, so it needs no attach step. Calling get works as soon as the
            // adapter exists.
            return module.provideForegroundDetector();
        }
    }

    /**
     * Binding for the DateSettingsProvider provider method.
     */
    public static final class ProvideDateSettingsProviderProvidesAdapter extends ProvidesBinding<DateSettingsProvider> implements Provider<DateSettingsProvider> {
        /**
         * A singleton with no inputs. The module method receives nothing from other bindings, so
         * the provider it builds depends only on the module instance.
         */
        private final ApplicationModule module;


        public ProvideDateSettingsProviderProvidesAdapter(ApplicationModule module) {
            super("ca.evtara.fiberemote.internal.settings.DateSettingsProvider", true, "ca.evtara.fiberemote.ApplicationModule", "provideDateSettingsProvider");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public DateSettingsProvider get() {
            // Called once for the whole graph. Later requests for DateSettingsProvider receive the
            // cached result and do not reach this line.
            return module.provideDateSettingsProvider();
        }
    }

    /**
     * CoreInitializedEnvironment is the root of the main dependency chain. It has no inputs, and
     * ApplicationPreferences, the timer factory, the CompanionSDK adapter and
     * ApplicationServiceFactory all request it. Because it is a singleton, all of those consumers
     * share the one instance created on the first request.
     */
    public static final class ProvideCoreInitializedEnvironmentProvidesAdapter extends ProvidesBinding<CoreInitializedEnvironment>
            implements Provider<CoreInitializedEnvironment> {
        private final ApplicationModule module;

        public ProvideCoreInitializedEnvironmentProvidesAdapter(ApplicationModule module) {
            super("ca.evtara.fiberemote.core.fonse.CoreInitializedEnvironment", true, "ca.evtara.fiberemote.ApplicationModule", "provideCoreInitializedEnvironment");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public CoreInitializedEnvironment get() {
            // The first call to any service built from ApplicationServiceFactory ends up here,
            // because ApplicationServiceFactory's get evaluates this environment first.
            return module.provideCoreInitializedEnvironment();
        }
    }

    /**
     * Has no inputs. Both pairing input validators request this key, and because it is a singleton
     * they receive the same matcher object.
     */
    public static final class ProvidePatternMatcherProvidesAdapter extends ProvidesBinding<PatternMatcher>
            implements Provider<PatternMatcher> {
        private final ApplicationModule module;

        public ProvidePatternMatcherProvidesAdapter(ApplicationModule module) {
            super("ca.evtara.fiberemote.core.validator.PatternMatcher", true, "ca.evtara.fiberemote.ApplicationModule", "providePatternMatcher");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public PatternMatcher get() {
            // Runs once, on whichever validator is built first. The second validator reuses the
            // cached matcher.
            return module.providePatternMatcher();
        }
    }

    /**
     * @extends Binding<LocalNotificationService>
     */
    public static final class ProvideLocalNotificationServiceProvidesAdapter extends ProvidesBinding<LocalNotificationService> implements Provider<LocalNotificationService> {
        private final ApplicationModule module;
        /**
         * Filled by attach and null until then. get dereferences it, so the linker has to attach
         * this adapter before any value is requested. The key also appears without "members/" in
         * INJECTS, which lets callers fetch the service straight from the graph.
         */
        private Binding<ApplicationServiceFactory> serviceFactory;

        public ProvideLocalNotificationServiceProvidesAdapter(ApplicationModule module) {
            super("ca.evtara.fiberemote.core.notification.local.LocalNotificationService", true, "ca.evtara.fiberemote.ApplicationModule", "provideLocalNotificationService");
            this.module = module;
            setLibrary(true);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void attach(Linker linker) {
            // The second argument names this module as the one asking for the key, and Dagger uses
            // it in the error message when the key has no binding. The class loader is this
            // adapter's own, so the requested type is loaded alongside it.
            serviceFactory = (Binding<ApplicationServiceFactory>) linker.requestBinding("ca.evtara.fiberemote.core.fonse.ApplicationServiceFactory", ApplicationModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            // Reporting the factory binding lets graph validation and cycle detection see the edge
            // from this service to ApplicationServiceFactory. Leaving it out would hide that edge
            // from those checks, though get would still call the factory.
            getBindings.add(serviceFactory);
        }

        @Override
        public LocalNotificationService get() {
            // A singleton, so this runs on the first request only. serviceFactory.get() returns
            // the shared ApplicationServiceFactory, building it and its own inputs first if
            // nothing has asked for it yet.
            return module.provideLocalNotificationService(serviceFactory.get());
        }
    }

    /**
     * @extends Binding<RestartDemoExecutor>
     */
    public static final class ProvideRestartDemoControllerProvidesAdapter extends ProvidesBinding<RestartDemoExecutor> implements Provider<RestartDemoExecutor> {
        private final ApplicationModule module;
        /**
         * Resolved by key in attach. get passes its value straight to the module method, so the
         * executor is built from the same ApplicationServiceFactory singleton as the other
         * services here. The key names RestartDemoExecutor while the method string names a
         * controller, and only the key matters for lookups.
         */
        private Binding<ApplicationServiceFactory> serviceFactory;

        public ProvideRestartDemoControllerProvidesAdapter(ApplicationModule module) {
            super("ca.evtara.fiberemote.core.demo.RestartDemoExecutor", true, "ca.evtara.fiberemote.ApplicationModule", "provideRestartDemoController");
            this.module = module;
            setLibrary(true);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void attach(Linker linker) {
            serviceFactory = (Binding<ApplicationServiceFactory>) linker.requestBinding("ca.evtara.fiberemote.core.fonse.ApplicationServiceFactory", ApplicationModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(serviceFactory);
        }

        @Override
        public RestartDemoExecutor get() {
            // Cached after the first call, so every injection point that asks for
            // RestartDemoExecutor shares one executor.
            return module.provideRestartDemoController(serviceFactory.get());
        }
    }

    /**
     * @extends Binding<MobileTvSettingsController>
     */
    public static final class ProvideMobileTvSettingsControllerProvidesAdapter extends ProvidesBinding<MobileTvSettingsController> implements Provider<MobileTvSettingsController> {
        private final ApplicationModule module;
        /**
         * Controllers in this file are mostly built from ControllerFactory rather than from the
         * service factory directly. ControllerFactory is itself a singleton built from
         * ApplicationServiceFactory, so all controllers made this way share the same underlying
         * services.
         */
        private Binding<ControllerFactory> controllerFactory;

        public ProvideMobileTvSettingsControllerProvidesAdapter(ApplicationModule module) {
            // The flag is false, so each request calls the module method again. For example, two
            // injection points asking for MobileTvSettingsController cause two calls to
            // provideMobileTvSettingsController, both receiving the single cached
            // ControllerFactory.
            super("ca.evtara.fiberemote.core.settings.MobileTvSettingsController", false, "ca.evtara.fiberemote.ApplicationModule", "provideMobileTvSettingsController");
            this.module = module;
            setLibrary(true);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void attach(Linker linker) {
            controllerFactory = (Binding<ControllerFactory>) linker.requestBinding("ca.evtara.fiberemote.core.fonse.ControllerFactory", ApplicationModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(controllerFactory);
        }

        @Override
        public MobileTvSettingsController get() {
            // Not cached by the graph. The controller returned here belongs to whoever asked for
            // it, and a later request starts from the module method again.
            return module.provideMobileTvSettingsController(controllerFactory.get());
        }
    }

    /**
     * @extends Binding<EpgOnBoardingController>
     */
    public static final class ProvideEpgOnBoardingControllerProvidesAdapter extends ProvidesBinding<EpgOnBoardingController> implements Provider<EpgOnBoardingController> {
        private final ApplicationModule module;
        /**
         * Like the other controller adapters, this one has a single ControllerFactory input and is
         * not a singleton. Each request for EpgOnBoardingController therefore reaches the module
         * method with the same factory.
         */
        private Binding<ControllerFactory> controllerFactory;

        public ProvideEpgOnBoardingControllerProvidesAdapter(ApplicationModule module) {
            super("ca.evtara.fiberemote.core.epg.EpgOnBoardingController", false, "ca.evtara.fiberemote.ApplicationModule", "provideEpgOnBoardingController");
            this.module = module;
            setLibrary(true);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void attach(Linker linker) {
            // Requests the factory by its key string, so this only links if ControllerFactory
            // stays registered under exactly that name.
            controllerFactory = (Binding<ControllerFactory>) linker.requestBinding("ca.evtara.fiberemote.core.fonse.ControllerFactory", ApplicationModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(controllerFactory);
        }

        @Override
        public EpgOnBoardingController get() {
            // Runs on every request, because the binding was created with the singleton flag
            // false.
            return module.provideEpgOnBoardingController(controllerFactory.get());
        }
    }

    /**
     * @extends Binding<WhatsNewInfoController>
     */
    public static final class ProvideInfoDialogControllerProvidesAdapter extends ProvidesBinding<WhatsNewInfoController> implements Provider<WhatsNewInfoController> {
        private final ApplicationModule module;
        /**
         * The key is WhatsNewInfoController, while the adapter and module method are named
         * InfoDialogController. Injection points have to use the type to reach it, not the method
         * name.
         */
        private Binding<ControllerFactory> controllerFactory;

        public ProvideInfoDialogControllerProvidesAdapter(ApplicationModule module) {
            // The method name string provideInfoDialogController only labels the binding in
            // diagnostics. Renaming the module method without changing this string affects error
            // messages, not lookups.
            super("ca.evtara.fiberemote.core.dynamic.WhatsNewInfoController", false, "ca.evtara.fiberemote.ApplicationModule", "provideInfoDialogController");
            this.module = module;
            setLibrary(true);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void attach(Linker linker) {
            controllerFactory = (Binding<ControllerFactory>) linker.requestBinding("ca.evtara.fiberemote.core.fonse.ControllerFactory", ApplicationModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(controllerFactory);
        }

        @Override
        public WhatsNewInfoController get() {
            // Each call builds through the shared ControllerFactory, and no result is kept between
            // calls.
            return module.provideInfoDialogController(controllerFactory.get());
        }
    }

    /**
     * @extends Binding<EpgScheduleItemViewInfoProvider>
     */
    public static final class ProvideEpgScheduleItemViewInfoProviderProvidesAdapter extends ProvidesBinding<EpgScheduleItemViewInfoProvider> implements Provider<EpgScheduleItemViewInfoProvider> {
        private final ApplicationModule module;
        /**
         * A singleton fed by the service factory. EpgController requests it, so every
         * EpgController built shares this one provider, even though EpgController itself is not
         * cached.
         */
        private Binding<ApplicationServiceFactory> svcFactory;

        public ProvideEpgScheduleItemViewInfoProviderProvidesAdapter(ApplicationModule module) {
            super("ca.evtara.fiberemote.core.epg.EpgScheduleItemViewInfoProvider", true, "ca.evtara.fiberemote.ApplicationModule", "provideEpgScheduleItemViewInfoProvider");
            this.module = module;
            setLibrary(true);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void attach(Linker linker) {
            // The field is named svcFactory, while other adapters call the same input
            // serviceFactory or applicationServiceFactory. All of them resolve the one
            // ApplicationServiceFactory key.
            svcFactory = (Binding<ApplicationServiceFactory>) linker.requestBinding("ca.evtara.fiberemote.core.fonse.ApplicationServiceFactory", ApplicationModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(svcFactory);
        }

        @Override
        public EpgScheduleItemViewInfoProvider get() {
            // Built on the first request, whether that request comes from an EpgController being
            // built or from any other consumer of the key.
            return module.provideEpgScheduleItemViewInfoProvider(svcFactory.get());
        }
    }

    /**
     * @extends Binding<LoginController>
     */
    public static final class ProvideLoginControllerProvidesAdapter extends ProvidesBinding<LoginController> implements Provider<LoginController> {
        private final ApplicationModule module;
        /**
         * A non-singleton controller drawn from ControllerFactory. Every request for
         * LoginController runs the module method.
         */
        private Binding<ControllerFactory> controllerFactory;

        public ProvideLoginControllerProvidesAdapter(ApplicationModule module) {
            super("ca.evtara.fiberemote.core.authentication.LoginController", false, "ca.evtara.fiberemote.ApplicationModule", "provideLoginController");
            this.module = module;
            setLibrary(true);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void attach(Linker linker) {
            // If ControllerFactory cannot be resolved, linking this adapter fails and the graph
            // reports LoginController's dependency as missing.
            controllerFactory = (Binding<ControllerFactory>) linker.requestBinding("ca.evtara.fiberemote.core.fonse.ControllerFactory", ApplicationModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(controllerFactory);
        }

        @Override
        public LoginController get() {
            // No result is cached, so two screens that need LoginController each get what a
            // separate module call returns.
            return module.provideLoginController(controllerFactory.get());
        }
    }

    /**
     * @extends Binding<LegalController>
     */
    public static final class ProvideLegalControllerProvidesAdapter extends ProvidesBinding<LegalController> implements Provider<LegalController> {
        private final ApplicationModule module;
        /**
         * LegalController is also listed without "members/" in INJECTS, so it can be fetched
         * directly from the graph. Because the flag is false, every direct fetch reaches the
         * module method again.
         */
        private Binding<ControllerFactory> controllerFactory;

        public ProvideLegalControllerProvidesAdapter(ApplicationModule module) {
            super("ca.evtara.fiberemote.core.help.LegalController", false, "ca.evtara.fiberemote.ApplicationModule", "provideLegalController");
            this.module = module;
            setLibrary(true);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void attach(Linker linker) {
            // Resolves the shared ControllerFactory singleton, which is the same instance the help
            // controller and the other controllers receive.
            controllerFactory = (Binding<ControllerFactory>) linker.requestBinding("ca.evtara.fiberemote.core.fonse.ControllerFactory", ApplicationModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(controllerFactory);
        }

        @Override
        public LegalController get() {
            // Invoked per request. A caller that needs one LegalController across several uses has
            // to keep its own reference.
            return module.provideLegalController(controllerFactory.get());
        }
    }

    /**
     * @extends Binding<HelpController>
     */
    public static final class ProvideHelpControllerProvidesAdapter extends ProvidesBinding<HelpController> implements Provider<HelpController> {
        private final ApplicationModule module;
        /**
         * HelpController follows the same pattern as LegalController: a non-singleton with a
         * provision key listed in INJECTS, built from ControllerFactory.
         */
        private Binding<ControllerFactory> controllerFactory;

        public ProvideHelpControllerProvidesAdapter(ApplicationModule module) {
            super("ca.evtara.fiberemote.core.help.HelpController", false, "ca.evtara.fiberemote.ApplicationModule", "provideHelpController");
            this.module = module;
            setLibrary(true);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void attach(Linker linker) {
            // Requests ControllerFactory, whose own attach pulls in ApplicationServiceFactory, so
            // the help controller indirectly depends on the whole service chain.
            controllerFactory = (Binding<ControllerFactory>) linker.requestBinding("ca.evtara.fiberemote.core.fonse.ControllerFactory", ApplicationModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(controllerFactory);
        }

        @Override
        public HelpController get() {
            // Each call passes the cached factory. Only the controller is rebuilt.
            return module.provideHelpController(controllerFactory.get());
        }
    }

    /**
     * @extends Binding<AccessibilitySettingsController>
     */
    public static final class ProvideAccessibilityControllerProvidesAdapter extends ProvidesBinding<AccessibilitySettingsController> implements Provider<AccessibilitySettingsController> {
        private final ApplicationModule module;
        /**
         * The key is AccessibilitySettingsController, and the module method is
         * provideAccessibilityController. It is not a singleton, so each injection creates its own
         * call.
         */
        private Binding<ControllerFactory> controllerFactory;

        public ProvideAccessibilityControllerProvidesAdapter(ApplicationModule module) {
            super("ca.evtara.fiberemote.core.settings.AccessibilitySettingsController", false, "ca.evtara.fiberemote.ApplicationModule", "provideAccessibilityController");
            this.module = module;
            setLibrary(true);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void attach(Linker linker) {
            // Linked like every other controller adapter here, against the single
            // ControllerFactory binding.
            controllerFactory = (Binding<ControllerFactory>) linker.requestBinding("ca.evtara.fiberemote.core.fonse.ControllerFactory", ApplicationModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(controllerFactory);
        }

        @Override
        public AccessibilitySettingsController get() {
            // Runs whenever an injection point asks for AccessibilitySettingsController.
            return module.provideAccessibilityController(controllerFactory.get());
        }
    }

    /**
     * @extends Binding<LegalMarkdownOperationFactory>
     */
    public static final class ProvideLegalMarkdownOperationFactoryProvidesAdapter extends ProvidesBinding<LegalMarkdownOperationFactory> implements Provider<LegalMarkdownOperationFactory> {
        private final ApplicationModule module;
        /**
         * A singleton factory for legal markdown operations, drawn from the service factory, not
         * from ControllerFactory.
         */
        private Binding<ApplicationServiceFactory> svcFactory;

        public ProvideLegalMarkdownOperationFactoryProvidesAdapter(ApplicationModule module) {
            super("ca.evtara.fiberemote.core.help.LegalMarkdownOperationFactory", true, "ca.evtara.fiberemote.ApplicationModule", "provideLegalMarkdownOperationFactory");
            this.module = module;
            setLibrary(true);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void attach(Linker linker) {
            // The requested key is the service factory. Through it, this factory shares its
            // services with the other singletons built from the same input.
            svcFactory = (Binding<ApplicationServiceFactory>) linker.requestBinding("ca.evtara.fiberemote.core.fonse.ApplicationServiceFactory", ApplicationModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(svcFactory);
        }

        @Override
        public LegalMarkdownOperationFactory get() {
            // Cached after the first call, so the legal controller and any other consumer of this
            // key share one operation factory.
            return module.provideLegalMarkdownOperationFactory(svcFactory.get());
        }
    }

    /**
     * @extends Binding<HelpMarkdownOperationFactory>
     */
    public static final class ProvideHelpMarkdownOperationFactoryProvidesAdapter extends ProvidesBinding<HelpMarkdownOperationFactory> implements Provider<HelpMarkdownOperationFactory> {
        private final ApplicationModule module;
        /**
         * The help counterpart of the legal markdown adapter: a singleton built from
         * ApplicationServiceFactory.
         */
        private Binding<ApplicationServiceFactory> svcFactory;

        public ProvideHelpMarkdownOperationFactoryProvidesAdapter(ApplicationModule module) {
            super("ca.evtara.fiberemote.core.help.HelpMarkdownOperationFactory", true, "ca.evtara.fiberemote.ApplicationModule", "provideHelpMarkdownOperationFactory");
            this.module = module;
            setLibrary(true);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void attach(Linker linker) {
            // Requests ApplicationServiceFactory by key. Attaching before that binding exists is
            // allowed, because the linker resolves keys as it processes the graph.
            svcFactory = (Binding<ApplicationServiceFactory>) linker.requestBinding("ca.evtara.fiberemote.core.fonse.ApplicationServiceFactory", ApplicationModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(svcFactory);
        }

        @Override
        public HelpMarkdownOperationFactory get() {
            // Runs once. Later requests for HelpMarkdownOperationFactory are answered from the
            // cache.
            return module.provideHelpMarkdownOperationFactory(svcFactory.get());
        }
    }

    /**
     * @extends Binding<AccountSettingsController>
     */
    public static final class ProvideAccountSettingsControllerProvidesAdapter extends ProvidesBinding<AccountSettingsController> implements Provider<AccountSettingsController> {
        private final ApplicationModule module;
        /**
         * Unlike most controllers here, AccountSettingsController is a singleton, so every screen
         * that injects it shares one instance and any state that instance keeps.
         */
        private Binding<ControllerFactory> controllerFactory;

        public ProvideAccountSettingsControllerProvidesAdapter(ApplicationModule module) {
            // The flag true makes the graph cache the controller on first request. That is the
            // difference from the other settings controllers, which are rebuilt per request.
            super("ca.evtara.fiberemote.core.settings.AccountSettingsController", true, "ca.evtara.fiberemote.ApplicationModule", "provideAccountSettingsController");
            this.module = module;
            setLibrary(true);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void attach(Linker linker) {
            controllerFactory = (Binding<ControllerFactory>) linker.requestBinding("ca.evtara.fiberemote.core.fonse.ControllerFactory", ApplicationModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(controllerFactory);
        }

        @Override
        public AccountSettingsController get() {
            // Reached only once, because the singleton wrapper answers later requests with the
            // first result.
            return module.provideAccountSettingsController(controllerFactory.get());
        }
    }

    /**
     * @extends Binding<RightsService>
     */
    public static final class ProvideRightsServiceProvidesAdapter extends ProvidesBinding<RightsService> implements Provider<RightsService> {
        private final ApplicationModule module;
        /**
         * A singleton service built from the service factory. Nothing in this file requests
         * RightsService, and the library flag keeps the graph from flagging it if no injection
         * target does either.
         */
        private Binding<ApplicationServiceFactory> svcFactory;

        public ProvideRightsServiceProvidesAdapter(ApplicationModule module) {
            super("ca.evtara.fiberemote.core.availability.RightsService", true, "ca.evtara.fiberemote.ApplicationModule", "provideRightsService");
            this.module = module;
            setLibrary(true);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void attach(Linker linker) {
            svcFactory = (Binding<ApplicationServiceFactory>) linker.requestBinding("ca.evtara.fiberemote.core.fonse.ApplicationServiceFactory", ApplicationModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(svcFactory);
        }

        @Override
        public RightsService get() {
            // Built on first request and then reused for the life of the graph.
            return module.provideRightsService(svcFactory.get());
        }
    }

    /**
     * @extends Binding<BootstrapInfoController>
     */
    public static final class ProvideBootstrapInfoControllerProvidesAdapter extends ProvidesBinding<BootstrapInfoController> implements Provider<BootstrapInfoController> {
        private final ApplicationModule module;
        /**
         * Depends on KillSwitchService rather than on a factory. The chain is
         * BootstrapInfoController, then KillSwitchService, then ApplicationServiceFactory. The
         * kill-switch service is cached, but this controller is not.
         */
        private Binding<KillSwitchService> killSwitchService;

        public ProvideBootstrapInfoControllerProvidesAdapter(ApplicationModule module) {
            // The flag is false, so each injection receives a freshly provided controller wrapping
            // the one shared KillSwitchService.
            super("ca.evtara.fiberemote.killswitch.BootstrapInfoController", false, "ca.evtara.fiberemote.ApplicationModule", "provideBootstrapInfoController");
            this.module = module;
            setLibrary(true);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void attach(Linker linker) {
            // The only adapter in this file that requests the kill-switch key. Renaming
            // KillSwitchService means changing the key both here and in getBindings.
            killSwitchService = (Binding<KillSwitchService>) linker.requestBinding("ca.evtara.fiberemote.core.killswitch.KillSwitchService", ApplicationModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(killSwitchService);
        }

        @Override
        public BootstrapInfoController get() {
            // Calls killSwitchService.get() on every request. After the first request that returns
            // the cached service without rebuilding it.
            return module.provideBootstrapInfoController(killSwitchService.get());
        }
    }

    /**
     * @extends Binding<NavigationMenu>
     */
    public static final class ProviderNavigationMenuProvidesAdapter extends ProvidesBinding<NavigationMenu> implements Provider<NavigationMenu> {
        private final ApplicationModule module;
        /**
         * The module method is spelled providerNavigationMenu, with an "r", and the string must
         * match it for diagnostics to name the right method. NavigationMenu is also listed in
         * INJECTS as a members-injection key, so the same type is both provided here and eligible
         * to have its fields injected.
         */
        private Binding<ApplicationServiceFactory> svcFactory;

        public ProviderNavigationMenuProvidesAdapter(ApplicationModule module) {
            // A singleton, so the menu built here is the one every consumer of the NavigationMenu
            // key shares.
            super("ca.evtara.fiberemote.core.navigation.NavigationMenu", true, "ca.evtara.fiberemote.ApplicationModule", "providerNavigationMenu");
            this.module = module;
            setLibrary(true);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void attach(Linker linker) {
            svcFactory = (Binding<ApplicationServiceFactory>) linker.requestBinding("ca.evtara.fiberemote.core.fonse.ApplicationServiceFactory", ApplicationModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(svcFactory);
        }

        @Override
        public NavigationMenu get() {
            // Cached after the first request. The svcFactory value passed in is the shared
            // ApplicationServiceFactory.
            return module.providerNavigationMenu(svcFactory.get());
        }
    }

    /**
     * @extends Binding<DownloadManager>
     */
    public static final class ProvideDownloadManagerProvidesAdapter extends ProvidesBinding<DownloadManager> implements Provider<DownloadManager> {
        private final ApplicationModule module;
        /**
         * A singleton DownloadManager built from the service factory. INJECTS separately lists
         * DownloadManagerImpl as a members-injection target, so that class can have its fields
         * filled by the graph.
         */
        private Binding<ApplicationServiceFactory> svcFactory;

        public ProvideDownloadManagerProvidesAdapter(ApplicationModule module) {
            super("ca.evtara.fiberemote.core.downloadandgo.DownloadManager", true, "ca.evtara.fiberemote.ApplicationModule", "provideDownloadManager");
            this.module = module;
            setLibrary(true);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void attach(Linker linker) {
            svcFactory = (Binding<ApplicationServiceFactory>) linker.requestBinding("ca.evtara.fiberemote.core.fonse.ApplicationServiceFactory", ApplicationModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(svcFactory);
        }

        @Override
        public DownloadManager get() {
            // Runs on first request only, and every injection point shares the returned manager.
            return module.provideDownloadManager(svcFactory.get());
        }
    }

    /**
     * Binding for the FonsePanelPinSettings provider method.
     */
    public static final class ProvideFonsePanelPinSettingsProvidesAdapter extends ProvidesBinding<FonsePanelPinSettings> implements Provider<FonsePanelPinSettings> {
        private final ApplicationModule module;
        /**
         * One of the adapters with two inputs: ApplicationPreferences and the core
         * PlatformSpecificImplementationsFactory. Both are singletons, so every
         * FonsePanelPinSettings built here sees the same preferences and factory.
         */
        private Binding<ApplicationPreferences> applicationPreferences;
        private Binding<PlatformSpecificImplementationsFactory> platformSpecificImplementationsFactory;

        public ProvideFonsePanelPinSettingsProvidesAdapter(ApplicationModule module) {
            // The flag is false, so settings objects are not cached. Each request builds through
            // the module method with the two shared inputs.
            super("ca.evtara.fiberemote.core.configuration.FonsePanelPinSettings", false, "ca.evtara.fiberemote.ApplicationModule", "provideFonsePanelPinSettings");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public void attach(Linker linker) {
            // The two requests may be made in either order. Linking only needs both keys to be
            // bound, and the order of the arguments is fixed in get.
            applicationPreferences = (Binding<ApplicationPreferences>) linker.requestBinding("ca.evtara.fiberemote.core.preferences.ApplicationPreferences", ApplicationModule.class, getClass().getClassLoader());
            platformSpecificImplementationsFactory = (Binding<PlatformSpecificImplementationsFactory>) linker.requestBinding("ca.evtara.fiberemote.core.PlatformSpecificImplementationsFactory", ApplicationModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(applicationPreferences);
            // Both inputs are reported, so validation knows this binding reaches
            // ApplicationPreferences, and through it CoreInitializedEnvironment, as well as the
            // Android implementations factory.
            getBindings.add(platformSpecificImplementationsFactory);
        }

        @Override
        public FonsePanelPinSettings get() {
            // The arguments follow the module method's parameter order: preferences first, then
            // the implementations factory. The two types differ, so swapping them would fail to
            // compile instead of silently passing the wrong object.
            return module.provideFonsePanelPinSettings(applicationPreferences.get(), platformSpecificImplementationsFactory.get());
        }
    }

    /**
     * Binding for the NetworkPlaybackSettings provider method.
     */
    public static final class ProvideNetworkPlaybackSettingsProvidesAdapter extends ProvidesBinding<NetworkPlaybackSettings> implements Provider<NetworkPlaybackSettings> {
        private final ApplicationModule module;
        /**
         * A singleton settings object built from the service factory, shared by every injection
         * point that asks for NetworkPlaybackSettings.
         */
        private Binding<ApplicationServiceFactory> svcFactory;

        public ProvideNetworkPlaybackSettingsProvidesAdapter(ApplicationModule module) {
            super("ca.evtara.fiberemote.core.playback.setting.NetworkPlaybackSettings", true, "ca.evtara.fiberemote.ApplicationModule", "provideNetworkPlaybackSettings");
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
        public NetworkPlaybackSettings get() {
            // Called once per graph. Later requests receive the cached settings.
            return module.provideNetworkPlaybackSettings(svcFactory.get());
        }
    }

    /**
     * Binding for the PageService provider method.
     */
    public static final class ProvidePageServiceProvidesAdapter extends ProvidesBinding<PageService> implements Provider<PageService> {
        private final ApplicationModule module;
        /**
         * PageService is not a singleton. RouteHolder, which is a singleton, requests it, so
         * RouteHolder keeps the PageService obtained on its first build, while other injection
         * points asking for PageService get a fresh module call each time.
         */
        private Binding<ApplicationServiceFactory> svcFactory;

        public ProvidePageServiceProvidesAdapter(ApplicationModule module) {
            // With the flag false, a PageService injected into a fragment is not the object held
            // by RouteHolder unless the module method itself returns a shared object.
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
            // Runs on every request, including the single request RouteHolder makes when it is
            // first built.
            return module.providePageService(svcFactory.get());
        }
    }

    /**
     * Binding for the DiagnosticController provider method.
     */
    public static final class ProvideDiagnosticControllerProvidesAdapter extends ProvidesBinding<DiagnosticController> implements Provider<DiagnosticController> {
        private final ApplicationModule module;
        /**
         * A non-singleton controller from ControllerFactory. Each request for DiagnosticController
         * calls the module method again.
         */
        private Binding<ControllerFactory> controllerFactory;

        public ProvideDiagnosticControllerProvidesAdapter(ApplicationModule module) {
            super("ca.evtara.fiberemote.core.diagnostic.DiagnosticController", false, "ca.evtara.fiberemote.ApplicationModule", "provideDiagnosticController");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public void attach(Linker linker) {
            // Only ControllerFactory is requested. The DiagnosticService singleton elsewhere in
            // this file is not passed in here, so any link between the two goes through the
            // factory.
            controllerFactory = (Binding<ControllerFactory>) linker.requestBinding("ca.evtara.fiberemote.core.fonse.ControllerFactory", ApplicationModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(controllerFactory);
        }

        @Override
        public DiagnosticController get() {
            // Not cached, so a screen that keeps the controller should hold its own reference.
            return module.provideDiagnosticController(controllerFactory.get());
        }
    }

    /**
     * Binding for the FavoriteService provider method.
     */
    public static final class ProvideFavoriteServiceProvidesAdapter extends ProvidesBinding<FavoriteService> implements Provider<FavoriteService> {
        private final ApplicationModule module;
        /**
         * A singleton requested by both FavoriteSettingsController and EpgController. Those two
         * consumers and any injected class therefore share one FavoriteService.
         */
        private Binding<ApplicationServiceFactory> svcFactory;

        public ProvideFavoriteServiceProvidesAdapter(ApplicationModule module) {
            // The flag true is what makes the favorites seen by the EPG controller and by the
            // favorite settings controller come from the same service instance.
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
            // Built once, on whichever consumer asks first.
            return module.provideFavoriteService(svcFactory.get());
        }
    }

    /**
     * Binding for the MobileApplicationStateService provider method.
     */
    public static final class ProvideMobileApplicationStateServiceProvidesAdapter extends ProvidesBinding<MobileApplicationStateService> implements Provider<MobileApplicationStateService> {
        private final ApplicationModule module;
        /**
         * Requests the Android-specific factory key directly rather than the core
         * PlatformSpecificImplementationsFactory key. MobileApplicationStateService is also a
         * provision key in INJECTS, so it can be fetched straight from the graph.
         */
        private Binding<AndroidPlatformSpecificImplementationsFactory> androidPlatformSpecificCoreServicesFactory;

        public ProvideMobileApplicationStateServiceProvidesAdapter(ApplicationModule module) {
            // A singleton, so a direct fetch from the graph and an injected field both receive the
            // same state service.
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
            // Reported so validation sees that this service needs the Android factory. That
            // factory has no inputs of its own, so this branch does not reach
            // CoreInitializedEnvironment.
            getBindings.add(androidPlatformSpecificCoreServicesFactory);
        }

        @Override
        public MobileApplicationStateService get() {
            // The Android factory is a singleton, so this service and the core implementations
            // factory adapter receive the same Android instance.
            return module.provideMobileApplicationStateService(androidPlatformSpecificCoreServicesFactory.get());
        }
    }

    /**
     * Binding for the CardService provider method.
     */
    public static final class ProvideCardServiceProvidesAdapter extends ProvidesBinding<CardService> implements Provider<CardService> {
        private final ApplicationModule module;
        /**
         * Named applicationServiceFactory here, but it resolves the same key as the svcFactory
         * fields elsewhere. CardService is a singleton and is one of EpgController's inputs.
         */
        private Binding<ApplicationServiceFactory> applicationServiceFactory;

        public ProvideCardServiceProvidesAdapter(ApplicationModule module) {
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
            // Runs once. Every EpgController built later reuses the cached CardService.
            return module.provideCardService(applicationServiceFactory.get());
        }
    }

    /**
     * Binding for the SearchService provider method.
     */
    public static final class ProvideSearchServiceProvidesAdapter extends ProvidesBinding<SearchService> implements Provider<SearchService> {
        private final ApplicationModule module;
        /**
         * A singleton service, separate from SearchRoot and SearchController, which have adapters
         * of their own.
         */
        private Binding<ApplicationServiceFactory> svcFactory;

        public ProvideSearchServiceProvidesAdapter(ApplicationModule module) {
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
            // Cached on first request. This adapter does not share state with the non-singleton
            // SearchController beyond what ApplicationServiceFactory provides.
            return module.provideSearchService(svcFactory.get());
        }
    }

    /**
     * Binding for the WatchListService provider method.
     */
    public static final class ProvideWatchListServiceProvidesAdapter extends ProvidesBinding<WatchListService> implements Provider<WatchListService> {
        private final ApplicationModule module;
        /**
         * A singleton watch list service from the service factory.
         */
        private Binding<ApplicationServiceFactory> svcFactory;

        public ProvideWatchListServiceProvidesAdapter(ApplicationModule module) {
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
            // Built once per graph and shared by all injection points.
            return module.provideWatchListService(svcFactory.get());
        }
    }

    /**
     * Binding for the RecentlyWatchedService provider method.
     */
    public static final class ProvideRecentlyWatchedServiceProvidesAdapter extends ProvidesBinding<RecentlyWatchedService> implements Provider<RecentlyWatchedService> {
        private final ApplicationModule module;
        /**
         * The flag is false, so each request for RecentlyWatchedService calls the module method
         * again. Whether callers share data is decided by what that method returns.
         */
        private Binding<ApplicationServiceFactory> svcFactory;

        public ProvideRecentlyWatchedServiceProvidesAdapter(ApplicationModule module) {
            // This is one of the few services marked non-singleton. Callers that need a single
            // instance should not rely on the graph to provide one.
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
            // Runs on every request with the cached service factory.
            return module.provideRecentlyWatchedService(svcFactory.get());
        }
    }

    /**
     * Binding for the LegacyStbHelperController provider method.
     */
    public static final class ProvideLegacyStbHelperControllerProvidesAdapter extends ProvidesBinding<LegacyStbHelperController> implements Provider<LegacyStbHelperController> {
        private final ApplicationModule module;
        /**
         * A non-singleton controller built from the service factory rather than from
         * ControllerFactory.
         */
        private Binding<ApplicationServiceFactory> svcFactory;

        public ProvideLegacyStbHelperControllerProvidesAdapter(ApplicationModule module) {
            super("ca.evtara.fiberemote.core.card.controller.LegacyStbHelperController", false, "ca.evtara.fiberemote.ApplicationModule", "provideLegacyStbHelperController");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public void attach(Linker linker) {
            // Requests ApplicationServiceFactory directly, one level lower than most controllers,
            // which go through ControllerFactory.
            svcFactory = (Binding<ApplicationServiceFactory>) linker.requestBinding("ca.evtara.fiberemote.core.fonse.ApplicationServiceFactory", ApplicationModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(svcFactory);
        }

        @Override
        public LegacyStbHelperController get() {
            // Called once for each injection point that needs the helper.
            return module.provideLegacyStbHelperController(svcFactory.get());
        }
    }

    /**
     * Binding for the WatchOnDeviceController provider method.
     */
    public static final class ProvideWatchOnDeviceControllerProvidesAdapter extends ProvidesBinding<WatchOnDeviceController> implements Provider<WatchOnDeviceController> {
        private final ApplicationModule module;
        /**
         * A non-singleton controller from ControllerFactory, in contrast to WatchOnTvController,
         * which is cached.
         */
        private Binding<ControllerFactory> controllerFactory;

        public ProvideWatchOnDeviceControllerProvidesAdapter(ApplicationModule module) {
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
            // Each call builds through the shared ControllerFactory.
            return module.provideWatchOnDeviceController(controllerFactory.get());
        }
    }

    /**
     * Binding for the WatchOnTvController provider method.
     */
    public static final class ProvideWatchOnTvControllerProvidesAdapter extends ProvidesBinding<WatchOnTvController> implements Provider<WatchOnTvController> {
        private final ApplicationModule module;
        /**
         * Unlike the device counterpart, WatchOnTvController is a singleton, so all screens that
         * inject it share one controller.
         */
        private Binding<ControllerFactory> controllerFactory;

        public ProvideWatchOnTvControllerProvidesAdapter(ApplicationModule module) {
            // The flag true caches the controller on first request.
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
            // Reached only once per graph.
            return module.provideWatchOnTvController(controllerFactory.get());
        }
    }

    /**
     * Binding for the PhoneInfoProvider provider method.
     */
    public static final class ProvidePhoneInfoProviderProvidesAdapter extends ProvidesBinding<PhoneInfoProvider> implements Provider<PhoneInfoProvider> {
        private final ApplicationModule module;
        /**
         * Depends on PlatformSpecificServiceFactory directly, not on ApplicationServiceFactory.
         * The chain it uses is shorter: preferences and CompanionSDK feed the service factory,
         * which feeds this provider.
         */
        private Binding<PlatformSpecificServiceFactory> specificServiceFactory;

        public ProvidePhoneInfoProviderProvidesAdapter(ApplicationModule module) {
            // The flag is false, so each request builds a new provider from the same cached
            // platform service factory.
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
            // The platform service factory is a singleton, so this call does not rebuild
            // CompanionSDK or the preferences.
            return module.providePhoneInfoProvider(specificServiceFactory.get());
        }
    }

    /**
     * Binding for the TuningService provider method.
     */
    public static final class ProvideTuningServiceProvidesAdapter extends ProvidesBinding<TuningService> implements Provider<TuningService> {
        private final ApplicationModule module;
        /**
         * A singleton tuning service built from ApplicationServiceFactory.
         */
        private Binding<ApplicationServiceFactory> svcFactory;

        public ProvideTuningServiceProvidesAdapter(ApplicationModule module) {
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
            // Built on first request, then cached.
            return module.provideTuningService(svcFactory.get());
        }
    }

    /**
     * Binding for the PvrService provider method.
     */
    public static final class ProvidePvrServiceProvidesAdapter extends ProvidesBinding<PvrService> implements Provider<PvrService> {
        private final ApplicationModule module;
        /**
         * A singleton PVR service. EpgController requests it, so every EPG controller shares this
         * one instance.
         */
        private Binding<ApplicationServiceFactory> svcFactory;

        public ProvidePvrServiceProvidesAdapter(ApplicationModule module) {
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
            // Runs once, when the first consumer, often an EpgController being built, asks for it.
            return module.providePvrService(svcFactory.get());
        }
    }

    /**
     * Binding for the ConnectivityManager provider method.
     */
    public static final class ProvideConnectivityManagerProvidesAdapter extends ProvidesBinding<ConnectivityManager> implements Provider<ConnectivityManager> {
        private final ApplicationModule module;
        /**
         * Holds the CompanionSDK binding. CompanionSDK is a singleton, so the connectivity
         * manager, PlatformSpecificServiceFactory and PairingService all work with the same SDK
         * instance.
         */
        private Binding<CompanionSDK> companionSDK;

        public ProvideConnectivityManagerProvidesAdapter(ApplicationModule module) {
            // The flag true means one ConnectivityManager exists per graph.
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
            // Reporting the SDK lets validation see that this manager depends on the whole
            // CompanionSDK branch: the configurator, the environment and the implementations
            // factory.
            getBindings.add(companionSDK);
        }

        @Override
        public ConnectivityManager get() {
            // The first call here builds CompanionSDK too, if nothing else has asked for it yet.
            return module.provideConnectivityManager(companionSDK.get());
        }
    }

    /**
     * Builds Environment from AndroidApplicationPreferencesManager alone. It is a separate key
     * from CoreInitializedEnvironment, and no adapter in this file requests Environment, so it
     * sits outside the chain that feeds the service factories.
     */
    public static final class ProvideEnvironmentProvidesAdapter extends ProvidesBinding<Environment>
            implements Provider<Environment> {
        private final ApplicationModule module;
        private Binding<AndroidApplicationPreferencesManager> androidApplicationPreferencesManager;

        public ProvideEnvironmentProvidesAdapter(ApplicationModule module) {
            super("ca.evtara.fiberemote.core.fonse.Environment", true, "ca.evtara.fiberemote.ApplicationModule", "provideEnvironment");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public void attach(Linker linker) {
            // Requests the Android preferences manager key. That binding has no inputs, so this
            // branch does not depend on CoreInitializedEnvironment.
            androidApplicationPreferencesManager = (Binding<AndroidApplicationPreferencesManager>) linker.requestBinding("ca.evtara.fiberemote.managers.AndroidApplicationPreferencesManager", ApplicationModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(androidApplicationPreferencesManager);
        }

        @Override
        public Environment get() {
            // A singleton, so the environment is built once, from the one cached preferences
            // manager.
            return module.provideEnvironment(androidApplicationPreferencesManager.get());
        }
    }

    /**
     * The single layer between ApplicationServiceFactory and most controllers. For example, the
     * first request for SearchController calls this get, which calls svcFactory.get(), which
     * builds the service factory from the environment and the platform service factory. Later
     * controllers reuse the cached ControllerFactory.
     */
    public static final class ProvideControllerFactoryProvidesAdapter extends ProvidesBinding<ControllerFactory>
            implements Provider<ControllerFactory> {
        private final ApplicationModule module;
        private Binding<ApplicationServiceFactory> svcFactory;

        public ProvideControllerFactoryProvidesAdapter(ApplicationModule module) {
            // The flag true matters here. If it were false, every controller request would build a
            // new ControllerFactory, though it would still share the cached
            // ApplicationServiceFactory.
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
            // Called once per graph. Every controller adapter that requests ControllerFactory
            // receives this result.
            return module.provideControllerFactory(svcFactory.get());
        }
    }

    /**
     * A hub of the graph. It combines CoreInitializedEnvironment with
     * PlatformSpecificServiceFactory, and dozens of adapters here request its key. As a singleton,
     * every service built from it shares the same underlying factory.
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
            // The environment is requested directly here and again inside the preferences adapter.
            // Both requests resolve to the same singleton binding, so there is still one
            // environment.
            coreInitializedEnvironment = (Binding<CoreInitializedEnvironment>) linker.requestBinding("ca.evtara.fiberemote.core.fonse.CoreInitializedEnvironment", ApplicationModule.class, getClass().getClassLoader());
            platformSpecificServiceFactory = (Binding<PlatformSpecificServiceFactory>) linker.requestBinding("ca.evtara.fiberemote.core.PlatformSpecificServiceFactory", ApplicationModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(coreInitializedEnvironment);
            // Both inputs are reported, so validation sees that this factory reaches
            // ApplicationPreferences and CompanionSDK through the platform service factory.
            getBindings.add(platformSpecificServiceFactory);
        }

        @Override
        public ApplicationServiceFactory get() {
            // Java evaluates arguments left to right, so the environment is obtained before the
            // platform service factory. On the first call, that second get then builds
            // preferences, the SDK configurator, the implementations factories and CompanionSDK
            // before this factory is made.
            return module.provideApplicationServiceFactory(coreInitializedEnvironment.get(), platformSpecificServiceFactory.get());
        }
    }

    /**
     * Builds the timer factory from CoreInitializedEnvironment alone, without
     * ApplicationServiceFactory.
     */
    public static final class ProvideTimerFactoryProvidesAdapter extends ProvidesBinding<SCRATCHTimer.Factory>
            implements Provider<SCRATCHTimer.Factory> {
        private final ApplicationModule module;
        private Binding<CoreInitializedEnvironment> coreInitializedEnvironment;

        public ProvideTimerFactoryProvidesAdapter(ApplicationModule module) {
            // The key uses the binary name with "$" for the nested Factory type, matching how it
            // was contributed in getBindings.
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
            // A singleton, so every consumer of SCRATCHTimer$Factory shares one factory created
            // from the cached environment.
            return module.provideTimerFactory(coreInitializedEnvironment.get());
        }
    }

    /**
     * Combines ApplicationPreferences and CompanionSDK. It is one of the two inputs of
     * ApplicationServiceFactory, so both preferences and the SDK are built before any service that
     * uses that factory.
     */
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
            applicationPreferences = (Binding<ApplicationPreferences>) linker.requestBinding("ca.evtara.fiberemote.core.preferences.ApplicationPreferences", ApplicationModule.class, getClass().getClassLoader());
            // The field is spelled companionSdk here and companionSDK in other adapters. The key
            // string, not the field name, decides which binding is used.
            companionSdk = (Binding<CompanionSDK>) linker.requestBinding("com.evtara.cts.iptv.companion.sdk.CompanionSDK", ApplicationModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(applicationPreferences);
            // The dependencies are reported in the same order as they are requested, although
            // validation does not depend on that order.
            getBindings.add(companionSdk);
        }

        @Override
        public PlatformSpecificServiceFactory get() {
            // The first call builds ApplicationPreferences and then CompanionSDK, in argument
            // order, before the module method runs. The result is cached as a singleton.
            return module.providePlatformSpecificServiceFactory(applicationPreferences.get(), companionSdk.get());
        }
    }

    /**
     * Supplies the core PlatformSpecificImplementationsFactory key by adapting the Android
     * factory. FonsePanelPinSettings, the HTTP request factory, AuthenticationController and
     * CompanionSDK all request this core key.
     */
    public static final class ProvidePlatformSpecificCoreServiceFactoryProvidesAdapter2 extends ProvidesBinding<PlatformSpecificImplementationsFactory>
            implements Provider<PlatformSpecificImplementationsFactory> {
        private final ApplicationModule module;
        private Binding<AndroidPlatformSpecificImplementationsFactory> androidPlatformSpecificCoreServicesFactory;

        public ProvidePlatformSpecificCoreServiceFactoryProvidesAdapter2(ApplicationModule module) {
            // Shares the method name providePlatformSpecificCoreServiceFactory with the Android
            // adapter. The module's overloads differ by parameter list, so the diagnostic label
            // alone does not tell them apart.
            super("ca.evtara.fiberemote.core.PlatformSpecificImplementationsFactory", true, "ca.evtara.fiberemote.ApplicationModule", "providePlatformSpecificCoreServiceFactory");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public void attach(Linker linker) {
            // Requests the Android key, which the no-argument adapter below provides, so this
            // binding sits one step above it.
            androidPlatformSpecificCoreServicesFactory = (Binding<AndroidPlatformSpecificImplementationsFactory>) linker.requestBinding("ca.evtara.fiberemote.AndroidPlatformSpecificImplementationsFactory", ApplicationModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(androidPlatformSpecificCoreServicesFactory);
        }

        @Override
        public PlatformSpecificImplementationsFactory get() {
            // Calls the one-argument overload, passing the cached Android factory. The core
            // factory is cached too, because this binding is a singleton.
            return module.providePlatformSpecificCoreServiceFactory(androidPlatformSpecificCoreServicesFactory.get());
        }
    }

    /**
     * Provides the Android implementations factory with no inputs. Two consumers request its key:
     * the core factory adapter and the mobile application state service.
     */
    public static final class ProvidePlatformSpecificCoreServiceFactoryProvidesAdapter extends ProvidesBinding<AndroidPlatformSpecificImplementationsFactory> implements Provider<AndroidPlatformSpecificImplementationsFactory> {
        private final ApplicationModule module;

        public ProvidePlatformSpecificCoreServiceFactoryProvidesAdapter(ApplicationModule module) {
            super("ca.evtara.fiberemote.AndroidPlatformSpecificImplementationsFactory", true, "ca.evtara.fiberemote.ApplicationModule", "providePlatformSpecificCoreServiceFactory");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public AndroidPlatformSpecificImplementationsFactory get() {
            // Calls the no-argument overload. Because the binding is a singleton, both consumers
            // receive the same Android factory.
            return module.providePlatformSpecificCoreServiceFactory();
        }
    }

    /**
     * A singleton channel filter service built from ApplicationServiceFactory.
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
            // Built on first request and shared afterwards.
            return module.provideChannelFilterService(svcFactory.get());
        }
    }

    /**
     * A singleton artwork service. EpgController is its consumer in this file.
     */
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
            // Runs once, so every EPG controller reuses the same artwork service.
            return module.provideArtworkService(svcFactory.get());
        }
    }

    /**
     * Both pairing validators take the shared PatternMatcher, not the service factory, so they do
     * not pull in the SDK or preferences chain.
     */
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
            // Requests the matcher singleton, which has no inputs. Building this validator
            // therefore touches no other binding.
            patternMatcher = (Binding<PatternMatcher>) linker.requestBinding("ca.evtara.fiberemote.core.validator.PatternMatcher", ApplicationModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(patternMatcher);
        }

        @Override
        public PairingNameInputValidator get() {
            // A singleton, so the name validator and the code validator each exist once, and both
            // wrap the same matcher.
            return module.providePairingNameInputValidator(patternMatcher.get());
        }
    }

    /**
     * The code counterpart of the name validator: a singleton with PatternMatcher as its only
     * input.
     */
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
            // Built once per graph from the cached matcher.
            return module.providePairingCodeInputValidator(patternMatcher.get());
        }
    }

    /**
     * Takes the Android preferences manager, like Environment, rather than
     * CoreInitializedEnvironment.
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
            // Requests the same key as the Environment adapter, so both receive the one cached
            // preferences manager.
            androidApplicationPreferencesManager = (Binding<AndroidApplicationPreferencesManager>) linker.requestBinding("ca.evtara.fiberemote.managers.AndroidApplicationPreferencesManager", ApplicationModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(androidApplicationPreferencesManager);
        }

        @Override
        public EnvironmentNotificationService get() {
            // A singleton, so all consumers of EnvironmentNotificationService share one instance.
            return module.provideEnvironmentNotificationService(androidApplicationPreferencesManager.get());
        }
    }

    /**
     * The flag is false, so each request for HttpHeaderProvider builds a new one from the cached
     * service factory.
     */
    public static final class ProvideHttpHeaderProviderProvidesAdapter extends ProvidesBinding<HttpHeaderProvider>
            implements Provider<HttpHeaderProvider> {
        private final ApplicationModule module;
        private Binding<ApplicationServiceFactory> svcFactory;

        public ProvideHttpHeaderProviderProvidesAdapter(ApplicationModule module) {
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
            // Runs per request. No header provider is kept between calls.
            return module.provideHttpHeaderProvider(svcFactory.get());
        }
    }

    /**
     * Built from the core implementations factory, not from ApplicationServiceFactory, and not
     * cached. Every request calls the module method again.
     */
    public static final class ProvideHttpRequestFactoryProvidesAdapter extends ProvidesBinding<SCRATCHHttpRequestFactory>
            implements Provider<SCRATCHHttpRequestFactory> {
        private final ApplicationModule module;
        private Binding<PlatformSpecificImplementationsFactory> platformSpecificImplementationsFactory;

        public ProvideHttpRequestFactoryProvidesAdapter(ApplicationModule module) {
            super("com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory", false, "ca.evtara.fiberemote.ApplicationModule", "provideHttpRequestFactory");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public void attach(Linker linker) {
            // Requests the core PlatformSpecificImplementationsFactory key. That resolves through
            // the core adapter to the Android factory.
            platformSpecificImplementationsFactory = (Binding<PlatformSpecificImplementationsFactory>) linker.requestBinding("ca.evtara.fiberemote.core.PlatformSpecificImplementationsFactory", ApplicationModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(platformSpecificImplementationsFactory);
        }

        @Override
        public SCRATCHHttpRequestFactory get() {
            // Not a singleton. Each caller that asks for SCRATCHHttpRequestFactory triggers a
            // fresh module call with the same cached implementations factory.
            return module.provideHttpRequestFactory(platformSpecificImplementationsFactory.get());
        }
    }

    /**
     * ApplicationPreferences is built from CoreInitializedEnvironment only, and is requested by
     * the SDK configurator, the platform service factory and several controllers. Changing its
     * inputs therefore reaches CompanionSDK and every service made from ApplicationServiceFactory.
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
            // Requests the environment root. This is the first step of the chain that later feeds
            // CompanionSDK.
            initializedEnvironment = (Binding<CoreInitializedEnvironment>) linker.requestBinding("ca.evtara.fiberemote.core.fonse.CoreInitializedEnvironment", ApplicationModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(initializedEnvironment);
        }

        @Override
        public ApplicationPreferences get() {
            // A singleton, so every consumer shares one preferences object made from the cached
            // environment.
            return module.provideApplicationPreferenceStore(initializedEnvironment.get());
        }
    }

    /**
     * A singleton network state service. The pairing step controller, the pairing controller, the
     * EPG controller and the main activity controller request it.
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
            // Built once. All those controllers see the same network state service.
            return module.provideNetworkStateService(svcFactory.get());
        }
    }

  /**
   * Takes three inputs: the service factory, CompanionSDK and AuthenticationService. All three are
   * singletons, so the cached PairingService holds the same SDK and authentication instances as
   * the rest of the graph.
   */
  public static final class ProvidePairingServiceProvidesAdapter extends ProvidesBinding<PairingService>
      implements Provider<PairingService> {
    private final ApplicationModule module;
    private Binding<ApplicationServiceFactory> svcFactory;
    private Binding<CompanionSDK> companionSDK;
    private Binding<AuthenticationService> authenticationService;

    public ProvidePairingServiceProvidesAdapter(ApplicationModule module) {
      super("ca.evtara.fiberemote.app.pairing.PairingService", true, "ca.evtara.fiberemote.ApplicationModule", "providePairingService");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // The three requests resolve independent keys. Their order does not matter for linking, and
      // the argument order in get follows the module method's parameters.
      svcFactory = (Binding<ApplicationServiceFactory>) linker.requestBinding("ca.evtara.fiberemote.core.fonse.ApplicationServiceFactory", ApplicationModule.class, getClass().getClassLoader());
      companionSDK = (Binding<CompanionSDK>) linker.requestBinding("com.evtara.cts.iptv.companion.sdk.CompanionSDK", ApplicationModule.class, getClass().getClassLoader());
      authenticationService = (Binding<AuthenticationService>) linker.requestBinding("ca.evtara.fiberemote.core.authentication.AuthenticationService", ApplicationModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(svcFactory);
      getBindings.add(companionSDK);
      getBindings.add(authenticationService);
    }

    @Override
    public PairingService get() {
      // The first call builds the service factory, then the SDK (already built if the factory
      // was), then the authentication service, left to right, before the module method runs.
      return module.providePairingService(svcFactory.get(), companionSDK.get(), authenticationService.get());
    }
  }

  /**
   * Has no inputs. EpgController is its consumer in this file.
   */
  public static final class ProvideCacheServiceProvidesAdapter extends ProvidesBinding<CacheService>
      implements Provider<CacheService> {
    private final ApplicationModule module;

    public ProvideCacheServiceProvidesAdapter(ApplicationModule module) {
      super("ca.evtara.fiberemote.app.cache.CacheService", true, "ca.evtara.fiberemote.ApplicationModule", "provideCacheService");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public CacheService get() {
      // A singleton, so every EPG controller and any injected class share one cache service.
      return module.provideCacheService();
    }
  }

  /**
   * A non-singleton controller built from the device service and the watch-on service, both of
   * them singletons.
   */
  public static final class ProvideConsoleControllerProvidesAdapter extends ProvidesBinding<ConsoleController>
      implements Provider<ConsoleController> {
    private final ApplicationModule module;
    private Binding<WatchableDeviceService> watchableDeviceService;
    private Binding<WatchOnService> watchOnService;

    public ProvideConsoleControllerProvidesAdapter(ApplicationModule module) {
      super("ca.evtara.fiberemote.watchon.tv.ConsoleController", false, "ca.evtara.fiberemote.ApplicationModule", "provideConsoleController");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // WatchableDeviceService and WatchOnService are requested by several controllers. Each of
      // those controllers receives the same two cached instances.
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
      // Called on every request, so two console screens get separate module calls that share the
      // underlying services.
      return module.provideConsoleController(watchableDeviceService.get(), watchOnService.get());
    }
  }

  /**
   * A non-singleton controller from ControllerFactory. It does not receive SearchService or
   * SearchRoot directly.
   */
  public static final class ProvideSearchControllerProvidesAdapter extends ProvidesBinding<SearchController>
      implements Provider<SearchController> {
    private final ApplicationModule module;
    private Binding<ControllerFactory> controllerFactory;

    public ProvideSearchControllerProvidesAdapter(ApplicationModule module) {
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
      // Runs per request with the cached ControllerFactory.
      return module.provideSearchController(controllerFactory.get());
    }
  }

  /**
   * Built from ApplicationServiceFactory directly, not from ControllerFactory, and not cached.
   */
  public static final class ProvideFeedbackControllerProvidesAdapter extends ProvidesBinding<FeedbackController>
      implements Provider<FeedbackController> {
    private final ApplicationModule module;
    private Binding<ApplicationServiceFactory> svcFactory;

    public ProvideFeedbackControllerProvidesAdapter(ApplicationModule module) {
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
      // Each request reaches the module method with the shared service factory.
      return module.provideFeedbackController(svcFactory.get());
    }
  }

  /**
   * Built from StbService alone. The remote controller is not cached, but the StbService it wraps
   * is a singleton.
   */
  public static final class ProvideSimpleRemoteControllerProvidesAdapter extends ProvidesBinding<SimpleRemoteController>
      implements Provider<SimpleRemoteController> {
    private final ApplicationModule module;
    private Binding<StbService> stbService;

    public ProvideSimpleRemoteControllerProvidesAdapter(ApplicationModule module) {
      super("ca.evtara.fiberemote.remote.SimpleRemoteController", false, "ca.evtara.fiberemote.ApplicationModule", "provideSimpleRemoteController");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // The StbService key is also requested by the pairing step and receivers controllers, so all
      // three work with the same set-top box service.
      stbService = (Binding<StbService>) linker.requestBinding("ca.evtara.fiberemote.core.stb.StbService", ApplicationModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(stbService);
    }

    @Override
    public SimpleRemoteController get() {
      // Runs whenever a remote screen asks for SimpleRemoteController.
      return module.provideSimpleRemoteController(stbService.get());
    }
  }

  /**
   * A singleton requested by PairingService, the my-pairings, receivers, authentication, pairing
   * and main activity controllers. It is the most widely shared non-factory input in this file.
   */
  public static final class ProvideAuthenticationServiceProvidesAdapter extends ProvidesBinding<AuthenticationService>
      implements Provider<AuthenticationService> {
    private final ApplicationModule module;
    private Binding<ApplicationServiceFactory> svcFactory;

    public ProvideAuthenticationServiceProvidesAdapter(ApplicationModule module) {
      super("ca.evtara.fiberemote.core.authentication.AuthenticationService", true, "ca.evtara.fiberemote.ApplicationModule", "provideAuthenticationService");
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
    public AuthenticationService get() {
      // Built once. Every consumer listed above shares this authentication service.
      return module.provideAuthenticationService(svcFactory.get());
    }
  }

  /**
   * Depends only on ApplicationPreferences and is not cached, so each request builds a verifier
   * over the shared preferences.
   */
  public static final class ProvideZeroPageCompatibilityVerifierProvidesAdapter extends ProvidesBinding<ZeroPageCompatibilityVerifier>
      implements Provider<ZeroPageCompatibilityVerifier> {
    private final ApplicationModule module;
    private Binding<ApplicationPreferences> applicationPreferences;

    public ProvideZeroPageCompatibilityVerifierProvidesAdapter(ApplicationModule module) {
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
      // Runs per request with the cached preferences.
      return module.provideZeroPageCompatibilityVerifier(applicationPreferences.get());
    }
  }

  /**
   * Combines NetworkStateService and StbService, both singletons. The controller itself is rebuilt
   * for each request.
   */
  public static final class ProvideNetworkPairingStepControllerProvidesAdapter extends ProvidesBinding<NetworkPairingStepController>
      implements Provider<NetworkPairingStepController> {
    private final ApplicationModule module;
    private Binding<NetworkStateService> networkStateService;
    private Binding<StbService> stbService;

    public ProvideNetworkPairingStepControllerProvidesAdapter(ApplicationModule module) {
      super("ca.evtara.fiberemote.core.pairing.NetworkPairingStepController", false, "ca.evtara.fiberemote.ApplicationModule", "provideNetworkPairingStepController");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Both keys are shared with other controllers, so the network and set-top box state seen
      // here matches what those controllers see.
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
      // Each call builds a new pairing step controller around the two cached services.
      return module.provideNetworkPairingStepController(networkStateService.get(), stbService.get());
    }
  }

  /**
   * A non-singleton controller from ControllerFactory.
   */
  public static final class ProvideRemindersSettingsControllerProvidesAdapter extends ProvidesBinding<RemindersSettingsController>
      implements Provider<RemindersSettingsController> {
    private final ApplicationModule module;
    private Binding<ControllerFactory> controllerFactory;

    public ProvideRemindersSettingsControllerProvidesAdapter(ApplicationModule module) {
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
      // Runs on every injection of RemindersSettingsController.
      return module.provideRemindersSettingsController(controllerFactory.get());
    }
  }

  /**
   * Built from WatchOnService alone and not cached.
   */
  public static final class ProvideTunedChannelControllerProvidesAdapter extends ProvidesBinding<TunedChannelController>
      implements Provider<TunedChannelController> {
    private final ApplicationModule module;
    private Binding<WatchOnService> watchOnService;

    public ProvideTunedChannelControllerProvidesAdapter(ApplicationModule module) {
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
      // Each call wraps the cached WatchOnService in whatever the module method returns.
      return module.provideTunedChannelController(watchOnService.get());
    }
  }

  /**
   * A non-singleton controller. It is separate from ParentalControlService, which is a cached
   * service built from ApplicationServiceFactory.
   */
  public static final class ProvideParentalControlSettingsControllerProvidesAdapter extends ProvidesBinding<ParentalControlSettingsController>
      implements Provider<ParentalControlSettingsController> {
    private final ApplicationModule module;
    private Binding<ControllerFactory> controllerFactory;

    public ProvideParentalControlSettingsControllerProvidesAdapter(ApplicationModule module) {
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
      // Built per request through the shared ControllerFactory.
      return module.provideParentalControlSettingsController(controllerFactory.get());
    }
  }

  /**
   * Not a singleton. Each request for FeedbackFactory calls the module method with the cached
   * service factory.
   */
  public static final class ProvideFeedbackFactoryProvidesAdapter extends ProvidesBinding<FeedbackFactory>
      implements Provider<FeedbackFactory> {
    private final ApplicationModule module;
    private Binding<ApplicationServiceFactory> svcFactory;

    public ProvideFeedbackFactoryProvidesAdapter(ApplicationModule module) {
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
      // Runs per request. The feedback controller adapter does not request this key, so the two
      // are linked only through the service factory.
      return module.provideFeedbackFactory(svcFactory.get());
    }
  }

  /**
   * A non-singleton controller from ControllerFactory. It is separate from HomeRoot, which is a
   * cached binding of its own.
   */
  public static final class ProvideHomeControllerProvidesAdapter extends ProvidesBinding<HomeController>
      implements Provider<HomeController> {
    private final ApplicationModule module;
    private Binding<ControllerFactory> controllerFactory;

    public ProvideHomeControllerProvidesAdapter(ApplicationModule module) {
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
      // Runs on each request for HomeController.
      return module.provideHomeController(controllerFactory.get());
    }
  }

  /**
   * A singleton controller. INJECTS separately lists ZeroPageControllerImpl as a members-injection
   * target, so that class can have its own fields filled by the graph.
   */
  public static final class ProvideZeroPageControllerProvidesAdapter extends ProvidesBinding<ZeroPageController>
      implements Provider<ZeroPageController> {
    private final ApplicationModule module;
    private Binding<ControllerFactory> controllerFactory;

    public ProvideZeroPageControllerProvidesAdapter(ApplicationModule module) {
      // The flag true means all zero-page screens share one controller and any state it holds.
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
      // Called once per graph, through the cached ControllerFactory.
      return module.provideZeroPageController(controllerFactory.get());
    }
  }

  /**
   * A non-singleton controller from ControllerFactory.
   */
  public static final class ProvideSettingsControllerProvidesAdapter extends ProvidesBinding<SettingsController>
      implements Provider<SettingsController> {
    private final ApplicationModule module;
    private Binding<ControllerFactory> controllerFactory;

    public ProvideSettingsControllerProvidesAdapter(ApplicationModule module) {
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
      // Each settings screen that injects SettingsController triggers its own module call.
      return module.provideSettingsController(controllerFactory.get());
    }
  }

  /**
   * Has no inputs and is not cached. Each request calls provideSSDPDiscovery again.
   */
  public static final class ProvideSSDPDiscoveryProvidesAdapter extends ProvidesBinding<SSDPDiscovery>
      implements Provider<SSDPDiscovery> {
    private final ApplicationModule module;

    public ProvideSSDPDiscoveryProvidesAdapter(ApplicationModule module) {
      super("com.evtara.cts.iptv.companion.sdk.stb.discovery.SSDPDiscovery", false, "ca.evtara.fiberemote.ApplicationModule", "provideSSDPDiscovery");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public SSDPDiscovery get() {
      // The module method receives nothing from the graph, so each call depends only on the module
      // instance.
      return module.provideSSDPDiscovery();
    }
  }

  /**
   * A singleton controller built from two singletons: WatchableDeviceService and SectionService.
   * Every screen that injects HeaderController shares one header controller.
   */
  public static final class ProvideHeaderControllerProvidesAdapter extends ProvidesBinding<HeaderController>
      implements Provider<HeaderController> {
    private final ApplicationModule module;
    private Binding<WatchableDeviceService> watchableDeviceService;
    private Binding<SectionService> sectionService;

    public ProvideHeaderControllerProvidesAdapter(ApplicationModule module) {
      super("ca.evtara.fiberemote.internal.HeaderController", true, "ca.evtara.fiberemote.ApplicationModule", "provideHeaderController");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // SectionService is also an input of the main activity controller, so the header and that
      // controller work with the same section service.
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
      // Built once, with the device service first and the section service second, in the module
      // method's parameter order.
      return module.provideHeaderController(watchableDeviceService.get(), sectionService.get());
    }
  }

  /**
   * A non-singleton controller. Here the binding field is declared before the module field, which
   * has no effect on behaviour.
   */
  public static final class ProvideRecordingsControllerProvidesAdapter extends ProvidesBinding<RecordingsController>
      implements Provider<RecordingsController> {
    private Binding<ControllerFactory> controllerFactory;
    private final ApplicationModule module;

    public ProvideRecordingsControllerProvidesAdapter(ApplicationModule module) {
      super("ca.evtara.fiberemote.core.pvr.RecordingsController", false, "ca.evtara.fiberemote.ApplicationModule", "provideRecordingsController");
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
    public RecordingsController get() {
      // Runs per request through the cached ControllerFactory.
      return module.provideRecordingsController(controllerFactory.get());
    }
  }

  /**
   * A non-singleton on-demand controller from ControllerFactory.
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
      // Each on-demand screen gets its own module call.
      return module.provideOnDemandController(controllerFactory.get());
    }
  }

  /**
   * Takes four singleton inputs: pairing, watch-on, device and authentication services. The
   * controller is rebuilt per request, but the services it receives are the shared ones.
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
      // PairingService is requested here and by PairingController, so both pairing-related
      // controllers see the same pairing service.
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
      // All four inputs are reported, so validation sees this controller's path to CompanionSDK
      // through PairingService.
      getBindings.add(authenticationService);
    }

    @Override
    public MyPairingsController get() {
      // The argument order, pairing, watch-on, device and then authentication, follows the module
      // method's parameter list. Java evaluates the gets left to right.
      return module.provideMyPairingsController(pairingService.get(), watchOnService.get(), watchableDeviceService.get(), authenticationService.get());
    }
  }

  /**
   * Takes four inputs. PvrStorageService is not a singleton, so each receivers controller built
   * here also triggers a fresh PvrStorageService module call.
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
      // The storage service is the only non-cached input of this controller. The other three keys
      // resolve to shared singletons.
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
      // Every call reaches both this module method and providePvrStorageService, because neither
      // binding is cached.
      return module.provideReceiversController(watchableDeviceService.get(), pvrStorageService.get(), authenticationService.get(), stbService.get());
    }
  }

  /**
   * Combines the device service and the watch-on service. It is not cached.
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
      // Built per request around the two shared services.
      return module.provideWatchableController(watchableDeviceService.get(), watchOnService.get());
    }
  }

  /**
   * Takes four inputs: authentication service, preferences, the core implementations factory and
   * the service factory. All are singletons, while the controller itself is built per request.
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
      // The field named factory holds the core PlatformSpecificImplementationsFactory, not the
      // service factory. The service factory is in svcFactory, requested on the following line.
      factory = (Binding<PlatformSpecificImplementationsFactory>) linker.requestBinding("ca.evtara.fiberemote.core.PlatformSpecificImplementationsFactory", ApplicationModule.class, getClass().getClassLoader());
      svcFactory = (Binding<ApplicationServiceFactory>) linker.requestBinding("ca.evtara.fiberemote.core.fonse.ApplicationServiceFactory", ApplicationModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(authenticationService);
      getBindings.add(coreApplicationPreferences);
      getBindings.add(factory);
      // Reporting all four inputs shows that this controller reaches CoreInitializedEnvironment by
      // several paths, all of which resolve to the same cached root.
      getBindings.add(svcFactory);
    }

    @Override
    public AuthenticationController get() {
      // Arguments are evaluated left to right. On a cold graph, the authentication service's get
      // builds the whole service factory chain before the remaining arguments are evaluated.
      return module.provideAuthenticationController(authenticationService.get(), coreApplicationPreferences.get(), factory.get(), svcFactory.get());
    }
  }

  /**
   * A singleton locale service built from the service factory.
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
      // Built once and shared by all consumers of LocaleService.
      return module.provideLocaleService(svcFactory.get());
    }
  }

  /**
   * Takes five inputs and, unlike most controllers here, is a singleton. The pairing flow
   * therefore shares one PairingController and any state it keeps.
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
      super("ca.evtara.fiberemote.pairing.PairingController", true, "ca.evtara.fiberemote.ApplicationModule", "providePairingController");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Requests the same pairing, device and authentication keys as MyPairingsController, plus
      // preferences and network state.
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
      // Called once per graph. The five arguments are passed in the module method's order, from
      // pairing service to network state service.
      return module.providePairingController(pairingService.get(), watchableDeviceService.get(), authenticationService.get(), coreApplicationPreferences.get(), networkStateService.get());
    }
  }

  /**
   * A singleton built from PageService, which is not a singleton. RouteHolder therefore keeps the
   * PageService obtained on its first build for the rest of the graph's life.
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
      // The only adapter in this file that requests PageService.
      pageService = (Binding<PageService>) linker.requestBinding("ca.evtara.fiberemote.core.pages.PageService", ApplicationModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(pageService);
    }

    @Override
    public RouteHolder get() {
      // Runs once. The PageService passed here comes from a fresh module call, because its binding
      // is not cached.
      return module.provideRouteHolder(pageService.get());
    }
  }

  /**
   * Not cached, and neither is FilteredEpgChannelService, so every request for
   * FavoriteSettingsController also causes a new provideEpgChannelService call. FavoriteService,
   * by contrast, is the shared singleton.
   */
  public static final class ProvideFavoriteControllerProvidesAdapter extends ProvidesBinding<FavoriteSettingsController>
      implements Provider<FavoriteSettingsController> {
    private Binding<FilteredEpgChannelService> filteredEpgChannelService;
    private Binding<FavoriteService> favoriteService;
    private final ApplicationModule module;

    public ProvideFavoriteControllerProvidesAdapter(ApplicationModule module) {
      super("ca.evtara.fiberemote.core.favorite.FavoriteSettingsController", false, "ca.evtara.fiberemote.ApplicationModule", "provideFavoriteController");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // FilteredEpgChannelService is built from EpgService, so this controller reaches EpgService
      // and, through it, ApplicationServiceFactory.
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
      // For example, building one EpgController calls this get once, which calls the filtered
      // channel module method once and reuses the cached FavoriteService.
      return module.provideFavoriteController(filteredEpgChannelService.get(), favoriteService.get());
    }
  }

  /**
   * The adapter with the most inputs: thirteen bindings, each resolved by key in attach and passed
   * in the module method's order. It is not a singleton, so each request builds a new controller,
   * along with new non-cached inputs such as FavoriteSettingsController.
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
      // Each request names a key contributed by getBindings above. A misspelled key would leave
      // the binding unresolved and fail linking for this controller.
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
      // FavoriteSettingsController is requested alongside FavoriteService. Both end up sharing the
      // one cached FavoriteService, because the settings controller's adapter receives it too.
      favoriteSettingsController = (Binding<FavoriteSettingsController>) linker.requestBinding("ca.evtara.fiberemote.core.favorite.FavoriteSettingsController", ApplicationModule.class, getClass().getClassLoader());
    }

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
      // All thirteen bindings are reported, so validation and cycle detection see every edge from
      // this controller.
      getBindings.add(favoriteSettingsController);
    }

    @Override
    public EpgController get() {
      // The thirteen arguments must stay in the module method's parameter order. Several share no
      // type, so most swaps fail to compile, but reordering two arguments of the same declared
      // type would not.
      return module.provideEpgController(epgService.get(), cacheService.get(), dateProvider.get(), pvrService.get(), watchOnService.get(), networkStateService.get(), artworkService.get(), cardService.get(), favoriteService.get(), watchableDeviceService.get(), dispatchQueue.get(), epgScheduleItemViewInfoProvider.get(), favoriteSettingsController.get());
    }
  }

  /**
   * Builds the main activity controller from authentication, section, network state, preferences
   * and the service factory. All five are singletons, while the controller is rebuilt per request.
   */
  public static final class ProvideMainControllerProvidesAdapter extends ProvidesBinding<ActivityController> implements Provider<ActivityController> {
    private final ApplicationModule module;
    private Binding<AuthenticationService> authenticationService;
    private Binding<SectionService> sectionService;
    private Binding<NetworkStateService> networkStateService;
    private Binding<ApplicationPreferences> applicationPreferences;
    private Binding<ApplicationServiceFactory> svcFactory;

    public ProvideMainControllerProvidesAdapter(ApplicationModule module) {
      // The key is ActivityController, while the adapter and module method use the word
      // MainController. Only the key matters for injection.
      super("ca.evtara.fiberemote.main.ActivityController", false, "ca.evtara.fiberemote.ApplicationModule", "provideMainController");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      authenticationService = (Binding<AuthenticationService>) linker.requestBinding("ca.evtara.fiberemote.core.authentication.AuthenticationService", ApplicationModule.class, getClass().getClassLoader());
      sectionService = (Binding<SectionService>) linker.requestBinding("ca.evtara.fiberemote.core.section.SectionService", ApplicationModule.class, getClass().getClassLoader());
      networkStateService = (Binding<NetworkStateService>) linker.requestBinding("ca.evtara.fiberemote.core.authentication.NetworkStateService", ApplicationModule.class, getClass().getClassLoader());
      applicationPreferences = (Binding<ApplicationPreferences>) linker.requestBinding("ca.evtara.fiberemote.core.preferences.ApplicationPreferences", ApplicationModule.class, getClass().getClassLoader());
      svcFactory = (Binding<ApplicationServiceFactory>) linker.requestBinding("ca.evtara.fiberemote.core.fonse.ApplicationServiceFactory", ApplicationModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(authenticationService);
      getBindings.add(sectionService);
      getBindings.add(networkStateService);
      getBindings.add(applicationPreferences);
      getBindings.add(svcFactory);
    }

    @Override
    public ActivityController get() {
      // Each request reaches the module method with the five cached inputs, in the listed order.
      return module.provideMainController(authenticationService.get(), sectionService.get(), networkStateService.get(), applicationPreferences.get(), svcFactory.get());
    }
  }

  /**
   * A singleton date provider. EpgController is its consumer in this file.
   */
  public static final class ProvideDateProviderProvidesAdapter extends ProvidesBinding<DateProvider> implements Provider<DateProvider> {
    private final ApplicationModule module;
    private Binding<ApplicationServiceFactory> svcFactory;

    public ProvideDateProviderProvidesAdapter(ApplicationModule module) {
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
      // Built once and shared by every EPG controller.
      return module.provideDateProvider(svcFactory.get());
    }
  }

  /**
   * A singleton next-playable service built from the service factory.
   */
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
      // Runs once per graph.
      return module.provideNextPlayableService(svcFactory.get());
    }
  }

  /**
   * Supplies the SectionService key through a module method named provideSectionTransitionService.
   * Header and main activity controllers request the key.
   */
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
      // A singleton, so the header and activity controllers share one section service.
      return module.provideSectionTransitionService(svcFactory.get());
    }
  }

  /**
   * A singleton playback service. The method name spells PlayBack with a capital B, and the string
   * has to match it for diagnostics.
   */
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
      // Built once per graph.
      return module.providePlayBackService(svcFactory.get());
    }
  }

  /**
   * Not a singleton, and its only consumer in this file is ReceiversController, which is not
   * cached either. Each receivers controller thus gets its own storage service call.
   */
  public static final class ProvidePvrStorageServiceProvidesAdapter extends ProvidesBinding<PvrStorageService> implements Provider<PvrStorageService> {
    private final ApplicationModule module;
    private Binding<ApplicationServiceFactory> svcFactory;

    public ProvidePvrStorageServiceProvidesAdapter(ApplicationModule module) {
      // With the flag false, a PvrStorageService injected elsewhere and the one held by a
      // receivers controller come from separate module calls.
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
      // Runs per request with the cached service factory.
      return module.providePvrStorageService(svcFactory.get());
    }
  }

  /**
   * Builds FilteredEpgChannelService from EpgService and is not cached. FavoriteSettingsController
   * is its consumer here.
   */
  public static final class ProvideEpgChannelServiceProvidesAdapter extends ProvidesBinding<FilteredEpgChannelService> implements Provider<FilteredEpgChannelService> {
    private final ApplicationModule module;
    private Binding<EpgService> epgService;

    public ProvideEpgChannelServiceProvidesAdapter(ApplicationModule module) {
      super("ca.evtara.fiberemote.core.epg.FilteredEpgChannelService", false, "ca.evtara.fiberemote.ApplicationModule", "provideEpgChannelService");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Requests the shared EpgService singleton, the same instance EpgController receives.
      epgService = (Binding<EpgService>) linker.requestBinding("ca.evtara.fiberemote.core.epg.EpgService", ApplicationModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(epgService);
    }

    @Override
    public FilteredEpgChannelService get() {
      // Each call wraps the cached EpgService in whatever the module method returns.
      return module.provideEpgChannelService(epgService.get());
    }
  }

  /**
   * A singleton set-top box service requested by the remote, pairing step and receivers
   * controllers.
   */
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
      // Built once. All three controllers share it.
      return module.provideStbService(serviceFactory.get());
    }
  }

  /**
   * A singleton handheld service from the service factory.
   */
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
      // Cached after the first call.
      return module.provideHandheldService(serviceFactory.get());
    }
  }

  /**
   * Provides RegisteredDevicesController through a module method named
   * provideRegisteredDeviceService. Unlike most controllers, it is a singleton built from
   * ControllerFactory.
   */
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
      controllerFactory = (Binding<ControllerFactory>) linker.requestBinding("ca.evtara.fiberemote.core.fonse.ControllerFactory", ApplicationModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(controllerFactory);
    }

    @Override
    public RegisteredDevicesController get() {
      // Runs once per graph, so all registered-device screens share one controller.
      return module.provideRegisteredDeviceService(controllerFactory.get());
    }
  }

  /**
   * A singleton parental control service. It is separate from the settings controller, which is
   * not cached.
   */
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
      // Built once from the cached service factory.
      return module.provideParentalControlService(serviceFactory.get());
    }
  }

  /**
   * A singleton requested by seven controllers in this file, from the console controller to
   * EpgController. They all share this device service.
   */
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
      // Built on the first of those requests and then reused.
      return module.provideWatchableDeviceService(serviceFactory.get());
    }
  }

  /**
   * A singleton search root built from the service factory.
   */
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
      // Cached after the first request.
      return module.provideSearchRoot(svcFactory.get());
    }
  }

  /**
   * A singleton home root, separate from the non-cached HomeController.
   */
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
      // Built once per graph.
      return module.provideHomeRoot(svcFactory.get());
    }
  }

  /**
   * A singleton diagnostic service. DiagnosticController is built from ControllerFactory, not from
   * this key.
   */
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
      // Cached after the first call.
      return module.provideDiagnosticService(svcFactory.get());
    }
  }

  /**
   * Provides the state-implementation view of the session configuration under its own generic key.
   * It is a singleton, so callers asking for this exact generic type share one object.
   */
  public static final class ProvideSessionConfigurationWithPendingStateProvidesAdapter extends ProvidesBinding<SCRATCHObservableStateImpl<SessionConfiguration>> implements Provider<SCRATCHObservableStateImpl<SessionConfiguration>> {
    private final ApplicationModule module;
    private Binding<ApplicationServiceFactory> svcFactory;

    public ProvideSessionConfigurationWithPendingStateProvidesAdapter(ApplicationModule module) {
      // The key text includes the type argument. A request for SCRATCHObservableStateImpl without
      // SessionConfiguration, or with another argument, would not match this binding.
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
      // Runs once. Whether it shares its underlying data with the plain observable binding is
      // decided by the module methods, because the graph treats the two keys as unrelated.
      return module.provideSessionConfigurationWithPendingState(svcFactory.get());
    }
  }

  /**
   * Provides the session configuration as a plain SCRATCHObservable under its own generic key, as
   * a singleton.
   */
  public static final class ProvideSessionConfigurationProvidesAdapter extends ProvidesBinding<SCRATCHObservable<SessionConfiguration>> implements Provider<SCRATCHObservable<SessionConfiguration>> {
    private final ApplicationModule module;
    private Binding<ApplicationServiceFactory> svcFactory;

    public ProvideSessionConfigurationProvidesAdapter(ApplicationModule module) {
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
      // Built once from the cached service factory.
      return module.provideSessionConfiguration(svcFactory.get());
    }
  }

    /**
     * A singleton zero-page store built from the service factory.
     */
    public static final class ProvideZeroPageStoreProvidesAdapter extends ProvidesBinding<ZeroPageStore> implements Provider<ZeroPageStore> {
        private Binding<ApplicationServiceFactory> svcFactory;
        private final ApplicationModule module;

        public ProvideZeroPageStoreProvidesAdapter(ApplicationModule module) {
            super("ca.evtara.fiberemote.core.zeropage.ZeroPageStore", true, "ca.evtara.fiberemote.ApplicationModule", "provideZeroPageStore");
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
        public ZeroPageStore get() {
            // Cached after the first request.
            return module.provideZeroPageStore(svcFactory.get());
        }
    }

    /**
     * A singleton download-and-go store built from the service factory.
     */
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
            // Built once per graph.
            return module.provideDownloadAndGoStore(svcFactory.get());
        }
    }

    /**
     * A singleton PVR store. It is separate from PvrService and PvrStorageService, which have
     * adapters of their own.
     */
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
            // Cached on first request.
            return module.providePvrStore(svcFactory.get());
        }
    }

    /**
     * A singleton VOD store built from the service factory.
     */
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
            // Built once and shared.
            return module.provideVodStore(svcFactory.get());
        }
    }

    /**
     * A singleton program detail service built from the service factory.
     */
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
            // Cached after the first call.
            return module.provideProgramDetailService(svcFactory.get());
        }
    }

    /**
     * Provides the Otto event bus with no inputs. As a singleton, every class that injects Bus
     * posts to and subscribes on the same bus.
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
            // Runs once, so a second bus is never created by the graph. Code that creates its own
            // bus would not share events with injected classes.
            return module.provideEventBus();
        }
    }

    /**
     * A singleton operation queue built from the service factory.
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
            // Built once per graph.
            return module.provideOperationQueue(svcFactory.get());
        }
    }

    /**
     * A singleton dispatch queue. EpgController receives it, so every EPG controller shares the
     * same queue.
     */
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
            // Cached after the first request.
            return module.provideDispatchQueue(svcFactory.get());
        }
    }

    /**
     * Takes four inputs: the SDK configurator, CoreInitializedEnvironment twice under two fields,
     * and the core implementations factory. Both environment fields use the same key, so they
     * resolve to the one cached environment.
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
            // The key requested here is repeated two lines below for coreInitializedEnvironment.
            // The module method receives the same environment object in both parameter positions.
            environment = (Binding<CoreInitializedEnvironment>) linker.requestBinding("ca.evtara.fiberemote.core.fonse.CoreInitializedEnvironment", ApplicationModule.class, getClass().getClassLoader());
            implementationsFactory = (Binding<PlatformSpecificImplementationsFactory>) linker.requestBinding("ca.evtara.fiberemote.core.PlatformSpecificImplementationsFactory", ApplicationModule.class, getClass().getClassLoader());
            coreInitializedEnvironment = (Binding<CoreInitializedEnvironment>) linker.requestBinding("ca.evtara.fiberemote.core.fonse.CoreInitializedEnvironment", ApplicationModule.class, getClass().getClassLoader());
        }

        @Override 
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(configurator);
            getBindings.add(environment);
            getBindings.add(implementationsFactory);
            // All four bindings are reported. Adding the same environment binding twice to the set
            // has no further effect, because a set holds each element once.
            getBindings.add(coreInitializedEnvironment);
        }

        @Override 
        public CompanionSDK get() {
            // A singleton, so on a cold graph the first call builds the configurator, which builds
            // preferences, then the implementations factory, and then the SDK itself. Later
            // requests reuse that SDK.
            return module.provideCompanionSDK(configurator.get(), environment.get(), implementationsFactory.get(), coreInitializedEnvironment.get());
        }
    }

    /**
     * Provides the Android preferences manager with no inputs. Environment and
     * EnvironmentNotificationService request it.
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
            // A singleton, so both consumers share one preferences manager.
            return module.provideAndroidPreferencesManager();
        }
    }

    /**
     * Not cached. Each request for DateFormatter calls the module method with the shared service
     * factory.
     */
    public static final class ProvideDateFormatterProvidesAdapter extends ProvidesBinding<DateFormatter> implements Provider<DateFormatter> {
        private Binding<ApplicationServiceFactory> svcFactory;
        private final ApplicationModule module;

        public ProvideDateFormatterProvidesAdapter(ApplicationModule module) {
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
            // Runs per request, so formatters are not shared through the graph.
            return module.provideDateFormatter(svcFactory.get());
        }
    }

    /**
     * The field is named factory but resolves ApplicationServiceFactory, the same key the
     * svcFactory fields use.
     */
    public static final class ProvideServerTimeMonitorProvidesAdapter extends ProvidesBinding<ServerTimeMonitor> implements Provider<ServerTimeMonitor> {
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
            // A singleton, so one server time monitor exists per graph.
            return module.provideServerTimeMonitor(factory.get());
        }
    }

    /**
     * A singleton EPG service. EpgController and FilteredEpgChannelService request it, so both
     * work with the same service.
     */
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
            // Built once and shared by those consumers.
            return module.provideEpgService(svcFactory.get());
        }
    }

    /**
     * Supplies the WatchOnService key through a module method named provideWatchOnTvService, as a
     * singleton built from the service factory.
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
            // Cached on first request and then shared by the five controllers that request
            // WatchOnService.
            return module.provideWatchOnTvService(svcFactory.get());
        }
    }

    /**
     * Builds the CompanionSDK configurator from ApplicationPreferences. The SDK adapter is its
     * only consumer in this file.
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
            // Requests preferences, which come from CoreInitializedEnvironment. This is the path
            // by which the SDK's configuration depends on the environment.
            coreApplicationPreferences = (Binding<ApplicationPreferences>) linker.requestBinding("ca.evtara.fiberemote.core.preferences.ApplicationPreferences", ApplicationModule.class, getClass().getClassLoader());
        }

        @Override 
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(coreApplicationPreferences);
        }

        @Override 
        public CompanionSdkConfigurator get() {
            // A singleton, so the configurator is built once, when CompanionSDK is first built.
            return module.provideCompanionSdkConfigurator(coreApplicationPreferences.get());
        }
    }

    /**
     * A singleton kill-switch service. BootstrapInfoController wraps it.
     */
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
            // Built once. Every bootstrap info controller receives this same service.
            return module.provideKillSwitchService(svcFactory.get());
        }
    }

    /**
     * A singleton toaster built from the service factory.
     */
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
            // Built on first request and shared by every injection point afterwards.
            return module.provideToaster(svcFactory.get());
        }
    }
}
