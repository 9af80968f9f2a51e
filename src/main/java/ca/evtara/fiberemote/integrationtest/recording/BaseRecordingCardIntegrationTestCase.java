/*
 * Shared base for recording-card integration tests that only fixes their timeout at 20 seconds and
 * passes both constructor arguments through to the general base.
 */
package ca.evtara.fiberemote.integrationtest.recording;

import ca.evtara.fiberemote.integrationtest.BaseIntegrationTestCase;
import ca.evtara.fiberemote.integrationtest.IntegrationTestsUserInput;
import ca.evtara.fiberemote.integrationtest.ServiceFactory;

public abstract class BaseRecordingCardIntegrationTestCase extends BaseIntegrationTestCase
{

    public BaseRecordingCardIntegrationTestCase(ServiceFactory serviceFactory, IntegrationTestsUserInput userInput)
    {
        super(serviceFactory, userInput);
    }

    @Override
    protected long getTimeoutInSeconds()
    {
        return 20;
    }

}
