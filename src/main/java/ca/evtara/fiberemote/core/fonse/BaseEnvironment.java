/*
 * Builds the application's shared services and holds them for the rest of the run. A subclass
 * supplies the API-specific operation factories and the authentication pieces. initializeCore
 * creates the platform queues and the layered preferences, then fetches the bootstrap
 * configuration. start creates the services needed at launch and subscribes to account, language,
 * parental-control and foreground/background changes. Most other services are created on first
 * request, either with double-checked locking on this object or through LazyInitReference holders,
 * and are then cached in volatile fields. When the active master account or the language changes,
 * forceReloadData builds a new SessionConfiguration and pushes it to the preference layers, the
 * two session observables and every session-aware service, restarting or cancelling the recurring
 * refresh tasks by feature. The expected order is constructor, initializeCore, a successful
 * core-initialized callback, then start.
 */
package ca.evtara.fiberemote.core.fonse;

import ca.evtara.fiberemote.core.CoreBooleanAdapterFromApplicationPreferences;
import ca.evtara.fiberemote.core.CoreInt;
import ca.evtara.fiberemote.core.CoreIntAdapterFromApplicationPreferences;
import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.CorePlatform;
import ca.evtara.fiberemote.core.CrashlyticsAdapter;
import ca.evtara.fiberemote.core.DateUtils;
import ca.evtara.fiberemote.core.Feature;
import ca.evtara.fiberemote.core.MutableBoolean;
import ca.evtara.fiberemote.core.MutableString;
import ca.evtara.fiberemote.core.MutableStringAdapterFromApplicationPreferences;
import ca.evtara.fiberemote.core.MutableStringAdapterFromString;
import ca.evtara.fiberemote.core.PlatformSpecificImplementations;
import ca.evtara.fiberemote.core.PlatformSpecificImplementationsFactory;
import ca.evtara.fiberemote.core.PlatformSpecificServiceFactory;
import ca.evtara.fiberemote.core.StreamStore;
import ca.evtara.fiberemote.core.analytics.AnalyticsContextProvider;
import ca.evtara.fiberemote.core.analytics.AnalyticsEventStore;
import ca.evtara.fiberemote.core.analytics.AnalyticsOperationFactory;
import ca.evtara.fiberemote.core.analytics.AnalyticsReportingService;
import ca.evtara.fiberemote.core.analytics.AnalyticsSendDataScheduleTask;
import ca.evtara.fiberemote.core.analytics.AnalyticsService;
import ca.evtara.fiberemote.core.analytics.FonseAnalyticsEventName;
import ca.evtara.fiberemote.core.analytics.FonseAnalyticsEventParamName;
import ca.evtara.fiberemote.core.analytics.FonseAnalyticsEventStaticPageName;
import ca.evtara.fiberemote.core.analytics.FonseAnalyticsLog;
import ca.evtara.fiberemote.core.analytics.NewRelicReporter;
import ca.evtara.fiberemote.core.analytics.impl.AnalyticsServiceImpl;
import ca.evtara.fiberemote.core.analytics.impl.FonseAnalyticsContextProvider;
import ca.evtara.fiberemote.core.analytics.impl.InMemoryAnalyticsEventStore;
import ca.evtara.fiberemote.core.analytics.impl.OnDiskAnalyticsEventStore;
import ca.evtara.fiberemote.core.artwork.ArtworkResizeStrategy;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.artwork.BucketResizeStrategy;
import ca.evtara.fiberemote.core.artwork.FonseArtworkService;
import ca.evtara.fiberemote.core.artwork.NoResizeStrategy;
import ca.evtara.fiberemote.core.asd.ProgramDetailService;
import ca.evtara.fiberemote.core.asd.ProgramDetailServiceImpl;
import ca.evtara.fiberemote.core.asd.programdetail.FetchProgramDetailOperationFactory;
import ca.evtara.fiberemote.core.authentication.AuthenticationPromptManager;
import ca.evtara.fiberemote.core.authentication.AuthenticationService;
import ca.evtara.fiberemote.core.authentication.AuthenticationSession;
import ca.evtara.fiberemote.core.authentication.AuthenticationSessionInvalidation;
import ca.evtara.fiberemote.core.authentication.FonseHttpHeaderProvider;
import ca.evtara.fiberemote.core.authentication.MergedTvAccount;
import ca.evtara.fiberemote.core.authentication.NetworkStateService;
import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.authentication.SessionConfigurationAwareList;
import ca.evtara.fiberemote.core.authentication.TvAccount;
import ca.evtara.fiberemote.core.authentication.connector.AuthenticationConnector;
import ca.evtara.fiberemote.core.authentication.connector.impl.DTHFeatureInHomeAvailabilityHelper;
import ca.evtara.fiberemote.core.authentication.connector.impl.FonseV3AuthenticationParameters;
import ca.evtara.fiberemote.core.authentication.impl.AuthenticationPromptManagerImpl;
import ca.evtara.fiberemote.core.authentication.impl.NSIIdMapperXml;
import ca.evtara.fiberemote.core.authentication.impl.NetworkStateServiceImpl;
import ca.evtara.fiberemote.core.authentication.impl.NoSessionConfiguration;
import ca.evtara.fiberemote.core.authentication.impl.SessionConfigurationImpl;
import ca.evtara.fiberemote.core.availability.RightsService;
import ca.evtara.fiberemote.core.availability.RightsServiceImpl;
import ca.evtara.fiberemote.core.card.CardService;
import ca.evtara.fiberemote.core.card.controller.LegacyStbHelperController;
import ca.evtara.fiberemote.core.card.controller.impl.LegacyStbHelperControllerImpl;
import ca.evtara.fiberemote.core.card.impl.CardServiceImpl;
import ca.evtara.fiberemote.core.card.impl.SerializableStandIn;
import ca.evtara.fiberemote.core.clock.SerializableScreenClock;
import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.credential.MdsTokenAwarePrivateUrlHeaderProviderPlugin;
import ca.evtara.fiberemote.core.credential.NScreenHttpHeaderProvider;
import ca.evtara.fiberemote.core.credential.PrivateUrlHeaderProviderPlugin;
import ca.evtara.fiberemote.core.credential.PublicApiHeaderProviderPlugin;
import ca.evtara.fiberemote.core.credential.UnavailableFeatureAwarePrivateUrlHeaderProviderPlugin;
import ca.evtara.fiberemote.core.crypto.CryptoFactory;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.dateprovider.ServerTimeClock;
import ca.evtara.fiberemote.core.dateprovider.ServerTimeClockImpl;
import ca.evtara.fiberemote.core.dateprovider.impl.DeviceTimeDateProviderImpl;
import ca.evtara.fiberemote.core.dateprovider.impl.ServerTimeDateProviderImpl;
import ca.evtara.fiberemote.core.demo.RestartDemoExecutor;
import ca.evtara.fiberemote.core.demo.RestartDemoExecutorImpl;
import ca.evtara.fiberemote.core.diagnostic.DiagnosticOperation;
import ca.evtara.fiberemote.core.diagnostic.DiagnosticService;
import ca.evtara.fiberemote.core.diagnostic.impl.DiagnosticServiceImpl;
import ca.evtara.fiberemote.core.downloadandgo.DownloadFileManager;
import ca.evtara.fiberemote.core.downloadandgo.DownloadFileManagerImpl;
import ca.evtara.fiberemote.core.downloadandgo.DownloadManager;
import ca.evtara.fiberemote.core.downloadandgo.DownloadManagerImpl;
import ca.evtara.fiberemote.core.downloadandgo.DummyDownloadManagerImpl;
import ca.evtara.fiberemote.core.dynamic.ui.service.MetaUserInterfaceService;
import ca.evtara.fiberemote.core.dynamic.ui.service.impl.NoMetaUserInterfaceService;
import ca.evtara.fiberemote.core.epg.EpgAllChannelsData;
import ca.evtara.fiberemote.core.epg.EpgScheduleItemViewInfoProvider;
import ca.evtara.fiberemote.core.epg.EpgService;
import ca.evtara.fiberemote.core.epg.FetchEpgChannelsOperation;
import ca.evtara.fiberemote.core.epg.FetchEpgScheduleItemsOperationFactory;
import ca.evtara.fiberemote.core.epg.FetchEpgScheduleItemsOperationResult_ParentalControlDecorator;
import ca.evtara.fiberemote.core.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.core.epg.impl.EpgScheduleItemViewInfoProviderImpl;
import ca.evtara.fiberemote.core.epg.impl.EpgServiceImpl;
import ca.evtara.fiberemote.core.epg.impl.FonseFilteredEpgChannelService;
import ca.evtara.fiberemote.core.epg.operation.bootstrap.FetchBootstrapConfigurationOperationFactory;
import ca.evtara.fiberemote.core.favorite.FavoriteService;
import ca.evtara.fiberemote.core.favorite.FavoriteServiceImpl;
import ca.evtara.fiberemote.core.favorite.FavoriteServiceV3Impl;
import ca.evtara.fiberemote.core.favorite.operation.ChannelFavoritesOperationFactory;
import ca.evtara.fiberemote.core.feedback.CompanionV3FeedbackOperationFactory;
import ca.evtara.fiberemote.core.feedback.FeedbackOperationFactory;
import ca.evtara.fiberemote.core.feedback.controller.FeedbackController;
import ca.evtara.fiberemote.core.feedback.controller.FeedbackControllerImpl;
import ca.evtara.fiberemote.core.feedback.service.FeedbackService;
import ca.evtara.fiberemote.core.feedback.service.FeedbackServiceImpl;
import ca.evtara.fiberemote.core.filters.ChannelFiltersService;
import ca.evtara.fiberemote.core.filters.ChannelFiltersServiceImpl;
import ca.evtara.fiberemote.core.fonse.impl.ControllerFactoryImpl;
import ca.evtara.fiberemote.core.fonse.ws.FonseCoreScopeErrorMappingStrategy;
import ca.evtara.fiberemote.core.fonse.ws.connector.NSIIdMapper;
import ca.evtara.fiberemote.core.fonse.ws.connector.v3.AuthzRetryAfterDelayErrorHandlingStrategyProvider;
import ca.evtara.fiberemote.core.fonse.ws.connector.v3.AuthzRetryStrategyErrorHandler;
import ca.evtara.fiberemote.core.fonse.ws.mapping.ServerTimeAuthnzSessionMapper;
import ca.evtara.fiberemote.core.fonse.ws.model.authnz.AuthnzLocation;
import ca.evtara.fiberemote.core.fonse.ws.model.authnz.AuthnzSessionMapper;
import ca.evtara.fiberemote.core.formatting.DateFormatter;
import ca.evtara.fiberemote.core.help.HelpMarkdownOperationFactory;
import ca.evtara.fiberemote.core.help.LegalMarkdownOperationFactory;
import ca.evtara.fiberemote.core.home.HomeRoot;
import ca.evtara.fiberemote.core.http.impl.FetchObjectHttpOperationFactory;
import ca.evtara.fiberemote.core.http.impl.proxy.ChaoticHttpRequestFactoryProxy;
import ca.evtara.fiberemote.core.http.impl.proxy.ProgramHttpCacheWatchDogHttpProxy;
import ca.evtara.fiberemote.core.indexing.IndexingService;
import ca.evtara.fiberemote.core.indexing.IndexingState;
import ca.evtara.fiberemote.core.indexing.IndexingStateSavedOnDisk;
import ca.evtara.fiberemote.core.indexing.NScreenIndexingService;
import ca.evtara.fiberemote.core.indexing.UserVodSubscriptionsIndexingService;
import ca.evtara.fiberemote.core.indexing.UserVodSubscriptionsIndexingServiceImpl;
import ca.evtara.fiberemote.core.indexing.VodProviderIndexingDataOperationFactory;
import ca.evtara.fiberemote.core.killswitch.KillSwitchService;
import ca.evtara.fiberemote.core.killswitch.impl.KillSwitchServiceImpl;
import ca.evtara.fiberemote.core.killswitch.impl.NoKillSwitchService;
import ca.evtara.fiberemote.core.killswitch.operation.CompanionWsV3BootstrapAlertsOperation;
import ca.evtara.fiberemote.core.locale.LocaleService;
import ca.evtara.fiberemote.core.locale.LocaleServiceImpl;
import ca.evtara.fiberemote.core.location.LocationService;
import ca.evtara.fiberemote.core.logging.LoggerFactory;
import ca.evtara.fiberemote.core.logging.LoggerFactoryConfigurationFromApplicationPreferences;
import ca.evtara.fiberemote.core.mobiletv.MobileTvPackageOperationFactory;
import ca.evtara.fiberemote.core.mobiletv.MobileTvPackageSubscriptionConnector;
import ca.evtara.fiberemote.core.mobiletv.TbrService;
import ca.evtara.fiberemote.core.mobiletv.impl.CompanionWsV3MobileTvPackageOperationFactory;
import ca.evtara.fiberemote.core.mobiletv.impl.TbrServiceImpl;
import ca.evtara.fiberemote.core.navigation.NavigationMenu;
import ca.evtara.fiberemote.core.navigation.NavigationService;
import ca.evtara.fiberemote.core.notification.local.LocalNotificationService;
import ca.evtara.fiberemote.core.notification.local.LocalNotificationStore;
import ca.evtara.fiberemote.core.notification.local.impl.LocalNotificationFactory;
import ca.evtara.fiberemote.core.notification.local.impl.LocalNotificationServiceImpl;
import ca.evtara.fiberemote.core.notification.local.impl.LocalNotificationStoreImpl;
import ca.evtara.fiberemote.core.notification.reminder.epg.operation.ReminderOperationFactory;
import ca.evtara.fiberemote.core.notification.reminder.epg.service.EpgReminderService;
import ca.evtara.fiberemote.core.notification.reminder.epg.service.impl.EpgReminderServiceImpl;
import ca.evtara.fiberemote.core.onboarding.OnBoardingSeenStepsSerializer;
import ca.evtara.fiberemote.core.onboarding.impl.InMemoryOnBoardingSeenStepsSerializer;
import ca.evtara.fiberemote.core.onboarding.impl.InPreferencesOnBoardingSeenStepsSerializer;
import ca.evtara.fiberemote.core.operation.BackgroundQueues;
import ca.evtara.fiberemote.core.operation.HttpOperationFactory;
import ca.evtara.fiberemote.core.operation.SimpleOperationFactory;
import ca.evtara.fiberemote.core.operation.SimpleOperationResult;
import ca.evtara.fiberemote.core.pairing.SimplePairingService;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlSettingsConfiguration;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlSettingsController;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlSettingsControllerImpl;
import ca.evtara.fiberemote.core.parentalcontrol.impl.ParentalControlServiceImpl;
import ca.evtara.fiberemote.core.parentalcontrol.operation.ParentalControlOperationFactory;
import ca.evtara.fiberemote.core.parentalcontrol.operation.impl.CompanionWsV3ParentalControlOperationFactory;
import ca.evtara.fiberemote.core.parser.ExpressionMappingsService;
import ca.evtara.fiberemote.core.playback.operation.DownloadAndGoOperationFactory;
import ca.evtara.fiberemote.core.playback.operation.PlaybackSessionOperationFactory;
import ca.evtara.fiberemote.core.playback.operation.impl.FakeDownloadAndGoOperationFactory;
import ca.evtara.fiberemote.core.playback.service.LocalPlaybackBookmarkCache;
import ca.evtara.fiberemote.core.playback.service.LocalPlaybackBookmarkService;
import ca.evtara.fiberemote.core.playback.service.NextPlayableService;
import ca.evtara.fiberemote.core.playback.service.PlayableService;
import ca.evtara.fiberemote.core.playback.service.PlaybackService;
import ca.evtara.fiberemote.core.playback.service.impl.LocalPlaybackBookmarkServiceImpl;
import ca.evtara.fiberemote.core.playback.service.impl.NextPlayableServiceImpl;
import ca.evtara.fiberemote.core.playback.service.impl.PlayableServiceImpl;
import ca.evtara.fiberemote.core.playback.service.impl.PlaybackServiceImpl;
import ca.evtara.fiberemote.core.playback.setting.NetworkPlaybackSettings;
import ca.evtara.fiberemote.core.ppv.PpvOperationFactory;
import ca.evtara.fiberemote.core.ppv.PpvService;
import ca.evtara.fiberemote.core.ppv.impl.PpvServiceImpl;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferenceStoreLayer;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.FonseApplicationPreferenceKeys;
import ca.evtara.fiberemote.core.preferences.FonseApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.FonseFeature;
import ca.evtara.fiberemote.core.preferences.GlobalTokenResolver;
import ca.evtara.fiberemote.core.preferences.InMemoryApplicationPreferenceStoreLayer;
import ca.evtara.fiberemote.core.preferences.SessionAwareApplicationPreferenceStoreLayer;
import ca.evtara.fiberemote.core.preferences.StringApplicationPreferenceKey;
import ca.evtara.fiberemote.core.preferences.TokenProviderFromApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.TokenResolver;
import ca.evtara.fiberemote.core.preferences.TokenResolverItchPropertyResolver;
import ca.evtara.fiberemote.core.preferences.UpdatableInMemoryApplicationPreferenceStoreLayer;
import ca.evtara.fiberemote.core.pvr.PvrOperationFactory;
import ca.evtara.fiberemote.core.pvr.PvrService;
import ca.evtara.fiberemote.core.pvr.PvrServiceImpl;
import ca.evtara.fiberemote.core.pvr.PvrStore;
import ca.evtara.fiberemote.core.pvr.datasource.CompanionWsV3PvrOperationFactory;
import ca.evtara.fiberemote.core.pvr.recorded.RecentRecordingStrategy;
import ca.evtara.fiberemote.core.pvr.recorded.impl.RecentRecordingStrategyImpl;
import ca.evtara.fiberemote.core.pvr.sorting.PvrRecordingsSorter;
import ca.evtara.fiberemote.core.pvr.storage.PvrStorageService;
import ca.evtara.fiberemote.core.pvr.storage.impl.FetchPvrStorageInfoV3OperationImpl;
import ca.evtara.fiberemote.core.pvr.storage.impl.PvrStorageServiceImpl;
import ca.evtara.fiberemote.core.recentlywatch.ContinueEnjoyingOperationFactory;
import ca.evtara.fiberemote.core.recentlywatch.RecentlyWatchedService;
import ca.evtara.fiberemote.core.recentlywatch.RecentlyWatchedServiceImpl;
import ca.evtara.fiberemote.core.registereddevices.RegisteredDeviceService;
import ca.evtara.fiberemote.core.registereddevices.operation.RegisteredDeviceOperationFactory;
import ca.evtara.fiberemote.core.registereddevices.operation.impl.CompanionWsV3RegisteredDeviceOperationFactory;
import ca.evtara.fiberemote.core.scheduler.ScheduledTask;
import ca.evtara.fiberemote.core.scheduler.TaskScheduler;
import ca.evtara.fiberemote.core.search.SearchRoot;
import ca.evtara.fiberemote.core.search.SearchService;
import ca.evtara.fiberemote.core.search.SearchServiceImpl;
import ca.evtara.fiberemote.core.search.searchsection.SearchSection;
import ca.evtara.fiberemote.core.search.searchsection.impl.AllSearchSection;
import ca.evtara.fiberemote.core.search.searchsection.impl.ChannelSearchSection;
import ca.evtara.fiberemote.core.search.searchsection.impl.RecordingsSearchSection;
import ca.evtara.fiberemote.core.search.searchsection.impl.SearchSectionImpl;
import ca.evtara.fiberemote.core.section.SectionService;
import ca.evtara.fiberemote.core.section.SectionServiceImpl;
import ca.evtara.fiberemote.core.settings.AccessibilityHelper;
import ca.evtara.fiberemote.core.settings.impl.AccessibilityHelperImpl;
import ca.evtara.fiberemote.core.signalStrength.SignalStrengthProvider;
import ca.evtara.fiberemote.core.state.MobileApplicationStateService;
import ca.evtara.fiberemote.core.stb.HandheldService;
import ca.evtara.fiberemote.core.stb.StateManager;
import ca.evtara.fiberemote.core.stb.StbService;
import ca.evtara.fiberemote.core.stb.TuningService;
import ca.evtara.fiberemote.core.stb.WatchOnService;
import ca.evtara.fiberemote.core.stb.WatchOnServiceImpl;
import ca.evtara.fiberemote.core.stb.WatchOnTvWatchListInvalidator;
import ca.evtara.fiberemote.core.stb.WatchableDeviceService;
import ca.evtara.fiberemote.core.stb.impl.HandheldServiceImpl;
import ca.evtara.fiberemote.core.stb.impl.HandheldTuningServiceImpl;
import ca.evtara.fiberemote.core.stb.impl.WatchableDeviceServiceImpl;
import ca.evtara.fiberemote.core.time.ServerTimeMonitor;
import ca.evtara.fiberemote.core.time.ServerTimeMonitorImpl;
import ca.evtara.fiberemote.core.toast.Toaster;
import ca.evtara.fiberemote.core.toast.impl.ToasterImpl;
import ca.evtara.fiberemote.core.util.LazyInitReference;
import ca.evtara.fiberemote.core.util.StringSanitizer;
import ca.evtara.fiberemote.core.vod.DownloadAndGoStore;
import ca.evtara.fiberemote.core.vod.LocalVodProvidersCache;
import ca.evtara.fiberemote.core.vod.VodPlatformProvider;
import ca.evtara.fiberemote.core.vod.VodPlatformV3;
import ca.evtara.fiberemote.core.vod.VodProviderCollection;
import ca.evtara.fiberemote.core.vod.VodProvidersService;
import ca.evtara.fiberemote.core.vod.VodStore;
import ca.evtara.fiberemote.core.vod.fetch.FetchVodProvidersOperation;
import ca.evtara.fiberemote.core.vod.impl.VodProvidersServiceImpl;
import ca.evtara.fiberemote.core.watchlist.WatchListService;
import ca.evtara.fiberemote.core.watchlist.impl.WatchListServiceImpl;
import ca.evtara.fiberemote.core.watchlist.operation.WatchListOperationFactory;
import ca.evtara.fiberemote.core.zeropage.ZeroPageStore;

