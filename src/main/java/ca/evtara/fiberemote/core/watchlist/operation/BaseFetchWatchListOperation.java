/*
 * Contract shared by fetch operations that produce a list of VOD assets: a callback typed to
 * Result, and a Result that wraps a List<VodAsset>. Implementations create an empty Result with
 * the no-argument constructor. Once the response has been mapped, they build the filled one with
 * createWithVodAssets.
 */
package ca.evtara.fiberemote.core.watchlist.operation;

import ca.evtara.fiberemote.core.operation.Operation;
import ca.evtara.fiberemote.core.operation.OperationCallback;
import ca.evtara.fiberemote.core.operation.OperationResult;
import ca.evtara.fiberemote.core.operation.SimpleOperationResult;
import ca.evtara.fiberemote.core.vod.VodAsset;

import java.util.List;

public interface BaseFetchWatchListOperation extends Operation<BaseFetchWatchListOperation.Result>
{
    void setCallback(Callback callback);

    interface Callback extends OperationCallback<Result>
    {
    }

    class Result extends SimpleOperationResult<List<VodAsset>> implements OperationResult
    {
        /**
         * Used after parsing: the mapped list becomes the result's value, and is returned to the
         * callback through the superclass machinery.
         */
        public static Result createWithVodAssets(List<VodAsset> vodAssets)
        {
            Result result = new Result();
            result.initializeWithResultValue(vodAssets);
            return result;
        }
    }
}
