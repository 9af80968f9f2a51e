/*
 * Stands in for the parental control service with fixed, permissive answers. PIN checks and
 * credential checks succeed, no content is reported as unlocked, blocked or censored, and
 * modifications count as unlocked. The mutators and setters do nothing, so nothing set through
 * them is ever read back. Both settings accessors derive from one observable that this class never
 * pushes to. Values pushed on it reach parentalControlSettings subscribers as pending, error or
 * success state through ParentalControlSettingsConfigurationToWrappedStateData.
 */
package ca.evtara.fiberemote.core.parentalcontrol.impl.fake;

import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlLockConfiguration;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlSettings;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlSettingsConfiguration;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlUnlockParameters;
import ca.evtara.fiberemote.core.parentalcontrol.RatedContent;
import ca.evtara.fiberemote.core.parentalcontrol.ValidateCredentialsCallback;
import ca.evtara.fiberemote.core.parentalcontrol.impl.ParentalControlSettingsConfigurationToWrappedStateData;
import ca.evtara.fiberemote.core.scheduler.BaseScheduledTask;
import ca.evtara.fiberemote.core.scheduler.ScheduledTask;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

public class DummyParentalControlService implements ParentalControlService {
    /**
     * The single source for both onParentalControlSettingsChanged and parentalControlSettings.
     */
    private final SCRATCHObservable<ParentalControlSettingsConfiguration> onParentalControlSettingsChanged = new SCRATCHObservableImpl<>(true);
    /**
     * The task body is empty, and the same instance is returned on every call.
     */
    private final ScheduledTask refreshParentalControlSettingsTask = new BaseScheduledTask() {
        @Override
        protected void internalExecute(SCRATCHSubscriptionManager subscriptionManager) {
            // Do nothing
        }
    };

    @Override
    public void setPIN(String PIN) {

    }

    @Override
    public boolean hasPIN() {
        // Reports that no PIN is set, yet validatePIN below accepts any PIN, including null.
        return false;
    }

    @Override
    public boolean validatePIN(String PIN) {
        return true;
    }

    @Override
    public void validateCredentials(String username, String password, ValidateCredentialsCallback listener) {
        // The success callback runs synchronously before this method returns, and the username and
        // password are ignored. A null listener throws a NullPointerException.
        listener.onValidateCredentialsSuccess();
    }

    /**
     * A public no-op. It is also what the function returned by updateTvAccountSettingsFunction
     * calls.
     */
    public void updateTvAccountSettings(ParentalControlSettings parentalControlSettings) {

    }

    public void updateDeviceSettings(ParentalControlSettings parentalControlSettings) {

    }

    @Override
    public UpdateSettingsFunction updateTvAccountSettingsFunction() {
        // Each call returns a new function object that forwards to the instance method, so
        // overriding updateTvAccountSettings in a subclass changes what the function does.
        return new UpdateSettingsFunction() {
            @Override
            public void updateSettings(ParentalControlSettings settings) {
                updateTvAccountSettings(settings);
            }
        };
    }

    @Override
    public UpdateSettingsFunction updateDeviceSettingsFunction() {
        // Forwards to updateDeviceSettings the same way, creating a new function object on every
        // call.
        return new UpdateSettingsFunction() {
            @Override
            public void updateSettings(ParentalControlSettings settings) {
                updateDeviceSettings(settings);
            }
        };
    }

    @Override
    public void removePIN() {

    }

    @Override
    public void resetTvAccountSettingsToDefaults() {

    }

    @Override
    public void resetThisDeviceToTvAccountSettingsDefaults() {

    }

    @Override
    public void unlockSession() {

    }

    @Override
    public void unlockForLockIdentifier(String lockIdentifier) {

    }

    @Override
    public void lock() {

    }

    /**
     * False for any content, so nothing is ever treated as unlocked.
     */
    @Override
    public boolean isUnlockedFor(RatedContent ratedContent) {
        return false;
    }

    @Override
    public ParentalControlLockConfiguration getLockConfiguration(final ParentalControlUnlockParameters parentalControlUnlockParameters) {
        // Returns a new configuration on every call, whatever the parameters, and every flag in it
        // is false.
        return new ParentalControlLockConfiguration() {
            @Override
            public boolean isPlaybackBlocked() {
                return false;
            }

            @Override
            public boolean isArtworkCensored() {
                return false;
            }

            @Override
            public boolean isTitleCensored() {
                return false;
            }

            @Override
            public boolean isDescriptionCensored() {
                return false;
            }

            @Override
            public boolean isAnyContentCensored() {
                return false;
            }
        };
    }

    @Override
    public int getHighestLockableLevel() {
        // A fixed value, returned regardless of any settings.
        return 1;
    }

    @Override
    public void lockModifications() {

    }

    @Override
    public void unlockForModifications() {

    }

    @Override
    public boolean isUnlockedForModifications() {
        // Stays true even after lockModifications, because that method does nothing.
        return true;
    }

    @Override
    public SCRATCHObservable<ParentalControlSettingsConfiguration> onParentalControlSettingsChanged() {
        return onParentalControlSettingsChanged;
    }

    @Override
    public SCRATCHObservable<SCRATCHObservableStateData<ParentalControlSettingsConfiguration>> parentalControlSettings() {
        // Each call builds a new mapped observable with a new converter, all fed by the same
        // source.
        return onParentalControlSettingsChanged.map(new ParentalControlSettingsConfigurationToWrappedStateData());
    }

    @Override
    public ScheduledTask getRefreshParentalControlSettingsTask() {
        return refreshParentalControlSettingsTask;
    }

    @Override
    public void setSessionConfiguration(SessionConfiguration sessionConfiguration) {

    }

    @Override
    public boolean isAdultContentForRatingIdentifier(String ratingIdentifier) {
        return false;
    }

    @Override
    public String getDisplayStringForRatingIdentifier(String ratingIdentifier) {
        // Only prefixes the identifier, so "PG" gives "Display_PG" and a null identifier gives
        // "Display_null".
        return "Display_" + ratingIdentifier;
    }

    @Override
    public String getDisplayStringForAdvisoryName(String advisoryName) {
        return "Display_" + advisoryName;
    }

    @Override
    public void prepareForSessionConfigurationChange() {
        // Goes through setSessionConfiguration with null rather than doing nothing directly, so a
        // subclass override of that setter is used.
        setSessionConfiguration(null);
    }

    @Override
    public void newSessionConfigurationAvailable(SessionConfiguration sessionConfiguration) {
        // Hands the new configuration to setSessionConfiguration, which does nothing here.
        setSessionConfiguration(sessionConfiguration);
    }
}
