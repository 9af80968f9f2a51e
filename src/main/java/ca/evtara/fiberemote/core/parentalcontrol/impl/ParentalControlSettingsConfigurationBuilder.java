/*
 * Keeps one current parental-control configuration for a TV account and hands out a copy of it
 * after every change. Each update method builds a new ParentalControlSettingsConfigurationImpl
 * from the previous one, replacing one or more parts, and then returns a copy through
 * newReturnableConfiguration. Device settings and TV-account settings are also persisted in
 * ApplicationPreferences under per-account keys, along with a flag that records whether the device
 * settings were overridden locally. While that flag is false, device settings are an inherited
 * copy of the account settings; once it is set, account updates leave device settings alone.
 * updateForTvAccount assigns the preference keys, and the methods that read or write preferences
 * depend on it having run for the current account.
 */
package ca.evtara.fiberemote.core.parentalcontrol.impl;

import ca.evtara.fiberemote.core.Error;
import ca.evtara.fiberemote.core.Joiner;
import ca.evtara.fiberemote.core.cms.entity.ParentalControlBundle;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlError;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlSettings;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlSettingsConfiguration;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.BooleanApplicationPreferenceKey;
import ca.evtara.fiberemote.core.preferences.IntegerApplicationPreferenceKey;
import ca.evtara.fiberemote.core.preferences.StringApplicationPreferenceKey;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds mutable state, namely the current configuration and the key fields, so the order in which
 * the update methods are called decides what each one returns.
 */
class ParentalControlSettingsConfigurationBuilder
{
    private final ApplicationPreferences applicationPreferences;

    /**
     * Each update method replaces this reference rather than changing the object. Callers receive
     * only the copies made by newReturnableConfiguration.
     */
    private ParentalControlSettingsConfiguration currentParentalControlSettingsConfiguration;
    private final ParentalControlBundle parentalControlBundle;

    /**
     * Device-level keys are suffixed with the account id only, so each account keeps its own
     * device settings in preferences.
     */
    private StringApplicationPreferenceKey deviceAdvisoriesBlockedDeviceKey;
    private BooleanApplicationPreferenceKey deviceAdultContentBlockedDeviceKey;
    private BooleanApplicationPreferenceKey deviceUnratedProgramsBlockedDeviceKey;
    private IntegerApplicationPreferenceKey deviceRatingsLevelDeviceKey;
    /**
     * Set when device settings are edited directly. It decides whether account changes flow into
     * the device settings or are kept apart from them.
     */
    private BooleanApplicationPreferenceKey deviceSettingsOverriddenKey;

    /**
     * Account-level keys use the same prefixes as the device keys plus a ".global" suffix, which
     * keeps the two sets apart for the same account.
     */
    private StringApplicationPreferenceKey accountAdvisoriesBlockedDeviceKey;
    private BooleanApplicationPreferenceKey accountAdultContentBlockedDeviceKey;
    private BooleanApplicationPreferenceKey accountUnratedProgramsBlockedDeviceKey;
    private IntegerApplicationPreferenceKey accountRatingsLevelDeviceKey;

    /**
     * Starts with empty settings on both sides, with the device side marked inherited. The session
     * is unlocked, with no identifier, no error and no loading state. No preferences are touched
     * here because the keys are not assigned yet.
     */
    public ParentalControlSettingsConfigurationBuilder(ApplicationPreferences applicationPreferences, ParentalControlBundle parentalControlBundle)
    {
        this.applicationPreferences = applicationPreferences;
        final ParentalControlSettings deviceParentalControlSettings = getEmptySettings();
        deviceParentalControlSettings.setInherited(true);
        this.parentalControlBundle = parentalControlBundle;
        this.currentParentalControlSettingsConfiguration = new ParentalControlSettingsConfigurationImpl(parentalControlBundle, deviceParentalControlSettings, getEmptySettings(), false, null, null,false);
    }

