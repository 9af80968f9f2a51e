/*
 * Sets up the channel-filter integration test case and the factory that hands it to the test
 * runner. The static factory method captures the service factory and user input, reports this
 * class and one test method name, and builds a fresh instance on each createTestCase call. The
 * constructor takes the EPG service from the given factory but the network-state service from the
 * global environment factory.
 */
package ca.evtara.fiberemote.integrationtest.epg;

import ca.evtara.fiberemote.core.authentication.NetworkStateService;
import ca.evtara.fiberemote.core.fonse.Environment;
import ca.evtara.fiberemote.epg.EpgService;
import ca.evtara.fiberemote.integrationtest.BaseIntegrationTestCase;
import ca.evtara.fiberemote.integrationtest.IntegrationTestCase;
import ca.evtara.fiberemote.integrationtest.IntegrationTestFactory;
import ca.evtara.fiberemote.integrationtest.IntegrationTestsUserInput;
import ca.evtara.fiberemote.integrationtest.ServiceFactory;

import java.util.ArrayList;
import java.util.List;

public class ChannelFilterTestCase extends BaseIntegrationTestCase
{
    private final EpgService epgService;
    private final NetworkStateService networkStateService;

    /**
     * Each call returns a new anonymous factory. It captures serviceFactory and userInput, so
     * every instance it later creates shares those same two objects.
     */
    public static IntegrationTestFactory getIntegrationTestFactory(final ServiceFactory serviceFactory, final IntegrationTestsUserInput userInput)
    {
        return new IntegrationTestFactory()
        {
            @Override
            public Class getTestClass()
            {
                return ChannelFilterTestCase.class;
            }

            @Override
            public List<String> getTestMethodNames()
            {
                // A new list is built on each call, so a caller that changes it does not affect
                // later calls. The name is a plain string, so the compiler will not catch a rename
                // of the method.
                List<String> testMethods = new ArrayList<String>();
                testMethods.add("testGetChannelsForEachFilter");
                return testMethods;
            }

            @Override
            public IntegrationTestCase createTestCase()
            {
                return new ChannelFilterTestCase(serviceFactory, userInput);
            }
        };
    }

    public ChannelFilterTestCase(final ServiceFactory serviceFactory, final IntegrationTestsUserInput userInput)
    {
        super(serviceFactory, userInput);
        epgService = serviceFactory.getInstance(EpgService.class);
        // This comes from the static Environment.currentServiceFactory rather than the
        // serviceFactory argument. That static must be set before construction, or this line
        // throws a NullPointerException.
        networkStateService = Environment.currentServiceFactory.provideNetworkStateService();
    }

}
