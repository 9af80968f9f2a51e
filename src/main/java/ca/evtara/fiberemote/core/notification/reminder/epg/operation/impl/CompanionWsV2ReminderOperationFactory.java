/*
 * Builds the HTTP fetch-reminders operation after checking that both ids are non-empty, wiring it
 * with the queues, request factory, header provider and token resolver inherited from
 * HttpOperationFactory.
 */
package ca.evtara.fiberemote.core.notification.reminder.epg.operation.impl;

import ca.evtara.fiberemote.core.notification.reminder.epg.operation.FetchEpgRemindersOperation;
import ca.evtara.fiberemote.core.notification.reminder.epg.operation.ReminderOperationFactory;
import ca.evtara.fiberemote.core.operation.HttpOperationFactory;

import com.dralanor.scratch.core.Validate;

public class CompanionWsV2ReminderOperationFactory extends HttpOperationFactory implements ReminderOperationFactory {

    @Override
    public FetchEpgRemindersOperation buildFetchEpgRemindersOperation(final String tvAccountId, final String deviceId) {
        Validate.notEmpty(tvAccountId);
        Validate.notEmpty(deviceId);

        FetchEpgRemindersOperation.Parameter parameter = new FetchEpgRemindersOperation.Parameter(tvAccountId, deviceId);
        // baseUrl is read at build time, so each operation uses the base URL current when it was
        // created.
        return new CompanionWsV2FetchEpgReminderOperation(parameter, baseUrl.getValue(), networkQueue, operationQueue, dispatchQueue, httpRequestFactory, headerProvider, tokenResolver);
    }
}
