/*
 * Deletes one recorded program with an authenticated HTTP DELETE. The target is /tvAccounts, then
 * the authenticated account segment, then "recorded" and the recording id. A response that reaches
 * conversion is reported as success without its body being read. It extends the authenticated HTTP
 * operation directly, so unlike the PVR base operations it does not wait for the EPG channel list
 * before starting.
 */
package ca.evtara.fiberemote.core.pvr.datasource;

import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.epg.operation.UriBuilderHelper;
import ca.evtara.fiberemote.core.http.AbstractAuthenticatedHttpOperation;
import ca.evtara.fiberemote.core.http.UriBuilder;
import ca.evtara.fiberemote.core.preferences.TokenResolver;
import ca.evtara.fiberemote.core.pvr.recorded.DeleteRecordedRecordingOperation;
import ca.evtara.fiberemote.core.pvr.recorded.DeleteRecordedRecordingOperationCallback;
import ca.evtara.fiberemote.core.pvr.recorded.DeleteRecordedRecordingOperationResult;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.http.SCRATCHHttpMethod;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;

public class CompanionWsV3DeleteRecordedRecordingOperation extends AbstractAuthenticatedHttpOperation<DeleteRecordedRecordingOperationResult> implements DeleteRecordedRecordingOperation
{
    /**
     * Id of the recorded program to delete, used as the last path segment. The constructor rejects
     * null.
     */
    protected final String recordingId;

    public CompanionWsV3DeleteRecordedRecordingOperation(String baseUrl, SCRATCHNetworkQueue networkQueue, SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue, SCRATCHHttpRequestFactory httpRequestFactory, HttpHeaderProvider authenticationProvider, String recordingId, TokenResolver tokenResolver)
    {
        super(baseUrl, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, authenticationProvider, tokenResolver);
        Validate.notNull(recordingId);
        this.recordingId = recordingId;
    }

    @Override
    protected DeleteRecordedRecordingOperationResult createEmptyOperationResult()
    {
        return new DeleteRecordedRecordingOperationResult();
    }

    @Override
    protected String getRequestPath()
    {
        // For example, recording id "7" gives /tvAccounts/, then the account part, then
        // /recorded/7.
        return new UriBuilder()
                .setBasePath("/tvAccounts")
                .addPathSegment(UriBuilderHelper.getAuthenticatedUrlPart(authenticationProvider))
                .addPathSegment("recorded")
                .addPathSegment(recordingId)
                .toString();
    }

    @Override
    protected DeleteRecordedRecordingOperationResult convertHttpResponseToOperationResult(SCRATCHJsonRootNode jsonRootNode)
    {
        // The response body is ignored; reaching this conversion is treated as a successful
        // delete.
        return DeleteRecordedRecordingOperationResult.createSuccess();
    }

    @Override
    protected SCRATCHHttpMethod getMethod()
    {
        return SCRATCHHttpMethod.DELETE;
    }

    /**
     * Accepts the delete-specific callback type and passes it to the generic setter.
     */
    @Override
    public void setCallback(DeleteRecordedRecordingOperationCallback callback)
    {
        super.setCallback(callback);
    }
}
