/*
 * Reminder operation that yields a FetchEpgRemindersOperationResult; its nested Parameter carries
 * the account id and device id used to build the request.
 */
package ca.evtara.fiberemote.core.notification.reminder.epg.operation;

import ca.evtara.fiberemote.core.notification.reminder.epg.operation.result.FetchEpgRemindersOperationResult;

public interface FetchEpgRemindersOperation extends EpgRemindersOperation<FetchEpgRemindersOperationResult> {

    class Parameter {
        final public String tvAccount;
        final public String deviceId;

        public Parameter(final String tvAccount, final String deviceId) {
            this.tvAccount = tvAccount;
            this.deviceId = deviceId;
        }
    }

}
