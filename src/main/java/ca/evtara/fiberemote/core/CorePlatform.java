/*
 * Describes three platforms, each with its own set of blocked features; a feature counts as
 * enabled on a platform unless that platform's configure() added it to the set. Each constant's
 * body overrides configure(), which the shared enum constructor calls once per constant while the
 * enum class initializes, so every set is filled before any constant can be used. One platform is
 * chosen process-wide through a static setter and read back by callers through the matching
 * getter.
 */
package ca.evtara.fiberemote.core;

import java.util.HashSet;
import java.util.Set;

public enum CorePlatform
{
    MOBILE
    {
        @Override
        protected void configure()
        {
            blockedFeatures.add(Feature.APP_STARTUP_AUTO_TV_ACCOUNT_SELECT);
            blockedFeatures.add(Feature.MENU_SECTION_SEARCH);
            blockedFeatures.add(Feature.LOGIN_SCREEN_DISPLAY_FIBE_ONLY_WARNING);
            blockedFeatures.add(Feature.AVAILABILITY_FILTERING_MANAGED_IN_SETTINGS_SECTION);
            blockedFeatures.add(Feature.AVAILABILITY_FILTERING_ON_BY_DEFAULT_FOR_PLATFORM);
            blockedFeatures.add(Feature.REMINDERS);
            blockedFeatures.add(Feature.PAY_PER_VIEW);
            blockedFeatures.add(Feature.NPVR_COMING_SOON);
            blockedFeatures.add(Feature.RECORDINGS_PVR_STORE_NEW_GROUPING);
            blockedFeatures.add(Feature.RECORDINGS_CONFLICTS_SHORT_RESOLUTION);
            blockedFeatures.add(Feature.SETTINGS_MOBILE_TV);
        }
    },
    WEB
    {
        @Override
        protected void configure()
        {
            blockedFeatures.add(Feature.REMINDERS);
            blockedFeatures.add(Feature.NPVR_COMING_SOON);
            blockedFeatures.add(Feature.RECORDINGS_PVR_STORE_NEW_GROUPING);
            blockedFeatures.add(Feature.RECORDINGS_CONFLICTS_SHORT_RESOLUTION);
            blockedFeatures.add(Feature.AVAILABILITY_FILTERING_MANAGED_IN_SETTINGS_SECTION);
            blockedFeatures.add(Feature.AVAILABILITY_FILTERING_ON_BY_DEFAULT_FOR_PLATFORM);
            blockedFeatures.add(Feature.LOGIN_SCREEN_DISPLAY_FIBE_ONLY_WARNING);
            blockedFeatures.add(Feature.MENU_SECTION_SEARCH);
            blockedFeatures.add(Feature.EPG_CAN_DISPLAY_STB_ONLY_CHANNELS);
            blockedFeatures.add(Feature.WATCH_ON_SECTION_DESCRIPTION);
            blockedFeatures.add(Feature.SETTINGS_MOBILE_TV);
            blockedFeatures.add(Feature.WEB_DETECT_FLASH_PLUGIN_BLOCKED);
            blockedFeatures.add(Feature.NPVR);
        }
    },
    TV
    {
        @Override
        protected void configure()
        {
            blockedFeatures.add(Feature.ALLOW_PLAYBACK_IF_USER_DOES_NOT_HAVE_UNLIMITED_INTERNET);
            blockedFeatures.add(Feature.MENU_SECTION_HELP);
            blockedFeatures.add(Feature.EPG_CAN_DISPLAY_STB_ONLY_CHANNELS);
            blockedFeatures.add(Feature.VOD_RENTALS_ACCESS_ON_DEMAND_PAGE);
            blockedFeatures.add(Feature.WATCH_ON_SECTION_ON_NOW);
            blockedFeatures.add(Feature.WATCH_ON_SECTION_DESCRIPTION);
            blockedFeatures.add(Feature.SETTINGS_MOBILE_TV);
            blockedFeatures.add(Feature.REMINDERS);
            blockedFeatures.add(Feature.PAY_PER_VIEW);
            blockedFeatures.add(Feature.RESTART);
        }
    };

    /**
     * Instance field initializers run before the constructor body, so this set already exists when
     * the constructor calls configure(); each constant gets its own set.
     */
    protected Set<Feature> blockedFeatures = new HashSet<Feature>();

    /**
     * Stays null until setCurrentPlatform is called, so getCurrentPlatform() returns null before
     * then.
     */
    private static CorePlatform currentPlatform;

    public static CorePlatform getCurrentPlatform()
    {
        return currentPlatform;
    }

    public static void setCurrentPlatform(CorePlatform currentPlatform)
    {
        CorePlatform.currentPlatform = currentPlatform;
    }
    
    /**
     * Calling the overridable configure() from the constructor works here because the constant
     * bodies declare no fields of their own that could still be uninitialized.
     */
    CorePlatform()
    {
        configure();
    }

    /**
     * The base version blocks nothing, so a platform without an override would report every
     * feature as enabled.
     */
    protected void configure()
    {
        // override in platform if needed
    }

    /**
     * Returns true for any Feature not added to this platform's set; for example TV blocks RESTART
     * but not NPVR, while WEB blocks NPVR.
     */
    public boolean isFeatureEnabled(Feature feature)
    {
        return !blockedFeatures.contains(feature);
    }
}
