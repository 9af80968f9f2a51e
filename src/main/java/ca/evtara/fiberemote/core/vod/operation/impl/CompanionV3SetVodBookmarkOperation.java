/*
 * Stores a playback position for one asset on the authenticated TV account. It sends a PUT to that
 * asset's bookmark path with a small JSON body holding the position in seconds. On success the
 * response body is ignored and an executed result with no value is returned. On an HTTP error, the
 * JSON error body is mapped, given the HTTP status as its code, and dispatched alone inside an
 * otherwise empty result.
 */
package ca.evtara.fiberemote.core.vod.operation.impl;

import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.epg.operation.UriBuilderHelper;
import ca.evtara.fiberemote.core.http.AbstractAuthenticatedHttpOperation;
import ca.evtara.fiberemote.core.http.UriBuilder;
import ca.evtara.fiberemote.core.json.map.ErrorJsonMapper;
import ca.evtara.fiberemote.core.operation.HttpOperationFactory;
import ca.evtara.fiberemote.core.preferences.TokenResolver;
import ca.evtara.fiberemote.core.vod.operation.SetVodBookmarkOperation;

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

public class CompanionV3SetVodBookmarkOperation extends AbstractAuthenticatedHttpOperation<SetVodBookmarkOperation.Result> implements SetVodBookmarkOperation {

    protected final String vodAssetId;
    private final int bookmarkPositionInSecond;


    protected CompanionV3SetVodBookmarkOperation(String baseUrl,
                                                 SCRATCHNetworkQueue networkQueue,
                                                 SCRATCHOperationQueue operationQueue,
                                                 SCRATCHDispatchQueue dispatchQueue,
                                                 SCRATCHHttpRequestFactory httpRequestFactory,
                                                 HttpHeaderProvider authenticationProvider,
                                                 TokenResolver tokenResolver,
                                                 String vodAssetId,
                                                 int bookmarkPositionInSecond) {
        super(baseUrl, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, authenticationProvider, tokenResolver);
        Validate.notNull(vodAssetId);
        // Negative positions are rejected, so zero (the start of the asset) is the lowest value
        // this class ever sends.
        Validate.isTrue(bookmarkPositionInSecond >= 0);
        this.vodAssetId = vodAssetId;
        this.bookmarkPositionInSecond = bookmarkPositionInSecond;
    }

    @Override
    protected SCRATCHHttpMethod getMethod() {
        return SCRATCHHttpMethod.PUT;
    }

    @Override
    protected String getRequestPath() {
        // Unlike the fetch, the asset id is the last segment: tvAccounts/{account
        // part}/vodAssetBookmarks/{asset id}.
        return new UriBuilder().addPathSegment("tvAccounts").addPathSegment(UriBuilderHelper.getAuthenticatedUrlPart(authenticationProvider)).addPathSegment("vodAssetBookmarks").addPathSegment(vodAssetId).toString();
    }

    @Override
    protected SCRATCHHttpRequestBody getRequestBody() {
        final SCRATCHMutableJsonNode request = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
        // The body carries only the position, for example a position key set to 120 for two
        // minutes in. The asset is identified only by the path.
        request.setInt("position", bookmarkPositionInSecond);
        return new SCRATCHHttpRequestBody.Builder()
                .setRequestBody(request.toString())
                .setRequestContentType("application/json")
                .build();
    }

    @Override
    protected void handleError(SCRATCHHttpError httpError) {
        // Turns the server's JSON error body into the application's Error type.
        ca.evtara.fiberemote.core.Error error = ErrorJsonMapper.sharedInstance().mapObject(httpError.getJsonBody());
        // Rebuilds the error with the HTTP status as its code, so a 404 response gives an error
        // coded 404.
        error = error.cloneErrorWithNewCode(httpError.getHttpCode());
        // Starts from an empty result, so this single error is all the caller receives.
        final SetVodBookmarkOperation.Result emptyOperationResult = createEmptyOperationResult();
        emptyOperationResult.initializeWithSingleError(error);
        // The failure result is delivered here directly and does not go through
        // convertHttpResponseToOperationResult.
        dispatchResult(emptyOperationResult);
    }

    @Override
    protected Result convertHttpResponseToOperationResult(SCRATCHJsonRootNode jsonRootNode) {
        // The response body is not read; any successful response counts as executed.
        return Result.createWithSuccess();
    }

    @Override
    protected SetVodBookmarkOperation.Result createEmptyOperationResult() {
        return new SetVodBookmarkOperation.Result();
    }

    public static class Factory extends HttpOperationFactory implements SetVodBookmarkOperation.Factory {

        @Override
        public SetVodBookmarkOperation createNew(String tvAccountId, String vodAssetId, int bookmarkPositionInSecond) {
            // The base URL is read at creation time. The account part of the path comes from the
            // header provider when the path is built.
            return new CompanionV3SetVodBookmarkOperation(baseUrl.getValue(), networkQueue, operationQueue, dispatchQueue, httpRequestFactory, headerProvider, tokenResolver,
                    vodAssetId, bookmarkPositionInSecond);
        }
    }
}
