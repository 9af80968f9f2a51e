/*
 * Contract for parental-control state: PIN handling, session and per-content unlocking, a separate
 * lock on editing the settings, and rating and advisory display lookups. Settings exist at two
 * scopes, TV account and device. Each scope has its own update function and reset method, and both
 * are published together in a ParentalControlSettingsConfiguration.
 * ParentalControlLockConfiguration answers, for given unlock parameters, what to block or censor.
 */
package ca.evtara.fiberemote.core.parentalcontrol;

import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.authentication.SessionConfigurationAware;
import ca.evtara.fiberemote.core.scheduler.ScheduledTask;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;

import java.io.Serializable;

public interface ParentalControlService extends SessionConfigurationAware, Serializable
{
    void setSessionConfiguration(SessionConfiguration sessionConfiguration);

    /**
     * Why a settings configuration was published. ParentalControlSettingsConfiguration carries one
     * through getReason.
     */
    enum UpdateReason
    {
        TV_ACCOUNT_CHANGED,
        PARENTAL_CONTROL_BUNDLE_CHANGED,
        REFRESH,
        USER_CHANGES
    }

    void setPIN(String pin);

    void removePIN();

    boolean validatePIN(String pin);

    void lock();

    void unlockSession();

    void unlockForLockIdentifier(String lockIdentifier);

    /**
     * The content provides its own unlock parameters: rating, advisories and lock identifier.
     */
    boolean isUnlockedFor(RatedContent ratedContent);

    boolean isUnlockedForModifications();

    boolean hasPIN();

    void validateCredentials(String email, String password, ValidateCredentialsCallback callback);

    void lockModifications();

    void unlockForModifications();

    /**
     * Takes the same parameters that RatedContent provides and returns the block and censor flags
     * for that content.
     */
    ParentalControlLockConfiguration getLockConfiguration(ParentalControlUnlockParameters unlockItem);

    UpdateSettingsFunction updateDeviceSettingsFunction();

    UpdateSettingsFunction updateTvAccountSettingsFunction();

    ScheduledTask getRefreshParentalControlSettingsTask();

    SCRATCHObservable<ParentalControlSettingsConfiguration> onParentalControlSettingsChanged();

    SCRATCHObservable<SCRATCHObservableStateData<ParentalControlSettingsConfiguration>> parentalControlSettings();

    void resetTvAccountSettingsToDefaults();

    void resetThisDeviceToTvAccountSettingsDefaults();

    int getHighestLockableLevel();

    boolean isAdultContentForRatingIdentifier(String ratingIdentifier);

    /**
     * Single-method updater. updateDeviceSettingsFunction and updateTvAccountSettingsFunction each
     * return one, so callers apply new settings without choosing the scope themselves.
     */
    public interface UpdateSettingsFunction
    {
        void updateSettings(ParentalControlSettings parentalControlSettings);
    }

    String getDisplayStringForRatingIdentifier(String ratingIdentifier);

    String getDisplayStringForAdvisoryName(String advisoryName);

}
