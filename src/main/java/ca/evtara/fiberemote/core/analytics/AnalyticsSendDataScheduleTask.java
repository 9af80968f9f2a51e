/*
 * Scheduled job that takes one batch of logged events for the STATS destination and sends it in
 * the background. internalExecute asks the reporting service for the batch, builds a send
 * operation, registers itself as the callback and starts it. didFinish later hands the sent or
 * unsent events back to the reporting service. Either way, the task ends by dispatching a result
 * to the scheduler.
 */
package ca.evtara.fiberemote.core.analytics;

import ca.evtara.fiberemote.core.analytics.model.AnalyticEventDestination;
import ca.evtara.fiberemote.core.analytics.model.AnalyticsEvent;
import ca.evtara.fiberemote.core.scheduler.BaseScheduledTask;
import ca.evtara.fiberemote.core.scheduler.ScheduledTaskResult;

import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.SCRATCHQueueTask;

import java.util.List;

public class AnalyticsSendDataScheduleTask extends BaseScheduledTask implements AnalyticsSendDataOperationCallback {

    /**
     * The most recently started operation; each run that has events replaces it, and it is not
     * cleared after it finishes.
     */
    private AnalyticsSendDataOperation currentSendDataOperation;

    private final AnalyticsReportingService reportingService;
    private final AnalyticsOperationFactory analyticsOperationFactory;

    public AnalyticsSendDataScheduleTask(AnalyticsReportingService reportingService,
                                         AnalyticsOperationFactory analyticsOperationFactory) {
        this.reportingService = reportingService;
        this.analyticsOperationFactory = analyticsOperationFactory;
    }

    @Override
    protected void internalExecute(SCRATCHSubscriptionManager subscriptionManager) {
        // Only STATS events are fetched here, so events listed only for NEW_RELIC are never sent
        // by this task. The returned list must not be null, since isEmpty is called on it
        // directly.
        List<AnalyticsEvent> eventsToSend = reportingService.getLoggedEventsBatch(AnalyticEventDestination.STATS);
        if (!eventsToSend.isEmpty()) {
            currentSendDataOperation = analyticsOperationFactory.createSendDataOperationWithEvents(eventsToSend);
            // Priority and callback are set before start(), so both are in place from the moment
            // the operation runs.
            currentSendDataOperation.setPriority(SCRATCHQueueTask.Priority.BACKGROUND);
            currentSendDataOperation.setCallback(this);
            currentSendDataOperation.start();
            subscriptionManager.add(currentSendDataOperation);
        } else {
            // An empty batch ends the run at once with SUCCESS, and no operation is created.
            dispatchResult(ScheduledTaskResult.Status.SUCCESS);
        }
    }

    @Override
    public void didFinish(AnalyticsSendOperationResult operationResult) {
        // Errors and cancellation take the same path: the events the result marks as not sent go
        // back as failed. The scheduler sees SUCCESS in both branches, so only the
        // reporting-service call reflects the outcome.
        if (operationResult.hasErrors() || operationResult.isCancelled()) {
            reportingService.batchReportingFailed(operationResult.getNotSentEvents(), AnalyticEventDestination.STATS);
            dispatchResult(ScheduledTaskResult.Status.SUCCESS);
        } else {
            // On success, the operation's success value is taken as the list of events that were
            // delivered.
            reportingService.batchReportingSucceeded(operationResult.getSuccessValue(), AnalyticEventDestination.STATS);
            dispatchResult(ScheduledTaskResult.Status.SUCCESS);
        }
    }

}
