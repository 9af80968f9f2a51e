/*
 * Builds the parental control operations from the shared HTTP settings inherited from
 * HttpOperationFactory. The fetch, update and reset methods each create a CompanionWsV3 settings
 * operation. Credential validation instead goes through an injected authnz connector, whose
 * permission request is adapted by a private wrapper to the ValidateCredentialsOperation
 * interface. Every create method first runs validateMandatoryParameters, which also requires the
 * connector. The itch injector must therefore call injectAuthnzConnector before any operation is
 * created.
 */
package ca.evtara.fiberemote.core.parentalcontrol.operation.impl;

import ca.evtara.fiberemote.core.epg.operation.UriBuilderHelper;
import ca.evtara.fiberemote.core.fonse.ws.connector.v3.AuthnzV3ConnectorParentalControl;
import ca.evtara.fiberemote.core.fonse.ws.model.authnz.AuthnzCreatePermissionForAccountParametersImpl;
import ca.evtara.fiberemote.core.fonse.ws.model.authnz.AuthnzPermission;
import ca.evtara.fiberemote.core.operation.HttpOperationFactory;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlSettings;
import ca.evtara.fiberemote.core.parentalcontrol.operation.BaseParentalControlOperation;
import ca.evtara.fiberemote.core.parentalcontrol.operation.ParentalControlOperationFactory;
import ca.evtara.fiberemote.core.parentalcontrol.operation.ValidateCredentialsOperation;
import ca.evtara.fiberemote.core.parentalcontrol.operation.result.ValidateCredentialsOperationResult;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;
import com.dralanor.scratch.core.operation.SCRATCHQueueTask;
import com.dralanor.scratch.core.operation.errorhandling.SCRATCHErrorHandlingStrategy;

public class CompanionWsV3ParentalControlOperationFactory extends HttpOperationFactory implements ParentalControlOperationFactory {

    //Injected using the ItchInjector
    private AuthnzV3ConnectorParentalControl authnzV3Connector;

    /**
     * Injection is performed by itch
     * Set only by the itch injector
     */
    void injectAuthnzConnector(AuthnzV3ConnectorParentalControl authnzV3Connector) {
        // Package-private so that only the injector in this package can set it.
        this.authnzV3Connector = authnzV3Connector;
    }

    @Override
    public BaseParentalControlOperation createFetchSettings(ApplicationPreferences applicationPreferences) {
        // Fails fast if the inherited settings or the injected connector are missing, before any
        // operation is built.
        validateMandatoryParameters();
        // The fetch operation needs the preferences for its cache, so a null value is rejected
        // here.
        Validate.notNull(applicationPreferences);
        return new CompanionWsV3FetchSettingsParentalControlOperation(baseUrl,
                networkQueue,
                operationQueue,
                dispatchQueue,
                httpRequestFactory,
                headerProvider,
                applicationPreferences,
                tokenResolver
                );
    }

    @Override
    public BaseParentalControlOperation createUpdateSettings(ParentalControlSettings accountParentalControlSettings) {
        validateMandatoryParameters();
        // A null settings argument is rejected by the operation's own constructor rather than
        // here.
        return new CompanionWsV3UpdateSettingsParentalControlOperation(baseUrl,
                networkQueue,
                operationQueue,
                dispatchQueue,
                httpRequestFactory,
                headerProvider,
                accountParentalControlSettings,
                tokenResolver
        );
    }

    @Override
    public BaseParentalControlOperation createResetDefaults() {
        validateMandatoryParameters();
        return new CompanionWsV3ResetDefaultsParentalControlOperation(baseUrl,
                networkQueue,
                operationQueue,
                dispatchQueue,
                httpRequestFactory,
                headerProvider,
                tokenResolver
        );
    }

    @Override
    public ValidateCredentialsOperation createValidateCredentials(String username, String password) {
        validateMandatoryParameters();
        // Asks the connector to create a permission for the account named by the header provider's
        // authenticated URL part, using the given username and password. The returned
        // SCRATCHOperation is wrapped, not started; the caller starts it.
        return new ConvertToCompanionWsValidateCredentialsOperation(authnzV3Connector.createPermissionForAccount(UriBuilderHelper.getAuthenticatedUrlPart(headerProvider), (new AuthnzCreatePermissionForAccountParametersImpl.Builder().username(username).password(password)).build()));
    }

    /**
     * Adapter that forwards lifecycle calls to the wrapped permission operation and reduces its
     * result to cancelled, failed or succeeded.
     */
    private static class ConvertToCompanionWsValidateCredentialsOperation implements ValidateCredentialsOperation {

        private final SCRATCHOperation<AuthnzPermission> wrappedOperation;

        ConvertToCompanionWsValidateCredentialsOperation(SCRATCHOperation<AuthnzPermission> wrappedOperation) {
            this.wrappedOperation = wrappedOperation;
        }

        @Override
        public void start() {
            wrappedOperation.start();
        }

        /**
         * Nothing to remove, because this adapter never stores a callback.
         */
        @Override
        public void removeCallback() {
            // no callback
        }

        @Override
        public void removeCallbackAndCancel() {
            // The wrapped operation clears its event subscriptions as well as cancelling.
            wrappedOperation.cleanupEventsAndCancel();
        }

        @Override
        public void setErrorHandlingStrategy(SCRATCHErrorHandlingStrategy errorHandlingStrategy) {
            wrappedOperation.setErrorHandlingStrategy(errorHandlingStrategy);
        }

        @Override
        public void setDispatchQueue(SCRATCHDispatchQueue dispatchQueue) {
            wrappedOperation.setDispatchQueue(dispatchQueue);
        }

        /**
         * The requested priority is ignored and not passed to the wrapped operation.
         */
        @Override
        public void setPriority(SCRATCHQueueTask.Priority priority) {
            // NOOP
        }

        @Override
        public SCRATCHObservable<ValidateCredentialsOperationResult> didFinishEvent() {

            // Each call creates a new observable and a new one-time subscription, so a caller
            // should obtain this event once and keep it.
            final SCRATCHObservableImpl<ValidateCredentialsOperationResult> observable = new SCRATCHObservableImpl<>(true);

            // The subscription fires once, on the wrapped operation's first finish event.
            wrappedOperation.didFinishEvent().subscribeOnce(new SCRATCHObservable.Callback<SCRATCHOperationResult<AuthnzPermission>>() {
                @Override
                public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHOperationResult<AuthnzPermission> eventData) {
                    ValidateCredentialsOperationResult result = new ValidateCredentialsOperationResult();

                    // Cancellation is checked before errors, so a cancelled operation that also
                    // carries errors is reported as cancelled.
                    if (eventData.isCancelled()) {
                        result.initializeAsCancelled();
                    } else if (eventData.hasErrors()) {
                        // The library errors are converted into the application's Error type.
                        result.initializeWithErrors(ca.evtara.fiberemote.core.Error.fromScratchOperationErrors(eventData.getErrors()));
                    } else {
                        // The AuthnzPermission value is discarded; only the outcome reaches the
                        // caller.
                        result.initializeAsSuccess();
                    }

                    observable.notifyEvent(result);
                }
            });

            return observable;
        }

        @Override
        public void cancel() {
            // Cancels without the event cleanup done by removeCallbackAndCancel.
            wrappedOperation.cancel();
        }
    }

    @Override
    protected void validateMandatoryParameters() {
        // Keeps the inherited checks and adds the connector, which createValidateCredentials
        // needs.
        super.validateMandatoryParameters();
        Validate.notNull(authnzV3Connector);
    }

}
