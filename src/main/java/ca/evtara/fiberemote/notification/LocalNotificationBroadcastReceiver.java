/*
 * Receives the alarm broadcast set up by SCRATCHAndroidLocalNotificationScheduler and passes the
 * notification's id, title and message to LocalNotificationIntentService, which presents it.
 * createScheduleNotificationIntent builds the broadcast intent that the scheduler wraps in a
 * PendingIntent.
 */
package ca.evtara.fiberemote.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * This is notified on the main thread from the {@link android.app.AlarmManager}
 */
public class LocalNotificationBroadcastReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        final String intentAction = intent.getAction();
        final String notificationId = intent.getStringExtra(LocalNotificationIntentService.EXTRA_NOTIFICATION_ID);

        // A prefix test is needed because the action has the unique id appended; for example,
        // SCHEDULE_ACTION plus id 42 gives SCHEDULE_ACTION42.
        if (intentAction.startsWith(SCHEDULE_ACTION))
        {
            final String notificationTitle = intent.getStringExtra(LocalNotificationIntentService.EXTRA_NOTIFICATION_TITLE);
            final String notificationMessage = intent.getStringExtra(LocalNotificationIntentService.EXTRA_NOTIFICATION_MESSAGE);
            LocalNotificationIntentService.startPresentUserNotificationAction(context, notificationId, notificationTitle, notificationMessage);
        }
    }

    public static final String SCHEDULE_ACTION = "SCHEDULE_ACTION";

    public static Intent createScheduleNotificationIntent(final Context context, final String notificationUniqueId, final String title, final String message)
    {
        final Intent result = new Intent(context, LocalNotificationBroadcastReceiver.class);
        // Appending the id gives each notification's intent a different action, so their
        // PendingIntents are kept apart even though they share one request code.
        result.setAction(SCHEDULE_ACTION + notificationUniqueId);
        result.putExtra(LocalNotificationIntentService.EXTRA_NOTIFICATION_ID, notificationUniqueId);
        result.putExtra(LocalNotificationIntentService.EXTRA_NOTIFICATION_TITLE, title);
        result.putExtra(LocalNotificationIntentService.EXTRA_NOTIFICATION_MESSAGE, message);
        return result;
    }
}
