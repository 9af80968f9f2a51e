package ca.evtara.fiberemote.core.preferences;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.dynamiccontent.filters.AssetAvailabilityOption;
import ca.evtara.fiberemote.core.fonse.ws.model.authnz.AuthnzCreateUpdateSessionParameters;
import ca.evtara.fiberemote.core.playback.setting.StreamingQuality;
import ca.evtara.fiberemote.core.pvr.PvrStore;

import com.dralanor.scratch.core.Validate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Static registry of every application preference key, indexed by key name. Each field below
 * registers itself while the class initializes, in declaration order. The knownKeys map must
 * therefore stay declared above the first key field; otherwise the factory methods would find it
 * still null and class initialization would fail. A duplicate name also aborts initialization,
 * because the Validate check throws inside a static initializer.
 */
public class FonseApplicationPreferenceKeys
{
    /**
     * Contains all registered preference keys, by key name.
     */
    private static final Map<String, BaseApplicationPreferenceKey> knownKeys = new HashMap<String, BaseApplicationPreferenceKey>();

    /**
     * Holds only static members, so no instance is ever created.
     */
    private FonseApplicationPreferenceKeys()
    {
        
    }

    /**********************************************************************************/
    /******************************** Application ************************************/
    /********************************************************************************/
    
    public static final StringApplicationPreferenceKey APPLICATION_API_KEY = newStringKey("application.api.key", "");
    
    public static final StringApplicationPreferenceKey APPLICATION_NAME = newStringKey("application.name", "");
    
    public static final StringApplicationPreferenceKey APPLICATION_VERSION = newStringKey("application.version", "");

    public static final StringApplicationPreferenceKey APPLICATION_LANGUAGE_CODE_ISO639_1 = newStringKey("application.language.code.iso639_1", "");
    
    public static final StringApplicationPreferenceKey CMS_CONTENTBUNDLE_VOD = newStringKey("cms.contentBundle.vod", "");

    public static final StringApplicationPreferenceKey CMS_CONTENTBUNDLE_ONBOARDING = newStringKey("cms.contentBundle.onboarding", "");

    public static final StringApplicationPreferenceKey CMS_CONTENTBUNDLE_HOME = newStringKey("cms.contentBundle.home", "");

    /**
     * One hour, 3,600 seconds.
     */
    public static final IntegerApplicationPreferenceKey BOOTSTRAP_CONFIG_REFRESH_INTERVAL_SECONDS = newIntegerKey("bootstrap.config.refresh.interval.seconds", (int) TimeUnit.HOURS.toSeconds(1));
    
    public static final StringApplicationPreferenceKey BOOTSTRAP_CONFIG_CACHE = newStringKey("bootstrap.config.bcache", "");
    
    public static final StringApplicationPreferenceKey BOOTSTRAP_CONFIG_CACHE_APPLICATION_VERSION = newStringKey("bootstrap.config.bcache.application.version", "");

    public static final StringApplicationPreferenceKey EMERGENCY_DATA_INVALIDATION_TOKEN = newStringKey("emergency.data.invalidation.token", "");

    /**
     * The stored name ends in ".last.known", not "last.executed"; stored values and tokens go by
     * the string.
     */
    public static final StringApplicationPreferenceKey EMERGENCY_DATA_INVALIDATION_TOKEN_LAST_EXECUTED = newStringKey("emergency.data.invalidation.token.last.known", "");

    /**
     * Ten minutes, 600 seconds.
     */
    public static final IntegerApplicationPreferenceKey EPG_CHANNELLIST_REFRESH_INTERVAL_SECONDS = newIntegerKey("epg.channellist.refresh.interval.seconds", (int) TimeUnit.MINUTES.toSeconds(10));

    // default = 14 days in hours
    public static final IntegerApplicationPreferenceKey EPG_AVAILABLE_FUTURE_HOURS = newIntegerKey("epg.available.future.hours", (int) TimeUnit.DAYS.toHours(14));

    /**
     * Zero days converts to 0 hours.
     */
    public static final IntegerApplicationPreferenceKey EPG_AVAILABLE_PAST_HOURS = newIntegerKey("epg.available.past.hours", (int) TimeUnit.DAYS.toHours(0));

    public static final IntegerApplicationPreferenceKey PVR_RECORDINGS_REFRESH_INTERVAL_SECONDS = newIntegerKey("rpvr.recordings.refresh.interval.seconds", (int) TimeUnit.MINUTES.toSeconds(10));

    /**
     * One minute, 60 seconds.
     */
    public static final IntegerApplicationPreferenceKey PVR_RECORDINGS_STATE_REFRESH_INTERVAL_SECONDS = newIntegerKey("rpvr.recordings.state.refresh.interval.seconds", (int) TimeUnit.MINUTES.toSeconds(1));
    
    public static final IntegerApplicationPreferenceKey PVR_STORAGE_INFO_REFRESH_INTERVAL_SECONDS = newIntegerKey("rpvr.storage.info.refresh.interval.seconds", (int) TimeUnit.MINUTES.toSeconds(10));
    
    public static final IntegerApplicationPreferenceKey VOD_PROVIDERS_REFRESH_INTERVAL_SECONDS = newIntegerKey("vod.providers.refresh.interval.seconds", (int) TimeUnit.HOURS.toSeconds(1));

    public static final IntegerApplicationPreferenceKey PARENTAL_CONTROL_SETTINGS_REFRESH_INTERVAL_SECONDS = newIntegerKey("parental.control.settings.refresh.interval.seconds", (int) TimeUnit.MINUTES.toSeconds(10));

    /**
     * The stored name is "stats.report.interval.seconds"; five minutes is 300 seconds.
     */
    public static final IntegerApplicationPreferenceKey STATS_REFRESH_INTERVAL_SECONDS = newIntegerKey("stats.report.interval.seconds", (int) TimeUnit.MINUTES.toSeconds(5));
        
    public static final StringApplicationPreferenceKey AUTHENTICATION_FORGOT_PASSWORD_URL = newStringKey("authentication.forgot.password.url", "https://portal.example/ForgotPassword/RecoverPassword");

    public static final StringApplicationPreferenceKey AUTHENTICATION_REGISTER_MYBELL_URL = newStringKey("authentication.register.mybell.url", "https://portal.example/Registration");
    
    public static final StringApplicationPreferenceKey ACCOUNT_MYBELL_URL = newStringKey("account.mybell.url", "https://portal.example");

    /**
     * The default is this literal text, not a reference to another key.
     */
    public static final StringApplicationPreferenceKey ACTIVE_WATCHABLE_DEVICE_ID = newStringKey("receivers.active.watchable.device", "HANDHELD_WATCHABLE_DEVICE_ID");

    /**
     * The only string key here with a null default; the others use "" or a literal.
     */
    public static final StringApplicationPreferenceKey HANDHELD_DEVICE_LAST_CHANNEL_ID = newStringKey("handheld.device.last.channel.id", null);
    
    public static final StringApplicationPreferenceKey ACTIVE_TV_ACCOUNT_ID = newStringKey("authentication.tvaccount.active", "");

    /**
     * DAYS.toDays(7) is 7, so the value is in days, matching the key name.
     */
    public static final IntegerApplicationPreferenceKey RECORDINGS_RECORDED_IN_RECENTS_MAXIMUM_DAYS_INTERVAL = newIntegerKey("pvr.recordings.recent.recorded.interval.days", (int) TimeUnit.DAYS.toDays(7));

    /**********************************************************************************/
    /******************************* Web Services *************************************/
    /********************************************************************************/

