/*
 * Sends the chosen resolution of a scheduled recording conflict to the companion web service as a
 * PUT to /scheduled, the authenticated part, the new recording's id and conflicts. The body is
 * JSON carrying the conflict id and the solution id. The response is mapped into one scheduled
 * recording and returned as a single-item list. When the chosen solution is KEEP_OLD, no request
 * is made and success with an empty list is dispatched at once.
 */
package ca.evtara.fiberemote.core.pvr.datasource;

import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.epg.operation.UriBuilderHelper;
import ca.evtara.fiberemote.core.http.AbstractAuthenticatedHttpOperation;
import ca.evtara.fiberemote.core.http.HttpMethod;
import ca.evtara.fiberemote.core.http.HttpRequestBody;
import ca.evtara.fiberemote.core.http.HttpRequestFactory;
import ca.evtara.fiberemote.core.http.UriBuilder;
import ca.evtara.fiberemote.core.json.map.ScheduledRecordingJsonMapperV2;
import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.core.operation.NetworkQueue;
import ca.evtara.fiberemote.core.operation.OperationQueue;
import ca.evtara.fiberemote.preferences.TokenResolver;
import ca.evtara.fiberemote.pvr.BaseSinglePvrItem;
import ca.evtara.fiberemote.pvr.conflicts.PvrScheduledConflict;
import ca.evtara.fiberemote.pvr.conflicts.ResolveScheduledConflictOperation;
import ca.evtara.fiberemote.pvr.conflicts.ResolveScheduledConflictOperationCallback;
import ca.evtara.fiberemote.pvr.conflicts.ResolveScheduledConflictOperationResult;
import ca.evtara.fiberemote.pvr.scheduled.PvrScheduledRecording;
import ca.evtara.fiberemote.stb.PlatformSpecificImplementations;

import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;

import java.util.ArrayList;
import java.util.Arrays;

import org.apache.commons.lang.Validate;

public class CompanionWsV2ResolveScheduledConflictOperation extends AbstractAuthenticatedHttpOperation<ResolveScheduledConflictOperationResult>
        implements ResolveScheduledConflictOperation
{
    /**
     * Built per operation from the same connection settings, because its constructor takes them.
     */
    private final ScheduledRecordingJsonMapperV2 scheduledRecordingJsonMapper;
    private final PvrScheduledConflict pvrScheduledConflict;

    public CompanionWsV2ResolveScheduledConflictOperation(String baseUrl, NetworkQueue networkQueue, OperationQueue operationQueue, DispatchQueue dispatchQueue,
                                                          HttpRequestFactory httpRequestFactory, HttpHeaderProvider authenticationProvider, PvrScheduledConflict pvrScheduledConflict,
                                                          TokenResolver tokenResolver)
    {
        super(baseUrl, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, authenticationProvider, tokenResolver);
        this.scheduledRecordingJsonMapper = new ScheduledRecordingJsonMapperV2(baseUrl, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, authenticationProvider,
                                                                               tokenResolver);
        // The conflict and its new recording id must be non-null, since the id goes into the path;
        // the mapper above is built before this check.
        Validate.notNull(pvrScheduledConflict);
        Validate.notNull(pvrScheduledConflict.getNewRecordingId());
        this.pvrScheduledConflict = pvrScheduledConflict;
    }

    @Override
    protected ResolveScheduledConflictOperationResult createEmptyOperationResult()
    {
        return new ResolveScheduledConflictOperationResult();
    }

    @Override
    protected void internalRun()
    {
        // KEEP_OLD dispatches success with an empty, zero-capacity list and skips the inherited
        // run; every other solution goes to the inherited run.
        if (pvrScheduledConflict.getSolution() == PvrScheduledConflict.Solution.KEEP_OLD)
        {
            dispatchResult(ResolveScheduledConflictOperationResult.createSuccess(new ArrayList<BaseSinglePvrItem>(0)));
        }
        else
        {
            super.internalRun();
        }
    }

    @Override
    protected HttpMethod getMethod()
    {
        // Resolution changes server state, so it uses PUT rather than the fetch operations'
        // request.
        return HttpMethod.PUT;
    }

    @Override
    protected HttpRequestBody getRequestBody()
    {
        // A conflict with id c1 and solution id s2 produces a JSON object with conflictId set to
        // c1 and solutionId set to s2.
        SCRATCHMutableJsonNode request = PlatformSpecificImplementations.getInstance().createJsonFactory().newMutableJsonNode();
        request.setString("conflictId", pvrScheduledConflict.getConflictId());
        request.setString("solutionId", pvrScheduledConflict.getSolutionId());
        // The body is the node's string form, marked as application/json.
        HttpRequestBody requestBody = new HttpRequestBody(request.toString(), "application/json");
        return requestBody;
    }

    @Override
    protected String getRequestPath()
    {
        // Uses the same path shape as the conflict fetch, but built from the conflict's new
        // recording id.
        return new UriBuilder()
                .setBasePath("/scheduled")
                .addPathSegment(UriBuilderHelper.getAuthenticatedUrlPart(authenticationProvider))
                .addPathSegment(pvrScheduledConflict.getNewRecordingId())
                .addPathSegment("conflicts")
                .toString();
    }

    @Override
    protected ResolveScheduledConflictOperationResult convertHttpResponseToOperationResult(SCRATCHJsonRootNode jsonRootNode)
    {
        // The response is read as a single scheduled recording, and Arrays.asList wraps it in a
        // fixed-size list of one.
        PvrScheduledRecording recording = scheduledRecordingJsonMapper.mapObject(jsonRootNode);
        return ResolveScheduledConflictOperationResult.createSuccess(Arrays.<BaseSinglePvrItem>asList(recording));
    }

    /**
     * Passes the resolve-specific callback to the inherited setter so the interface's typed method
     * is met.
     */
    @Override
    public void setCallback(ResolveScheduledConflictOperationCallback callback)
    {
        super.setCallback(callback);
    }
}
