/*
 * Defines a fixed registry of typed application preference keys (integer, string, boolean and
 * enum), each built by a private factory that stores it in the shared knownKeys map under its
 * name. A factory throws IllegalArgumentException if that name is already present. The public
 * static constants are created in textual order during class initialization, so the registry is
 * complete once the class is loaded. newKeyForTvAccount can later add per-account copies named
 * with the base name plus '@' and the account. Callers read the registry by name through getKey,
 * getKeyType, getAllKeys and getKnownKeys, and many string defaults embed other key names between
 * '#' marks, stored as written.
 */
package ca.evtara.fiberemote.preferences;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.dynamiccontent.filters.AssetAvailabilityOption;
import ca.evtara.fiberemote.playback.setting.StreamingQuality;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.Validate;

/**
 * The knownKeys map must stay declared above every key constant: static initializers run top to
 * bottom and each factory call writes into the map. Moved below them, the map would still be null
 * at the first newStringKey call, which would throw NullPointerException, and the class would fail
 * to load with ExceptionInInitializerError.
 */
public class FonseApplicationPreferenceKeys
{
    /**
     * Contains all registered preference keys, by key name.
     */
    private static final Map<String, BaseApplicationPreferenceKey> knownKeys = new HashMap<String, BaseApplicationPreferenceKey>();

    /**
     * Private and empty so the class cannot be instantiated; every key and the registry live in
     * static fields.
     */
    private FonseApplicationPreferenceKeys()
    {
        
    }

    /**********************************************************************************/
    /******************************** Application ************************************/
    /********************************************************************************/
    
    public static final StringApplicationPreferenceKey APP_TIMESTAMP = newStringKey("application.start.timestamp", String.valueOf(System.currentTimeMillis()));
    
    /**
     * Registered with an empty-string default, as are the next several application keys; empty is
     * distinct from the null default given to HANDHELD_DEVICE_LAST_CHANNEL_ID below.
     */
    public static final StringApplicationPreferenceKey APPLICATION_API_KEY = newStringKey("application.api.key", "");
    
    public static final StringApplicationPreferenceKey APPLICATION_NAME = newStringKey("application.name", "");
    
    public static final StringApplicationPreferenceKey APPLICATION_VERSION = newStringKey("application.version", "");

    /**
     * The key name records the expected format, a two-letter ISO 639-1 language code, but nothing
     * in this class checks the value.
     */
    public static final StringApplicationPreferenceKey APPLICATION_LANGUAGE_CODE_ISO639_1 = newStringKey("application.language.code.iso639_1", "");
    
    public static final StringApplicationPreferenceKey CMS_PARENTAL_CONTROL_BUNDLE_VERSION = newStringKey("cms.parentalControlBundle", "");

    /**
     * The name cms.contentBundle.vod appears as '#cms.contentBundle.vod#' inside the default of
     * WS_BASEURL_CMS_CONTENTBUNDLE_VOD, so renaming this key breaks that reference text; the same
     * holds for the onboarding and home bundle keys beside it.
     */
    public static final StringApplicationPreferenceKey CMS_CONTENTBUNDLE_VOD = newStringKey("cms.contentBundle.vod", "");

    public static final StringApplicationPreferenceKey CMS_CONTENTBUNDLE_ONBOARDING = newStringKey("cms.contentBundle.onboarding", "");

    public static final StringApplicationPreferenceKey CMS_CONTENTBUNDLE_HOME = newStringKey("cms.contentBundle.home", "");

    /**
     * TimeUnit.HOURS.toSeconds(1) returns the long 3600, narrowed to int by the cast; values this
     * small fit, but the cast silently truncates any conversion beyond Integer.MAX_VALUE.
     */
    public static final IntegerApplicationPreferenceKey BOOTSTRAP_CONFIG_REFRESH_INTERVAL_SECONDS = newIntegerKey("bootstrap.config.refresh.interval.seconds", (int) TimeUnit.HOURS.toSeconds(1));
    
    public static final StringApplicationPreferenceKey BOOTSTRAP_CONFIG_CACHE = newStringKey("bootstrap.config.bcache", "");
    
    public static final StringApplicationPreferenceKey BOOTSTRAP_CONFIG_CACHE_APPLICATION_VERSION = newStringKey("bootstrap.config.bcache.application.version", "");

    public static final StringApplicationPreferenceKey EMERGENCY_DATA_INVALIDATION_TOKEN = newStringKey("emergency.data.invalidation.token", "");

    public static final StringApplicationPreferenceKey EMERGENCY_DATA_INVALIDATION_TOKEN_LAST_EXECUTED = newStringKey("emergency.data.invalidation.token.last.known", "");

    /**
     * Default is 600 seconds (10 minutes); the PVR recordings, storage info, parental control,
     * watchlist, kill switch task and TBR usage intervals use the same ten-minute value.
     */
    public static final IntegerApplicationPreferenceKey EPG_CHANNELLIST_REFRESH_INTERVAL_SECONDS = newIntegerKey("epg.channellist.refresh.interval.seconds", (int) TimeUnit.MINUTES.toSeconds(10));

