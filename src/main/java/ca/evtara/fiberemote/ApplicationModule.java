/*
 * Builds the application's Dagger object graph: each provider method either builds an object
 * directly from the Android application or obtains it from one of a few core factories.
 * Construction hangs on a chain that starts at the application: CoreInitializedEnvironment comes
 * from the application, ApplicationServiceFactory comes from starting that environment with a
 * PlatformSpecificServiceFactory, and ControllerFactory comes from the ApplicationServiceFactory.
 * Most services are singletons taken from ApplicationServiceFactory, and most controllers are
 * unscoped and taken from ControllerFactory. Providers run lazily on first injection, so the first
 * request for any factory-backed type starts the core environment. One flag read at construction
 * switches navigation between zero-page and standard behaviour.
 */
package ca.evtara.fiberemote;

import ca.evtara.fiberemote.admin.AdminConfigurationActivity;
import ca.evtara.fiberemote.admin.AdminConfigurationFragment;
import ca.evtara.fiberemote.admin.AdminConfigurationPinDialogFragment;
import ca.evtara.fiberemote.admin.AdminLogsActivity;
import ca.evtara.fiberemote.admin.AdminRoutesFragment;
import ca.evtara.fiberemote.admin.DefaultEnvironmentNotificationService;
import ca.evtara.fiberemote.admin.EnvironmentNotificationService;
import ca.evtara.fiberemote.admin.FileSystemDebugActivity;
import ca.evtara.fiberemote.app.cache.CacheService;
import ca.evtara.fiberemote.app.cache.VolatileCacheService;
import ca.evtara.fiberemote.app.pairing.CompanionPairingService;
import ca.evtara.fiberemote.app.pairing.FakePairingService;
import ca.evtara.fiberemote.app.pairing.PairingService;
import ca.evtara.fiberemote.authentication.AuthenticationController;
import ca.evtara.fiberemote.authentication.AuthenticationControllerImpl;
import ca.evtara.fiberemote.authentication.LoginDialogFragment;
import ca.evtara.fiberemote.authentication.LogoutDialogFragment;
import ca.evtara.fiberemote.authentication.PhoneInfoProvider;
import ca.evtara.fiberemote.authentication.SwitchTvAccountDialogFragment;
import ca.evtara.fiberemote.boot.BootstrapActivity;
import ca.evtara.fiberemote.card.CardFragment;
import ca.evtara.fiberemote.card.RecordingCardFragment;
import ca.evtara.fiberemote.card.RecordingConflictsCardFragment;
import ca.evtara.fiberemote.card.ShowCardAlertDialogFragment;
import ca.evtara.fiberemote.card.sections.DynamicCellsCardSectionFragment;
import ca.evtara.fiberemote.card.sections.OnDemandCellsCardSectionFragment;
import ca.evtara.fiberemote.card.sections.PersonsCellsCardSectionFragment;
import ca.evtara.fiberemote.card.sections.ProgramsCellsCardSectionFragment;
import ca.evtara.fiberemote.card.sections.RecordingsCellsCardSectionFragment;
import ca.evtara.fiberemote.card.sections.ShowtimesCellsCardSectionFragment;
import ca.evtara.fiberemote.configuration.CompanionSdkConfigurator;
import ca.evtara.fiberemote.configuration.DevCompanionSdkConfigurator;
import ca.evtara.fiberemote.connectivity.ConnectivityManagerImpl;
import ca.evtara.fiberemote.consumption.ConsumptionActivity;
import ca.evtara.fiberemote.consumption.ConsumptionFragment;
import ca.evtara.fiberemote.consumption.ConsumptionLoadingFragment;
import ca.evtara.fiberemote.consumption.ConsumptionSubSectionFragment;
import ca.evtara.fiberemote.consumption.PlayOnSelectionPairingFragment;
import ca.evtara.fiberemote.consumption.PlayOnWatchableDeviceSelectionDialogFragment;
import ca.evtara.fiberemote.consumption.view.VodConsumptionView;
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
import ca.evtara.fiberemote.core.downloadandgo.DownloadManagerImpl;
import ca.evtara.fiberemote.core.dynamic.WhatsNewInfoController;
import ca.evtara.fiberemote.core.epg.EpgOnBoardingController;
import ca.evtara.fiberemote.core.epg.EpgScheduleItemViewInfoProvider;
import ca.evtara.fiberemote.core.epg.EpgService;
import ca.evtara.fiberemote.core.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.core.epg.entity.KeyTypeMapper;
import ca.evtara.fiberemote.core.favorite.FavoriteService;
import ca.evtara.fiberemote.core.favorite.FavoriteSettingsController;
import ca.evtara.fiberemote.core.favorite.impl.FavoriteSettingsControllerImpl;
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
import ca.evtara.fiberemote.core.playback.controller.impl.WatchableControllerImpl;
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
import ca.evtara.fiberemote.core.stbcontrol.impl.TunedChannelControllerImpl;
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
import ca.evtara.fiberemote.core.zeropage.ZeroPageControllerImpl;
import ca.evtara.fiberemote.core.zeropage.ZeroPageStore;
import ca.evtara.fiberemote.dynamic.DynamicContentRootFragment;
import ca.evtara.fiberemote.dynamic.PageActivity;
import ca.evtara.fiberemote.dynamic.filter.DynamicFiltersDialogFragment;
import ca.evtara.fiberemote.dynamic.filter.DynamicFiltersFragment;
import ca.evtara.fiberemote.dynamic.page.PanelsPageFragment;
import ca.evtara.fiberemote.dynamic.page.SeriesPageFragment;
import ca.evtara.fiberemote.dynamic.page.SeriesSeasonEpisodesFragment;
import ca.evtara.fiberemote.dynamic.page.ZeroPagePanelsPageFragment;
import ca.evtara.fiberemote.eas.EASDisplayActivity;
import ca.evtara.fiberemote.eas.EASDisplayFragment;
import ca.evtara.fiberemote.epg.EpgController;
import ca.evtara.fiberemote.epg.EpgFragment;
import ca.evtara.fiberemote.epg.EpgUtil;
import ca.evtara.fiberemote.epg.ReceiversController;
import ca.evtara.fiberemote.epg.dialog.DayPickDialogFragment;
import ca.evtara.fiberemote.epg.dialog.DayPickFragment;
import ca.evtara.fiberemote.epg.dialog.WatchableDeviceSelectionDialogFragment;
import ca.evtara.fiberemote.epg.dialog.WatchableDeviceSelectionFragment;
import ca.evtara.fiberemote.epg.viewdata.EpgScheduleItemViewData;
import ca.evtara.fiberemote.help.HelpFragment;
import ca.evtara.fiberemote.help.tab.GetHelpFragment;
import ca.evtara.fiberemote.help.tab.HelpDiagnosticFragment;
import ca.evtara.fiberemote.help.tab.LegalFragment;
import ca.evtara.fiberemote.home.HomeFragment2;
import ca.evtara.fiberemote.integration.IntegrationTestFragment;
import ca.evtara.fiberemote.integration.IntegrationTestsActivity;
import ca.evtara.fiberemote.internal.FeedbackDialogFragment;
import ca.evtara.fiberemote.internal.HeaderController;
import ca.evtara.fiberemote.internal.SimpleFonseDialogFragment;
import ca.evtara.fiberemote.internal.settings.AndroidDateSettingsProvider;
import ca.evtara.fiberemote.internal.settings.DateSettingsProvider;
import ca.evtara.fiberemote.killswitch.BootstrapInfoController;
import ca.evtara.fiberemote.killswitch.BootstrapInfoControllerImpl;
import ca.evtara.fiberemote.killswitch.KillSwitchActivity;
import ca.evtara.fiberemote.main.ActivityController;
import ca.evtara.fiberemote.main.ActivityControllerImpl;
import ca.evtara.fiberemote.main.GuideActivity;
import ca.evtara.fiberemote.main.HelpActivity;
import ca.evtara.fiberemote.main.HomeActivity;
import ca.evtara.fiberemote.main.MetaConfirmationDialogFragment;
import ca.evtara.fiberemote.main.OnDemandActivity;
import ca.evtara.fiberemote.main.RecordingActivity;
import ca.evtara.fiberemote.main.RouteHolder;
import ca.evtara.fiberemote.main.RouteHolderImpl;
import ca.evtara.fiberemote.main.SearchActivity;
import ca.evtara.fiberemote.main.SettingsActivity;
import ca.evtara.fiberemote.managers.AndroidApplicationPreferencesManager;
import ca.evtara.fiberemote.mypairings.MyPairingsActionsFragment;
import ca.evtara.fiberemote.mypairings.MyPairingsController;
import ca.evtara.fiberemote.mypairings.MyPairingsStepDeletePairingStepFragment;
import ca.evtara.fiberemote.mypairings.MyPairingsStepRenameStbFragment;
import ca.evtara.fiberemote.navigation.NavigationDrawerFragment;
import ca.evtara.fiberemote.notification.LocalNotificationIntentService;
import ca.evtara.fiberemote.ondemand.OnDemandFragment2;
import ca.evtara.fiberemote.pairing.CompanionStbControlService;
import ca.evtara.fiberemote.pairing.PairingController;
import ca.evtara.fiberemote.pairing.PairingFragment;
import ca.evtara.fiberemote.pairing.PairingPatternMatcher;
import ca.evtara.fiberemote.pairing.step.CodePairingStepFragment;
import ca.evtara.fiberemote.pairing.step.DeviceNamePairingStepFragment;
import ca.evtara.fiberemote.pairing.step.ErrorDetailPairingStepFragment;
import ca.evtara.fiberemote.pairing.step.IntroPairingStepFragment;
import ca.evtara.fiberemote.pairing.step.LoadingPairingStepFragment;
import ca.evtara.fiberemote.pairing.step.NetworkPairingStepFragment;
import ca.evtara.fiberemote.pairing.step.ResultPairingStepFragment;
import ca.evtara.fiberemote.pairing.step.StbNamePairingStepFragment;
import ca.evtara.fiberemote.parentalcontrol.fragment.ParentalControlAuthenticationDialogFragment;
import ca.evtara.fiberemote.parentalcontrol.fragment.ParentalControlPINDialogFragment;
import ca.evtara.fiberemote.permission.LocationPermissionInfoFragment;
import ca.evtara.fiberemote.permission.PermissionInfoActivity;
import ca.evtara.fiberemote.permission.PhoneStatePermissionInfoFragment;
import ca.evtara.fiberemote.recordings.RecordingsFragment2;
import ca.evtara.fiberemote.remote.SimpleRemoteController;
import ca.evtara.fiberemote.remote.SimpleRemoteFragment;
import ca.evtara.fiberemote.remote.fragments.SimpleRemoteKeypadFragment;
import ca.evtara.fiberemote.remote.fragments.SimpleRemoteNavigationFragment;
import ca.evtara.fiberemote.search.fragment.SearchFragment2;
import ca.evtara.fiberemote.settings.ParentalControlResetDialogFragment;
import ca.evtara.fiberemote.settings.SettingMobileTvFragment;
import ca.evtara.fiberemote.settings.SettingsAccessibilityFragment;
import ca.evtara.fiberemote.settings.SettingsAccountFragment;
import ca.evtara.fiberemote.settings.SettingsFavoritesFragment;
import ca.evtara.fiberemote.settings.SettingsFragment;
import ca.evtara.fiberemote.settings.SettingsPairingFragment;
import ca.evtara.fiberemote.settings.SettingsParentalControlFragment;
import ca.evtara.fiberemote.settings.SettingsRegisteredDeviceFragment;
import ca.evtara.fiberemote.settings.SettingsRemindersFragment;
import ca.evtara.fiberemote.watchon.tv.ConsoleController;
import ca.evtara.fiberemote.watchon.tv.ConsoleFragment;
import ca.evtara.fiberemote.watchon.tv.WatchOnTvFragment;
import ca.evtara.fiberemote.watchon.tv.WatchOnTvOnNowSectionFragment;
import ca.evtara.fiberemote.zeropage.ZeroPageActivity;
import ca.evtara.fiberemote.zeropage.ZeroPageCompatibilityVerifier;
import ca.evtara.fiberemote.zeropage.ZeroPageCompatibilityVerifierImpl;
import ca.evtara.fiberemote.zeropage.ZeroPageContentFragment;
import ca.evtara.fiberemote.zeropage.ZeroPageHomePreviewFragment;
import ca.evtara.fiberemote.zeropage.ZeroPageWelcomeFragment;

