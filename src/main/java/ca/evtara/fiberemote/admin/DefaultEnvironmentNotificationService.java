package ca.evtara.fiberemote.admin;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.managers.AndroidApplicationPreferencesManager;

/**
 * Shows an ongoing notification with the environment chosen in the admin screen, only while the
 * user has overridden the default one. Touching it opens the admin screen.
 */
public class DefaultEnvironmentNotificationService implements EnvironmentNotificationService
{
    private static final int NOTIFICATION_ID = "DefaultEnvironmentNotificationService".hashCode();

    private final AndroidApplicationPreferencesManager preferences;
    private final Context context;

    public DefaultEnvironmentNotificationService(AndroidApplicationPreferencesManager preferences, Context context)
    {
        this.preferences = preferences;
        this.context = context;
    }

    @Override
    public void updateNotification()
    {
        if (preferences.isEnvironmentUserOverridden())
        {
            PendingIntent adminIntent = PendingIntent.getActivity(context, 0, AdminBootstrapActivity.newIntent(context),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.drawable.ic_bell_logo_legacy)
                    .setContentTitle(context.getString(R.string.app_name))
                    .setContentText("Environment: " + preferences.getEnvironment())
                    .setContentIntent(adminIntent)
                    .setOngoing(true);
            getNotificationManager().notify(NOTIFICATION_ID, builder.build());
        }
        else
        {
            removeNotification();
        }
    }

    @Override
    public void removeNotification()
    {
        getNotificationManager().cancel(NOTIFICATION_ID);
    }

    private NotificationManager getNotificationManager()
    {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