    // default = 14 days in hours
    public static final IntegerApplicationPreferenceKey EPG_AVAILABLE_FUTURE_HOURS = newIntegerKey("epg.available.future.hours", (int) TimeUnit.DAYS.toHours(14));

    /**
     * DAYS.toHours(0) yields 0, so by default no past hours are set, while the future window above
     * is 14 × 24 = 336 hours.
     */
    public static final IntegerApplicationPreferenceKey EPG_AVAILABLE_PAST_HOURS = newIntegerKey("epg.available.past.hours", (int) TimeUnit.DAYS.toHours(0));

    /**
     * A plain literal of 5 seconds, far shorter than the 600-second recordings refresh and the
     * 60-second state refresh that follow.
     */
    public static final IntegerApplicationPreferenceKey PVR_RECORDINGS_TICK_INTERVAL_SECONDS = newIntegerKey("rpvr.recordings.tick.interval.seconds", 5);
    
    public static final IntegerApplicationPreferenceKey PVR_RECORDINGS_REFRESH_INTERVAL_SECONDS = newIntegerKey("rpvr.recordings.refresh.interval.seconds", (int) TimeUnit.MINUTES.toSeconds(10));

    /**
     * MINUTES.toSeconds(1) gives 60 seconds.
     */
    public static final IntegerApplicationPreferenceKey PVR_RECORDINGS_STATE_REFRESH_INTERVAL_SECONDS = newIntegerKey("rpvr.recordings.state.refresh.interval.seconds", (int) TimeUnit.MINUTES.toSeconds(1));
    
    public static final IntegerApplicationPreferenceKey PVR_STORAGE_INFO_REFRESH_INTERVAL_SECONDS = newIntegerKey("rpvr.storage.info.refresh.interval.seconds", (int) TimeUnit.MINUTES.toSeconds(10));
    
    /**
     * 3600 seconds, the same as the bootstrap config refresh interval.
     */
    public static final IntegerApplicationPreferenceKey VOD_PROVIDERS_REFRESH_INTERVAL_SECONDS = newIntegerKey("vod.providers.refresh.interval.seconds", (int) TimeUnit.HOURS.toSeconds(1));

    public static final IntegerApplicationPreferenceKey PARENTAL_CONTROL_SETTINGS_REFRESH_INTERVAL_SECONDS = newIntegerKey("parental.control.settings.refresh.interval.seconds", (int) TimeUnit.MINUTES.toSeconds(10));

    /**
     * MINUTES.toSeconds(5) gives 300 seconds; the stored name is stats.report.interval.seconds,
     * and lookups through getKey or getKeyType must use that name.
     */
    public static final IntegerApplicationPreferenceKey STATS_REFRESH_INTERVAL_SECONDS = newIntegerKey("stats.report.interval.seconds", (int) TimeUnit.MINUTES.toSeconds(5));
        
    /**
     * These authentication and account links carry full default addresses, unlike the help links
     * further down whose defaults are empty strings.
     */
    public static final StringApplicationPreferenceKey AUTHENTICATION_FORGOT_PASSWORD_URL = newStringKey("authentication.forgot.password.url", "https://portal.example/ForgotPassword/RecoverPassword");

    public static final StringApplicationPreferenceKey AUTHENTICATION_REGISTER_MYBELL_URL = newStringKey("authentication.register.mybell.url", "https://portal.example/Registration");
    
    public static final StringApplicationPreferenceKey ACCOUNT_MYBELL_URL = newStringKey("account.mybell.url", "https://portal.example");

    /**
     * Defaults to a fixed literal identifier rather than to an empty string.
     */
    public static final StringApplicationPreferenceKey ACTIVE_WATCHABLE_DEVICE_ID = newStringKey("receivers.active.watchable.device", "HANDHELD_WATCHABLE_DEVICE_ID");

    /**
     * The only string key in this class registered with a null default; newStringKey does not
     * check the value, and per-account copies made by newKeyForTvAccount inherit null as well.
     */
    public static final StringApplicationPreferenceKey HANDHELD_DEVICE_LAST_CHANNEL_ID = newStringKey("handheld.device.last.channel.id", null);
    
    public static final StringApplicationPreferenceKey ACTIVE_TV_ACCOUNT_ID = newStringKey("authentication.tvaccount.active", "");

    /**
     * DAYS.toDays(7) is simply 7; the conversion is an identity here, so the value stays in days
     * as the key name says.
     */
    public static final IntegerApplicationPreferenceKey RECORDINGS_RECORDED_IN_RECENTS_MAXIMUM_DAYS_INTERVAL = newIntegerKey("pvr.recordings.recent.recorded.interval.days", (int) TimeUnit.DAYS.toDays(7));

    /**********************************************************************************/
    /******************************* Web Services *************************************/
    /********************************************************************************/

