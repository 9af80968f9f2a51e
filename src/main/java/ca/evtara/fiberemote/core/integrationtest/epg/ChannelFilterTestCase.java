/*
 * Checks, against live services, that each channel filter narrows the channel list to a non-empty
 * part of it and that the filters do not mostly yield the same count. The factory gives the runner
 * the class, the single test method name and fresh instances, and setup pulls the services from
 * the current test context before the test runs. The test builds a channel filter factory over a
 * stub session and measures the unfiltered list once. For each filter it then installs that filter
 * on the channel service and fetches the filtered list through a new
 * IntegrationTestChannelListHelper. Failures are logged rather than thrown, so one run can report
 * several failing filters.
 */
package ca.evtara.fiberemote.core.integrationtest.epg;

import ca.evtara.fiberemote.core.CorePlatform;
import ca.evtara.fiberemote.core.Feature;
import ca.evtara.fiberemote.core.authentication.AuthenticationService;
import ca.evtara.fiberemote.core.authentication.MergedTvAccount;
import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.authentication.SessionConfigurationTvAccount;
import ca.evtara.fiberemote.core.availability.RightsService;
import ca.evtara.fiberemote.core.dynamiccontent.filters.VodStoreFilterAvailability;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.epg.EpgService;
import ca.evtara.fiberemote.core.filters.ChannelFilterFactory;
import ca.evtara.fiberemote.core.integrationtest.BaseIntegrationTestCase;
import ca.evtara.fiberemote.core.integrationtest.IntegrationTestCase;
import ca.evtara.fiberemote.core.integrationtest.IntegrationTestFactory;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ChannelFilterTestCase extends BaseIntegrationTestCase
{
    private EpgService epgService;
    private ApplicationPreferences applicationPreferences;
    private AuthenticationService authenticationService;
    private RightsService rightsService;

    public static IntegrationTestFactory getIntegrationTestFactory()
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
                List<String> testMethods = new ArrayList<String>();
                // Must match the name of the test method below, which is listed here only by this
                // string.
                testMethods.add("testGetChannelsForEachFilter");
                return testMethods;
            }

            @Override
            public IntegrationTestCase createTestCase()
            {
                return new ChannelFilterTestCase();
            }
        };
    }

    @Override
    protected void setup()
    {
        // Each service comes from the current test context; the test checks only EpgService for
        // null, and it calls the others directly.
        epgService = getCurrentIntegrationTestContext().getServiceFactory().provideEpgService();
        applicationPreferences = getCurrentIntegrationTestContext().getServiceFactory().provideApplicationPreferences();
        authenticationService = getCurrentIntegrationTestContext().getServiceFactory().provideAuthenticationService();
        rightsService = getCurrentIntegrationTestContext().getServiceFactory().provideRightsService();
    }

    /**
     * Gets results for each channel filter.
     * Test that there are at least 1 channel per filter.
     * Test that each filter are not returning all the channels.
     */
    public void testGetChannelsForEachFilter()
    {
        // A missing EpgService logs an error and returns without calling testCompleted.
        if (epgService == null)
        {
            logErrorMessage("Missing EpgService");
        }
        else
        {
            // Stub session with the fixed id "MOCK", every feature reported enabled, the mobile
            // platform, and no master or merged TV account.
            SessionConfiguration sessionConfiguration = new SessionConfiguration() 
            {
                @Override
                public String getSessionId()
                {
                    return "MOCK";
                }

                @Override
                public boolean isFeatureEnabled(Feature feature)
                {
                    return true;
                }

                public CorePlatform getPlatform() 
                {
                    return CorePlatform.MOBILE;
                }

                @Override
                public SessionConfigurationTvAccount getMasterTvAccount()
                {
                    return null;
                }

                @Override
                public MergedTvAccount getMergedTvAccount()
                {
                    return null;
                }
            }; 
            final ChannelFilterFactory filterFactory = new ChannelFilterFactory(sessionConfiguration,
                    new VodStoreFilterAvailability(sessionConfiguration, applicationPreferences, authenticationService.currentActiveTvAccountInfo()), rightsService);
                filterFactory.clearFilters();

            IntegrationTestChannelListHelper integrationTestChannelListHelper = new IntegrationTestChannelListHelper(epgService);
            // The unfiltered total is the upper bound each filter must stay under; an empty list
            // makes the helper throw IntegrationTestSkippedException instead of returning 0.
            int allChannelCount = integrationTestChannelListHelper.getAllChannels().size();

            // Holds distinct filtered counts, not one entry per filter: two filters that each
            // return 12 channels add a single element.
            Set<Integer> foundChannelCount = new HashSet<>();
            for (ChannelFilterFactory.Filters filter : ChannelFilterFactory.Filters.values())
            {
                // skipping favorite filter
                if (filter != ChannelFilterFactory.Filters.FAVORITES)
                {
                    // Clearing first keeps only the current filter in the factory, so each count
                    // is not combined with filters added in earlier iterations.
                    filterFactory.clearFilters();

                    String currentFilterName = filter.name();
                    filterFactory.addFilter(filter);
                    // The filter must be installed on the channel service before the helper below
                    // fetches, because the helper reads the filtered list from the channel-list
                    // update it receives.
                    epgService.getChannelService().setChannelsFilter(filterFactory.createFilter());

                    IntegrationTestChannelListHelper filteredChannelListHelper = new IntegrationTestChannelListHelper(epgService);
                    final List<EpgChannel> filteredChannels = filteredChannelListHelper.getFilteredChannels();
                    final int channelCount = filteredChannels.size();

                    foundChannelCount.add(channelCount);

                    System.out.println(currentFilterName + " channel count: " + channelCount);
                    // Zero matches, and a count equal to or above the total, are both errors; for
                    // example, with 40 channels a filter returning 40 is reported against the
                    // total.
                    if (channelCount == 0)
                    {
                        logErrorMessage("No channel for filter " + currentFilterName);
                    }
                    else if (channelCount >= allChannelCount)
                    {
                        logErrorMessage(currentFilterName + "(" + channelCount + ") >= all channels (" + allChannelCount + ")");
                    }
                }
            }
            // Integer division over every enum value, FAVORITES included: with 7 values the
            // threshold is 3, so fewer than 3 distinct counts among the tested filters is
            // reported.
            if (foundChannelCount.size() < ChannelFilterFactory.Filters.values().length / 2)
            {
                logErrorMessage("Too many filters returned the same number of channels.");
            }
            // Reached only when EpgService exists, and still called after logged errors.
            testCompleted();
        }
    }
}
