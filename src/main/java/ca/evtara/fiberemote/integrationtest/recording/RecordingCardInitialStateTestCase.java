/*
 * Sets up the recording-card initial-state integration test through a reflection-based factory
 * subclass that only supplies createTestCase. The class extends the general base directly, not the
 * recording-card base, and sets its own 20-second timeout.
 */
package ca.evtara.fiberemote.integrationtest.recording;

import ca.evtara.fiberemote.integrationtest.BaseIntegrationTestCase;
import ca.evtara.fiberemote.integrationtest.IntegrationTestCase;
import ca.evtara.fiberemote.integrationtest.IntegrationTestFactory;
import ca.evtara.fiberemote.integrationtest.IntegrationTestsUserInput;
import ca.evtara.fiberemote.integrationtest.ReflectionIntegrationTestFactory;
import ca.evtara.fiberemote.integrationtest.ServiceFactory;

public class RecordingCardInitialStateTestCase extends BaseIntegrationTestCase
{

    public RecordingCardInitialStateTestCase(ServiceFactory serviceFactory, IntegrationTestsUserInput userInput)
    {
        super(serviceFactory, userInput);
    }

    public static IntegrationTestFactory getIntegrationTestFactory(final ServiceFactory serviceFactory, final IntegrationTestsUserInput userInput)
    {
        // The class literal goes to the factory's constructor. On each call, createTestCase builds
        // a new instance from the captured serviceFactory and userInput.
        return new ReflectionIntegrationTestFactory<RecordingCardInitialStateTestCase>(RecordingCardInitialStateTestCase.class)
        {
            @Override
            public IntegrationTestCase createTestCase()
            {
                return new RecordingCardInitialStateTestCase(serviceFactory, userInput);
            }
        };
    }

    /**
     * This is the same 20 seconds as the recording-card base. It is set here because this class
     * does not extend that base.
     */
    @Override
    protected long getTimeoutInSeconds()
    {
        return 20;
    }

}
