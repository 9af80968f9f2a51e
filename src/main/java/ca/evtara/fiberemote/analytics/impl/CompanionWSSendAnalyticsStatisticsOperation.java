/*
 * Sends one batch of analytics events as a single authenticated POST to /events, relative to the
 * base URL, queued at background priority. The request body is a JSON array with one object per
 * event, built from each event's params, context and content. A converted response uses the whole
 * batch as its result value. The empty and cancelled results instead list every event of the batch
 * as not sent, so the caller can return them to the store.
 */
package ca.evtara.fiberemote.analytics.impl;

import ca.evtara.fiberemote.analytics.AnalyticsSendDataOperation;
import ca.evtara.fiberemote.analytics.AnalyticsSendDataOperationCallback;
import ca.evtara.fiberemote.analytics.AnalyticsSendOperationResult;
import ca.evtara.fiberemote.analytics.model.AnalyticsContent;
import ca.evtara.fiberemote.analytics.model.AnalyticsEvent;
import ca.evtara.fiberemote.core.credential.HttpHeaderProvider;
import ca.evtara.fiberemote.core.http.AbstractAuthenticatedHttpOperation;
import ca.evtara.fiberemote.core.http.HttpMethod;
import ca.evtara.fiberemote.core.http.HttpRequestBody;
import ca.evtara.fiberemote.core.http.HttpRequestFactory;
import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.core.operation.NetworkQueue;
import ca.evtara.fiberemote.core.operation.OperationQueue;
import ca.evtara.fiberemote.preferences.TokenResolver;
import ca.evtara.fiberemote.stb.PlatformSpecificImplementations;

import com.dralanor.scratch.core.json.SCRATCHJsonFactory;
import com.dralanor.scratch.core.json.SCRATCHJsonNode;
import com.dralanor.scratch.core.json.SCRATCHJsonRootNode;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonArray;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;
import com.dralanor.scratch.core.operation.SCRATCHQueueTask;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang.Validate;

public class CompanionWSSendAnalyticsStatisticsOperation extends AbstractAuthenticatedHttpOperation<AnalyticsSendOperationResult> implements AnalyticsSendDataOperation {

    private final List<AnalyticsEvent> eventsToSend;

    public CompanionWSSendAnalyticsStatisticsOperation(final String baseUrl,
                                              final NetworkQueue networkQueue,
                                              final OperationQueue operationQueue,
                                              final DispatchQueue dispatchQueue,
                                              final HttpRequestFactory httpRequestFactory,
                                              final HttpHeaderProvider authenticationProvider,
                                              final List<AnalyticsEvent> eventsToSend,
                                              final TokenResolver tokenResolver) {

        super(baseUrl, networkQueue, operationQueue, dispatchQueue, httpRequestFactory, authenticationProvider, tokenResolver);
        // A null list fails here with IllegalArgumentException. An empty list is accepted and
        // produces an empty JSON array.
        Validate.notNull(eventsToSend);
        this.eventsToSend = eventsToSend;
        setPriority(SCRATCHQueueTask.Priority.BACKGROUND);
    }

    @Override
    protected HttpRequestBody getRequestBody() {

        // Events are written in list order, and the body is sent as application/json.
        final SCRATCHMutableJsonArray request = getJsonFactory().newMutableJsonArray();
        for (final AnalyticsEvent analyticsEvent : eventsToSend) {
            addEventNodeToArray(request, analyticsEvent);
        }
        return new HttpRequestBody(request.toString(), "application/json", true);
    }

