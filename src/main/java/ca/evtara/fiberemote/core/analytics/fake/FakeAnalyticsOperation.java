/*
 * Simulates sending analytics events without touching the network. Executing the operation
 * produces a result whose value is the same event list it was built with, so callers treat every
 * event as sent. The nested Factory holds the two queues and hands them to each operation it
 * creates, which makes it a drop-in for other operation factories.
 */
package ca.evtara.fiberemote.core.analytics.fake;

import ca.evtara.fiberemote.core.analytics.AnalyticsOperationFactory;
import ca.evtara.fiberemote.core.analytics.AnalyticsSendDataOperation;
import ca.evtara.fiberemote.core.analytics.AnalyticsSendDataOperationCallback;
import ca.evtara.fiberemote.core.analytics.AnalyticsSendOperationResult;
import ca.evtara.fiberemote.core.analytics.model.AnalyticsEvent;
import ca.evtara.fiberemote.core.operation.SimpleOperation;

import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;

import java.util.List;

public class FakeAnalyticsOperation extends SimpleOperation<AnalyticsSendOperationResult> implements AnalyticsSendDataOperation
{
    /**
     * The events this operation claims to have sent; the list is reported back unchanged as the
     * result value.
     */
    private final List<AnalyticsEvent> eventsToSend;

    public FakeAnalyticsOperation(SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue, List<AnalyticsEvent> eventsToSend)
    {
        super(operationQueue, dispatchQueue);
        this.eventsToSend = eventsToSend;
    }

    @Override
    protected AnalyticsSendOperationResult createEmptyOperationResult()
    {
        // The empty result is null here, unlike the HTTP operation, which returns a result listing
        // every event as unsent.
        return null;
    }

    @Override
    public void setCallback(AnalyticsSendDataOperationCallback callback)
    {
        // This override only narrows the accepted callback type to the analytics callback before
        // delegating.
        super.setCallback(callback);
    }

    @Override
    protected AnalyticsSendOperationResult simpleExecute()
    {

        AnalyticsSendOperationResult result = new AnalyticsSendOperationResult();
        // No work is done: the result immediately reports all given events as successfully sent.
        result.initializeWithResultValue(this.eventsToSend);
        return result;
    }

    public static class Factory implements AnalyticsOperationFactory
    {
        private final SCRATCHOperationQueue operationQueue;
        private final SCRATCHDispatchQueue dispatchQueue;

        public Factory(SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue)
        {
            this.operationQueue = operationQueue;
            this.dispatchQueue = dispatchQueue;
        }

        @Override
        public AnalyticsSendDataOperation createSendDataOperationWithEvents(List<AnalyticsEvent> eventsToSend)
        {
            // Each call wraps the given events in a new operation that shares the factory's
            // queues.
            return new FakeAnalyticsOperation(operationQueue, dispatchQueue, eventsToSend);
        }
    }
}
