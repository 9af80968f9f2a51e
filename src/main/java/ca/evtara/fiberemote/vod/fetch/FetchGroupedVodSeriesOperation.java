/*
 * Declares the operation that returns several series at once as a list of VodAssets collections
 * inside Result. Its Factory takes a grid URL, a base URL and the factory for single-series fetch
 * operations.
 */
package ca.evtara.fiberemote.vod.fetch;

import ca.evtara.fiberemote.core.operation.Operation;
import ca.evtara.fiberemote.core.operation.OperationCallback;
import ca.evtara.fiberemote.core.operation.OperationResult;
import ca.evtara.fiberemote.core.operation.SimpleOperationResult;
import ca.evtara.fiberemote.vod.VodAssets;

import java.util.List;

/**
 * Fetch and return a list of {@link VodAssets} collections
 */
public interface FetchGroupedVodSeriesOperation extends Operation<FetchGroupedVodSeriesOperation.Result> {

    /**
     * Extends OperationCallback with no type argument, so the compiler does not tie this callback
     * to Result the way the other callbacks in this package are tied.
     */
    public interface Callback extends OperationCallback {

    }

    public static class Result extends SimpleOperationResult<List<VodAssets>> implements OperationResult {

        /**
         * Builds a Result holding the given list as its value.
         */
        public static Result createWithVodAssets(List<VodAssets> vodAssets) {
            Result result = new Result();
            result.initializeWithResultValue(vodAssets);
            return result;
        }
    }

    public interface Factory {
        FetchGroupedVodSeriesOperation createNew(String cmsGridUrl,
                                                 String baseUrl,
                                                 FetchVodSeriesOperation.Factory fetchVodSeriesOperationFactory);
    }
}