    public ParentalControlSettingsConfiguration updateForTvAccount(String currentTvAccount)
    {

        // For account "X" this key is
        // "settings.parental.control.advisories.blocked.list.X.global"; the matching device key
        // below is the same without ".global".
        accountAdvisoriesBlockedDeviceKey = new StringApplicationPreferenceKey("settings.parental.control.advisories.blocked.list.".concat(currentTvAccount).concat(".global"), "");
        accountAdultContentBlockedDeviceKey = new BooleanApplicationPreferenceKey("settings.parental.control.adult.content.blocked".concat(currentTvAccount).concat(".global"), false);
        accountUnratedProgramsBlockedDeviceKey = new BooleanApplicationPreferenceKey("settings.parental.control.unrated.programs.blocked".concat(currentTvAccount).concat(".global"), false);
        accountRatingsLevelDeviceKey = new IntegerApplicationPreferenceKey("settings.parental.control.ratings.level".concat(currentTvAccount).concat(".global"), 0);

        deviceAdvisoriesBlockedDeviceKey = new StringApplicationPreferenceKey("settings.parental.control.advisories.blocked.list.".concat(currentTvAccount), "");
        deviceAdultContentBlockedDeviceKey = new BooleanApplicationPreferenceKey("settings.parental.control.adult.content.blocked".concat(currentTvAccount), false);
        deviceUnratedProgramsBlockedDeviceKey = new BooleanApplicationPreferenceKey("settings.parental.control.unrated.programs.blocked".concat(currentTvAccount), false);
        deviceRatingsLevelDeviceKey = new IntegerApplicationPreferenceKey("settings.parental.control.ratings.level".concat(currentTvAccount), 0);
        deviceSettingsOverriddenKey = new BooleanApplicationPreferenceKey("settings.parental.control.device.overridden.".concat(currentTvAccount), false);

        // Rebuilds both settings from the values that the last store calls wrote under this
        // account's keys.
        final ParentalControlSettings deviceSettingsFromCache = getDeviceSettingsFromCache();
        final ParentalControlSettings tvAccountSettingsFromCache = getTvAccountSettingsFromCache();

        if (deviceSettingsFromCache != null && tvAccountSettingsFromCache != null)
        {
            // With cached values, the session starts locked, with no unlocked identifier, no error
            // and no loading state. This replaces the previous account's configuration.
            this.currentParentalControlSettingsConfiguration = new ParentalControlSettingsConfigurationImpl(parentalControlBundle, deviceSettingsFromCache, tvAccountSettingsFromCache, true, null, null,false);
        }
        else
        {
            // In this branch only the overridden flag is reset, so later account updates flow into
            // the device settings. The previous configuration is kept as it was.
            updateDeviceSettingsOverriddenState(false);
        }

        return newReturnableConfiguration();
    }

    /**
     * Keeps both settings but forces the session locked and drops the unlocked identifier. The
     * loading flag is cleared.
     */
    public ParentalControlSettingsConfiguration updateSettingsWithParentalControlError(ParentalControlError parentalControlError)
    {
        final ParentalControlSettingsConfiguration currentParentalControlSettingsConfiguration =
                new ParentalControlSettingsConfigurationImpl(parentalControlBundle, this.currentParentalControlSettingsConfiguration.getDeviceParentalControlSettings(),
                        this.currentParentalControlSettingsConfiguration.getTvAccountParentalControlSettings(), true, null, parentalControlError,false);

        this.currentParentalControlSettingsConfiguration = currentParentalControlSettingsConfiguration;

        return newReturnableConfiguration();
    }

    /**
     * Marks the configuration as loading while keeping both settings. It also locks the session
     * and clears the identifier and the error. Every other update passes false for loading, so any
     * later update ends the loading state.
     */
    public ParentalControlSettingsConfiguration updateSettingsWithLoadingState()
    {
        final ParentalControlSettingsConfiguration currentParentalControlSettingsConfiguration =
                new ParentalControlSettingsConfigurationImpl(parentalControlBundle, this.currentParentalControlSettingsConfiguration.getDeviceParentalControlSettings(),
                        this.currentParentalControlSettingsConfiguration.getTvAccountParentalControlSettings(), true, null, null,true);

        this.currentParentalControlSettingsConfiguration = currentParentalControlSettingsConfiguration;

        return newReturnableConfiguration();
    }