import com.evtara.cts.iptv.companion.sdk.CompanionSDK;
import com.evtara.cts.iptv.companion.sdk.stb.discovery.SSDPDiscovery;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableStateImpl;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.timer.SCRATCHTimer;
import com.squareup.otto.Bus;

import dagger.Provides;

import javax.inject.Singleton;

/**
 * The injects list names every class whose fields this graph may fill through members injection,
 * including nested dialog fragment classes that must be listed one by one. library = true lets the
 * module hold providers that no listed class consumes without Dagger failing validation.
 * staticInjections marks EpgUtil, so its static fields are filled only when injectStatics is
 * called on a graph built from this module.
 */
@dagger.Module(
        injects = {
                GuideActivity.class,
                SearchActivity.class,
                SettingsActivity.class,
                HomeActivity.class,
                OnDemandActivity.class,
                RecordingActivity.class,
                CardFragment.class,
                HelpActivity.class,
                PageActivity.class,
                BootstrapActivity.class,
                AdminConfigurationActivity.class,
                FileSystemDebugActivity.class,
                ConsumptionActivity.class,
                ConsumptionSubSectionFragment.class,
                ConsumptionLoadingFragment.class,
                KillSwitchActivity.class,
                IntegrationTestFragment.class,
                NavigationDrawerFragment.class,
                AdminConfigurationFragment.class,
                EpgFragment.class,
                DayPickDialogFragment.class,
                DayPickFragment.class,
                SettingsFragment.class,
                SettingsPairingFragment.class,
                SettingsFavoritesFragment.class,
                SettingsAccountFragment.class,
                SettingsRegisteredDeviceFragment.class,
                SettingsRemindersFragment.class,
                PairingFragment.class,
                AdminRoutesFragment.class,
                IntroPairingStepFragment.class,
                NetworkPairingStepFragment.class,
                CodePairingStepFragment.class,
                ZeroPageActivity.class,
                ZeroPageContentFragment.class,
                ZeroPageHomePreviewFragment.class,
                ZeroPageWelcomeFragment.class,
                StbNamePairingStepFragment.class,
                DeviceNamePairingStepFragment.class,
                ResultPairingStepFragment.class,
                LoadingPairingStepFragment.class,
                HelpFragment.class,
                MyPairingsActionsFragment.class,
                MyPairingsStepDeletePairingStepFragment.class,
                FeedbackDialogFragment.class,
                MyPairingsStepRenameStbFragment.class,
                ErrorDetailPairingStepFragment.class,
                IntegrationTestsActivity.class,
                EpgScheduleItemViewData.class,
                EASDisplayActivity.class,
                EASDisplayFragment.class,
                LogoutDialogFragment.class,
                SwitchTvAccountDialogFragment.class,
                WatchableDeviceSelectionFragment.class,
                WatchableDeviceSelectionDialogFragment.class,
                LoginDialogFragment.class,
                ConsoleFragment.class,
                SettingsParentalControlFragment.class,
                SimpleFonseDialogFragment.class,
                ConsumptionFragment.class,
                ParentalControlAuthenticationDialogFragment.class,
                ParentalControlPINDialogFragment.class,
                ForegroundDetector.class,
                PlayOnSelectionPairingFragment.class,
                PlayOnWatchableDeviceSelectionDialogFragment.class,
                PlayOnWatchableDeviceSelectionDialogFragment.PlayWithIntentOnWatchableDeviceSelectionDialogFragment.class,
                PlayOnWatchableDeviceSelectionDialogFragment.PlayChannelOnWatchableDeviceSelectionDialogFragment.class,
                PlayOnWatchableDeviceSelectionDialogFragment.PlayRecordingOnWatchableDeviceSelectionDialogFragment.class,
                PlayOnWatchableDeviceSelectionDialogFragment.PlayAssetOnWatchableDeviceSelectionDialogFragment.class,
                DynamicFiltersDialogFragment.class,
                DynamicFiltersFragment.class,
                HelpDiagnosticFragment.class,
                LegalFragment.class,
                SimpleRemoteFragment.class,
                SimpleRemoteKeypadFragment.class,
                SimpleRemoteNavigationFragment.class,
                ParentalControlResetDialogFragment.class,
                CompanionStbControlService.class,
                GetHelpFragment.class,
                AdminConfigurationPinDialogFragment.class,
                DownloadManagerImpl.class,
                NavigationMenu.class,
                ZeroPageControllerImpl.class,
                WatchOnTvFragment.class,
                WatchOnTvOnNowSectionFragment.class,
                AdminLogsActivity.class,
                PhoneStatePermissionInfoFragment.class,
                LocationPermissionInfoFragment.class,
                PermissionInfoActivity.class,
                SettingsAccessibilityFragment.class,
                HelpController.class,
                LegalController.class,
                LoginDialogFragment.class,
                ProgramsCellsCardSectionFragment.class,
                ShowtimesCellsCardSectionFragment.class,
                PersonsCellsCardSectionFragment.class,
                OnDemandCellsCardSectionFragment.class,
                RecordingsCellsCardSectionFragment.class,
                DynamicCellsCardSectionFragment.class,
                RecordingCardFragment.class,
                RecordingConflictsCardFragment.class,
                ShowCardAlertDialogFragment.class,
                SettingMobileTvFragment.class,
                MetaConfirmationDialogFragment.class,
                VodConsumptionView.class,
                LocalNotificationService.class,
                MobileApplicationStateService.class,
                LocalNotificationIntentService.class,
                DynamicContentRootFragment.class,
                PanelsPageFragment.class,
                HomeFragment2.class,
                OnDemandFragment2.class,
                SeriesPageFragment.class,
                SeriesSeasonEpisodesFragment.class,
                SearchFragment2.class,
                RecordingsFragment2.class,
                ZeroPagePanelsPageFragment.class
        },
        library = true,
        staticInjections = {
                EpgUtil.class
        }
)
public class ApplicationModule {

