/*
 * HTTP operation that downloads a CMS content index from the base URL, adding no request path. It
 * maps the JSON reply with CompanionV2CmsIndexMapper, using the items prefix, and wraps the index
 * in a success result. The constructor is private, so instances come only from the nested Factory.
 * The Factory checks the prefix when it is built and the shared HTTP parameters each time it
 * creates an operation.
 */
package ca.evtara.fiberemote.vod.impl;

import ca.evtara.fiberemote.core.cms.CmsContentIndex;
import ca.evtara.fiberemote.core.cms.CompanionV2CmsIndexMapper;
import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.http.AbstractHttpOperation;
import ca.evtara.fiberemote.core.http.HttpRequestFactory;
import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.core.operation.HttpOperationFactory;
import ca.evtara.fiberemote.core.operation.NetworkQueue;
import ca.evtara.fiberemote.core.operation.OperationQueue;
import ca.evtara.fiberemote.preferences.TokenResolver;
import ca.evtara.fiberemote.vod.fetch.FetchCmsIndexOperation;

import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;

import org.apache.commons.lang.Validate;

public class CompanionV2FetchCmsIndexOperationImpl extends AbstractHttpOperation<FetchCmsIndexOperation.Result> implements FetchCmsIndexOperation {

    private final String itemsPrefix;

    @Override
    public void setCallback(Callback callback) {
        super.setCallback(callback);
    }

    private CompanionV2FetchCmsIndexOperationImpl(String contentBundleUrl, String itemsPrefix, NetworkQueue networkQueue, OperationQueue operationQueue,
                                                  DispatchQueue dispatchQueue, HttpRequestFactory httpRequestFactory, HttpHeaderProvider headerProvider,
                                                  TokenResolver tokenResolver) {
        super(contentBundleUrl, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, headerProvider, tokenResolver);
        // A null prefix fails here at once instead of later, during mapping.
        Validate.notNull(itemsPrefix);
        this.itemsPrefix = itemsPrefix;
    }

    @Override
    protected FetchCmsIndexOperation.Result createEmptyOperationResult() {
        return new FetchCmsIndexOperation.Result();
    }

    @Override
    protected String getRequestPath() {
        // Returns an empty path so the request goes to the content bundle URL as given.
        return "";
    }

    @Override
    protected FetchCmsIndexOperation.Result convertHttpResponseToOperationResult(SCRATCHJsonRootNode jsonRootNode) {
        // A new mapper is built for each response with this operation's prefix.
        CmsContentIndex cmsContentIndex = new CompanionV2CmsIndexMapper(itemsPrefix).mapObject(jsonRootNode);
        return FetchCmsIndexOperation.Result.factory.createSuccessResult(cmsContentIndex);
    }

    public static class Factory extends HttpOperationFactory implements FetchCmsIndexOperation.Factory {

        private final String itemsPrefix;

        public Factory(String itemsPrefix) {
            Validate.notNull(itemsPrefix);
            this.itemsPrefix = itemsPrefix;
        }

        @Override
        public FetchCmsIndexOperation createNew() {
            // Checks the inherited HTTP parameters before baseUrl and the queues are read, so a
            // factory that is not fully set up fails here.
            validateMandatoryParameters();
            return new CompanionV2FetchCmsIndexOperationImpl(baseUrl.getValue(), itemsPrefix, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, headerProvider, tokenResolver);
        }

    }

}
