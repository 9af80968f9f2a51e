package ca.evtara.fiberemote.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import ca.evtara.fiberemote.AppUnderTest;
import ca.evtara.fiberemote.StartsTheApp;
import ca.evtara.fiberemote.boot.BootstrapActivity;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPendingIntent;

/**
 * A reminder's alarm fires while the application is in the background: the receiver hands it to
 * the service, which posts the notification; touching it opens the application through the
 * launcher with the notification's id.
 */
@RunWith(RobolectricTestRunner.class)
@Category(StartsTheApp.class)
public class LocalNotificationBroadcastReceiverTest
{
    @Test
    public void postsTheReminderThatOpensTheApplication() throws Exception
    {
        AppUnderTest.startFromLauncher().pause().stop();
        Context application = AppUnderTest.application();

        application.sendBroadcast(LocalNotificationBroadcastReceiver.createScheduleNotificationIntent(application, "reminder-1", "Reminder", "The show starts at 20:00"));
        AppUnderTest.runLooper(2);
        Intent serviceIntent = shadowOf(AppUnderTest.application()).getNextStartedService();
        assertNotNull("The receiver started no service", serviceIntent);
        assertEquals(LocalNotificationIntentService.class.getName(), serviceIntent.getComponent().getClassName());
        Robolectric.buildService(LocalNotificationIntentService.class, serviceIntent).create().startCommand(0, 1);

        NotificationManager notificationManager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = null;
        for (int step = 0; notification == null && step < 100; step++)
        {
            AppUnderTest.runLooper();
            notification = shadowOf(notificationManager).getNotification("reminder-1".hashCode());
        }
        assertNotNull("No notification was posted", notification);
        assertEquals("Reminder", shadowOf(notification).getContentTitle().toString());
        assertEquals("The show starts at 20:00", shadowOf(notification).getContentText().toString());
        ShadowPendingIntent contentIntent = shadowOf(notification.contentIntent);
        Intent opened = contentIntent.getSavedIntent();
        assertEquals(BootstrapActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("reminder-1", opened.getStringExtra("EXTRA_NOTIFICATION_ID"));
    }
}
