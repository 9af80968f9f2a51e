/*
 * Serves VOD assets from the fake asset table instead of fetching them remotely: the operation
 * looks its id up in FakeVodAssets and returns either the asset or an error result. Its factory
 * builds one for an asset id or an MDS id alike, treats both as the same table key and ignores the
 * parental-control arguments.
 */
package ca.evtara.fiberemote.vod.fake;

import ca.evtara.fiberemote.core.cms.entity.ParentalControlBundle;
import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.core.operation.OperationQueue;
import ca.evtara.fiberemote.core.operation.SimpleOperation;
import ca.evtara.fiberemote.core.operation.SimpleOperationFactory;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.vod.VodAsset;
import ca.evtara.fiberemote.vod.fetch.FetchVodAssetOperation;

import java.util.ArrayList;
import java.util.List;

public class FakeFetchVodAssetOperation extends SimpleOperation<FetchVodAssetOperation.Result> implements FetchVodAssetOperation
{
    private final String vodAssetId;

    public FakeFetchVodAssetOperation(String vodAssetId, OperationQueue operationQueue, DispatchQueue dispatchQueue)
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
        Result result;
        // The map value is cast to VodAsset, so an entry of another type would throw
        // ClassCastException here.
        final VodAsset vodAsset = (VodAsset) FakeVodAssets.getAllFakeVodAssets().get(this.vodAssetId);
        if (vodAsset == null)
        {
            // A missing id gives a result with a single error, code 404 and message "AssetId not
            // found", instead of throwing an exception.
            List<ca.evtara.fiberemote.core.epg.entity.Error> errors = new ArrayList<ca.evtara.fiberemote.core.epg.entity.Error>();
            errors.add(new ca.evtara.fiberemote.core.epg.entity.Error(404, "AssetId not found", ""));
            result = createOperationResultWithErrors(errors);
        }
        else
        {
            result = Result.createWithVodAsset(vodAsset);
        }
        return result;
    }

    @Override
    protected Result createEmptyOperationResult()
    {
        // Blank result instance handed to the base class when it needs one.
        return new FetchVodAssetOperation.Result();
    }

    public static class Factory extends SimpleOperationFactory implements FetchVodAssetOperation.Factory
    {

        @Override
        public FetchVodAssetOperation createNewForAssetId(String vodAssetId, ParentalControlBundle parentalControls, ParentalControlService parentalControlService)
        {
            return new FakeFetchVodAssetOperation(vodAssetId, operationQueue, dispatchQueue);
        }

        @Override
        public FetchVodAssetOperation createNewForMdsId(String mdsAssetId, ParentalControlBundle parentalControls, ParentalControlService parentalControlService)
        {
            // The MDS id is looked up exactly like an asset id, so it only matches if the fake
            // table uses it as a key.
            return new FakeFetchVodAssetOperation(mdsAssetId, operationQueue, dispatchQueue);
        }
    }
}