    // The application is the source of Context, resources, the core environment, the Android
    // platform factory and the object graph itself; providers reach all of these through this one
    // reference.
    private final FibeRemoteApplication application;
    // Set only in the constructor, so it is fixed for the graph's lifetime. Its only reader is
    // provideNavigationService.
    private boolean isZeroPage;

    // The application must already have loaded its resources, because the constructor reads a
    // boolean resource from it at once.
    public ApplicationModule(FibeRemoteApplication application) {
        this.application = application;
        // Read once so provideNavigationService can pick its proxy without touching resources
        // again.
        this.isZeroPage = application.getResources().getBoolean(R.bool.isZeroPage);
    }

    // Unscoped: the factory's provideDateFormatterService is called again for every injection
    // point, so callers may not share one formatter.
    @Provides
    DateFormatter provideDateFormatter(ApplicationServiceFactory svcFactory) {
        return svcFactory.provideDateFormatterService();
    }

    @Provides
    @Singleton
    AndroidApplicationPreferencesManager provideAndroidPreferencesManager() {
        // A singleton, so the same manager instance backs both provideEnvironment and
        // provideEnvironmentNotificationService.
        return new AndroidApplicationPreferencesManager(application);
    }

    // The operation queue and dispatch queue are both singletons here, so every class injecting
    // them shares the queues that ApplicationServiceFactory built.
    @Provides
    @Singleton
    SCRATCHOperationQueue provideOperationQueue(ApplicationServiceFactory svcFactory) {
        return svcFactory.provideOperationQueue();
    }

