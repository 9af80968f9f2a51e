/*
 * Runs as a scheduled task that takes one batch of logged analytics events from the reporting
 * service and sends it through an operation made by the factory. The task registers itself as that
 * operation's callback. When didFinish runs, it tells the reporting service which events were sent
 * or not sent, then ends the run. An empty batch ends the run at once with no operation.
 */
package ca.evtara.fiberemote.analytics;

import ca.evtara.fiberemote.analytics.model.AnalyticsEvent;
import ca.evtara.fiberemote.core.scheduler.BaseScheduledTask;
import ca.evtara.fiberemote.core.scheduler.ScheduledTaskResult;

import com.dralanor.scratch.core.operation.SCRATCHQueueTask;

import java.util.List;

/**
 * A scheduler task helping to set a plan to send Analytics data in batches
 * towards the appropriate Service API.
 */
public class AnalyticsSendDataScheduleTask extends BaseScheduledTask implements AnalyticsSendDataOperationCallback {

    private final AnalyticsReportingService reportingService;
    private final AnalyticsOperationFactory analyticsOperationFactory;
    /**
     * Holds the operation started by the latest non-empty run, so cancelStartedTask can reach it.
     */
    private AnalyticsSendDataOperation currentSendDataOperation;

    public AnalyticsSendDataScheduleTask(final AnalyticsReportingService reportingService, final AnalyticsOperationFactory analyticsOperationFactory) {
        this.reportingService = reportingService;
        this.analyticsOperationFactory = analyticsOperationFactory;
    }

    @Override
    protected void internalExecute() {

        List<AnalyticsEvent> eventsToSend = reportingService.getLoggedEventsBatch();

        // With nothing to send, no operation is created and the run completes right away as a
        // success.
        if (!eventsToSend.isEmpty())
        {
            currentSendDataOperation = analyticsOperationFactory.createSendDataOperationWithEvents(eventsToSend);
            // The callback must be set before start, or a fast-finishing operation would finish
            // without reaching didFinish.
            currentSendDataOperation.setPriority(SCRATCHQueueTask.Priority.BACKGROUND);
            currentSendDataOperation.setCallback(this);
            currentSendDataOperation.start();
        }
        else
        {
            dispatchResult(ScheduledTaskResult.Status.SUCCESS);
        }
    }

    @Override
    protected void cancelStartedTask() {
        currentSendDataOperation.cancel();
    }

    // AnalyticsSendDataOperationCallback implementation

    @Override
    public void didFinish(AnalyticsSendOperationResult operationResult) {

        // A result counts as sent only when it has no errors and was not cancelled; its value is
        // the list of events sent.
        if (!operationResult.hasErrors() && !operationResult.isCancelled())
        {
            reportingService.batchReportingSucceeded(operationResult.getResultValue());
            dispatchResult(ScheduledTaskResult.Status.SUCCESS);
        }
        else
        {
            // Both a failure and a cancel hand back the unsent events, so the reporting service
            // can keep them for a later batch.
            reportingService.batchReportingFailed(operationResult.getNotSentEvents());

            // The task itself still reports success when sending the batch failed.
            dispatchResult(ScheduledTaskResult.Status.SUCCESS);
        }
    }


}
