/*
 * Verifies that the live channel list contains at least one recordable channel, and logs an error
 * otherwise. Test discovery is left to a ReflectionIntegrationTestFactory built on this class,
 * whose override only supplies fresh instances; setup takes the EpgService from the current test
 * context.
 */
package ca.evtara.fiberemote.core.integrationtest.epg;

import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.epg.EpgService;
import ca.evtara.fiberemote.core.integrationtest.BaseIntegrationTestCase;
import ca.evtara.fiberemote.core.integrationtest.IntegrationTestCase;
import ca.evtara.fiberemote.core.integrationtest.IntegrationTestFactory;
import ca.evtara.fiberemote.core.integrationtest.ReflectionIntegrationTestFactory;

import java.util.ArrayList;
import java.util.List;

public class EpgChannelsIntegrationTest extends BaseIntegrationTestCase
{
    private EpgService epgService;

    @Override
    protected long getTimeoutInSeconds()
    {
        // Overrides the base timeout with 60 seconds, which the helper's blocking channel fetch
        // must fit within.
        return 60;
    }

    @Override
    protected void setup()
    {
        epgService = getCurrentIntegrationTestContext().getServiceFactory().provideEpgService();
    }

    public static IntegrationTestFactory getIntegrationTestFactory()
    {
        return new ReflectionIntegrationTestFactory(EpgChannelsIntegrationTest.class)
        {
            @Override
            public IntegrationTestCase createTestCase()
            {
                return new EpgChannelsIntegrationTest();
            }
        };
    }

    public void integrationTestAtLeastOneChannelIsRecordable()
    {
        IntegrationTestChannelListHelper integrationTestChannelListHelper = new IntegrationTestChannelListHelper(epgService);
        List<EpgChannel> allChannels = integrationTestChannelListHelper.getAllChannels();

        ArrayList<EpgChannel> recordableChannels = new ArrayList<EpgChannel>();
        for (EpgChannel channel : allChannels)
        {
            // Only isRecordable matters here; the collected list is used just to check whether it
            // is empty.
            if (channel.isRecordable())
            {
                recordableChannels.add(channel);
            }
        }

        if (recordableChannels.isEmpty())
        {
            logErrorMessage("No channels are flagged as 'Recordable'");
        }

        testCompleted();
    }
}
