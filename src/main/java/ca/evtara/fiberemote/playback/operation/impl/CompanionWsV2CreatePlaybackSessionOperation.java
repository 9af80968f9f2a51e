/*
 * Sends a POST that asks the server to create a playback session for an account taken from the
 * header provider, and turns the JSON reply into a CreatePlaybackSessionOperationResult. The
 * overridden hooks shape the request: getMethod, getRequestPath and getRequestBody.
 * convertHttpResponseToOperationResult maps a successful reply, and handleError turns a failure
 * into an error result. doExecute records that execution began. cancel reads that flag to decide
 * whether to drop the result or delete a session the server may already have created, using a
 * follow-up CompanionWsV2DeletePlaybackSessionOperation.
 */
package ca.evtara.fiberemote.playback.operation.impl;

import ca.evtara.fiberemote.core.MutableString;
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
import ca.evtara.fiberemote.playback.entity.impl.PlaybackSessionImpl;
import ca.evtara.fiberemote.playback.operation.CreatePlaybackSessionOperation;
import ca.evtara.fiberemote.playback.operation.callback.CreatePlaybackSessionOperationCallback;
import ca.evtara.fiberemote.playback.operation.mapper.PlaybackSessionErrorJsonMapper;
import ca.evtara.fiberemote.playback.operation.mapper.PlaybackSessionJsonMapper;
import ca.evtara.fiberemote.playback.operation.result.CreatePlaybackSessionOperationResult;
import ca.evtara.fiberemote.playback.service.parameter.DeletePlaybackSessionParameter;
import ca.evtara.fiberemote.playback.service.parameter.Playable;
import ca.evtara.fiberemote.playback.service.parameter.PlaybackSessionType;
import ca.evtara.fiberemote.preferences.TokenResolver;
import ca.evtara.fiberemote.stb.PlatformSpecificImplementations;

import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.lang.Validate;

public class CompanionWsV2CreatePlaybackSessionOperation extends AbstractAuthenticatedHttpOperation<CreatePlaybackSessionOperationResult> implements CreatePlaybackSessionOperation
{
    /**
     * One static mapper serves every instance and turns an error JSON body into an Error.
     */
    private static final PlaybackSessionErrorJsonMapper PLAYBACK_SESSION_ERROR_JSON_MAPPER = new PlaybackSessionErrorJsonMapper();
    private final Playable playbackParameter;
    private final String tvAccount;
    private final boolean isWarmup;
    /**
     * Holds the profile text read once at construction, so later changes to the factory's
     * MutableString do not reach an operation that is already built.
     */
    private final String cytetorCdnProfile;
    /**
     * Becomes true when doExecute runs, and cancel reads it to choose its callback override.
     * AtomicBoolean makes a write from the executing thread visible to a cancel on another thread.
     */
    private AtomicBoolean executed = new AtomicBoolean();

    public CompanionWsV2CreatePlaybackSessionOperation(final String baseUrl,
                                                       final NetworkQueue networkQueue,
                                                       final OperationQueue operationQueue,
                                                       final DispatchQueue dispatchQueue,
                                                       final HttpRequestFactory httpRequestFactory,
                                                       final HttpHeaderProvider authenticationProvider,
                                                       final Playable parameter,
                                                       final MutableString cytetorCdnProfile,
                                                       final TokenResolver tokenResolver,
                                                       final boolean isWarmup)
    {
        super(baseUrl,
                networkQueue,
                operationQueue,
                dispatchQueue,
                httpRequestFactory,
                authenticationProvider,
                tokenResolver);
        // getValue is called here, so a null MutableString fails with NullPointerException before
        // the account check below runs.
        this.cytetorCdnProfile = cytetorCdnProfile.getValue();
        this.playbackParameter = parameter;
        // The account comes from the authentication provider. It is also handed to
        // PlaybackSessionJsonMapper when the reply is mapped.
        this.tvAccount = UriBuilderHelper.getAuthenticatedUrlPart(authenticationProvider);
        this.isWarmup = isWarmup;

        // Validate.notNull throws IllegalArgumentException when no account can be derived, so the
        // constructor never returns an operation without an account.
        Validate.notNull(tvAccount);
    }

    @Override
    protected CreatePlaybackSessionOperationResult createEmptyOperationResult()
    {
        return new CreatePlaybackSessionOperationResult();
    }

    @Override
    protected String getRequestPath()
    {
        // The path is /streamings, then the account segment, then a warmup query parameter written
        // as the text true or false. Operations built by
        // CompanionWsV2PlaybackSessionOperationFactory always pass true.
        return new UriBuilder()
                .setBasePath("/streamings")
                .addPathSegment(this.tvAccount)
                .addQueryParameter("warmup", this.isWarmup ? "true" : "false")
                .toString();
    }

