/*
 * Marker grouping reminder operations under Operation; it adds no members.
 */
package ca.evtara.fiberemote.core.notification.reminder.epg.operation;

import ca.evtara.fiberemote.core.operation.Operation;

public interface EpgRemindersOperation<T> extends Operation<T> {

}
