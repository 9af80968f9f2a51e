/*
 * Creates a streaming session for a TV account by POSTing a JSON description of the playable to
 * the account's streamings path, then maps the JSON reply into a session whose type is taken from
 * the request. When watching content is disabled, it reports error 1009 instead of running the
 * request. HTTP failures become a single error that carries the HTTP status as its code. doExecute
 * records that the request has started; cancel reads that record and, if it is set, installs a
 * callback that deletes any session the server still returns before passing the original result
 * on.
 */
package ca.evtara.fiberemote.core.playback.operation.impl;

import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.http.AbstractAuthenticatedHttpOperation;
import ca.evtara.fiberemote.core.http.UriBuilder;
import ca.evtara.fiberemote.core.operation.OperationCallback;
import ca.evtara.fiberemote.core.playback.entity.PlaybackSession;
import ca.evtara.fiberemote.core.playback.entity.impl.PlaybackSessionImpl;
import ca.evtara.fiberemote.core.playback.operation.CreatePlaybackSessionOperation;
import ca.evtara.fiberemote.core.playback.operation.callback.CreatePlaybackSessionOperationCallback;
import ca.evtara.fiberemote.core.playback.operation.mapper.PlaybackSessionErrorJsonMapper;
import ca.evtara.fiberemote.core.playback.operation.mapper.PlaybackSessionJsonMapper;
import ca.evtara.fiberemote.core.playback.operation.result.CreatePlaybackSessionOperationResult;
import ca.evtara.fiberemote.core.playback.operation.result.DeletePlaybackSessionOperationResult;
import ca.evtara.fiberemote.core.playback.service.parameter.CreatePlaybackSessionParameter;
import ca.evtara.fiberemote.core.playback.service.parameter.DeletePlaybackSessionParameter;
import ca.evtara.fiberemote.core.playback.service.parameter.Playable;
import ca.evtara.fiberemote.core.playback.service.parameter.PlaybackSessionType;
import ca.evtara.fiberemote.core.preferences.TokenResolver;
import ca.evtara.fiberemote.core.pvr.asset.RecordingAsset;
import ca.evtara.fiberemote.core.util.LazyInitReference;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.http.SCRATCHHttpError;
import com.dralanor.scratch.core.http.SCRATCHHttpMethod;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestBody;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;

import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * @see CreatePlaybackSessionOperation
 */
class CompanionWsV3CreatePlaybackSessionOperation extends AbstractAuthenticatedHttpOperation<CreatePlaybackSessionOperationResult> implements CreatePlaybackSessionOperation {

    /**
     * Static, so a single mapper is built on first use through LazyInitReference and is then
     * shared by every instance of this class.
     */
    private static final LazyInitReference<PlaybackSessionErrorJsonMapper> PLAYBACK_SESSION_ERROR_JSON_MAPPER = new LazyInitReference<>(new Callable<PlaybackSessionErrorJsonMapper>() {
        @Override
        public PlaybackSessionErrorJsonMapper call() throws Exception {
            return new PlaybackSessionErrorJsonMapper();
        }
    });
    /**
     * Set by doExecute and read by cancel to decide whether a server-side session may already
     * exist and need deleting.
     */
    private final AtomicBoolean executed = new AtomicBoolean();
    private final CreatePlaybackSessionParameter parameter;
    /**
     * The three cytetor values are not sent in the request; they are only handed to
     * PlaybackSessionJsonMapper when a reply is converted.
     */
    private final String cytetorCdnProfile;
    private final String cytetorAccUrl;
    private final String cytetorOwnerId;
    /**
     * Used both as a path segment of the request and as input to the reply mapper.
     */
    private final String tvAccountId;
    /**
     * Sent as the warmup query parameter, with the value true or false.
     */
    private final boolean isWarmup;
    private final boolean isWatchContentEnabled;

    CompanionWsV3CreatePlaybackSessionOperation(String baseUrl,
                                                SCRATCHNetworkQueue networkQueue,
                                                SCRATCHOperationQueue operationQueue,
                                                SCRATCHDispatchQueue dispatchQueue,
                                                SCRATCHHttpRequestFactory httpRequestFactory,
                                                HttpHeaderProvider authenticationProvider,
                                                CreatePlaybackSessionParameter parameter,
                                                String cytetorCdnProfile,
                                                String cytetorAccUrl,
                                                String cytetorOwnerId,
                                                TokenResolver tokenResolver,
                                                String tvAccountId,
                                                boolean isWarmup,
                                                boolean isWatchContentEnabled) {
        super(baseUrl, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, authenticationProvider, tokenResolver);

        this.parameter = parameter;
        this.cytetorCdnProfile = cytetorCdnProfile;
        this.cytetorAccUrl = cytetorAccUrl;
        this.cytetorOwnerId = cytetorOwnerId;
        this.tvAccountId = tvAccountId;
        this.isWarmup = isWarmup;
        this.isWatchContentEnabled = isWatchContentEnabled;
    }

