/*
 * Declares an operation that fetches a VodSeries, with its callback type, a factory and a Result
 * class. The Result exposes the series through a typed getter and can be built directly from a
 * series.
 */
package ca.evtara.fiberemote.core.vod.fetch;

import ca.evtara.fiberemote.core.filters.Filter;
import ca.evtara.fiberemote.core.operation.Operation;
import ca.evtara.fiberemote.core.operation.OperationCallback;
import ca.evtara.fiberemote.core.operation.OperationResult;
import ca.evtara.fiberemote.core.operation.SimpleOperationResult;
import ca.evtara.fiberemote.core.vod.VodAsset;
import ca.evtara.fiberemote.core.vod.VodSeries;

public interface FetchVodSeriesOperation extends Operation<FetchVodSeriesOperation.Result> {
    public void setCallback(Callback callback);

    public interface Callback extends OperationCallback<FetchVodSeriesOperation.Result> {}

    public interface Factory {
        /**
         * Creates an operation for one series, identified by vodSeriesId. The mdsId, the image
         * size and the parental-control filter are all fixed at creation.
         */
        FetchVodSeriesOperation createNew(String mdsId,
                                          String imageSize,
                                          String vodSeriesId,
                                          Filter<VodAsset> parentalControlFilter);
    }

    public static class Result extends SimpleOperationResult<VodSeries> implements OperationResult {

        /**
         * Returns the SimpleOperationResult success value, already typed as VodSeries. What it
         * returns on a failed result depends on getSuccessValue.
         */
        public VodSeries getVodSeries() {
            return getSuccessValue();
        }

        /**
         * Builds a successful Result around the given series.
         */
        static public Result createWithVodSeries(VodSeries vodSeries) {
            Result result = new Result();
            result.initializeWithResultValue(vodSeries);

            return result;
        }

    }
}
