/*
 * Creates the HTTP operation that posts a batch of analytics events, filling it with the base URL,
 * queues, request factory, header provider and token resolver inherited from HttpOperationFactory.
 */
package ca.evtara.fiberemote.core.analytics.impl;

import ca.evtara.fiberemote.core.analytics.AnalyticsOperationFactory;
import ca.evtara.fiberemote.core.analytics.AnalyticsSendDataOperation;
import ca.evtara.fiberemote.core.analytics.model.AnalyticsEvent;
import ca.evtara.fiberemote.core.operation.HttpOperationFactory;

import java.util.List;

public class CompanionWSAnalyticsOperationFactory extends HttpOperationFactory implements AnalyticsOperationFactory
{
    @Override
    public AnalyticsSendDataOperation createSendDataOperationWithEvents(List<AnalyticsEvent> eventsToSend)
    {
        // The mandatory inherited dependencies are checked before any of them is used to build the
        // operation.
        validateMandatoryParameters();
        return new CompanionWSSendAnalyticsStatisticsOperation(baseUrl.getValue(), networkQueue, operationQueue, dispatchQueue, httpRequestFactory, headerProvider, eventsToSend, tokenResolver);
    }
}