    @Override
    protected CreatePlaybackSessionOperationResult createEmptyOperationResult() {
        return new CreatePlaybackSessionOperationResult();
    }

    @Override
    protected void internalRun() {
        // The HTTP request runs only when isWatchContentEnabled is true; otherwise the result
        // carries error 1009 with the text PLAYBACK_GUEST_ACCOUNT_PROBLEM and no request is built.
        if (isWatchContentEnabled) {
            super.internalRun();
        } else {
            dispatchOperationResultWithError(new ca.evtara.fiberemote.core.Error(1009,
                                                                               "PLAYBACK_GUEST_ACCOUNT_PROBLEM",
                                                                               ""));
        }
    }

    @Override
    protected String getRequestPath() {
        // Example: tvAccountId acc1 with isWarmup false gives the segments tvAccounts, acc1 and
        // streamings, plus the query parameter warmup=false.
        return new UriBuilder()
                .addPathSegment("tvAccounts")
                .addPathSegment(tvAccountId)
                .addPathSegment("streamings")
                .addQueryParameter("warmup", isWarmup ? "true" : "false")
                .toString();
    }

    @Override
    protected CreatePlaybackSessionOperationResult convertHttpResponseToOperationResult(SCRATCHJsonRootNode jsonRootNode) {
        // A new mapper is built for each reply because its constructor takes this operation's
        // account id and cytetor values.
        PlaybackSessionJsonMapper playbackSessionJsonMapper = new PlaybackSessionJsonMapper(tvAccountId, cytetorCdnProfile, cytetorAccUrl, cytetorOwnerId);
        PlaybackSessionImpl playbackSession = playbackSessionJsonMapper.mapObject(jsonRootNode);
        // The mapper can return null, in which case no type is set and the result is still built
        // around a null session.
        if (playbackSession != null) {
            // The session type is taken from the request parameter
            playbackSession.setPlaybackSessionType(parameter.getPlayable().getPlaybackSessionType());
        }
        // When the session is null, the cancel helper below skips the delete and simply forwards
        // this result.
        return CreatePlaybackSessionOperationResult.createWithSession(playbackSession);
    }

    @Override
    protected SCRATCHHttpRequestBody getRequestBody() {
        // Example: a VOD playable gives assetId, vodQualifier set to feature, and type; an NPVR
        // playable gives assetId, type and npvrToken.
        SCRATCHMutableJsonNode request = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
        request.setString("assetId", parameter.getPlayable().getAssetId());
        if (parameter.getPlayable().getPlaybackSessionType() == PlaybackSessionType.VOD) {
            request.setString("vodQualifier", "feature");
        }
        // The type code, not the enum name, is what the server receives.
        request.setString("type", parameter.getPlayable().getPlaybackSessionType().getTypeCode());
        // This branch casts the playable to RecordingAsset to read its token, so an NPVR playable
        // of any other class throws ClassCastException here.
        if (parameter.getPlayable().getPlaybackSessionType() == PlaybackSessionType.NPVR) {
            request.setString("npvrToken", ((RecordingAsset) parameter.getPlayable()).getNpvrToken());
        }


        // The JSON node is serialized with toString and sent as an application/json body.
        return new SCRATCHHttpRequestBody.Builder().setRequestBody(request.toString()).setRequestContentType("application/json").build();
    }

    @Override
    protected void handleError(final SCRATCHHttpError httpError) {
        // The error body is mapped first, then its code is replaced by the HTTP status; for
        // example, a mapped error answered with status 404 is reported with code 404.
        ca.evtara.fiberemote.core.Error error = PLAYBACK_SESSION_ERROR_JSON_MAPPER.get().mapObject(httpError.getJsonBody());
        error = error.cloneErrorWithNewCode(httpError.getHttpCode());

        // Builds a fresh result holding exactly that one error and dispatches it directly.
        CreatePlaybackSessionOperationResult operationResult = createEmptyOperationResult();
        operationResult.initializeWithErrors(Collections.singletonList(error));
        dispatchResult(operationResult);
    }

    /**
     * Narrows the accepted callback to the create-specific type required by the interface, then
     * stores it through the base class.
     */
    @Override
    public void setCallback(CreatePlaybackSessionOperationCallback callback) {
        super.setCallback(callback);
    }

    @Override
    protected SCRATCHHttpMethod getMethod() {
        return SCRATCHHttpMethod.POST;
    }

    @Override
    protected void doExecute() {
        // The flag is set before the request is issued, so a cancel that races with execution
        // treats a server session as possible.
        executed.set(true);
        super.doExecute();
    }

    /**
     * Returns the playable's service access id, not its asset id, or null when no playable is set;
     * it becomes the third value of the delete parameter.
     */
    private String getPlayableAssetId() {
        Playable playable = parameter.getPlayable();
        return playable != null ? playable.getServiceAccessId() : null;
    }