    public static final StringApplicationPreferenceKey WS_BASEURL_CDN = newStringKey("ws.baseurl.cdn", "");
    /**
     * The default names WS_BASEURL_CDN's key between '#' marks, so the base URL is written in
     * terms of the CDN base. Many service URLs below build on '#ws.baseurl#' in turn, forming
     * chains such as ws.baseurl.pvr.recording.service.diagnostic to
     * ws.baseurl.pvr.recording.service to ws.baseurl to ws.baseurl.cdn. This class stores the text
     * unchanged.
     */
    public static final StringApplicationPreferenceKey WS_BASEURL = newStringKey("ws.baseurl", "#ws.baseurl.cdn#");
    public static final StringApplicationPreferenceKey WS_API_KEY = newStringKey("ws.api.key", "");
    /**
     * Refers to '#ws.baseurl#' rather than to the CDN key directly, so it follows whatever
     * ws.baseurl is set to.
     */
    public static final StringApplicationPreferenceKey WS_URL_PRIVATE_HEADERS = newStringKey("ws.url.private.headers", "#ws.baseurl#");
    /**
     * The default holds {lat} and {long} brace tokens, a different placeholder style from the
     * '#key#' references used by the other URLs here.
     */
    public static final StringApplicationPreferenceKey SDK_GEOCODING_URL = newStringKey("sdk.geocoding.url", "https://maps.googleapis.com/maps/api/geocode/json?latlng={lat},{long}&result_type=country%7Cpostal_code%7Clocality%7Cadministrative_area_level_1&key=YOUR_GOOGLE_MAPS_API_KEY");
    public static final StringApplicationPreferenceKey SDK_WS_PAIRING_URL = newStringKey("sdk.ws.pairing.url", "#ws.baseurl#/companion-pairing/2.0");
    public static final StringApplicationPreferenceKey SDK_WS_AUTHZ_URL = newStringKey("sdk.ws.authnz.url", "#ws.baseurl#/companion-authnz/2.0");
    public static final StringApplicationPreferenceKey SDK_NSI_URL = newStringKey("sdk.nsi.url", "#ws.baseurl#/companion-authnz-simulator/nsi-simulator");
    public static final StringApplicationPreferenceKey SDK_NSI_APPID = newStringKey("sdk.nsi.appid", "YOUR_NSI_APP_ID");
    /**
     * The only boolean key in this web-service block, and it defaults to true.
     */
    public static final BooleanApplicationPreferenceKey SDK_NETWORK_AUTH_ENABLED = newBooleanKey("sdk.network.auth.enabled", true);
    /**
     * 25000 meters, that is 25 km.
     */
    public static final IntegerApplicationPreferenceKey SDK_GEOCODING_UPDATE_DISTANCE_METERS = newIntegerKey("sdk.geocoding.update.distance.meters", 25000);
    /**
     * HOURS.toMillis(12) is 43,200,000, which fits in an int; a span longer than about 24.8 days
     * in milliseconds would exceed Integer.MAX_VALUE and wrap when cast.
     */
    public static final IntegerApplicationPreferenceKey SDK_GEOCODING_UPDATE_INTERVAL_MS = newIntegerKey("sdk.geocoding.update.interval.ms", (int) TimeUnit.HOURS.toMillis(12));
    public static final IntegerApplicationPreferenceKey SDK_AUTHENTICATION_THROTTLING_LIMIT = newIntegerKey("sdk.auth.throttlelimit",  100);

	/**
	 * The regular artwork URL is based on ws.baseurl.cdn, while its diagnostic counterpart on the
	 * next line uses ws.baseurl; several service pairs below split the same way between the two
	 * bases.
	 */
	public static final StringApplicationPreferenceKey WS_BASEURL_ARTWORK_SERVICE = newStringKey("ws.baseurl.artwork.service", "#ws.baseurl.cdn#/companion-artwork/2.0");
    public static final StringApplicationPreferenceKey WS_BASEURL_ARTWORK_SERVICE_DIAGNOSTIC = newStringKey("ws.baseurl.artwork.service.diagnostic", "#ws.baseurl#/companion-artwork/2.0");

    /**
     * Storage info and the recording service share the same default path but are separate keys, so
     * each can be overridden on its own.
     */
    public static final StringApplicationPreferenceKey WS_BASEURL_PVR_STORAGEINFO_SERVICE = newStringKey("ws.baseurl.pvr.storage.service", "#ws.baseurl#/companion-pvr/2.0");

    public static final StringApplicationPreferenceKey WS_BASEURL_PVR_SERVICE = newStringKey("ws.baseurl.pvr.recording.service", "#ws.baseurl#/companion-pvr/2.0");
    /**
     * Refers to the whole recording service key rather than to a base, so by default it mirrors
     * ws.baseurl.pvr.recording.service; the playback, stats, cms and settings diagnostic keys
     * follow the same pattern.
     */
    public static final StringApplicationPreferenceKey WS_BASEURL_PVR_SERVICE_DIAGNOSTIC = newStringKey("ws.baseurl.pvr.recording.service.diagnostic", "#ws.baseurl.pvr.recording.service#");
    
