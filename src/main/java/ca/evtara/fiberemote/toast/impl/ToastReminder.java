/*
 * Repeats a status toast on a timer until the status becomes the success toast or null. setStatus
 * swaps the status atomically, shows it at once when it changed, and reschedules. Each timer fire
 * shows the current status again and reschedules, so an error set once is shown every interval.
 * The reminder passes itself to the timer as the callback.
 */
package ca.evtara.fiberemote.toast.impl;

import ca.evtara.fiberemote.core.timer.FibeTimer;
import ca.evtara.fiberemote.core.timer.FibeTimerCallback;
import ca.evtara.fiberemote.toast.Toast;
import ca.evtara.fiberemote.toast.Toaster;

import com.dralanor.scratch.core.SCRATCHObjectUtils;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.commons.lang.Validate;

/**
 * This class allow interested classes to periodically redisplay the same status until the success status is set.
 */
public class ToastReminder implements FibeTimerCallback
{
    /**
     * Defaults to 30000 ms; a new value applies only from the next scheduling.
     */
    private long reminderIntervalInMillis = TimeUnit.SECONDS.toMillis(30);
    private final FibeTimer timer;
    private final Toaster toaster;
    private final ToastImpl successStatus;
    private final AtomicReference<Toast> currentStatus;

    public ToastReminder(FibeTimer timer, Toaster toaster, ToastImpl successStatus, Toast initialStatus)
    {
        Validate.notNull(toaster);
        Validate.notNull(successStatus);
        this.timer = timer;
        this.toaster = toaster;
        this.successStatus = successStatus;
        this.currentStatus = new AtomicReference<>(initialStatus);
    }

    public void setReminderIntervalInMillis(long reminderIntervalInMillis)
    {
        this.reminderIntervalInMillis = reminderIntervalInMillis;
    }

    public void setStatus(Toast newStatus)
    {
        Toast oldStatus;
        oldStatus = currentStatus.getAndSet(newStatus);

        // Setting the same status again shows nothing and leaves the running timer alone; "the
        // same" means equal by equals, or both null.
        if (!SCRATCHObjectUtils.nullSafeObjectEquals(oldStatus, newStatus))
        {
            if (newStatus != null)
            {
                toaster.make(newStatus);
            }

            scheduleNextRecurrentToast();
        }
    }

    /**
     * Synchronized so the cancel-then-schedule pairs from setStatus and from the timer callback do
     * not interleave. The success check uses the identity equality ToastImpl inherits, so only
     * that exact instance stops the reminders.
     */
    private synchronized void scheduleNextRecurrentToast()
    {
        timer.cancel();

        Toast localCopyCurrentStatus = currentStatus.get();
        if (localCopyCurrentStatus != null && !successStatus.equals(localCopyCurrentStatus))
        {
            timer.schedule(this, reminderIntervalInMillis);
        }
    }

    @Override
    public void onTimeCompletion()
    {
        Toast localCopyCurrentStatus = currentStatus.get();
        if (localCopyCurrentStatus != null)
        {
            toaster.make(localCopyCurrentStatus);
            scheduleNextRecurrentToast();
        }
    }
}