    @Provides
    @Singleton
    SCRATCHDispatchQueue provideDispatchQueue(ApplicationServiceFactory svcFactory) {
        return svcFactory.provideDispatchQueue();
    }

    // The SDK is built only from the configurator, the core environment and the platform
    // implementations factory; none of these go through ApplicationServiceFactory. That keeps a
    // cycle out of the graph, because PlatformSpecificServiceFactory needs this SDK before
    // ApplicationServiceFactory can be started.
    @Provides
    @Singleton
    CompanionSDK provideCompanionSDK(CompanionSdkConfigurator companionSdkConfigurator, CoreInitializedEnvironment coreInitializedEnvironment, PlatformSpecificImplementationsFactory platformSpecificImplementationsFactory, CoreInitializedEnvironment environment) {
        // The SDK is obtained from its static get with the application Context rather than an
        // Activity Context, so holding it in a singleton does not keep an Activity alive; the
        // device UDID comes from the platform implementations factory.
        CompanionSDK companionSDK = CompanionSDK.get(application.getApplicationContext(), platformSpecificImplementationsFactory.getDeviceUDID());
        // SDK-side authentication is switched on only when the core environment does not manage
        // authentication itself, so at most one of the two layers handles it. Both
        // CoreInitializedEnvironment parameters receive the same singleton instance.
        companionSDK.setAuthenticationEnabled(!environment.isAuthenticationManaged());
        // Configuration is applied before the SDK is returned, so every consumer, including the
        // pairing service and the connectivity manager, sees a configured SDK with the
        // environment's API key.
        companionSDK.updateConfiguration(companionSdkConfigurator.getConfiguration(), coreInitializedEnvironment.getApiKey());
        return companionSDK;
    }

    @Provides
    @Singleton
    ServerTimeMonitor provideServerTimeMonitor(ApplicationServiceFactory applicationServiceFactory) {
        return applicationServiceFactory.provideServerTimeMonitor();
    }

    @Provides
    @Singleton
    CompanionSdkConfigurator provideCompanionSdkConfigurator(ApplicationPreferences coreApplicationPreferences) {
        // The beta-build resource flag is passed as the playback blocking flag to the
        // configurator.
        boolean blockRootPlayback = application.getResources().getBoolean(R.bool.is_beta_build);
        // This second boolean is read by its numeric resource id rather than a named R constant
        // and is passed as the development-mode flag.
        boolean isAppInDevelopmentMode = application.getResources().getBoolean(2131427342);

        // DevCompanionSdkConfigurator is the single CompanionSdkConfigurator for the whole graph,
        // and provideCompanionSDK reads its configuration once when the SDK singleton is first
        // built.
        return new DevCompanionSdkConfigurator(coreApplicationPreferences, blockRootPlayback, isAppInDevelopmentMode);
    }

    // One Bus per graph: events posted by one component reach subscribers registered by any other
    // component that injected the Bus.
    @Provides
    @Singleton
    Bus provideEventBus() {
        return new Bus();
    }

    // #######################################################
    // ########## Core Services ##############################
    // #######################################################

    @Provides
    @Singleton
    KillSwitchService provideKillSwitchService(final ApplicationServiceFactory svcFactory) {
        // BootstrapInfoController receives this same singleton through
        // provideBootstrapInfoController.
        return svcFactory.provideKillSwitchService();
    }

    @Provides
    @Singleton
    EpgService provideEpgService(final ApplicationServiceFactory svcFactory) {
        // This singleton also backs provideEpgChannelService, which asks it for a channel service
        // on each injection.
        return svcFactory.provideEpgService();
    }
    @Provides
    @Singleton
    Toaster provideToaster(final ApplicationServiceFactory svcFactory) {
        return svcFactory.provideToaster();
    }
    @Provides
    @Singleton
    ProgramDetailService provideProgramDetailService(final ApplicationServiceFactory svcFactory) {
        return svcFactory.provideProgramDetailService();
    }
    @Provides
    @Singleton
    WatchOnService provideWatchOnTvService(final ApplicationServiceFactory svcFactory) {
        return svcFactory.provideWatchOnService();
    }
    @Provides
    @Singleton
    VodStore provideVodStore(final ApplicationServiceFactory svcFactory) {
        return svcFactory.provideVodStore();
    }
    @Provides
    @Singleton
    PvrStore providePvrStore(final ApplicationServiceFactory svcFactory) {
        return svcFactory.providePvrStore();
    }
    @Provides
    @Singleton
    DownloadAndGoStore provideDownloadAndGoStore(final ApplicationServiceFactory svcFactory) {
        return svcFactory.provideDownloadAndGoStore();
    }

    @Provides
    @Singleton
    ZeroPageStore provideZeroPageStore(final ApplicationServiceFactory svcFactory) {
        return svcFactory.provideZeroPageStore();
    }

    @Provides
    @Singleton
    SCRATCHObservable<SessionConfiguration> provideSessionConfiguration(final ApplicationServiceFactory svcFactory) {
        return svcFactory.provideSessionConfiguration();
    }

    // Separate binding for the pending-state-capable SCRATCHObservableStateImpl form. It comes
    // from its own factory method, so classes needing the state-capable API must inject this type
    // and not the plain SCRATCHObservable.
    @Provides
    @Singleton
    SCRATCHObservableStateImpl<SessionConfiguration> provideSessionConfigurationWithPendingState(final ApplicationServiceFactory svcFactory) {
        return svcFactory.providePendingStateSupportedSessionConfiguration();
    }

    @Provides
    @Singleton
    DiagnosticService provideDiagnosticService(final ApplicationServiceFactory svcFactory) {
        return svcFactory.provideDiagnosticService();
    }

    @Provides
    @Singleton
    HomeRoot provideHomeRoot(final ApplicationServiceFactory svcFactory) {
        return svcFactory.provideHomeRoot();
    }

