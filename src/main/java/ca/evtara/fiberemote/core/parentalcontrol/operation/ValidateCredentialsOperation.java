/*
 * Operation type for a credential check; its finish event carries a
 * ValidateCredentialsOperationResult instead of settings.
 */
package ca.evtara.fiberemote.core.parentalcontrol.operation;

import ca.evtara.fiberemote.core.operation.Operation;
import ca.evtara.fiberemote.core.parentalcontrol.operation.result.ValidateCredentialsOperationResult;

public interface ValidateCredentialsOperation extends Operation<ValidateCredentialsOperationResult> {

}
