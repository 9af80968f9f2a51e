/*
 * Carries the list of reminders that a fetch returns, on top of the shared operation-result state.
 */
package ca.evtara.fiberemote.core.notification.reminder.epg.operation.result;

import ca.evtara.fiberemote.core.http.AbstractOperationResult;
import ca.evtara.fiberemote.core.notification.reminder.epg.model.EpgReminder;

import java.util.List;

public class FetchEpgRemindersOperationResult extends AbstractOperationResult
{
    private List<EpgReminder> epgReminders;

    /**
     * Marks the result as executed and keeps the given list itself rather than a copy, so later
     * changes to that list show through getEpgReminders.
     */
    public static FetchEpgRemindersOperationResult createWithEpgReminders(List<EpgReminder> epgReminders)
    {
        FetchEpgRemindersOperationResult result = new FetchEpgRemindersOperationResult();
        result.setExecuted(true);
        result.epgReminders = epgReminders;
        return result;
    }

    public List<EpgReminder> getEpgReminders()
    {
        return epgReminders;
    }
}
