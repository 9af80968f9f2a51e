/*
 * Sends a playback position for one streaming session to the server as an authenticated HTTP PUT
 * and reports the outcome through an UpdatePlaybackSessionBookmarkOperationResult. The base
 * operation class supplies the request flow, and the overrides here give it the path, body and
 * method. A successful reply becomes a plain success result and its body is never read. A failed
 * reply is mapped into a single Error and dispatched as an error result. The parameter is fixed at
 * construction and read again by each hook.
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
import ca.evtara.fiberemote.playback.operation.UpdatePlaybackSessionBookmarkOperation;
import ca.evtara.fiberemote.playback.operation.callback.UpdatePlaybackSessionBookmarkCallback;
import ca.evtara.fiberemote.playback.operation.mapper.PlaybackSessionErrorJsonMapper;
import ca.evtara.fiberemote.playback.operation.result.UpdatePlaybackSessionBookmarkOperationResult;
import ca.evtara.fiberemote.playback.service.parameter.UpdatePlaybackSessionParameter;
import ca.evtara.fiberemote.preferences.TokenResolver;
import ca.evtara.fiberemote.stb.PlatformSpecificImplementations;

import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;

import java.util.Arrays;

import org.apache.commons.lang.Validate;

public class CompanionWsV2UpdatePlaybackSessionBookmarkOperation
        extends AbstractAuthenticatedHttpOperation<UpdatePlaybackSessionBookmarkOperationResult>
        implements UpdatePlaybackSessionBookmarkOperation {
    /**
     * One mapper instance is shared by every operation of this class. It is used only in
     * handleError, to read the server's JSON error body.
     */
    private static final PlaybackSessionErrorJsonMapper PLAYBACK_SESSION_ERROR_JSON_MAPPER = new PlaybackSessionErrorJsonMapper();

    /**
     * Supplies the session id used in the request path and the bookmark sent in the body.
     */
    private final UpdatePlaybackSessionParameter parameter;


    public CompanionWsV2UpdatePlaybackSessionBookmarkOperation(String baseUrl, NetworkQueue networkQueue,
                                             OperationQueue operationQueue, DispatchQueue dispatchQueue, HttpRequestFactory httpRequestFactory,
                                             HttpHeaderProvider authenticationProvider, UpdatePlaybackSessionParameter parameter,
                                             TokenResolver tokenResolver) {
        super(baseUrl, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, authenticationProvider, tokenResolver);

        // Validate.notNull throws IllegalArgumentException, so a missing parameter, session id or
        // action fails here at construction rather than later, when the path or body is built.
        Validate.notNull(parameter);
        Validate.notNull(parameter.getSessionId());
        Validate.notNull(parameter.getAction());

        this.parameter = parameter;
    }

    @Override
    protected UpdatePlaybackSessionBookmarkOperationResult createEmptyOperationResult() {
            return new UpdatePlaybackSessionBookmarkOperationResult();
    }

    @Override
    protected String getRequestPath() {
        // Segments are appended in order: the /streamings base, the authenticated URL part taken
        // from the header provider, the session id, and then the literal bookmark. For session id
        // 42, the path ends in /42/bookmark.
        return new UriBuilder()
                .setBasePath("/streamings")
                .addPathSegment(UriBuilderHelper.getAuthenticatedUrlPart(authenticationProvider))
                .addPathSegment(parameter.getSessionId())
                .addPathSegment("bookmark")
                .toString();
    }

    @Override
    protected HttpRequestBody getRequestBody() {


        // The body carries a single key, bookmark, holding the parameter's integer position. For a
        // bookmark of 120, the only field sent is bookmark set to 120.
        SCRATCHMutableJsonNode request = PlatformSpecificImplementations.getInstance().createJsonFactory().newMutableJsonNode();
        request.setInt("bookmark",     parameter.getBookmark());

        // The serialized node is paired with the application/json content type so the server reads
        // the body as JSON.
        HttpRequestBody requestBody = new HttpRequestBody(request.toString(), "application/json");
        return  requestBody;
    }

    @Override
    protected void handleError(HttpError httpError) {
        // The error details come from the server's JSON body, but the code is then replaced with
        // the HTTP status. A 404 reply therefore yields an Error whose code is 404, whatever the
        // body said.
        ca.evtara.fiberemote.core.epg.entity.Error error = PLAYBACK_SESSION_ERROR_JSON_MAPPER.mapObject(httpError.getJsonBody());
        error.setCode(httpError.getHttpCode());
        // A failure is delivered as an ordinary result holding a one-element error list and is
        // dispatched here, so callbacks receive errors through the same result path as successes.
        UpdatePlaybackSessionBookmarkOperationResult emptyOperationResult = createEmptyOperationResult();
        emptyOperationResult.initializeWithErrors(Arrays.asList(error));
        dispatchResult(emptyOperationResult);
    }

    @Override
    protected UpdatePlaybackSessionBookmarkOperationResult convertHttpResponseToOperationResult(SCRATCHJsonRootNode jsonRootNode) {
        // The response JSON is ignored, and any reply that reaches this conversion counts as
        // success.
        return UpdatePlaybackSessionBookmarkOperationResult.createWithSuccess();
    }

    @Override
    protected HttpMethod getMethod() {
        return HttpMethod.PUT;
    }

    @Override
    public void setCallback(UpdatePlaybackSessionBookmarkCallback callback) {
        super.setCallback(callback);
    }
}
