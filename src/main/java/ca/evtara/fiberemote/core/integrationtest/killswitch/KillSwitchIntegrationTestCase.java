/*
 * Integration test that subscribes to the kill switch service's bootstrap alert results and ends
 * when a usable result arrives. The factory exposes testFetchKillSwitchInfo as the single test
 * method, and setup takes the service from the current context's service factory before the test
 * runs. Each path that ends the test (success, the accepted not-found error, or a failure) calls
 * unsubscribeIfNeeded before testCompleted, so the stored token is released and no later event is
 * handled.
 */
package ca.evtara.fiberemote.core.integrationtest.killswitch;

import ca.evtara.fiberemote.core.integrationtest.BaseIntegrationTestCase;
import ca.evtara.fiberemote.core.integrationtest.IntegrationTestFactory;
import ca.evtara.fiberemote.core.killswitch.BootstrapAlertInfo;
import ca.evtara.fiberemote.core.killswitch.KillSwitchService;
import ca.evtara.fiberemote.core.operation.scratch.FonseScratchOperationResult;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class KillSwitchIntegrationTestCase extends BaseIntegrationTestCase {

    private static final String BOOTSTRAP_ALERT_NOT_FOUND_ERROR_CODE = "BOOTSTRAP_ALERT_NOT_FOUND";

    private KillSwitchService killSwitchService;

    private SCRATCHObservable.Token subscribeToken;

    @Override
    protected long getTimeoutInSeconds() {
        // The result must arrive within ten seconds.
        return 10L;
    }

    public static IntegrationTestFactory getIntegrationTestFactory() {
        return new IntegrationTestFactory() {
            @Override
            public Class getTestClass() {
                return KillSwitchIntegrationTestCase.class;
            }

            @Override
            public List<String> getTestMethodNames() {
                final List<String> testMethods = new ArrayList<String>();
                testMethods.add("testFetchKillSwitchInfo");
                return testMethods;
            }

            @Override
            public BaseIntegrationTestCase createTestCase() {
                return new KillSwitchIntegrationTestCase();
            }
        };
    }

    @Override
    protected void setup() {
        this.killSwitchService = getCurrentIntegrationTestContext().getServiceFactory().provideKillSwitchService();
    }

    public void testFetchKillSwitchInfo() {
        // Token is kept so the subscription can be dropped once the test ends.
        subscribeToken = killSwitchService.onBootstrapAlertResultUpdated().subscribe(new SCRATCHObservable.Callback<FonseScratchOperationResult<BootstrapAlertInfo>>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, FonseScratchOperationResult<BootstrapAlertInfo> eventData) {
                // A null event is ignored and the subscription stays open for a later event.
                if (eventData != null) {
                    // Success needs both an executed result and a non-null value; an executed
                    // result with no value and no errors falls through to the generic failure
                    // message.
                    if (eventData.isExecuted() && eventData.getSuccessValue() != null) {
                        unsubscribeIfNeeded();
                        KillSwitchIntegrationTestCase.this.testCompleted();
                    } else if (eventData.hasErrors()) {
                        notifyOnError(eventData.getErrors());
                    } else {
                        KillSwitchIntegrationTestCase.this.failTest("An unknown error occurred while fetching killswitch info.");
                    }
                }
            }
        });
    }

    private void notifyOnError(List<ca.evtara.fiberemote.core.Error> errors) {
        // Only the first error is examined. An HTTP 404 whose body carries the
        // BOOTSTRAP_ALERT_NOT_FOUND code counts as a pass, and any other error fails with that
        // error's message.
        ca.evtara.fiberemote.core.Error error = SCRATCHCollectionUtils.firstOrNull(errors);
        // BOOTSTRAP_ALERT_NOT_FOUND is a valid response when BootstrapAlert is not available
        if (error.getCode() == HttpURLConnection.HTTP_NOT_FOUND
                && error.getFonseErrorBody().getErrorCode().equals(BOOTSTRAP_ALERT_NOT_FOUND_ERROR_CODE)) {
            unsubscribeIfNeeded();
            this.testCompleted();
        } else {
            this.failTest("Error while fetching killswitch info: " + error.getFonseError());
        }
    }

    /**
     * A failure is reported by logging the message, and testCompleted is still called so the run
     * ends without waiting for the timeout.
     */
    private void failTest(String message) {
        unsubscribeIfNeeded();
        logErrorMessage(message);
        testCompleted();
    }

    /**
     * Setting the token to null after unsubscribing turns any repeat call into a no-op.
     */
    private void unsubscribeIfNeeded() {
        if (subscribeToken != null) {
            subscribeToken.unsubscribe();
            subscribeToken = null;
        }
    }
}
