/*
 * Callback type that narrows the generic operation callback to parental control results, as
 * BaseParentalControlOperation.setCallback requires.
 */
package ca.evtara.fiberemote.core.parentalcontrol.operation.callback;

import ca.evtara.fiberemote.core.operation.OperationCallback;
import ca.evtara.fiberemote.core.parentalcontrol.operation.result.BaseParentalControlOperationResult;

public interface BaseParentalControlOperationCallback extends OperationCallback<BaseParentalControlOperationResult> {
}
