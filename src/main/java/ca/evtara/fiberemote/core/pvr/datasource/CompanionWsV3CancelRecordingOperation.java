/*
 * Cancels either a single scheduled recording or a whole series with an authenticated HTTP DELETE.
 * One id field serves both cases, and the isSeries flag picks the endpoint. Any response that
 * reaches conversion is reported as success without reading its body. It extends the authenticated
 * HTTP operation directly, not the PVR base, so it starts without waiting for the EPG channel
 * list.
 */
package ca.evtara.fiberemote.core.pvr.datasource;

import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.epg.operation.UriBuilderHelper;
import ca.evtara.fiberemote.core.http.AbstractAuthenticatedHttpOperation;
import ca.evtara.fiberemote.core.http.UriBuilder;
import ca.evtara.fiberemote.core.preferences.TokenResolver;
import ca.evtara.fiberemote.core.pvr.scheduled.CancelScheduledRecordingOperation;
import ca.evtara.fiberemote.core.pvr.scheduled.CancelScheduledRecordingOperationCallback;
import ca.evtara.fiberemote.core.pvr.scheduled.CancelScheduledRecordingOperationResult;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.http.SCRATCHHttpMethod;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;

public class CompanionWsV3CancelRecordingOperation extends AbstractAuthenticatedHttpOperation<CancelScheduledRecordingOperationResult> implements CancelScheduledRecordingOperation
{
    /**
     * Holds a scheduled-recording id or a series id, depending on isSeries. The constructor
     * rejects null.
     */
    protected final String recordingOrSeriesId;
    /**
     * Picks the "series" path segment when true and "scheduled" when false.
     */
    protected final boolean isSeries;

    public CompanionWsV3CancelRecordingOperation(String baseUrl, SCRATCHNetworkQueue networkQueue, SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue, SCRATCHHttpRequestFactory httpRequestFactory, HttpHeaderProvider authenticationProvider, String recordingOrSeriesId, boolean isSeries, TokenResolver tokenResolver)
    {
        super(baseUrl, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, authenticationProvider, tokenResolver);
        Validate.notNull(recordingOrSeriesId);
        this.recordingOrSeriesId = recordingOrSeriesId;
        this.isSeries = isSeries;
    }

    @Override
    protected String getRequestPath()
    {
        // For example, isSeries true with id "42" gives /tvAccounts/, then the account part, then
        // /series/42. With isSeries false, the segment is scheduled.
        return new UriBuilder()
                .setBasePath("/tvAccounts")
                .addPathSegment(UriBuilderHelper.getAuthenticatedUrlPart(authenticationProvider))
                .addPathSegment(isSeries ? "series" : "scheduled")
                .addPathSegment(recordingOrSeriesId)
                .toString();
    }

    @Override
    protected CancelScheduledRecordingOperationResult createEmptyOperationResult()
    {
        return new CancelScheduledRecordingOperationResult();
    }

    @Override
    protected CancelScheduledRecordingOperationResult convertHttpResponseToOperationResult(SCRATCHJsonRootNode jsonRootNode)
    {
        // The JSON body is not read; reaching this conversion is taken as a successful cancel.
        return CancelScheduledRecordingOperationResult.createSuccess();
    }

    @Override
    protected SCRATCHHttpMethod getMethod()
    {
        return SCRATCHHttpMethod.DELETE;
    }

    @Override
    public void setCallback(CancelScheduledRecordingOperationCallback callback)
    {
        super.setCallback(callback);
    }
}
