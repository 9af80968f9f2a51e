/*
 * Enumerates the application's switchable features, each with a string key and two flags derived
 * from the FeatureOption values passed to its constructor. The static helpers build arrays of
 * features: none, every constant, every constant not flagged unavailable by default, or that set
 * minus chosen entries. getFeatureByKey maps a key string back to its constant. The
 * unavailable-by-default flag is read only by allAvailableByDefaultFeatures, while the guest flag
 * is exposed through isGuestHasAccess. Each constant serves as both key and value of the SCRATCH
 * key-type interface, because getValue returns the constant itself.
 */
package ca.evtara.fiberemote.core;

import com.dralanor.scratch.core.entity.SCRATCHKeyTypeWithValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public enum Feature implements SCRATCHKeyTypeWithValue<Feature>
{
    UNKNOWN("unknown"),
    ALL_GENRE_FILTERING("allGenreFiltering"),
    ALLOW_PLAYBACK_IF_USER_DOES_NOT_HAVE_UNLIMITED_INTERNET("allowPlaybackIfUserDoesNotHaveUnlimitedInternet"),
    APP_STARTUP_AUTO_TV_ACCOUNT_SELECT("appStartupAutoTvAccountSelect", FeatureOption.GUEST_HAS_ACCESS),
    AVAILABILITY_FILTERING_USER_EDITABLE("availabilityFilteringUserEditable"),
    AVAILABILITY_FILTERING_ON_BY_DEFAULT("availabilityFilteringOnByDefault"),
    AVAILABILITY_FILTERING_ON_BY_DEFAULT_FOR_PLATFORM("availabilityFilteringOnByDefaultForPlatform"),
    AVAILABILITY_FILTERING_MANAGED_IN_SETTINGS_SECTION("availabilityFilteringManagedInSettingsSection", FeatureOption.GUEST_HAS_ACCESS),
    CAN_PAIR_WITH_A_RECEIVER("stbPairing", FeatureOption.GUEST_HAS_ACCESS),
    CONTINUE_ENJOYING("continueEnjoying"),
    CURRENT_DEVICE_PARENTAL_CONTROL("currentDeviceParentalControl"),
    DEFAULT_FILTERS("defaultFilters"),
    HDCP_ACTIVE("trial4"),
    DOWNLOAD("download"),
    EPG_CAN_DISPLAY_STB_ONLY_CHANNELS("epgCanDisplayStbOnlyChannels", FeatureOption.GUEST_HAS_ACCESS),
    IN_HOME_AVAILABILITY("inHomeAvailability"),
    LIVE_PAUSE("livePause", FeatureOption.UNAVAILABLE_BY_DEFAULT),
    LIVE_SKIP("liveSkip", FeatureOption.UNAVAILABLE_BY_DEFAULT),
    LOGIN_SCREEN_DISPLAY_FIBE_ONLY_WARNING("loginScreenDisplayFibeOnlyWarning", FeatureOption.GUEST_HAS_ACCESS),
    MENU_SECTION_HELP("menuSectionHelp", FeatureOption.GUEST_HAS_ACCESS),
    MENU_SECTION_SEARCH("menuSectionSearch", FeatureOption.GUEST_HAS_ACCESS),
    MINIMAL_GENRE_FILTERING("minimalGenreFiltering"),
    NPVR("npvr"),
    NPVR_COMING_SOON("npvrComingSoon"),
    ON_DEMAND_FILTERING("onDemandFiltering"),
    PARENTAL_CONTROL("parentalControl"),
    PAY_PER_VIEW("payPerView"),
    PPV_CHANNELS_PLAYABLE_ON_NSCREEN("ppvChannelsPlayableOnNScreen"),
    QUALITY_FILTERING("qualityFiltering", FeatureOption.GUEST_HAS_ACCESS),
    RECORDINGS("recording"),
    RECORDINGS_CONFLICTS_SHORT_RESOLUTION("recordingsConflictsShortResolution"),
    RECORDINGS_PVR_STORE_NEW_GROUPING("recordingsPvrStoreNewGrouping"),
    REGISTERED_DEVICES("registeredDevices"),
    REMINDERS("reminders"),
    RESTART("restart"),
    SAVED_CHANNEL_FAVORITES("savedChannelFavorite"),
    SETTINGS("settings"),
    SETTINGS_MOBILE_TV("settingsMobileTv", FeatureOption.GUEST_HAS_ACCESS),
    SETTINGS_DEVICES("settingDevices"),
    SUBSCRIBED_FILTERING("subscribedFiltering", FeatureOption.GUEST_HAS_ACCESS),
    SVOD("svod"),
    SVOD_INDEXING("svodIndexing"),
    TV_DEVICE_IN_HOME_NOT_REGISTERED_HAS_DEVICE("tvDeviceInHomeNotRegisteredHasDevice"),
    USER_HAS_UNLIMITED_INTERNET("unlimited_internet", FeatureOption.UNAVAILABLE_BY_DEFAULT),
    VOD_FAVORITES("vodFavorite"),
    VOD_RENTALS("vodRentals"),
    VOD_RENTALS_ACCESS_ON_DEMAND_PAGE("vodRentalsAccessOnDemandPage", FeatureOption.GUEST_HAS_ACCESS),
    WATCH_CONTENT("watchContent"),
    WATCH_ON_SECTION_ON_NOW("watchOnSectionOnNow", FeatureOption.GUEST_HAS_ACCESS),
    WATCH_ON_SECTION_TRENDING("watchOnSectionTrending", FeatureOption.GUEST_HAS_ACCESS),
    WATCH_ON_SECTION_DESCRIPTION("watchOnSectionDescription", FeatureOption.GUEST_HAS_ACCESS),
    WEB_DETECT_FLASH_PLUGIN_BLOCKED("webDetectFlashPluginBlocked"),
    ;

    /**
     * String matched by getFeatureByKey and returned by getKey; it is set per constant and need
     * not follow the constant's name.
     */
    private final String key;
    /**
     * True only when GUEST_HAS_ACCESS was among the constructor options.
     */
    private final boolean guestHasAccess;
    /**
     * True only when UNAVAILABLE_BY_DEFAULT was among the options; it excludes the feature from
     * allAvailableByDefaultFeatures.
     */
    private final boolean unavailableByDefault;

    /**
     * The options are varargs, so a constant declared with only a key gets an empty array and both
     * flags false; repeating an option has no further effect.
     */
    private Feature(String key, FeatureOption... options)
    {
        this.key = key;
        this.guestHasAccess = Arrays.asList(options).contains(FeatureOption.GUEST_HAS_ACCESS);
        this.unavailableByDefault = Arrays.asList(options).contains(FeatureOption.UNAVAILABLE_BY_DEFAULT);
    }

    public static Feature[] noFeatures()
    {
        return new Feature[0];
    }

    public static Feature[] allFeatures()
    {
        return Feature.values();
    }

    /**
     * Copies values() into a mutable list and drops every flagged constant through the iterator,
     * which avoids a concurrent modification error. With the current declarations this removes
     * LIVE_PAUSE, LIVE_SKIP and USER_HAS_UNLIMITED_INTERNET and keeps declaration order.
     */
    public static Feature[] allAvailableByDefaultFeatures()
    {
        List<Feature> allFeatures = new ArrayList<Feature>(Arrays.asList(allFeatures()));

        for (Iterator<Feature> iterator = allFeatures.iterator(); iterator.hasNext(); )
        {
            Feature feature = iterator.next();
            if (feature.unavailableByDefault)
            {
                iterator.remove();
            }
        }

        return allFeatures.toArray(new Feature[allFeatures.size()]);
    }

    /**
     * Starts from the available-by-default set, so passing a feature that is unavailable by
     * default changes nothing.
     */
    public static Feature[] allAvailableByDefaultFeaturesExcept(Feature... featuresToRemove)
    {
        List<Feature> allAvailableByDefaultFeatures = new ArrayList<Feature>(Arrays.asList(allAvailableByDefaultFeatures()));
        for (Feature feature : featuresToRemove)
        {
            // List.remove(Object) removes the first match and returns false when absent, so
            // listing a feature twice, or one that is not in the list, is harmless.
            allAvailableByDefaultFeatures.remove(feature);
        }

        return allAvailableByDefaultFeatures.toArray(new Feature[allAvailableByDefaultFeatures.size()]);
    }

    /**
     * Linear scan over all constants that returns the first constant whose key equals the
     * argument, or null when none matches.
     */
    public static Feature getFeatureByKey(String key)
    {
        Feature feature = null;
        for (Feature keyFeature : allFeatures())
        {
            // The argument sits on the right-hand side of equals, so a null key matches nothing
            // and yields null rather than throwing.
            if (keyFeature.getKey().equals(key))
            {
                feature = keyFeature;
                break;
            }
        }

        return feature;
    }

    @Override
    public String getKey()
    {
        return key;
    }

    @Override
    public Feature getValue()
    {
        return this;
    }

    public boolean isGuestHasAccess()
    {
        return guestHasAccess;
    }
}
