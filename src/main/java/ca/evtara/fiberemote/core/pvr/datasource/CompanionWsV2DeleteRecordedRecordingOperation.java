/*
 * Sends an authenticated DELETE that removes one recorded recording by id. The path is
 * "/recorded", then the authenticated URL part, then the id. Conversion returns success without
 * reading the response. It extends the authenticated HTTP operation directly, so it does not wait
 * for a channel list before starting.
 */
package ca.evtara.fiberemote.core.pvr.datasource;

import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.epg.operation.UriBuilderHelper;
import ca.evtara.fiberemote.core.http.AbstractAuthenticatedHttpOperation;
import ca.evtara.fiberemote.core.http.HttpMethod;
import ca.evtara.fiberemote.core.http.HttpRequestFactory;
import ca.evtara.fiberemote.core.http.UriBuilder;
import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.core.operation.NetworkQueue;
import ca.evtara.fiberemote.core.operation.OperationQueue;
import ca.evtara.fiberemote.preferences.TokenResolver;
import ca.evtara.fiberemote.pvr.recorded.DeleteRecordedRecordingOperation;
import ca.evtara.fiberemote.pvr.recorded.DeleteRecordedRecordingOperationCallback;
import ca.evtara.fiberemote.pvr.recorded.DeleteRecordedRecordingOperationResult;

import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;

import org.apache.commons.lang.Validate;

public class CompanionWsV2DeleteRecordedRecordingOperation extends AbstractAuthenticatedHttpOperation<DeleteRecordedRecordingOperationResult> implements
        DeleteRecordedRecordingOperation
{
    /**
     * Required to be non-null by the constructor and used as the final path segment.
     */
    private final String recordingId;

    public CompanionWsV2DeleteRecordedRecordingOperation(String baseUrl, NetworkQueue networkQueue, OperationQueue operationQueue, DispatchQueue dispatchQueue, HttpRequestFactory httpRequestFactory,
            HttpHeaderProvider authenticationProvider, String recordingId, TokenResolver tokenResolver)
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
        // Shares the "/recorded" base and authenticated part with the recorded-list fetch; the
        // extra id segment narrows the request to one recording.
        return new UriBuilder()
                .setBasePath("/recorded")
                .addPathSegment(UriBuilderHelper.getAuthenticatedUrlPart(authenticationProvider))
                .addPathSegment(recordingId)
                .toString();
    }

    @Override
    protected DeleteRecordedRecordingOperationResult convertHttpResponseToOperationResult(SCRATCHJsonRootNode jsonRootNode)
    {
        // The response node is never read; any response converted here yields success.
        return DeleteRecordedRecordingOperationResult.createSuccess();
    }

    @Override
    protected HttpMethod getMethod()
    {
        return HttpMethod.DELETE;
    }

    @Override
    public void setCallback(DeleteRecordedRecordingOperationCallback callback)
    {
        // Narrows the callback type to the delete callback; the behaviour is the parent's.
        super.setCallback(callback);
    }
}
