/*
 * Sends a DELETE for one playback session, identified by the account and streaming ids in a
 * DeletePlaybackSessionParameter. The request path is built from those ids. When the parameter
 * carries a session callback, the path also includes the bitrate and bookmark that the callback
 * reports at request time. A successful reply maps to a success result without reading the body.
 * CompanionWsV2CreatePlaybackSessionOperation also builds one of these directly when a create that
 * has started is cancelled.
 */
package ca.evtara.fiberemote.playback.operation.impl;

import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.http.AbstractAuthenticatedHttpOperation;
import ca.evtara.fiberemote.core.http.HttpMethod;
import ca.evtara.fiberemote.core.http.HttpRequestFactory;
import ca.evtara.fiberemote.core.http.UriBuilder;
import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.core.operation.NetworkQueue;
import ca.evtara.fiberemote.core.operation.OperationQueue;
import ca.evtara.fiberemote.playback.operation.DeletePlaybackSessionOperation;
import ca.evtara.fiberemote.playback.operation.callback.DeletePlaybackSessionOperationCallback;
import ca.evtara.fiberemote.playback.operation.result.DeletePlaybackSessionOperationResult;
import ca.evtara.fiberemote.playback.service.parameter.DeletePlaybackSessionParameter;
import ca.evtara.fiberemote.preferences.TokenResolver;

import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;

import org.apache.commons.lang.Validate;

public class CompanionWsV2DeletePlaybackSessionOperation extends AbstractAuthenticatedHttpOperation<DeletePlaybackSessionOperationResult> implements DeletePlaybackSessionOperation
{
    private final DeletePlaybackSessionParameter parameter;

    public CompanionWsV2DeletePlaybackSessionOperation(final String baseUrl,
                                                       final NetworkQueue networkQueue,
                                                       final OperationQueue operationQueue,
                                                       final DispatchQueue dispatchQueue,
                                                       final HttpRequestFactory httpRequestFactory,
                                                       final HttpHeaderProvider authenticationProvider,
                                                       final DeletePlaybackSessionParameter parameter,
                                                       final TokenResolver tokenResolver)
    {
        super(baseUrl,
                networkQueue,
                operationQueue,
                dispatchQueue,
                httpRequestFactory,
                authenticationProvider,
                tokenResolver);
        // Each check throws IllegalArgumentException, so a constructed operation always has a
        // parameter with both ids present.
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
        // For account A and streaming id S, the path is /streamings/A/S before any query
        // parameters are added.
        UriBuilder uriBuilder = new UriBuilder()
                .setBasePath("/streamings")
                .addPathSegment(this.parameter.getTvAccountId())
                .addPathSegment(this.parameter.getStreamingId());

        // Without a session callback no query parameters are added. This is the case when a
        // cancelled create deletes its session.
        if (this.parameter.getPlaybackSessionCallback() != null)
        {
            // The callback is asked for bitrate and bookmark each time the path is built, so the
            // values reflect that moment. String.valueOf renders whatever each method returns as
            // text.
            uriBuilder.addQueryParameter("bitrate", String.valueOf(this.parameter.getPlaybackSessionCallback().onBitrateRequested()));
            uriBuilder.addQueryParameter("bookmark", String.valueOf(this.parameter.getPlaybackSessionCallback().onBookmarkRequested()));
        }

        return uriBuilder.toString();
    }

    @Override
    protected DeletePlaybackSessionOperationResult convertHttpResponseToOperationResult(final SCRATCHJsonRootNode jsonRootNode)
    {
        // The reply body is ignored, and reaching this method is enough to report success.
        return DeletePlaybackSessionOperationResult.createSuccess();
    }

    @Override
    public void setCallback(final DeletePlaybackSessionOperationCallback callback)
    {
        super.setCallback(callback);
    }

    @Override
    protected HttpMethod getMethod()
    {
        // The session is removed with an HTTP DELETE on the path built above, with no request
        // body.
        return HttpMethod.DELETE;
    }
}
