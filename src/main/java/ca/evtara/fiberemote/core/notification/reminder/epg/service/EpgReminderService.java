/*
 * Contract for a source of EPG reminders: callers start a refresh for one account's device and
 * then receive the resulting list through an observable.
 */
package ca.evtara.fiberemote.core.notification.reminder.epg.service;

import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.notification.reminder.epg.model.EpgReminder;

import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.util.List;

public interface EpgReminderService
{
    void forceRefreshData(SessionConfiguration sessionConfiguration, String deviceId);

    SCRATCHObservable<List<EpgReminder>> epgReminders();
}
