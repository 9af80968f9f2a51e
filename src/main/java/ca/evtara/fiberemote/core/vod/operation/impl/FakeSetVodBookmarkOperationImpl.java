/*
 * Accepts a bookmark save without sending anything or keeping the position. Every run reports an
 * executed result.
 */
package ca.evtara.fiberemote.core.vod.operation.impl;

import ca.evtara.fiberemote.core.operation.SimpleOperation;
import ca.evtara.fiberemote.core.operation.SimpleOperationFactory;
import ca.evtara.fiberemote.core.vod.operation.SetVodBookmarkOperation;

import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;

public class FakeSetVodBookmarkOperationImpl extends SimpleOperation<SetVodBookmarkOperation.Result> implements SetVodBookmarkOperation {

    public FakeSetVodBookmarkOperationImpl(SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue) {
        super(operationQueue, dispatchQueue);
    }

    @Override
    protected Result simpleExecute() {
        // Always succeeds; no request is made that could fail.
        return Result.createWithSuccess();
    }

    @Override
    protected Result createEmptyOperationResult() {
        return new Result();
    }

    public static class Factory extends SimpleOperationFactory implements SetVodBookmarkOperation.Factory {

        @Override
        public SetVodBookmarkOperation createNew(String tvAccountId, String vodAssetId, int seconds) {
            // The account, asset and position do not reach the operation, so every operation this
            // factory creates behaves the same.
            return new FakeSetVodBookmarkOperationImpl(operationQueue, dispatchQueue);
        }
    }
}
