/*
 * Updates one streaming session on the server with its bookmark, current bitrate and action
 * through an authenticated HTTP PUT, and returns the session the server sends back. The base
 * operation class supplies the request flow and takes the path, body and method from the overrides
 * here. A successful reply is mapped into a PlaybackSession using the parameter's TV account. An
 * error reply becomes a single Error, dispatched in an otherwise empty result. The same
 * UpdatePlaybackSessionParameter, fixed at construction, feeds the path, the body and the response
 * mapping.
 */
package ca.evtara.fiberemote.playback.operation.impl;

import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.epg.operation.UriBuilderHelper;
import ca.evtara.fiberemote.core.http.AbstractAuthenticatedHttpOperation;
import ca.evtara.fiberemote.core.http.HttpError;
import ca.evtara.fiberemote.core.http.HttpMethod;
import ca.evtara.fiberemote.core.http.HttpRequestBody;
import ca.evtara.fiberemote.core.http.HttpRequestFactory;
import ca.evtara.fiberemote.core.http.UriBuilder;
import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.core.operation.NetworkQueue;
import ca.evtara.fiberemote.core.operation.OperationQueue;
import ca.evtara.fiberemote.playback.entity.PlaybackSession;
import ca.evtara.fiberemote.playback.operation.UpdatePlaybackSessionOperation;
import ca.evtara.fiberemote.playback.operation.callback.UpdatePlaybackSessionOperationCallback;
import ca.evtara.fiberemote.playback.operation.mapper.PlaybackSessionErrorJsonMapper;
import ca.evtara.fiberemote.playback.operation.mapper.PlaybackSessionJsonMapper;
import ca.evtara.fiberemote.playback.operation.result.UpdatePlaybackSessionOperationResult;
import ca.evtara.fiberemote.playback.service.parameter.UpdatePlaybackSessionParameter;
import ca.evtara.fiberemote.preferences.TokenResolver;
import ca.evtara.fiberemote.stb.PlatformSpecificImplementations;

import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;

import java.util.Arrays;

import org.apache.commons.lang.Validate;

public class CompanionWsV2UpdatePlaybackSessionOperation
        extends AbstractAuthenticatedHttpOperation<UpdatePlaybackSessionOperationResult>
        implements UpdatePlaybackSessionOperation {
    /**
     * One mapper instance is shared by all operations of this class and is used only to read error
     * bodies in handleError.
     */
    private static final PlaybackSessionErrorJsonMapper PLAYBACK_SESSION_ERROR_JSON_MAPPER = new PlaybackSessionErrorJsonMapper();

    private final UpdatePlaybackSessionParameter parameter;


    public CompanionWsV2UpdatePlaybackSessionOperation(String baseUrl, NetworkQueue networkQueue,
                                             OperationQueue operationQueue, DispatchQueue dispatchQueue, HttpRequestFactory httpRequestFactory,
                                             HttpHeaderProvider authenticationProvider, UpdatePlaybackSessionParameter parameter,
                                             TokenResolver tokenResolver) {
        super(baseUrl, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, authenticationProvider, tokenResolver);

        // Each check throws IllegalArgumentException on null. The action check also guards
        // getRequestBody, which calls getValue on the action.
        Validate.notNull(parameter);
        Validate.notNull(parameter.getSessionId());
        Validate.notNull(parameter.getAction());

        this.parameter = parameter;
    }

    @Override
    protected UpdatePlaybackSessionOperationResult createEmptyOperationResult() {
            return new UpdatePlaybackSessionOperationResult();
    }

    @Override
    protected String getRequestPath() {
        // Unlike the bookmark-only update, this path stops at the session id: the /streamings
        // base, then the authenticated URL part, then the session id.
        return new UriBuilder()
                .setBasePath("/streamings")
                .addPathSegment(UriBuilderHelper.getAuthenticatedUrlPart(authenticationProvider))
                .addPathSegment(parameter.getSessionId())
                .toString();
    }

    @Override
    protected HttpRequestBody getRequestBody() {


        // The body sets three keys: bookmark and currentBitrate as integers, and action as the
        // action's string value. For example, a bookmark of 300 and a bitrate of 2500 are sent
        // together with that value.
        SCRATCHMutableJsonNode request = PlatformSpecificImplementations.getInstance().createJsonFactory().newMutableJsonNode();
        request.setInt("bookmark",     parameter.getBookmark());
        request.setInt("currentBitrate",     parameter.getCurrentBitrate());
        request.setString("action",     parameter.getAction().getValue());

        HttpRequestBody requestBody = new HttpRequestBody(request.toString(), "application/json");
        return  requestBody;
    }

    @Override
    protected void handleError(HttpError httpError) {
        // The HTTP status overrides whatever code the error body carried. The error is then
        // dispatched directly as a one-element error list inside an empty result.
        ca.evtara.fiberemote.core.epg.entity.Error error = PLAYBACK_SESSION_ERROR_JSON_MAPPER.mapObject(httpError.getJsonBody());
        error.setCode(httpError.getHttpCode());
        UpdatePlaybackSessionOperationResult emptyOperationResult = createEmptyOperationResult();
        emptyOperationResult.initializeWithErrors(Arrays.asList(error));
        dispatchResult(emptyOperationResult);
    }

    @Override
    protected UpdatePlaybackSessionOperationResult convertHttpResponseToOperationResult(SCRATCHJsonRootNode jsonRootNode) {
        // A new mapper is built for each response because it is constructed with the TV account
        // from this operation's parameter.
        PlaybackSessionJsonMapper playbackSessionJsonMapper = new PlaybackSessionJsonMapper(this.parameter.getTvAccount());
        PlaybackSession playbackSession = playbackSessionJsonMapper.mapObject(jsonRootNode);
        return UpdatePlaybackSessionOperationResult.createWithSession(playbackSession);
    }

    @Override
    protected HttpMethod getMethod() {
        return HttpMethod.PUT;
    }

    @Override
    public void setCallback(UpdatePlaybackSessionOperationCallback callback) {
        super.setCallback(callback);
    }
}