    /**
     * The stored name ends in .direct, not .diagnostic, and any lookup by name must use the stored
     * string.
     */
    public static final StringApplicationPreferenceKey WS_BASEURL_SEARCH_SERVICE_DIAGNOSTIC = newStringKey("ws.baseurl.search.service.direct", "#ws.baseurl.cdn#/companion-search/2.0");

    /**
     * Each search operation gets its own key: schedules by string and series on channel by string
     * use ws.baseurl, while the other six search keys in this group use ws.baseurl.cdn.
     */
    public static final StringApplicationPreferenceKey WS_BASEURL_SEARCH_SERVICE__SEARCH_SCHEDULES_BY_STRING = newStringKey("ws.baseurl.search.service.search.schedules.by.string", "#ws.baseurl#/companion-search/2.0");
    public static final StringApplicationPreferenceKey WS_BASEURL_SEARCH_SERVICE__SEARCH_SERIES_BY_ID = newStringKey("ws.baseurl.search.service.search.series.by.id", "#ws.baseurl.cdn#/companion-search/2.0");
    public static final StringApplicationPreferenceKey WS_BASEURL_SEARCH_SERVICE__SEARCH_PROGRAMS_BY_ID = newStringKey("ws.baseurl.search.service.search.programs.by.id", "#ws.baseurl.cdn#/companion-search/2.0");
    public static final StringApplicationPreferenceKey WS_BASEURL_SEARCH_SERVICE__SEARCH_SERIES_ON_CHANNEL_BY_STRING = newStringKey("ws.baseurl.search.service.search.series.on.channel.by.string", "#ws.baseurl#/companion-search/2.0");
    public static final StringApplicationPreferenceKey WS_BASEURL_SEARCH_SERVICE__SEARCH_PEOPLE_BY_STRING = newStringKey("ws.baseurl.search.service.search.people.by.string", "#ws.baseurl.cdn#/companion-search/2.0");
    public static final StringApplicationPreferenceKey WS_BASEURL_SEARCH_SERVICE__SEARCH_SCHEDULES_BY_PERSON_ID = newStringKey("ws.baseurl.search.service.search.schedules.by.person.id", "#ws.baseurl.cdn#/companion-search/2.0");
    public static final StringApplicationPreferenceKey WS_BASEURL_SEARCH_SERVICE__SEARCH_VOD_ASSETS_BY_STRING = newStringKey("ws.baseurl.search.service.search.vod.assets.by.string", "#ws.baseurl.cdn#/companion-search/2.0");
    public static final StringApplicationPreferenceKey WS_BASEURL_SEARCH_SERVICE__SEARCH_VOD_ASSETS_BY_PERSON_ID = newStringKey("ws.baseurl.search.service.search.vod.assets.by.person.id", "#ws.baseurl.cdn#/companion-search/2.0");

    /**
     * EPG info, its diagnostic, all channels, schedule and program keys use the CDN base, whereas
     * the channel lineup and subscriptions keys use ws.baseurl.
     */
    public static final StringApplicationPreferenceKey WS_BASEURL_EPG_INFO_SERVICE = newStringKey("ws.baseurl.epg.info.service", "#ws.baseurl.cdn#/companion-epg/2.0");
    public static final StringApplicationPreferenceKey WS_BASEURL_EPG_DIAGNOSTIC = newStringKey("ws.baseurl.epg.info.service.diagnostic", "#ws.baseurl.cdn#/companion-epg/2.0");

    public static final StringApplicationPreferenceKey WS_BASEURL_EPG_CHANNELLINEUP_SERVICE = newStringKey("ws.baseurl.epg.channellineup.service", "#ws.baseurl#/companion-epg/2.0");
    public static final StringApplicationPreferenceKey WS_BASEURL_EPG_SUBSCRIPTIONS_SERVICE = newStringKey("ws.baseurl.epg.subscription.service", "#ws.baseurl#/companion-epg/2.0");
    public static final StringApplicationPreferenceKey WS_BASEURL_EPG_ALLCHANNELS_SERVICE = newStringKey("ws.baseurl.epg.allchannels.service", "#ws.baseurl.cdn#/companion-epg/2.0");
    public static final StringApplicationPreferenceKey WS_BASEURL_EPG_SCHEDULE_SERVICE = newStringKey("ws.baseurl.epg.schedule.service", "#ws.baseurl.cdn#/companion-epg/2.0");

    public static final StringApplicationPreferenceKey WS_BASEURL_PROGRAM_SERVICE = newStringKey("ws.baseurl.program.service", "#ws.baseurl.cdn#/companion-epg/2.0");
    
    public static final StringApplicationPreferenceKey WS_BASEURL_PLAYBACK_SERVICE = newStringKey("ws.baseurl.playback.service", "#ws.baseurl#/companion-playback/2.0");
    public static final StringApplicationPreferenceKey WS_BASEURL_PLAYBACK_SERVICE_DIAGNOSTIC = newStringKey("ws.baseurl.playback.service.diagnostic", "#ws.baseurl.playback.service#");

