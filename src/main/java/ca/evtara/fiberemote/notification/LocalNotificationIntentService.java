/*
 * Presents a local notification in the background, or hands it to the core when the app is in the
 * foreground. startPresentUserNotificationAction sends this service an intent that carries
 * ACTION_PRESENT and the id, title and message. onHandleIntent reads those values and subscribes
 * to the application state, and its callback either calls LocalNotificationService or posts a
 * system notification through presentUserNotification. Dependencies are injected in onCreate,
 * before any intent is handled, and pending subscriptions are cancelled in onDestroy.
 */
package ca.evtara.fiberemote.notification;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import ca.evtara.fiberemote.FibeRemoteApplication;
import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.boot.BootstrapActivity;
import ca.evtara.fiberemote.core.notification.local.LocalNotificationService;
import ca.evtara.fiberemote.core.state.MobileApplicationStateService;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import javax.inject.Inject;

public class LocalNotificationIntentService extends IntentService
{
    /**
     * Only intents with this exact action are acted on; the extra keys below are shared with
     * LocalNotificationBroadcastReceiver.
     */
    private static final String ACTION_PRESENT = "ACTION_PRESENT";
    public static final String EXTRA_NOTIFICATION_ID = "EXTRA_NOTIFICATION_ID";
    public static final String EXTRA_NOTIFICATION_TITLE = "EXTRA_NOTIFICATION_TITLE";
    public static final String EXTRA_NOTIFICATION_MESSAGE = "EXTRA_NOTIFICATION_MESSAGE";

    @Inject
    LocalNotificationService localNotificationService;

    @Inject
    MobileApplicationStateService applicationStateService;

    /**
     * Holds the state subscriptions made in onHandleIntent so that onDestroy can cancel them.
     */
    private SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();

    public LocalNotificationIntentService()
    {
        super("LocalNotificationIntentService");
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Fills the @Inject fields from the application graph; onHandleIntent uses both fields, so
        // this has to happen before it runs.
        FibeRemoteApplication.getInstance().getApplicationGraph().inject(this);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        subscriptionManager.cancel();
        // A new manager replaces the cancelled one for any later subscriptions.
        subscriptionManager = new SCRATCHSubscriptionManager();
    }

    public static void startPresentUserNotificationAction(final Context context, final String notificationId, final String title, final String message)
    {
        final Intent intent = new Intent(context, LocalNotificationIntentService.class);
        intent.setAction(ACTION_PRESENT);
        intent.putExtra(EXTRA_NOTIFICATION_ID, notificationId);
        intent.putExtra(EXTRA_NOTIFICATION_TITLE, title);
        intent.putExtra(EXTRA_NOTIFICATION_MESSAGE, message);
        // Only queues the intent; IntentService later delivers it to onHandleIntent on its worker
        // thread.
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        if (intent != null)
        {
            final String action = intent.getAction();
            final String notificationId = intent.getStringExtra(EXTRA_NOTIFICATION_ID);

            if (ACTION_PRESENT.equals(action))
            {
                final String title = intent.getStringExtra(EXTRA_NOTIFICATION_TITLE);
                final String message = intent.getStringExtra(EXTRA_NOTIFICATION_MESSAGE);

                // The id, title and message are captured by the callback, which decides whether to
                // post or forward when the state event arrives, not at this point.
                subscriptionManager.add(applicationStateService.onApplicationStateChanged()
                        .subscribeOnce(new SCRATCHObservable.Callback<MobileApplicationStateService.State>()
                        {
                            @Override
                            public void onEvent(SCRATCHObservable.Token subscriptionToken, MobileApplicationStateService.State eventData)
                            {
                                if (eventData == MobileApplicationStateService.State.FOREGROUND) {
                                    // We dont create the notification if the app is in foreground, but we notify the core to fire the event.
                                    localNotificationService.didReceiveLocalNotificationWithId(notificationId);
                                }
                                else
                                {
                                    // Any state other than FOREGROUND, including null, posts a
                                    // system notification.
                                    presentUserNotification(getApplicationContext(), notificationId, title, message);
                                }
                            }
                        }));
            }
        }
    }

    private void presentUserNotification(final Context context, final String notificationId, final String title, final String message)
    {
        // Tapping the notification opens the content intent that BootstrapActivity builds for this
        // id, and setAutoCancel then removes it; BigTextStyle shows the full message when
        // expanded, and DEFAULT_ALL uses the default sound, vibration and lights.
        final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                .setContentIntent(BootstrapActivity.createLocalNotificationContentIntent(context, notificationId))
                .setContentTitle(title)
                .setContentText(message)
                .setTicker(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setSmallIcon(R.drawable.ic_bell_logo_legacy)
                .setColor(ContextCompat.getColor(context, R.color.bellBlue))
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true);

        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The system id is the hashCode of the string id, so posting the same id again replaces
        // the shown notification, and dismissPresentedLocalNotificationWithId needs this hash to
        // remove it.
        notificationManager.notify(notificationId.hashCode(), notificationBuilder.build());
    }
}
