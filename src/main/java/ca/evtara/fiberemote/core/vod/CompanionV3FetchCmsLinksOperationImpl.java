/*
 * Fetches CMS link definitions through an authenticated HTTP operation and turns them into a
 * filtered list of content files. Its overrides supply the operation's parts: an empty result, a
 * request path made by resolving tokens in the configured links path, and a conversion that maps
 * the JSON response into panels-page entries under the items base path and wraps them with the
 * caller's filter before reporting success. The private constructor leaves the nested Factory as
 * the way to create instances. The Factory supplies the shared queues, request factory, header
 * provider and token resolver.
 */
package ca.evtara.fiberemote.core.vod;

import ca.evtara.fiberemote.core.cms.CmsContentFile;
import ca.evtara.fiberemote.core.cms.CompanionV2CmsLinksMapper;
import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.filters.Filter;
import ca.evtara.fiberemote.core.filters.FilteredList;
import ca.evtara.fiberemote.core.http.AbstractAuthenticatedHttpOperation;
import ca.evtara.fiberemote.core.operation.HttpOperationFactory;
import ca.evtara.fiberemote.core.preferences.TokenResolver;
import ca.evtara.fiberemote.core.vod.fetch.FetchCmsLinksOperation;
import ca.evtara.fiberemote.core.vod.impl.CmsContentType;
import ca.evtara.fiberemote.core.vod.impl.QualifiedNode;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;

import java.util.List;

public class CompanionV3FetchCmsLinksOperationImpl extends AbstractAuthenticatedHttpOperation<FetchCmsLinksOperation.Result> implements FetchCmsLinksOperation
{
    /**
     * This is a path template whose tokens are replaced by tokenResolver each time getRequestPath
     * runs. The constructor requires it to be non-null.
     */
    private final String linksUrlPath;
    private final String itemsBasePath;
    private final Filter<QualifiedNode> filter;

    private CompanionV3FetchCmsLinksOperationImpl(String linksUrlPath,
                                                  String itemsBasePath,
                                                  String baseUrl,
                                                  SCRATCHNetworkQueue networkQueue,
                                                  SCRATCHOperationQueue operationQueue,
                                                  SCRATCHDispatchQueue dispatchQueue,
                                                  SCRATCHHttpRequestFactory httpRequestFactory,
                                                  HttpHeaderProvider authenticationProvider,
                                                  TokenResolver tokenResolver,
                                                  Filter<QualifiedNode> filter)
    {
        // The base class receives the shared infrastructure first. Only linksUrlPath is checked
        // for null, while itemsBasePath and filter are stored as given.
        super(baseUrl, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, authenticationProvider, tokenResolver);
        Validate.notNull(linksUrlPath);
        this.linksUrlPath = linksUrlPath;
        this.itemsBasePath = itemsBasePath;
        this.filter = filter;
    }

    @Override
    public void setCallback(FetchCmsLinksOperation.Callback callback)
    {
        super.setCallback(callback);
    }

    @Override
    protected FetchCmsLinksOperation.Result createEmptyOperationResult()
    {
        return new FetchCmsLinksOperation.Result();
    }

    @Override
    protected String getRequestPath()
    {
        // Tokens are resolved on each call rather than once at construction, so the path uses the
        // resolver's values at request time.
        return tokenResolver.replaceTokens(linksUrlPath);
    }

    @Override
    protected FetchCmsLinksOperation.Result convertHttpResponseToOperationResult(SCRATCHJsonRootNode jsonRootNode)
    {
        // Every mapped entry is typed as a panels page and located with itemsBasePath. The success
        // result is the FilteredList built over these entries with the caller's filter, not the
        // raw mapped list.
        List<CmsContentFile> cmsContentFileList = new CompanionV2CmsLinksMapper(itemsBasePath, CmsContentType.PANELS_PAGE).mapObjectList(jsonRootNode);
        List<CmsContentFile> filteredNodes = new FilteredList<>(cmsContentFileList, filter);
        return FetchCmsLinksOperation.Result.factory.createSuccessResult(filteredNodes);
    }

    public static class Factory extends HttpOperationFactory implements FetchCmsLinksOperation.Factory
    {
        @Override
        public FetchCmsLinksOperation createNew(String linksUrlPath,
                                                String itemsBasePath,
                                                Filter<QualifiedNode> filter)
        {
            // baseUrl is read when createNew runs, so each operation keeps the base URL that was
            // current when it was created.
            return new CompanionV3FetchCmsLinksOperationImpl(linksUrlPath,
                                                             itemsBasePath,
                                                             baseUrl.getValue(),
                                                             networkQueue,
                                                             operationQueue,
                                                             dispatchQueue,
                                                             httpRequestFactory,
                                                             headerProvider,
                                                             tokenResolver,
                                                             filter);
        }
    }
}
