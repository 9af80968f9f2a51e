/*
 * Sets up the general recording integration test with a 60-second timeout and the EPG service
 * taken from the given service factory. Its static method wraps construction in a reflection-based
 * factory, used as a raw type without a type argument, that makes a new instance each time
 * createTestCase is called.
 */
package ca.evtara.fiberemote.integrationtest.recording;

import ca.evtara.fiberemote.epg.EpgService;
import ca.evtara.fiberemote.integrationtest.BaseIntegrationTestCase;
import ca.evtara.fiberemote.integrationtest.IntegrationTestCase;
import ca.evtara.fiberemote.integrationtest.IntegrationTestFactory;
import ca.evtara.fiberemote.integrationtest.IntegrationTestsUserInput;
import ca.evtara.fiberemote.integrationtest.ReflectionIntegrationTestFactory;
import ca.evtara.fiberemote.integrationtest.ServiceFactory;

public class RecordingIntegrationTestCase extends BaseIntegrationTestCase
{
    
    private final EpgService epgService;

    /**
     * At 60 seconds, this is three times the 20 used by the recording-card cases.
     */
    @Override
    protected long getTimeoutInSeconds()
    {
        return 60;
    }

    public RecordingIntegrationTestCase(ServiceFactory serviceFactory, IntegrationTestsUserInput userInput)
    {
        super(serviceFactory, userInput);
        // The service is looked up from the same factory handed to the base, so that factory must
        // not be null here.
        this.epgService = serviceFactory.getInstance(EpgService.class);
    }

    public static IntegrationTestFactory getIntegrationTestFactory(final ServiceFactory serviceFactory, final IntegrationTestsUserInput userInput)
    {
        return new ReflectionIntegrationTestFactory(RecordingIntegrationTestCase.class)
        {
            @Override
            public IntegrationTestCase createTestCase()
            {
                return new RecordingIntegrationTestCase(serviceFactory, userInput);
            }
        };
    }
    
    
}
