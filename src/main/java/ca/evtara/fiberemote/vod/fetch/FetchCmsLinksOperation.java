/*
 * Declares the operation that fetches the CMS content files for a URL and returns them as a
 * List<CmsContentFile> inside Result. Factory.createNew fixes the URL, a starred-collection key
 * and a visibility filter over QualifiedNode. setCallback registers a Callback typed to that
 * Result.
 */
package ca.evtara.fiberemote.vod.fetch;

import ca.evtara.fiberemote.core.cms.CmsContentFile;
import ca.evtara.fiberemote.core.filters.Filter;
import ca.evtara.fiberemote.core.operation.Operation;
import ca.evtara.fiberemote.core.operation.OperationCallback;
import ca.evtara.fiberemote.core.operation.OperationResult;
import ca.evtara.fiberemote.core.operation.SimpleOperationResult;
import ca.evtara.fiberemote.core.operation.SimpleOperationResultFactory;
import ca.evtara.fiberemote.vod.impl.QualifiedNode;

import java.util.List;

public interface FetchCmsLinksOperation extends Operation<FetchCmsLinksOperation.Result> {

    public static class Result extends SimpleOperationResult<List<CmsContentFile>> implements OperationResult {

        /**
         * Shared factory whose createNewEmptyResult returns a new Result, so generic
         * result-building code can create instances of this subclass without knowing the concrete
         * type.
         */
        public final static SimpleOperationResultFactory<Result, List<CmsContentFile>> factory = new SimpleOperationResultFactory<Result, List<CmsContentFile>>(Result.class) {
            @Override
            protected Result createNewEmptyResult() {
                return new Result();
            }
        };

    }

    void setCallback(Callback callback);

    public interface Callback extends OperationCallback<Result> {}

    public interface Factory {
        FetchCmsLinksOperation createNew(String url, String starredCollectionKey, Filter<QualifiedNode> visibilityFilter);
    }
}
