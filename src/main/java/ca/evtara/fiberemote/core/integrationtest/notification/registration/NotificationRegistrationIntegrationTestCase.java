/*
 * Integration tests that register and unregister notifications for the master TV account of the
 * active account. The factory is a ReflectionIntegrationTestFactory keyed on this class, and it
 * builds a new instance for each test case. Setup runs the base setup, then gets the registration
 * and authentication services from the context's service factory. Each test waits once for the
 * active account info, starts the service call on that account, and completes when the operation's
 * didFinishEvent fires.
 */
package ca.evtara.fiberemote.core.integrationtest.notification.registration;

import ca.evtara.fiberemote.core.authentication.AuthenticationService;
import ca.evtara.fiberemote.core.integrationtest.BaseIntegrationTestCase;
import ca.evtara.fiberemote.core.integrationtest.IntegrationTestCase;
import ca.evtara.fiberemote.core.integrationtest.IntegrationTestFactory;
import ca.evtara.fiberemote.core.integrationtest.ReflectionIntegrationTestFactory;
import ca.evtara.fiberemote.core.notification.registration.service.NotificationRegistrationService;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.operation.SCRATCHNoContent;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;

public class NotificationRegistrationIntegrationTestCase extends BaseIntegrationTestCase {

    NotificationRegistrationService registrationService;
    private AuthenticationService authenticationService;

    @Override
    protected void setup() {
        super.setup();
        registrationService = getCurrentIntegrationTestContext().getServiceFactory().provideNotificationRegistrationService();
        authenticationService = getCurrentIntegrationTestContext().getServiceFactory().provideAuthenticationService();
    }

    public static IntegrationTestFactory getIntegrationTestFactory() {
        return new ReflectionIntegrationTestFactory<NotificationRegistrationIntegrationTestCase>(NotificationRegistrationIntegrationTestCase.class)
        {
            @Override
            public IntegrationTestCase createTestCase() {
                return new NotificationRegistrationIntegrationTestCase();
            }
        };
    }

    public void integrationTestRegistrationSuccess() {
        // subscribeOnce means that only the first account info received starts the registration,
        // so a later account change does not register again.
        authenticationService.currentActiveTvAccountInfo().subscribeOnce(new SCRATCHObservable.Callback<AuthenticationService.ActiveTvAccountInfo>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, AuthenticationService.ActiveTvAccountInfo eventData) {
                // The literal "1234567890" is passed as the first argument of register, together
                // with the master TV account of the active account.
                registrationService.
                        register("1234567890", eventData.getActiveTvAccount().getMasterTvAccount()).
                        didFinishEvent().subscribe(new SCRATCHObservable.Callback<SCRATCHOperationResult<SCRATCHNoContent>>() {
                    @Override
                    public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHOperationResult<SCRATCHNoContent> eventData) {
                        // A result that did not execute is only logged with its errors.
                        // testCompleted is called in both cases, so the test ends whatever the
                        // outcome.
                        if (!eventData.isExecuted()) {
                            logErrorMessage(eventData.getErrors().toString());
                        }
                        testCompleted();
                    }
                });
            }
        });
    }

    public void integrationTestUnregistrationSuccess() {
        // Same flow as the registration test, except that unregister takes only the master TV
        // account.
        authenticationService.currentActiveTvAccountInfo().subscribeOnce(new SCRATCHObservable.Callback<AuthenticationService.ActiveTvAccountInfo>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, AuthenticationService.ActiveTvAccountInfo eventData) {
                registrationService.
                        unregister(eventData.getActiveTvAccount().getMasterTvAccount()).
                        didFinishEvent().subscribe(new SCRATCHObservable.Callback<SCRATCHOperationResult<SCRATCHNoContent>>() {
                    @Override
                    public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHOperationResult<SCRATCHNoContent> eventData) {
                        // As with registration, a failed result is logged and the test still
                        // completes.
                        if (!eventData.isExecuted()) {
                            logErrorMessage(eventData.getErrors().toString());
                        }
                        testCompleted();
                    }
                });
            }
        });
    }
}