    /**
     * Returns a new instance on each call, so a caller may call setInherited on it without
     * affecting other configurations. The instance has no blocked advisories, rating level 0, and
     * neither unrated nor adult content hidden.
     */
    public ParentalControlSettings getEmptySettings()
    {
        final ParentalControlSettings emptyParentalControlSettings = new ParentalControlSettingsImpl(new ArrayList<String>(), 0, false, false);
        return emptyParentalControlSettings;
    }

    /**
     * Used when account settings arrive together with a lock state.
     * buildDeviceParentalControlSettings derives the device side or takes it from the cache, the
     * identifier and error carry over, and both sides are written back to preferences.
     */
    public ParentalControlSettingsConfiguration updateConfigurationBasedOnTvAccountSetting(ParentalControlSettings tvAccountParentalControlSettings, boolean isLocked)
    {
        final ParentalControlSettings deviceParentalControlSettings = buildDeviceParentalControlSettings(tvAccountParentalControlSettings);
        this.currentParentalControlSettingsConfiguration =
                new ParentalControlSettingsConfigurationImpl(parentalControlBundle, deviceParentalControlSettings, tvAccountParentalControlSettings, isLocked,
                        this.currentParentalControlSettingsConfiguration.getUnlockedIdentifier(), this.currentParentalControlSettingsConfiguration.getError(),false);

        // When the device settings were overridden, they were just read from preferences, so this
        // write stores the same values again.
        storeInCacheDeviceParentalControlSettings(deviceParentalControlSettings);
        storeInCacheTvAccountParentalControlSettings(tvAccountParentalControlSettings);
        return newReturnableConfiguration();
    }

    /**
     * Only the lock state changes. Settings, identifier and error carry over, and loading is
     * cleared.
     */
    public ParentalControlSettingsConfiguration updateLockedState(boolean isLocked)
    {
        this.currentParentalControlSettingsConfiguration =
                new ParentalControlSettingsConfigurationImpl(parentalControlBundle, this.currentParentalControlSettingsConfiguration.getDeviceParentalControlSettings(),
                        this.currentParentalControlSettingsConfiguration.getTvAccountParentalControlSettings(), isLocked,
                        this.currentParentalControlSettingsConfiguration.getUnlockedIdentifier(), this.currentParentalControlSettingsConfiguration.getError(),false);
        return newReturnableConfiguration();
    }

    /**
     * Only the identifier changes and the lock state is left as it is, so the unlocked identifier
     * is tracked separately from isSessionLocked.
     */
    public ParentalControlSettingsConfiguration updateUnlockedIdentifier(String unlockedLockIdentifier)
    {
        this.currentParentalControlSettingsConfiguration =
                new ParentalControlSettingsConfigurationImpl(parentalControlBundle, this.currentParentalControlSettingsConfiguration.getDeviceParentalControlSettings(),
                        this.currentParentalControlSettingsConfiguration.getTvAccountParentalControlSettings(), this.currentParentalControlSettingsConfiguration.isSessionLocked(),
                        unlockedLockIdentifier, this.currentParentalControlSettingsConfiguration.getError(),false);
        return newReturnableConfiguration();
    }

    /**
     * Discards local device edits. The device side becomes an inherited copy of the current
     * account settings, and the overridden flag is cleared so that future account updates
     * propagate again. Only the new device values are persisted; the account entries in
     * preferences are not rewritten.
     */
    public ParentalControlSettingsConfiguration resetDeviceSettingsToTvAccountSettings()
    {
        final ParentalControlSettings tvAccountParentalControlSettings = currentParentalControlSettingsConfiguration.getTvAccountParentalControlSettings();
        final ParentalControlSettings deviceParentalControlSettingsBasedOnTvAccountSettings = getDeviceParentalControlSettingsBasedOnTvAccountSettings(tvAccountParentalControlSettings);

        this.currentParentalControlSettingsConfiguration =
                new ParentalControlSettingsConfigurationImpl(parentalControlBundle, deviceParentalControlSettingsBasedOnTvAccountSettings, tvAccountParentalControlSettings,
                        this.currentParentalControlSettingsConfiguration.isSessionLocked(), this.currentParentalControlSettingsConfiguration.getUnlockedIdentifier(),
                        this.currentParentalControlSettingsConfiguration.getError(),false);
        updateDeviceSettingsOverriddenState(false);
        storeInCacheDeviceParentalControlSettings(deviceParentalControlSettingsBasedOnTvAccountSettings);

        return newReturnableConfiguration();
    }

