package ca.evtara.fiberemote.core.parentalcontrol.operation;

import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlSettings;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;

/**
 * The shown implementation builds a new operation on each call without starting it, and checks its
 * own injected and shared dependencies first. A misconfigured factory therefore fails when an
 * operation is created, not when it is started.
 */
public interface ParentalControlOperationFactory {

    /**
     * The operation used to fetch the device/account specific settings from the server.
     * The last TV account specific results are cached and will be retrieved if the request fails.
     * @param applicationPreferencesApplicationPreferences used to cache/retrieve the AccountParentalControlSettings
     * @return The operation
     */
    BaseParentalControlOperation createFetchSettings(ApplicationPreferences applicationPreferencesApplicationPreferences);

    /**
     * The operation used to update the device/account specific settings.
     * @param accountParentalControlSettings the account settings to use
     * @return The operation
     */
    BaseParentalControlOperation createUpdateSettings(ParentalControlSettings accountParentalControlSettings);

    /**
     * The operation used to reset the TV account specific parental control settings.
     * @return The operation
     */
    BaseParentalControlOperation createResetDefaults();

    /**
     * The operation used to validate if the credentials are valid.
     * No specific parental control settings are associated with this operation.
     * @param username the username used to log in
     * @param password the password used to log in
     * @return The operation
     */
    ValidateCredentialsOperation createValidateCredentials(String username,
                                                           String password);

}
