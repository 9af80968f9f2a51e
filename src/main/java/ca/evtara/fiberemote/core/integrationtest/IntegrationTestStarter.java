/*
 * Keeps a registry of integration test classes and their named test methods, and runs one named
 * test on request. The constructor registers the default set of factories through addTestFactory,
 * and addExtendedTests can add more later. Each registration fills two maps keyed by the factory's
 * test class: one holds the factory, the other the method names it reports. Both maps therefore
 * stay in step, and a class registered twice keeps only its last factory. A caller lists classes
 * with getAllTestClasses, lists a class's tests with getChildTestCaseForClass, then runs one with
 * startTest, which hands the shared user input and service factory to a new test case.
 */
package ca.evtara.fiberemote.core.integrationtest;

import ca.evtara.fiberemote.core.fonse.ApplicationServiceFactory;
import ca.evtara.fiberemote.core.integrationtest.epg.ChannelFilterTestCase;
import ca.evtara.fiberemote.core.integrationtest.epg.EpgChannelAllFieldsAssignedTestCase;
import ca.evtara.fiberemote.core.integrationtest.epg.EpgChannelsIntegrationTest;
import ca.evtara.fiberemote.core.integrationtest.killswitch.KillSwitchIntegrationTestCase;
import ca.evtara.fiberemote.core.integrationtest.notification.registration.NotificationRegistrationIntegrationTestCase;
import ca.evtara.fiberemote.core.integrationtest.notification.reminder.EpgReminderIntegrationTestCase;
import ca.evtara.fiberemote.core.integrationtest.pairing.PairingServiceTestCase;
import ca.evtara.fiberemote.core.integrationtest.recording.RecordingCard_EpisodeTestCase;
import ca.evtara.fiberemote.core.integrationtest.recording.RecordingCard_MovieTestCase;
import ca.evtara.fiberemote.core.integrationtest.recording.RecordingCard_SeriesTestCase;
import ca.evtara.fiberemote.core.integrationtest.vod.ConsumptionOnBoardingIntegrationTestCase;
import ca.evtara.fiberemote.core.integrationtest.vod.OnBoardingIntegrationTestCase;
import ca.evtara.fiberemote.core.integrationtest.vod.VodBookmarksIntegrationTestCase;
import ca.evtara.fiberemote.core.integrationtest.vod.WatchListIntegrationTestCase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IntegrationTestStarter
{
    /**
     * Passed unchanged to every test run so tests can ask the user questions.
     */
    private final IntegrationTestsUserInput userInput;
    /**
     * Maps each test class to the method names its factory reported at registration; the key set
     * drives getAllTestClasses.
     */
    private final Map<Class<? extends IntegrationTestCase>, List<String>> testClasses;
    /**
     * Maps each test class to the factory that creates its test cases; always filled together with
     * testClasses.
     */
    private final HashMap<Class, IntegrationTestFactory> testFactories;
    private final ApplicationServiceFactory applicationServiceFactory;

    public IntegrationTestStarter(IntegrationTestsUserInput userInput, ApplicationServiceFactory applicationServiceFactory)
    {
        this.userInput = userInput;
        this.testClasses = new HashMap<Class<? extends IntegrationTestCase>, List<String>>();
        this.testFactories = new HashMap<Class, IntegrationTestFactory>();
        this.applicationServiceFactory = applicationServiceFactory;

        // Channel filter tests
        addTestFactory(ChannelFilterTestCase.getIntegrationTestFactory());

        // EPG channels tests
        addTestFactory(EpgChannelsIntegrationTest.getIntegrationTestFactory());

        // Recording Cards
        addTestFactory(RecordingCard_MovieTestCase.getIntegrationTestFactory());
        addTestFactory(RecordingCard_EpisodeTestCase.getIntegrationTestFactory());
        addTestFactory(RecordingCard_SeriesTestCase.getIntegrationTestFactory());

        // Basic EPG tests basic checks
        addTestFactory(EpgChannelAllFieldsAssignedTestCase.getIntegrationTestFactory());
        
        // VOD on boarding
        addTestFactory(OnBoardingIntegrationTestCase.getIntegrationTestFactory());

        // Consumption on-boarding
        addTestFactory(ConsumptionOnBoardingIntegrationTestCase.getIntegrationTestFactory());

        // Watch list
        addTestFactory(WatchListIntegrationTestCase.getIntegrationTestFactory());

        // Kill switch test
        addTestFactory(KillSwitchIntegrationTestCase.getIntegrationTestFactory());

        // VOD bookmarks
        addTestFactory(VodBookmarksIntegrationTestCase.getIntegrationTestFactory());

        // Register device tests
        addTestFactory(NotificationRegistrationIntegrationTestCase.getIntegrationTestFactory());
        
        // EPG program reminder tests
        addTestFactory(EpgReminderIntegrationTestCase.getIntegrationTestFactory());

    }
    
    /**
     * Adds the extended tests, which are not part of the default set.
     */
    public void addExtendedTests()
    {
        // Calling this more than once re-registers the same class, replacing both map entries
        // rather than adding a duplicate.
        addTestFactory(PairingServiceTestCase.getIntegrationTestFactory());
    }

    public List<Class> getAllTestClasses()
    {
        // Copies the keys so sorting leaves the map alone. Sorting by fully qualified name gives a
        // fixed order where HashMap iteration order is unspecified, e.g. the
        // epg.ChannelFilterTestCase class comes before vod.WatchListIntegrationTestCase.
        List<Class> result = new ArrayList<Class>(testClasses.keySet());
        Collections.sort(result, new Comparator<Class>()
        {
            @Override
            public int compare(Class o1, Class o2)
            {
                return o1.getName().compareTo(o2.getName());
            }
        });

        return result;
    }

    public List<String> getChildTestCaseForClass(Class aClass)
    {
        // Returns null for a class that was never registered.
        return testClasses.get(aClass);
    }

    public List<String> startTest(Class<? extends IntegrationTestCase> aClass, String testName) throws IntegrationTestSkippedException
    {
        // A fresh test case is created on each call, so no test case object is reused between
        // runs. An unregistered class gives a null factory here and a NullPointerException on the
        // next line.
        IntegrationTestFactory integrationTestFactory = testFactories.get(aClass);
        IntegrationTestCase testCase = integrationTestFactory.createTestCase();
        return testCase.runTest(testName, applicationServiceFactory, userInput);
    }

    private void addTestFactory(IntegrationTestFactory integrationTestFactory)
    {
        testFactories.put(integrationTestFactory.getTestClass(), integrationTestFactory);
        // getTestMethodNames is called once, at registration, and the list it returns is kept as
        // is.
        testClasses.put(integrationTestFactory.getTestClass(), integrationTestFactory.getTestMethodNames());
    }


}