    /**
     * Sets the overridden flag before persisting, so a later updateTvAccountSettings or
     * updateConfigurationBasedOnTvAccountSetting keeps these device settings instead of copying
     * the account values. Whatever inherited flag the passed object carries, a later read from the
     * cache reports it as not inherited.
     */
    public ParentalControlSettingsConfiguration updateDeviceSettings(ParentalControlSettings deviceParentalControlSettings)
    {
        this.currentParentalControlSettingsConfiguration =
                new ParentalControlSettingsConfigurationImpl(parentalControlBundle, deviceParentalControlSettings, this.currentParentalControlSettingsConfiguration.getTvAccountParentalControlSettings(),
                        this.currentParentalControlSettingsConfiguration.isSessionLocked(), this.currentParentalControlSettingsConfiguration.getUnlockedIdentifier(),
                        this.currentParentalControlSettingsConfiguration.getError(),false);

        updateDeviceSettingsOverriddenState(true);
        storeInCacheDeviceParentalControlSettings(deviceParentalControlSettings);

        return newReturnableConfiguration();
    }

    /**
     * Normal account refresh. Device settings follow the account only while they are not
     * overridden locally; otherwise the current device settings stay and are not rewritten.
     */
    public ParentalControlSettingsConfiguration updateTvAccountSettings(ParentalControlSettings tvAccountParentalControlSettings)
    {
        ParentalControlSettings updatedDeviceSettings = currentParentalControlSettingsConfiguration.getDeviceParentalControlSettings();

        if (!areDeviceOverridenLocally())
        {
            updatedDeviceSettings = getDeviceParentalControlSettingsBasedOnTvAccountSettings(tvAccountParentalControlSettings);
            storeInCacheDeviceParentalControlSettings(updatedDeviceSettings);
        }

        this.currentParentalControlSettingsConfiguration = new ParentalControlSettingsConfigurationImpl(parentalControlBundle, updatedDeviceSettings, tvAccountParentalControlSettings,
                this.currentParentalControlSettingsConfiguration.isSessionLocked(), this.currentParentalControlSettingsConfiguration.getUnlockedIdentifier(),
                this.currentParentalControlSettingsConfiguration.getError(),false);

        storeInCacheTvAccountParentalControlSettings(tvAccountParentalControlSettings);

        return newReturnableConfiguration();
    }

    /**
     * Unlike updateTvAccountSettings, this replaces the device settings with the account settings
     * even if they were overridden, and it clears the overridden flag first.
     */
    public ParentalControlSettingsConfiguration updateTvAccountSettingsAndOverrideDeviceSettings(ParentalControlSettings tvAccountParentalControlSettings)
    {
        final ParentalControlSettings deviceParentalControlSettingsBasedOnTvAccountSettings = getDeviceParentalControlSettingsBasedOnTvAccountSettings(tvAccountParentalControlSettings);

        updateDeviceSettingsOverriddenState(false);

        this.currentParentalControlSettingsConfiguration =
                new ParentalControlSettingsConfigurationImpl(parentalControlBundle, deviceParentalControlSettingsBasedOnTvAccountSettings, tvAccountParentalControlSettings,
                        this.currentParentalControlSettingsConfiguration.isSessionLocked(), this.currentParentalControlSettingsConfiguration.getUnlockedIdentifier(),
                        this.currentParentalControlSettingsConfiguration.getError(),false);
        storeInCacheDeviceParentalControlSettings(deviceParentalControlSettingsBasedOnTvAccountSettings);
        storeInCacheTvAccountParentalControlSettings(tvAccountParentalControlSettings);
        return newReturnableConfiguration();
    }