    @Override
    protected CreatePlaybackSessionOperationResult convertHttpResponseToOperationResult(final SCRATCHJsonRootNode jsonRootNode)
    {
        // A new mapper is made for each response because it is constructed with this operation's
        // account.
        PlaybackSessionJsonMapper playbackSessionJsonMapper = new PlaybackSessionJsonMapper(tvAccount);
        PlaybackSessionImpl playbackSession = playbackSessionJsonMapper.mapObject(jsonRootNode);
        // The mapper can return null. In that case the result is built with a null session and no
        // type or profile is set; cancel's delete path also skips a null session.
        if (playbackSession != null)
        {
            // Type and profile are not read from the reply. They are copied from the request
            // parameter and from the profile captured at construction.
            playbackSession.setPlaybackSessionType(this.playbackParameter.getPlaybackSessionType());
            playbackSession.setCytetorCdnProfile(this.cytetorCdnProfile);
        }
        return CreatePlaybackSessionOperationResult.createWithSession(playbackSession);
    }

    @Override
    protected HttpRequestBody getRequestBody()
    {
        // The body fields are assetId, then vodQualifier only for VOD, then type. A VOD playable
        // yields three fields with vodQualifier set to feature; any other type yields two.
        SCRATCHMutableJsonNode request = PlatformSpecificImplementations.getInstance().createJsonFactory().newMutableJsonNode();
        request.setString("assetId", this.playbackParameter.getAssetId());
        if (this.playbackParameter.getPlaybackSessionType() == PlaybackSessionType.VOD)
        {
            request.setString("vodQualifier", "feature");
        }
        request.setString("type", this.playbackParameter.getPlaybackSessionType().getTypeCode());

        // The JSON text of the mutable node is sent with content type application/json.
        HttpRequestBody requestBody = new HttpRequestBody(request.toString(), "application/json");
        return requestBody;
    }


    @Override
    protected void handleError(final HttpError httpError)
    {
        // The server's error JSON is mapped first, and then the HTTP status overwrites its code.
        // The result therefore reports the status rather than any code found in the body.
        ca.evtara.fiberemote.core.epg.entity.Error error = PLAYBACK_SESSION_ERROR_JSON_MAPPER.mapObject(httpError.getJsonBody());
        error.setCode(httpError.getHttpCode());
        CreatePlaybackSessionOperationResult operationResult = createEmptyOperationResult();
        // The single error is wrapped in a one-element list because initializeWithErrors takes a
        // list.
        operationResult.initializeWithErrors(Arrays.asList(error));
        // dispatchResult hands the error result onward. If cancel has installed its override, that
        // override ignores results that carry errors.
        dispatchResult(operationResult);
    }


    @Override
    public void setCallback(final CreatePlaybackSessionOperationCallback callback)
    {
        // Narrows the base setCallback to the create callback type. cancel calls it to replace the
        // caller's callback.
        super.setCallback(callback);
    }

    @Override
    protected HttpMethod getMethod()
    {
        return HttpMethod.POST;
    }

    @Override
    protected void doExecute()
    {
        // The flag is set before the base execution starts, so a cancel that arrives once the
        // request may be under way takes the delete path.
        this.executed.set(true);
        super.doExecute();
    }

    /**
     * Replaces the callback before cancelling:
     * <p/>
     * - If the request has not started executing, the result is swallowed.
     * - If the request has started executing, a successfully created session is deleted on the server.
     */
    @Override
    public synchronized void cancel()
    {
        // Because the method is synchronized on this instance, only one cancel at a time can
        // choose and install an override.
        CreatePlaybackSessionOperationCallback callbackOverride;

        if (!this.executed.get())
        {
            callbackOverride = new CreatePlaybackSessionOperationCallback()
            {
                @Override
                public void didFinish(final CreatePlaybackSessionOperationResult operationResult)
                {
                    // do nothing, i.e. do not dispatch
                }
            };
        } else
        {
            callbackOverride = new CreatePlaybackSessionOperationCallback()
            {

                @Override
                public void didFinish(final CreatePlaybackSessionOperationResult operationResult)
                {
                    // A session is deleted only when the result has no errors and holds a mapped
                    // session. A failed create leaves nothing on the server to remove.
                    if (!operationResult.hasErrors())
                    {
                        PlaybackSession playbackSession = operationResult.getPlaybackSession();
                        if (playbackSession != null)
                        {
                            // The session's own account and streaming ids are used. The null
                            // callback means the delete request carries no bitrate or bookmark
                            // query parameters.
                            DeletePlaybackSessionParameter sessionParameter = new DeletePlaybackSessionParameter(playbackSession.getTvAccountId(), playbackSession.getStreamingId(), null);
                            // The delete operation reuses this operation's base URL, queues,
                            // request factory, header provider and token resolver. No callback is
                            // set on it, so its outcome is not observed here.
                            CompanionWsV2DeletePlaybackSessionOperation cancelDeleteSessionOperation = new CompanionWsV2DeletePlaybackSessionOperation(baseUrl,
                                    networkQueue,
                                    operationQueue,
                                    dispatchQueue,
                                    httpRequestFactory,
                                    authenticationProvider,
                                    sessionParameter,
                                    tokenResolver);

                            cancelDeleteSessionOperation.start();
                        }
                    }
                }
            };
        }
        // The callback is swapped before the base cancel runs, so any result still delivered goes
        // to the override rather than to the caller's callback.
        setCallback(callbackOverride);
        super.cancel();
    }

}
