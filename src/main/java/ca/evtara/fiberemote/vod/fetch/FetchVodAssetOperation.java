/*
 * Declares the operation that fetches one VOD asset and returns it as a VodAsset inside Result.
 * Its Factory offers two ways to look up the asset, by asset id or by MDS id. Both take the
 * parental-control bundle and service along with the id. setCallback registers a Callback typed to
 * this Result.
 */
package ca.evtara.fiberemote.vod.fetch;

import ca.evtara.fiberemote.core.cms.entity.ParentalControlBundle;
import ca.evtara.fiberemote.core.operation.Operation;
import ca.evtara.fiberemote.core.operation.OperationCallback;
import ca.evtara.fiberemote.core.operation.OperationResult;
import ca.evtara.fiberemote.core.operation.SimpleOperationResult;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.vod.VodAsset;

public interface FetchVodAssetOperation extends Operation<FetchVodAssetOperation.Result> {

    public static class Result extends SimpleOperationResult<VodAsset> implements OperationResult {

        /**
         * Builds a Result holding the given asset as its value.
         */
        public static Result createWithVodAsset(VodAsset vodAsset) {
            Result result = new Result();
            result.initializeWithResultValue(vodAsset);
            return result;
        }
    }

    void setCallback(Callback callback);

    public interface Callback extends OperationCallback<Result> {
    }

    /**
     * Both creators take the same parental-control arguments and differ only in which identifier
     * names the asset, so a caller picks the method that matches the id it holds.
     */
    public static interface Factory {
        FetchVodAssetOperation createNewForAssetId(String assetId,
                                                   ParentalControlBundle parentalControlBundle,
                                                   ParentalControlService parentalControlService);

        FetchVodAssetOperation createNewForMdsId(String mdsId,
                                                 ParentalControlBundle parentalControlBundle,
                                                 ParentalControlService parentalControlService);
    }
}
