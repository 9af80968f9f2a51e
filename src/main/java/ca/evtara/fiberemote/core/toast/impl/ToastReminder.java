/*
 * Repeats a status toast on a timer until the status is cleared or reaches the success status.
 * setStatus shows a changed non-null status at once and then reschedules, and each timer firing
 * shows the current status again and reschedules. Scheduling cancels any pending timer and starts
 * a new one only for a status that is non-null and not the success status. With the default 30000
 * ms, setStatus(error) shows error at 0, 30 s, 60 s and onward, until setStatus(success) shows
 * success once and stops the timer.
 */
package ca.evtara.fiberemote.core.toast.impl;

import ca.evtara.fiberemote.core.toast.Toast;
import ca.evtara.fiberemote.core.toast.Toaster;

import com.dralanor.scratch.core.SCRATCHObjectUtils;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHCancelableManager;
import com.dralanor.scratch.core.timer.SCRATCHTimer;
import com.dralanor.scratch.core.timer.SCRATCHTimerCallback;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public class ToastReminder implements SCRATCHTimerCallback
{
    private final SCRATCHTimer.Factory timerFactory;
    private final Toaster toaster;
    private SCRATCHTimer timer;
    /**
     * Read at each scheduling, so a new value applies from the next reminder.
     */
    private long reminderIntervalInMillis = TimeUnit.SECONDS.toMillis(30);
    private final AtomicReference<Toast> currentStatus;
    /**
     * Status that will stop the reminder toasts.
     */
    private final Toast successStatus;

    public ToastReminder(SCRATCHTimer.Factory timerFactory, Toaster toaster, Toast successStatus, Toast initialStatus)
    {
        Validate.notNull(toaster);
        Validate.notNull(successStatus);
        this.timerFactory = timerFactory;
        this.toaster = toaster;
        this.successStatus = successStatus;
        // The initial status is neither shown nor scheduled. Reminders start only after setStatus
        // changes the status.
        this.currentStatus = new AtomicReference<Toast>(initialStatus);
    }

    public void setReminderIntervalInMillis(long reminderIntervalInMillis)
    {
        this.reminderIntervalInMillis = reminderIntervalInMillis;
    }

    public void setStatus(Toast newStatus)
    {
        Toast oldStatus = currentStatus.getAndSet(newStatus);
        // Setting an equal status again does nothing, so it neither re-shows the toast nor
        // restarts the interval.
        if (!SCRATCHObjectUtils.nullSafeObjectEquals(oldStatus, newStatus))
        {
            if (newStatus != null)
            {
                toaster.make(newStatus);
            }

            // Execute this method when status is null
            // to ensure that toast reminder get deleted
            scheduleNextRecurrentToast();
        }
    }

    /**
     * Synchronized so setStatus and the timer callback cannot both replace the timer field at
     * once.
     */
    private synchronized void scheduleNextRecurrentToast()
    {
        SCRATCHCancelableManager.safeCancel(timer);

        Toast localCopyCurrentStatus = currentStatus.get();
        if ((localCopyCurrentStatus != null) &&
                !successStatus.equals(localCopyCurrentStatus))
        {
            timer = timerFactory.createNew();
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
