/*
 * Sets up the movie recording-card integration test. It inherits the 20-second timeout from the
 * recording-card base and is exposed through a reflection-based factory whose createTestCase
 * builds a new instance from the captured service factory and user input.
 */
package ca.evtara.fiberemote.integrationtest.recording;

import ca.evtara.fiberemote.integrationtest.IntegrationTestCase;
import ca.evtara.fiberemote.integrationtest.IntegrationTestFactory;
import ca.evtara.fiberemote.integrationtest.IntegrationTestsUserInput;
import ca.evtara.fiberemote.integrationtest.ReflectionIntegrationTestFactory;
import ca.evtara.fiberemote.integrationtest.ServiceFactory;

public class RecordingCard_MovieTestCase extends BaseRecordingCardIntegrationTestCase
{
   
    public RecordingCard_MovieTestCase(ServiceFactory serviceFactory, IntegrationTestsUserInput userInput)
    {
        super(serviceFactory, userInput);
    }

    public static IntegrationTestFactory getIntegrationTestFactory(final ServiceFactory serviceFactory, final IntegrationTestsUserInput userInput)
    {
        // The type argument and the class literal both name this class. When copying this pattern
        // into another case, both must be changed together.
        return new ReflectionIntegrationTestFactory<RecordingCard_MovieTestCase>(RecordingCard_MovieTestCase.class)
        {
            @Override
            public IntegrationTestCase createTestCase()
            {
                return new RecordingCard_MovieTestCase(serviceFactory, userInput);
            }
        };
    }

}