    /**
     * Builds one event object, e.g. {"timestamp":…, "event":"…", "metadata":{…}, "context":{…,
     * "appLanguage":"en"}, "content":{…}}. The metadata, context and content keys appear only when
     * the event has that value.
     */
    private void addEventNodeToArray(final SCRATCHMutableJsonArray array, final AnalyticsEvent analyticsEvent) {

        final SCRATCHMutableJsonNode eventNode = getJsonFactory().newMutableJsonNode();
        eventNode.setDate("timestamp", analyticsEvent.getTimeStamp());
        eventNode.setString("event", analyticsEvent.getName());

        if (analyticsEvent.getParams() != null) {
            eventNode.setJsonNode("metadata", getJsonNodeForMap(analyticsEvent.getParams()));
        }

        if (analyticsEvent.getContext() != null) {
            final Map<String, Object> context = analyticsEvent.getContext();
            // Puts the language into the map returned by getContext, so it appears inside the
            // context object rather than at the top level.
            context.put("appLanguage", analyticsEvent.getApplicationLanguage());
            SCRATCHJsonNode jsonNodeForMap = getJsonNodeForMap(context);
            eventNode.setJsonNode("context", jsonNodeForMap);
        }

        if (analyticsEvent.getContent() != null) {
            eventNode.setJsonNode("content", getJsonNodeForContent(analyticsEvent.getContent()));
        }

        array.addNode(eventNode);
    }

    /**
     * Asks the platform instance for a JSON factory on every call instead of keeping one.
     */
    private SCRATCHJsonFactory getJsonFactory() {
        return PlatformSpecificImplementations.getInstance().createJsonFactory();
    }

    private SCRATCHJsonNode getJsonNodeForContent(final AnalyticsContent content) {

        final SCRATCHMutableJsonNode contentNode = getJsonFactory().newMutableJsonNode();
        // The content's type must be non-null, because its reporting string is read directly.
        contentNode.setString("type", content.getAnalyticType().getReportingString());
        contentNode.setString("name", content.getAnalyticName());
        contentNode.setString("provider", content.getAnalyticProvider());
        contentNode.setString("providerId", content.getAnalyticProviderId());
        return contentNode;
    }

    /**
     * Converts a map to a JSON object recursively. A Map value becomes a nested object, as with
     * the context's location entry. Any other non-null value becomes its toString text, and a null
     * value is set as a null node. The cast to Map<String, Object> is unchecked.
     */
    private SCRATCHJsonNode getJsonNodeForMap(final Map<String, Object> map) {

        final SCRATCHMutableJsonNode mapNode = getJsonFactory().newMutableJsonNode();
        for (final Map.Entry<String, Object> entry : map.entrySet()) {

            if (entry.getValue() instanceof Map) {
                mapNode.setJsonNode(entry.getKey(), getJsonNodeForMap((Map<String, Object>) entry.getValue()));

            } else if (entry.getValue() != null) {
                // Numbers and booleans are therefore sent as strings, e.g. 3 becomes "3".
                mapNode.setString(entry.getKey(), entry.getValue().toString());

            } else {
                mapNode.setJsonNode(entry.getKey(), null);
            }
        }
        return mapNode;
    }

    @Override
    protected HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    protected String getRequestPath() {
        return "/events";
    }

    @Override
    protected AnalyticsSendOperationResult createEmptyOperationResult() {

        // Both the empty result and the cancelled result list the full batch as not sent.
        final AnalyticsSendOperationResult analyticsSendOperationResult = new AnalyticsSendOperationResult();
        analyticsSendOperationResult.setNotSentEvents(eventsToSend);
        return analyticsSendOperationResult;
    }

    @Override
    protected AnalyticsSendOperationResult createCancelledOperationResult() {
        // Starts from the base class's cancelled result and then adds the full batch as not sent.
        AnalyticsSendOperationResult cancelledOperationResult = super.createCancelledOperationResult();
        cancelledOperationResult.setNotSentEvents(eventsToSend);
        return cancelledOperationResult;
    }

    @Override
    protected AnalyticsSendOperationResult convertHttpResponseToOperationResult(SCRATCHJsonRootNode jsonRootNode) {
        // The response body is not read. Any response that reaches this conversion sets the whole
        // batch as the result value.
        final AnalyticsSendOperationResult analyticsSendOperationResult = new AnalyticsSendOperationResult();
        analyticsSendOperationResult.initializeWithResultValue(eventsToSend);
        return analyticsSendOperationResult;
    }

    /**
     * Passes the callback to the base operation, implementing the interface's setter.
     */
    @Override
    public void setCallback(AnalyticsSendDataOperationCallback callback) {
        super.setCallback(callback);
    }
}
