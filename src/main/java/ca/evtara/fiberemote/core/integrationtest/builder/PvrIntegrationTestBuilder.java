/*
 * Test setup step that clears a schedule item's time slot. It deletes each recorded recording and
 * cancels each scheduled recording whose span, including end padding, overlaps the item. Each
 * request is made with a fresh listener and waited on before the next, so the work runs one
 * request at a time. Any timeout or reported failure aborts with a RuntimeException. A no-op
 * builder is returned so the step fits the fluent builder style.
 */
package ca.evtara.fiberemote.core.integrationtest.builder;

import ca.evtara.fiberemote.core.DateUtils;
import ca.evtara.fiberemote.core.epg.EpgScheduleItem;
import ca.evtara.fiberemote.core.operation.ParallelAsyncExecutionList;
import ca.evtara.fiberemote.core.pvr.BasePvrItem;
import ca.evtara.fiberemote.core.pvr.PvrService;
import ca.evtara.fiberemote.core.pvr.recorded.PvrRecordedRecording;
import ca.evtara.fiberemote.core.pvr.scheduled.PvrScheduledRecording;
import ca.evtara.fiberemote.core.pvr.scheduled.RecordingError;
import ca.evtara.fiberemote.core.pvr.scheduled.ScheduleRecordingListener;

import com.dralanor.scratch.core.event.SCRATCHObservableUtil;

import java.util.Date;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class PvrIntegrationTestBuilder
{
    /**
     * Per-request wait, 20 seconds for each deletion or cancellation.
     */
    private static final int DELETE_RECORDING_WAIT_TIMEOUT = 20000;
    public static IntegrationTestBuilder<?> ThereIsNoRecordingDuring(EpgScheduleItemFixture epgScheduleItemFixture)
    {
        PvrService pvrService = IntegrationTestBuilder.getContext().getServiceFactory().providePvrService();
        EpgScheduleItem epgScheduleItem = epgScheduleItemFixture.getBuildedObject();
        // The item's end is its start plus its duration, with no padding. For example, a start of
        // 20:00 with 30 minutes gives 20:30.
        Date scheduleItemEndDate = DateUtils.addMinutes(epgScheduleItem.getStartDate(), epgScheduleItem.getDurationInMinutes());

        ParallelAsyncExecutionList parallelAsyncExecutionList = new ParallelAsyncExecutionList(null);
        parallelAsyncExecutionList.setAutomaticCleanupAfterCompletion(false);

        List<PvrRecordedRecording> cachedPvrRecordedRecordingList = pvrService.getCachedPvrRecordedRecordingList();
        for (PvrRecordedRecording pvrRecordedRecording : cachedPvrRecordedRecordingList)
        {
            // The recording's span includes its end padding. For example, a recording that starts
            // at 19:00 and runs 60 minutes with 5 minutes of padding ends at 20:05. It overlaps a
            // 20:00–20:30 item and is deleted.
            if (DateUtils.dateRangesAreOverlapping(epgScheduleItem.getStartDate(), scheduleItemEndDate, pvrRecordedRecording.getStartDate(), DateUtils.addMinutes(
                    pvrRecordedRecording.getStartDate(), pvrRecordedRecording.getDurationInMinutes() + pvrRecordedRecording.getEndPaddingDurationInMinutes())))
            {
                DeleteRecordingOperationListener deleteRecordingOperationListener = new DeleteRecordingOperationListener();
                pvrService.removeRecordedRecording(pvrRecordedRecording.getRecordingId(), false, deleteRecordingOperationListener);
                deleteRecordingOperationListener.waitForCompletion(DELETE_RECORDING_WAIT_TIMEOUT, "Waiting for deleting recordings during " + epgScheduleItem);
                IntegrationTestBuilder.getContext().keepAlive();
                // isSuccess is false when the listener saw a conflict or an error.
                if (!deleteRecordingOperationListener.isSuccess)
                {
                    throw new RuntimeException("Cannot delete all scheduled/in progress recording in range for " + epgScheduleItem);
                }
            }
        }

        // The scheduled list is the observable's current value, captured once before the loop.
        List<PvrScheduledRecording> cachedScheduledRecordingList = SCRATCHObservableUtil.capture(pvrService.onScheduledRecordingListUpdated()).get();
        for (PvrScheduledRecording pvrScheduledRecording : cachedScheduledRecordingList)
        {
            if (DateUtils.dateRangesAreOverlapping(epgScheduleItem.getStartDate(), scheduleItemEndDate, pvrScheduledRecording.getStartDate(), DateUtils.addMinutes(
                    pvrScheduledRecording.getStartDate(), pvrScheduledRecording.getDurationInMinutes() + pvrScheduledRecording.getEndPaddingDurationInMinutes())))
            {
                DeleteRecordingOperationListener deleteRecordingOperationListener = new DeleteRecordingOperationListener();
                // Cancelling a scheduled recording needs its channel id as well as its recording
                // id.
                pvrService.cancelScheduledRecording(pvrScheduledRecording.getRecordingId(), pvrScheduledRecording.getChannelId(), false, deleteRecordingOperationListener);
                deleteRecordingOperationListener.waitForCompletion(DELETE_RECORDING_WAIT_TIMEOUT, "Waiting for deleting recordings during " + epgScheduleItem);
                if (!deleteRecordingOperationListener.isSuccess)
                {
                    throw new RuntimeException("Cannot delete all scheduled/in progress recording in range for " + epgScheduleItem);
                }
            }
        }
        return new NoopIntegrationTestBuilder();
    }
    /**
     * One instance serves one request. Whichever callback fires first writes isSuccess and then
     * releases the single permit. Because a semaphore release happens-before the matching acquire,
     * the waiting thread sees that write.
     */
    private static class DeleteRecordingOperationListener implements ScheduleRecordingListener
    {
        private boolean isSuccess;
        private final Semaphore semaphore = new Semaphore(0);

        public DeleteRecordingOperationListener()
        {
        }

        @Override
        public void onRecordingScheduleSuccess()
        {
            this.isSuccess = true;
            semaphore.release();
        }
        @Override
        public void onRecordingConflict(BasePvrItem pvrItem)
        {
            this.isSuccess = false;
            semaphore.release();
        }
        @Override
        public void onRecordingScheduleError(RecordingError recordingError)
        {
            this.isSuccess = false;
            semaphore.release();
        }
        /**
         * Blocks until one callback has fired. On timeout it throws a RuntimeException that
         * includes debugMessage, and an interruption is also rethrown as a RuntimeException.
         */
        public void waitForCompletion(int timeoutMillis, String debugMessage)
        {
            try
            {
                if (!semaphore.tryAcquire(timeoutMillis, TimeUnit.MILLISECONDS))
                {
                    throw new RuntimeException(new TimeoutException("Timeout waiting for all completions: " + debugMessage));
                }
            }
            catch (InterruptedException e)
            {
                throw new RuntimeException(e);
            }
        }
        public boolean isSuccess()
        {
            return isSuccess;
        }
    }
}
