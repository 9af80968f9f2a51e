/*
 * Declares the operation that fetches one VodSeries and returns it inside Result. Its Factory
 * builds the operation from a series id and a base URL, with an optional external provider id.
 * setCallback registers a Callback typed to this Result.
 */
package ca.evtara.fiberemote.vod.fetch;

import ca.evtara.fiberemote.core.operation.Operation;
import ca.evtara.fiberemote.core.operation.OperationCallback;
import ca.evtara.fiberemote.core.operation.OperationResult;
import ca.evtara.fiberemote.core.operation.SimpleOperationResult;
import ca.evtara.fiberemote.vod.VodSeries;

public interface FetchVodSeriesOperation extends Operation<FetchVodSeriesOperation.Result> {

    public static class Result extends SimpleOperationResult<VodSeries> implements OperationResult {

        /**
         * Typed accessor that returns getSuccessValue() under a series-specific name.
         */
        public VodSeries getVodSeries() {
            return getSuccessValue();
        }

        public static Result createWithVodSeries(VodSeries vodSeries) {
            Result result = new Result();
            result.initializeWithResultValue(vodSeries);
            return result;
        }
    }

    void setCallback(Callback callback);

    public interface Callback extends OperationCallback<Result> {
    }

    /**
     * The two overloads differ only by externalProviderId; callers without a provider use the
     * two-argument form.
     */
    public interface Factory {
        FetchVodSeriesOperation createNew(String seriesId, String baseUrl);
        FetchVodSeriesOperation createNew(String seriesId, String baseUrl, String externalProviderId);
    }
}
