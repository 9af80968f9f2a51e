/*
 * Factory that hands out FakeFetchEpgReminderOperation instances sharing the operation queue,
 * dispatch queue and timer given to its constructor. The ids passed in are neither validated nor
 * used, so any values, including null or empty ones, produce the same kind of operation.
 */
package ca.evtara.fiberemote.core.notification.reminder.epg.operation.impl;

import ca.evtara.fiberemote.core.notification.reminder.epg.operation.FetchEpgRemindersOperation;
import ca.evtara.fiberemote.core.notification.reminder.epg.operation.ReminderOperationFactory;

import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.timer.SCRATCHTimer;

public class FakeReminderOperationFactory implements ReminderOperationFactory {

    private SCRATCHOperationQueue operationQueue;
    private SCRATCHDispatchQueue dispatchQueue;
    private SCRATCHTimer timer;

    public FakeReminderOperationFactory(SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue, SCRATCHTimer timer) {
        this.operationQueue = operationQueue;
        this.dispatchQueue = dispatchQueue;
        this.timer = timer;
    }

    @Override
    public FetchEpgRemindersOperation buildFetchEpgRemindersOperation(String tvAccountId, String deviceId) {
        // A new operation per call; none is cached or reused.
        return new FakeFetchEpgReminderOperation(operationQueue, dispatchQueue, timer);
    }
}
