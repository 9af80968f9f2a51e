/*
 * Builds HTTP send operations for analytics batches, using the connection settings held by the
 * inherited HTTP factory.
 */
package ca.evtara.fiberemote.analytics.impl;

import ca.evtara.fiberemote.analytics.AnalyticsOperationFactory;
import ca.evtara.fiberemote.analytics.AnalyticsSendDataOperation;
import ca.evtara.fiberemote.analytics.model.AnalyticsEvent;
import ca.evtara.fiberemote.core.operation.HttpOperationFactory;

import java.util.List;

public class CompanionWSAnalyticsOperationFactory extends HttpOperationFactory implements AnalyticsOperationFactory {

    @Override
    public AnalyticsSendDataOperation createSendDataOperationWithEvents(List<AnalyticsEvent> eventsToSend ) {

        // Checks that the inherited settings are present before they are read below. The base URL
        // value is read again on each call.
        validateMandatoryParameters();
        return new CompanionWSSendAnalyticsStatisticsOperation(baseUrl.getValue(), networkQueue, operationQueue, dispatchQueue, httpRequestFactory, headerProvider, eventsToSend, tokenResolver);
    }
}
