/*
 * Fetches the CMS content index over HTTP from the content bundle URL and maps the JSON response
 * to a CmsContentIndex success result. The items prefix is given to the mapper. Instances are
 * created only through the nested Factory, which validates its mandatory parameters and passes its
 * shared queues, request factory, header provider and token resolver.
 */
package ca.evtara.fiberemote.core.vod.impl;

import ca.evtara.fiberemote.core.cms.CmsContentIndex;
import ca.evtara.fiberemote.core.cms.CompanionV2CmsIndexMapper;
import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.http.AbstractHttpOperation;
import ca.evtara.fiberemote.core.operation.HttpOperationFactory;
import ca.evtara.fiberemote.core.preferences.TokenResolver;
import ca.evtara.fiberemote.core.vod.fetch.FetchCmsIndexOperation;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;

public class CompanionV3FetchCmsIndexOperationImpl extends AbstractHttpOperation<FetchCmsIndexOperation.Result> implements FetchCmsIndexOperation
{

    /**
     * Passed to the index mapper for each response.
     */
    private final String itemsPrefix;

    private CompanionV3FetchCmsIndexOperationImpl(String contentBundleUrl, String itemsPrefix, SCRATCHNetworkQueue networkQueue,
                                                  SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue,
                                                  SCRATCHHttpRequestFactory httpRequestFactory, HttpHeaderProvider headerProvider, TokenResolver tokenResolver)
    {
        super(contentBundleUrl, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, headerProvider, tokenResolver);

        // A null prefix is rejected at construction, not when the response is mapped.
        Validate.notNull(itemsPrefix);
        this.itemsPrefix = itemsPrefix;
    }

    @Override
    public void setCallback(@SuppressWarnings("hiding") FetchCmsIndexOperation.Callback callback)
    {
        // Overridden to narrow the accepted type to FetchCmsIndexOperation.Callback.
        super.setCallback(callback);
    }

    @Override
    protected Result createEmptyOperationResult()
    {
        return new Result();
    }

    @Override
    protected String getRequestPath()
    {
        // Returns an empty path, so the request relies on the URL passed to the superclass.
        return "";
    }

    @Override
    protected Result convertHttpResponseToOperationResult(SCRATCHJsonRootNode jsonRootNode)
    {
        // A new mapper is built for each response with the stored prefix.
        CmsContentIndex indexFile = new CompanionV2CmsIndexMapper(itemsPrefix).mapObject(jsonRootNode);
        return Result.factory.createSuccessResult(indexFile);
    }

    public static class Factory extends HttpOperationFactory implements FetchCmsIndexOperation.Factory
    {
        private final String itemsPrefix;

        public Factory(String itemsPrefix)
        {
            Validate.notNull(itemsPrefix);
            this.itemsPrefix = itemsPrefix;
        }

        @Override
        public FetchCmsIndexOperation createNew()
        {
            // The factory's inherited fields are validated before being read below.
            validateMandatoryParameters();
            // The base URL value is read when each operation is created, so a later change affects
            // only operations created afterwards.
            return new CompanionV3FetchCmsIndexOperationImpl(this.baseUrl.getValue(), itemsPrefix,
                    this.networkQueue, this.operationQueue, this.dispatchQueue, this.httpRequestFactory, this.headerProvider, this.tokenResolver);
        }
    }

}