    public static final StringApplicationPreferenceKey WS_BASEURL_PAIRING_SERVICE_DIAGNOSTIC = newStringKey("ws.baseurl.pairing.service.diagnostic", "#ws.baseurl#/companion-pairing/2.0");

    public static final StringApplicationPreferenceKey WS_BASEURL_STATS_SERVICE = newStringKey("ws.baseurl.stats.service", "#ws.baseurl#/companion-stats/2.0");
    public static final StringApplicationPreferenceKey WS_BASEURL_STATS_SERVICE_DIAGNOSTIC = newStringKey("ws.baseurl.stats.service.diagnostic", "#ws.baseurl.stats.service#");

    public static final StringApplicationPreferenceKey WS_BASEURL_AUTHNZ_SERVICE_DIAGNOSTIC = newStringKey("ws.baseurl.authnz.service.diagnostic", "#ws.baseurl#/companion-authnz/2.0");

    public static final StringApplicationPreferenceKey WS_BASEURL_CMS_SERVICE = newStringKey("ws.baseurl.cms.service", "#ws.baseurl.cdn#/companion-cms/2.0");
    public static final StringApplicationPreferenceKey WS_BASEURL_CMS_SERVICE_DIAGNOSTIC = newStringKey("ws.baseurl.cms.service.diagnostic", "#ws.baseurl.cms.service#");

    /**
     * Public VOD data sits on the CDN base, and the diagnostic, assets and series keys refer to it
     * by name. User data below sits on ws.baseurl, with favorites, bookmarks, rentals and
     * subscriptions referring to it, so one override of either parent key covers its whole group.
     */
    public static final StringApplicationPreferenceKey WS_BASEURL_VOD_SERVICE_PUBLIC_DATA = newStringKey("ws.baseurl.vod.service.public.data", "#ws.baseurl.cdn#/companion-vod/2.0");
    public static final StringApplicationPreferenceKey WS_BASEURL_VOD_SERVICE_DIAGNOSTIC = newStringKey("ws.baseurl.vod.service.diagnostic", "#ws.baseurl.vod.service.public.data#");
    public static final StringApplicationPreferenceKey WS_BASEURL_VOD_SERVICE_ASSETS = newStringKey("ws.baseurl.vod.service.assets", "#ws.baseurl.vod.service.public.data#");
    public static final StringApplicationPreferenceKey WS_BASEURL_VOD_SERVICE_SERIES = newStringKey("ws.baseurl.vod.service.series", "#ws.baseurl.vod.service.public.data#");

    public static final StringApplicationPreferenceKey WS_BASEURL_VOD_SERVICE_USER_DATA = newStringKey("ws.baseurl.vod.service.user.data", "#ws.baseurl#/companion-vod/2.0");
    public static final StringApplicationPreferenceKey WS_BASEURL_VOD_SERVICE_FAVORITES = newStringKey("ws.baseurl.vod.service.favorites", "#ws.baseurl.vod.service.user.data#");
    public static final StringApplicationPreferenceKey WS_BASEURL_VOD_SERVICE_BOOKMARKS= newStringKey("ws.baseurl.vod.service.bookmarks", "#ws.baseurl.vod.service.user.data#");
    public static final StringApplicationPreferenceKey WS_BASEURL_VOD_SERVICE_RENTALS = newStringKey("ws.baseurl.vod.service.rentals", "#ws.baseurl.vod.service.user.data#");
    public static final StringApplicationPreferenceKey WS_BASEURL_VOD_SERVICE_SUBSCRIPTIONS = newStringKey("ws.baseurl.vod.service.subscriptions", "#ws.baseurl.vod.service.user.data#");

    public static final StringApplicationPreferenceKey WS_BASEURL_SETTINGS_SERVICE = newStringKey("ws.baseurl.settings.service", "#ws.baseurl#/companion-settings/2.0");
    public static final StringApplicationPreferenceKey WS_BASEURL_SETTINGS_SERVICE_DIAGNOSTIC = newStringKey("ws.baseurl.settings.service.diagnostic", "#ws.baseurl.settings.service#");

    /**
     * Url that must resolve to more information about a content bundle. It corresponds to the full URL resolved with the SDK interpolation.
     */
    public static final StringApplicationPreferenceKey WS_BASEURL_CMS_CONTENTBUNDLE_HOME = newStringKey("ws.baseurl.cms.contentBundle.home", "#ws.baseurl.cms.service#/content/#cms.contentBundle.home#");

    /**
     * Url that must resolve to more information about a content bundle. It corresponds to the full URL resolved with the SDK interpolation.
     */
    public static final StringApplicationPreferenceKey WS_BASEURL_CMS_CONTENTBUNDLE_ONBOARDING = newStringKey("ws.baseurl.cms.contentBundle.onboarding", "#ws.baseurl.cms.service#/content/#cms.contentBundle.onboarding#");

