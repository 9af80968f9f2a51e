/*
 * Sends an authenticated HTTP PUT that updates one streaming session of a TV account. The path is
 * built from the account and the session id, and the JSON body holds the bookmark, the current
 * bitrate, the action and an optional EPG time. A successful response is mapped into a
 * PlaybackSession using this operation's account and cytetor settings, then returned as the
 * result. An HTTP error is mapped from its JSON body into a single error whose code is replaced by
 * the HTTP status. That error result is dispatched instead of going through the base class's
 * handleError, because the override never calls super.
 */
package ca.evtara.fiberemote.core.playback.operation.impl;

import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.http.AbstractAuthenticatedHttpOperation;
import ca.evtara.fiberemote.core.http.UriBuilder;
import ca.evtara.fiberemote.core.playback.entity.PlaybackSession;
import ca.evtara.fiberemote.core.playback.operation.UpdatePlaybackSessionOperation;
import ca.evtara.fiberemote.core.playback.operation.callback.UpdatePlaybackSessionOperationCallback;
import ca.evtara.fiberemote.core.playback.operation.mapper.PlaybackSessionErrorJsonMapper;
import ca.evtara.fiberemote.core.playback.operation.mapper.PlaybackSessionJsonMapper;
import ca.evtara.fiberemote.core.playback.operation.result.UpdatePlaybackSessionOperationResult;
import ca.evtara.fiberemote.core.playback.service.parameter.UpdatePlaybackSessionParameter;
import ca.evtara.fiberemote.core.preferences.TokenResolver;
import ca.evtara.fiberemote.core.util.LazyInitReference;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.http.SCRATCHHttpError;
import com.dralanor.scratch.core.http.SCRATCHHttpMethod;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestBody;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;

import java.util.Arrays;
import java.util.concurrent.Callable;

public class CompanionWsV3UpdatePlaybackSessionOperation extends AbstractAuthenticatedHttpOperation<UpdatePlaybackSessionOperationResult> implements UpdatePlaybackSessionOperation 
{
    /**
     * A single static reference serves every instance of this class. The Callable builds the error
     * mapper that the reference hands out, and only handleError uses it.
     */
    private static final LazyInitReference<PlaybackSessionErrorJsonMapper> PLAYBACK_SESSION_ERROR_JSON_MAPPER = new LazyInitReference<PlaybackSessionErrorJsonMapper>(new Callable<PlaybackSessionErrorJsonMapper>() {
        @Override
        public PlaybackSessionErrorJsonMapper call() throws Exception
        {
            return new PlaybackSessionErrorJsonMapper();
        }
    });


    /**
     * The three cytetor values are stored only to be handed to the session mapper. None of them is
     * checked, so any of them may be null.
     */
    private final String cytetorCdnProfile;
    private final String cytetorAccUrl;
    private final String cytetorOwnerId;
    private final UpdatePlaybackSessionParameter parameter;
    
    public CompanionWsV3UpdatePlaybackSessionOperation(String baseUrl, SCRATCHNetworkQueue networkQueue, SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue, 
            SCRATCHHttpRequestFactory httpRequestFactory, HttpHeaderProvider authenticationProvider, UpdatePlaybackSessionParameter parameter, 
            String cytetorCdnProfile, String cytetorAccUrl, String cytetorOwnerId, TokenResolver tokenResolver)
    {
        super(baseUrl, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, authenticationProvider, tokenResolver);
        // The session id and the action are required. The action is dereferenced when the body is
        // built, and the session id becomes a path segment.
        Validate.notNull(parameter);
        Validate.notNull(parameter.getSessionId());
        Validate.notNull(parameter.getAction());
        this.cytetorCdnProfile = cytetorCdnProfile;
        this.cytetorAccUrl = cytetorAccUrl;
        this.cytetorOwnerId = cytetorOwnerId;
        this.parameter = parameter;
    }

    @Override
    protected UpdatePlaybackSessionOperationResult createEmptyOperationResult()
    {
        return new UpdatePlaybackSessionOperationResult();
    }

    @Override
    protected String getRequestPath()
    {
        // For example, account A and session S give the path tvAccounts/A/streamings/S. No query
        // parameters are added here, because the values travel in the body instead.
        return new UriBuilder()
            .addPathSegment("tvAccounts")
            .addPathSegment(parameter.getTvAccount())
            .addPathSegment("streamings")
            .addPathSegment(parameter.getSessionId())
            .toString();
    }
    
    @Override
    protected SCRATCHHttpRequestBody getRequestBody()
    {
        SCRATCHMutableJsonNode request = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
        // The bookmark and the current bitrate are written as JSON ints, and the action is written
        // as the string returned by its getValue().
        request.setInt("bookmark", parameter.getBookmark());
        request.setInt("currentBitrate", parameter.getCurrentBitrate());
        request.setString("action", parameter.getAction().getValue());
        // When the EPG time is null, the key is left out entirely rather than written as a JSON
        // null.
        if (parameter.getEpgCurrentTime() != null)
        {
            request.setString("epgCurrentTime", parameter.getEpgCurrentTime());
        }
        // The mutable node's text becomes the request body, sent with the content type
        // application/json.
        return new SCRATCHHttpRequestBody.Builder().setRequestBody(request.toString()).setRequestContentType("application/json").build();
    }

    @Override
    protected void handleError(SCRATCHHttpError httpError)
    {
        // The error is mapped from the failure's JSON body first. The reassignment then keeps the
        // clone, whose code is the HTTP status, so a 404 response yields an error with code 404
        // whatever code the body gave.
        ca.evtara.fiberemote.core.Error error = PLAYBACK_SESSION_ERROR_JSON_MAPPER.get().mapObject(httpError.getJsonBody());
        error = error.cloneErrorWithNewCode(httpError.getHttpCode());

        // A fresh empty result is filled with a one-element error list and dispatched, so each
        // failed update reports exactly one error.
        UpdatePlaybackSessionOperationResult emptyOperationResult = createEmptyOperationResult();
        emptyOperationResult.initializeWithErrors(Arrays.asList(new ca.evtara.fiberemote.core.Error[]{error}));

        dispatchResult(emptyOperationResult);
    }
    
    @Override
    protected UpdatePlaybackSessionOperationResult convertHttpResponseToOperationResult(SCRATCHJsonRootNode jsonRootNode)
    {
        // A new mapper is built for each response because it carries this operation's tv account
        // and cytetor settings into the mapped session.
        PlaybackSessionJsonMapper playbackSessionJsonMapper = new PlaybackSessionJsonMapper(parameter.getTvAccount(), 
                cytetorCdnProfile, cytetorAccUrl, cytetorOwnerId);
        // The session mapped from the response is wrapped as the success result and returned.
        PlaybackSession playbackSession = playbackSessionJsonMapper.mapObject(jsonRootNode);
        
        final UpdatePlaybackSessionOperationResult operationResult = UpdatePlaybackSessionOperationResult.createWithSession(playbackSession);

        return operationResult;
    }
    
    @Override
    public void setCallback(UpdatePlaybackSessionOperationCallback callback)
    {
        // Only narrows the accepted callback type to the update callback, and the base class
        // handles it.
        super.setCallback(callback);
    }

    @Override
    protected SCRATCHHttpMethod getMethod()
    {
        return SCRATCHHttpMethod.PUT;
    }
}