    public static final StringApplicationPreferenceKey WS_BASEURL_CDN = newStringKey("ws.baseurl.cdn", "");
    /**
     * A "#name#" token names another key in this class, so ws.baseurl defaults to whatever
     * ws.baseurl.cdn holds. The tokens are plain text: renaming a key string leaves every default
     * that cites it pointing at a name that no longer exists.
     */
    public static final StringApplicationPreferenceKey WS_BASEURL = newStringKey("ws.baseurl", "#ws.baseurl.cdn#");
    /**
     * Defaults to the same value as ws.baseurl.
     */
    public static final StringApplicationPreferenceKey WS_URL_PRIVATE_HEADERS = newStringKey("ws.url.private.headers", "#ws.baseurl#");
    public static final StringApplicationPreferenceKey SDK_GEOCODING_URL = newStringKey("sdk.geocoding.url", "https://maps.googleapis.com/maps/api/geocode/json?latlng={lat},{long}&result_type=country%7Cpostal_code%7Clocality%7Cadministrative_area_level_1&key=YOUR_GOOGLE_MAPS_API_KEY");
    public static final StringApplicationPreferenceKey SDK_NSI_URL = newStringKey("sdk.nsi.url", "#ws.baseurl#/companion-authnz-simulator/nsi-simulator");
    public static final StringApplicationPreferenceKey SDK_NSI_APPID = newStringKey("sdk.nsi.appid", "YOUR_NSI_APP_ID");
    /**
     * 25,000 meters, i.e. 25 km.
     */
    public static final IntegerApplicationPreferenceKey SDK_GEOCODING_UPDATE_DISTANCE_METERS = newIntegerKey("sdk.geocoding.update.distance.meters", 25000);
    /**
     * TimeUnit.toMillis returns a long that is cast to int. Twelve hours is 43,200,000 ms, well
     * inside int range. A span past about 24.8 days (Integer.MAX_VALUE ms) would wrap when cast.
     */
    public static final IntegerApplicationPreferenceKey SDK_GEOCODING_UPDATE_INTERVAL_MS = newIntegerKey("sdk.geocoding.update.interval.ms", (int) TimeUnit.HOURS.toMillis(12));
    public static final IntegerApplicationPreferenceKey SDK_AUTHENTICATION_THROTTLING_LIMIT = newIntegerKey("sdk.auth.throttlelimit",  100);

    public static final StringApplicationPreferenceKey WS_BASEURL_VOD_SERVICE_USER_DATA = newStringKey("ws.baseurl.vod.service.user.data", "#ws.baseurl#/companion-vod/2.0");
    public static final StringApplicationPreferenceKey WS_BASEURL_VOD_SERVICE_BOOKMARKS= newStringKey("ws.baseurl.vod.service.bookmarks", "#ws.baseurl.vod.service.user.data#");

    /**********************************************************************************/
    /******************************* Help links  **************************************/
    /********************************************************************************/

    /**
     * URL to the help - troubleshooting link.
     */
    public static final StringApplicationPreferenceKey HELP_TROUBLESHOOTING_URL= newStringKey("help.troubleshooting.url", "");

    /**********************************************************************************/
    /******************************** Cytetor player ************************************/
    /********************************************************************************/

    public static final StringApplicationPreferenceKey CYTETOR_ACC_URL = newStringKey("cytetor.accUrl", "");
    public static final StringApplicationPreferenceKey CYTETOR_OWNER_ID = newStringKey("cytetor.ownerId", "fonse");
    public static final StringApplicationPreferenceKey CYTETOR_CDN_PROFILE = newStringKey("cytetor.cdnprofile", "");
    public static final IntegerApplicationPreferenceKey CYTETOR_START_BITRATE = newIntegerKey("cytetor.startBitRate", 0);

    /**********************************************************************************/
    /******************************* Watchlist ****************************************/
    /********************************************************************************/
    
    /**
     * Refresh rate for the user watchlist.
     */
    public static final IntegerApplicationPreferenceKey WATCHLIST_REFRESH_INTERVAL_SECONDS = newIntegerKey("watchlist.refresh.interval.seconds", (int) TimeUnit.MINUTES.toSeconds(10));
    
    /**********************************************************************************/
    /******************************* KillSwitch ***************************************/
    /********************************************************************************/
    
    /**
     * How often do we refresh properly the kill switch.
     */
    public static final IntegerApplicationPreferenceKey KILLSWITCH_REFRESH_TASK_INTERVAL_SECONDS = newIntegerKey("killswitch.refresh.task.interval.seconds", (int) TimeUnit.MINUTES.toSeconds(10));

    /**
     * Interval of the kill switch service refresh towards the user.
     */
    public static final IntegerApplicationPreferenceKey KILLSWITCH_SERVICE_REFRESH_TO_USER_INTERVAL_SECONDS = newIntegerKey("killswitch.service.refresh.user.interval.seconds", (int) TimeUnit.HOURS.toSeconds(24));

    /**********************************************************************************/
    /******************************** Playback ****************************************/
    /********************************************************************************/
    
    /**
     * User has answered the cellular playback dialog.
     */
    public static final BooleanApplicationPreferenceKey PLAYBACK_SETTINGS_ALLOW_STREAMING_OVER_CELLULAR_QUESTION_ANSWERED = newBooleanKey("settings.playback.streaming.question.answered", false);
    
    /**
     * Is user allowed to playback over cellular.
     */
    public static final BooleanApplicationPreferenceKey PLAYBACK_SETTINGS_ALLOW_STREAMING_OVER_CELLULAR_ENABLED = newBooleanKey("settings.playback.streaming.enabled", false);
    
    /**
     * What is the maximum quality of the movies when streaming over cellular.
     */
    public static final EnumApplicationPreferenceKey<StreamingQuality> PLAYBACK_SETTINGS_MAX_STREAMING_QUALITY = newEnumKey("settings.playback.streaming.quality.kbps", StreamingQuality.class, StreamingQuality.AUTO);
    
    /**
     * Absolute limit on the bitrate when streaming over cellular.
     */
    public static final IntegerApplicationPreferenceKey PLAYBACK_SETTINGS_ABSOLUTE_LIMIT_OVER_CELLULAR_KBPS = newIntegerKey("cytetor.maxBitRateKbps.absoluteLimitOverCellular", 1400);
    
    /**
     * Defines the minimum amount of time between each playback of VOD.
     */
    public static final IntegerApplicationPreferenceKey PLAYBACK_SETTINGS_MINIMUM_DELAY_BETWEEN_PLAYBACKS_IN_MILLIS = newIntegerKey("settings.playback.minimumDelayBetweenPlaybacksInMillis", 500);

    /**
     * Maximum number of bookmarks saved in cache.
     */
    public static final IntegerApplicationPreferenceKey PLAYBACK_SETTINGS_MAX_BOOKMARK_SAVED_IN_CACHE = newIntegerKey("settings.playback.maxBookmarkSavedInCache", 100);

    /**
     * All three per-device limits default to the empty string.
     */
    public static final StringApplicationPreferenceKey PLAYBACK_BITRATE_LIMIT_PER_DEVICE_LOW = newStringKey("cytetor.bitRateLimitPerDeviceName.low", "");
    public static final StringApplicationPreferenceKey PLAYBACK_BITRATE_LIMIT_PER_DEVICE_MEDIUM = newStringKey("cytetor.bitRateLimitPerDeviceName.medium", "");
    public static final StringApplicationPreferenceKey PLAYBACK_BITRATE_LIMIT_PER_DEVICE_HIGH = newStringKey("cytetor.bitRateLimitPerDeviceName.high", "");

    /**
     * Refresh interval of the playback policy fallback schedule, in minutes.
     */
    public static final IntegerApplicationPreferenceKey PLAYBACK_POLICY_FALLBACK_SCHEDULE_REFRESH_INTERVAL_IN_MINUTES = newIntegerKey("settings.playback.policy.fallback.intervalInMinutes", (int) TimeUnit.MINUTES.toMinutes(5));

    /**
     * Minimum delay between playbacks of VOD on a companion playback session.
     */
    public static final IntegerApplicationPreferenceKey COMPANION_REMOTE_SETTINGS_MINIMUM_DELAY_BETWEEN_PLAYBACKS_IN_MILLIS = newIntegerKey("settings.companion.minimumDelayBetweenPlaybacksInMillis", 1000);

    /**
     * VOD asset pvr URL
     */
    public static final StringApplicationPreferenceKey PVR_VOD_ASSET_BASE_URL = newStringKey("vod.fibeStorefrontItemUrl", "http://192.168.1.2/MediaroomV1.3/VodStorefront.main/item/{MDS_ID}");

    /**
     * VOD media play URL
     */
    public static final StringApplicationPreferenceKey PVR_VOD_MEDIA_BASE_URL = newStringKey("vod.fibeStorefrontPlayUrl", "http://192.168.1.2/MediaroomV1.3/VodStorefront.main/asset/{MEDIA_ID}?externalPlayMode=true");
    
    /**********************************************************************************/
    /******************************** Time ********************************************/
    /********************************************************************************/

    /**
     * The time threshold (in minutes) when checking for time difference on the device.
     */
    public static final IntegerApplicationPreferenceKey TIME_DIFFERENCE_THRESHOLD_IN_MINUTES = newIntegerKey("time.difference.threshold_in_minutes", 5);
    
