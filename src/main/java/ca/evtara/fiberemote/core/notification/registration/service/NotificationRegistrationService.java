/*
 * Contract for registering a notification token for a TV account and removing that registration,
 * each returning an operation with no payload.
 */
package ca.evtara.fiberemote.core.notification.registration.service;

import ca.evtara.fiberemote.core.authentication.TvAccount;

import com.dralanor.scratch.core.operation.SCRATCHNoContent;
import com.dralanor.scratch.core.operation.SCRATCHOperation;

public interface NotificationRegistrationService {
    SCRATCHOperation<SCRATCHNoContent> register(String notificationToken, TvAccount tvAccount);

    SCRATCHOperation<SCRATCHNoContent> unregister(TvAccount tvAccount);
}
