/*
 * Lists the TV service kinds and gives each one a serialization key, a logo, a fixed feature set,
 * a comma-separated platform string and a priority. Feature checks are lookups in a set built once
 * per constant. hasHigherPriority compares the integers, so callers can pick the stronger of two
 * services. The nested Serializer and Deserializer hand all constants to the key-based mappers,
 * and the deserializer is also given UNKNOWN.
 */
package ca.evtara.fiberemote.core.authentication;

import ca.evtara.fiberemote.core.Feature;
import ca.evtara.fiberemote.core.fonse.ws.mapping.KeyTypeDeserializer;
import ca.evtara.fiberemote.core.fonse.ws.mapping.KeyTypeSerializer;

import com.dralanor.scratch.core.entity.SCRATCHKeyTypeWithValue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public enum TvService implements SCRATCHKeyTypeWithValue<TvService>
{
    /**
     * UNKNOWN has the empty key, no features and the lowest priority, 0; its logo and platforms
     * match FIBE's.
     */
    UNKNOWN("", TvServiceLogo.FIBE, Constants.NO_FEATURES, "nScreen,tv", 0),
    /**
     * Priorities run FIBE 4, OTTO 3, DTH 2, MOBILETV 1, UNKNOWN 0. Only OTTO uses the OTTO logo,
     * and OTTO and DTH list only "nScreen" as a platform.
     */
    FIBE("fibe", TvServiceLogo.FIBE, Constants.FIBE_FEATURES, "nScreen,tv", 4),
    OTTO("otto", TvServiceLogo.OTTO, Constants.OTTO_FEATURES, "nScreen", 3),
    MOBILETV("mobiletv", TvServiceLogo.FIBE, Constants.MOBILETV_FEATURES, "nScreen,tv", 1),
    DTH("dth", TvServiceLogo.FIBE, Constants.DTH_FEATURES, "nScreen", 2);

    private final String key;
    private final TvServiceLogo tvServiceLogo;
    private final Set<Feature> availableFeatures;
    private final String availableTvPlatforms;
    private final int priority;

    TvService(String key, TvServiceLogo tvServiceLogo, Feature[] availableFeatures, String availableTvPlatforms, int priority)
    {
        this.key = key;
        this.tvServiceLogo = tvServiceLogo;
        // Copying the array into a HashSet drops duplicates and gives constant-time lookups, and
        // the unmodifiable wrapper keeps the set from being changed through any constant.
        this.availableFeatures = Collections.unmodifiableSet(new HashSet<Feature>(Arrays.asList(availableFeatures)));
        this.availableTvPlatforms = availableTvPlatforms;
        this.priority = priority;
    }

    @Override
    public String getKey()
    {
        return this.key;
    }

    public TvServiceLogo getTvServiceLogo()
    {
        return this.tvServiceLogo;
    }

    public boolean isFeatureAvailable(Feature feature)
    {
        return this.availableFeatures.contains(feature);
    }

    @Override
    public TvService getValue()
    {
        return this;
    }

    public String getAvailableTvPlatforms(){
        // Returned unsplit, such as "nScreen,tv".
        return availableTvPlatforms;
    }

    public boolean hasHigherPriority(TvService tvService) {
        // Strictly greater: FIBE.hasHigherPriority(OTTO) is 4 > 3, so true, while equal services
        // give false; a null argument throws NullPointerException.
        return priority > tvService.priority;
    }

    public static class Serializer extends KeyTypeSerializer<TvService> {
        public Serializer()
        {
            super(TvService.values());
        }
    }

    public static class Deserializer extends KeyTypeDeserializer<TvService> {
        public Deserializer()
        {
            super(TvService.values(), TvService.UNKNOWN);
        }
    }

    /**
     * Holder class: enum constants are initialized before the enum's own static fields, so arrays
     * declared in TvService itself could not be used in the constant arguments. A separate class
     * is initialized on first access.
     */
    private static class Constants
    {
        static final Feature[] NO_FEATURES = Feature.noFeatures();

        /**
         * Each list names the features to pass to Feature.allAvailableByDefaultFeaturesExcept.
         * HDCP_ACTIVE and NPVR appear in all four lists, and RECORDINGS is excluded in every list
         * except this one.
         */
        static final Feature[] FIBE_FEATURES = Feature.allAvailableByDefaultFeaturesExcept(
                Feature.HDCP_ACTIVE,
                Feature.ALLOW_PLAYBACK_IF_USER_DOES_NOT_HAVE_UNLIMITED_INTERNET,
                Feature.AVAILABILITY_FILTERING_ON_BY_DEFAULT,
                Feature.NPVR
        );

        static final Feature[] OTTO_FEATURES = Feature.allAvailableByDefaultFeaturesExcept(
                Feature.HDCP_ACTIVE,
                Feature.AVAILABILITY_FILTERING_USER_EDITABLE,
                Feature.CAN_PAIR_WITH_A_RECEIVER,
                Feature.DOWNLOAD,
                Feature.EPG_CAN_DISPLAY_STB_ONLY_CHANNELS,
                Feature.ON_DEMAND_FILTERING,
                Feature.QUALITY_FILTERING,
                Feature.RECORDINGS,
                Feature.RESTART,
                Feature.TV_DEVICE_IN_HOME_NOT_REGISTERED_HAS_DEVICE,
                Feature.VOD_RENTALS,
                Feature.VOD_RENTALS_ACCESS_ON_DEMAND_PAGE,
                Feature.NPVR
        );

        /**
         * Only MOBILETV excludes ALL_GENRE_FILTERING, CURRENT_DEVICE_PARENTAL_CONTROL,
         * PAY_PER_VIEW, REGISTERED_DEVICES, SETTINGS_DEVICES and SUBSCRIBED_FILTERING. It does not
         * exclude DOWNLOAD or RESTART, which OTTO and DTH exclude.
         */
        final static Feature[] MOBILETV_FEATURES = Feature.allAvailableByDefaultFeaturesExcept(
                Feature.HDCP_ACTIVE,
                Feature.ALL_GENRE_FILTERING,
                Feature.AVAILABILITY_FILTERING_USER_EDITABLE,
                Feature.CAN_PAIR_WITH_A_RECEIVER,
                Feature.CURRENT_DEVICE_PARENTAL_CONTROL,
                Feature.EPG_CAN_DISPLAY_STB_ONLY_CHANNELS,
                Feature.ON_DEMAND_FILTERING,
                Feature.PAY_PER_VIEW,
                Feature.PPV_CHANNELS_PLAYABLE_ON_NSCREEN,
                Feature.QUALITY_FILTERING,
                Feature.RECORDINGS,
                Feature.REGISTERED_DEVICES,
                Feature.SETTINGS_DEVICES,
                Feature.SUBSCRIBED_FILTERING,
                Feature.TV_DEVICE_IN_HOME_NOT_REGISTERED_HAS_DEVICE,
                Feature.VOD_RENTALS,
                Feature.VOD_RENTALS_ACCESS_ON_DEMAND_PAGE,
                Feature.NPVR
        );

        /**
         * Only DTH excludes IN_HOME_AVAILABILITY, NPVR_COMING_SOON and WATCH_ON_SECTION_TRENDING.
         */
        final static Feature[] DTH_FEATURES = Feature.allAvailableByDefaultFeaturesExcept(
                Feature.HDCP_ACTIVE,
                Feature.AVAILABILITY_FILTERING_USER_EDITABLE,
                Feature.CAN_PAIR_WITH_A_RECEIVER,
                Feature.DOWNLOAD,
                Feature.EPG_CAN_DISPLAY_STB_ONLY_CHANNELS,
                Feature.IN_HOME_AVAILABILITY,
                Feature.ON_DEMAND_FILTERING,
                Feature.PPV_CHANNELS_PLAYABLE_ON_NSCREEN,
                Feature.RECORDINGS,
                Feature.NPVR,
                Feature.NPVR_COMING_SOON,
                Feature.RESTART,
                Feature.TV_DEVICE_IN_HOME_NOT_REGISTERED_HAS_DEVICE,
                Feature.VOD_RENTALS,
                Feature.VOD_RENTALS_ACCESS_ON_DEMAND_PAGE,
                Feature.WATCH_ON_SECTION_TRENDING
        );

    }
}