    /**********************************************************************************/
    /******************************* SRATCHPAD ********************************/
    /******************************* DEBUG ************************************/
    /********************************************************************************/
    
    /* Network */
    public static final BooleanApplicationPreferenceKey LOG_HTTP_ERROR_RESPONSE_HEADERS = newBooleanKey("scratch.log.http.error.response.headers", false);
    public static final BooleanApplicationPreferenceKey LOG_HTTP_ERROR_RESPONSE_BODY = newBooleanKey("scratch.log.http.error.response.body", false);
    public static final BooleanApplicationPreferenceKey LOG_HTTP_SUCCESS_RESPONSE_STATUS_CODE = newBooleanKey("scratch.log.http.success.response.status.code", false);
    public static final BooleanApplicationPreferenceKey LOG_HTTP_SUCCESS_RESPONSE_HEADERS = newBooleanKey("scratch.log.http.success.response.headers", false);
    public static final BooleanApplicationPreferenceKey LOG_HTTP_BEFORE_REQUEST_URL = newBooleanKey("scratch.log.http.before.request.url", false);
    public static final BooleanApplicationPreferenceKey LOG_HTTP_BEFORE_REQUEST_HEADERS = newBooleanKey("scratch.log.http.before.request.headers", false);
    
    /**
     * Scratchpad setting enabling fake PVR recordings.
     */
    public static final BooleanApplicationPreferenceKey MOCKDATA_PVR_RECORDING_FAKE_ENABLED = newBooleanKey("mockdata.pvr.recording.fake.enabled", false);

    /**
     * Scratchpad setting for the VOD all types page mock data.
     */
    public static final BooleanApplicationPreferenceKey MOCKDATA_VOD_ALL_TYPES_PAGE = newBooleanKey("mockdata.vod.alltypes.page", false);
    /**
     * The default is null, unlike the other enum keys in this class.
     */
    public static final EnumApplicationPreferenceKey<CoreLocalizedStrings.Language> VOD_STORE_FILTER_PREFERRED_LANGUAGE  = newEnumKey("vod.store.filter.preferred.language", CoreLocalizedStrings.Language.class, null);
    public static final EnumApplicationPreferenceKey<AssetAvailabilityOption> VOD_STORE_FILTER_AVAILABILITY  = newEnumKey("vod.store.filter.availability", AssetAvailabilityOption.class, AssetAvailabilityOption.PHONE_AND_TV);
    public static final StringApplicationPreferenceKey HOME_PAGE_PREFERRED_LANGUAGE  = newStringKey("home.page.preferred.language", "");
    public static final StringApplicationPreferenceKey HOME_CONTENT_FILTERS  = newStringKey("home.page.content.filter", "");
    
    /***************************/

    /** Debug flag for the HTTP program cache. */
    public static final BooleanApplicationPreferenceKey DEBUG_HTTP_PROGRAM_CACHE = newBooleanKey("debug.http.program.cache", false);

    /**********************************************************************************/
    /******************************** Application (V3) *******************************/
    /********************************************************************************/

    /**
     * Whether the application version goes out in the HTTP headers of the web service calls.
     */
    public static final BooleanApplicationPreferenceKey ADD_APPLICATION_VERSION_IN_HTTP_HEADERS = newBooleanKey("ws.http.headers.application.version.enabled", true);

    public static final IntegerApplicationPreferenceKey BOOTSTRAP_CONFIG_REFRESH_INTERVAL_SECONDS_V3 = newIntegerKey("bootstrap.config.refresh.interval.seconds.v3", (int) TimeUnit.HOURS.toSeconds(1));

    /**
     * Cache of the bootstrap download: the parental control bundle and the alerts, beside the
     * configuration itself (bootstrap.config.bcache).
     */
    public static final StringApplicationPreferenceKey BOOTSTRAP_PARENTAL_CONTROL_BUNDLE = newStringKey("bootstrap.parental.control.bundle.bcache", "");
    public static final StringApplicationPreferenceKey BOOTSTRAP_ALERT_INFO = newStringKey("bootstrap.alert.info.bcache", "");
    public static final BooleanApplicationPreferenceKey BOOTSTRAP_CONFIG_CACHE_HAS_PREVIOUS_BOOSTRAP_CONFIG = newBooleanKey("bootstrap.config.bcache.has.previous", false);

    /**
     * Despite the name, the time is stored in seconds since the epoch; 0 means never cached.
     */
    public static final IntegerApplicationPreferenceKey BOOTSTRAP_CONFIG_LAST_TIME_CACHED_MS = newIntegerKey("bootstrap.config.bcache.last.time.cached", 0);

    /**
     * The downloaded configuration gives the parental control bundle location.
     */
    public static final StringApplicationPreferenceKey PARENTAL_CONTROL_BUNDLE_URL_V3 = newStringKey("parental.control.bundle.url.v3", "");

    public static final IntegerApplicationPreferenceKey FAVORITES_REFRESH_INTERVAL_SECONDS = newIntegerKey("favorites.refresh.interval.seconds", (int) TimeUnit.MINUTES.toSeconds(10));
    public static final IntegerApplicationPreferenceKey CONTINUE_ENJOYING_REFRESH_INTERVAL_SECONDS = newIntegerKey("continue.enjoying.refresh.interval.seconds", (int) TimeUnit.MINUTES.toSeconds(10));

    /**
     * Bounds of the delay before the content index is built again, in milliseconds.
     */
    public static final IntegerApplicationPreferenceKey INDEXING_REINDEX_DELAY_MS_MINIMUM = newIntegerKey("indexing.reindex.delay.ms.minimum", (int) TimeUnit.HOURS.toMillis(1));
    public static final IntegerApplicationPreferenceKey INDEXING_REINDEX_DELAY_MS_MAXIMUM = newIntegerKey("indexing.reindex.delay.ms.maximum", (int) TimeUnit.HOURS.toMillis(24));

    public static final StringApplicationPreferenceKey GOOGLE_PLAY_APP_URI = newStringKey("google.play.app.uri", "market://details?id=ca.evtara.fiberemote");

    /**
     * The TV_STAGING, TV_PRODUCTION and ZEROPAGE_PRODUCTION environments turn it off.
     */
    public static final BooleanApplicationPreferenceKey DOWNLOAD_AND_GO_ENABLED = newBooleanKey("download.and.go.enabled", true);

    public static final BooleanApplicationPreferenceKey DEMO_RESTART_ENABLED = newBooleanKey("demo.restart.enabled", false);

    /**
     * Channel number that live TV starts on when there is no last channel; 0 (no such channel)
     * starts on the first channel. Read in the current language.
     */
    public static final IntegerApplicationPreferenceKey RESUME_LIVE_TV_STARTING_CHANNEL_NUMBER_EN = newIntegerKey("resume.live.tv.starting.channel.number.en", 0);
    public static final IntegerApplicationPreferenceKey RESUME_LIVE_TV_STARTING_CHANNEL_NUMBER_FR = newIntegerKey("resume.live.tv.starting.channel.number.fr", 0);
    public static final IntegerApplicationPreferenceKey RESUME_LIVE_TV_STARTING_CHANNEL_NUMBER = registerKey(new LocalizedIntegerApplicationPreferenceKey("resume.live.tv.starting.channel.number", RESUME_LIVE_TV_STARTING_CHANNEL_NUMBER_EN, RESUME_LIVE_TV_STARTING_CHANNEL_NUMBER_FR));

    /**
     * Last set-top box the user watched on; the TV account id is appended to the name.
     */
    public static final StringApplicationPreferenceKey LAST_ACTIVE_WATCHABLE_STB_ID = newStringKey("receivers.last.active.stb", "");

    /**********************************************************************************/
    /************************** Authentication and SDK (V3) ***************************/
    /********************************************************************************/

    public static final BooleanApplicationPreferenceKey KEEP_ME_LOGGED_IN = newBooleanKey("authentication.keep.me.logged.in", true);
    public static final IntegerApplicationPreferenceKey AUTHENTICATION_AUTO_NETWORK_LOGIN_DISCOVERY_DELAY_IN_MS = newIntegerKey("authentication.auto.network.login.discovery.delay.ms", (int) TimeUnit.SECONDS.toMillis(10));
    public static final BooleanApplicationPreferenceKey FEATURES_CHECK_UNSUPPORTED_PLATFORM_FLAG = newBooleanKey("features.check.unsupported.platform.flag", true);