    @Provides
    @Singleton
    SearchRoot provideSearchRoot(ApplicationServiceFactory svcFactory) {
        return svcFactory.provideSearchRoot();
    }

    @Provides
    @Singleton
    WatchableDeviceService provideWatchableDeviceService(final ApplicationServiceFactory serviceFactory) {
        return serviceFactory.provideWatchableDeviceService();
    }

    @Provides
    @Singleton
    ParentalControlService provideParentalControlService(final ApplicationServiceFactory serviceFactory) {
        return serviceFactory.provideParentalControlService();
    }

    // Unlike its neighbours, this singleton comes from ControllerFactory, so one
    // registered-devices controller is shared by all its injection points.
    @Provides
    @Singleton
    RegisteredDevicesController provideRegisteredDeviceService(final ControllerFactory controllerFactory) {
        return controllerFactory.newRegisteredDevicesController();
    }

    @Provides
    @Singleton
    HandheldService provideHandheldService(final ApplicationServiceFactory serviceFactory) {
        return serviceFactory.provideHandheldService();
    }

    @Provides
    @Singleton
    StbService provideStbService(final ApplicationServiceFactory serviceFactory) {
        return serviceFactory.provideStbService();
    }

    // Unscoped: getChannelService is called on the shared EpgService each time a
    // FilteredEpgChannelService is injected, so what consumers receive depends on what EpgService
    // returns at that moment.
    @Provides
    FilteredEpgChannelService provideEpgChannelService(final EpgService epgService) {
        return epgService.getChannelService();
    }
    // Unscoped: the factory's providePvrStorageService is called on each injection of
    // PvrStorageService, for example each time a ReceiversController is built.
    @Provides
    PvrStorageService providePvrStorageService(ApplicationServiceFactory svcFactory) {
        return svcFactory.providePvrStorageService();
    }

    @Provides
    @Singleton
    PlaybackService providePlayBackService(ApplicationServiceFactory svcFactory) {
        return svcFactory.providePlaybackService();
    }

    // The SectionService singleton is shared by ActivityController and HeaderController, which
    // both take it as a constructor argument.
    @Provides
    @Singleton
    SectionService provideSectionTransitionService(ApplicationServiceFactory svcFactory) {
        return svcFactory.provideSectionService();
    }

    @Provides
    @Singleton
    NextPlayableService provideNextPlayableService(ApplicationServiceFactory svcFactory) {
        return svcFactory.provideNextPlayableService();
    }

    @Provides
    @Singleton
    DateProvider provideDateProvider(ApplicationServiceFactory svcFactory) {
        return svcFactory.provideDateProvider();
    }

    // #######################################################
    // ########## Core Controllers ###########################
    // #######################################################

    @Provides
    ActivityController provideMainController(AuthenticationService eventBus, SectionService sectionService, NetworkStateService networkStateService, ApplicationPreferences telusApplicationPreferenceStore, ApplicationServiceFactory svcFactory) {
        return new ActivityControllerImpl(eventBus, sectionService, svcFactory.provideAuthenticationPromptManager(), svcFactory.provideServerTimeMonitor());
    }

    @Provides
    EpgController provideEpgController(EpgService epgService, CacheService cacheService, DateProvider dateProvider, PvrService pvrService, WatchOnService watchOnService, NetworkStateService networkStateService, ArtworkService artworkService, CardService cardService, FavoriteService favoriteService, WatchableDeviceService watchableDeviceService, SCRATCHDispatchQueue dispatchQueue, EpgScheduleItemViewInfoProvider epgScheduleItemViewInfoProvider, FavoriteSettingsController favoriteSettingsController) {
        // The controller is assembled from the EPG, cache, date, PVR, watch-on, network, artwork,
        // card, favourite and device services plus the dispatch queue and schedule-item info
        // provider. Its constructor arguments are passed in this fixed order.
        return new EpgController(epgService, cacheService, dateProvider, pvrService, watchOnService, networkStateService, artworkService, cardService, favoriteService, watchableDeviceService, dispatchQueue, epgScheduleItemViewInfoProvider);
    }

    @Provides
    FavoriteSettingsController provideFavoriteController(FilteredEpgChannelService filteredEpgChannelService, FavoriteService favoriteService) {
        // Built on every injection from the filtered channel service and the favourite service;
        // each new controller gets whatever channel service EpgService returns at that moment.
        return new FavoriteSettingsControllerImpl(filteredEpgChannelService, favoriteService);
    }

    @Provides
    @Singleton
    RouteHolder provideRouteHolder(PageService pageService) {
        // A singleton, so the RouteHolderImpl keeps the PageService it received at first creation,
        // even though PageService itself is unscoped and other injection points get their own.
        return new RouteHolderImpl(pageService);
    }

    @Provides
    @Singleton
    PairingController providePairingController(final PairingService pairingService, WatchableDeviceService watchableDeviceService,  final AuthenticationService authenticationService, final ApplicationPreferences coreApplicationPreferences, final NetworkStateService networkStateService) {
        // A singleton: pairing state held in this controller is shared by every injection point,
        // and it wraps the singleton PairingService chosen in providePairingService.
        return new PairingController(pairingService, watchableDeviceService, authenticationService, networkStateService);
    }

    @Provides
    @Singleton
    LocaleService provideLocaleService(ApplicationServiceFactory svcFactory) {
        return svcFactory.provideLocaleService();
    }

    @Provides
    AuthenticationController provideAuthenticationController(AuthenticationService authenticationService, ApplicationPreferences coreApplicationPreferences, PlatformSpecificImplementationsFactory platformSpecificImplementationsFactory, ApplicationServiceFactory svcFactory) {
        // The string comparator comes from createLocaleDependentStringComparator, called again
        // each time a new controller is built.
        return new AuthenticationControllerImpl(authenticationService, coreApplicationPreferences, platformSpecificImplementationsFactory.createLocaleDependentStringComparator());
    }

    @Provides
    WatchableController provideWatchableController(WatchableDeviceService watchableDeviceService, WatchOnService watchOnService) {
        // Each injection gets a new WatchableControllerImpl built from the singleton device and
        // watch-on services.
        return new WatchableControllerImpl(watchableDeviceService, watchOnService);
    }

