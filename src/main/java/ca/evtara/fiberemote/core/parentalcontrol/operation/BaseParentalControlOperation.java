package ca.evtara.fiberemote.core.parentalcontrol.operation;

import ca.evtara.fiberemote.core.operation.Operation;
import ca.evtara.fiberemote.core.parentalcontrol.operation.callback.BaseParentalControlOperationCallback;
import ca.evtara.fiberemote.core.parentalcontrol.operation.result.BaseParentalControlOperationResult;

/**
 * The base operation used for both device and account specific settings
 */
public interface BaseParentalControlOperation extends Operation<BaseParentalControlOperationResult> {

    /**
     * Narrows the callback type so callers receive BaseParentalControlOperationResult; the
     * implementation passes it straight to the generic operation callback.
     */
    void setCallback(BaseParentalControlOperationCallback parentalControlOperationCallback);
}