    /**
     * Used when the device can't tell the access network and none was known before.
     */
    public static final EnumApplicationPreferenceKey<AuthnzCreateUpdateSessionParameters.AccessNetwork> DEFAULT_ACCESS_NETWORK = newEnumKey("authnz.default.access.network", AuthnzCreateUpdateSessionParameters.AccessNetwork.class, AuthnzCreateUpdateSessionParameters.AccessNetwork.MOBILE);

    /**
     * Mobile operators (comma separated, no spaces) on which network authentication is allowed.
     */
    public static final StringApplicationPreferenceKey SDK_AUTHORIZED_OPERATORS = newStringKey("sdk.authorized.operators", "");
    public static final StringApplicationPreferenceKey SDK_GEOCODING_LAST_KNOWN_LOCATION = newStringKey("sdk.geocoding.last.known.location", "");
    public static final IntegerApplicationPreferenceKey SDK_NSI_CHECK_DELAY_IN_SECONDS = newIntegerKey("sdk.nsi.check.delay.seconds", (int) TimeUnit.DAYS.toSeconds(1));
    public static final IntegerApplicationPreferenceKey SDK_NSI_CHECK_DELAY_IN_SECONDS_WHEN_NULL = newIntegerKey("sdk.nsi.check.delay.seconds.when.null", (int) TimeUnit.HOURS.toSeconds(1));

    public static final StringApplicationPreferenceKey SDK_WS_PAIRING_URL_V3 = newStringKey("sdk.ws.pairing.url.v3", "#ws.baseurl#/api/pairing/v3");
    public static final StringApplicationPreferenceKey SDK_WS_AUTHNZ_URL_V3 = newStringKey("sdk.ws.authnz.url.v3", "#ws.baseurl#/api/authnz/v3");
    public static final StringApplicationPreferenceKey SDK_WS_AUTHNZ_DIAGNOSTIC_V3 = newStringKey("sdk.ws.authnz.diagnostic.v3", "#sdk.ws.authnz.url.v3#");

    /**
     * Satellite (DTH) in-home availability.
     */
    public static final BooleanApplicationPreferenceKey DTH_HAS_BEEN_SEEN_IN_HOME_WIFI = newBooleanKey("dth.has.been.seen.in.home.wifi", false);
    public static final BooleanApplicationPreferenceKey DTH_IN_HOME_LOGIC_SERVER_ENABLED = newBooleanKey("dth.in.home.logic.server.enabled", false);

    /**********************************************************************************/
    /******************************* Web Services (V3) ********************************/
    /********************************************************************************/

    /**
     * V3 services answer under /api/<service>/v3 of the same hosts as V2.
     */
    public static final StringApplicationPreferenceKey WS_BASEURL_ARTWORK_SERVICE_V3 = newStringKey("ws.baseurl.artwork.service.v3", "#ws.baseurl.cdn#/api/artwork/v3");
    public static final StringApplicationPreferenceKey WS_BASEURL_ARTWORK_SERVICE_DIAGNOSTIC_V3 = newStringKey("ws.baseurl.artwork.service.diagnostic.v3", "#ws.baseurl.artwork.service.v3#");

    public static final StringApplicationPreferenceKey WS_BASEURL_EPG_SERVICE_V3 = newStringKey("ws.baseurl.epg.service.v3", "#ws.baseurl.cdn#/api/epg/v3");
    public static final StringApplicationPreferenceKey WS_BASEURL_EPG_DIAGNOSTIC_V3 = newStringKey("ws.baseurl.epg.service.diagnostic.v3", "#ws.baseurl.epg.service.v3#");

    public static final StringApplicationPreferenceKey WS_BASEURL_PVR_SERVICE_V3 = newStringKey("ws.baseurl.pvr.service.v3", "#ws.baseurl#/api/pvr/v3");
    public static final StringApplicationPreferenceKey WS_BASEURL_PVR_SERVICE_DIAGNOSTIC_V3 = newStringKey("ws.baseurl.pvr.service.diagnostic.v3", "#ws.baseurl.pvr.service.v3#");

    public static final StringApplicationPreferenceKey WS_BASEURL_PLAYBACK_SERVICE_V3 = newStringKey("ws.baseurl.playback.service.v3", "#ws.baseurl#/api/playback/v3");
    public static final StringApplicationPreferenceKey WS_BASEURL_PLAYBACK_SERVICE_DIAGNOSTIC_V3 = newStringKey("ws.baseurl.playback.service.diagnostic.v3", "#ws.baseurl.playback.service.v3#");
    public static final StringApplicationPreferenceKey WS_BASEURL_PLAYBACK_DOWNLOAD_SERVICE = newStringKey("ws.baseurl.playback.download.service", "#ws.baseurl.playback.service.v3#");

    public static final StringApplicationPreferenceKey WS_BASEURL_PAIRING_SERVICE_DIAGNOSTIC_V3 = newStringKey("ws.baseurl.pairing.service.diagnostic.v3", "#sdk.ws.pairing.url.v3#");

    public static final StringApplicationPreferenceKey WS_BASEURL_STATS_SERVICE_V3 = newStringKey("ws.baseurl.stats.service.v3", "#ws.baseurl#/api/stats/v3");
    public static final StringApplicationPreferenceKey WS_BASEURL_STATS_SERVICE_DIAGNOSTIC_V3 = newStringKey("ws.baseurl.stats.service.diagnostic.v3", "#ws.baseurl.stats.service.v3#");

    public static final StringApplicationPreferenceKey WS_BASEURL_NOTIFICATION_SERVICE = newStringKey("ws.baseurl.notification.service", "#ws.baseurl#/api/notification/v3");

    public static final StringApplicationPreferenceKey WS_BASEURL_SETTINGS_SERVICE_V3 = newStringKey("ws.baseurl.settings.service.v3", "#ws.baseurl#/api/settings/v3");
    public static final StringApplicationPreferenceKey WS_BASEURL_SETTINGS_SERVICE_DIAGNOSTIC_V3 = newStringKey("ws.baseurl.settings.service.diagnostic.v3", "#ws.baseurl.settings.service.v3#");

    public static final StringApplicationPreferenceKey WS_BASEURL_VOD_SERVICE_PUBLIC_DATA_V3 = newStringKey("ws.baseurl.vod.service.public.data.v3", "#ws.baseurl.cdn#/api/vod/v3");
    public static final StringApplicationPreferenceKey WS_BASEURL_VOD_SERVICE_DIAGNOSTIC_V3 = newStringKey("ws.baseurl.vod.service.diagnostic.v3", "#ws.baseurl.vod.service.public.data.v3#");
    public static final StringApplicationPreferenceKey WS_BASEURL_VOD_SERVICE_ASSETS_V3 = newStringKey("ws.baseurl.vod.service.assets.v3", "#ws.baseurl.vod.service.public.data.v3#");
    public static final StringApplicationPreferenceKey WS_BASEURL_VOD_SERVICE_SERIES_V3 = newStringKey("ws.baseurl.vod.service.series.v3", "#ws.baseurl.vod.service.public.data.v3#");

    /**
     * As in V2, the searches on the user's channels go to ws.baseurl, the others to the CDN.
     */
    public static final StringApplicationPreferenceKey WS_BASEURL_SEARCH_SERVICE_V3 = newStringKey("ws.baseurl.search.service.v3", "#ws.baseurl.cdn#/api/search/v3");
    public static final StringApplicationPreferenceKey WS_BASEURL_SEARCH_SERVICE_DIAGNOSTIC_V3 = newStringKey("ws.baseurl.search.service.diagnostic.v3", "#ws.baseurl.search.service.v3#");
    public static final StringApplicationPreferenceKey WS_BASEURL_SEARCH_SERVICE_SEARCH_SCHEDULES_BY_STRING_V3 = newStringKey("ws.baseurl.search.service.search.schedules.by.string.v3", "#ws.baseurl#/api/search/v3");
    public static final StringApplicationPreferenceKey WS_BASEURL_SEARCH_SERVICE_SEARCH_SERIES_BY_ID_V3 = newStringKey("ws.baseurl.search.service.search.series.by.id.v3", "#ws.baseurl.search.service.v3#");
    public static final StringApplicationPreferenceKey WS_BASEURL_SEARCH_SERVICE_SEARCH_PROGRAMS_BY_ID_V3 = newStringKey("ws.baseurl.search.service.search.programs.by.id.v3", "#ws.baseurl.search.service.v3#");
    public static final StringApplicationPreferenceKey WS_BASEURL_SEARCH_SERVICE_SEARCH_SERIES_ON_CHANNEL_BY_STRING_V3 = newStringKey("ws.baseurl.search.service.search.series.on.channel.by.string.v3", "#ws.baseurl#/api/search/v3");
    public static final StringApplicationPreferenceKey WS_BASEURL_SEARCH_SERVICE_SEARCH_PEOPLE_BY_STRING_V3 = newStringKey("ws.baseurl.search.service.search.people.by.string.v3", "#ws.baseurl.search.service.v3#");
    public static final StringApplicationPreferenceKey WS_BASEURL_SEARCH_SERVICE_SEARCH_SCHEDULES_BY_PERSON_ID_V3 = newStringKey("ws.baseurl.search.service.search.schedules.by.person.id.v3", "#ws.baseurl.search.service.v3#");
    public static final StringApplicationPreferenceKey WS_BASEURL_SEARCH_SERVICE_SEARCH_VOD_ASSETS_BY_STRING_V3 = newStringKey("ws.baseurl.search.service.search.vod.assets.by.string.v3", "#ws.baseurl.search.service.v3#");
    public static final StringApplicationPreferenceKey WS_BASEURL_SEARCH_SERVICE_SEARCH_VOD_ASSETS_BY_PERSON_ID_V3 = newStringKey("ws.baseurl.search.service.search.vod.assets.by.person.id.v3", "#ws.baseurl.search.service.v3#");