    @Provides
    ReceiversController provideReceiversController(WatchableDeviceService watchableDeviceService, PvrStorageService pvrStorageService, AuthenticationService authenticationService, StbService stbService) {
        // Each ReceiversController also triggers a fresh PvrStorageService lookup, because that
        // binding is unscoped.
        return new ReceiversController(watchableDeviceService, pvrStorageService, authenticationService, stbService);
    }

    @Provides
    MyPairingsController provideMyPairingsController(PairingService pairingService, WatchOnService watchOnService, WatchableDeviceService watchableDeviceService, AuthenticationService authenticationService) {
        // Built on every injection from the singleton PairingService and WatchableDeviceService
        // only.
        return new MyPairingsController(pairingService, watchableDeviceService);
    }

    // Controllers from ControllerFactory in this block are unscoped, so the provider runs and
    // calls the matching factory method on every injection.
    @Provides
    OnDemandController provideOnDemandController(final ControllerFactory controllerFactory) {
        return controllerFactory.newOnDemandController();
    }

    @Provides
    RecordingsController provideRecordingsController(final ControllerFactory controllerFactory) {
        return controllerFactory.newRecordingsController();
    }

    @Provides
    HomeController provideHomeController(final ControllerFactory controllerFactory) {
        return controllerFactory.newHomeController();
    }

    @Provides
    SearchController provideSearchController(final ControllerFactory controllerFactory) {
        return controllerFactory.newSearchController();
    }

    @Provides
    @Singleton
    HeaderController provideHeaderController(final WatchableDeviceService watchableDeviceService, final SectionService sectionService) {
        // One HeaderController for the graph, shared wherever a header is injected, built on the
        // singleton device and section services.
        return new HeaderController(watchableDeviceService, sectionService);
    }

    @Provides
    SimpleRemoteController provideSimpleRemoteController(final StbService stbService) {
        // A new SimpleRemoteController per injection, each wrapping the same singleton StbService.
        return new SimpleRemoteController(stbService);
    }

    @Provides
    ParentalControlSettingsController provideParentalControlSettingsController(ControllerFactory controllerFactory) {
        return controllerFactory.newParentalControlSettingsController();
    }

    @Provides
    SettingsController provideSettingsController(ControllerFactory controllerFactory) {
        return controllerFactory.newSettingsController();
    }


    @Provides
    RemindersSettingsController provideRemindersSettingsController(ControllerFactory controllerFactory) {
        return controllerFactory.newRemindersSettingsController();
    }

    // A singleton, so the mock-or-real choice is made once, on first injection, and holds for the
    // graph's lifetime.
    @Provides
    @Singleton
    PairingService providePairingService(ApplicationServiceFactory svcFactory, CompanionSDK companionSDK, AuthenticationService authenticationService) {
        // When the service factory reports isMock, FakePairingService is used and the
        // CompanionSDK's STB manager is never read. Otherwise CompanionPairingService drives
        // pairing through that manager. Both variants share the same AuthenticationService
        // singleton.
        return svcFactory.isMock() ? new FakePairingService(authenticationService) : new CompanionPairingService(companionSDK.getStbManager(), authenticationService);
    }

    @Provides
    TunedChannelController provideTunedChannelController(WatchOnService watchOnService) {
        // Each injection gets a new TunedChannelControllerImpl over the shared WatchOnService.
        return new TunedChannelControllerImpl(watchOnService);
    }

    @Provides
    FeedbackController provideFeedbackController(ApplicationServiceFactory svcFactory) {
        // Both feedback bindings are unscoped and call the service factory on each injection.
        return svcFactory.provideFeedbackController();
    }

    @Provides
    FeedbackFactory provideFeedbackFactory(ApplicationServiceFactory svcFactory) {
        return svcFactory.provideFeedbackFactory();
    }

    @Provides
    ConsoleController provideConsoleController(WatchableDeviceService watchableDeviceService, WatchOnService watchOnService) {
        // A new ConsoleController per injection, built from the singleton device and watch-on
        // services.
        return new ConsoleController(watchableDeviceService, watchOnService);
    }

    @Provides
    NetworkPairingStepController provideNetworkPairingStepController(NetworkStateService networkStateService, StbService stbService) {
        // Built on each injection from the network state service and the STB service.
        return new NetworkPairingStepController(networkStateService, stbService);
    }

    @Provides
    SSDPDiscovery provideSSDPDiscovery() {
        // Each injection builds a new SSDPDiscovery. It gets the application Context so the
        // discovery object does not hold an Activity.
        return new SSDPDiscovery(application.getApplicationContext());
    }

    // #######################################################
    // ########## Android Services ###########################
    // #######################################################

    @Provides
    @Singleton
    CacheService provideCacheService() {
        return new VolatileCacheService();
    }

    @Provides
    @Singleton
    AuthenticationService provideAuthenticationService(ApplicationServiceFactory svcFactory) {
        return svcFactory.provideAuthenticationService();
    }

    @Provides
    @Singleton
    ZeroPageController provideZeroPageController(ControllerFactory controllerFactory) {
        return controllerFactory.newZeroPageController();
    }

    @Provides
    ZeroPageCompatibilityVerifier provideZeroPageCompatibilityVerifier(ApplicationPreferences applicationPreferences) {
        // Each injection builds a new verifier over the shared ApplicationPreferences.
        return new ZeroPageCompatibilityVerifierImpl(applicationPreferences);
    }

    @Provides
    @Singleton
    NetworkStateService provideNetworkStateService(ApplicationServiceFactory svcFactory) {
        return svcFactory.provideNetworkStateService();
    }

    @Provides
    @Singleton
    ApplicationPreferences provideApplicationPreferenceStore(CoreInitializedEnvironment initializedEnvironment) {
        return initializedEnvironment.provideApplicationPreferences();
    }

    @Provides
    SCRATCHHttpRequestFactory provideHttpRequestFactory(PlatformSpecificImplementationsFactory platformSpecificImplementationsFactory) {
        // Unscoped: createHttpRequestFactory is called on the platform factory for every
        // injection.
        return platformSpecificImplementationsFactory.createHttpRequestFactory();
    }

    @Provides
    HttpHeaderProvider provideHttpHeaderProvider(ApplicationServiceFactory svcFactory) {
        return svcFactory.provideHttpHeaderProvider();
    }

    @Provides
    @Singleton
    EnvironmentNotificationService provideEnvironmentNotificationService(AndroidApplicationPreferencesManager preferences) {
        // Built from the shared preferences manager and the application, which supplies its
        // Context.
        return new DefaultEnvironmentNotificationService(preferences, application);
    }

