/*
 * Callback type that fixes the generic result to the parental control bundle result and adds no
 * methods of its own.
 */
package ca.evtara.fiberemote.core.cms.operation.callback;

import ca.evtara.fiberemote.core.cms.operation.result.FetchParentalControlBundleCMSOperationResult;
import ca.evtara.fiberemote.core.operation.OperationCallback;

public interface FetchParentalControlBundleCMSOperationCallback extends OperationCallback<FetchParentalControlBundleCMSOperationResult>
{

}
