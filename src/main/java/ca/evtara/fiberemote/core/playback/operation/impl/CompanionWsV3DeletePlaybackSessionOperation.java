/*
 * Sends an authenticated HTTP DELETE for one streaming session of a TV account. The constructor
 * requires both the account id and the streaming id, and the request path is built from them. When
 * the parameter carries a playback-session callback, that callback is asked for the current
 * bitrate and bookmark, and both are added as query parameters. A response that reaches the
 * conversion step becomes a plain success result, and its JSON body is never read.
 */
package ca.evtara.fiberemote.core.playback.operation.impl;

import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.http.AbstractAuthenticatedHttpOperation;
import ca.evtara.fiberemote.core.http.UriBuilder;
import ca.evtara.fiberemote.core.playback.operation.DeletePlaybackSessionOperation;
import ca.evtara.fiberemote.core.playback.operation.callback.DeletePlaybackSessionOperationCallback;
import ca.evtara.fiberemote.core.playback.operation.result.DeletePlaybackSessionOperationResult;
import ca.evtara.fiberemote.core.playback.service.parameter.DeletePlaybackSessionParameter;
import ca.evtara.fiberemote.core.preferences.TokenResolver;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.http.SCRATCHHttpMethod;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.http.SCRATCHUriBuilder;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;

public class CompanionWsV3DeletePlaybackSessionOperation extends AbstractAuthenticatedHttpOperation<DeletePlaybackSessionOperationResult> implements DeletePlaybackSessionOperation
{
    protected final DeletePlaybackSessionParameter parameter;
    
    public CompanionWsV3DeletePlaybackSessionOperation(String baseUrl, SCRATCHNetworkQueue networkQueue, SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue, 
            SCRATCHHttpRequestFactory httpRequestFactory, HttpHeaderProvider authenticationProvider, DeletePlaybackSessionParameter parameter, TokenResolver tokenResolver)
    {
        super(baseUrl, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, authenticationProvider, tokenResolver);
        // Checked here so that a missing parameter or id fails when the operation is built, rather
        // than later when getRequestPath needs them as path segments.
        Validate.notNull(parameter);
        Validate.notNull(parameter.getTvAccountId());
        Validate.notNull(parameter.getStreamingId());
        this.parameter = parameter;
    }

    @Override
    protected DeletePlaybackSessionOperationResult createEmptyOperationResult()
    {
        return new DeletePlaybackSessionOperationResult();
    }

    @Override
    protected String getRequestPath()
    {
        SCRATCHUriBuilder uriBuilder = new UriBuilder()
                .addPathSegment("tvAccounts")
                .addPathSegment(parameter.getTvAccountId())
                .addPathSegment("streamings")
                .addPathSegment(parameter.getStreamingId());
        // The callback is optional, and without it the path has no query parameters. It is called
        // when the path is built, so the values sent are the ones current at that moment. For
        // example, bitrate 3000 and bookmark 120 turn tvAccounts/{account}/streamings/{id} into
        // the same path with bitrate=3000 and bookmark=120 as query parameters.
        if (parameter.getPlaybackSessionCallback() != null)
        {
            uriBuilder.addQueryParameter("bitrate", String.valueOf(parameter.getPlaybackSessionCallback().onBitrateRequested()));
            uriBuilder.addQueryParameter("bookmark", String.valueOf(parameter.getPlaybackSessionCallback().onBookmarkRequested()));
        }
        return uriBuilder.toString();
    }

    @Override
    protected DeletePlaybackSessionOperationResult convertHttpResponseToOperationResult(SCRATCHJsonRootNode jsonRootNode)
    {
        // The response body is ignored, so the result carries no data from the server and only
        // marks the delete as done.
        return DeletePlaybackSessionOperationResult.createSuccess();
    }
    
    @Override
    public void setCallback(DeletePlaybackSessionOperationCallback callback)
    {
        // Only narrows the accepted callback type to the delete callback, and the base class
        // handles it.
        super.setCallback(callback);
    }

    @Override
    protected SCRATCHHttpMethod getMethod()
    {
        return SCRATCHHttpMethod.DELETE;
    }
}
