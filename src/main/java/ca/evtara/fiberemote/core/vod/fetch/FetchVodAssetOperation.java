/*
 * Declares an operation that fetches one VodAsset, with its callback type, a serializable factory
 * and a Result class. The factory has two entry points, one keyed by asset id and one by mds id,
 * and both take a ParentalControlService.
 */
package ca.evtara.fiberemote.core.vod.fetch;

import ca.evtara.fiberemote.core.operation.Operation;
import ca.evtara.fiberemote.core.operation.OperationCallback;
import ca.evtara.fiberemote.core.operation.OperationResult;
import ca.evtara.fiberemote.core.operation.SimpleOperationResult;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.vod.VodAsset;

import java.io.Serializable;

public interface FetchVodAssetOperation extends Operation<FetchVodAssetOperation.Result> {

    void setCallback(Callback callback);

    public interface Callback extends OperationCallback<FetchVodAssetOperation.Result> {}

    /**
     * Extends Serializable, so implementations can travel with serialized state, and any fields
     * they hold must be serializable as well.
     */
    public interface Factory extends Serializable {
        FetchVodAssetOperation createNewForAssetId(String assetId, ParentalControlService parentalControlService);
        FetchVodAssetOperation createNewForMdsId(String mdsId, ParentalControlService parentalControlService);
    }

    public static class Result extends SimpleOperationResult<VodAsset> implements OperationResult {

        /**
         * Returns a successful Result that carries the given asset.
         */
        public static Result createWithVodAsset(VodAsset vodAsset) {
            Result result = new Result();
            result.initializeWithResultValue(vodAsset);
            return result;
        }

    }

}
