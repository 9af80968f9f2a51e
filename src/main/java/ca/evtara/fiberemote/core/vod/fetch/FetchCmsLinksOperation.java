/*
 * Declares an operation whose result is a list of CmsContentFile entries, with its callback type,
 * its Result class and a factory. Result has no static constructor from a value, so instances come
 * from the shared result factory or from code that calls initializeWithResultValue itself.
 */
package ca.evtara.fiberemote.core.vod.fetch;

import ca.evtara.fiberemote.core.cms.CmsContentFile;
import ca.evtara.fiberemote.core.filters.Filter;
import ca.evtara.fiberemote.core.operation.Operation;
import ca.evtara.fiberemote.core.operation.OperationCallback;
import ca.evtara.fiberemote.core.operation.OperationResult;
import ca.evtara.fiberemote.core.operation.SimpleOperationResult;
import ca.evtara.fiberemote.core.operation.SimpleOperationResultFactory;
import ca.evtara.fiberemote.core.vod.impl.QualifiedNode;

import java.util.List;

public interface FetchCmsLinksOperation extends Operation<FetchCmsLinksOperation.Result> {
    public void setCallback(FetchCmsLinksOperation.Callback callback);

    public interface Callback extends OperationCallback<FetchCmsLinksOperation.Result> {}

    public static class Result extends SimpleOperationResult<List<CmsContentFile>> implements OperationResult {

        /**
         * Ties the generic SimpleOperationResultFactory to this subclass, so the factory can
         * create empty Result instances through createNewEmptyResult.
         */
        public static final SimpleOperationResultFactory<FetchCmsLinksOperation.Result, List<CmsContentFile>> factory
                = new SimpleOperationResultFactory<FetchCmsLinksOperation.Result, List<CmsContentFile>>(FetchCmsLinksOperation.Result.class) {
            @Override
            protected FetchCmsLinksOperation.Result createNewEmptyResult() {
                return new FetchCmsLinksOperation.Result();
            }
        };
    }

    public interface Factory {
        /**
         * Creates an operation bound to the given asset and pid strings and a Filter over
         * QualifiedNode values. All three are fixed at creation; there are no setters for them.
         */
        FetchCmsLinksOperation createNew(String asset, String pid, Filter<QualifiedNode> filter);
    }
}
