/*
 * Shared HTTP fetch for list endpoints. Subclasses supply only a base path. This class builds the
 * authenticated request path and maps the JSON response into VodAsset objects. The superclass runs
 * the request and calls these hooks: the request path, the empty result and the response
 * conversion. One mapper is built per operation from the parental control bundle it is given, and
 * every response of that operation goes through it.
 */
package ca.evtara.fiberemote.core.watchlist.operation.impl;

import ca.evtara.fiberemote.core.MutableString;
import ca.evtara.fiberemote.core.cms.entity.ParentalControlBundle;
import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.epg.operation.UriBuilderHelper;
import ca.evtara.fiberemote.core.http.AbstractAuthenticatedHttpOperation;
import ca.evtara.fiberemote.core.http.HttpRequestFactory;
import ca.evtara.fiberemote.core.http.UriBuilder;
import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.core.operation.NetworkQueue;
import ca.evtara.fiberemote.core.operation.OperationQueue;
import ca.evtara.fiberemote.core.watchlist.operation.BaseFetchWatchListOperation;
import ca.evtara.fiberemote.preferences.TokenResolver;
import ca.evtara.fiberemote.vod.VodAsset;
import ca.evtara.fiberemote.vod.impl.CompanionV2VodAssetMapper;

import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;

import java.util.List;

public abstract class BaseFetchWatchListOperationImpl extends AbstractAuthenticatedHttpOperation<BaseFetchWatchListOperation.Result> implements BaseFetchWatchListOperation
{

    /**
     * Created once in the constructor and reused for each conversion this operation performs.
     */
    private final CompanionV2VodAssetMapper vodAssetMapper;

    public BaseFetchWatchListOperationImpl(MutableString baseUrl,
                                           NetworkQueue networkQueue,
                                           OperationQueue operationQueue,
                                           DispatchQueue dispatchQueue,
                                           HttpRequestFactory httpRequestFactory,
                                           HttpHeaderProvider authenticationProvider,
                                           TokenResolver tokenResolver,
                                           ParentalControlBundle parentalControlBundle)
    {
        // The MutableString is read once, here, so the operation keeps the URL value current at
        // construction even if the shared MutableString changes later.
        super(baseUrl.getValue(), networkQueue, operationQueue, dispatchQueue, httpRequestFactory, authenticationProvider, tokenResolver);
        this.vodAssetMapper = new CompanionV2VodAssetMapper(parentalControlBundle);
    }

    /**
     * Implements the interface method by handing the narrower Callback type to the superclass
     * setter.
     */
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
        // The subclass base path comes first and the authenticated segment follows, e.g.
        // "/rentals" and then the part UriBuilderHelper derives from the header provider.
        return new UriBuilder()
                .setBasePath(getBasePath())
                .addPathSegment(UriBuilderHelper.getAuthenticatedUrlPart(authenticationProvider))
                .toString();
    }

    @Override
    protected Result convertHttpResponseToOperationResult(SCRATCHJsonRootNode jsonRootNode)
    {
        // The whole root node goes to the mapper, and the list it returns becomes the result
        // value.
        List<VodAsset> vodAssets = vodAssetMapper.mapObjectList(jsonRootNode);
        return Result.createWithVodAssets(vodAssets);
    }

    /**
     * Each subclass returns its fixed endpoint path: "/favorites" for the favorites fetch,
     * "/rentals" for the rentals fetch.
     */
    protected abstract String getBasePath();
}
