/*
 * Builds a fetch operation for the reminders of one account and device.
 */
package ca.evtara.fiberemote.core.notification.reminder.epg.operation;

public interface ReminderOperationFactory {

    FetchEpgRemindersOperation buildFetchEpgRemindersOperation(final String tvAccountId, final String deviceId);

}
