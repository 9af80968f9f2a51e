/*
 * Declares an operation whose result is a list of VodAsset, along with its Result class and a
 * factory for creating it.
 */
package ca.evtara.fiberemote.core.vod.fetch;

import ca.evtara.fiberemote.core.filters.Filter;
import ca.evtara.fiberemote.core.operation.Operation;
import ca.evtara.fiberemote.core.operation.OperationResult;
import ca.evtara.fiberemote.core.operation.SimpleOperationResult;
import ca.evtara.fiberemote.core.vod.VodAsset;

import java.util.List;

public interface FetchVodMoviesOperation extends Operation<FetchVodMoviesOperation.Result> {

    public static class Result extends SimpleOperationResult<List<VodAsset>> implements OperationResult {

        /**
         * Wraps the given list as a successful Result.
         */
        public static Result createWithAssets(List<VodAsset> assets) {
            Result result = new Result();
            result.initializeWithResultValue(assets);
            return result;
        }

    }

    public interface Factory {
        /**
         * All inputs, including the image size string and the parental-control Filter over
         * VodAsset, are fixed when the operation is created.
         */
        FetchVodMoviesOperation createNew(String mdsId,
                                          String assetId,
                                          String imageSize,
                                          Filter<VodAsset> parentalControlFilter);
    }

}
