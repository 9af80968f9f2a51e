/*
 * Implements the core's local notification scheduler on Android with AlarmManager and
 * PendingIntent. Every operation on a scheduled notification rebuilds the same broadcast intent
 * through createAlarmPendingIntent and differs only in the flag it passes. Scheduling replaces any
 * existing PendingIntent, while checking and cancelling only look up an existing one. When the
 * alarm fires, LocalNotificationBroadcastReceiver takes over.
 */
package ca.evtara.fiberemote.notification;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationManagerCompat;

import ca.evtara.fiberemote.core.notification.movetoscratch.SCRATCHLocalNotification;
import ca.evtara.fiberemote.core.notification.movetoscratch.SCRATCHLocalNotificationScheduler;
import ca.evtara.fiberemote.core.notification.movetoscratch.SCRATCHNotificationOptions;

import com.dralanor.scratch.core.Validate;

import java.util.List;

/**
 * On déclenche une {@link LocalNotificationBroadcastReceiver} en utilisant {@link AlarmManager#set(int, long, android.app.PendingIntent)}.
 * Celle-ci fera en sorte de lancer un {@link LocalNotificationIntentService} qui fera lui-même la présentation de la notification
 * (ou l'enverra au core) en ajoutant un ID unique.
 */
public class SCRATCHAndroidLocalNotificationScheduler implements SCRATCHLocalNotificationScheduler
{
    private transient Context context;

    public SCRATCHAndroidLocalNotificationScheduler(final Context context)
    {
        Validate.notNull(context);
        this.context = context;
    }

    @Override
    public boolean areLocalNotificationsAuthorized()
    {
        // Reflects whether the user has turned off notifications for the app in system settings.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    @Override
    public boolean supportAskForLocalNotificationsAuthorization()
    {
        // No runtime prompt is offered, so askForLocalNotificationsAuthorization has nothing to
        // do.
        return false;
    }

    @Override
    public void askForLocalNotificationsAuthorization(final List<SCRATCHNotificationOptions> notificationOptions)
    {
        // nothing to do
    }

    @Override
    public void scheduleLocalNotification(final SCRATCHLocalNotification notification)
    {
        // FLAG_CANCEL_CURRENT first drops any PendingIntent with the same action, so a rescheduled
        // notification carries its new title and message.
        final PendingIntent alarmPendingIntent = createAlarmPendingIntent(notification, PendingIntent.FLAG_CANCEL_CURRENT);
        if (alarmPendingIntent != null)
        {
            final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // A positive interval makes the alarm repeat; the interval is given in seconds but
            // AlarmManager takes milliseconds, so 3600 s becomes 3,600,000 ms. An interval of zero
            // or less gives a single alarm.
            if (notification.getRepeatingIntervalInSec() > 0L)
            {
                // RTC_WAKEUP takes the scheduled Date's wall-clock milliseconds and wakes the
                // device when the alarm fires.
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, notification.getScheduledDate().getTime(), notification.getRepeatingIntervalInSec() * 1000L, alarmPendingIntent);

            }
            else {

                alarmManager.set(AlarmManager.RTC_WAKEUP, notification.getScheduledDate().getTime(), alarmPendingIntent);
            }
        }
    }

    @Override
    public boolean isLocalNotificationScheduled(final SCRATCHLocalNotification notification)
    {
        // FLAG_NO_CREATE returns null when no matching PendingIntent exists, so a non-null result
        // means the notification is still scheduled.
        final PendingIntent alarmPendingIntent = createAlarmPendingIntent(notification, PendingIntent.FLAG_NO_CREATE);
        return (alarmPendingIntent != null);
    }

    @Override
    public void cancelScheduledLocalNotification(final SCRATCHLocalNotification notification)
    {
        final PendingIntent alarmPendingIntent = createAlarmPendingIntent(notification, PendingIntent.FLAG_NO_CREATE);
        if (alarmPendingIntent != null)
        {
            final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // Both the alarm and the PendingIntent are cancelled; cancelling the PendingIntent as
            // well makes a later isLocalNotificationScheduled return false.
            alarmManager.cancel(alarmPendingIntent);
            alarmPendingIntent.cancel();
        }
    }

    @Override
    public void dismissPresentedLocalNotificationWithId(final int notificationUniqueId)
    {
        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The id must be the int that was used when posting, which LocalNotificationIntentService
        // takes as the hashCode of the string id.
        notificationManager.cancel(notificationUniqueId);
    }

    private PendingIntent createAlarmPendingIntent(final SCRATCHLocalNotification notification, final int pendingIntentFlag)
    {
        final Intent intentToFire = LocalNotificationBroadcastReceiver.createScheduleNotificationIntent(context, notification.getUniqueId(), notification.getTitle(), notification.getMessage());
        // Request code is always 0. Uniqueness per notification comes only from the action built
        // from the unique id. From Android 12 on, the app's target requires the mutability flag.
        return PendingIntent.getBroadcast(context, 0, intentToFire, pendingIntentFlag | PendingIntent.FLAG_IMMUTABLE);
    }
}
