/*
 * Result of a credential check that holds no data of its own; success is expressed only through
 * the executed flag that createSuccess sets on its superclass.
 */
package ca.evtara.fiberemote.core.parentalcontrol.operation.result;

import ca.evtara.fiberemote.core.http.AbstractOperationResult;
import ca.evtara.fiberemote.core.operation.OperationResult;

public class ValidateCredentialsOperationResult extends AbstractOperationResult implements OperationResult
{
    public static ValidateCredentialsOperationResult createSuccess()
    {
        ValidateCredentialsOperationResult validateCredentialsOperationResult = new ValidateCredentialsOperationResult();
        // Without this call, a new instance is not marked executed by any code here.
        validateCredentialsOperationResult.setExecuted(true);
        return validateCredentialsOperationResult;
    }
}