import com.dralanor.itch.core.ItchProvider;
import com.dralanor.itch.core.ItchScope;
import com.dralanor.itch.core.property.ItchPropertyResolver;
import com.dralanor.itch.core.provider.ItchNewInstanceProvider;
import com.dralanor.itch.core.qualifier.ItchQualifierValues;
import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.SCRATCHObjectUtils;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.clock.SCRATCHAlarmClock;
import com.dralanor.scratch.core.clock.SCRATCHClock;
import com.dralanor.scratch.core.event.SCRATCHCancelableManager;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableCombinePair;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;
import com.dralanor.scratch.core.event.SCRATCHObservableStateImpl;
import com.dralanor.scratch.core.event.SCRATCHObservableUtil;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.http.errormapping.SCRATCHHttpErrorMappingStrategy;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHError;
import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.operation.SCRATCHQueueTask;
import com.dralanor.scratch.core.operation.SCRATCHRegisteredListeners;
import com.dralanor.scratch.core.operation.SCRATCHSerialQueue;
import com.dralanor.scratch.core.operation.SCRATCHSynchronousQueue;
import com.dralanor.scratch.core.operation.errorhandling.SCRATCHErrorHandlingStrategy;
import com.dralanor.scratch.core.operation.monitoringStrategy.SCRATCHLimitSubscriberMonitoringProvider;
import com.dralanor.scratch.core.operation.monitoringStrategy.SCRATCHNoMonitoringStrategyProvider;
import com.dralanor.scratch.core.storage.internal.SCRATCHHardwareLocalStorage;
import com.dralanor.scratch.core.timer.SCRATCHTimer;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

//CHECKSTYLE:OFF
public abstract class BaseEnvironment implements ApplicationServiceFactory, CoreInitializedEnvironment {
    /**
     * Chooses the branch in every provider that switches on the version. Only V3 is handled in the
     * switches shown. For any other value, some factories come back null and some providers trip
     * their Validate.notNull checks.
     */
    protected final FonseAPIVersion apiVersion;
    /**
     * blockDisabledFeatures is called on it during initializeCore, and start hands it to
     * CoreLocalizedStrings as the current product.
     */
    private final Product product;
    /**
     * Written into the static preference layer under WS_BASEURL_CDN by the constructor, so
     * preference lookups of the CDN base URL resolve to it.
     */
    protected final String baseWsUrl;
    /**
     * Holds values set while the app runs. applyLanguageCodeIfChanged writes the current ISO 639-1
     * language code here. It is the third custom layer added to the preferences.
     */
    protected final UpdatableInMemoryApplicationPreferenceStoreLayer environmentOverridesPreferenceStoreLayer = new UpdatableInMemoryApplicationPreferenceStoreLayer("environment overrides");
    /**
     * Added to the preferences directly after the bootstrap layer, and only when the bootstrap
     * fetch succeeds. This class registers it but puts no values into it.
     */
    protected final InMemoryApplicationPreferenceStoreLayer bootstrapOverridesPreferenceStoreLayer = new InMemoryApplicationPreferenceStoreLayer("bootstrap overrides");
    /**
     * The first custom layer added in initializeCore. The constructor stores the CDN base URL in
     * it.
     */
    protected final UpdatableInMemoryApplicationPreferenceStoreLayer staticPreferences = new UpdatableInMemoryApplicationPreferenceStoreLayer("static");
    /**
     * Passed to FonseFeature.initialize together with the full preferences and the FONSE_FEATURES
     * key.
     */
    protected final UpdatableInMemoryApplicationPreferenceStoreLayer featuresPreferences = new UpdatableInMemoryApplicationPreferenceStoreLayer("features");
    /**
     * Receives each new SessionConfiguration from forceReloadData, before the preferences object
     * itself and before any observer is notified.
     */
    protected final SessionAwareApplicationPreferenceStoreLayer sessionAwareApplicationPreferenceStoreLayer = new SessionAwareApplicationPreferenceStoreLayer("SessionValues");
    /**
     * Only exposed to subclasses, through getApiKeyFormat and getApplicationNameFormat. Nothing in
     * this class formats with them.
     */
    private final String apiKeyFormat;
    private final String applicationNameFormat;
    /**
     * Platform objects that initializeCore fills in. Until it runs they are null, so
     * provideTimerFactory, provideCryptoFactory and provideHttpRequestFactory, which return these
     * fields directly, return null before then.
     */
    protected SCRATCHTimer.Factory timerFactory;
    protected CryptoFactory cryptoFactory;
    /**
     * Replaced by debug proxy wrappers in createHttpRequestFactory when the matching debug
     * preferences are on.
     */
    protected SCRATCHHttpRequestFactory httpRequestFactory;
    /**
     * The raw queues from the platform factory feed backgroundQueues. The public
     * provideNetworkQueue, provideOperationQueue and provideDispatchQueue methods do not return
     * these fields; they return new wrapper objects.
     */
    protected SCRATCHNetworkQueue networkQueue;
    protected SCRATCHOperationQueue operationQueue;
    protected SCRATCHDispatchQueue dispatchQueue;
    protected SCRATCHDispatchQueue uiThreadDispatchQueue;
    /**
     * Bundles a serial queue built over the operation queue with the raw network, operation and
     * dispatch queues. initializeBackgroundHttpOperationFactory reads its queues from here instead
     * of from the shared providers.
     */
    protected BackgroundQueues backgroundQueues;

    /**
     * Created by the platform factory in initializeCore. It sorts recordings through
     * PvrRecordingsSorter and is passed to the watchable device service.
     */
    protected Comparator<String> localeDependentStringComparator;

    /**
     * Set only by initializeAuthentication, which start calls. provideAuthenticationService
     * validates that it is non-null, so any service that reaches authentication cannot be built
     * before start.
     */
    protected AuthenticationService authenticationService;

    /**
     * Lazily created services are volatile, so the unlocked first read in each double-checked
     * provider sees a fully constructed object that was published inside the synchronized block.
     */
    protected volatile PvrServiceImpl pvrService;
    protected volatile PvrStorageService pvrStorageService;
    protected volatile PvrStore pvrStore;
    protected volatile AnalyticsService analyticsService;
    /**
     * Created in initializeCore. Custom layers are added there, and the list is closed with
     * doneAddingLayers only after a successful bootstrap result.
     */
    protected FonseApplicationPreferences applicationPreferences;
    /**
     * A token resolver built over the same preferences. Every HTTP operation factory and the
     * fetch-object factory receive it, and the Itch property resolver wraps it.
     */
    protected TokenResolver applicationPreferencesTokenResolver;
    /**
     * Comes from the platform factory on first request. It is one of the arguments used to build
     * the analytics service.
     */
    private volatile NewRelicReporter newRelicReporter;
    protected volatile NetworkStateService networkStateService;
    private volatile DownloadManager downloadManager;

    protected volatile ChannelFiltersServiceImpl channelFiltersServiceImpl;
    protected volatile EpgServiceImpl epgService;
    protected volatile FilteredEpgChannelService filteredEpgChannelService;
    protected volatile StbService handheldStbService;
    private volatile HandheldService handheldService;
    protected volatile WatchableDeviceService watchableDeviceService;
    protected volatile TuningService handheldTuningService;
    private volatile WatchOnServiceImpl watchOnService;
    protected volatile TuningService tuningService;

    protected volatile HttpHeaderProvider httpHeaderProvider;
    private volatile ControllerFactory controllerFactory;
    protected volatile SectionService sectionService;
    protected volatile SearchService searchService;
    protected volatile SearchRoot searchStore;
    protected volatile HomeRoot homeRoot;
    protected volatile CardServiceImpl cardService;
    protected volatile FeedbackService feedbackService;
    private volatile NavigationMenu navigationMenu;
    private volatile NavigationService navigationService;
    private volatile MetaUserInterfaceService metaUserInterfaceService;
    /**
     * Combines the active TV account info with the language code. It is kept in a field so the
     * observable subscribed in start has an owner for as long as the environment lives.
     */
    private SCRATCHObservableCombinePair<AuthenticationService.ActiveTvAccountInfo, String> activeTvAccountInfoAndLanguageCodeObservable;

    protected volatile VodStore vodStore;
    protected volatile ZeroPageStore zeroPageStore;
    protected volatile WatchListService watchListService;
    protected volatile LocationService locationService;
    private volatile VodProvidersServiceImpl vodProvidersService;
    protected volatile DownloadAndGoStore downloadAndGoRoot;
    protected volatile FonseArtworkService fonseArtworkService;
    private volatile DownloadFileManager downloadFileManager;
    /**
     * The merged account last accepted by applyNewTvAccountInfoIfChanged. The parental-control
     * callback, invalidateDataIfRequiredInBootstrap and the reload path read its master account.
     */
    private volatile MergedTvAccount currentMergedTvAccount;
    volatile ProgramDetailServiceImpl programDetailService;
    private volatile EpgReminderService epgReminderService;
    /**
     * Updated on every authentication state event, including failures. forceReloadData takes the
     * session id from it, or uses null when it is null.
     */
    private volatile AuthenticationSession currentSession;
    private volatile RecentRecordingStrategy recentRecordingStrategy;
    private volatile PvrRecordingsSorter pvrRecordingsSorter;
    protected volatile RegisteredDeviceService registeredDeviceService;
    private volatile FavoriteServiceImpl favoriteService;
    private volatile PlaybackService playbackService;

    private volatile Toaster toaster;

    protected volatile ParentalControlService parentalControlService;
    protected PlatformSpecificImplementationsFactory platformSpecificImplementationsFactory;
    protected PlatformSpecificServiceFactory platformSpecificServiceFactory;
    protected volatile DateFormatter dateFormatter;
    protected volatile DateProvider dateProvider;
    private volatile DateProvider serverTimeDateProvider;
    private volatile AnalyticsEventStore analyticsEventStore;
    protected volatile TaskScheduler taskScheduler;
    /**
     * Stored by initializeCore; nothing else in this class reads it.
     */
    protected String ssoToken;

    /**
     * Set by initializeAuthentication. It is also returned as the
     * AuthenticationSessionInvalidation, supplies the location observable, and is passed to
     * createLocationService.
     */
    private AuthenticationConnector authenticationConnector;
    /**
     * The core Itch scope, obtained from the platform factory on first use and extended once with
     * the authorization retry provider.
     */
    private volatile ItchScope fonseCoreScope;

    protected TokenResolverItchPropertyResolver tokenResolverItchPropertyResolver;


    /**
     * The plain observable of the latest SessionConfiguration. forceReloadData notifies it, and
     * the parental-control callback reads its last result.
     */
    private final SCRATCHObservableImpl<SessionConfiguration> sessionConfigurationObservable = new SCRATCHObservableImpl<>(true);
    /**
     * Tracks pending, error and success states. The constructor marks it pending. A failed
     * authentication state marks it pending and then error. forceReloadData marks it pending at
     * the start and success at the end.
     */
    private final SCRATCHObservableStateImpl<SessionConfiguration> sessionConfigurationObservableWithPendingState = new SCRATCHObservableStateImpl<>();

    private volatile LocalNotificationService localNotificationService;
    private volatile LocalNotificationFactory localNotificationFactory;
    private volatile LocalNotificationStore localNotificationStore;
    private volatile NetworkPlaybackSettings networkPlaybackSettings;
    private volatile NextPlayableService nextPlayableService;
    private volatile LocalPlaybackBookmarkService localPlaybackBookmarkService;

    /**
     * Builds the on-disk indexing state on first use. It takes the persistent stream store and two
     * integer adapters over the minimum and maximum reindex delay preferences, so the delays come
     * from preferences rather than fixed numbers.
     */
    private LazyInitReference<IndexingState> providerIndexingState = new LazyInitReference<>(new Callable<IndexingState>() {
        @Override
        public IndexingState call() throws Exception {
            return new IndexingStateSavedOnDisk(
                    providePersistentStreamStore(),
                    new CoreIntAdapterFromApplicationPreferences(
                            provideApplicationPreferences(),
                            FonseApplicationPreferenceKeys.INDEXING_REINDEX_DELAY_MS_MINIMUM),
                    new CoreIntAdapterFromApplicationPreferences(
                            provideApplicationPreferences(),
                            FonseApplicationPreferenceKeys.INDEXING_REINDEX_DELAY_MS_MAXIMUM)
            );
        }
    });

    /**
     * The indexing backend comes from the platform factory, so this reference can only be resolved
     * after initializeCore has stored that factory.
     */
    private LazyInitReference<IndexingService> providerIndexingService = new LazyInitReference<>(new Callable<IndexingService>() {
        @Override
        public IndexingService call() throws Exception {
            return platformSpecificImplementationsFactory.createIndexingService();
        }
    });

    /**
     * Resolving this resolves both the platform indexing backend and the saved indexing state,
     * then combines them with the timer factory and the operation and dispatch queues.
     */
    private LazyInitReference<NScreenIndexingService> providerNScreenIndexingService = new LazyInitReference<>(new Callable<NScreenIndexingService>() {
        @Override
        public NScreenIndexingService call() throws Exception {
            return new NScreenIndexingService(providerIndexingService.get(),
                    providerIndexingState.get(),
                    provideTimerFactory(),
                    provideOperationQueue(),
                    provideDispatchQueue()
            );
        }
    });

    /**
     * start resolves this during launch. Building it pulls in the VOD providers service, the EPG
     * channel service's channel-list observable, the page service, the network state service and
     * the rights service.
     */
    private LazyInitReference<UserVodSubscriptionsIndexingService> providerUserVodSubscriptionsIndexingService = new LazyInitReference<>(new Callable<UserVodSubscriptionsIndexingService>() {
        @Override
        public UserVodSubscriptionsIndexingService call() throws Exception {
            UserVodSubscriptionsIndexingServiceImpl userVodSubscriptionsIndexingService = new UserVodSubscriptionsIndexingServiceImpl(provideOperationQueue(),
                    provideDispatchQueue(),
                    PlatformSpecificImplementations.getInstance().providePersistentStreamStore(),
                    providerNScreenIndexingService.get(),
                    provideVodProvidersService().vodProviderCollection(),
                    provideEpgChannelService().onAllChannelListUpdated(),
                    provideVodProviderIndexingDataOperationFactory(),
                    providePageService(),
                    provideNetworkStateService(),
                    provideRightsService()
            );
            // start is called inside the Callable, before the service is returned and cached. The
            // service therefore begins its work when the reference first builds its value, not
            // when it is constructed elsewhere.
            userVodSubscriptionsIndexingService.start();
            return userVodSubscriptionsIndexingService;
        }
    });