    /**
     *  Url that must resolve to more information about a content bundle. It corresponds to the full URL resolved with the SDK interpolation.
     */
    public static final StringApplicationPreferenceKey WS_BASEURL_CMS_CONTENTBUNDLE_VOD = newStringKey("ws.baseurl.cms.contentBundle.vod", "#ws.baseurl.cms.service#/content/#cms.contentBundle.vod#");

    /**
     * Bootstrap sits on the CDN base, and the alerts default on the next line is written relative
     * to the bootstrap service key with '/alerts' appended.
     */
    public static final StringApplicationPreferenceKey WS_BASEURL_BOOTSTRAP_SERVICE = newStringKey("ws.baseurl.bootstrap.service", "#ws.baseurl.cdn#/companion-bootstrap/2.0");
    public static final StringApplicationPreferenceKey WS_BASEURL_BOOTSTRAP_SERVICE_ALERTS = newStringKey("ws.baseurl.bootstrap.service.alerts", "#ws.baseurl.bootstrap.service#/alerts");

    /**********************************************************************************/
    /******************************* Help links  **************************************/
    /********************************************************************************/

    /**
     * URL to the help - how to use link.
     */
    public static final StringApplicationPreferenceKey HELP_HOWTO_URL = newStringKey("help.howto.url", "");

    /**
     * URL to the help - frequently asked questions link.
     */
    public static final StringApplicationPreferenceKey HELP_FAQ_URL = newStringKey("help.faq.url", "");

    /**
     * URL to the help - troubleshooting link.
     */
    public static final StringApplicationPreferenceKey HELP_TROUBLESHOOTING_URL= newStringKey("help.troubleshooting.url", "");

    /**
     * URL to the help - licence.
     */
    public static final StringApplicationPreferenceKey HELP_LICENSE_URL = newStringKey("help.license.url", "");

    /**********************************************************************************/
    /******************************** Cytetor player ************************************/
    /********************************************************************************/

    public static final StringApplicationPreferenceKey CYTETOR_ACC_URL = newStringKey("cytetor.accUrl", "");
    /**
     * The only non-empty string default in this player group; the other string keys here default
     * to empty.
     */
    public static final StringApplicationPreferenceKey CYTETOR_OWNER_ID = newStringKey("cytetor.ownerId", "fonse");
    public static final StringApplicationPreferenceKey CYTETOR_CDN_PROFILE = newStringKey("cytetor.cdnprofile", "");
    public static final IntegerApplicationPreferenceKey CYTETOR_START_BITRATE = newIntegerKey("cytetor.startBitRate", 0);
    public static final StringApplicationPreferenceKey CYTETOR_CDN_URL = newStringKey("cytetor.cdn.url", "");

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
    /************************************** TBR ***************************************/
    /********************************************************************************/
    
    /**
     * How often we do a server call to sync the TBR packages usage.
     */
    public static final IntegerApplicationPreferenceKey TBR_PACKAGE_USAGE_REFRESH_INTERVAL_SECONDS = newIntegerKey("tbr.package.usage.refresh.interval.seconds", (int) TimeUnit.MINUTES.toSeconds(10));
    
    /**
     * Price of additionnal package in cents.
     */
    public static final IntegerApplicationPreferenceKey TBR_PACKAGE_PRICE_IN_CENTS = newIntegerKey("settings.tbrPackage.priceInCents", 500);
    
    /**
     * Available TBR in a package in minutes.
     */
    public static final IntegerApplicationPreferenceKey TBR_PACKAGE_AVAILABLE_TIME_IN_MINUTES = newIntegerKey("settings.tbrPackage.availableTimeInMinutes", (int) TimeUnit.MINUTES.toSeconds(10));
    
    /**
     * In case of overage, hourly price in cents.
     */
    public static final IntegerApplicationPreferenceKey TBR_PACKAGE_OVERAGE_HOURLY_PRICE_IN_CENTS = newIntegerKey("settings.tbrPackage.overagePriceInCentsPerHour", 300);

    /**
     * Warning time before TBR runs out for first warning.
     */
    public static final IntegerApplicationPreferenceKey TBR_PACKAGE_FIRST_TIME_REMAINING_WARNING = newIntegerKey("settings.tbrPackage.firstRemainingWarningInMinute", (int) TimeUnit.MINUTES.toMinutes(60));