    /**
     * The alerts operation appends the application name, its version and "alerts", as the bootstrap
     * configuration request does under /api/bootstrap/v3/applications.
     */
    public static final StringApplicationPreferenceKey WS_BASEURL_BOOTSTRAP_SERVICE_ALERTS_V3 = newStringKey("ws.baseurl.bootstrap.service.alerts.v3", "#ws.baseurl.cdn#/api/bootstrap/v3/applications");

    public static final StringApplicationPreferenceKey WS_BASEURL_CMS_SERVICE_V3 = newStringKey("ws.baseurl.cms.service.v3", "#ws.baseurl.cdn#/api/cms/v3");
    public static final StringApplicationPreferenceKey WS_BASEURL_CMS_SERVICE_DIAGNOSTIC_V3 = newStringKey("ws.baseurl.cms.service.diagnostic.v3", "#ws.baseurl.cms.service.v3#");

    public static final StringApplicationPreferenceKey CMS_CONTENTBUNDLE_WATCHONDEVICE_WHATSNEW = newStringKey("cms.contentBundle.watchOnDevice.whatsNew", "");

    /**
     * Content bundle URLs, resolved like the V2 ones with the bundle names that the bootstrap gives.
     */
    public static final StringApplicationPreferenceKey WS_BASEURL_CMS_CONTENTBUNDLE_HOME_V3 = newStringKey("ws.baseurl.cms.contentBundle.home.v3", "#ws.baseurl.cms.service.v3#/content/#cms.contentBundle.home#");
    public static final StringApplicationPreferenceKey WS_BASEURL_CMS_CONTENTBUNDLE_ONBOARDING_V3 = newStringKey("ws.baseurl.cms.contentBundle.onboarding.v3", "#ws.baseurl.cms.service.v3#/content/#cms.contentBundle.onboarding#");
    public static final StringApplicationPreferenceKey WS_BASEURL_CMS_CONTENTBUNDLE_VOD_V3 = newStringKey("ws.baseurl.cms.contentBundle.vod.v3", "#ws.baseurl.cms.service.v3#/content/#cms.contentBundle.vod#");
    public static final StringApplicationPreferenceKey WS_BASEURL_CMS_CONTENTBUNDLE_WATCHONDEVICE_WHATSNEW_V3 = newStringKey("ws.baseurl.cms.contentBundle.watchOnDevice.whatsNew.v3", "#ws.baseurl.cms.service.v3#/content/#cms.contentBundle.watchOnDevice.whatsNew#");

    /**
     * Path of the zero page within the VOD content bundle. Its default is read directly, with
     * {LANGUAGE} replaced by the ISO 639-1 code of the current language.
     */
    public static final StringApplicationPreferenceKey WS_BASEURL_CMS_CONTENTBUNDLE_ZERO_PAGE_V3 = newStringKey("ws.baseurl.cms.contentBundle.zeroPage.v3", "zeroPage/{LANGUAGE}");

    /**********************************************************************************/
    /******************************* Help and links (V3) ******************************/
    /********************************************************************************/

    /**
     * The help and licence markdown operations (CoreScope) read "{helpMarkdownUrl.currentLocale}"
     * and "{licenceMarkdownUrl.currentLocale}", which resolve to the English or French URL.
     */
    public static final StringApplicationPreferenceKey HELP_MARKDOWN_URL_EN = newStringKey("helpMarkdownUrl.en", "");
    public static final StringApplicationPreferenceKey HELP_MARKDOWN_URL_FR = newStringKey("helpMarkdownUrl.fr", "");
    public static final StringApplicationPreferenceKey HELP_MARKDOWN_URL = registerKey(new LocalizedStringApplicationPreferenceKey("helpMarkdownUrl.currentLocale", HELP_MARKDOWN_URL_EN, HELP_MARKDOWN_URL_FR));

    public static final StringApplicationPreferenceKey LEGAL_MARKDOWN_URL_EN = newStringKey("licenceMarkdownUrl.en", "");
    public static final StringApplicationPreferenceKey LEGAL_MARKDOWN_URL_FR = newStringKey("licenceMarkdownUrl.fr", "");
    public static final StringApplicationPreferenceKey LEGAL_MARKDOWN_URL = registerKey(new LocalizedStringApplicationPreferenceKey("licenceMarkdownUrl.currentLocale", LEGAL_MARKDOWN_URL_EN, LEGAL_MARKDOWN_URL_FR));

    public static final StringApplicationPreferenceKey HELP_URL_TROUBLESHOOTING_PLAYER_ERROR_EN = newStringKey("help.url.troubleshooting.player.error.en", "");
    public static final StringApplicationPreferenceKey HELP_URL_TROUBLESHOOTING_PLAYER_ERROR_FR = newStringKey("help.url.troubleshooting.player.error.fr", "");
    public static final StringApplicationPreferenceKey HELP_URL_TROUBLESHOOTING_PLAYER_ERROR = registerKey(new LocalizedStringApplicationPreferenceKey("help.url.troubleshooting.player.error", HELP_URL_TROUBLESHOOTING_PLAYER_ERROR_EN, HELP_URL_TROUBLESHOOTING_PLAYER_ERROR_FR));

    public static final StringApplicationPreferenceKey DOWNLOAD_FLASH_PLAYER_URL = newStringKey("playback.flash.player.download.url", "");
    public static final StringApplicationPreferenceKey SETTINGS_FLASH_PLAYER_URL = newStringKey("playback.flash.player.settings.url", "");

    /**
     * The what's new dialog of version 2.4, shown once to users upgrading; its text comes from
     * the bootstrap, in the current language.
     */
    public static final BooleanApplicationPreferenceKey WHATS_NEW_2_4_INFO_DIALOG_SHOWN = newBooleanKey("whats.new.2.4.info.dialog.shown", false);
    public static final StringApplicationPreferenceKey WHATS_NEW_2_4_TITLE_EN = newStringKey("whats.new.2.4.title.en", "");
    public static final StringApplicationPreferenceKey WHATS_NEW_2_4_TITLE_FR = newStringKey("whats.new.2.4.title.fr", "");
    public static final StringApplicationPreferenceKey WHATS_NEW_2_4_TITLE = registerKey(new LocalizedStringApplicationPreferenceKey("whats.new.2.4.title", WHATS_NEW_2_4_TITLE_EN, WHATS_NEW_2_4_TITLE_FR));
    public static final StringApplicationPreferenceKey WHATS_NEW_2_4_MESSAGE_EN = newStringKey("whats.new.2.4.message.en", "");
    public static final StringApplicationPreferenceKey WHATS_NEW_2_4_MESSAGE_FR = newStringKey("whats.new.2.4.message.fr", "");
    public static final StringApplicationPreferenceKey WHATS_NEW_2_4_MESSAGE = registerKey(new LocalizedStringApplicationPreferenceKey("whats.new.2.4.message", WHATS_NEW_2_4_MESSAGE_EN, WHATS_NEW_2_4_MESSAGE_FR));

    /**********************************************************************************/
    /******************************* User interface ***********************************/
    /********************************************************************************/

