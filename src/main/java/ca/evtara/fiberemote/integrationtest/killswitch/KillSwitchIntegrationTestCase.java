/*
 * Sets up the kill-switch integration test with a 10-second timeout. Unlike the EPG cases, it
 * takes an ApplicationServiceFactory, passes null as the base class's service factory, and gets
 * the kill-switch service straight from the application factory. The static method returns an
 * anonymous factory that names this class, lists one test method and builds a new instance on each
 * call.
 */
package ca.evtara.fiberemote.integrationtest.killswitch;

import ca.evtara.fiberemote.core.fonse.ApplicationServiceFactory;
import ca.evtara.fiberemote.core.killswitch.KillSwitchService;
import ca.evtara.fiberemote.integrationtest.BaseIntegrationTestCase;
import ca.evtara.fiberemote.integrationtest.IntegrationTestFactory;
import ca.evtara.fiberemote.integrationtest.IntegrationTestsUserInput;

import java.util.ArrayList;
import java.util.List;

public class KillSwitchIntegrationTestCase extends BaseIntegrationTestCase
{
    private final KillSwitchService killSwitchService;
    
    /**
     * Overrides the base class timeout with 10 seconds.
     */
    @Override
    protected long getTimeoutInSeconds()
    {
        return 10;
    }

    public static IntegrationTestFactory getIntegrationTestFactory(final ApplicationServiceFactory applicationServiceFactory, final IntegrationTestsUserInput userInput)
    {
        return new IntegrationTestFactory()
        {
            @Override
            public Class getTestClass()
            {
                return KillSwitchIntegrationTestCase.class;
            }

            @Override
            public List<String> getTestMethodNames()
            {
                List<String> testMethods = new ArrayList<String>();
                testMethods.add("testFetchKillSwitchInfo");
                return testMethods;
            }

            // The declared return type is narrowed to BaseIntegrationTestCase, which Java's
            // covariant return types allow.
            @Override
            public BaseIntegrationTestCase createTestCase()
            {
                return new KillSwitchIntegrationTestCase(applicationServiceFactory, userInput);
            }
        };
    }
    
    public KillSwitchIntegrationTestCase(final ApplicationServiceFactory serviceFactory, final IntegrationTestsUserInput userInput)
    {
        // The base class receives null as its service factory. The one service this case holds
        // comes from the application factory on the next line instead.
        super(null, userInput);
        this.killSwitchService = serviceFactory.provideKillSwitchService();
    }
}