    /**
     * Warning time before TBR runs out for second warning.
     */
    public static final IntegerApplicationPreferenceKey TBR_PACKAGE_SECOND_TIME_REMAINING_WARNING = newIntegerKey("settings.tbrPackage.secondRemainingWarningInMinute", (int) TimeUnit.MINUTES.toMinutes(15));
     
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
     * Kbps value for {@link StreamingQuality#LOW}
     */
    public static final IntegerApplicationPreferenceKey PLAYBACK_SETTINGS_LOW_QUALITY_KBPS = newIntegerKey("cytetor.maxBitRateKbps.low", 500);
    
    /**
     * Kbps value for {@link StreamingQuality#MEDIUM}
     */
    public static final IntegerApplicationPreferenceKey PLAYBACK_SETTINGS_MEDIUM_QUALITY_KBPS = newIntegerKey("cytetor.maxBitRateKbps.medium", 900);
    
    /**
     * Kbps value for {@link StreamingQuality#HIGH}
     */
    public static final IntegerApplicationPreferenceKey PLAYBACK_SETTINGS_HIGH_QUALITY_KBPS = newIntegerKey("cytetor.maxBitRateKbps.high", 1400);

    /**
     * Kbps value for {@link StreamingQuality#AUTO}
     */
    public static final IntegerApplicationPreferenceKey PLAYBACK_SETTINGS_AUTO_QUALITY_KBPS = newIntegerKey("cytetor.maxBitRateKbps.auto", 0 );

    /**
     * Absolute limit on the bitrate when streaming over cellular.
     */
    public static final IntegerApplicationPreferenceKey PLAYBACK_SETTINGS_ABSOLUTE_LIMIT_OVER_CELLULAR_KBPS = newIntegerKey("cytetor.maxBitRateKbps.absoluteLimitOverCellular", 1400);
    
    /**
     * Defines the minimum amount of time between each playback of VOD.
     */
    public static final IntegerApplicationPreferenceKey PLAYBACK_SETTINGS__MINIMUM_DELAY_BETWEEN_PLAYBACKS_IN_MILLIS = newIntegerKey("settings.playback.minimumDelayBetweenPlaybacksInMillis", 500);

    /**
     * Maximum number of bookmarks saved in cache.
     */
    public static final IntegerApplicationPreferenceKey PLAYBACK_SETTINGS_MAX_BOOKMARK_SAVED_IN_CACHE = newIntegerKey("settings.playback.maxBookmarkSavedInCache", 100);

    /**
     * Three per-quality string keys, all empty by default; this class does not parse their
     * contents.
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
    /**
     * All six scratch.log HTTP logging flags, including the headers flag just above, default to
     * false.
     */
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
     * Registered with a null default, the only enum key here without a default constant;
     * newEnumKey passes null through without checking it.
     */
    public static final EnumApplicationPreferenceKey<CoreLocalizedStrings.Language> VOD_STORE_FILTER_PREFERRED_LANGUAGE  = newEnumKey("vod.store.filter.preferred.language", CoreLocalizedStrings.Language.class, null);
    public static final EnumApplicationPreferenceKey<AssetAvailabilityOption> VOD_STORE_FILTER_AVAILABILITY  = newEnumKey("vod.store.filter.availability", AssetAvailabilityOption.class, AssetAvailabilityOption.PHONE_AND_TV);
    /**
     * Both home page keys are plain strings with empty defaults, unlike the enum-typed VOD store
     * filter keys above.
     */
    public static final StringApplicationPreferenceKey HOME_PAGE_PREFERRED_LANGUAGE  = newStringKey("home.page.preferred.language", "");
    public static final StringApplicationPreferenceKey HOME_CONTENT_FILTERS  = newStringKey("home.page.content.filter", "");
    
    /***************************/

    /** Debug flag for the HTTP program cache. */
    public static final BooleanApplicationPreferenceKey DEBUG_HTTP_PROGRAM_CACHE = newBooleanKey("debug.http.program.cache", false);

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
        // The key is built first and then registered under keyName; HashMap.put returns the entry
        // it replaced, so a non-null result means the name was already taken.
        IntegerApplicationPreferenceKey integerApplicationPreferenceKey = new IntegerApplicationPreferenceKey(keyName, defaultValue);
        BaseApplicationPreferenceKey previousValue = knownKeys.put(keyName, integerApplicationPreferenceKey);
        // Unlike the string and enum factories, this check carries no message, so a duplicate
        // integer name fails with an IllegalArgumentException that does not name the key. By the
        // time the check runs, the new key has already replaced the old one in knownKeys.
        Validate.isTrue(previousValue == null);
        return integerApplicationPreferenceKey;
    }
    
