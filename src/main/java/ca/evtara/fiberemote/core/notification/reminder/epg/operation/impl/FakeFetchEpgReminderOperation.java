/*
 * Fetch-reminders operation that makes no request and reports success with an empty reminder list.
 * It is built on DelayedSimpleOperation, which receives the operation queue, dispatch queue and
 * timer.
 */
package ca.evtara.fiberemote.core.notification.reminder.epg.operation.impl;

import ca.evtara.fiberemote.core.notification.reminder.epg.operation.FetchEpgRemindersOperation;
import ca.evtara.fiberemote.core.notification.reminder.epg.operation.result.FetchEpgRemindersOperationResult;
import ca.evtara.fiberemote.core.pvr.impl.DelayedSimpleOperation;

import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.timer.SCRATCHTimer;

import java.util.Collections;

public class FakeFetchEpgReminderOperation extends DelayedSimpleOperation<FetchEpgRemindersOperationResult> implements FetchEpgRemindersOperation {

    public FakeFetchEpgReminderOperation(SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue, SCRATCHTimer timer) {
        super(operationQueue, dispatchQueue, timer);
    }

    @Override
    protected FetchEpgRemindersOperationResult simpleExecute() {
        // Always an empty immutable list, whatever account or device was requested.
        return FetchEpgRemindersOperationResult.createWithEpgReminders(Collections.emptyList());
    }

    @Override
    protected FetchEpgRemindersOperationResult createEmptyOperationResult() {
        // Separate hook from simpleExecute; returns a freshly constructed result rather than the
        // empty-list one.
        return new FetchEpgRemindersOperationResult();
    }
}
