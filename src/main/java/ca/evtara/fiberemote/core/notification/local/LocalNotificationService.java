/*
 * Defines the local notification contract: report whether the user authorized notifications,
 * schedule and cancel them, check whether one is scheduled, react when one with a given unique id
 * is received, and publish the scheduled list as an observable.
 */
package ca.evtara.fiberemote.core.notification.local;

import ca.evtara.fiberemote.core.notification.movetoscratch.SCRATCHLocalNotification;

import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.io.Serializable;
import java.util.List;

public interface LocalNotificationService extends Serializable
{
    SCRATCHObservable<Boolean> getUserAuthorization();
    void scheduleLocalNotification(SCRATCHLocalNotification notification);
    boolean isLocalNotificationScheduled(SCRATCHLocalNotification notification);
    void didReceiveLocalNotificationWithId(String uniqueId);
    void cancelLocalNotification(SCRATCHLocalNotification notification);
    SCRATCHObservable<List<SCRATCHLocalNotification>> getScheduledLocalNotifications();
}
