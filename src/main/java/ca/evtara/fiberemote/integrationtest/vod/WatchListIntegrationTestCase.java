/*
 * Sets up the watch-list integration test with a 60-second timeout. Its constructor passes null to
 * the base, takes the watch-list service from the application factory, and builds an
 * IntegrationTestVodHelper from four more services drawn from that same factory. The static method
 * wraps construction in a raw reflection-based factory that creates a new instance on each call.
 */
package ca.evtara.fiberemote.integrationtest.vod;

import ca.evtara.fiberemote.core.fonse.ApplicationServiceFactory;
import ca.evtara.fiberemote.core.watchlist.WatchListService;
import ca.evtara.fiberemote.integrationtest.BaseIntegrationTestCase;
import ca.evtara.fiberemote.integrationtest.IntegrationTestFactory;
import ca.evtara.fiberemote.integrationtest.IntegrationTestsUserInput;
import ca.evtara.fiberemote.integrationtest.ReflectionIntegrationTestFactory;

public class WatchListIntegrationTestCase extends BaseIntegrationTestCase
{
    private final WatchListService watchListService;
    /**
     * This field is built in the constructor and not injected, so each test instance gets its own
     * helper.
     */
    private final IntegrationTestVodHelper vodHelper;

    @Override
    protected long getTimeoutInSeconds()
    {
        return 60;
    }

    
    public static IntegrationTestFactory getIntegrationTestFactory(final ApplicationServiceFactory applicationServiceFactory, final IntegrationTestsUserInput userInput)
    {
        return new ReflectionIntegrationTestFactory(WatchListIntegrationTestCase.class)
        {
            @Override
            public BaseIntegrationTestCase createTestCase()
            {
                return new WatchListIntegrationTestCase(applicationServiceFactory, userInput);
            }
        };
    }


    public WatchListIntegrationTestCase(ApplicationServiceFactory serviceFactory, IntegrationTestsUserInput userInput)
    {
        super(null, userInput);
        this.watchListService = serviceFactory.provideWatchListService();
        // All four helper arguments come from one application factory, so each must be available
        // from it before this case is constructed.
        this.vodHelper = new IntegrationTestVodHelper(serviceFactory.provideVodStore(), 
                                                      serviceFactory.provideDispatchQueue(), 
                                                      serviceFactory.provideSearchService(), 
                                                      serviceFactory.provideFetchVodAssetOperationFactory());
    }


}