    /**
     * Keeps both current settings and the identifier, applies the given lock state, and turns the
     * service errors into a single ParentalControlError. Loading is cleared.
     */
    public ParentalControlSettingsConfiguration updateSettingsWithError(List<Error> errors, boolean isSessionLocked)
    {
        final ParentalControlSettings deviceParentalControlSettings =
                currentParentalControlSettingsConfiguration != null ? currentParentalControlSettingsConfiguration.getDeviceParentalControlSettings() : getEmptySettings();

        final ParentalControlSettings settings =
                currentParentalControlSettingsConfiguration != null ? currentParentalControlSettingsConfiguration.getTvAccountParentalControlSettings() : getEmptySettings();

        this.currentParentalControlSettingsConfiguration = new ParentalControlSettingsConfigurationImpl(parentalControlBundle, deviceParentalControlSettings, settings, isSessionLocked,
                currentParentalControlSettingsConfiguration.getUnlockedIdentifier(), buildErrorFromServiceErrors(errors),false);

        return newReturnableConfiguration();
    }

    /**
     * Chooses the device side when account settings arrive. If the overridden flag is set, the
     * cached local edits are used; otherwise an inherited copy of the account settings is used.
     */
    private ParentalControlSettings buildDeviceParentalControlSettings(ParentalControlSettings tvAccountParentalControlSettings)
    {
        final ParentalControlSettings deviceParentalControlSettings;
        if (areDeviceOverridenLocally())
        {
            deviceParentalControlSettings = getDeviceSettingsFromCache();
        }
        else
        {
            deviceParentalControlSettings = getDeviceParentalControlSettingsBasedOnTvAccountSettings(tvAccountParentalControlSettings);
        }
        return deviceParentalControlSettings;
    }

    /**
     * Reads the device keys for the current account. The inherited flag is not stored; it is
     * derived from the overridden flag, so these settings count as inherited exactly when they
     * were not overridden.
     */
    private ParentalControlSettings getDeviceSettingsFromCache()
    {
        final ParentalControlSettings deviceParentalControlSettings = new ParentalControlSettingsImpl(
                buildAdvisoriesFromPreferences(deviceAdvisoriesBlockedDeviceKey),
                applicationPreferences.getInt(deviceRatingsLevelDeviceKey),
                applicationPreferences.getBoolean(deviceUnratedProgramsBlockedDeviceKey),
                applicationPreferences.getBoolean(deviceAdultContentBlockedDeviceKey));
        deviceParentalControlSettings.setInherited(!areDeviceOverridenLocally());
        return deviceParentalControlSettings;
    }

    private ParentalControlSettings getTvAccountSettingsFromCache()
    {
        final ParentalControlSettings tvAccountParentalControlSettings = new ParentalControlSettingsImpl(
                buildAdvisoriesFromPreferences(accountAdvisoriesBlockedDeviceKey),
                applicationPreferences.getInt(accountRatingsLevelDeviceKey),
                applicationPreferences.getBoolean(accountUnratedProgramsBlockedDeviceKey),
                applicationPreferences.getBoolean(accountAdultContentBlockedDeviceKey));
        return tvAccountParentalControlSettings;
    }

    /**
     * Copies the four values into a new object marked inherited and leaves the passed account
     * settings object unmarked. This method hands the advisories list over as getBlockedAdvisories
     * returns it and makes no copy of its own.
     */
    private ParentalControlSettings getDeviceParentalControlSettingsBasedOnTvAccountSettings(ParentalControlSettings tvAccountParentalControlSettings)
    {
        final ParentalControlSettings deviceParentalControlSettings =
                new ParentalControlSettingsImpl(tvAccountParentalControlSettings.getBlockedAdvisories(), tvAccountParentalControlSettings.getBlockedRatingsLevel(),
                        tvAccountParentalControlSettings.shouldHideUnratedContent(), tvAccountParentalControlSettings.shouldHideAdultContent());
        deviceParentalControlSettings.setInherited(true);
        return deviceParentalControlSettings;
    }

    private boolean areDeviceOverridenLocally()
    {
        return applicationPreferences.getBoolean(deviceSettingsOverriddenKey);
    }

