/*
 * Resolves a scheduled-recording conflict through Companion WS v3. When the chosen solution is
 * KEEP_OLD, it reports success with an empty list and sends no request. For any other solution,
 * the base run sends a PUT carrying the conflict and solution ids to the conflicts path of the new
 * recording. The reply is mapped to one scheduled recording, which is returned as a one-element
 * list.
 */
package ca.evtara.fiberemote.core.pvr.datasource;

import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.epg.operation.UriBuilderHelper;
import ca.evtara.fiberemote.core.http.AbstractAuthenticatedHttpOperation;
import ca.evtara.fiberemote.core.http.UriBuilder;
import ca.evtara.fiberemote.core.json.map.ScheduledRecordingJsonMapperV2;
import ca.evtara.fiberemote.core.preferences.TokenResolver;
import ca.evtara.fiberemote.core.pvr.BaseSinglePvrItem;
import ca.evtara.fiberemote.core.pvr.conflicts.PvrScheduledConflict;
import ca.evtara.fiberemote.core.pvr.conflicts.ResolveScheduledConflictOperation;
import ca.evtara.fiberemote.core.pvr.conflicts.ResolveScheduledConflictOperationCallback;
import ca.evtara.fiberemote.core.pvr.conflicts.ResolveScheduledConflictOperationResult;
import ca.evtara.fiberemote.core.pvr.scheduled.PvrScheduledRecording;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.http.SCRATCHHttpMethod;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestBody;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;

import java.util.ArrayList;
import java.util.Arrays;

public class CompanionWsV3ResolveScheduledConflictOperation extends AbstractAuthenticatedHttpOperation<ResolveScheduledConflictOperationResult>
                                                            implements ResolveScheduledConflictOperation 
{
    /**
     * Per-instance mapper used only to read the single recording in the PUT reply.
     */
    private final ScheduledRecordingJsonMapperV2 scheduledRecordingJsonMapper = new ScheduledRecordingJsonMapperV2();
    protected final PvrScheduledConflict         pvrScheduledConflict;

    public CompanionWsV3ResolveScheduledConflictOperation(String baseUrl, SCRATCHNetworkQueue networkQueue,
            SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue, SCRATCHHttpRequestFactory httpRequestFactory,
            HttpHeaderProvider authenticationProvider, PvrScheduledConflict pvrScheduledConflict, TokenResolver tokenResolver)
    {
        super(baseUrl, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, authenticationProvider, tokenResolver);
        Validate.notNull(pvrScheduledConflict);
        // Checked here because getRequestPath adds the new recording id as a path segment.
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
        // KEEP_OLD ends the operation at once with a success holding an empty list, so nothing is
        // sent. Any other value, null included, goes to the base run and the PUT.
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
    protected SCRATCHHttpMethod getMethod()
    {
        return SCRATCHHttpMethod.PUT;
    }

    @Override
    protected SCRATCHHttpRequestBody getRequestBody()
    {
        // A body with conflictId "C1" and solutionId "S2" becomes a JSON object with those two
        // string fields, built through the SCRATCH JSON factory and sent as application/json.
        SCRATCHMutableJsonNode request = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
        request.setString("conflictId", pvrScheduledConflict.getConflictId());
        // The solution id comes from the conflict object, which picks it for the chosen solution;
        // this method does not pick between remove and keep.
        request.setString("solutionId", pvrScheduledConflict.getSolutionId());

        return new SCRATCHHttpRequestBody.Builder()
                .setRequestBody(request.toString())
                .setRequestContentType("application/json")
                .build();
    }

    @Override
    protected String getRequestPath()
    {
        // The same path shape the conflicts fetch uses, keyed by the new recording id:
        // /tvAccounts/<authenticated part>/scheduled/<new id>/conflicts.
        return new UriBuilder().
                setBasePath("/tvAccounts").
                addPathSegment(UriBuilderHelper.getAuthenticatedUrlPart(authenticationProvider)).
                addPathSegment("scheduled").
                addPathSegment(pvrScheduledConflict.getNewRecordingId()).
                addPathSegment("conflicts").
                toString();
    }

    @Override
    protected ResolveScheduledConflictOperationResult convertHttpResponseToOperationResult(SCRATCHJsonRootNode jsonRootNode)
    {
        // The reply is expected to hold one scheduled recording, which is wrapped in a one-element
        // list to match the result's list form.
        final PvrScheduledRecording recording = scheduledRecordingJsonMapper.mapObject(jsonRootNode);
        return  ResolveScheduledConflictOperationResult.createSuccess(Arrays.<BaseSinglePvrItem>asList(recording));
    }
    
    /**
     * Narrows the accepted callback to the resolve-specific type and forwards it to the base class
     * unchanged.
     */
    @Override
    public void setCallback(ResolveScheduledConflictOperationCallback callback)
    {
        super.setCallback(callback);
    }
}
