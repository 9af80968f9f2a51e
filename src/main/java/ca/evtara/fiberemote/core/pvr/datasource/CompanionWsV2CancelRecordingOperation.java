/*
 * Sends an authenticated DELETE that cancels either a scheduled recording or a whole series,
 * chosen by a flag given at construction. The path is the type's base path, then the authenticated
 * URL part, then the id. Any response that reaches conversion is reported as success without its
 * body being read. It extends the authenticated HTTP operation directly rather than the PVR base,
 * so it starts without waiting for a channel list.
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
import ca.evtara.fiberemote.pvr.scheduled.CancelScheduledRecordingOperation;
import ca.evtara.fiberemote.pvr.scheduled.CancelScheduledRecordingOperationCallback;
import ca.evtara.fiberemote.pvr.scheduled.CancelScheduledRecordingOperationResult;

import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;

import org.apache.commons.lang.Validate;

public class CompanionWsV2CancelRecordingOperation extends AbstractAuthenticatedHttpOperation<CancelScheduledRecordingOperationResult> implements CancelScheduledRecordingOperation
{
    private final String recordingOrSeriesId;
    /**
     * true selects "/series" and false selects "/scheduled"; the same id field is used for both
     * cases.
     */
    private final boolean isSeries;

    public CompanionWsV2CancelRecordingOperation(String baseUrl, NetworkQueue networkQueue, OperationQueue operationQueue, DispatchQueue dispatchQueue, HttpRequestFactory httpRequestFactory,
            HttpHeaderProvider authenticationProvider, String recordingOrSeriesId, boolean isSeries, TokenResolver tokenResolver)
    {
        super(baseUrl, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, authenticationProvider, tokenResolver);
        Validate.notNull(recordingOrSeriesId);
        this.recordingOrSeriesId = recordingOrSeriesId;
        this.isSeries = isSeries;
    }

    @Override
    protected CancelScheduledRecordingOperationResult createEmptyOperationResult()
    {
        return new CancelScheduledRecordingOperationResult();
    }

    @Override
    protected String getRequestPath()
    {
        // For example, with isSeries false and an id of "42", the segments are "/scheduled", then
        // the authenticated part, then "42".
        return new UriBuilder()
                .setBasePath(isSeries ? "/series" : "/scheduled")
                .addPathSegment(UriBuilderHelper.getAuthenticatedUrlPart(authenticationProvider))
                .addPathSegment(recordingOrSeriesId)
                .toString();
    }

    @Override
    protected CancelScheduledRecordingOperationResult convertHttpResponseToOperationResult(SCRATCHJsonRootNode jsonRootNode)
    {
        // The JSON node is not read; success is returned whatever it holds.
        return CancelScheduledRecordingOperationResult.createSuccess();
    }

    @Override
    protected HttpMethod getMethod()
    {
        return HttpMethod.DELETE;
    }

    @Override
    public void setCallback(CancelScheduledRecordingOperationCallback callback)
    {
        // Narrows the callback type to the cancel callback; the behaviour is the parent's.
        super.setCallback(callback);
    }

}
