/*
 * Integration tests for VOD bookmarks against the live service. One test fetches the bookmark for
 * a random asset id and expects position zero. The other finds a real asset through
 * IntegrationTestVodHelper and reads its bookmark. It then writes a new position under the active
 * master TV account and reads the bookmark back to compare. Both tests fetch bookmarks through
 * getVodAssetBookmark, which blocks until its operation finishes.
 */
package ca.evtara.fiberemote.core.integrationtest.vod;

import ca.evtara.fiberemote.core.authentication.AuthenticationService;
import ca.evtara.fiberemote.core.integrationtest.BaseIntegrationTestCase;
import ca.evtara.fiberemote.core.integrationtest.IntegrationTestFactory;
import ca.evtara.fiberemote.core.integrationtest.ReflectionIntegrationTestFactory;
import ca.evtara.fiberemote.core.vod.VodAsset;
import ca.evtara.fiberemote.core.vod.operation.FetchVodBookmarkOperation;
import ca.evtara.fiberemote.core.vod.operation.SetVodBookmarkOperation;
import ca.evtara.fiberemote.core.vod.operation.VodBookmark;

import com.dralanor.scratch.core.event.SCRATCHObservableUtil;

import java.util.Random;

public class VodBookmarksIntegrationTestCase extends BaseIntegrationTestCase
{
    /**
     * Gives these tests 60 seconds, since the write-then-read test makes several blocking service
     * calls in a row.
     */
    @Override
    protected long getTimeoutInSeconds()
    {
        return 60;
    }
    public static IntegrationTestFactory getIntegrationTestFactory()
    {
        // Only createTestCase is overridden; which test methods run is left to
        // ReflectionIntegrationTestFactory, given this class.
        return new ReflectionIntegrationTestFactory(VodBookmarksIntegrationTestCase.class)
        {
            @Override
            public BaseIntegrationTestCase createTestCase()
            {
                return new VodBookmarksIntegrationTestCase();
            }
        };
    }

    public void integrationTestFetchingBookmarkForAnyVodAssetReturnZero()
    {
        // Builds an id such as "VOD" followed by a random number, which should not match any real
        // asset, so the service should report a position of zero.
        String anyAssetId = "VOD" + String.valueOf(Math.abs(new Random().nextLong()));
        VodBookmark vodAssetBookmark = getVodAssetBookmark(anyAssetId);

        validateEquals(anyAssetId, vodAssetBookmark.vodAssetId(), "VodAssetId");
        validateEquals(0, vodAssetBookmark.bookmarkPositionInSecond(), "BookmarkPositionInSecond");

        testCompleted();
    }

    /**
     * Builds a fetch operation for the id, waits for it to finish through
     * startOperationAndWaitForResult, and returns its success value.
     */
    private VodBookmark getVodAssetBookmark(String anyAssetId)
    {
        FetchVodBookmarkOperation.Factory factory = getCurrentIntegrationTestContext().getServiceFactory().provideFetchVodBookmarkOperationFactory();
        FetchVodBookmarkOperation fetchVodBookmarkOperation = factory.createNew(anyAssetId);
        FetchVodBookmarkOperation.Result result = startOperationAndWaitForResult(fetchVodBookmarkOperation);
        return result.getSuccessValue();
    }

    public void integrationTest_CanSet_Then_ReadUpdatedBookmark()
    {
        IntegrationTestVodHelper integrationTestVodHelper = new IntegrationTestVodHelper(getCurrentIntegrationTestContext().getServiceFactory().provideSearchService(), getCurrentIntegrationTestContext().getServiceFactory().provideFetchVodAssetOperationFactory());
        // Throws IntegrationTestSkippedException if no asset can be found, so the test stops
        // before any bookmark call.
        VodAsset aVodAsset = integrationTestVodHelper.getAVodAsset();
        String vodAssetId = aVodAsset.getAssetId();
        VodBookmark vodAssetBookmark = getVodAssetBookmark(vodAssetId);
        int originalPosition = vodAssetBookmark.bookmarkPositionInSecond();

        //Update the position by 10 seconds
        int newPosition = originalPosition + 10;
        // Keeps the new position inside the asset's length: with duration 100, original 95 gives
        // 105, which is over, so 0 is used; original 90 gives 100, which is kept.
        if (newPosition > aVodAsset.getDurationInSeconds())
        {
            newPosition = 0;
        }

        //Update the position
        SetVodBookmarkOperation.Factory factory = getCurrentIntegrationTestContext().getServiceFactory().provideSetVodBookmarkOperationFactory();
        AuthenticationService authenticationService = getCurrentIntegrationTestContext().getServiceFactory().provideAuthenticationService();
        // The bookmark is written under the master TV account of the currently active account.
        // capture(...).get() reads the observable's current value.
        String activeTvAccountId = SCRATCHObservableUtil.capture(authenticationService.currentActiveTvAccountInfo()).get().getActiveTvAccount().getMasterTvAccount().getTvAccountId();
        // The write is keyed by account, asset id and position, while the reads on either side are
        // keyed by asset id only.
        SetVodBookmarkOperation setVodBookmarkOperation = factory.createNew(activeTvAccountId, vodAssetId, newPosition);
        SetVodBookmarkOperation.Result result = startOperationAndWaitForResult(setVodBookmarkOperation);
        // Checks that the write ran before reading back, so a failed write is reported here rather
        // than as a position mismatch.
        validateEquals(true, result.isExecuted(), "Result completed successfully");

        //Read from the service
        vodAssetBookmark = getVodAssetBookmark(vodAssetId);
        validateEquals(vodAssetBookmark.vodAssetId() , vodAssetId, "VodAssetId");
        // Passes only if the read-back position equals what was just written, for example 10 when
        // the original was 0.
        validateEquals(newPosition, vodAssetBookmark.bookmarkPositionInSecond(), "BookmarkPositionInSecond");


        testCompleted();
    }
}
