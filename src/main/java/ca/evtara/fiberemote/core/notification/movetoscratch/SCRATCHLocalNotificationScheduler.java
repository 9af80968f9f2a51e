/*
 * Declares the platform operations for asking permission to show local notifications and for
 * scheduling, checking, cancelling and dismissing them.
 */
package ca.evtara.fiberemote.core.notification.movetoscratch;

import java.io.Serializable;
import java.util.List;

public interface SCRATCHLocalNotificationScheduler extends Serializable {
    boolean areLocalNotificationsAuthorized();

    boolean supportAskForLocalNotificationsAuthorization();

    void askForLocalNotificationsAuthorization(List<SCRATCHNotificationOptions> authorizations);

    boolean isLocalNotificationScheduled(SCRATCHLocalNotification localNotification);

    void scheduleLocalNotification(SCRATCHLocalNotification localNotification);

    void cancelScheduledLocalNotification(SCRATCHLocalNotification localNotification);

    /**
     * Takes an int id, unlike the other calls, which take the whole notification.
     */
    void dismissPresentedLocalNotificationWithId(int notificationId);
}
