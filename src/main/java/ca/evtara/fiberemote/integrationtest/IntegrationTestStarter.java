/*
 * Registers a fixed set of integration test factories and starts tests by class and method name.
 * The constructor fills two maps keyed by each factory's test class, passing serviceFactory to the
 * first five factories and applicationServiceFactory to the last three. getAllTestClasses and
 * getChildTestCaseForClass list what can be run. startTest asks the matching factory for a new
 * test case and runs the named method on it.
 */
package ca.evtara.fiberemote.integrationtest;

import ca.evtara.fiberemote.core.fonse.ApplicationServiceFactory;
import ca.evtara.fiberemote.integrationtest.epg.ChannelFilterTestCase;
import ca.evtara.fiberemote.integrationtest.epg.EpgChannelAllFieldsAssignedTestCase;
import ca.evtara.fiberemote.integrationtest.killswitch.KillSwitchIntegrationTestCase;
import ca.evtara.fiberemote.integrationtest.recording.RecordingCardInitialStateTestCase;
import ca.evtara.fiberemote.integrationtest.recording.RecordingCard_MovieTestCase;
import ca.evtara.fiberemote.integrationtest.recording.RecordingIntegrationTestCase;
import ca.evtara.fiberemote.integrationtest.vod.OnBoardingIntegrationTestCase;
import ca.evtara.fiberemote.integrationtest.vod.WatchListIntegrationTestCase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IntegrationTestStarter
{
    private final ServiceFactory serviceFactory;
    private final IntegrationTestsUserInput userInput;
    /**
     * Always filled together with testFactories in addTestFactory, so both maps hold the same
     * keys.
     */
    private final Map<Class<? extends IntegrationTestCase>, List<String>> testClasses;

    private final HashMap<Class, IntegrationTestFactory> testFactories;

    public IntegrationTestStarter(ServiceFactory serviceFactory, IntegrationTestsUserInput userInput, ApplicationServiceFactory applicationServiceFactory)
    {
        this.serviceFactory = serviceFactory;
        this.userInput = userInput;
        this.testClasses = new HashMap<Class<? extends IntegrationTestCase>, List<String>>();
        this.testFactories = new HashMap<Class, IntegrationTestFactory>();

        addTestFactory(ChannelFilterTestCase.getIntegrationTestFactory(serviceFactory, userInput));
        addTestFactory(RecordingIntegrationTestCase.getIntegrationTestFactory(serviceFactory, userInput));
        addTestFactory(RecordingCardInitialStateTestCase.getIntegrationTestFactory(serviceFactory, userInput));
        addTestFactory(RecordingCard_MovieTestCase.getIntegrationTestFactory(serviceFactory, userInput));
        addTestFactory(EpgChannelAllFieldsAssignedTestCase.getIntegrationTestFactory(serviceFactory, userInput));
        addTestFactory(OnBoardingIntegrationTestCase.getIntegrationTestFactory(applicationServiceFactory, userInput));
        addTestFactory(WatchListIntegrationTestCase.getIntegrationTestFactory(applicationServiceFactory, userInput));
        addTestFactory(KillSwitchIntegrationTestCase.getIntegrationTestFactory(applicationServiceFactory, userInput));

    }

    public List<Class> getAllTestClasses()
    {
        // HashMap keys have no fixed order, so classes are sorted by fully qualified name; for
        // example, ...integrationtest.epg.ChannelFilterTestCase sorts before
        // ...integrationtest.killswitch.KillSwitchIntegrationTestCase.
        List<Class> classes = new ArrayList<Class>(testClasses.keySet());
        Collections.sort(classes, new Comparator<Class>(){
            @Override
            public int compare(Class o1, Class o2)
            {
                return o1.getName().compareTo(o2.getName());
            }
        });
        return classes;
    }

    public List<String> getChildTestCaseForClass(Class aClass)
    {
        // Returns null for an unregistered class, and otherwise the stored list itself.
        return testClasses.get(aClass);
    }

    public List<String> startTest(Class<? extends IntegrationTestCase> aClass, String testName) throws IntegrationTestSkippedException
    {
        // An unregistered class yields null here and a NullPointerException on the next line.
        IntegrationTestFactory integrationTestFactory = testFactories.get(aClass);

        // A new test case per call gives each run its own semaphore and error list.
        IntegrationTestCase testCase = integrationTestFactory.createTestCase();
        return testCase.runTest(testName);
    }

    private void addTestFactory(IntegrationTestFactory integrationTestFactory)
    {
        // If two factories report the same class, the later one replaces the earlier in both maps.
        testFactories.put(integrationTestFactory.getTestClass(), integrationTestFactory);
        testClasses.put(integrationTestFactory.getTestClass(), integrationTestFactory.getTestMethodNames());
    }
}
