/*
 * Persists the whole notification list as one serialized string under a single preference key and
 * rebuilds the list on load. Each store call overwrites the previous value, so the saved list is
 * the full list passed last. load parses that string with a JSON parser and maps its array back to
 * notifications.
 */
package ca.evtara.fiberemote.core.notification.local.impl;

import ca.evtara.fiberemote.core.card.impl.SerializableStandIn;
import ca.evtara.fiberemote.core.notification.local.LocalNotificationStore;
import ca.evtara.fiberemote.core.notification.movetoscratch.SCRATCHLocalNotification;
import ca.evtara.fiberemote.core.notification.movetoscratch.SCRATCHLocalNotificationMapper;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.FonseApplicationPreferenceKeys;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.SCRATCHStringUtils;

import java.util.ArrayList;
import java.util.List;

public class LocalNotificationStoreImpl implements LocalNotificationStore
{
    private final SerializableStandIn<LocalNotificationStore> standIn;
    private ApplicationPreferences applicationPreferences;

    public LocalNotificationStoreImpl(SerializableStandIn<LocalNotificationStore> standIn,
                                      ApplicationPreferences applicationPreferences)
    {
        this.standIn = standIn;
        this.applicationPreferences = applicationPreferences;
    }

    @SuppressWarnings("UnusedDeclaration")
    protected Object writeReplace()
    {
        return standIn;
    }

    @Override
    public void store(List<SCRATCHLocalNotification> localNotifications)
    {
        // The text form of the mapper's output is saved; an empty list is still written and
        // replaces older content.
        final String serializedLocalNotifications = SCRATCHLocalNotificationMapper.fromList(localNotifications).toString();
        this.applicationPreferences.putString(FonseApplicationPreferenceKeys.STORED_LOCAL_NOTIFICATIONS, serializedLocalNotifications);
    }

    @Override
    public List<SCRATCHLocalNotification> load()
    {
        final String serializedLocalNotifications = this.applicationPreferences.getString(FonseApplicationPreferenceKeys.STORED_LOCAL_NOTIFICATIONS);

        // A missing or empty preference yields a new empty list without parsing; otherwise the
        // parsed value is read as an array for the mapper.
        return SCRATCHStringUtils.isNullOrEmpty(serializedLocalNotifications) ?
                new ArrayList<SCRATCHLocalNotification>() :
                SCRATCHLocalNotificationMapper.toList(SCRATCHConfiguration.createNewJsonParser().parse(serializedLocalNotifications).getArray());
    }
}
