/*
 * Declares an operation whose result is a list of VodAssets, together with its Result class and
 * the factory that builds it. Unlike the callback-based contracts in this package, it declares no
 * setCallback of its own.
 */
package ca.evtara.fiberemote.core.vod.fetch;

import ca.evtara.fiberemote.core.filters.Filter;
import ca.evtara.fiberemote.core.operation.Operation;
import ca.evtara.fiberemote.core.operation.OperationResult;
import ca.evtara.fiberemote.core.operation.SimpleOperationResult;
import ca.evtara.fiberemote.core.vod.VodAsset;
import ca.evtara.fiberemote.core.vod.VodAssets;

import java.util.List;

public interface FetchGroupedVodSeriesOperation extends Operation<FetchGroupedVodSeriesOperation.Result> {

    public static class Result extends SimpleOperationResult<List<VodAssets>> implements OperationResult {

        /**
         * Wraps an already-built list as a successful Result in one call.
         */
        public static Result createWithVodAssets(List<VodAssets> vodAssets) {
            Result result = new Result();
            result.initializeWithResultValue(vodAssets);
            return result;
        }

    }

    public interface Factory {
        /**
         * Receives a FetchVodSeriesOperation.Factory as an argument, so the created operation can
         * create series-fetch operations of its own. A Filter over VodAsset is also passed in for
         * parental control.
         */
        FetchGroupedVodSeriesOperation createNew(String vodSeriesId,
                                                 String mdsId,
                                                 String assetId,
                                                 FetchVodSeriesOperation.Factory fetchVodSeriesOperationFactory,
                                                 Filter<VodAsset> parentalControlFilter);
    }

}
