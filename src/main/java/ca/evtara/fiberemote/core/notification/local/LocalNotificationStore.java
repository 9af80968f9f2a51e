package ca.evtara.fiberemote.core.notification.local;

import ca.evtara.fiberemote.core.notification.movetoscratch.SCRATCHLocalNotification;

import java.io.Serializable;
import java.util.List;

/**
 * LocalNotificationStore is responsible for storing / loading
 * SCRATCHLocalNotification from the storage.
 */
public interface LocalNotificationStore extends Serializable
{
    /**
     * Saves the full list in one write, replacing whatever was stored before.
     */
    void store(List<SCRATCHLocalNotification> localNotifications);

    List<SCRATCHLocalNotification> load();
}
