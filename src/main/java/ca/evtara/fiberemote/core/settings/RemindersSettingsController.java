/*
 * Publishes the scheduled reminders as a list of row views, each with its own labels, artwork and
 * delete button.
 */
package ca.evtara.fiberemote.core.settings;

import ca.evtara.fiberemote.core.BaseController;

import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.io.Serializable;
import java.util.List;

public interface RemindersSettingsController extends BaseController, Serializable
{
    SCRATCHObservable<List<ReminderMetaView>> scheduledRemindersMetaViews();
}
