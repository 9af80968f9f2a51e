/*
 * Sets up the onboarding-panels integration test and its factory. Like the kill-switch case, it
 * takes an ApplicationServiceFactory, passes null to the base class, and keeps only the operation
 * factory for fetching onboarding introduction panels. The static method returns an anonymous
 * factory that names this class, lists one test method by name and creates a new instance on each
 * call.
 */
package ca.evtara.fiberemote.integrationtest.vod;

import ca.evtara.fiberemote.core.fonse.ApplicationServiceFactory;
import ca.evtara.fiberemote.core.onboarding.FetchOnboardingIntroductionPanelsOperation;
import ca.evtara.fiberemote.integrationtest.BaseIntegrationTestCase;
import ca.evtara.fiberemote.integrationtest.IntegrationTestFactory;
import ca.evtara.fiberemote.integrationtest.IntegrationTestsUserInput;

import java.util.ArrayList;
import java.util.List;

public class OnBoardingIntegrationTestCase extends BaseIntegrationTestCase
{

    /**
     * The field stores a factory for the operation, not an operation itself.
     */
    private final FetchOnboardingIntroductionPanelsOperation.Factory fetchOnBoardingPanelsOperationFactory;

    public static IntegrationTestFactory getIntegrationTestFactory(final ApplicationServiceFactory applicationServiceFactory, final IntegrationTestsUserInput userInput)
    {
        return new IntegrationTestFactory()
        {
            @Override
            public Class getTestClass()
            {
                return OnBoardingIntegrationTestCase.class;
            }

            @Override
            public List<String> getTestMethodNames()
            {
                // One name is added to a list that is rebuilt on every call.
                List<String> testMethods = new ArrayList<String>();
                testMethods.add("testOnboardingPanels");
                return testMethods;
            }

            @Override
            public BaseIntegrationTestCase createTestCase()
            {
                return new OnBoardingIntegrationTestCase(applicationServiceFactory, userInput);
            }
        };
    }
    
    public OnBoardingIntegrationTestCase(ApplicationServiceFactory serviceFactory, IntegrationTestsUserInput userInput)
    {
        // The base class gets null for its service factory. The application factory passed in here
        // supplies this case's operation factory instead.
        super(null, userInput);
        this.fetchOnBoardingPanelsOperationFactory = serviceFactory.provideFetchOnBoardingPanelsOperationFactory();
    }

}