    /**
     * The store methods keep advisories as one string joined with ";", so "A;B" gives [A, B]. The
     * empty check makes an empty stored string give an empty list, because split would otherwise
     * return one empty element.
     */
    private List<String> buildAdvisoriesFromPreferences(StringApplicationPreferenceKey deviceAdvisoriesBlockedDeviceKey)
    {
        List<String> advisoriesList = new ArrayList<String>();
        final String advisoriesPreferences = applicationPreferences.getString(deviceAdvisoriesBlockedDeviceKey);
        if (!advisoriesPreferences.isEmpty())
        {
            final String[] advisories = advisoriesPreferences.split(";");
            for (String advisory : advisories)
            {
                advisoriesList.add(String.valueOf(advisory));
            }
        }
        return advisoriesList;
    }

    /**
     * A null argument is stored as the empty defaults. Only the four values are written; the
     * inherited flag is not persisted.
     */
    private void storeInCacheDeviceParentalControlSettings(ParentalControlSettings deviceParentalControlSettings)
    {
        if (deviceParentalControlSettings == null)
        {
            deviceParentalControlSettings = getEmptySettings();
            deviceParentalControlSettings.setInherited(true);
        }

        // Joined with ";" so that buildAdvisoriesFromPreferences can split it back; [A, B] becomes
        // "A;B".
        final String advisories = Joiner.on(";").join(deviceParentalControlSettings.getBlockedAdvisories());
        applicationPreferences.putString(deviceAdvisoriesBlockedDeviceKey, advisories);
        applicationPreferences.putBoolean(deviceAdultContentBlockedDeviceKey, deviceParentalControlSettings.shouldHideAdultContent());
        applicationPreferences.putBoolean(deviceUnratedProgramsBlockedDeviceKey, deviceParentalControlSettings.shouldHideUnratedContent());
        applicationPreferences.putInt(deviceRatingsLevelDeviceKey, deviceParentalControlSettings.getBlockedRatingsLevel());
    }


    /**
     * Writes the account settings under the ".global" keys in the same format that the device
     * store uses.
     */
    private void storeInCacheTvAccountParentalControlSettings(ParentalControlSettings currentTvAccountParentalControlSettings)
    {
        final String advisories = Joiner.on(";").join(currentTvAccountParentalControlSettings.getBlockedAdvisories());
        applicationPreferences.putString(accountAdvisoriesBlockedDeviceKey, advisories);
        applicationPreferences.putBoolean(accountAdultContentBlockedDeviceKey, currentTvAccountParentalControlSettings.shouldHideAdultContent());
        applicationPreferences.putBoolean(accountUnratedProgramsBlockedDeviceKey, currentTvAccountParentalControlSettings.shouldHideUnratedContent());
        applicationPreferences.putInt(accountRatingsLevelDeviceKey, currentTvAccountParentalControlSettings.getBlockedRatingsLevel());
    }

    /**
     * Writes only the flag; each caller sets or keeps the device settings itself.
     */
    private void updateDeviceSettingsOverriddenState(boolean overriddenState)
    {
        applicationPreferences.putBoolean(deviceSettingsOverriddenKey, overriddenState);
    }

    /**
     * Copies the current configuration through the copy constructor, which does not carry the
     * reason over. A reason set on the returned object therefore stays off the stored
     * configuration, and each copy starts without one.
     */
    private ParentalControlSettingsConfigurationImpl newReturnableConfiguration()
    {
        return new ParentalControlSettingsConfigurationImpl(currentParentalControlSettingsConfiguration);
    }

    /**
     * Only the first service error is mapped. A null or empty list gives UNKNOWN_ERROR.
     */
    private ParentalControlError buildErrorFromServiceErrors(List<Error> errors)
    {
        ParentalControlError parentalControlError;
        if(errors!=null && errors.size() > 0)
        {
            Error error = errors.get(0);
            parentalControlError = ParentalControlError.valueOf(error);
        }
        else
        {
            parentalControlError = ParentalControlError.UNKNOWN_ERROR;
        }
        return parentalControlError;
    }
}
