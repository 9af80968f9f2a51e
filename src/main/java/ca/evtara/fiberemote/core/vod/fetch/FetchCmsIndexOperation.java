/*
 * Declares an operation whose result wraps a CmsContentIndex, together with its callback type, its
 * Result class and a factory for new operations. Callers get an operation from Factory.createNew,
 * register a Callback, and receive a Result. That Result is either built from an index with
 * createWithCmsContentIndex or created empty through the shared static result factory.
 */
package ca.evtara.fiberemote.core.vod.fetch;

import ca.evtara.fiberemote.core.cms.CmsContentIndex;
import ca.evtara.fiberemote.core.operation.Operation;
import ca.evtara.fiberemote.core.operation.OperationCallback;
import ca.evtara.fiberemote.core.operation.OperationResult;
import ca.evtara.fiberemote.core.operation.SimpleOperationResult;
import ca.evtara.fiberemote.core.operation.SimpleOperationResultFactory;

public interface FetchCmsIndexOperation extends Operation<FetchCmsIndexOperation.Result> {
    public void setCallback(FetchCmsIndexOperation.Callback callback);

    public interface Callback extends OperationCallback<FetchCmsIndexOperation.Result> {}

    public static class Result extends SimpleOperationResult<CmsContentIndex> implements OperationResult {

        /**
         * Shared factory that lets the generic SimpleOperationResultFactory build blank Result
         * instances of this exact subclass. The anonymous override supplies the constructor call
         * that the generic code cannot make on its own.
         */
        public static final SimpleOperationResultFactory<Result, CmsContentIndex> factory = new SimpleOperationResultFactory<Result, CmsContentIndex>(Result.class) {
            @Override
            protected Result createNewEmptyResult() {
                return new Result();
            }
        };

        /**
         * Builds a successful Result in one step by setting the given index as its result value.
         */
        public static Result createWithCmsContentIndex(CmsContentIndex cmsContentIndex) {
            Result result = new Result();
            result.initializeWithResultValue(cmsContentIndex);
            return result;
        }

    }

    public interface Factory {
        FetchCmsIndexOperation createNew();
    }
}
