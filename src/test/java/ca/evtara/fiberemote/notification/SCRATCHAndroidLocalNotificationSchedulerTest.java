package ca.evtara.fiberemote.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import ca.evtara.fiberemote.core.notification.movetoscratch.SCRATCHLocalNotification;
import ca.evtara.fiberemote.core.notification.movetoscratch.SCRATCHLocalNotificationImpl;

import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * Reminders handed to the alarm manager: each fires at its date (again at its interval when it
 * repeats) toward the receiver that presents it, each id keeps its own alarm, and a cancelled one
 * no longer fires. The plain Application keeps the app's own start out of this test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SCRATCHAndroidLocalNotificationSchedulerTest
{
    private final Context context = RuntimeEnvironment.getApplication();
    private final SCRATCHAndroidLocalNotificationScheduler scheduler = new SCRATCHAndroidLocalNotificationScheduler(context);
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));

    private static SCRATCHLocalNotification reminder(String id, long atMillis, long repeatingSeconds)
    {
        return new SCRATCHLocalNotificationImpl.Builder().uniqueId(id).title("Reminder").message("Gravity starts at 20:00")
                .scheduledDate(new Date(atMillis)).repeatingIntervalInSec(repeatingSeconds).build();
    }

    @Test
    public void aReminderFiresAtItsDateTowardTheReceiverThatPresentsIt()
    {
        scheduler.scheduleLocalNotification(reminder("r1", 1_800_000_000_000L, 0));

        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(1_800_000_000_000L, alarm.getTriggerAtMs());
        assertEquals(0L, alarm.getIntervalMs());
        // From Android 12 on, the platform refuses a pending intent of this target that names no
        // mutability.
        assertTrue(shadowOf(alarm.operation).isImmutable());
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(LocalNotificationBroadcastReceiver.class.getName(), fired.getComponent().getClassName());
        assertEquals("r1", fired.getStringExtra(LocalNotificationIntentService.EXTRA_NOTIFICATION_ID));
        assertEquals("Gravity starts at 20:00", fired.getStringExtra(LocalNotificationIntentService.EXTRA_NOTIFICATION_MESSAGE));
        assertTrue(scheduler.isLocalNotificationScheduled(reminder("r1", 0, 0)));
    }

    @Test
    public void aRepeatingReminderComesBackAtItsInterval()
    {
        scheduler.scheduleLocalNotification(reminder("daily", 1_800_000_000_000L, 86_400L));

        assertEquals(86_400_000L, alarms.getNextScheduledAlarm().getIntervalMs());
    }

    @Test
    public void eachReminderKeepsItsOwnAlarmUntilCancelled()
    {
        scheduler.scheduleLocalNotification(reminder("r1", 1_800_000_000_000L, 0));
        scheduler.scheduleLocalNotification(reminder("r2", 1_800_000_600_000L, 0));
        scheduler.scheduleLocalNotification(reminder("r1", 1_800_000_300_000L, 0));

        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals("rescheduling r1 replaces its alarm", 2, scheduled.size());

        scheduler.cancelScheduledLocalNotification(reminder("r1", 0, 0));

        assertFalse(scheduler.isLocalNotificationScheduled(reminder("r1", 0, 0)));
        assertTrue(scheduler.isLocalNotificationScheduled(reminder("r2", 0, 0)));
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(1_800_000_600_000L, alarms.getNextScheduledAlarm().getTriggerAtMs());
    }
}
