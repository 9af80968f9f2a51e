/*
 * Builds the parental control operations for the companion web service and hands each one the
 * queues, request factory, header provider and token resolver inherited from HttpOperationFactory.
 * Every create method first runs validateMandatoryParameters, which adds a non-null check of
 * authzBaseUrl to the inherited checks. As a result, a factory missing a required part fails when
 * an operation is created, not later when the request runs. The settings operations target the
 * inherited baseUrl, while credential validation targets authzBaseUrl.
 */
package ca.evtara.fiberemote.core.parentalcontrol.operation.impl;

import ca.evtara.fiberemote.core.MutableString;
import ca.evtara.fiberemote.core.operation.HttpOperationFactory;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlSettings;
import ca.evtara.fiberemote.core.parentalcontrol.operation.BaseParentalControlOperation;
import ca.evtara.fiberemote.core.parentalcontrol.operation.ParentalControlOperationFactory;
import ca.evtara.fiberemote.core.parentalcontrol.operation.ValidateCredentialsOperation;
import ca.evtara.fiberemote.preferences.ApplicationPreferences;

import org.apache.commons.lang.Validate;

public class CompanionWsV2ParentalControlOperationFactory extends HttpOperationFactory implements ParentalControlOperationFactory {

    /**
     * Separate base URL, used only by the credential validation operation.
     */
    private final MutableString authzBaseUrl;

    public CompanionWsV2ParentalControlOperationFactory(final MutableString authzBaseUrl) {
        this.authzBaseUrl = authzBaseUrl;
    }

    @Override
    public BaseParentalControlOperation createFetchSettings(final ApplicationPreferences applicationPreferences) {
        validateMandatoryParameters();
        // The fetch operation caches settings in these preferences, so a null value is rejected
        // here with IllegalArgumentException.
        Validate.notNull(applicationPreferences);

        return new CompanionWsV2FetchSettingsParentalControlOperation(baseUrl, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, headerProvider, applicationPreferences, tokenResolver);
    }

    @Override
    public BaseParentalControlOperation createUpdateSettings(final ParentalControlSettings accountParentalControlSettings) {
        // The settings are not checked here; the update operation's constructor rejects null.
        validateMandatoryParameters();

        return new CompanionWsV2UpdateSettingsParentalControlOperation(baseUrl, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, headerProvider, accountParentalControlSettings, tokenResolver);
    }

    @Override
    public BaseParentalControlOperation createResetDefaults() {
        validateMandatoryParameters();

        return new CompanionWsV2ResetDefaultsParentalControlOperation(baseUrl, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, headerProvider, tokenResolver);
    }

    @Override
    public ValidateCredentialsOperation createValidateCredentials(final String username, final String password) {
        validateMandatoryParameters();

        // Uses authzBaseUrl instead of baseUrl. The username and password are passed through
        // without any check.
        return new CompanionWsV2ValidateCredentialsOperation(authzBaseUrl, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, headerProvider, username, password, tokenResolver);
    }

    @Override
    protected void validateMandatoryParameters() {
        super.validateMandatoryParameters();
        // Runs after the inherited checks and throws IllegalArgumentException when authzBaseUrl is
        // null.
        Validate.notNull(authzBaseUrl);
    }

}