    @Provides
    @Singleton
    PairingCodeInputValidator providePairingCodeInputValidator(PatternMatcher patternMatcher) {
        return new PairingCodeInputValidator(patternMatcher);
    }

    @Provides
    @Singleton
    PairingNameInputValidator providePairingNameInputValidator(PatternMatcher patternMatcher) {
        return new PairingNameInputValidator(patternMatcher);
    }

    @Provides
    @Singleton
    PatternMatcher providePatternMatcher(){
        return new PairingPatternMatcher();
    }

    @Provides
    @Singleton
    ArtworkService provideArtworkService(ApplicationServiceFactory svcFactory) {
        return svcFactory.provideArtworkService();
    }

    @Provides
    @Singleton
    ChannelFiltersService provideChannelFilterService(ApplicationServiceFactory svcFactory) {
        return svcFactory.provideChannelFiltersService();
    }

    @Provides
    @Singleton
    AndroidPlatformSpecificImplementationsFactory providePlatformSpecificCoreServiceFactory(){
        return application.getAndroidPlatformSpecificImplementationsFactory();
    }

    @Provides
    @Singleton
    PlatformSpecificImplementationsFactory providePlatformSpecificCoreServiceFactory(AndroidPlatformSpecificImplementationsFactory androidPlatformSpecificCoreServicesFactory) {
        return androidPlatformSpecificCoreServicesFactory;
    }

    @Provides
    @Singleton
    PlatformSpecificServiceFactory providePlatformSpecificServiceFactory(ApplicationPreferences coreApplicationPreferences, CompanionSDK companionSdk){
        return new AndroidPlatformSpecificApplicationServiceFactory(coreApplicationPreferences, companionSdk, application.getApplicationGraph(), application.getApplicationContext());
    }

    @Provides
    @Singleton
    CoreInitializedEnvironment provideCoreInitializedEnvironment() {
        return application.getCoreInitializedEnvironment();
    }

    @Provides
    @Singleton
    SCRATCHTimer.Factory provideTimerFactory(CoreInitializedEnvironment coreInitializedEnvironment) {
        return coreInitializedEnvironment.provideTimerFactory();
    }

    @Provides
    @Singleton
    ApplicationServiceFactory provideApplicationServiceFactory(CoreInitializedEnvironment coreInitializedEnvironment, PlatformSpecificServiceFactory platformSpecificServiceFactory) {
        // start is called once because the result is a singleton. Every service taken from
        // svcFactory in this module, and ControllerFactory through it, depends on this call. The
        // first injection of any such type therefore starts the core environment with the Android
        // service factory.
        return coreInitializedEnvironment.start(platformSpecificServiceFactory);
    }

    @Provides
    @Singleton
    ControllerFactory provideControllerFactory(ApplicationServiceFactory svcFactory) {
        // A single ControllerFactory serves every controller provider in this module.
        return svcFactory.provideControllerFactory();
    }

    @Provides
    @Singleton
    Environment provideEnvironment(AndroidApplicationPreferencesManager manager) {
        // The environment key saved in the Android preferences is mapped to an Environment
        // constant by KeyTypeMapper, with DEFAULT_ENVIRONMENT passed as the default. Being a
        // singleton, the mapping is read once per graph, so a later change to the stored key needs
        // a new graph to take effect.
        return KeyTypeMapper.fromKey(manager.getEnvironment(), Environment.values(),
                Environment.DEFAULT_ENVIRONMENT);
    }


    @Provides
    @Singleton
    ConnectivityManager provideConnectivityManager(CompanionSDK companionSDK) {
        // Built from the CompanionSDK singleton and the application Context, so it uses the SDK
        // configured in provideCompanionSDK.
        return new ConnectivityManagerImpl(companionSDK, application.getApplicationContext());
    }

    @Provides
    @Singleton
    PvrService providePvrService(ApplicationServiceFactory svcFactory) {
        return svcFactory.providePvrService();
    }

    @Provides
    @Singleton
    TuningService provideTuningService(final ApplicationServiceFactory svcFactory) {
        return svcFactory.provideTuningService();
    }

    @Provides
    @Singleton
    DateSettingsProvider provideDateSettingsProvider() {
        return new AndroidDateSettingsProvider();
    }

    @Provides
    PhoneInfoProvider providePhoneInfoProvider(final PlatformSpecificServiceFactory specificServiceFactory) {
        // The network info provider is cast to PhoneInfoProvider, so the platform service factory
        // must return an object that implements that interface, or injection throws
        // ClassCastException. Unscoped, so the factory method runs on every injection.
        return (PhoneInfoProvider) specificServiceFactory.provideNetworkInfoProvider();
    }

    // #######################################################
    // ########## Watch on TV ################################
    // #######################################################

    @Provides
    @Singleton
    WatchOnTvController provideWatchOnTvController(ControllerFactory controllerFactory) {
        // A singleton here, while WatchOnDeviceController below is unscoped and asks the factory
        // again on each injection.
        return controllerFactory.newWatchOnTvController();
    }

    @Provides
    WatchOnDeviceController provideWatchOnDeviceController(ControllerFactory controllerFactory) {
        return controllerFactory.newWatchOnDeviceController();
    }

    @Provides
    LegacyStbHelperController provideLegacyStbHelperController(ApplicationServiceFactory svcFactory) {
        // Unscoped: the helper controller and recently watched service are fetched from the
        // factory each time they are injected.
        return svcFactory.provideLegacyStbHelperController();
    }

    @Provides
    RecentlyWatchedService provideRecentlyWatchedService(ApplicationServiceFactory svcFactory) {
        return svcFactory.provideRecentlyWatchedService();
    }

    @Provides
    @Singleton
    WatchListService provideWatchListService(final ApplicationServiceFactory svcFactory) {
        return svcFactory.provideWatchListService();
    }

    @Provides
    @Singleton
    SearchService provideSearchService(ApplicationServiceFactory svcFactory) {
        return svcFactory.provideSearchService();
    }

    @Provides
    @Singleton
    CardService provideCardService(ApplicationServiceFactory applicationServiceFactory) {
        return applicationServiceFactory.provideCardService();
    }

    @Provides
    @Singleton
    MobileApplicationStateService provideMobileApplicationStateService(AndroidPlatformSpecificImplementationsFactory androidPlatformSpecificCoreServicesFactory) {
        // Taken from the Android platform factory rather than the core services, so the state
        // service exists without starting ApplicationServiceFactory.
        return androidPlatformSpecificCoreServicesFactory.getMobileApplicationStateService();
    }

