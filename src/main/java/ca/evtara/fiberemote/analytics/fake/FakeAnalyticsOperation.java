/*
 * Completes analytics send operations locally, with no network call: when an operation runs, it
 * wraps its whole event list in a result, so every event appears to have been sent. The nested
 * factory gives every operation it creates the same operation queue and callback dispatch queue.
 */
package ca.evtara.fiberemote.analytics.fake;

import ca.evtara.fiberemote.analytics.AnalyticsOperationFactory;
import ca.evtara.fiberemote.analytics.AnalyticsSendDataOperation;
import ca.evtara.fiberemote.analytics.AnalyticsSendDataOperationCallback;
import ca.evtara.fiberemote.analytics.AnalyticsSendOperationResult;
import ca.evtara.fiberemote.analytics.model.AnalyticsEvent;
import ca.evtara.fiberemote.core.operation.DispatchQueue;
import ca.evtara.fiberemote.core.operation.OperationQueue;
import ca.evtara.fiberemote.core.operation.SimpleOperation;

import java.util.List;

public class FakeAnalyticsOperation extends SimpleOperation<AnalyticsSendOperationResult> implements AnalyticsSendDataOperation{
    private final List<AnalyticsEvent> eventsToSend;

    public FakeAnalyticsOperation(OperationQueue operationQueue, DispatchQueue dispatchCallbackQueue, List<AnalyticsEvent> eventsToSend) {
        super(operationQueue, dispatchCallbackQueue);
        this.eventsToSend = eventsToSend;
    }

    @Override
    protected AnalyticsSendOperationResult createEmptyOperationResult() {
        return null;
    }

    /**
     * Passes the callback to the base operation; this override implements the interface's setter,
     * which takes the analytics callback type.
     */
    @Override
    public void setCallback(AnalyticsSendDataOperationCallback callback) {
        super.setCallback(callback);
    }

    /**
     * Builds a new result whose value is the exact list given to the constructor. Every event in
     * the batch is therefore carried as the result value, and none is marked as not sent.
     */
    @Override
    protected AnalyticsSendOperationResult simpleExecute() {
        AnalyticsSendOperationResult result = new AnalyticsSendOperationResult();
        result.initializeWithResultValue(eventsToSend);
        return result;
    }

    /**
     * Creates fake operations. All of them share the one pair of queues given to this factory.
     */
    public static class Factory implements AnalyticsOperationFactory {
        private final OperationQueue operationQueue;
        private final DispatchQueue dispatchQueue;

        public Factory(OperationQueue operationQueue, DispatchQueue dispatchQueue) {
            this.operationQueue = operationQueue;
            this.dispatchQueue = dispatchQueue;
        }

        @Override
        public AnalyticsSendDataOperation createSendDataOperationWithEvents(List<AnalyticsEvent> eventsToSend) {
            return new FakeAnalyticsOperation(operationQueue, dispatchQueue, eventsToSend);
        }
    }
}
