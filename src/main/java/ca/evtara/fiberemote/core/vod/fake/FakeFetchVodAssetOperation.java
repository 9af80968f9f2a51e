/*
 * Fetches a VOD asset from the in-memory fake asset map by the id it was built with. The operation
 * succeeds with the asset when the id is present. When it is absent, the result carries a single
 * 404 "AssetId not found" error instead. The nested factory builds these operations on its own
 * operation and dispatch queues, and ignores the parental control service it receives.
 */
package ca.evtara.fiberemote.core.vod.fake;

import ca.evtara.fiberemote.core.operation.SimpleOperation;
import ca.evtara.fiberemote.core.operation.SimpleOperationFactory;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.vod.VodAsset;
import ca.evtara.fiberemote.core.vod.fetch.FetchVodAssetOperation;

import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;

import java.util.ArrayList;
import java.util.List;

public class FakeFetchVodAssetOperation extends SimpleOperation<FetchVodAssetOperation.Result> implements FetchVodAssetOperation
{
    private final String vodAssetId;

    public FakeFetchVodAssetOperation(String vodAssetId, SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue)
    {
        super(operationQueue, dispatchQueue);
        this.vodAssetId = vodAssetId;
    }

    @Override
    public void setCallback(Callback callback)
    {
        super.setCallback(callback);
    }

    @Override
    protected Result simpleExecute()
    {
        // The stored id is used directly as the map key; no trimming or case folding is applied.
        VodAsset vodAsset = FakeVodAssets.getAllFakeVodAssets().get(vodAssetId);

        if (vodAsset == null)
        {
            // Missing ids are reported through the error result rather than by throwing, so
            // callers must check the result for errors.
            List<ca.evtara.fiberemote.core.Error> errors = new ArrayList<ca.evtara.fiberemote.core.Error>();
            errors.add(new ca.evtara.fiberemote.core.Error(404, "AssetId not found", ""));
            return createOperationResultWithErrors(errors);
        }
        else
        {
            return Result.createWithVodAsset(vodAsset);
        }
    }

    @Override
    protected Result createEmptyOperationResult()
    {
        return new Result();
    }

    public static class Factory extends SimpleOperationFactory implements FetchVodAssetOperation.Factory
    {
        @Override
        public FetchVodAssetOperation createNewForAssetId(String vodAssetId, ParentalControlService parentalControlService)
        {
            // The parental control service is not passed on, so the fake lookup applies no
            // parental filtering.
            return new FakeFetchVodAssetOperation(vodAssetId, operationQueue, dispatchQueue);
        }

        @Override
        public FetchVodAssetOperation createNewForMdsId(String mdsId, ParentalControlService parentalControlService)
        {
            // The MDS id is used as the same map key as an asset id, so it only finds an asset
            // whose asset id equals that MDS id.
            return new FakeFetchVodAssetOperation(mdsId, operationQueue, dispatchQueue);
        }
    }
}
