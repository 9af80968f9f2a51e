/*
 * Answers a bookmark fetch without any network call. Running it always succeeds with a bookmark at
 * position zero for the requested asset. Its factory builds one operation per asset id on the
 * shared operation and dispatch queues.
 */
package ca.evtara.fiberemote.core.vod.operation.impl;

import ca.evtara.fiberemote.core.operation.SimpleOperation;
import ca.evtara.fiberemote.core.operation.SimpleOperationFactory;
import ca.evtara.fiberemote.core.vod.operation.FetchVodBookmarkOperation;

import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;

public class FakeFetchVodBookmarkOperationImpl extends SimpleOperation<FetchVodBookmarkOperation.Result> implements FetchVodBookmarkOperation {

    private final String vodAssetId;

    public FakeFetchVodBookmarkOperationImpl(String vodAssetId, SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue) {
        super(operationQueue, dispatchQueue);
        this.vodAssetId = vodAssetId;

    }

    @Override
    protected Result simpleExecute() {
        // Gives the same result as the HTTP fetch's no-bookmark case, so callers always start the
        // asset from 0 seconds.
        return Result.createSuccess(new VodBookmarkImpl(vodAssetId, 0));
    }

    @Override
    protected Result createEmptyOperationResult() {
        // Result with no value and no error, used wherever the base operation needs an empty
        // result.
        return new Result();
    }

    public static class Factory extends SimpleOperationFactory implements FetchVodBookmarkOperation.Factory {

        @Override
        public FetchVodBookmarkOperation createNew(String vodAssetId) {
            return new FakeFetchVodBookmarkOperationImpl(vodAssetId, operationQueue, dispatchQueue);
        }
    }
}
