/*
 * Shared base for the operations that change favorites. It holds the asset id, builds the
 * authenticated "/favorites" path and turns the response into a plain success result. Subclasses
 * choose the HTTP method and, where they need to, the body or a longer path, while the superclass
 * runs the request and calls these hooks. The response content is ignored: whatever JSON comes
 * back, the result is Result.create().
 */
package ca.evtara.fiberemote.core.watchlist.operation.impl;

import ca.evtara.fiberemote.core.MutableString;
import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.epg.operation.UriBuilderHelper;
import ca.evtara.fiberemote.core.http.AbstractAuthenticatedHttpOperation;
import ca.evtara.fiberemote.core.http.HttpRequestFactory;
import ca.evtara.fiberemote.core.http.UriBuilder;
import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.core.operation.NetworkQueue;
import ca.evtara.fiberemote.core.operation.OperationQueue;
import ca.evtara.fiberemote.core.watchlist.operation.BaseUpdateVodFavoriteOperation;
import ca.evtara.fiberemote.core.watchlist.operation.RemoveVodFavoriteOperation;
import ca.evtara.fiberemote.preferences.TokenResolver;

import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;

import org.apache.commons.lang.Validate;

public abstract class BaseUpdateVodFavoriteOperationImpl extends AbstractAuthenticatedHttpOperation<BaseUpdateVodFavoriteOperation.Result> implements RemoveVodFavoriteOperation
{

    /**
     * Protected so subclasses can place it either in the request body (add) or in the path
     * (remove).
     */
    protected final String assetId;

    public BaseUpdateVodFavoriteOperationImpl(MutableString baseUrl,
                                       NetworkQueue networkQueue,
                                       OperationQueue operationQueue,
                                       DispatchQueue dispatchQueue,
                                       HttpRequestFactory httpRequestFactory,
                                       HttpHeaderProvider authenticationProvider,
                                       TokenResolver tokenResolver,
                                       String assetId)
    {
        super(baseUrl.getValue(), networkQueue, operationQueue, dispatchQueue, httpRequestFactory, authenticationProvider, tokenResolver);

        // Validate.notNull throws IllegalArgumentException, so a null id fails at construction,
        // before any request path or body is built.
        Validate.notNull(assetId);
        this.assetId = assetId;
    }

    @Override
    protected String getRequestPath()
    {
        // Default path without the asset id, used as is by the add operation; the remove operation
        // overrides it to append the id.
        return new UriBuilder()
                .setBasePath("/favorites")
                .addPathSegment(UriBuilderHelper.getAuthenticatedUrlPart(authenticationProvider))
                .toString();
    }

    @Override
    protected Result convertHttpResponseToOperationResult(SCRATCHJsonRootNode jsonRootNode)
    {
        // The parsed JSON is not examined, because the call returns no data to the caller, only
        // success.
        return Result.create();
    }

    /**
     * Implements the interface method by passing the callback to the superclass setter.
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

}
