/*
 * Sets up the EPG channel field-assignment integration test and its factory. The static method
 * returns an anonymous factory that captures the service factory and user input, names this class,
 * and lists a single test method by name. Each createTestCase call builds a new instance, and its
 * constructor looks up the EPG service from that same captured factory.
 */
package ca.evtara.fiberemote.integrationtest.epg;

import ca.evtara.fiberemote.epg.EpgService;
import ca.evtara.fiberemote.integrationtest.BaseIntegrationTestCase;
import ca.evtara.fiberemote.integrationtest.IntegrationTestCase;
import ca.evtara.fiberemote.integrationtest.IntegrationTestFactory;
import ca.evtara.fiberemote.integrationtest.IntegrationTestsUserInput;
import ca.evtara.fiberemote.integrationtest.ServiceFactory;

import java.util.ArrayList;
import java.util.List;

public class EpgChannelAllFieldsAssignedTestCase extends BaseIntegrationTestCase
{
    private final EpgService epgService;

    public static IntegrationTestFactory getIntegrationTestFactory(final ServiceFactory serviceFactory, final IntegrationTestsUserInput userInput)
    {
        return new IntegrationTestFactory()
        {
            @Override
            public Class getTestClass()
            {
                return EpgChannelAllFieldsAssignedTestCase.class;
            }

            @Override
            public List<String> getTestMethodNames()
            {
                // This list is rebuilt on every call and holds only one name. The string is not
                // checked by the compiler against any method.
                List<String> testMethods = new ArrayList<String>();
                testMethods.add("testChannelAllFields");
                return testMethods;
            }

            @Override
            public IntegrationTestCase createTestCase()
            {
                return new EpgChannelAllFieldsAssignedTestCase(serviceFactory, userInput);
            }
        };
    }

    public EpgChannelAllFieldsAssignedTestCase(final ServiceFactory serviceFactory, final IntegrationTestsUserInput userInput)
    {
        super(serviceFactory, userInput);
        // The lookup is by class on the given factory, so a null serviceFactory fails here after
        // the base constructor has run.
        this.epgService = serviceFactory.getInstance(EpgService.class);
    }

}
