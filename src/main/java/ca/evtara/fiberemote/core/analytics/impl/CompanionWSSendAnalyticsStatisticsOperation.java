/*
 * Posts a batch of analytics events as a compressed JSON array to the "/events" path, using the
 * authenticated HTTP operation base. Whatever the outcome, the result carries the whole batch: as
 * its value when the server answers, or as not-sent events when the result is empty or the
 * operation is cancelled. This lets the caller return unsent events to the store or drop sent
 * ones.
 */
package ca.evtara.fiberemote.core.analytics.impl;

import ca.evtara.fiberemote.core.analytics.AnalyticsSendDataOperation;
import ca.evtara.fiberemote.core.analytics.AnalyticsSendDataOperationCallback;
import ca.evtara.fiberemote.core.analytics.AnalyticsSendOperationResult;
import ca.evtara.fiberemote.core.analytics.model.AnalyticsEvent;
import ca.evtara.fiberemote.core.analytics.model.AnalyticsEventMapper;
import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.http.AbstractAuthenticatedHttpOperation;
import ca.evtara.fiberemote.core.preferences.TokenResolver;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.http.SCRATCHHttpMethod;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestBody;
import com.dralanor.scratch.core.http.SCRATCHHttpRequestFactory;
import com.dralanor.scratch.core.json.SCRATCHJsonArray;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHNetworkQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.operation.SCRATCHQueueTask;

import java.util.List;

public class CompanionWSSendAnalyticsStatisticsOperation extends AbstractAuthenticatedHttpOperation<AnalyticsSendOperationResult> implements AnalyticsSendDataOperation
{
    private final List<AnalyticsEvent> eventsToSend;

    public CompanionWSSendAnalyticsStatisticsOperation(String baseUrl, SCRATCHNetworkQueue networkQueue, SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue, SCRATCHHttpRequestFactory httpRequestFactory,
            HttpHeaderProvider authenticationProvider, List<AnalyticsEvent> eventsToSend, TokenResolver tokenResolver)
    {
        super(baseUrl, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, authenticationProvider, tokenResolver);
        // The event list must be non-null because every result variant refers to it.
        Validate.notNull(eventsToSend);
        this.eventsToSend = eventsToSend;
        // Analytics uploads run at background priority so they yield to other queued work.
        setPriority(SCRATCHQueueTask.Priority.BACKGROUND);
    }

    @Override
    protected SCRATCHHttpRequestBody getRequestBody()
    {
        // The whole batch is mapped into one JSON array, whose text becomes the gzip-compressed
        // request body with a JSON content type.
        SCRATCHJsonArray request = AnalyticsEventMapper.fromList(eventsToSend);
        return new SCRATCHHttpRequestBody.Builder().setRequestBody(request.toString()).setRequestContentType("application/json").setCompressBody(true).build();
    }

    @Override
    protected SCRATCHHttpMethod getMethod()
    {
        return SCRATCHHttpMethod.POST;
    }

    @Override
    protected String getRequestPath()
    {
        return "/events";
    }

    @Override
    protected AnalyticsSendOperationResult createEmptyOperationResult()
    {
        AnalyticsSendOperationResult analyticsSendOperationResult = new AnalyticsSendOperationResult();
        // An empty result marks every event in the batch as not sent.
        analyticsSendOperationResult.setNotSentEvents(eventsToSend);
        return analyticsSendOperationResult;
    }

    @Override
    protected AnalyticsSendOperationResult createCancelledOperationResult()
    {
        // The base class builds the cancelled result and the whole batch is then added as not
        // sent.
        AnalyticsSendOperationResult cancelledOperationResult = super.createCancelledOperationResult();
        cancelledOperationResult.setNotSentEvents(eventsToSend);
        return cancelledOperationResult;
    }

    @Override
    protected AnalyticsSendOperationResult convertHttpResponseToOperationResult(SCRATCHJsonRootNode jsonRootNode)
    {
        AnalyticsSendOperationResult analyticsSendOperationResult = new AnalyticsSendOperationResult();
        // The response body is ignored: any converted response counts as the full batch having
        // been sent.
        analyticsSendOperationResult.initializeWithResultValue(eventsToSend);
        return analyticsSendOperationResult;
    }

    @Override
    public void setCallback(AnalyticsSendDataOperationCallback callback)
    {
        // This override only narrows the accepted callback type to the analytics callback before
        // delegating.
        super.setCallback(callback);
    }
}