    public static final BooleanApplicationPreferenceKey HAS_SEEN_ONBOARDING_PREFERENCE_KEY = newBooleanKey("onboarding.has.seen", false);
    public static final BooleanApplicationPreferenceKey SHOULD_SAVE_ONBOARDING = newBooleanKey("onboarding.should.save", true);

    /**
     * Most TV environments turn it on, so the tutorial is not shown there.
     */
    public static final BooleanApplicationPreferenceKey HAS_SEEN_CONSUMPTION_ONBOARDING = newBooleanKey("consumption.onboarding.has.seen", false);

    /**
     * TV_VIC_LABS_STAGE_1 turns it off, so alerts show again on each start there.
     */
    public static final BooleanApplicationPreferenceKey SHOULD_SAVE_SEEN_ALERTS = newBooleanKey("eas.should.save.seen.alerts", true);

    public static final BooleanApplicationPreferenceKey DID_SHOW_UNLIMITED_INTERNET_LAUNCH_SCREEN = newBooleanKey("tvos.unlimited.internet.launch.screen.shown", false);
    public static final BooleanApplicationPreferenceKey SETTINGS_ACCESSIBILITY_SECTION_VISIBLE = newBooleanKey("settings.accessibility.section.visible", true);
    public static final BooleanApplicationPreferenceKey SETTINGS_MOBILE_TV_SECTION_VISIBLE = newBooleanKey("settings.mobile.tv.section.visible", true);

    /**
     * Hash of the PIN of the hidden configuration panel; empty when no PIN is set.
     */
    public static final StringApplicationPreferenceKey FONSE_PANEL_NIP = newStringKey("fonse.panel.nip", "");

    public static final EnumApplicationPreferenceKey<PvrStore.Style> RECORDINGS_PVR_STORE_NEW_GROUPING_STYLE = newEnumKey("recordings.pvr.store.new.grouping.style", PvrStore.Style.class, PvrStore.Style.HORIZONTAL_PANELS_WITH_GROUPED_SERIES);
    public static final IntegerApplicationPreferenceKey NPVR_DEFAULT_AVAILABILITY_DURATION_IN_DAYS = newIntegerKey("npvr.default.availability.duration.days", 30);

    public static final IntegerApplicationPreferenceKey ZERO_PAGE_KIDS_ON_DEMAND_INDEX = newIntegerKey("zero.page.kids.on.demand.index", 0);

    /**
     * Oldest version of the main application (major.minor.build) that the zero page works with.
     */
    public static final IntegerApplicationPreferenceKey ZERO_PAGE_MINIMUM_SUPPORTED_MAJOR = newIntegerKey("zero.page.minimum.supported.major", 0);
    public static final IntegerApplicationPreferenceKey ZERO_PAGE_MINIMUM_SUPPORTED_MINOR = newIntegerKey("zero.page.minimum.supported.minor", 0);
    public static final IntegerApplicationPreferenceKey ZERO_PAGE_MINIMUM_SUPPORTED_BUILD = newIntegerKey("zero.page.minimum.supported.build", 0);

    /**********************************************************************************/
    /******************************* Notifications and feedback ***********************/
    /********************************************************************************/

    public static final BooleanApplicationPreferenceKey ALREADY_ASKED_FOR_USER_AUTHORIZATION = newBooleanKey("local.notification.user.authorization.asked", false);
    public static final IntegerApplicationPreferenceKey LOCAL_NOTIFICATION_MINUTES_BEFORE_EPG_REMINDER = newIntegerKey("local.notification.epg.reminder.minutes.before", 5);
    public static final StringApplicationPreferenceKey STORED_LOCAL_NOTIFICATIONS = newStringKey("local.notification.stored", "");

    public static final BooleanApplicationPreferenceKey FEEDBACK_IS_ENABLE_PREFERENCE_KEY = newBooleanKey("feedback.enabled", true);
    public static final BooleanApplicationPreferenceKey FEEDBACK_IS_FIRST_REQUEST_PREFERENCE_KEY = newBooleanKey("feedback.first.request", true);

    /**
     * Epoch milliseconds as a decimal string; "0" means the prompt is not held back.
     */
    public static final StringApplicationPreferenceKey FEEDBACK_DO_NOT_DISTURB_EXPIRATION_IN_MILLIS_PREFERENCE_KEY = newStringKey("feedback.do.not.disturb.expiration.ms", "0");

    /**********************************************************************************/
    /******************************** Mobile TV ***************************************/
    /********************************************************************************/

    public static final IntegerApplicationPreferenceKey MOBILE_TV_STANDARD_MONTHLY_PRICE_IN_CENTS = newIntegerKey("mobile.tv.standard.monthly.price.cents", 500);
    public static final IntegerApplicationPreferenceKey MOBILE_TV_STANDARD_HOURLY_OVERAGE_PRICE_IN_CENTS = newIntegerKey("mobile.tv.standard.hourly.overage.price.cents", 300);
    public static final IntegerApplicationPreferenceKey MOBILE_TV_STANDARD_WIFI_VIEWING_HOURS = newIntegerKey("mobile.tv.standard.wifi.viewing.hours", 10);

    /**
     * Usage percentages at which the time based rating warnings show, comma separated; 98 or more
     * counts as accepting the overcharge.
     */
    public static final StringApplicationPreferenceKey MOBILE_TV_WARNING_VALUES = newStringKey("mobile.tv.warning.values", "80,90,100");
    public static final IntegerApplicationPreferenceKey MOBILE_TV_WARNINGS_LAST_VALUE_SEEN = newIntegerKey("mobile.tv.warnings.last.value.seen", 0);

    /**
     * ISO 8601 date; null until a warning is accepted.
     */
    public static final StringApplicationPreferenceKey MOBILE_TV_TBR_SERVICE_LAST_ACCEPTED_DATE = newStringKey("mobile.tv.tbr.service.last.accepted.date", null);
    public static final IntegerApplicationPreferenceKey MOBILE_TV_TBR_INTERACTIVE_NOTIFICATION_DURATION = newIntegerKey("mobile.tv.tbr.interactive.notification.duration.seconds", 10);

    /**********************************************************************************/
    /******************************** Playback (V3) ***********************************/
    /********************************************************************************/

    public static final BooleanApplicationPreferenceKey PLAYBACK_SETTINGS_CLOSED_CAPTION = newBooleanKey("settings.playback.closed.caption", false);

    /**
     * Whether closed captions were set once from the device's own accessibility setting.
     */
    public static final BooleanApplicationPreferenceKey PLAYBACK_SETTINGS_CLOSED_CAPTION_SET = newBooleanKey("settings.playback.closed.caption.set", false);
    public static final BooleanApplicationPreferenceKey PLAYBACK_SETTINGS_DESCRIPTIVE_VIDEO = newBooleanKey("settings.playback.descriptive.video", false);

    /**
     * Audio track names (comma separated, any case) that carry described video.
     */
    public static final StringApplicationPreferenceKey PLAYBACK_SETTINGS_DESCRIPTIVE_VIDEO_AUDIO_TRACK_IDENTIFIERS = newStringKey("settings.playback.descriptive.video.audio.track.identifiers", "dv,described");

    public static final IntegerApplicationPreferenceKey PLAYBACK_SETTINGS_SKIP_BACK_VALUE_IN_SECONDS = newIntegerKey("settings.playback.skip.back.seconds", 10);
    public static final IntegerApplicationPreferenceKey PLAYBACK_SETTINGS_SKIP_FORWARD_VALUE_IN_SECONDS = newIntegerKey("settings.playback.skip.forward.seconds", 30);
    public static final IntegerApplicationPreferenceKey PLAYBACK_SETTINGS_MAXIMUM_LIVE_SEEK_BUFFER_LENGTH_IN_SECONDS = newIntegerKey("settings.playback.maximum.live.seek.buffer.seconds", (int) TimeUnit.HOURS.toSeconds(2));
    public static final IntegerApplicationPreferenceKey PLAYBACK_SETTINGS_PAUSE_DELAY_BEFORE_RESUMING_IN_MS = newIntegerKey("settings.playback.pause.delay.before.resuming.ms", (int) TimeUnit.MINUTES.toMillis(30));

    public static final BooleanApplicationPreferenceKey PLAYBACK_SETTINGS_SHOW_NEXT_PLAYABLE = newBooleanKey("settings.playback.show.next.playable", true);
    public static final IntegerApplicationPreferenceKey PLAYBACK_SETTINGS_SHOW_NEXT_PLAYABLE_TIME_BEFORE_END_TO_SHOW_IN_SECONDS = newIntegerKey("settings.playback.show.next.playable.seconds.before.end", 30);