    /**
     * Synchronized, and reads the current callback before replacing it so that the replacement can
     * still forward results to the caller's callback.
     */
    @Override
    public synchronized void cancel() {

        final OperationCallback<CreatePlaybackSessionOperationResult> callback = getCallback();
        //We are waiting for the operation result to cancel it in case we cannot cancel it now
        if (!executed.get()) {
            // Not yet executed: the replacement only forwards to the earlier callback, if there is
            // one, and sends no delete.
            setCallback(new CreatePlaybackSessionOperationCallback() {
                @Override
                public void didFinish(CreatePlaybackSessionOperationResult operationResult) {
                    if (callback != null) {
                        callback.didFinish(operationResult);
                    }
                }

            });
        } else {
            // Already executed: a session may be created despite the cancel, so the helper
            // receives everything it needs to send its own delete request.
            setCallback(new MyCreatePlaybackSessionOperationCallback(callback,
                                                                     getPlayableAssetId(),
                                                                     baseUrl,
                                                                     networkQueue,
                                                                     operationQueue,
                                                                     dispatchQueue,
                                                                     httpRequestFactory,
                                                                     authenticationProvider,
                                                                     tokenResolver));
        }
        // The callback is swapped before the base cancel runs, so the wrapper is already in place
        // whatever the base class does next.
        super.cancel();
    }

    /**
     * This is a helper class for cancel() which actually cancel the previous created playback session
     */
    private static class MyCreatePlaybackSessionOperationCallback implements CreatePlaybackSessionOperationCallback {

        /**
         * Because the class is static, it gets every queue and provider explicitly and builds the
         * delete without any reference to the cancelled operation.
         */
        private final OperationCallback<CreatePlaybackSessionOperationResult> callback;
        private final String playableAssetId;
        private final String baseUrl;
        private final SCRATCHNetworkQueue networkQueue;
        private final SCRATCHOperationQueue operationQueue;
        private final SCRATCHDispatchQueue dispatchQueue;
        private final SCRATCHHttpRequestFactory httpRequestFactory;
        private final HttpHeaderProvider authenticationProvider;
        private final TokenResolver tokenResolver;

        MyCreatePlaybackSessionOperationCallback(OperationCallback<CreatePlaybackSessionOperationResult> callback,
                                                 String playableAssetId,
                                                 String baseUrl,
                                                 SCRATCHNetworkQueue networkQueue,
                                                 SCRATCHOperationQueue operationQueue,
                                                 SCRATCHDispatchQueue dispatchQueue,
                                                 SCRATCHHttpRequestFactory httpRequestFactory,
                                                 HttpHeaderProvider authenticationProvider,
                                                 TokenResolver tokenResolver) {
            this.callback = callback;
            this.playableAssetId = playableAssetId;
            this.baseUrl = baseUrl;
            this.networkQueue = networkQueue;
            this.operationQueue = operationQueue;
            this.dispatchQueue = dispatchQueue;
            this.httpRequestFactory = httpRequestFactory;
            this.authenticationProvider = authenticationProvider;
            this.tokenResolver = tokenResolver;
        }

        @Override
        public void didFinish(final CreatePlaybackSessionOperationResult operationResult) {
            // Only a successful result that holds a session triggers a delete; results with errors
            // or a null session are forwarded at once.
            if (!operationResult.hasErrors()) {
                PlaybackSession playbackSession = operationResult.getPlaybackSession();
                if (playbackSession != null) {
                    // Identifies the session by the account id and streaming id returned by the
                    // server, plus the service access id captured at cancel time, and leaves the
                    // fourth value null.
                    DeletePlaybackSessionParameter parameter = new DeletePlaybackSessionParameter(playbackSession.getTvAccountId(),
                                                                                                  playbackSession.getStreamingId(),
                                                                                                  playableAssetId,
                                                                                                  null);
                    CompanionWsV3DeletePlaybackSessionOperation operation = new CompanionWsV3DeletePlaybackSessionOperation(baseUrl,
                                                                                                                             networkQueue,
                                                                                                                             operationQueue,
                                                                                                                             dispatchQueue,
                                                                                                                             httpRequestFactory,
                                                                                                                             authenticationProvider,
                                                                                                                             parameter,
                                                                                                                             tokenResolver);
                    // The caller receives the original create result, not the delete result, and
                    // only after the delete finishes, whatever the delete result holds.
                    operation.setCallback(new OperationCallback<DeletePlaybackSessionOperationResult>() {
                        @Override
                        public void didFinish(DeletePlaybackSessionOperationResult deletePlaybackSessionOperationResult) {
                            if (callback != null) {
                                callback.didFinish(operationResult);
                            }
                        }
                    });
                    operation.start();
                } else {
                    if (callback != null) {
                        callback.didFinish(operationResult);
                    }
                }
            } else {
                if (callback != null) {
                    callback.didFinish(operationResult);
                }
            }
        }
    }
}
