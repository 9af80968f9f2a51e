/*
 * Interactive integration tests for the pairing service, using a code that the user reads from the
 * TV screen. The factory lists two test methods, testPairingSuccess and testPairingFailure, and
 * setup takes the pairing service from the context's service factory. Both tests ask the user to
 * open the pairing app and confirm, then read the displayed code; declining or giving no code
 * skips the test. One test pairs with the entered code and expects success. The other pairs with a
 * different code derived from it and expects a failure carrying error code 10007.
 */
package ca.evtara.fiberemote.core.integrationtest.pairing;

import ca.evtara.fiberemote.core.integrationtest.BaseIntegrationTestCase;
import ca.evtara.fiberemote.core.integrationtest.IntegrationTestCase;
import ca.evtara.fiberemote.core.integrationtest.IntegrationTestFactory;
import ca.evtara.fiberemote.core.integrationtest.IntegrationTestSkippedException;
import ca.evtara.fiberemote.core.pairing.PairingError;
import ca.evtara.fiberemote.core.pairing.SimplePairingEventListener;
import ca.evtara.fiberemote.core.pairing.SimplePairingService;

import java.util.ArrayList;
import java.util.List;

public class PairingServiceTestCase extends BaseIntegrationTestCase {

    private SimplePairingService pairingService;

    @Override
    protected void setup() {
        this.pairingService = getCurrentIntegrationTestContext().getServiceFactory().providePairingService();
    }

    public static IntegrationTestFactory getIntegrationTestFactory() {
        return new IntegrationTestFactory() {
            @Override
            public Class getTestClass() {
                return PairingServiceTestCase.class;
            }

            @Override
            public List<String> getTestMethodNames() {
                final List<String> testMethods = new ArrayList<String>();
                testMethods.add("testPairingSuccess");
                testMethods.add("testPairingFailure");
                return testMethods;
            }

            @Override
            public IntegrationTestCase createTestCase() {
                return new PairingServiceTestCase();
            }
        };
    }

    public void testPairingSuccess() throws IntegrationTestSkippedException {
        if (pairingService == null) {
            logErrorMessage("Missing pairing service");
        } else {
            // Both tests pass the same keys, "executePairingTest" and "pairingCode", to the user
            // input prompts.
            boolean executeTest = getCurrentIntegrationTestContext().getUserInput().askYesNo(
                    "On your Fibe TV remote, press the Apps button to get the Apps Launcher. Then choose the Companion Pairing app from the Apps menu and press SELECT. Execute the pairing test?",
                    "executePairingTest");
            // Throwing the skip exception marks the test as skipped rather than failed.
            if (!executeTest) {
                throw new IntegrationTestSkippedException();
            }
            String goodPairingCode = getCurrentIntegrationTestContext().getUserInput().ask("Enter the 4 digits pairing code as displayed on your TV screen.", "pairingCode");
            if (goodPairingCode == null) {
                throw new IntegrationTestSkippedException();
            }
            // Success completes the test. A failure logs the pairing error code and then
            // completes, so either outcome ends the run.
            pairingService.pair(goodPairingCode, new SimplePairingEventListener() {
                @Override
                public void onSuccess() {
                    testCompleted();
                }

                @Override
                public void onFailure(PairingError pairingError) {
                    logErrorMessage("Error: " + pairingError.getCode());
                    testCompleted();
                }
            });
        }
    }

    public void testPairingFailure() throws IntegrationTestSkippedException {
        if (pairingService == null) {
            logErrorMessage("Missing pairing service");
        } else {
            // The prompts and skip rules are the same as in testPairingSuccess.
            boolean executeTest = getCurrentIntegrationTestContext().getUserInput().askYesNo(
                    "On your Fibe TV remote, press the Apps button to get the Apps Launcher. Then choose the Companion Pairing app from the Apps menu and press SELECT. Execute the pairing test?",
                    "executePairingTest");
            if (!executeTest) {
                throw new IntegrationTestSkippedException();
            }
            String goodPairingCode = getCurrentIntegrationTestContext().getUserInput().ask("Enter the 4 digits pairing code as displayed on your TV screen.", "pairingCode");
            if (goodPairingCode == null) {
                throw new IntegrationTestSkippedException();
            }
            // Integer.valueOf throws NumberFormatException if the entered text is not a decimal
            // number.
            int code = Integer.valueOf(goodPairingCode);
            // The wrong code is the entered code plus one, and 9999 wraps to 0 so the result stays
            // within four digits. For example, 1234 becomes 1235 and 9999 becomes 0.
            if (code < 9999) {
                code++;
            } else {
                code = 0;
            }
            // Zero-padding to four digits keeps the format of a real code: an entry of "0041"
            // gives 42, which is sent as "0042", and a wrap gives "0000".
            final String badPairingCode = String.format("%04d", code);
            pairingService.pair(badPairingCode, new SimplePairingEventListener() {
                @Override
                public void onSuccess() {
                    // Pairing that succeeds with the altered code is the failing case for this
                    // test.
                    logErrorMessage("Pairing must fail with invalid code: " + badPairingCode);
                    testCompleted();
                }

                @Override
                public void onFailure(PairingError pairingError) {
                    // A failure is expected, but it must report code 10007; any other code is
                    // logged as an error before the test completes.
                    if (pairingError.getCode() != 10007) {
                        logErrorMessage("Wrong error code: expected 10007 but was " + pairingError.getCode());
                    }
                    testCompleted();
                }
            });
        }
    }
}