    /**
     * "Are you still watching?" after a time without user interaction, shorter on mobile data.
     */
    public static final BooleanApplicationPreferenceKey PLAYBACK_SETTINGS_SHOW_STILL_WATCHING = newBooleanKey("settings.playback.show.still.watching", true);
    public static final IntegerApplicationPreferenceKey PLAYBACK_SETTINGS_STILL_WATCHING_DEFAULT_DELAY_IN_MS = newIntegerKey("settings.playback.still.watching.delay.ms", (int) TimeUnit.HOURS.toMillis(4));
    public static final IntegerApplicationPreferenceKey PLAYBACK_SETTINGS_STILL_WATCHING_MOBILE_DELAY_IN_MS = newIntegerKey("settings.playback.still.watching.mobile.delay.ms", (int) TimeUnit.HOURS.toMillis(1));
    public static final IntegerApplicationPreferenceKey PLAYBACK_SETTINGS_STILL_WATCHING_CONFIRMATION_DELAY_IN_SECONDS = newIntegerKey("settings.playback.still.watching.confirmation.seconds", 60);

    /**
     * A playback stuck buffering this long restarts; 0 or less turns that off.
     */
    public static final IntegerApplicationPreferenceKey PLAYBACK_RE_BUFFERING_AUTO_RESTART_TIMEOUT_IN_SECONDS = newIntegerKey("playback.rebuffering.auto.restart.timeout.seconds", 30);

    /**
     * A retry at the end of a blocked program waits a random extra delay in [min, max), so that
     * devices don't all call at once; max must be above min.
     */
    public static final IntegerApplicationPreferenceKey PLAYBACK_RETRY_RANDOM_RANGE_MIN_MS = newIntegerKey("playback.retry.random.range.min.ms", 0);
    public static final IntegerApplicationPreferenceKey PLAYBACK_RETRY_RANDOM_RANGE_MAX_MS = newIntegerKey("playback.retry.random.range.max.ms", (int) TimeUnit.SECONDS.toMillis(5));

    public static final BooleanApplicationPreferenceKey CYTETOR_DEBUG_MODE = newBooleanKey("cytetor.debugMode", false);

    /**
     * Whether the retry after an insufficient external protection (HDCP) error lets the next
     * detection pass once.
     */
    public static final BooleanApplicationPreferenceKey CYTETOR_INSUFFICIENT_EXTERNAL_PROTECTION_IGNORE_ONCE_AFTER_RETRY = newBooleanKey("cytetor.insufficientExternalProtection.ignoreOnceAfterRetry", false);

    /**********************************************************************************/
    /******************************** Debug and monitoring ****************************/
    /********************************************************************************/

    public static final BooleanApplicationPreferenceKey DEBUG_HTTP_CHAOTIC_NETWORK = newBooleanKey("debug.http.chaotic.network", false);
    public static final BooleanApplicationPreferenceKey DEBUG_LOCATION_SHOW_TOAST_ON_LOCATION_CHANGED = newBooleanKey("debug.location.show.toast.on.location.changed", false);
    public static final BooleanApplicationPreferenceKey DEBUG_SCHEDULE_ITEM_SHOWCARD_DEBUGGING_TAB = newBooleanKey("debug.schedule.item.showcard.debugging.tab", false);
    public static final BooleanApplicationPreferenceKey DEBUG_SHOW_CYTETOR_ERROR_MESSAGE = newBooleanKey("debug.show.cytetor.error.message", false);
    public static final BooleanApplicationPreferenceKey DEBUG_VODSTORE_GENERATE_ALL_CELL_TYPES = newBooleanKey("debug.vodstore.generate.all.cell.types", false);
    public static final BooleanApplicationPreferenceKey MOCKDATA_MOBILE_TV_SETTINGS_FAKE_ENABLED = newBooleanKey("mockdata.mobile.tv.settings.fake.enabled", false);
    public static final BooleanApplicationPreferenceKey MONITORING_LEAK_SCRATCH_REGISTERED_LISTENER = newBooleanKey("monitoring.leak.scratch.registered.listener", false);
    public static final IntegerApplicationPreferenceKey MONITORING_LEAK_MAXIMUM_SCRATCH_REGISTERED_LISTENER = newIntegerKey("monitoring.leak.maximum.scratch.registered.listener", 100);

    /**********************************************************************************/
    /******************************* Fonse Features  **************************************/
    /********************************************************************************/

    /**
     * Feature flags for FONSE product, based on the {@link FonseFeature} Enum list.
     */
    public static final Map<FonseFeature, BooleanApplicationPreferenceKey> FONSE_FEATURES = newEnumMultipleChoiceKeys("fonse.feature", FonseFeature.class, false);

    /**
     * @param keyName unique key name
     * @param defaultValue the default value for the key
     * @return the {@link IntegerApplicationPreferenceKey} registered in {@link #knownKeys}
     */
    private static IntegerApplicationPreferenceKey newIntegerKey(String keyName, int defaultValue)
    {
        IntegerApplicationPreferenceKey integerApplicationPreferenceKey = new IntegerApplicationPreferenceKey(keyName, defaultValue);
        // put() replaces any earlier entry before the check below runs, so when the check throws,
        // the map already holds the new key object under that name.
        BaseApplicationPreferenceKey previousValue = knownKeys.put(keyName, integerApplicationPreferenceKey);
        // Unlike the string and enum factories, this check carries no message, so the
        // IllegalArgumentException for a duplicate does not name the key.
        Validate.isTrue(previousValue == null);
        return integerApplicationPreferenceKey;
    }
    
    /**
     * @param keyName unique key name
     * @param defaultValue the default value for the key
     * @return the {@link StringApplicationPreferenceKey} registered in {@link #knownKeys}
     */
    public static StringApplicationPreferenceKey newStringKey(String keyName, String defaultValue)
    {
        StringApplicationPreferenceKey stringApplicationPreferenceKey = new StringApplicationPreferenceKey(keyName, defaultValue);
        BaseApplicationPreferenceKey previousValue = knownKeys.put(keyName, stringApplicationPreferenceKey);
        Validate.isTrue(previousValue == null, "Preference Key is defined twice: " + keyName);
        return stringApplicationPreferenceKey;
    }

    /**
     * @param keyName unique key name
     * @param enumClass the enum class to which the key is restrained
     * @param defaultValue the default value for the key
     * @return the {@link EnumApplicationPreferenceKey} registered in {@link #knownKeys}
     */
    @SuppressWarnings("unchecked")
    public static <T extends Enum> EnumApplicationPreferenceKey<T> newEnumKey(String keyName, Class<T> enumClass, T defaultValue)
    {
        // The raw Enum bound admits any enum class; the unchecked suppression covers that raw use.
        // The default may be null, as VOD_STORE_FILTER_PREFERRED_LANGUAGE passes.
        EnumApplicationPreferenceKey<T> enumApplicationPreferenceKey = new EnumApplicationPreferenceKey<T>(keyName, enumClass, defaultValue);
        BaseApplicationPreferenceKey previousValue = knownKeys.put(keyName, enumApplicationPreferenceKey);
        Validate.isTrue(previousValue == null, "Preference Key is defined twice: " + keyName);
        return enumApplicationPreferenceKey;
    }

    /**
     * Create Multiple choice preference keys for a given enum, using the enum values. Can be used to make use of multiple choice settings, which can be
     * toggled by itself/without interaction with other settings. e.g. Fonse Feature flags via the {@link FonseFeature} enum.
     *
     * @param baseKeyName Base key name to use, to which the Enum value is appended to
     * @param enumClass Enum class to use
     * @param defaultValue Default value for the new keys
     * @param <T> Type of the Enum
     * @return a map of each enum value to its {@link BooleanApplicationPreferenceKey} registered in {@link #knownKeys}
     */
    private static <T extends Enum<T>> Map<T, BooleanApplicationPreferenceKey> newEnumMultipleChoiceKeys(String baseKeyName, Class<T> enumClass, boolean defaultValue)
    {
        // Registers one boolean key per enum constant, named from the base name plus the formatted
        // constant name. For example, base "fonse.feature" and a constant SOME_FLAG give
        // "fonse.feature.some.flag". Two constants whose names differ only in case would format to
        // the same name and fail the duplicate check. So would a formatted name that matches a key
        // declared above.
        EnumSet<T> enumSet = EnumSet.allOf(enumClass);
        // This is a HashMap, so iterating the returned map does not follow the enum's declaration
        // order.
        Map<T, BooleanApplicationPreferenceKey> result = new HashMap<T, BooleanApplicationPreferenceKey>();
        for (T enumValue : enumSet)
        {
            result.put(enumValue, newBooleanKey(baseKeyName + "." + formatEnumName(enumValue.name()), defaultValue));
        }
        return result;
    }

