/*
 * Declares the operation that fetches a content-management index and hands it back as a
 * CmsContentIndex wrapped in Result. Callers get an instance from Factory.createNew, register a
 * Callback with setCallback, and that callback is typed to this Result.
 */
package ca.evtara.fiberemote.vod.fetch;

import ca.evtara.fiberemote.core.cms.CmsContentIndex;
import ca.evtara.fiberemote.core.operation.Operation;
import ca.evtara.fiberemote.core.operation.OperationCallback;
import ca.evtara.fiberemote.core.operation.OperationResult;
import ca.evtara.fiberemote.core.operation.SimpleOperationResult;
import ca.evtara.fiberemote.core.operation.SimpleOperationResultFactory;

/**
 * Fetch content-management-system index
 */
public interface FetchCmsIndexOperation extends Operation<FetchCmsIndexOperation.Result> {
    public static class Result extends SimpleOperationResult<CmsContentIndex> implements OperationResult {

        /**
         * Shared factory whose createNewEmptyResult supplies a plain Result, so generic code that
         * holds only the factory can still produce a Result of this exact type.
         */
        public final static SimpleOperationResultFactory<Result, CmsContentIndex> factory = new SimpleOperationResultFactory<Result, CmsContentIndex>(Result.class) {
            @Override
            protected Result createNewEmptyResult() {
                return new Result();
            }
        };
        
        /**
         * Builds a Result that already carries the given index through initializeWithResultValue,
         * with no other processing.
         */
        public static Result createWithCmsContentIndex(CmsContentIndex cmsContentIndex) {
            Result result = new Result();
            result.initializeWithResultValue(cmsContentIndex);
            return result;
        }
    }

    void setCallback(Callback callback);

    public interface Callback extends OperationCallback<Result> {}

    public interface Factory {
        FetchCmsIndexOperation createNew();
    }
}
