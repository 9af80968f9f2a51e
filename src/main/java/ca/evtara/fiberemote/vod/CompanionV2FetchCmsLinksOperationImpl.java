/*
 * An authenticated HTTP operation that fetches a list of CMS links and returns them filtered. The
 * Factory supplies the shared base URL, queues, request factory, header provider and token
 * resolver from HttpOperationFactory, so callers pass only the links path, the items base path and
 * a filter. The request path is the links path with its tokens replaced. The JSON response is
 * mapped to CMS content files typed as panels pages, wrapped in a FilteredList using the given
 * filter, and returned as a success result.
 */
package ca.evtara.fiberemote.vod;

import ca.evtara.fiberemote.core.cms.CmsContentFile;
import ca.evtara.fiberemote.core.cms.CompanionV2CmsLinksMapper;
import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.filters.Filter;
import ca.evtara.fiberemote.core.filters.FilteredList;
import ca.evtara.fiberemote.core.http.AbstractAuthenticatedHttpOperation;
import ca.evtara.fiberemote.core.http.HttpRequestFactory;
import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.core.operation.HttpOperationFactory;
import ca.evtara.fiberemote.core.operation.NetworkQueue;
import ca.evtara.fiberemote.core.operation.OperationQueue;
import ca.evtara.fiberemote.preferences.TokenResolver;
import ca.evtara.fiberemote.vod.fetch.FetchCmsLinksOperation;
import ca.evtara.fiberemote.vod.impl.CmsContentType;
import ca.evtara.fiberemote.vod.impl.QualifiedNode;

import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;

import java.util.List;

import org.apache.commons.lang.Validate;

public class CompanionV2FetchCmsLinksOperationImpl extends AbstractAuthenticatedHttpOperation<FetchCmsLinksOperation.Result> implements FetchCmsLinksOperation
{
    private final String linksUrlPath;
    private final String itemsBasePath;
    private final Filter<QualifiedNode> filter;

    public static class Factory extends HttpOperationFactory implements FetchCmsLinksOperation.Factory
    {
        @Override
        public FetchCmsLinksOperation createNew(String linksUrlPath, String itemsBasePath, Filter<QualifiedNode> filter)
        {
            // baseUrl is read when the operation is created, so each operation keeps the URL that
            // was current at that moment.
            return new CompanionV2FetchCmsLinksOperationImpl(linksUrlPath, itemsBasePath, baseUrl.getValue(), networkQueue, operationQueue, dispatchQueue, httpRequestFactory, headerProvider, tokenResolver, filter);
        }
    }

    private CompanionV2FetchCmsLinksOperationImpl(String linksUrlPath, String itemsBasePath, String baseUrl, NetworkQueue networkQueue, OperationQueue operationQueue, DispatchQueue dispatchQueue, HttpRequestFactory httpRequestFactory, HttpHeaderProvider authenticationProvider, TokenResolver tokenResolver, Filter<QualifiedNode> filter)
    {
        super(baseUrl, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, authenticationProvider, tokenResolver);
        // Only the links path is required; itemsBasePath and filter are stored without checks.
        Validate.notNull(linksUrlPath);
        this.linksUrlPath = linksUrlPath;
        this.itemsBasePath = itemsBasePath;
        this.filter = filter;
    }

    @Override
    public void setCallback(Callback callback)
    {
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
        // Tokens are resolved when the path is requested rather than in the constructor, so the
        // path uses the resolver's values at request time.
        return tokenResolver.replaceTokens(linksUrlPath);
    }

    @Override
    protected Result convertHttpResponseToOperationResult(SCRATCHJsonRootNode jsonRootNode)
    {
        List<CmsContentFile> cmsContentFileList = new CompanionV2CmsLinksMapper(itemsBasePath, CmsContentType.PANELS_PAGE).mapObjectList(jsonRootNode);
        // The success result holds this FilteredList over the mapped list; no separate filtered
        // copy is built here.
        List<CmsContentFile> filteredNodes = new FilteredList<CmsContentFile>(cmsContentFileList, filter);
        return Result.factory.createSuccessResult(filteredNodes);
    }
}