    private static String formatEnumName(String name)
    {
        // replaceAll takes a regular expression, but "_" has no special meaning there and "." is
        // literal in the replacement text, so every underscore becomes a dot.
        return name.toLowerCase().replaceAll("_", ".");
    }

    /**
     * Registers an enum key using raw enum types.
     *
     * @param keyName unique key name
     * @param enumClass the enum class of the key
     * @param defaultValue the default value for the key
     * @return the {@link EnumApplicationPreferenceKey} registered in {@link #knownKeys}
     */
    private static EnumApplicationPreferenceKey newPermissiveEnumKey(String keyName, Class enumClass, Enum defaultValue)
    {
        // Raw types let this accept the wildcard class returned by getClass() in
        // newKeyForTvAccount.
        EnumApplicationPreferenceKey enumApplicationPreferenceKey = new EnumApplicationPreferenceKey(keyName, enumClass, defaultValue);
        BaseApplicationPreferenceKey previousValue = knownKeys.put(keyName, enumApplicationPreferenceKey);
        Validate.isTrue(previousValue == null, "Preference Key is defined twice: " + keyName);
        return enumApplicationPreferenceKey;
    }

    /**
     * @param keyName unique key name
     * @param defaultValue the default value for the key
     * @return the {@link BooleanApplicationPreferenceKey} registered in {@link #knownKeys}
     */
    private static BooleanApplicationPreferenceKey newBooleanKey(String keyName, boolean defaultValue)
    {
        BooleanApplicationPreferenceKey booleanApplicationPreferenceKey = new BooleanApplicationPreferenceKey(keyName, defaultValue);
        BaseApplicationPreferenceKey previousValue = knownKeys.put(keyName, booleanApplicationPreferenceKey);
        // As in newIntegerKey, a duplicate name fails here without the key name in the exception
        // message.
        Validate.isTrue(previousValue == null);
        return booleanApplicationPreferenceKey;
    }

    /**
     * @return a list of all the known keys sorted by name
     */
    public static List<String> getAllKeys()
    {
        // keySet has no defined order, so the names are copied before sorting. Sorting the copy
        // leaves the registry untouched, and the caller gets a list it may change freely. The
        // order is case-sensitive natural String order.
        Set<String> strings = knownKeys.keySet();
        List<String> sortedKeyName = new ArrayList<String>(strings);
        Collections.sort(sortedKeyName);
        return sortedKeyName;
    }

    /**
     * One constant per key class built by the factory methods. A new key class also needs a branch
     * in getKeyType and newKeyForTvAccount, which otherwise throw RuntimeException for it.
     */
    public static enum KeyType
    {
        INT,
        STRING,
        BOOLEAN,
        ENUM
    }
    
    /**
     * @param keyName the key name
     * @return the key type of the specified key. Throws a {@link RuntimeException} if the key was not defined.
     */
    public static KeyType getKeyType(String keyName)
    {
        KeyType type;
        // An unknown name gives null, which matches none of the instanceof tests and ends in the
        // RuntimeException below.
        BaseApplicationPreferenceKey baseApplicationPreferenceKey = knownKeys.get(keyName);
        if (baseApplicationPreferenceKey instanceof IntegerApplicationPreferenceKey)
        {
            type = KeyType.INT;
        }
        else if (baseApplicationPreferenceKey instanceof StringApplicationPreferenceKey)
        {
            type = KeyType.STRING;
        }
        else if (baseApplicationPreferenceKey instanceof BooleanApplicationPreferenceKey)
        {
            type = KeyType.BOOLEAN;
        }
        else if (baseApplicationPreferenceKey instanceof EnumApplicationPreferenceKey)
        {
            type = KeyType.ENUM;
        }
        else
        {
            throw new RuntimeException("Unexpected key type");
        }
        return type;
    }
    
    /**
     * The TV account is appended to the existing preference name.
     * 
     * <p>
     * The new key is registered in {@link #knownKeys}, with the same type and default value as the given key.
     * 
     * @param key the base key
     * @param tvAccount the TV account
     * @return a new preference key with the created name
     */
    public static BaseApplicationPreferenceKey newKeyForTvAccount(BaseApplicationPreferenceKey key, String tvAccount)
    {
        // Registers a copy of the key named "<base name>@<tvAccount>" that carries the base key's
        // default. For example, "settings.playback.streaming.enabled" and account "ABC" give
        // "settings.playback.streaming.enabled@ABC". Calling this twice for the same key and
        // account fails the duplicate-name check with IllegalArgumentException, so look the key up
        // with getKeyForTvAccount first. A null tvAccount is concatenated as the text "null". Keys
        // created here join knownKeys, so they also appear in getAllKeys and getKnownKeys.
        BaseApplicationPreferenceKey tvAccountKey = null;
        String keyValue = key.getKey() + "@" + tvAccount;
        if (key instanceof IntegerApplicationPreferenceKey)
        {
            tvAccountKey = newIntegerKey(keyValue, ((IntegerApplicationPreferenceKey) key).getDefaultValue());
        }
        else if (key instanceof StringApplicationPreferenceKey)
        {
            tvAccountKey = newStringKey(keyValue, ((StringApplicationPreferenceKey) key).getDefaultValue());
        }
        else if (key instanceof BooleanApplicationPreferenceKey)
        {
            tvAccountKey = newBooleanKey(keyValue, ((BooleanApplicationPreferenceKey) key).getDefaultValue());
        }
        else if (key instanceof EnumApplicationPreferenceKey)
        {
        	// The enum class is read from the base key's default value, so this branch needs
        	// getDefaultValue() to return a non-null constant; for a null default, getClass()
        	// throws NullPointerException. The raw-typed newPermissiveEnumKey is used because
        	// getClass() yields a wildcard class type that newEnumKey's generic signature does not
        	// accept.
        	tvAccountKey = newPermissiveEnumKey(keyValue, ((EnumApplicationPreferenceKey)key).getDefaultValue().getClass(), ((EnumApplicationPreferenceKey)key).getDefaultValue());
        }
        else
        {
            throw new RuntimeException("Unexpected key type.");
        }
        return tvAccountKey;
    }
    
    /**
     * Registers a key built outside the factories above (the localized keys).
     */
    private static <T extends BaseApplicationPreferenceKey> T registerKey(T key)
    {
        BaseApplicationPreferenceKey previousValue = knownKeys.put(key.getKey(), key);
        Validate.isTrue(previousValue == null, "Preference Key is defined twice: " + key.getKey());
        return key;
    }

    /**
     * The key specific to the TV account, registered on first use with the base key's type and
     * default (see newKeyForTvAccount).
     */
    public static synchronized BaseApplicationPreferenceKey getOrCreateKeyForTvAccount(BaseApplicationPreferenceKey key, String tvAccount)
    {
        BaseApplicationPreferenceKey keyForTvAccount = getKeyForTvAccount(key, tvAccount);
        return keyForTvAccount != null ? keyForTvAccount : newKeyForTvAccount(key, tvAccount);
    }

    /**
     * @return the key specific to the specified TV account.
     */
    public static BaseApplicationPreferenceKey getKeyForTvAccount(BaseApplicationPreferenceKey key, String tvAccount)
    {
        // Builds the same "<name>@<tvAccount>" name as newKeyForTvAccount but registers nothing.
        // It returns null until that method has been called for this key and account.
        return getKey(key.getKey() + "@" + tvAccount);
    }

    /**
     * @param keyName the key name
     * @return the key associated with the specified key name
     */
    public static BaseApplicationPreferenceKey getKey(String keyName)
    {
        // Returns null when the name was never registered.
        return knownKeys.get(keyName);
    }

    /**
     * @return the known keys
     */
    public static Map<String, BaseApplicationPreferenceKey> getKnownKeys()
    {
        // Returns the live registry, not a copy. Entries a caller adds or removes change what
        // getKey, getKeyType and getAllKeys see.
        return knownKeys;
    }

}
