package ca.evtara.fiberemote.core.integrationtest.vod;

import ca.evtara.fiberemote.core.integrationtest.BaseIntegrationTestCase;
import ca.evtara.fiberemote.core.integrationtest.IntegrationTestFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the inherited onboarding panel test against the standard onboarding factory.
 */
public class OnBoardingIntegrationTestCase extends BaseOnBoardingIntegrationTestCase
{
    public static IntegrationTestFactory getIntegrationTestFactory()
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
                List<String> testMethods = new ArrayList<String>();
                // Must match the inherited method name exactly, since it is looked up by this
                // string.
                testMethods.add("testOnboardingPanels");
                return testMethods;
            }

            @Override
            public BaseIntegrationTestCase createTestCase()
            {
                return new OnBoardingIntegrationTestCase();
            }
        };
    }

    @Override
    public void setup()
    {
        // Must be set here, before testOnboardingPanels runs.
        fetchOnBoardingPanelsOperationFactory = getCurrentIntegrationTestContext().getServiceFactory().provideFetchOnBoardingPanelsOperationFactory();
    }
}
