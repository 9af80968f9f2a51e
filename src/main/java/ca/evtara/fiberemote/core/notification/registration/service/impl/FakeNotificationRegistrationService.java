/*
 * Implementation of the registration contract that makes no request: both methods build an
 * operation whose only work is to report success with no content. The token and account arguments
 * are never read, so any input, including null, gives the same successful result.
 */
package ca.evtara.fiberemote.core.notification.registration.service.impl;

import ca.evtara.fiberemote.core.authentication.TvAccount;
import ca.evtara.fiberemote.core.notification.registration.service.NotificationRegistrationService;

import com.dralanor.scratch.core.operation.SCRATCHNoContent;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;
import com.dralanor.scratch.core.operation.SCRATCHOperationResultNoContent;
import com.dralanor.scratch.core.operation.SCRATCHSimpleOperation;
import com.dralanor.scratch.core.operation.SCRATCHSynchronousQueue;

public class FakeNotificationRegistrationService implements NotificationRegistrationService {
    @Override
    public SCRATCHOperation<SCRATCHNoContent> register(String notificationToken, TvAccount tvAccount) {
        // Both queue arguments are the same synchronous queue instance; unlike the HTTP
        // implementation, the operation is returned without being started here.
        return new SCRATCHSimpleOperation<SCRATCHNoContent>(SCRATCHSynchronousQueue.getInstance(), SCRATCHSynchronousQueue.getInstance()) {
            @Override
            protected SCRATCHOperationResult<SCRATCHNoContent> simpleExecute() {
                return SCRATCHOperationResultNoContent.success();
            }
        };
    }

    @Override
    public SCRATCHOperation<SCRATCHNoContent> unregister(TvAccount tvAccount) {
        // Same construction as register; the account is not read.
        return new SCRATCHSimpleOperation<SCRATCHNoContent>(SCRATCHSynchronousQueue.getInstance(), SCRATCHSynchronousQueue.getInstance()) {
            @Override
            protected SCRATCHOperationResult<SCRATCHNoContent> simpleExecute() {
                return SCRATCHOperationResultNoContent.success();
            }
        };
    }
}