    /**
     * Runs on the reload serial queue created in start, once for each combined event of account
     * info and language code.
     */
    private class ActiveTvAccountInfoAndLanguageCodeObservableCallback implements SCRATCHObservable.Callback<SCRATCHObservableCombinePair.PairValue<AuthenticationService.ActiveTvAccountInfo, String>> {

        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHObservableCombinePair.PairValue<AuthenticationService.ActiveTvAccountInfo, String> pair) {
            BaseEnvironment strongThis = BaseEnvironment.this;
            if (strongThis != null) {
                // Both values must be present: the account is dereferenced on the reload path, and
                // the language code is compared case-insensitively.
                Validate.notNull(pair.first().getActiveTvAccount());
                Validate.notNull(pair.second());

                // | does not short-circuit, so both the account and the language are applied for
                // every event. A reload happens when either call returns true.
                if (strongThis.applyNewTvAccountInfoIfChanged(pair.first()) | strongThis.applyLanguageCodeIfChanged(pair.second())) {
                    // Copies the volatile fields into locals so forceReloadData receives a single
                    // consistent session and account pair, even if an authentication event
                    // replaces currentSession while the reload runs.
                    final AuthenticationSession strongRefCurrentSession = strongThis.currentSession;
                    final MergedTvAccount strongRefCurrentTvAccount = strongThis.currentMergedTvAccount;

                    strongThis.forceReloadData(strongRefCurrentSession, strongRefCurrentTvAccount);
                }
            }
        }
    }


    /**
     * Handles a change in parental-control settings. It rebuilds the PVR storage, watch list and
     * channel-list subscriptions for the current account, then invalidates cached schedule items
     * and search data, because what they show can depend on those settings.
     */
    private class OnParentalControlSettingsChangedCallback implements SCRATCHObservable.Callback<ParentalControlSettingsConfiguration> {
        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, ParentalControlSettingsConfiguration parentalControlSettingsConfiguration) {
            BaseEnvironment strongThis = BaseEnvironment.this;
            if (strongThis != null) {
                // Before the first forceReloadData there is no last result. The code then falls
                // back to NoSessionConfiguration.SHARED_INSTANCE, so the invalidation below always
                // gets a configuration to check features against.
                SessionConfiguration sessionConfiguration = strongThis.sessionConfigurationObservable.getLastResult();
                if (sessionConfiguration == null) {
                    sessionConfiguration = NoSessionConfiguration.SHARED_INSTANCE;
                }
                // When no account has been applied yet, null is passed. isGuestAccount treats null
                // as a guest, so the PVR storage and watch list tasks stay cancelled.
                strongThis.invalidateParentalControlRelatedRefreshTasksOnUserContextChange(
                        strongThis.currentMergedTvAccount != null ? strongThis.currentMergedTvAccount.getMasterTvAccount() : null,
                        sessionConfiguration);

                // Both stores are invalidated only if they were already created. This callback
                // never forces them into existence.
                if (strongThis.filteredEpgChannelService != null) {
                    strongThis.filteredEpgChannelService.invalidateAllScheduleItems();
                }

                if (strongThis.searchStore != null) {
                    strongThis.searchStore.invalidateData();
                }
            }
        }
    }

    private volatile ExpressionMappingsService expressionMappingsService;
    private volatile RightsService rightsService;
    /**
     * Set only when the bootstrap fetch succeeds. provideParentalControlService and the non-web
     * branch of provideKillSwitchService dereference it, so both need core initialization to have
     * succeeded.
     */
    private BootstrapConfigurationService bootstrapConfigurationService;
    private volatile AuthenticationPromptManagerImpl authenticationPromptManagerImpl;
    private LocaleService localeService;

    private OnBoardingSeenStepsSerializer onBoardingSeenStepsSerializer;

    private volatile KillSwitchService killSwitchService;

    /**
     * Holds the channel-list subscription that restarts the PVR refresh tasks.
     * subscribeOnChannelListUpdateToRefreshPvr replaces it and
     * unSubscribeOnChannelListUpdateToRefreshPvr cancels and clears it.
     */
    private SCRATCHObservable.Token subscriptionTokenOnChannelListUpdateToRefreshPvr;
    /**
     * Each refresh task is captured from its service when that service is created and stays null
     * until then. Every restart and cancel helper below does nothing while its task is null.
     */
    protected ScheduledTask refreshRecordingsTask;
    protected ScheduledTask refreshRecordingsStateTask;
    protected ScheduledTask refreshPvrStorageInfoTask;
    private ScheduledTask watchListRefreshTask;
    protected ScheduledTask refreshChannelsTask;
    private ScheduledTask refreshKillSwitchInfoTask;
    private ScheduledTask refreshFetchBootstrapConfigTask;
    private ScheduledTask favoritesRefreshTask;
    private ScheduledTask continueEnjoyingRefreshTask;

    /**
     * doInitialize runs before the CDN URL is stored and before the pending notification. Under
     * Java's rules it also runs before any subclass field initializers, so an override cannot rely
     * on the subclass's own fields.
     */
    protected BaseEnvironment(String apiKeyFormat, String applicationNameFormat, String baseWsUrl, Product product, FonseAPIVersion apiVersion) {
        this.apiKeyFormat = apiKeyFormat;
        this.applicationNameFormat = applicationNameFormat;
        this.baseWsUrl = baseWsUrl;
        this.product = product;
        this.apiVersion = apiVersion;
        doInitialize();

        staticPreferences.putString(FonseApplicationPreferenceKeys.WS_BASEURL_CDN, baseWsUrl);
        // Consumers of the pending-state observable see pending from construction until the first
        // reload or the first failed authentication state.
        sessionConfigurationObservableWithPendingState.notifyPending();
    }

    /**
     * Empty hook called from the constructor after the five constructor fields are set.
     */
    protected void doInitialize() {
    }

    //############### Core related services ###############
    @Override
    public AuthenticationPromptManager provideAuthenticationPromptManager() {
        // Double-checked locking: the unlocked volatile read skips the lock once the object
        // exists, and the re-read under the lock stops two threads from both constructing it. Most
        // providers below follow this same pattern.
        AuthenticationPromptManagerImpl result = this.authenticationPromptManagerImpl;
        if (result == null) {
            synchronized (this) {
                result = this.authenticationPromptManagerImpl;
                if (result == null) {
                    result = new AuthenticationPromptManagerImpl(PlatformSpecificImplementations.getInstance().getMobileApplicationStateService());
                    this.authenticationPromptManagerImpl = result;
                }
            }
        }

        return result;
    }

    @Override
    public ApplicationPreferences provideApplicationPreferences() {
        // Fails the check until initializeCore has created the preferences.
        Validate.notNull(this.applicationPreferences);
        return this.applicationPreferences;
    }

    protected StringSanitizer createStringSanitizer() {
        return this.platformSpecificImplementationsFactory.createStringSanitizer();
    }

    @Override
    public AccessibilityHelper provideAccessibilityHelper() {
        // Builds a new helper on every call; the result is not cached.
        return new AccessibilityHelperImpl(provideApplicationPreferences());
    }

    @Override
    public ChannelFiltersService provideChannelFiltersService() {
        // Building the filters service also creates the favorites, page, authentication and rights
        // services. Because authentication must already exist, this provider only works after
        // start has begun.
        ChannelFiltersServiceImpl result = this.channelFiltersServiceImpl;
        if (result == null) {
            synchronized (this) {
                result = this.channelFiltersServiceImpl;
                if (result == null) {
                    result = new ChannelFiltersServiceImpl(
                            new BaseEnvironmentSerializableStandIns.ChannelFiltersServiceSSI(),
                            this.applicationPreferences,
                            this.provideFavoritesService(),
                            this.providePageService(),
                            this.provideAuthenticationService(),
                            this.provideRightsService());
                    this.channelFiltersServiceImpl = result;
                }
            }
        }
        return result;
    }

    @Override
    public SCRATCHObservable<SessionConfiguration> provideSessionConfiguration() {
        // Unlike providePendingStateSupportedSessionConfiguration, this observable carries only
        // successful configurations, with no pending or error state.
        return this.sessionConfigurationObservable;
    }

    //############### Start Initialization ###############

    /**
     * Initializes the {@link ApplicationPreferences} and loads the bootstrap configuration.
     *
     * @param platformSpecificImplementationsFactory The platform specific implementation factory
     * @param ssoToken                               The SSO token.
     * @param coreInitializedCallback                The callback to call that will have the result of the environment core initialization
     * @param callbackQueue                          Callback queue
     */
    public void initializeCore(PlatformSpecificImplementationsFactory platformSpecificImplementationsFactory, String ssoToken, OnCoreInitializedCallback coreInitializedCallback, SCRATCHDispatchQueue callbackQueue) {
        this.platformSpecificImplementationsFactory = platformSpecificImplementationsFactory;
        this.ssoToken = ssoToken;

        // Published before any other setup, so code reached during the rest of initialization can
        // find this instance through EnvironmentFactory.
        EnvironmentFactory.currentEnvironment = this;

        this.timerFactory = platformSpecificImplementationsFactory.createTimerFactory();
        this.cryptoFactory = platformSpecificImplementationsFactory.createCryptoFactory();
        this.networkQueue = platformSpecificImplementationsFactory.createNetworkQueue();
        this.operationQueue = platformSpecificImplementationsFactory.createOperationQueue();
        this.dispatchQueue = platformSpecificImplementationsFactory.createDispatchQueue();
        this.uiThreadDispatchQueue = platformSpecificImplementationsFactory.createUiThreadDispatchQueue();

        // Background operation factories take their queues from this bundle rather than from the
        // shared queue providers.
        this.backgroundQueues = new BackgroundQueues(
                new SCRATCHSerialQueue(this.operationQueue),
                this.networkQueue,
                this.operationQueue,
                this.dispatchQueue
        );

        this.applicationPreferences = new FonseApplicationPreferences(
                new BaseEnvironmentSerializableStandIns.ApplicationPreferencesSSI(),
                platformSpecificImplementationsFactory.createUserPreferencesStoreLayer()
        );

        // Custom layers are added in this order: static, features, environment overrides, session
        // values. The bootstrap layer and the bootstrap override layer are appended later, and
        // only on a successful fetch. Precedence between layers is decided by
        // FonseApplicationPreferences.
        this.applicationPreferences.addCustomLayer(this.staticPreferences);
        this.applicationPreferences.addCustomLayer(this.featuresPreferences);
        this.applicationPreferences.addCustomLayer(this.environmentOverridesPreferenceStoreLayer);
        this.applicationPreferences.addCustomLayer(this.sessionAwareApplicationPreferenceStoreLayer);

        // The first resolver is installed on the preferences themselves. A second resolver, built
        // the same way from a new token provider, is kept in a field for the HTTP factories and
        // for the Itch property resolver.
        TokenResolver globalTokenResolver = GlobalTokenResolver.createGlobalTokenResolver(new TokenProviderFromApplicationPreferences(this.applicationPreferences));
        this.applicationPreferences.setTokenResolver(globalTokenResolver);
        FonseFeature.initialize(this.featuresPreferences, this.applicationPreferences, FonseApplicationPreferenceKeys.FONSE_FEATURES);

        final TokenProviderFromApplicationPreferences tokenProviderFromApplicationPreferences = new TokenProviderFromApplicationPreferences(this.applicationPreferences);
        this.applicationPreferencesTokenResolver = GlobalTokenResolver.createGlobalTokenResolver(tokenProviderFromApplicationPreferences);
        this.tokenResolverItchPropertyResolver = new TokenResolverItchPropertyResolver(tokenProviderFromApplicationPreferences, this.applicationPreferencesTokenResolver);

        // Disabled features are blocked before logging, the HTTP factory and the bootstrap fetch
        // are set up, so no service built later starts with those features available.
        this.product.blockDisabledFeatures();
        this.initializeMonitoringStrategy();

        // The return value is ignored; the method stores the factory in httpRequestFactory itself.
        this.createHttpRequestFactory(platformSpecificImplementationsFactory);

        this.localeDependentStringComparator = platformSpecificImplementationsFactory.createLocaleDependentStringComparator();

        // The bootstrap fetch factory comes from the subclass. createNewAndInitialize reports
        // through the callback built by onFetchBootstrapConfigurationService, which is what
        // eventually finishes the preference layers and tells the caller whether initialization
        // worked.
        FetchBootstrapConfigurationOperationFactory bootstrapConfigurationFactory = provideFetchBootstrapConfigurationOperationFactory();

        BootstrapConfigurationService.createNewAndInitialize(this.onFetchBootstrapConfigurationService(coreInitializedCallback, callbackQueue), bootstrapConfigurationFactory, this.applicationPreferences);

        // The device id is recorded once here. The subscription below updates the TV account id
        // and session id on every configuration, on the emitting thread, because it uses the
        // synchronous queue.
        final CrashlyticsAdapter crashlyticsAdapter = platformSpecificImplementationsFactory.provideCrashlyticsAdapter();
        crashlyticsAdapter.setString("DeviceID", platformSpecificImplementationsFactory.getDeviceUDID());
        provideSessionConfiguration().subscribe(new SCRATCHObservable.Callback<SessionConfiguration>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, SessionConfiguration eventData) {
                // Assumes every configuration carries a master account. forceReloadData builds its
                // configurations from a merged account whose master it has already read.
                crashlyticsAdapter.setString("TVAccountId", eventData.getMasterTvAccount().getTvAccountId());
                crashlyticsAdapter.setString("SessionID", eventData.getSessionId());
            }
        }, SCRATCHSynchronousQueue.getInstance());
    }

    /**
     * Initializes the logger factory from preferences, then sets the SCRATCH listener monitoring
     * strategy. With leak monitoring on, it uses a limit-based provider with the configured
     * maximum listener count; with it off, it uses a provider that does no monitoring.
     */
    private void initializeMonitoringStrategy() {
        LoggerFactory.initialize(PlatformSpecificImplementations.getInstance().createLoggerService(),
                new LoggerFactoryConfigurationFromApplicationPreferences(applicationPreferences));
        boolean leakMonitoring = this.applicationPreferences.getBoolean(FonseApplicationPreferenceKeys.MONITORING_LEAK_SCRATCH_REGISTERED_LISTENER);
        if (leakMonitoring) {
            int maximumSubscriptionListener = this.applicationPreferences.getInt(FonseApplicationPreferenceKeys.MONITORING_LEAK_MAXIMUM_SCRATCH_REGISTERED_LISTENER);
            // monitoringStrategyProvider is a static field, so this choice applies to every
            // SCRATCHRegisteredListeners in the process, not only to this environment.
            SCRATCHRegisteredListeners.monitoringStrategyProvider = new SCRATCHLimitSubscriberMonitoringProvider(maximumSubscriptionListener);
        } else {
            SCRATCHRegisteredListeners.monitoringStrategyProvider = new SCRATCHNoMonitoringStrategyProvider();
        }
    }

    /**
     * Proxy order matters. The cache watchdog wraps the platform factory first, and the chaotic
     * proxy then wraps the result. With both debug flags on, a request passes through the chaotic
     * proxy first and the watchdog second before reaching the platform factory.
     */
    private SCRATCHHttpRequestFactory createHttpRequestFactory(PlatformSpecificImplementationsFactory platformSpecificImplementationsFactory) {
        this.httpRequestFactory = platformSpecificImplementationsFactory.createHttpRequestFactory();
        if (this.applicationPreferences.getBoolean(FonseApplicationPreferenceKeys.DEBUG_HTTP_PROGRAM_CACHE)) {
            this.httpRequestFactory = new ProgramHttpCacheWatchDogHttpProxy(this.httpRequestFactory);
        }
        if (this.applicationPreferences.getBoolean(FonseApplicationPreferenceKeys.DEBUG_HTTP_CHAOTIC_NETWORK)) {
            this.httpRequestFactory = new ChaoticHttpRequestFactoryProxy(this.httpRequestFactory).minimumErrorCountPerUrl(2);
        }

        return this.httpRequestFactory;
    }

    /**
     * Turns the bootstrap result into a store-layer result. Errors and cancellation are passed
     * through. On success it keeps the service, captures its refresh task and hands on its store
     * layer. Every branch ends in asynchronousCreateApplicationPreferencesCompleted.
     */
    private BootstrapConfigurationService.BootstrapInitializationCallback onFetchBootstrapConfigurationService(final CoreInitializedEnvironment.OnCoreInitializedCallback coreInitializedCallback,
                                                                                                               final SCRATCHDispatchQueue coreInitializedCallbackQueue) {
        return new BootstrapConfigurationService.BootstrapInitializationCallback() {
            @Override
            public void didFinish(SimpleOperationResult<BootstrapConfigurationService> operationResult) {
                final SimpleOperationResult<ApplicationPreferenceStoreLayer> operationResultBootstrapStoreLayer = new SimpleOperationResult<>();

                // Errors are checked before cancellation here. Only the errors are copied, so a
                // result that is both failed and cancelled reaches the next step as an error, even
                // though that step checks cancellation first.
                if (operationResult.hasErrors()) {
                    operationResultBootstrapStoreLayer.initializeWithErrors(operationResult.getErrors());
                    asynchronousCreateApplicationPreferencesCompleted(operationResultBootstrapStoreLayer, coreInitializedCallback, coreInitializedCallbackQueue);
                } else if (operationResult.isCancelled()) {
                    operationResultBootstrapStoreLayer.initializeAsCancelled();
                    asynchronousCreateApplicationPreferencesCompleted(operationResultBootstrapStoreLayer, coreInitializedCallback, coreInitializedCallbackQueue);
                } else {
                    // Stored before the completion call, so the parental-control and kill-switch
                    // services that start creates later can read its parental control bundle and
                    // bootstrap alert info.
                    bootstrapConfigurationService = operationResult.getSuccessValue();

                    // Captured here and registered with the task scheduler in start, using the
                    // bootstrap refresh interval preference.
                    refreshFetchBootstrapConfigTask = bootstrapConfigurationService.getRefreshConfigScheduledTask();

                    operationResultBootstrapStoreLayer.initializeWithResultValue(bootstrapConfigurationService.getStoreLayer());
                    asynchronousCreateApplicationPreferencesCompleted(operationResultBootstrapStoreLayer, coreInitializedCallback, coreInitializedCallbackQueue);
                }
            }
        };

    }

    /**
     * Only on success are the bootstrap layer and then the bootstrap override layer appended and
     * doneAddingLayers called, after which the environment itself is the callback's value. On
     * error or cancellation no layers are added and the callback receives the failure.
     */
    protected void asynchronousCreateApplicationPreferencesCompleted(SimpleOperationResult<ApplicationPreferenceStoreLayer> result, final OnCoreInitializedCallback coreInitializedCallback, final SCRATCHDispatchQueue coreInitializedCallbackQueue) {
        final SimpleOperationResult<CoreInitializedEnvironment> simpleResult = new SimpleOperationResult<>();

        if (result.isCancelled()) {
            simpleResult.initializeAsCancelled();
            dispatchCoreInitializedCallback(coreInitializedCallback, coreInitializedCallbackQueue, simpleResult);
        } else if (result.hasErrors()) {
            simpleResult.initializeWithErrors(result.getErrors());
            dispatchCoreInitializedCallback(coreInitializedCallback, coreInitializedCallbackQueue, simpleResult);
        } else {
            final ApplicationPreferenceStoreLayer bootstrapStoreLayer = result.getSuccessValue();
            this.applicationPreferences.addCustomLayer(bootstrapStoreLayer);
            this.applicationPreferences.addCustomLayer(this.bootstrapOverridesPreferenceStoreLayer);
            this.applicationPreferences.doneAddingLayers();

            simpleResult.initializeWithResultValue(this);
            dispatchCoreInitializedCallback(coreInitializedCallback, coreInitializedCallbackQueue, simpleResult);
        }
    }

    /**
     * The result is not delivered on the caller's thread; it is queued as a NORMAL priority task
     * on the queue the caller passed to initializeCore.
     */
    private void dispatchCoreInitializedCallback(final OnCoreInitializedCallback callback, SCRATCHDispatchQueue coreInitializedCallbackQueue,
                                                 final SimpleOperationResult<CoreInitializedEnvironment> simpleResult) {
        coreInitializedCallbackQueue.add(new SCRATCHQueueTask() {
            @Override
            public void run() {
                callback.didFinish(simpleResult);
            }

            @Override
            public Priority getPriority() {
                return Priority.NORMAL;
            }
        });
    }

    /**
     * These getters read the preferences each time they are called. The bootstrap and override
     * layers added after a successful fetch therefore change what they return from that point on.
     */
    public String getApplicationName() {
        return this.applicationPreferences.getString(FonseApplicationPreferenceKeys.APPLICATION_NAME);
    }

    public String getVersion() {
        return this.applicationPreferences.getString(FonseApplicationPreferenceKeys.APPLICATION_VERSION);
    }

    @Override
    public String getApiKey() {
        return this.applicationPreferences.getString(FonseApplicationPreferenceKeys.APPLICATION_API_KEY);
    }

    public String getCytetorUrl() {
        return this.applicationPreferences.getString(FonseApplicationPreferenceKeys.CYTETOR_ACC_URL);
    }

    public String getCytetorOwnerId() {
        return this.applicationPreferences.getString(FonseApplicationPreferenceKeys.CYTETOR_OWNER_ID);
    }

    /**
     * Creates the services needed from the start, subscribes to account, language and parental
     * control changes and registers the recurring refresh tasks. Only the first call has an effect.
     *
     * @param platformSpecificServiceFactory The service factory
     */
    @Override
    public synchronized ApplicationServiceFactory start(PlatformSpecificServiceFactory platformSpecificServiceFactory) {
        // The stored service factory doubles as the "already started" marker. Because start is
        // synchronized on this object, and so are the providers' inner blocks, a provider called
        // from another thread while start runs waits for its lock.
        if (this.platformSpecificServiceFactory == null) {
            Validate.notNull(platformSpecificServiceFactory);
            this.platformSpecificServiceFactory = platformSpecificServiceFactory;
            EnvironmentFactory.currentServiceFactory = this;

            // Authentication must come first, because most providers below reach
            // provideAuthenticationService directly or through another service.
            this.initializeAuthentication();

            // Must be set before the application-state subscription, whose callback calls resume
            // and pause on it.
            this.stateManager = platformSpecificServiceFactory.createStateManager();
            Validate.notNull(this.stateManager);

            // Subscribes to foreground and background changes. This relies on stateManager above
            // and reads the parental-control and kill-switch fields, which may still be null at
            // this point.
            this.registerOnApplicationStateChanged();

            // These calls create services now rather than on demand, so their refresh tasks exist
            // before any subscription fires. PVR and PVR storage must be among them, because
            // applyNewTvAccountInfoIfChanged validates both on the first account event.
            this.provideAuthenticationPromptManager();
            // Creating the kill switch service captures refreshKillSwitchInfoTask, which is
            // registered at the end of start.
            this.provideKillSwitchService();
            this.provideAnalyticsLoggingService();
            this.provideAnalyticsReportingService();
            this.providePvrService();
            this.providePvrStorageService();
            this.provideParentalControlService();
            this.provideChannelFiltersService();
            this.provideEpgService();
            this.provideVodStore();
            this.providePvrStore();
            this.provideNewRelicReporter();
            this.provideNavigationMenu();
            // Resolving the reference builds and starts VOD subscription indexing immediately.
            this.providerUserVodSubscriptionsIndexingService.get();

            CoreLocalizedStrings.setCurrentProduct(getProduct());
            FonseAnalyticsLog.actualLoggingService = this.provideAnalyticsLoggingService();

            // The language code must already be known here, or the Validate fails. Applying it
            // before subscribing means a language that is already current does not count as a
            // change when the combined observable first emits.
            String languageCode = SCRATCHObservableUtil.captureInnerValueOrNull(provideLocaleService().languageCode());
            Validate.notNull(languageCode);
            this.applyLanguageCodeIfChanged(languageCode);

            // A single serial queue over the dispatch queue carries both the account/language
            // callback and the parental-control callback. Their reloads and invalidations are
            // therefore processed one after another rather than concurrently.
            SCRATCHSerialQueue reloadDataSerialQueue = new SCRATCHSerialQueue(provideDispatchQueue());

            this.activeTvAccountInfoAndLanguageCodeObservable = new SCRATCHObservableCombinePair<>(provideAuthenticationService().currentActiveTvAccountInfo(),
                    provideLocaleService().languageCode());

            this.activeTvAccountInfoAndLanguageCodeObservable.subscribe(new ActiveTvAccountInfoAndLanguageCodeObservableCallback(),
                    reloadDataSerialQueue);

            this.provideParentalControlService().onParentalControlSettingsChanged().subscribe(new OnParentalControlSettingsChangedCallback(),
                    reloadDataSerialQueue);

            // The bootstrap refresh task, captured in the success callback, uses the
            // BOOTSTRAP_CONFIG_REFRESH_INTERVAL_SECONDS_V3 interval.
            provideTaskScheduler().registerNewRecurringTaskNoShortFirstRun(this.refreshFetchBootstrapConfigTask,
                    FonseApplicationPreferenceKeys.BOOTSTRAP_CONFIG_REFRESH_INTERVAL_SECONDS_V3, false);

            // Analytics upload is registered with TimeUnit.SECONDS.toMillis(10), which is 10 000
            // ms, plus the STATS_REFRESH_INTERVAL_SECONDS key. It is the only registration here
            // whose last argument is true.
            provideTaskScheduler().registerNewRecurringTask(
                    new AnalyticsSendDataScheduleTask(provideAnalyticsReportingService(), provideAnalyticsOperationFactory()),
                    TimeUnit.SECONDS.toMillis(10),
                    FonseApplicationPreferenceKeys.STATS_REFRESH_INTERVAL_SECONDS,
                    true
            );

            // The kill switch task uses the same 10 000 ms value with its own interval key. A
            // platform that gets NoKillSwitchService registers whatever task that class returns.
            provideTaskScheduler().registerNewRecurringTask(
                    this.refreshKillSwitchInfoTask,
                    TimeUnit.SECONDS.toMillis(10),
                    FonseApplicationPreferenceKeys.KILLSWITCH_REFRESH_TASK_INTERVAL_SECONDS,
                    false
            );

        }
        return this;
    }

    /**
     * Compares master accounts only, so a merged account that changes without its master changing
     * returns false and is not stored. A null master is ignored. On a real change it logs an
     * AUTHENTICATE event with the authentication methods and stores the merged account. Example:
     * on the first event, current is null and master A is non-null, so A.equals(null) is false and
     * the method returns true.
     */
    private boolean applyNewTvAccountInfoIfChanged(AuthenticationService.ActiveTvAccountInfo tvAccountInfo) {
        // Enforces that start has already created both PVR services. The reload path reads
        // pvrService directly and restarts the PVR storage task.
        Validate.notNull(pvrService, "PvrService cannot be null, verify if it's late initialized " +
                "instead of being in the start();");
        Validate.notNull(pvrStorageService, "PvrStorageService cannot be null, verify if it's late initialized " +
                "instead of being in the start();");

        MergedTvAccount mergedTvAccount = tvAccountInfo.getActiveTvAccount();
        TvAccount activeTvAccount = mergedTvAccount.getMasterTvAccount();
        boolean changed = false;
        if (activeTvAccount != null && !activeTvAccount.equals(this.currentMergedTvAccount != null ? this.currentMergedTvAccount.getMasterTvAccount() : null)) {
            Map<FonseAnalyticsEventParamName, String> params = new HashMap<>();
            params.put(FonseAnalyticsEventParamName.AUTHENTICATION_METHOD, activeTvAccount.getAuthenticationMethods().toString());
            FonseAnalyticsLog.event(FonseAnalyticsEventName.AUTHENTICATE, params);

            this.currentMergedTvAccount = mergedTvAccount;
            changed = true;
        }

        return changed;
    }

    /**
     * Case-insensitive comparison against the current ISO 639-1 code: an incoming "FR" with "fr"
     * current is no change. On a change it stores the code read back from CoreLocalizedStrings,
     * not the raw input, in the override layer, and invalidates device availability filters.
     */
    private boolean applyLanguageCodeIfChanged(String languageCode) {
        boolean changed = false;

        if (!languageCode.equalsIgnoreCase(CoreLocalizedStrings.getCurrentLanguage().getCodeIso639_1())) {
            CoreLocalizedStrings.setCurrentLanguageWithLanguageCode(languageCode);
            environmentOverridesPreferenceStoreLayer.putString(FonseApplicationPreferenceKeys.APPLICATION_LANGUAGE_CODE_ISO639_1, CoreLocalizedStrings.getCurrentLanguage()
                    .getCodeIso639_1());
            providePageService().invalidateDeviceAvailabilityFilters();

            changed = true;
        }

        return changed;
    }

    /**
     * Initializes the authentication services and reports failed authentication states
     * as errors on the pending session configuration.
     */
    private void initializeAuthentication() {
        // Only the V3 branch creates anything. For any other version authenticationConnector stays
        // null and the Validate after the switch fails.
        switch (this.apiVersion) {
            case V3:
                final AuthenticationConnector coreAuthenticationConnector = this.createCoreAuthenticationConnector();

                this.authenticationService = this.createAuthenticationService(coreAuthenticationConnector);
                this.authenticationConnector = coreAuthenticationConnector;

                // The connector is injected only after the authentication service has been created
                // from it. A null core scope, or a connector with nothing to inject (the mocks'
                // fake one), skips injection.
                final ItchScope itchScope = this.provideFonseCoreScope();
                if (itchScope != null && itchScope.getInjector(coreAuthenticationConnector.getClass()) != null) {
                    itchScope.inject(coreAuthenticationConnector);
                }
                break;
            default:
        }
        Validate.notNull(this.authenticationConnector);

        // The synchronous queue makes currentSession update while the event is being emitted. A
        // failed state marks the pending-state observable pending and then error, using the error
        // code's ordinal and name, so each failure is reported anew.
        this.authenticationService.currentAuthenticationState().subscribe(new SCRATCHObservable.Callback<AuthenticationService.AuthenticationState>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, AuthenticationService.AuthenticationState eventData) {
                currentSession = eventData.getSession();
                if (!eventData.isSuccess()) {
                    BaseEnvironment.this.sessionConfigurationObservableWithPendingState.notifyPending();
                    BaseEnvironment.this.sessionConfigurationObservableWithPendingState.notifyError(new SCRATCHError(eventData.getErrorCode().ordinal(), eventData.getErrorCode().name()));
                }
            }
        }, SCRATCHSynchronousQueue.getInstance());
    }

    /**
     * Foreground runs the emergency invalidation check, refreshes bootstrap alerts, resumes the
     * state manager and logs WENT_FOREGROUND. Background locks parental control, pauses the state
     * manager and logs WENT_BACKGROUND. Other states are ignored.
     */
    private void registerOnApplicationStateChanged() {
        MobileApplicationStateService mobileApplicationStateService = PlatformSpecificImplementations.getInstance().getMobileApplicationStateService();
        mobileApplicationStateService.onApplicationStateChanged().subscribe(new SCRATCHObservable.Callback<MobileApplicationStateService.State>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, MobileApplicationStateService.State newApplicationState) {
                switch (newApplicationState) {
                    case FOREGROUND:
                        //Validate if the data have to be reloaded
                        invalidateDataIfRequiredInBootstrap();
                        // The kill switch and parental-control fields are checked for null,
                        // because a state change can arrive before start has created them.
                        if (killSwitchService != null) {
                            killSwitchService.refreshBootstrapAlert();
                        }
                        BaseEnvironment.this.stateManager.resume();
                        FonseAnalyticsLog.event(FonseAnalyticsEventName.WENT_FOREGROUND);
                        break;

                    case BACKGROUND:
                        if (parentalControlService != null) {
                            parentalControlService.lock();
                        }
                        BaseEnvironment.this.stateManager.pause();
                        FonseAnalyticsLog.event(FonseAnalyticsEventName.WENT_BACKGROUND);
                        break;

                    default:
                        break;
                }
            }
        });
    }

    /**
     * Compares the bootstrap invalidation token with the last one executed, using a null-safe
     * check so two nulls count as equal. The new token is stored before any work, so each token
     * value runs once. Example: current "B" and last "A" store "B", clear caches and reload; the
     * next foreground with "B" and "B" does nothing.
     */
    private void invalidateDataIfRequiredInBootstrap() {
        String currentInvalidationToken = applicationPreferences.getString(FonseApplicationPreferenceKeys.EMERGENCY_DATA_INVALIDATION_TOKEN);
        String lastExecutedToken = applicationPreferences.getString(FonseApplicationPreferenceKeys.EMERGENCY_DATA_INVALIDATION_TOKEN_LAST_EXECUTED);
        if (!SCRATCHObjectUtils.nullSafeObjectEquals(currentInvalidationToken, lastExecutedToken)) {
            applicationPreferences.putString(FonseApplicationPreferenceKeys.EMERGENCY_DATA_INVALIDATION_TOKEN_LAST_EXECUTED, currentInvalidationToken);

            PlatformSpecificImplementations.getInstance().clearCacheData();

            final AuthenticationSession strongRefCurrentSession = currentSession;
            final MergedTvAccount strongRefCurrentMergedTvAccount = currentMergedTvAccount;
            // Without a known account there is nothing to reload; the cache is still cleared.
            if (strongRefCurrentMergedTvAccount != null) {
                forceReloadData(strongRefCurrentSession, strongRefCurrentMergedTvAccount);
            }
        }
    }

    //########## usefull methods for operation factories ##########
    protected <T extends SimpleOperationFactory> T initializeSimpleOperationFactory(T factory) {
        // Gives the factory the shared operation and dispatch queues, from the same providers used
        // everywhere else.
        factory.setOperationQueue(this.provideOperationQueue());
        factory.setDispatchQueue(this.provideDispatchQueue());
        return factory;
    }

    /**
     * Uses the shared header provider, building it the first time it is needed.
     */
    protected <T extends HttpOperationFactory> T initializeHttpOperationFactory(T factory, StringApplicationPreferenceKey baseUrlPrefKey) {
        return initializeHttpOperationFactory(factory, baseUrlPrefKey, this.provideHttpHeaderProvider());
    }

    /**
     * Configures the factory as a normal HTTP factory first, then replaces its network, operation
     * and dispatch queues with the background bundle. Reversing the two steps would let the shared
     * queues overwrite the background ones.
     */
    protected <T extends HttpOperationFactory> T initializeBackgroundHttpOperationFactory(T factory, StringApplicationPreferenceKey baseUrlPrefKey) {
        initializeHttpOperationFactory(factory, baseUrlPrefKey, this.provideHttpHeaderProvider());
        factory.setNetworkQueue(this.backgroundQueues.getNetworkQueue());
        factory.setOperationQueue(this.backgroundQueues.getOperationQueue());
        factory.setDispatchQueue(backgroundQueues.getDispatchQueue());

        return factory;
    }

    /**
     * A null key gives a fixed empty base URL. Otherwise the base URL is an adapter over the
     * preference key, not a copied string. The factory also receives the header provider, queues,
     * request factory and token resolver.
     */
    protected <T extends HttpOperationFactory> T initializeHttpOperationFactory(T factory, StringApplicationPreferenceKey baseUrlPrefKey, HttpHeaderProvider httpHeaderProvider) {
        initializeSimpleOperationFactory(factory);

        MutableString baseUrl;
        if (baseUrlPrefKey != null) {
            baseUrl = new MutableStringAdapterFromApplicationPreferences(provideApplicationPreferences(), baseUrlPrefKey);
        } else {
            baseUrl = new MutableStringAdapterFromString("");
        }

        factory.setHttpHeaderProvider(httpHeaderProvider);
        factory.setBaseUrl(baseUrl);
        // The queues are set again after initializeSimpleOperationFactory, from the same
        // providers, and the network queue is added.
        factory.setOperationQueue(provideOperationQueue());
        factory.setDispatchQueue(provideDispatchQueue());
        factory.setNetworkQueue(provideNetworkQueue());
        factory.setHttpRequestFactory(provideHttpRequestFactory());
        factory.setTokenResolver(applicationPreferencesTokenResolver);
        return factory;
    }

    @Override
    public ControllerFactory provideControllerFactory() {
        ControllerFactory result = this.controllerFactory;
        if (result == null) {
            synchronized (this) {
                result = this.controllerFactory;
                if (result == null) {
                    // The controller factory receives this environment and the platform factory,
                    // so controllers can reach every provider here.
                    result = new ControllerFactoryImpl(this, this.platformSpecificImplementationsFactory);
                    this.controllerFactory = result;
                }
            }
        }

        return result;
    }

    // ############### Lazy initialization services ###################
    @Override
    public AnalyticsService provideAnalyticsLoggingService() {
        AnalyticsService result = this.analyticsService;
        if (result == null) {
            synchronized (this) {
                result = this.analyticsService;
                if (result == null) {
                    // Building analytics pulls in the context provider, date provider, event
                    // store, reporter and signal strength provider. The last one reads
                    // platformSpecificServiceFactory, so this provider only works once start has
                    // stored it, which start does before calling it.
                    result = new AnalyticsServiceImpl(new BaseEnvironmentSerializableStandIns.AnalyticsServiceSSI(),
                            this.provideAnalyticsContextProvider(),
                            provideDateProvider(),
                            provideOperationQueue(),
                            this.provideAnalyticsEventStore(),
                            this.provideNewRelicReporter(),
                            provideSignalStrengthProvider());
                    this.analyticsService = result;
                }
            }
        }
        return result;
    }

    @Override
    public ServerTimeMonitor provideServerTimeMonitor() {
        // A new monitor on every call, built from authentication, preferences and the toaster.
        return new ServerTimeMonitorImpl(provideAuthenticationService(), provideApplicationPreferences(), provideToaster());
    }

    /**
     * The analytics service also acts as the reporting service, so both names return the same
     * cached object.
     */
    private AnalyticsReportingService provideAnalyticsReportingService() {
        return provideAnalyticsLoggingService();
    }

    /**
     * Only V3 sets a base URL key; any other version fails the Validate. A new factory is built on
     * each call, including through provideFeedbackService the first time.
     */
    public FeedbackOperationFactory provideFeedbackOperationFactory() {
        StringApplicationPreferenceKey baseUrl = null;

        switch (this.apiVersion) {
            case V3:
                baseUrl = FonseApplicationPreferenceKeys.WS_BASEURL_STATS_SERVICE_V3;
                break;
        }
        Validate.notNull(baseUrl);

        return initializeHttpOperationFactory(new CompanionV3FeedbackOperationFactory(), baseUrl);
    }

    @Override
    public WatchListService provideWatchListService() {
        WatchListService result = this.watchListService;
        if (result == null) {
            synchronized (this) {
                result = this.watchListService;
                if (result == null) {
                    result = new WatchListServiceImpl(new BaseEnvironmentSerializableStandIns.WatchListServiceSSI(), provideWatchListOperationFactory());
                    // The refresh task is captured but not registered here. It is registered by
                    // invalidateWatchListAndRestartRefreshTask when a non-guest account is
                    // applied.
                    this.watchListRefreshTask = result.getRefreshScheduledTask();
                    this.watchListService = result;
                }
            }
        }
        return result;
    }

    @Override
    public Toaster provideToaster() {
        Toaster result = this.toaster;
        if (result == null) {
            synchronized (this) {
                result = this.toaster;
                if (result == null) {
                    result = new ToasterImpl();
                    this.toaster = result;
                }
            }
        }
        return result;
    }


    @Override
    public FavoriteService provideFavoritesService() {
        FavoriteServiceImpl result = this.favoriteService;
        if (result == null) {
            synchronized (this) {
                result = this.favoriteService;
                if (result == null) {
                    // Only V3 builds a service; any other version fails the Validate. Its refresh
                    // task is registered by startRefreshFavoritesTask only when the session has
                    // SAVED_CHANNEL_FAVORITES enabled.
                    switch (this.apiVersion) {
                        case V3:
                            result = new FavoriteServiceV3Impl(new BaseEnvironmentSerializableStandIns.FavoriteServiceSSI(),
                                    provideApplicationPreferences(),
                                    provideSessionConfiguration(),
                                    provideChannelFavoritesOperationFactory(),
                                    provideToaster());
                            break;
                        default:
                    }

                    Validate.notNull(result);
                    this.favoriteService = result;
                    this.favoritesRefreshTask = this.favoriteService.getRefreshScheduledTask();
                }
            }
        }
        return result;
    }

    private AnalyticsEventStore provideAnalyticsEventStore() {
        AnalyticsEventStore result = this.analyticsEventStore;
        if (result == null) {
            synchronized (this) {
                result = this.analyticsEventStore;
                if (result == null) {
                    // The web platform keeps analytics events in memory; other platforms write
                    // them to the persistent stream store.
                    if (CorePlatform.getCurrentPlatform() == CorePlatform.WEB) {
                        result = new InMemoryAnalyticsEventStore();
                    } else {
                        result = new OnDiskAnalyticsEventStore(providePersistentStreamStore());
                    }
                    this.analyticsEventStore = result;
                }
            }
        }
        return result;
    }

    protected AnalyticsContextProvider provideAnalyticsContextProvider() {
        return new FonseAnalyticsContextProvider(provideAuthenticationService());
    }

    protected RecentRecordingStrategy provideRecentRecordingStrategy() {
        RecentRecordingStrategy result = recentRecordingStrategy;
        if (result == null) {
            synchronized (this) {
                result = recentRecordingStrategy;
                if (result == null) {
                    // The number of days that count as recent is read through an adapter over the
                    // preference rather than copied once.
                    CoreInt daysRecentRecordings = new CoreIntAdapterFromApplicationPreferences
                            (provideApplicationPreferences(), FonseApplicationPreferenceKeys.RECORDINGS_RECORDED_IN_RECENTS_MAXIMUM_DAYS_INTERVAL);
                    result = new RecentRecordingStrategyImpl(provideDateProvider(), daysRecentRecordings);
                    recentRecordingStrategy = result;
                }
            }
        }
        return result;
    }

    private NewRelicReporter provideNewRelicReporter() {
        NewRelicReporter result = this.newRelicReporter;
        if (result == null) {
            synchronized (this) {
                result = this.newRelicReporter;
                if (result == null) {
                    result = this.platformSpecificImplementationsFactory.createNewRelicReporter();
                    this.newRelicReporter = result;
                }
            }
        }
        return result;
    }

    protected PvrRecordingsSorter providePvrRecordingsSorter() {
        PvrRecordingsSorter result = pvrRecordingsSorter;
        if (result == null) {
            synchronized (this) {
                result = pvrRecordingsSorter;
                if (result == null) {
                    // Uses the locale comparator created in initializeCore, so this must not be
                    // built before that.
                    result = new PvrRecordingsSorter(this.localeDependentStringComparator, provideRecentRecordingStrategy());
                    pvrRecordingsSorter = result;
                }
            }
        }
        return result;
    }

    @Override
    public ProgramDetailService provideProgramDetailService() {
        ProgramDetailServiceImpl result = this.programDetailService;
        if (result == null) {
            synchronized (this) {
                result = this.programDetailService;
                if (result == null) {
                    result = new ProgramDetailServiceImpl(
                            new BaseEnvironmentSerializableStandIns.ProgramDetailServiceSSI(),
                            this.provideFetchProgramDetailOperationFactory(),
                            this.provideParentalControlService());
                    this.programDetailService = result;
                }
            }
        }
        return result;
    }

    @Override
    public DateProvider provideDateProvider() {
        DateProvider result = this.dateProvider;
        if (result == null) {
            synchronized (this) {
                result = this.dateProvider;
                if (result == null) {
                    // Every platform except TV uses device time. TV uses server time obtained
                    // through authentication, which therefore must already exist.
                    if (CorePlatform.getCurrentPlatform() != CorePlatform.TV) {
                        result = new DeviceTimeDateProviderImpl();
                    } else {
                        result = new ServerTimeDateProviderImpl(provideAuthenticationService());
                    }
                    this.dateProvider = result;
                }
            }
        }
        return result;
    }

    @Override
    public EpgScheduleItemViewInfoProvider provideEpgScheduleItemViewInfoProvider() {
        return this.providerEpgScheduleItemViewInfoProvider.get();
    }

    /**
     * Declared after the method that reads it. Java runs instance initializers in textual order,
     * but nothing reads this field until a provider call after construction.
     */
    private LazyInitReference<EpgScheduleItemViewInfoProvider> providerEpgScheduleItemViewInfoProvider = new LazyInitReference<>(new Callable<EpgScheduleItemViewInfoProvider>() {
        @Override
        public EpgScheduleItemViewInfoProvider call() throws Exception {
            return new EpgScheduleItemViewInfoProviderImpl(
                    BaseEnvironment.this.providePvrService(),
                    BaseEnvironment.this.provideDateProvider(),
                    BaseEnvironment.this.provideNetworkStateService(),
                    BaseEnvironment.this.provideRightsService());
        }
    });

    @Override
    public HelpMarkdownOperationFactory provideHelpMarkdownOperationFactory() {
        // Resolved from the core scope on every call rather than cached here.
        return this.provideFonseCoreScope().get(HelpMarkdownOperationFactory.class);
    }

    @Override
    public MobileTvPackageOperationFactory provideMobileTvPackageOperationFactory() {
        // A new factory on each call, using the subscription connector from the core scope and the
        // platform's device type.
        return new CompanionWsV3MobileTvPackageOperationFactory(
                this.provideFonseCoreScope().get(MobileTvPackageSubscriptionConnector.class),
                this.platformSpecificImplementationsFactory.getDeviceType());
    }

    @Override
    public TbrService provideTbrService() {
        return new TbrServiceImpl(provideApplicationPreferences(),
                                  provideMobileTvPackageOperationFactory(),
                                  provideAuthenticationService(),
                                  provideNetworkStateService(),
                                  provideDateFormatterService());
    }

    @Override
    public LegalMarkdownOperationFactory provideLegalMarkdownOperationFactory() {
        return this.provideFonseCoreScope().get(LegalMarkdownOperationFactory.class);
    }

    public PlayableService providePlayableService() {
        return this.providerPlayableService.get();
    }

    /**
     * Reads the parentalControlService field directly instead of its provider, so it relies on
     * start having already created that service.
     */
    private LazyInitReference<PlayableService> providerPlayableService = new LazyInitReference<>(new Callable<PlayableService>() {
        @Override
        public PlayableService call() throws Exception {
            return new PlayableServiceImpl(
                    BaseEnvironment.this.provideEpgChannelService(),
                    BaseEnvironment.this.provideFetchVodAssetOperationFactory(),
                    BaseEnvironment.this.parentalControlService,
                    BaseEnvironment.this.provideDateFormatterService(),
                    BaseEnvironment.this.providePvrService(),
                    BaseEnvironment.this.provideProgramDetailService(),
                    BaseEnvironment.this.provideDispatchQueue());
        }
    });

    @Override
    public RightsService provideRightsService() {
        RightsService result = this.rightsService;
        if (result == null) {
            synchronized (this) {
                result = this.rightsService;
                if (result == null) {
                    // Rights depend on network state and on the in-home availability helper, which
                    // reads preferences.
                    result = new RightsServiceImpl(provideNetworkStateService(),
                            new DTHFeatureInHomeAvailabilityHelper(provideApplicationPreferences()));
                    this.rightsService = result;
                }
            }
        }

        return result;
    }

    @Override
    public ItchProvider<? extends NSIIdMapper> provideNSIIdMapperProvider() {
        // Every get() builds a new NSIIdMapperXml; instances are not shared.
        return new ItchNewInstanceProvider<NSIIdMapper>() {
            @Override
            public NSIIdMapper get() {
                return new NSIIdMapperXml();
            }
        };
    }

    @Override
    public SCRATCHObservableStateImpl<SessionConfiguration> providePendingStateSupportedSessionConfiguration() {
        return this.sessionConfigurationObservableWithPendingState;
    }

    @Override
    public OnBoardingSeenStepsSerializer provideOnBoardingSeenStepsSerializer() {
        // The serializer is chosen once, from SHOULD_SAVE_ONBOARDING at first use. A later change
        // to the preference does not replace it.
        OnBoardingSeenStepsSerializer result = this.onBoardingSeenStepsSerializer;

        if (result == null) {
            synchronized (this) {

                result = this.onBoardingSeenStepsSerializer;
                if (result == null) {
                    ApplicationPreferences applicationPreferences = this.provideApplicationPreferences();
                    if (applicationPreferences.getBoolean(FonseApplicationPreferenceKeys.SHOULD_SAVE_ONBOARDING)) {
                        result = new InPreferencesOnBoardingSeenStepsSerializer(applicationPreferences);
                    } else {
                        result = new InMemoryOnBoardingSeenStepsSerializer();
                    }
                    this.onBoardingSeenStepsSerializer = result;
                }
            }
        }

        return result;
    }

    /**
     * Always server time, unlike provideDateProvider, which uses server time only on TV. Playback
     * is built with this one.
     */
    public DateProvider provideServerTimeDateProvider() {
        DateProvider result = this.serverTimeDateProvider;
        if (result == null) {
            synchronized (this) {
                result = this.serverTimeDateProvider;
                if (result == null) {
                    result = new ServerTimeDateProviderImpl(provideAuthenticationService());
                    this.serverTimeDateProvider = result;
                }
            }
        }
        return result;
    }

    @Override
    public EpgService provideEpgService() {
        EpgServiceImpl result = this.epgService;
        if (result == null) {
            synchronized (this) {
                result = this.epgService;
                if (result == null) {
                    // The builder pulls in channels, PVR, filters, network state, dates and
                    // preferences; any of them not yet created is built now.
                    EpgServiceImpl.Builder builder = new EpgServiceImpl.Builder();
                    builder.setChannelService(this.provideEpgChannelService());
                    builder.setPvrService(this.providePvrService());
                    builder.setEpgFiltersService(this.provideChannelFiltersService());
                    builder.setNetworkStateService(this.provideNetworkStateService());
                    builder.setDateProvider(this.provideDateProvider());
                    builder.setStandIn(new BaseEnvironmentSerializableStandIns.EpgServiceSSI());
                    builder.setApplicationPreferences(provideApplicationPreferences());
                    result = builder.create();
                    this.epgService = result;
                }
            }
        }
        return result;
    }

    @Override
    public DiagnosticService provideDiagnosticService() {
        return new DiagnosticServiceImpl(provideDispatchQueue(), provideDiagnosticOperationFactory());
    }

    @Override
    public ArtworkService provideArtworkService() {
        FonseArtworkService result = this.fonseArtworkService;
        if (result == null) {
            synchronized (this) {
                result = this.fonseArtworkService;
                if (result == null) {
                    // Only V3 builds a service; any other version fails the Validate. The web
                    // platform uses bucket resizing and other platforms use no resizing. The base
                    // URL is an adapter over the V3 artwork preference.
                    switch (this.apiVersion) {
                        case V3:
                            ArtworkResizeStrategy resizeStrategy;
                            if (CorePlatform.getCurrentPlatform() == CorePlatform.WEB) {
                                resizeStrategy = new BucketResizeStrategy();
                            } else {
                                resizeStrategy = new NoResizeStrategy();
                            }
                            result = new FonseArtworkService(new BaseEnvironmentSerializableStandIns.ArtworkServiceSSI(),
                                    new MutableStringAdapterFromApplicationPreferences(provideApplicationPreferences(),
                                            FonseApplicationPreferenceKeys.WS_BASEURL_ARTWORK_SERVICE_V3),
                                    this.apiVersion,
                                    resizeStrategy);
                            break;
                        default:
                    }

                    Validate.notNull(result);
                    this.fonseArtworkService = result;
                }
            }
        }
        return result;
    }

    @Override
    public SCRATCHTimer.Factory provideTimerFactory() {
        return this.timerFactory;
    }

    public CryptoFactory provideCryptoFactory() {
        return this.cryptoFactory;
    }

    @Override
    public PvrService providePvrService() {
        PvrServiceImpl result = this.pvrService;
        if (result == null) {
            synchronized (this) {
                result = this.pvrService;
                if (result == null) {
                    result = new PvrServiceImpl(new BaseEnvironmentSerializableStandIns.PvrServiceSSI(),
                            providePvrOperationFactory(),
                            provideOperationQueue(),
                            provideDispatchQueue(),
                            this.provideProgramDetailService(),
                            this.provideDateProvider(),
                            this.provideParentalControlService());
                    // Both PVR refresh tasks are captured here. They are scheduled from the
                    // channel-list subscription once an executed, non-empty channel list arrives.
                    this.refreshRecordingsTask = result.getRefreshRecordingsTask();
                    this.refreshRecordingsStateTask = result.getRefreshRecordingStateTask();
                    this.pvrService = result;
                }
            }
        }
        return result;
    }

    @Override
    public PpvService providePpvService() {
        return providerPpvService.get();
    }

    private LazyInitReference<PpvService> providerPpvService = new LazyInitReference<>(new Callable<PpvService>() {
        @Override
        public PpvService call() throws Exception {
            // PPV receives a new configuration on every reload: forceReloadData sets null first
            // and the new one near the end.
            return new PpvServiceImpl(
                    new BaseEnvironmentSerializableStandIns.PpvServiceSSI(),
                    BaseEnvironment.this.providePpvOperationFactory(),
                    BaseEnvironment.this.provideDateProvider(),
                    BaseEnvironment.this.provideToaster());
        }
    });

    protected abstract PpvOperationFactory providePpvOperationFactory();

    @Override
    public RecentlyWatchedService provideRecentlyWatchedService() {
        // The continue-enjoying task is read again on each call. startRefreshContinueEnjoyingTask
        // does nothing until this has been called at least once.
        RecentlyWatchedService recentlyWatchedService = providerRecentlyWatchedService.get();
        this.continueEnjoyingRefreshTask = recentlyWatchedService.getContinueEnjoyingRefreshTask();
        return recentlyWatchedService;
    }

    private LazyInitReference<RecentlyWatchedService> providerRecentlyWatchedService = new LazyInitReference<>(new Callable<RecentlyWatchedService>() {
        @Override
        public RecentlyWatchedService call() throws Exception {
            return new RecentlyWatchedServiceImpl(
                    new BaseEnvironmentSerializableStandIns.RecentlyWatchedServiceStandInSSI(),
                    BaseEnvironment.this.provideAuthenticationService(),
                    BaseEnvironment.this.applicationPreferences,
                    BaseEnvironment.this.provideEpgChannelService(),
                    BaseEnvironment.this.provideContinueEnjoyingOperationFactory(),
                    BaseEnvironment.this.provideParentalControlService().onParentalControlSettingsChanged());
        }
    });

    protected abstract ContinueEnjoyingOperationFactory provideContinueEnjoyingOperationFactory();

    @Override
    public ParentalControlService provideParentalControlService() {
        ParentalControlService result = this.parentalControlService;
        if (result == null) {
            synchronized (this) {
                result = this.parentalControlService;
                if (result == null) {
                    // The platform factory may wrap the implementation, and the wrapped object is
                    // what is cached and scheduled. The bootstrap service must be present for its
                    // parental control bundle, so core initialization must have succeeded.
                    result = this.platformSpecificServiceFactory.wrapParentalControlService(new ParentalControlServiceImpl(new BaseEnvironmentSerializableStandIns.ParentalControlServiceSSI(),
                            provideParentalControlOperationFactory(),
                            this.provideApplicationPreferences(),
                            provideCryptoFactory(),
                            this.bootstrapConfigurationService.parentalControlBundle(),
                            this.provideTimerFactory()));

                    // Unlike most services, its settings refresh task is registered as soon as the
                    // service is created, using the
                    // PARENTAL_CONTROL_SETTINGS_REFRESH_INTERVAL_SECONDS interval.
                    provideTaskScheduler().registerNewRecurringTaskNoShortFirstRun(result.getRefreshParentalControlSettingsTask(),
                            FonseApplicationPreferenceKeys.PARENTAL_CONTROL_SETTINGS_REFRESH_INTERVAL_SECONDS, false);
                    this.parentalControlService = result;
                }
            }
        }
        return result;
    }

    @Override
    public SectionService provideSectionService() {
        SectionService result = this.sectionService;
        if (result == null) {
            synchronized (this) {
                result = this.sectionService;
                if (result == null) {
                    // The section service watches the pending-state observable, so it can see the
                    // pending, error and success transitions.
                    result = new SectionServiceImpl(new BaseEnvironmentSerializableStandIns.SectionEventServiceSSI(),
                            provideNavigationMenu(),
                            this.sessionConfigurationObservableWithPendingState
                    );
                    this.sectionService = result;
                }
            }
        }
        return result;
    }

    @Override
    public WatchableDeviceService provideWatchableDeviceService() {
        WatchableDeviceService result = this.watchableDeviceService;
        if (result == null) {
            synchronized (this) {
                result = this.watchableDeviceService;
                if (result == null) {
                    // Building the watchable device service creates the STB service through
                    // provideTuningService and the handheld service, with the locale comparator
                    // for sorting.
                    result = new WatchableDeviceServiceImpl(new BaseEnvironmentSerializableStandIns.WatchableDeviceServiceSSI(),
                            this.provideApplicationPreferences(),
                            this.provideStbService(),
                            this.provideHandheldService(),
                            this.provideToaster(),
                            this.localeDependentStringComparator);
                    this.watchableDeviceService = result;
                }
            }
        }
        return result;
    }

    @Override
    public TuningService provideHandheldTuningService() {
        TuningService result = this.handheldTuningService;
        if (result == null) {
            synchronized (this) {
                result = this.handheldTuningService;
                if (result == null) {
                    result = new HandheldTuningServiceImpl(new BaseEnvironmentSerializableStandIns.HandheldTuningServiceSSI(),
                            provideApplicationPreferences()
                    );
                    this.handheldTuningService = result;
                }
            }
        }
        return result;
    }

    public StbService provideHandheldStbService() {
        StbService result = this.handheldStbService;
        if (result == null) {
            synchronized (this) {
                result = this.handheldStbService;
                if (result == null) {
                    // The platform service factory decides the implementation, so start must have
                    // stored that factory.
                    result = this.platformSpecificServiceFactory.createHandheldStbService();
                    this.handheldStbService = result;
                }
            }
        }
        return result;
    }

    @Override
    public HandheldService provideHandheldService() {
        HandheldService result = this.handheldService;
        if (result == null) {
            synchronized (this) {
                result = this.handheldService;
                if (result == null) {
                    result = new HandheldServiceImpl(new BaseEnvironmentSerializableStandIns.HandheldServiceSSI(),
                            provideHandheldTuningService(),
                            this.provideHandheldStbService(),
                            this.provideApplicationPreferences(),
                            this.provideEpgChannelService(),
                            this.provideDispatchQueue(),
                            this.provideRightsService()
                    );
                    this.handheldService = result;
                }
            }
        }
        return result;
    }

    @Override
    public NetworkStateService provideNetworkStateService() {
        NetworkStateService result = this.networkStateService;
        if (result == null) {
            synchronized (this) {
                result = this.networkStateService;
                if (result == null) {
                    // Network state observes both the active account info and the authentication
                    // state, plus the platform connectivity manager.
                    final AuthenticationService authenticationService = provideAuthenticationService();
                    result = new NetworkStateServiceImpl(new BaseEnvironmentSerializableStandIns.NetworkStateServiceSSI(),
                            authenticationService.currentActiveTvAccountInfo(),
                            authenticationService.currentAuthenticationState(),
                            this.platformSpecificServiceFactory.createConnectivityManager(),
                            this.provideToaster());
                    this.networkStateService = result;
                }
            }
        }
        return result;
    }

    public LocalPlaybackBookmarkService provideLocalBookmarkPlaybackService() {
        LocalPlaybackBookmarkService result = this.localPlaybackBookmarkService;
        if (result == null) {
            synchronized (this) {
                result = localPlaybackBookmarkService;
                if (result == null) {
                    // The cache keeps bookmarks in the persistent stream store. Its size limit
                    // comes from PLAYBACK_SETTINGS_MAX_BOOKMARK_SAVED_IN_CACHE.
                    LocalPlaybackBookmarkCache cache = new LocalPlaybackBookmarkCache(
                            provideOperationQueue(),
                            provideDispatchQueue(),
                            providePersistentStreamStore(),
                            provideApplicationPreferences(), FonseApplicationPreferenceKeys.PLAYBACK_SETTINGS_MAX_BOOKMARK_SAVED_IN_CACHE);
                    result = new LocalPlaybackBookmarkServiceImpl(cache);

                    this.localPlaybackBookmarkService = result;
                }
            }
        }

        return result;
    }

    @Override
    public WatchOnService provideWatchOnService() {
        WatchOnServiceImpl result = this.watchOnService;
        if (result == null) {
            synchronized (this) {
                result = this.watchOnService;
                if (result == null) {
                    result = new WatchOnServiceImpl(new BaseEnvironmentSerializableStandIns.WatchOnServiceSSI(),
                            this.provideEpgChannelService(),
                            this.provideDateProvider(),
                            this.provideWatchableDeviceService(),
                            this.provideWatchListService(),
                            this.provideTaskScheduler(),
                            this.provideDateFormatterService(),
                            provideRightsService(),
                            this.provideToaster(),
                            provideFetchProgramDetailOperationFactory(),
                            provideFetchVodAssetOperationFactory(),
                            this.provideParentalControlService());
                    // A WatchOnTvWatchListInvalidator built on the watch list service is
                    // registered before the service is published in the field.
                    result.registerWatchOnServiceListener(new WatchOnTvWatchListInvalidator(provideWatchListService()));
                    this.watchOnService = result;
                }
            }
        }
        return result;
    }

    @Override
    public TuningService provideTuningService() {
        TuningService result = this.tuningService;
        if (result == null) {
            synchronized (this) {
                result = this.tuningService;
                if (result == null) {
                    // Platform-created. provideStbService casts this same object to StbService, so
                    // the platform's tuning service must also implement StbService.
                    result = this.platformSpecificServiceFactory.createTuningService();
                    this.tuningService = result;
                }
            }
        }
        return result;
    }

    @Override
    public SearchService provideSearchService() {
        SearchService result = this.searchService;
        if (result == null) {
            synchronized (this) {
                result = this.searchService;
                if (result == null) {
                    result = new SearchServiceImpl(new BaseEnvironmentSerializableStandIns.SearchServiceSSI(),
                            provideSearchOperationFactory(),
                            provideDateProvider(),
                            provideEpgChannelService(),
                            createStringSanitizer(),
                            provideVodProvidersService(),
                            provideParentalControlService());

                    // Seven sections are added in this fixed order: all, programs, series,
                    // recordings, on demand, channels, people. Each one carries the analytics page
                    // name for its tab.
                    result.addSection(new AllSearchSection(result, SearchSection.Type.ALL, FonseAnalyticsEventStaticPageName.SEARCH_ALL));
                    result.addSection(new SearchSectionImpl(result, SearchSection.Type.PROGRAMS, FonseAnalyticsEventStaticPageName.SEARCH_PROGRAMS));
                    result.addSection(new SearchSectionImpl(result, SearchSection.Type.SERIES, FonseAnalyticsEventStaticPageName.SEARCH_SERIES));
                    result.addSection(new RecordingsSearchSection(result, SearchSection.Type.RECORDINGS, FonseAnalyticsEventStaticPageName.SEARCH_RECORDINGS));
                    result.addSection(new SearchSectionImpl(result, SearchSection.Type.ON_DEMAND, FonseAnalyticsEventStaticPageName.SEARCH_ONDEMAND));
                    result.addSection(new ChannelSearchSection(result, SearchSection.Type.CHANNELS, FonseAnalyticsEventStaticPageName.SEARCH_CHANNEL));
                    result.addSection(new SearchSectionImpl(result, SearchSection.Type.PEOPLE, FonseAnalyticsEventStaticPageName.SEARCH_PEOPLE));

                    this.searchService = result;
                }
            }
        }
        return result;
    }

    @Override
    public PlaybackService providePlaybackService() {
        PlaybackService result = this.playbackService;
        if (result == null) {
            synchronized (this) {
                result = this.playbackService;
                if (result == null) {
                    // Playback uses the server-time date provider and the local bookmark service,
                    // building both on first use.
                    result = new PlaybackServiceImpl(
                            providePlaybackSessionOperationFactory(),
                            provideSetVodBookmarkOperationFactory(),
                            provideParentalControlService(),
                            provideNetworkStateService(),
                            provideTimerFactory(),
                            provideServerTimeDateProvider(),
                            provideApplicationPreferences(),
                            provideLocalBookmarkPlaybackService(),
                            provideDispatchQueue(),
                            provideDateFormatterService(),
                            provideAuthenticationService(),
                            provideSessionConfiguration());
                    this.playbackService = result;
                }
            }
        }
        return result;
    }

    @Override
    public EpgReminderService provideEpgReminderService() {
        EpgReminderService result = this.epgReminderService;
        if (result == null) {
            synchronized (this) {
                result = this.epgReminderService;
                if (result == null) {
                    result = new EpgReminderServiceImpl(provideReminderOperationFactory());
                    this.epgReminderService = result;
                }
            }
        }
        return result;
    }

    @Override
    public LegacyStbHelperController provideLegacyStbHelperController() {
        // A new controller on every call; the services it receives are the shared cached ones.
        return new LegacyStbHelperControllerImpl(provideWatchOnService(), provideWatchListService(), provideWatchableDeviceService(), provideNetworkStateService(),
                provideAuthenticationService().currentActiveTvAccountInfo(), provideSetVodBookmarkOperationFactory());
    }

    @Override
    public FeedbackController provideFeedbackController() {
        // A new controller on every call. Its feedback operations come from
        // provideFeedbackFactory, and its feedback service from the cached provider.
        return new FeedbackControllerImpl(provideSectionService(), provideApplicationPreferences(), provideDateProvider(), provideFeedbackService(),
                provideFeedbackFactory(), provideAnalyticsLoggingService());
    }

    public FeedbackService provideFeedbackService() {
        FeedbackService result = this.feedbackService;
        if (result == null) {
            synchronized (this) {
                result = this.feedbackService;
                if (result == null) {
                    result = new FeedbackServiceImpl(provideFeedbackOperationFactory());
                    this.feedbackService = result;
                }
            }
        }
        return result;
    }

    @Override
    public NetworkPlaybackSettings provideNetworkPlaybackSettings() {
        NetworkPlaybackSettings result = this.networkPlaybackSettings;
        if (result == null) {
            synchronized (this) {
                result = this.networkPlaybackSettings;
                if (result == null) {
                    result = new NetworkPlaybackSettings(provideApplicationPreferences(), provideAuthenticationService());
                    this.networkPlaybackSettings = result;
                }
            }
        }
        return result;
    }

    @Override
    public NextPlayableService provideNextPlayableService() {
        NextPlayableService result = this.nextPlayableService;
        if (result == null) {
            synchronized (this) {
                result = this.nextPlayableService;
                if (result == null) {
                    // Needs a VOD platform provider; provideVodPlatformProvider returns null for
                    // any version other than V3.
                    result = new NextPlayableServiceImpl(provideParentalControlService(), provideVodPlatformProvider());
                    this.nextPlayableService = result;
                }
            }
        }
        return result;
    }

    /**
     * Returns null for any version other than V3. Callers such as providePvrService pass the
     * result on as it is.
     */
    protected PvrOperationFactory providePvrOperationFactory() {
        PvrOperationFactory factory = null;
        switch (apiVersion) {
            case V3:
                factory = initializeHttpOperationFactory(new CompanionWsV3PvrOperationFactory(provideEpgChannelService(), provideProgramDetailService()),
                        FonseApplicationPreferenceKeys.WS_BASEURL_PVR_SERVICE_V3);
                break;
        }
        return factory;
    }

    protected abstract ReminderOperationFactory provideReminderOperationFactory();

    /**
     * After the standard HTTP setup with the settings base URL, the factory is injected from the
     * core scope when that scope exists.
     */
    protected ParentalControlOperationFactory provideParentalControlOperationFactory() {
        ParentalControlOperationFactory factory;

        switch (this.apiVersion) {
            case V3:
                factory = initializeHttpOperationFactory(new CompanionWsV3ParentalControlOperationFactory(), FonseApplicationPreferenceKeys.WS_BASEURL_SETTINGS_SERVICE_V3);
                final ItchScope itchScope = this.provideFonseCoreScope();
                if (itchScope != null) {
                    itchScope.inject(factory);
                }
                break;
            default:
                factory = null;
                break;
        }
        return factory;
    }

    @Override
    public RegisteredDeviceOperationFactory provideRegisteredDeviceOperationFactory() {
        RegisteredDeviceOperationFactory factory;

        switch (this.apiVersion) {
            case V3:
                factory = initializeHttpOperationFactory(new CompanionWsV3RegisteredDeviceOperationFactory(), FonseApplicationPreferenceKeys.WS_BASEURL_SETTINGS_SERVICE_V3);
                break;
            default:
                factory = null;
                break;
        }
        return factory;
    }


    /**
     * The clock is started as soon as it is built. provideClock and provideAlarmClock return this
     * same instance.
     */
    private LazyInitReference<SerializableScreenClock> providerClock = new LazyInitReference<>(new Callable<SerializableScreenClock>() {
        @Override
        public SerializableScreenClock call() throws Exception {
            final SerializableScreenClock result;
            result = new SerializableScreenClock(
                    new BaseEnvironmentSerializableStandIns.NScreenClockSSI(),
                    BaseEnvironment.this.provideTimerFactory(),
                    BaseEnvironment.this.provideDateProvider());

            result.start();
            return result;
        }
    });

    @Override
    public SCRATCHClock provideClock() {
        return this.providerClock.get();
    }

    /**
     * Returns the same screen clock as {@link #provideClock()}, typed as an alarm clock.
     */
    public SCRATCHAlarmClock provideAlarmClock() {
        return providerClock.get();
    }

    /**
     * Follows the server time exposed by the authentication service and is started before it is
     * returned.
     */
    private LazyInitReference<ServerTimeClock> providerServerTimeClock = new LazyInitReference<>(new Callable<ServerTimeClock>() {
        @Override
        public ServerTimeClock call() throws Exception {
            final ServerTimeClock result;
            final AuthenticationService authenticationService = BaseEnvironment.this.provideAuthenticationService();
            result = new ServerTimeClockImpl(new BaseEnvironmentSerializableStandIns.ServerTimeClockSSI(),
                    authenticationService.serverTime(),
                    BaseEnvironment.this.provideTimerFactory());
            result.start();
            return result;
        }
    });

    @Override
    public ServerTimeClock provideServerTimeClock() {
        return this.providerServerTimeClock.get();
    }

    @Override
    public SCRATCHHttpRequestFactory provideHttpRequestFactory() {
        return this.httpRequestFactory;
    }

    @Override
    public HttpHeaderProvider provideHttpHeaderProvider() {
        // Builds a single platform header provider from the device id, API key, session
        // invalidation, version and version flag. It registers that provider with authentication,
        // then wraps it in an NScreenHttpHeaderProvider made of path-specific public plugins,
        // feature-aware private-URL plugins for PVR and settings, a generic private-URL plugin and
        // a final public plugin with no path.
        HttpHeaderProvider result = this.httpHeaderProvider;
        if (result == null) {
            synchronized (this) {
                result = this.httpHeaderProvider;
                if (result == null) {
                    final MutableString privateWsUrl = new MutableStringAdapterFromApplicationPreferences(
                            provideApplicationPreferences(),
                            FonseApplicationPreferenceKeys.WS_URL_PRIVATE_HEADERS);

                    final String version = this.getVersion();
                    // The version-in-headers switch is passed as an adapter over the preference,
                    // not as a fixed boolean.
                    final MutableBoolean shouldIncludeVersionInHttpHeaders = new CoreBooleanAdapterFromApplicationPreferences(this.applicationPreferences, FonseApplicationPreferenceKeys.ADD_APPLICATION_VERSION_IN_HTTP_HEADERS);
                    HttpHeaderProvider platformHttpHeaderProvider = new FonseHttpHeaderProvider(this.platformSpecificImplementationsFactory.getDeviceUDID(),
                            getApiKey(),
                            provideAuthenticationSessionInvalidation(),
                            version,
                            shouldIncludeVersionInHttpHeaders);
                    // Authentication requests receive the same device, key and version headers as
                    // the private-URL plugins below, because both use this one provider.
                    provideAuthenticationService().setAuthenticationHeaderProvider(platformHttpHeaderProvider);

                    // The public API plugins are given the session, stats events and feedback
                    // paths, so those calls are set up with the public key headers. The last
                    // plugin has no path.
                    result = new NScreenHttpHeaderProvider(
                            new PublicApiHeaderProviderPlugin(getApiKey(),
                                    "/api/authnz/v3/session",
                                    this.platformSpecificImplementationsFactory.getDeviceUDID(),
                                    version,
                                    shouldIncludeVersionInHttpHeaders),
                            new PublicApiHeaderProviderPlugin(getApiKey(),
                                    "/api/stats/v3/events",
                                    this.platformSpecificImplementationsFactory.getDeviceUDID(),
                                    version,
                                    shouldIncludeVersionInHttpHeaders),
                            new PublicApiHeaderProviderPlugin(getApiKey(),
                                    "/api/stats/v3/feedback",
                                    this.platformSpecificImplementationsFactory.getDeviceUDID(),
                                    version,
                                    shouldIncludeVersionInHttpHeaders),
                            new MdsTokenAwarePrivateUrlHeaderProviderPlugin(
                                    privateWsUrl,
                                    platformHttpHeaderProvider,
                                    new MutableStringAdapterFromApplicationPreferences(provideApplicationPreferences(), FonseApplicationPreferenceKeys.WS_BASEURL_PVR_SERVICE_V3)),
                            new UnavailableFeatureAwarePrivateUrlHeaderProviderPlugin(
                                    privateWsUrl,
                                    platformHttpHeaderProvider,
                                    Feature.RECORDINGS,
                                    new MutableStringAdapterFromApplicationPreferences(provideApplicationPreferences(), FonseApplicationPreferenceKeys.WS_BASEURL_PVR_SERVICE_V3)),
                            new UnavailableFeatureAwarePrivateUrlHeaderProviderPlugin(
                                    privateWsUrl,
                                    platformHttpHeaderProvider,
                                    Feature.VOD_RENTALS,
                                    new MutableStringAdapterFromApplicationPreferences(provideApplicationPreferences(), FonseApplicationPreferenceKeys.WS_BASEURL_SETTINGS_SERVICE_V3),
                                    "vodAssetRentals"),
                            new PrivateUrlHeaderProviderPlugin(
                                    privateWsUrl,
                                    platformHttpHeaderProvider),
                            new PublicApiHeaderProviderPlugin(getApiKey(),
                                    version,
                                    shouldIncludeVersionInHttpHeaders)
                    );

                    this.httpHeaderProvider = result;
                }
            }
        }
        return result;
    }

    @Override
    public ItchScope provideFonseCoreScope() {
        ItchScope itchScope = this.fonseCoreScope;
        if (itchScope == null) {
            synchronized (this) {
                itchScope = this.fonseCoreScope;
                if (itchScope == null) {
                    itchScope = this.platformSpecificImplementationsFactory.provideFonseCoreScope();
                    // The authorization retry-after-delay strategy provider is added to the scope
                    // once, under the AuthzRetryStrategyErrorHandler qualifier, when the scope is
                    // first obtained.
                    itchScope.addProvider(SCRATCHErrorHandlingStrategy.class, new AuthzRetryAfterDelayErrorHandlingStrategyProvider(), false, ItchQualifierValues.qualifier(AuthzRetryStrategyErrorHandler.class).build());
                    this.fonseCoreScope = itchScope;
                }
            }
        }

        return itchScope;
    }

    @Override
    public ItchPropertyResolver provideItchPropertyResolver() {
        return tokenResolverItchPropertyResolver;
    }

    @Override
    public SCRATCHHttpErrorMappingStrategy provideCoreScopeErrorMappingStrategy() {
        return new FonseCoreScopeErrorMappingStrategy();
    }

    @Override
    public ItchProvider<? extends AuthnzSessionMapper> provideAuthnzSessionMapperProvider() {
        return new ItchNewInstanceProvider<AuthnzSessionMapper>() {
            @Override
            public AuthnzSessionMapper get() {
                return new ServerTimeAuthnzSessionMapper();
            }
        };
    }

    @Override
    public boolean isAuthenticationManaged() {
        // Only V3 environments report that authentication is managed here.
        boolean authenticationManaged = apiVersion == FonseAPIVersion.V3;
        return authenticationManaged;
    }

    @Override
    public void purgeAllSessionData() {
        // Clears the cached bootstrap configuration by storing an empty string, then has the
        // authentication service purge its own session data.
        this.applicationPreferences.putString(FonseApplicationPreferenceKeys.BOOTSTRAP_CONFIG_CACHE, "");

        provideAuthenticationService().purgeAllSessionData();
    }

    @Override
    public AuthenticationService provideAuthenticationService() {
        Validate.notNull(this.authenticationService);
        return this.authenticationService;
    }

    @Override
    public LocationService provideLocationService() {
        LocationService result = this.locationService;
        if (result == null) {
            synchronized (this) {
                result = this.locationService;
                if (result == null) {
                    // Uses the connector set by initializeAuthentication, so this needs start to
                    // have run.
                    result = this.createLocationService(this.authenticationConnector);
                    this.locationService = result;
                }
            }
        }

        return result;
    }

    public SignalStrengthProvider provideSignalStrengthProvider() {
        // A new provider on every call, from the platform service factory and the shared network
        // state service.
        return platformSpecificServiceFactory.provideSignalStrengthProvider(provideNetworkStateService());
    }

    public AuthenticationSessionInvalidation provideAuthenticationSessionInvalidation() {
        Validate.notNull(this.authenticationConnector);
        return this.authenticationConnector;
    }

    public SCRATCHObservable<AuthnzLocation> provideLocation() {
        Validate.notNull(this.authenticationConnector);
        return this.authenticationConnector.location();
    }

    @Override
    public TaskScheduler provideTaskScheduler() {
        TaskScheduler result = this.taskScheduler;
        if (result == null) {
            synchronized (this) {
                result = this.taskScheduler;
                if (result == null) {
                    // The scheduler reads interval keys from preferences and uses the
                    // environment's timer factory. All recurring refresh tasks here are registered
                    // with this one instance.
                    result = new TaskScheduler(this.provideTimerFactory(), this.provideApplicationPreferences());
                    this.taskScheduler = result;
                }
            }
        }
        return result;
    }

    @Override
    public RestartDemoExecutor provideRestartDemoExecutor() {
        // Uses the global SCRATCHConfiguration timer factory, not this environment's timerFactory
        // field. A new executor is built on each call.
        return new RestartDemoExecutorImpl(provideToaster(), provideEpgChannelService(), provideRightsService(), provideTuningService(), provideApplicationPreferences(), SCRATCHConfiguration.timerFactory(), this.provideStbService());
    }

    @Override
    public FilteredEpgChannelService provideEpgChannelService() {
        FilteredEpgChannelService result = this.filteredEpgChannelService;
        if (result == null) {
            synchronized (this) {
                result = this.filteredEpgChannelService;
                if (result == null) {
                    result = new FonseFilteredEpgChannelService(
                            new BaseEnvironmentSerializableStandIns.FilteredEpgChannelServiceSSI(),
                            provideFetchEpgChannelsOperationFactory(),
                            this.provideOperationQueue(),
                            this.provideDispatchQueue(),
                            this.provideNetworkStateService(),
                            this.createStringSanitizer(),
                            this.provideCacheStreamStore(),
                            this.provideFavoritesService(),
                            this.provideParentalControlService(),
                            this.provideDateProvider(),
                            this.provideAlarmClock()
                    );
                    // The channel refresh task is registered as soon as the service is created,
                    // with EPG_CHANNELLIST_REFRESH_INTERVAL_SECONDS.
                    this.refreshChannelsTask = result.getRefreshChannelsTask();
                    provideTaskScheduler().registerNewRecurringTaskNoShortFirstRun(this.refreshChannelsTask,
                            FonseApplicationPreferenceKeys.EPG_CHANNELLIST_REFRESH_INTERVAL_SECONDS, false);

                    this.filteredEpgChannelService = result;
                }
            }
        }
        return result;
    }

    private StreamStore provideCacheStreamStore() {
        return this.platformSpecificImplementationsFactory.provideCacheStreamStore();
    }

    public StreamStore providePersistentStreamStore() {
        return this.platformSpecificImplementationsFactory.providePersistentStreamStore();
    }

    @Override
    public StbService provideStbService() {
        // The cast works only if the platform's tuning service also implements StbService.
        return (StbService) this.provideTuningService();
    }

    @Override
    public CardService provideCardService() {
        CardServiceImpl result = this.cardService;
        if (result == null) {
            synchronized (this) {
                result = this.cardService;
                if (result == null) {
                    // The card service pulls in most other services at once, including both clocks
                    // and the local notification factory.
                    result = new CardServiceImpl(new BaseEnvironmentSerializableStandIns.CardServiceSSI(),
                            this.provideVodProvidersService(),
                            provideArtworkService(),
                            providePvrService(),
                            provideSearchService(),
                            provideProgramDetailService(),
                            providePpvService(),
                            provideNetworkStateService(),
                            provideRightsService(),
                            provideNavigationService(),
                            provideEpgChannelService(),
                            provideDateProvider(),
                            provideDateFormatterService(),
                            provideFetchVodAssetOperationFactory(),
                            provideClock(),
                            provideServerTimeClock(),
                            provideApplicationPreferences(),
                            provideLocalNotificationFactory());
                    this.cardService = result;
                }
            }
        }
        return result;
    }

    @Override
    public VodProvidersService provideVodProvidersService() {
        VodProvidersServiceImpl result = this.vodProvidersService;
        if (result == null) {
            synchronized (this) {
                result = this.vodProvidersService;
                if (result == null) {
                    result = new VodProvidersServiceImpl(new BaseEnvironmentSerializableStandIns.VodProvidersServiceSSI(),
                            provideFetchVodProvidersOperationFactory(),
                            new LocalVodProvidersCache(provideOperationQueue(),
                                    provideDispatchQueue(),
                                    provideCacheStreamStore()),
                            provideToaster());

                    // Every VOD provider update invalidates home, VOD and zero-page data, for
                    // whichever of those stores exist.
                    result.vodProviderCollection().subscribe(onVodProvidersUpdated());

                    final ScheduledTask vodProvidersRefreshTask = result.getRefreshVodProvidersTask();
                    // The provider refresh is registered at creation, with
                    // VOD_PROVIDERS_REFRESH_INTERVAL_SECONDS.
                    this.provideTaskScheduler().registerNewRecurringTaskNoShortFirstRun(vodProvidersRefreshTask,
                            FonseApplicationPreferenceKeys.VOD_PROVIDERS_REFRESH_INTERVAL_SECONDS, false);

                    this.vodProvidersService = result;
                }
            }
        }
        return result;
    }

    @Override
    public DateFormatter provideDateFormatterService() {
        DateFormatter result = this.dateFormatter;
        if (result == null) {
            synchronized (this) {
                if (this.dateFormatter == null) {
                    result = this.platformSpecificImplementationsFactory.provideDateFormatter();
                    this.dateFormatter = result;
                }
            }
        }
        return new DeserializableDateFormatter();
    }

    @Override
    public PvrStorageService providePvrStorageService() {
        PvrStorageService result = this.pvrStorageService;
        if (result == null) {
            synchronized (this) {
                result = this.pvrStorageService;
                if (result == null) {
                    // Always builds the V3 storage factory, on the V3 PVR base URL, whatever
                    // apiVersion is. Its refresh task is only started by
                    // restartRefreshPvrStorageTask for non-guest accounts.
                    FetchPvrStorageInfoV3OperationImpl.Factory factory = new FetchPvrStorageInfoV3OperationImpl.Factory();
                    initializeHttpOperationFactory(factory, FonseApplicationPreferenceKeys.WS_BASEURL_PVR_SERVICE_V3);
                    result = new PvrStorageServiceImpl(this.provideSessionConfiguration(), factory);

                    this.refreshPvrStorageInfoTask = result.getRefreshPvrStorageInfoTask();
                    this.pvrStorageService = result;
                }
            }
        }
        return result;
    }

    @Override
    public KillSwitchService provideKillSwitchService() {
        KillSwitchService result = this.killSwitchService;
        if (result == null) {
            synchronized (this) {
                result = this.killSwitchService;
                if (result == null) {
                    // The web platform gets NoKillSwitchService. Other platforms need the
                    // bootstrap service for its alert info, so a failed bootstrap leaves them
                    // unable to build one.
                    switch (CorePlatform.getCurrentPlatform()) {
                        case WEB:
                            result = new NoKillSwitchService();
                            break;
                        default:
                            result = new KillSwitchServiceImpl(provideBootstrapAlertsOperationFactory(),
                                    this.provideApplicationPreferences(),
                                    this.bootstrapConfigurationService.getBootstrapAlertInfo());
                            break;
                    }
                    // The task is captured for either implementation, and start registers it.
                    this.refreshKillSwitchInfoTask = result.getRefreshScheduledTask();
                    this.killSwitchService = result;
                }
            }
        }

        return result;
    }

    @Override
    public LocaleService provideLocaleService() {
        // Unlike the other providers, this one has no local variable; both the check and the
        // return read the field.
        if (this.localeService == null) {
            synchronized (this) {
                if (this.localeService == null) {
                    LocaleService result = new LocaleServiceImpl();
                    this.localeService = result;
                }
            }
        }

        return this.localeService;
    }

    private CompanionWsV3BootstrapAlertsOperation.Factory provideBootstrapAlertsOperationFactory() {
        CompanionWsV3BootstrapAlertsOperation.Factory factory = null;
        switch (this.apiVersion) {
            case V3:
                // Only V3 builds a factory; any other version fails the Validate. The factory
                // receives the fetch-object factory together with the application name and version
                // read from preferences.
                factory = new CompanionWsV3BootstrapAlertsOperation.Factory(provideFetchObjectHttpOperationFactory(), this.getApplicationName(), this.getVersion());
                break;
        }

        Validate.notNull(factory);
        // A null key gives an empty base URL, so the alert operations do not use a
        // preference-based base URL.
        initializeHttpOperationFactory(factory, null);
        return factory;
    }


    /**
     * Set once in start from the platform service factory. The foreground and background handling
     * calls resume and pause on it.
     */
    private StateManager stateManager;

    public StateManager provideStateManager() {
        return this.stateManager;
    }

    /**
     * Cancels any earlier subscription first, so repeated calls leave a single active one.
     * filteredEpgChannelService must be non-null, which the caller checks. On the dispatch queue,
     * only an executed update with at least one channel restarts both PVR refreshes; an executed
     * list of 0 channels does nothing.
     */
    protected void subscribeOnChannelListUpdateToRefreshPvr() {
        SCRATCHCancelableManager.safeCancel(this.subscriptionTokenOnChannelListUpdateToRefreshPvr);
        this.subscriptionTokenOnChannelListUpdateToRefreshPvr = this.filteredEpgChannelService.onAllChannelListUpdated().subscribe(new SCRATCHObservable.Callback<EpgAllChannelsData>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, EpgAllChannelsData epgAllChannelsData) {
                if (epgAllChannelsData.isExecuted() && epgAllChannelsData.getAllChannels().size() > 0) {
                    restartRefreshRecordingsTask();
                    restartRefreshRecordingsStateTask();
                }
            }
        }, provideDispatchQueue());
    }

    /**
     * Clearing the token after cancelling makes a later cancel of the same field do nothing.
     */
    protected void unSubscribeOnChannelListUpdateToRefreshPvr() {
        SCRATCHCancelableManager.safeCancel(this.subscriptionTokenOnChannelListUpdateToRefreshPvr);
        this.subscriptionTokenOnChannelListUpdateToRefreshPvr = null;
    }

    /**
     * Registers the recordings task again with PVR_RECORDINGS_REFRESH_INTERVAL_SECONDS each time
     * the channel list arrives.
     */
    protected void restartRefreshRecordingsTask() {
        if (this.refreshRecordingsTask != null) {
            provideTaskScheduler().registerNewRecurringTaskNoShortFirstRun(this.refreshRecordingsTask,
                    FonseApplicationPreferenceKeys.PVR_RECORDINGS_REFRESH_INTERVAL_SECONDS, false);
        }
    }

    /**
     * Restarts the state refresh immediately with a first delay of DateUtils.msUntilNextMinute(),
     * so the first run falls on the next minute boundary. For example, at 12:00:45 the wait is
     * about 15 000 ms.
     */
    protected void restartRefreshRecordingsStateTask() {
        if (this.refreshRecordingsStateTask != null) {
            provideTaskScheduler().restartRecurringTaskNow(this.refreshRecordingsStateTask, DateUtils.msUntilNextMinute(),
                    FonseApplicationPreferenceKeys.PVR_RECORDINGS_STATE_REFRESH_INTERVAL_SECONDS, false);
        }
    }

    /**
     * Unregisters before registering again, so the storage refresh is never scheduled twice.
     */
    protected void restartRefreshPvrStorageTask() {
        if (this.refreshPvrStorageInfoTask != null) {
            TaskScheduler taskScheduler = provideTaskScheduler();
            taskScheduler.unregisterTask(this.refreshPvrStorageInfoTask);
            taskScheduler.registerNewRecurringTask(this.refreshPvrStorageInfoTask,
                    FonseApplicationPreferenceKeys.PVR_STORAGE_INFO_REFRESH_INTERVAL_SECONDS, false);
        }
    }

    /**
     * Unregisters, clears the watch list data, then registers again. watchListService is non-null
     * whenever the task is, because provideWatchListService sets both together.
     */
    protected void invalidateWatchListAndRestartRefreshTask() {
        if (this.watchListRefreshTask != null) {
            TaskScheduler taskScheduler = this.provideTaskScheduler();
            taskScheduler.unregisterTask(this.watchListRefreshTask);
            this.watchListService.invalidateData();
            taskScheduler.registerNewRecurringTask(this.watchListRefreshTask,
                    FonseApplicationPreferenceKeys.WATCHLIST_REFRESH_INTERVAL_SECONDS, false);
        }
    }

    /**
     * Cancels before registering, so calling it on every reload leaves one registration.
     */
    protected void startRefreshFavoritesTask() {
        if (this.favoritesRefreshTask != null) {
            this.cancelRefreshFavoritesTask();
            this.provideTaskScheduler().registerNewRecurringTaskNoShortFirstRun(this.favoritesRefreshTask,
                    FonseApplicationPreferenceKeys.FAVORITES_REFRESH_INTERVAL_SECONDS, false);
        }
    }

    /**
     * Same cancel-then-register step as favorites, using the continue-enjoying interval.
     */
    protected void startRefreshContinueEnjoyingTask() {
        if (this.continueEnjoyingRefreshTask != null) {
            this.cancelRefreshContinueEnjoyingTask();
            this.provideTaskScheduler().registerNewRecurringTaskNoShortFirstRun(this.continueEnjoyingRefreshTask,
                    FonseApplicationPreferenceKeys.CONTINUE_ENJOYING_REFRESH_INTERVAL_SECONDS, false);
        }
    }

    protected void cancelRefreshPvrStorageTask() {
        if (this.refreshPvrStorageInfoTask != null) {
            this.provideTaskScheduler().unregisterTask(this.refreshPvrStorageInfoTask);

        }
    }

    protected void cancelRefreshWatchListTask() {
        if (this.watchListRefreshTask != null) {
            this.provideTaskScheduler().unregisterTask(this.watchListRefreshTask);
        }
    }

    protected void cancelRefreshFavoritesTask() {
        if (this.favoritesRefreshTask != null) {
            this.provideTaskScheduler().unregisterTask(this.favoritesRefreshTask);
        }
    }

    protected void cancelRefreshContinueEnjoyingTask() {
        if (this.continueEnjoyingRefreshTask != null) {
            this.provideTaskScheduler().unregisterTask(this.continueEnjoyingRefreshTask);
        }
    }

    //############## Physical Services Factories ###############
    protected abstract AuthenticationService createAuthenticationService(AuthenticationConnector authenticationConnector);

    /**
     * Abstract hooks the subclass implements: the authentication connector and service, location,
     * and the API-specific operation factories used throughout this class.
     */
    protected abstract AuthenticationConnector createCoreAuthenticationConnector();

    protected abstract LocationService createLocationService(AuthenticationConnector authenticationConnector);

    protected abstract FetchBootstrapConfigurationOperationFactory provideFetchBootstrapConfigurationOperationFactory();

    protected abstract FetchProgramDetailOperationFactory provideFetchProgramDetailOperationFactory();

    protected abstract DiagnosticOperation.Factory provideDiagnosticOperationFactory();

    protected abstract FetchEpgChannelsOperation.Factory provideFetchEpgChannelsOperationFactory();

    protected abstract FetchEpgScheduleItemsOperationFactory internalProvideFetchEpgScheduleItemsOperationFactory();

    protected abstract PlaybackSessionOperationFactory providePlaybackSessionOperationFactory();

    protected abstract FetchVodProvidersOperation.Factory provideFetchVodProvidersOperationFactory();

    protected abstract VodProviderIndexingDataOperationFactory provideVodProviderIndexingDataOperationFactory();

    protected abstract WatchListOperationFactory provideWatchListOperationFactory();

    protected abstract ChannelFavoritesOperationFactory provideChannelFavoritesOperationFactory();

    protected abstract AnalyticsOperationFactory provideAnalyticsOperationFactory();

    /**
     * Final, so every EPG schedule item factory is wrapped in the parental-control decorator.
     * Subclasses supply only the inner factory. A new wrapper is built on each call.
     */
    @Override
    public final FetchEpgScheduleItemsOperationFactory provideFetchEpgScheduleItemsOperationFactory() {
        FetchEpgScheduleItemsOperationFactory internalFetchEpgScheduleItemsOperationFactory = this.internalProvideFetchEpgScheduleItemsOperationFactory();

        return initializeSimpleOperationFactory(
                new FetchEpgScheduleItemsOperationResult_ParentalControlDecorator.Factory(
                        provideParentalControlService(),
                        internalFetchEpgScheduleItemsOperationFactory));
    }

    /**
     * Combines preferences, the date formatter and any saved legacy credentials into V3
     * authentication parameters.
     */
    protected FonseV3AuthenticationParameters createAuthenticationParameters(String legacySavedCredentials) {
        return new FonseV3AuthenticationParameters(this.applicationPreferences, this.provideDateFormatterService(), legacySavedCredentials);
    }

    /**
     * Unlike initializeHttpOperationFactory, this sets no base URL, but it uses the same header
     * provider, queues and token resolver.
     */
    public FetchObjectHttpOperationFactory provideFetchObjectHttpOperationFactory() {
        FetchObjectHttpOperationFactory result = this.fetchObjectHttpOperationFactory;
        if (result == null) {
            synchronized (this) {
                result = this.fetchObjectHttpOperationFactory;
                if (result == null) {
                    result = new FetchObjectHttpOperationFactory()
                            .setHttpRequestFactory(provideHttpRequestFactory())
                            .setHttpHeaderProvider(provideHttpHeaderProvider())
                            .setNetworkQueue(provideNetworkQueue())
                            .setSCRATCHOperationQueue(provideOperationQueue())
                            .setDispatchQueue(provideDispatchQueue())
                            .setTokenResolver(this.applicationPreferencesTokenResolver);
                    this.fetchObjectHttpOperationFactory = result;
                }
            }
        }
        return result;
    }

    /**
     * Declared after its only reader; it is first read when the provider above is called after
     * construction.
     */
    private volatile FetchObjectHttpOperationFactory fetchObjectHttpOperationFactory;

    private SCRATCHObservable.Callback<SCRATCHObservableStateData<VodProviderCollection>> onVodProvidersUpdated() {
        return new SCRATCHObservable.Callback<SCRATCHObservableStateData<VodProviderCollection>>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHObservableStateData<VodProviderCollection> eventData) {
                if (homeRoot != null) {
                    homeRoot.invalidateData();
                }
                if (vodStore != null) {
                    vodStore.invalidateData();
                }
                if (zeroPageStore != null) {
                    zeroPageStore.invalidateData();
                }
            }
        };
    }

    /**
     * Rebuilds session state after an account or language change. Everything below runs between
     * notifyPending and notifySuccess, so pending-state consumers see the whole rebuild as one
     * pending period.
     */
    private void forceReloadData(AuthenticationSession activeSession, MergedTvAccount mergedTvAccount) {
        this.sessionConfigurationObservableWithPendingState.notifyPending();

        // A null session gives a null session id. The merged account must be non-null, because its
        // master account is read a few steps below.
        String sessionId = activeSession != null ? activeSession.getSessionId() : null;
        SessionConfiguration newSessionConfiguration = new SessionConfigurationImpl(sessionId, mergedTvAccount, CorePlatform.getCurrentPlatform());
        // The session-aware preference layer and then the preferences get the new configuration
        // before the plain observable emits, so observers that read session-scoped preferences see
        // the new values.
        sessionAwareApplicationPreferenceStoreLayer.setSessionConfiguration(newSessionConfiguration);
        applicationPreferences.setSessionConfiguration(newSessionConfiguration);
        sessionConfigurationObservable.notifyEvent(newSessionConfiguration);

        final TvAccount strongRefCurrentTvMasterAccount = mergedTvAccount.getMasterTvAccount();

        // Restarts or cancels the PVR storage, watch list, favorites and continue-enjoying tasks
        // according to the new account and its enabled features.
        invalidateParentalControlRelatedRefreshTasksOnUserContextChange(strongRefCurrentTvMasterAccount, newSessionConfiguration);

        invalidateFavoritesRefreshTaskOnContextChange(newSessionConfiguration);

        invalidateContinueEnjoyingRefreshTaskOnContextChange(newSessionConfiguration);

        // Collects the session-aware services. Some entries are raw fields that may still be null;
        // others are created now by their providers. They are all notified together near the end.
        SessionConfigurationAwareList sessionConfigurationAwareList = new SessionConfigurationAwareList();

        sessionConfigurationAwareList.add(this.provideExpressionMappingsService());
        sessionConfigurationAwareList.add(this.epgService);
        sessionConfigurationAwareList.add(this.filteredEpgChannelService);
        sessionConfigurationAwareList.add(this.pvrService);
        sessionConfigurationAwareList.add(this.parentalControlService);
        sessionConfigurationAwareList.add(this.provideRecentlyWatchedService());
        sessionConfigurationAwareList.add(this.provideEpgScheduleItemViewInfoProvider());
        sessionConfigurationAwareList.add(this.provideRightsService());
        sessionConfigurationAwareList.add(provideCardService());
        sessionConfigurationAwareList.add(provideWatchListService());
        sessionConfigurationAwareList.add(provideVodProvidersService());

        // PPV is cleared here and given the new configuration only after the other updates. The
        // download manager is likewise reset to null ids and later set to the new account id and
        // device id.
        providePpvService().setSessionConfiguration(null);

        if (this.downloadManager != null) {
            this.downloadManager.setCurrentTvAccountIdAndDeviceUUID(null, null);
        }

        if (this.homeRoot != null) {
            this.homeRoot.invalidateData();
        }
        if (this.vodStore != null) {
            this.vodStore.invalidateData();
        }
        if (this.zeroPageStore != null) {
            this.zeroPageStore.invalidateData();
        }
        if (this.channelFiltersServiceImpl != null) {
            this.channelFiltersServiceImpl.setSessionConfiguration(newSessionConfiguration);
        }
        if (this.registeredDeviceService != null) {
            this.registeredDeviceService.refreshRegisteredDeviceList();
        }
        // The reminder service, if it exists, refreshes with the new configuration and the device
        // id from authentication.
        if (this.epgReminderService != null) {
            String deviceId = this.authenticationService.getCurrentDeviceUDID();
            this.epgReminderService.forceRefreshData(newSessionConfiguration, deviceId);
        }
        if (this.watchableDeviceService != null) {
            this.watchableDeviceService.setCurrentTvAccount(strongRefCurrentTvMasterAccount);
        }
        if (this.navigationMenu != null) {
            this.navigationMenu.setSessionConfiguration(newSessionConfiguration);
        }
        if (this.downloadManager != null) {
            this.downloadManager.setCurrentTvAccountIdAndDeviceUUID(strongRefCurrentTvMasterAccount.getTvAccountId(), this.authenticationService.getCurrentDeviceUDID());
        }
        providePpvService().setSessionConfiguration(newSessionConfiguration);

        // The session-aware list is notified last, followed by the pending-state success that ends
        // the pending period opened at the top.
        sessionConfigurationAwareList.newSessionConfigurationAvailable(newSessionConfiguration);
        this.sessionConfigurationObservableWithPendingState.notifySuccess(newSessionConfiguration);
    }

    /**
     * Always cancels the PVR storage and watch list tasks, and restarts them only for a non-guest
     * account. When the channel service exists, the PVR channel-list subscription is dropped and
     * restored only if RECORDINGS is enabled. Example: with a guest account and recordings off,
     * both tasks and the subscription stay off.
     */
    private void invalidateParentalControlRelatedRefreshTasksOnUserContextChange(TvAccount activeMasterTvAccount,
                                                                                 SessionConfiguration sessionConfiguration) {
        cancelRefreshPvrStorageTask();
        cancelRefreshWatchListTask();

        if (!isGuestAccount(activeMasterTvAccount)) {
            restartRefreshPvrStorageTask();
            invalidateWatchListAndRestartRefreshTask();
        }

        if (this.filteredEpgChannelService != null) {
            unSubscribeOnChannelListUpdateToRefreshPvr();
            if (sessionConfiguration.isFeatureEnabled(Feature.RECORDINGS)) {
                subscribeOnChannelListUpdateToRefreshPvr();
            }
        }
    }

    /**
     * Favorites refresh runs only while the session has SAVED_CHANNEL_FAVORITES enabled.
     */
    private void invalidateFavoritesRefreshTaskOnContextChange(SessionConfiguration sessionConfiguration) {
        cancelRefreshFavoritesTask();

        if (sessionConfiguration.isFeatureEnabled(Feature.SAVED_CHANNEL_FAVORITES)) {
            startRefreshFavoritesTask();
        }
    }

    /**
     * Continue-enjoying refresh runs only while CONTINUE_ENJOYING is enabled, and only once
     * provideRecentlyWatchedService has captured its task.
     */
    private void invalidateContinueEnjoyingRefreshTaskOnContextChange(SessionConfiguration sessionConfiguration) {
        cancelRefreshContinueEnjoyingTask();

        if (sessionConfiguration.isFeatureEnabled(Feature.CONTINUE_ENJOYING)) {
            startRefreshContinueEnjoyingTask();
        }
    }

    /**
     * A null account counts as a guest.
     */
    private boolean isGuestAccount(TvAccount tvAccount) {
        return tvAccount == null || tvAccount.isGuest();
    }

    //################## SCRATCH Methods #################
    @Override
    public SCRATCHNetworkQueue provideNetworkQueue() {
        // Each call returns a new wrapper object, not the queue stored by initializeCore.
        return new DeserializableNetworkQueue();
    }

    @Override
    public SCRATCHOperationQueue provideOperationQueue() {
        return new DeserializableOperationQueue();
    }

    @Override
    public SCRATCHDispatchQueue provideDispatchQueue() {
        return new DeserializableDispatchQueue();
    }

    @Override
    public SCRATCHDispatchQueue provideUiThreadDispatchQueue() {
        return new DeserializableUiThreadDispatchQueue();
    }

    //############### Platform dependent services ###############

    @Override
    public SimplePairingService providePairingService() {
        return PlatformSpecificImplementations.getInstance().providePairingService();
    }

    @Override
    public DownloadManager provideDownloadManager() {
        DownloadManager result = this.downloadManager;
        if (result == null) {
            synchronized (this) {
                result = downloadManager;
                if (result == null) {
                    // DOWNLOAD_AND_GO_ENABLED is read once, at first use. When it is off, a
                    // DummyDownloadManagerImpl is cached for the rest of the run.
                    if (this.provideApplicationPreferences().getBoolean(FonseApplicationPreferenceKeys.DOWNLOAD_AND_GO_ENABLED)) {
                        result = new DownloadManagerImpl(
                                new BaseEnvironmentSerializableStandIns.DownloadManagerStandInSSI(),
                                this.platformSpecificImplementationsFactory.provideDownloader(),
                                this.provideDownloadQueueFileManager(),
                                this.provideDownloadAndGoOperationFactory(),
                                new MutableStringAdapterFromApplicationPreferences(this.applicationPreferences, FonseApplicationPreferenceKeys.CYTETOR_ACC_URL),
                                new MutableStringAdapterFromApplicationPreferences(this.applicationPreferences, FonseApplicationPreferenceKeys.CYTETOR_OWNER_ID));
                    } else {
                        result = new DummyDownloadManagerImpl();
                    }
                    this.downloadManager = result;
                }
            }
        }
        return result;
    }

    public DownloadFileManager provideDownloadQueueFileManager() {
        DownloadFileManager result = this.downloadFileManager;
        if (result == null) {
            synchronized (this) {
                result = this.downloadFileManager;
                if (result == null) {
                    // The file manager stores downloads under the platform's persistence base
                    // path.
                    result = new DownloadFileManagerImpl(new SCRATCHHardwareLocalStorage(), platformSpecificImplementationsFactory.getPersistenceBaseFilePath());
                    this.downloadFileManager = result;
                }
            }
        }
        return result;
    }

    public DownloadAndGoOperationFactory provideDownloadAndGoOperationFactory() {
        // A new factory on each call, using the download service base URL preference.
        return initializeHttpOperationFactory(new FakeDownloadAndGoOperationFactory(), FonseApplicationPreferenceKeys.WS_BASEURL_PLAYBACK_DOWNLOAD_SERVICE);
    }

    @Override
    public NavigationMenu provideNavigationMenu() {
        NavigationMenu result = this.navigationMenu;
        if (result == null) {
            synchronized (this) {
                result = this.navigationMenu;
                // Checks the field rather than the local variable under the lock, which gives the
                // same result because both were just read.
                if (this.navigationMenu == null) {
                    result = new NavigationMenu(this.applicationPreferences);
                    this.navigationMenu = result;
                }
            }
        }
        return result;
    }

    @Override
    public NavigationService provideNavigationService() {
        NavigationService result = this.navigationService;
        if (result == null) {
            synchronized (this) {
                result = this.navigationService;
                if (this.navigationService == null) {
                    SerializableStandIn<NavigationService> standIn = new BaseEnvironmentSerializableStandIns.NavigationServiceSSI();
                    // The platform may return null, and then a NoNavigationService built on the
                    // same serializable object is cached instead.
                    result = this.platformSpecificServiceFactory.createNavigationService(standIn);
                    if (result == null) {
                        result = new NoNavigationService(standIn);
                    }
                    this.navigationService = result;
                }
            }
        }
        return result;
    }

    @Override
    public MetaUserInterfaceService provideMetaUserInterfaceService() {
        MetaUserInterfaceService result = this.metaUserInterfaceService;

        if (result == null) {
            synchronized (this) {
                result = this.metaUserInterfaceService;
                if (this.metaUserInterfaceService == null) {
                    SerializableStandIn<MetaUserInterfaceService> standIn = new BaseEnvironmentSerializableStandIns.MetaUserInterfaceServiceSSI();
                    // Same null fallback as navigation, using NoMetaUserInterfaceService.
                    result = this.platformSpecificServiceFactory.createMetaUserInterfaceService(standIn);
                    if (result == null) {
                        result = new NoMetaUserInterfaceService(standIn);

                    }
                    this.metaUserInterfaceService = result;
                }
            }
        }
        return result;
    }

    @Override
    public VodPlatformProvider provideVodPlatformProvider() {
        VodPlatformProvider provider;
        switch (this.apiVersion) {
            case V3:
                // Only V3 maps to a provider; other versions return null. A new provider is built
                // on each call.
                provider = new VodPlatformProvider(VodPlatformV3.map());
                break;
            default:
                provider = null;
        }
        return provider;
    }

    protected Product getProduct() {
        return product;
    }

    protected String getApiKeyFormat() {
        return this.apiKeyFormat;
    }

    protected String getApplicationNameFormat() {
        return this.applicationNameFormat;
    }

    @Override
    public ParentalControlSettingsController provideParentalControlSettingsController() {
        // A new controller on every call, over the shared parental-control service and the session
        // configuration observable.
        return new ParentalControlSettingsControllerImpl(provideParentalControlService(), provideSessionConfiguration());
    }

    public ExpressionMappingsService provideExpressionMappingsService() {
        ExpressionMappingsService result = this.expressionMappingsService;
        if (result == null) {
            synchronized (this) {
                result = this.expressionMappingsService;
                if (result == null) {
                    // Reads the application name from preferences once, when the service is first
                    // built. forceReloadData adds this service to its session-aware list, so the
                    // first reload creates it.
                    result = new ExpressionMappingsService(getApplicationName(), this.provideSessionConfiguration(), this.provideApplicationPreferences(),
                            this.provideAuthenticationService());
                    this.expressionMappingsService = result;
                }
            }
        }
        return result;
    }

    @Override
    public LocalNotificationService provideLocalNotificationService() {
        LocalNotificationService result = this.localNotificationService;
        if (result == null) {
            synchronized (this) {
                result = this.localNotificationService;
                if (result == null) {
                    // The local notification scheduler comes from the platform service factory, so
                    // this needs start to have run.
                    result = new LocalNotificationServiceImpl(new BaseEnvironmentSerializableStandIns.LocalNotificationServiceStandInSSI(),
                            this.provideApplicationPreferences(), this.provideNavigationService(), this.provideMetaUserInterfaceService(),
                            this.provideToaster(), this.provideDateProvider(), this.platformSpecificServiceFactory.provideLocalNotificationScheduler(),
                            this.provideLocalNotificationStore());
                    this.localNotificationService = result;
                }
            }
        }
        return result;
    }

    @Override
    public LocalNotificationFactory provideLocalNotificationFactory() {
        LocalNotificationFactory result = this.localNotificationFactory;
        if (result == null) {
            synchronized (this) {
                result = this.localNotificationFactory;
                if (result == null) {
                    // The factory receives the preferences and the date formatter, and the card
                    // service uses it.
                    result = new LocalNotificationFactory(new BaseEnvironmentSerializableStandIns.LocalNotificationFactoryStandInSSI(), this.applicationPreferences,
                            this.provideDateFormatterService());
                    this.localNotificationFactory = result;
                }
            }
        }
        return result;
    }

    @Override
    public LocalNotificationStore provideLocalNotificationStore() {
        LocalNotificationStore result = this.localNotificationStore;
        if (result == null) {
            synchronized (this) {
                result = this.localNotificationStore;
                if (result == null) {
                    // The notification store reads and writes the application preferences.
                    result = new LocalNotificationStoreImpl(new BaseEnvironmentSerializableStandIns.LocalNotificationStoreStandInSSI(), this.provideApplicationPreferences());
                    this.localNotificationStore = result;
                }
            }
        }
        return result;
    }
}
//CHECKSTYLE:ON