    @Provides
    @Singleton
    FavoriteService provideFavoriteService(ApplicationServiceFactory svcFactory) {
        return svcFactory.provideFavoritesService();
    }

    @Provides
    ForegroundDetector provideForegroundDetector() {
        // Unscoped: ForegroundDetector.get is called on each injection with the application.
        // ForegroundDetector also appears in the injects list, so its own fields can be filled
        // from this graph.
        return ForegroundDetector.get(application);
    }

    @Provides
    DiagnosticController provideDiagnosticController(ControllerFactory controllerFactory) {
        return controllerFactory.newDiagnosticController();
    }

    // Unscoped: each injection point receives whatever providePageService returns on that call;
    // RouteHolder keeps only the first one it received.
    @Provides
    PageService providePageService(ApplicationServiceFactory svcFactory) {
        return svcFactory.providePageService();
    }

    // #######################################################
    // ########## Player #####################################
    // #######################################################
    @Provides
    @Singleton
    NetworkPlaybackSettings provideNetworkPlaybackSettings(ApplicationServiceFactory svcFactory) {
        // The network playback settings are a singleton from the service factory, shared by every
        // player component that injects them.
        return svcFactory.provideNetworkPlaybackSettings();
    }

    @Provides
    FonsePanelPinSettings provideFonsePanelPinSettings(ApplicationPreferences coreApplicationPreferences, PlatformSpecificImplementationsFactory platformSpecificImplementationsFactory) {
        // Each injection builds new PIN settings over the shared preferences, with a crypto
        // factory made fresh by createCryptoFactory.
        return new FonsePanelPinSettings(coreApplicationPreferences, platformSpecificImplementationsFactory.createCryptoFactory());
    }

    @Provides
    @Singleton
    DownloadManager provideDownloadManager(ApplicationServiceFactory svcFactory) {
        // The DownloadManager binding comes from the service factory; DownloadManagerImpl is also
        // in the injects list, so its fields can be filled from this graph.
        return svcFactory.provideDownloadManager();
    }

    @Provides
    @Singleton
    NavigationMenu providerNavigationMenu(ApplicationServiceFactory svcFactory) {
        // NavigationMenu is both provided here as a singleton and listed in injects, so the graph
        // can create it and also fill its fields.
        return svcFactory.provideNavigationMenu();
    }

    @Provides
    BootstrapInfoController provideBootstrapInfoController(KillSwitchService killSwitchService) {
        // A new controller per injection, each over the single KillSwitchService.
        return new BootstrapInfoControllerImpl(killSwitchService);
    }

    // #######################################################
    // ########## Settings  ##################################
    // #######################################################
    @Provides
    @Singleton
    RightsService provideRightsService(ApplicationServiceFactory svcFactory) {
        return svcFactory.provideRightsService();
    }

    @Provides
    @Singleton
    AccountSettingsController provideAccountSettingsController(final ControllerFactory controllerFactory) {
        // The account settings controller is a singleton, unlike the other settings controllers,
        // which are new per injection.
        return controllerFactory.newAccountSettingsController();
    }

    @Provides
    @Singleton
    HelpMarkdownOperationFactory provideHelpMarkdownOperationFactory(ApplicationServiceFactory svcFactory) {
        return svcFactory.provideHelpMarkdownOperationFactory();
    }

    @Provides
    @Singleton
    LegalMarkdownOperationFactory provideLegalMarkdownOperationFactory(ApplicationServiceFactory svcFactory) {
        // The help and legal markdown factories are both singletons, shared by the matching
        // controllers created below.
        return svcFactory.provideLegalMarkdownOperationFactory();
    }

    @Provides
    AccessibilitySettingsController provideAccessibilityController(final ControllerFactory controllerFactory) {
        return controllerFactory.newAccessibilityController();
    }

    @Provides
    HelpController provideHelpController(final ControllerFactory controllerFactory) {
        return controllerFactory.newHelpController();
    }

    @Provides
    LegalController provideLegalController(final ControllerFactory controllerFactory) {
        return controllerFactory.newLegalController();
    }

    @Provides
    LoginController provideLoginController(final ControllerFactory controllerFactory) {
        return controllerFactory.newLoginController();
    }

    @Provides
    @Singleton
    EpgScheduleItemViewInfoProvider provideEpgScheduleItemViewInfoProvider(ApplicationServiceFactory svcFactory) {
        return svcFactory.provideEpgScheduleItemViewInfoProvider();
    }

    @Provides
    WhatsNewInfoController provideInfoDialogController(final ControllerFactory controllerFactory) {
        // Bound under WhatsNewInfoController but produced by the factory's
        // newInfoDialogController, so a search by type name will not find this factory method.
        return controllerFactory.newInfoDialogController();
    }

    @Provides
    EpgOnBoardingController provideEpgOnBoardingController(final ControllerFactory controllerFactory) {
        return controllerFactory.newEpgOnBoardingController();
    }

    @Provides
    MobileTvSettingsController provideMobileTvSettingsController(final ControllerFactory controllerFactory) {
        return controllerFactory.newMobileTvSettingsController();
    }

    @Provides
    @Singleton
    RestartDemoExecutor provideRestartDemoController(final ApplicationServiceFactory serviceFactory) {
        // The restart-demo executor is a singleton taken from the service factory.
        return serviceFactory.provideRestartDemoExecutor();
    }

    // #######################################################
    // ########## Services Proxies ###########################
    // #######################################################
    @Provides
    @Singleton
    MetaUserInterfaceServiceProxy provideMetaUserInterfaceService() {
        // Returns a shared INSTANCE constant, so the @Singleton scope adds no further instance
        // control here.
        return MetaUserInterfaceServiceProxy.INSTANCE;
    }

    @Provides
    @Singleton
    NavigationServiceProxy provideNavigationService() {
        // The zero-page flag read in the constructor picks the proxy: the zero-page proxy when the
        // resource is true, the standard Android proxy otherwise. Both are INSTANCE constants, and
        // the choice is fixed for the graph's life.
        return isZeroPage ? ZeroPageNavigationServiceProxy.INSTANCE : AndroidNavigationServiceProxy.INSTANCE;
    }

    @Provides
    @Singleton
    LocalNotificationService provideLocalNotificationService(ApplicationServiceFactory serviceFactory) {
        // Provided as a singleton from the service factory; the type is also listed in injects, so
        // the graph can fill its fields as well.
        return serviceFactory.provideLocalNotificationService();
    }

}