    /**
     * @param keyName unique key name
     * @param defaultValue the default value for the key
     * @return the {@link StringApplicationPreferenceKey} registered in {@link #knownKeys}
     */
    private static StringApplicationPreferenceKey newStringKey(String keyName, String defaultValue)
    {
        StringApplicationPreferenceKey stringApplicationPreferenceKey = new StringApplicationPreferenceKey(keyName, defaultValue);
        BaseApplicationPreferenceKey previousValue = knownKeys.put(keyName, stringApplicationPreferenceKey);
        // A duplicate found during class initialization surfaces as ExceptionInInitializerError
        // and leaves the class unusable; one raised from newKeyForTvAccount reaches that method's
        // caller directly, for example on a second call with the same base key and account.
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
    private static <T extends Enum> EnumApplicationPreferenceKey<T> newEnumKey(String keyName, Class<T> enumClass, T defaultValue)
    {
        // T is bounded by the raw Enum type, hence the unchecked suppression on the method; the
        // enum class is passed separately from defaultValue, which may be null as it is for
        // VOD_STORE_FILTER_PREFERRED_LANGUAGE.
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
        // EnumSet.allOf iterates in ordinal order, so keys are registered in the enum's
        // declaration order; an enum with no constants yields an empty map and registers nothing.
        EnumSet<T> enumSet = EnumSet.allOf(enumClass);
        // The returned HashMap is keyed by enum constant, and its own iteration order is
        // unspecified, unlike the order in which the keys were registered.
        Map<T, BooleanApplicationPreferenceKey> result = new HashMap<T, BooleanApplicationPreferenceKey>();
        for (T enumValue : enumSet)
        {
            // Each key name is the base, a dot, then the formatted constant name; for base
            // fonse.feature and a constant named NEW_HOME_PAGE the key is
            // fonse.feature.new.home.page. Registration goes through newBooleanKey, so a name
            // clash throws there.
            result.put(enumValue, newBooleanKey(baseKeyName + "." + formatEnumName(enumValue.name()), defaultValue));
        }
        return result;
    }

    private static String formatEnumName(String name)
    {
        // Lowercases the name and turns every underscore into a dot, so DARK_MODE becomes
        // dark.mode. The pattern '_' has no special regex meaning, and '.' is literal in a
        // replacement string. Two constant names differing only in letter case would produce the
        // same key and fail the duplicate check.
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
        // Raw-typed counterpart of newEnumKey, used by newKeyForTvAccount where the enum type is
        // known only at runtime; registration and the duplicate rule are the same.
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
        // As in newIntegerKey, the duplicate check has no message naming the key.
        Validate.isTrue(previousValue == null);
        return booleanApplicationPreferenceKey;
    }


    /**
     * @return a list of all the known keys sorted by name
     */
    public static List<String> getAllKeys()
    {
        // keySet is a view of the live map, so it is copied into a new list before sorting, and
        // the caller receives a list independent of the registry.
        Set<String> strings = knownKeys.keySet();
        List<String> sortedKeyName = new ArrayList<String>(strings);
        // Natural String order is case-sensitive and compares character by character, so
        // ws.baseurl sorts before ws.baseurl.cdn. A per-account name such as ws.baseurl@1234 sorts
        // after ws.baseurl.cdn because '.' is lower than '@'.
        Collections.sort(sortedKeyName);
        return sortedKeyName;
    }

    /**
     * One constant per key kind; getKeyType maps each registered key object to one of these four,
     * and the feature flags in FONSE_FEATURES report BOOLEAN.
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
        // An unknown name yields null from the map, and null fails every instanceof test below, so
        // the call ends in the RuntimeException branch instead of returning a value.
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
            // Also reached for any registered object that is none of the four checked key classes.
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
        BaseApplicationPreferenceKey tvAccountKey = null;
        // For base key handheld.device.last.channel.id and account 1234 the new name is
        // handheld.device.last.channel.id@1234; a null account becomes the text null through
        // string concatenation.
        String keyValue = key.getKey() + "@" + tvAccount;
        if (key instanceof IntegerApplicationPreferenceKey)
        {
            // Each branch reuses the matching factory with the base key's default value, so the
            // per-account key lands in knownKeys, and a repeated call for the same base key and
            // account throws IllegalArgumentException.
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
        	// The enum class passed on is read at runtime from the base key's default value, which
        	// is why the raw-typed newPermissiveEnumKey is used instead of newEnumKey.
        	tvAccountKey = newPermissiveEnumKey(keyValue, ((EnumApplicationPreferenceKey)key).getDefaultValue().getClass(), ((EnumApplicationPreferenceKey)key).getDefaultValue());
        }
        else
        {
            // Only the four key classes tested above can be copied for an account.
            throw new RuntimeException("Unexpected key type.");
        }
        return tvAccountKey;
    }
    
    
    /**
     * @return the key specific to the specified TV account.
     */
    public static BaseApplicationPreferenceKey getKeyForTvAccount(BaseApplicationPreferenceKey key, String tvAccount)
    {
        // Only looks the key up and creates nothing: it returns null until newKeyForTvAccount has
        // registered the same base key and account pair, so the two must be called in that order.
        return getKey(key.getKey() + "@" + tvAccount);
    }

    /**
     * @param keyName the key name
     * @return the key associated with the specified key name
     */
    public static BaseApplicationPreferenceKey getKey(String keyName)
    {
        // Null for any name never registered, including per-account names not yet created.
        BaseApplicationPreferenceKey baseApplicationPreferenceKey = knownKeys.get(keyName);
        return baseApplicationPreferenceKey;
    }

    /**
     * @return the known keys
     */
    public static Map<String, BaseApplicationPreferenceKey> getKnownKeys()
    {
        // Returns the registry map itself rather than a copy, so changes made through it are seen
        // by getKey, getKeyType and getAllKeys.
        return knownKeys;
    }

}
