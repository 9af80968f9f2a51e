/*
 * Operation yielding a parental control bundle result. Its setCallback accepts only the matching
 * typed callback, and each implementation here overrides it to forward or intercept that callback.
 */
package ca.evtara.fiberemote.core.cms.operation;

import ca.evtara.fiberemote.core.cms.operation.callback.FetchParentalControlBundleCMSOperationCallback;
import ca.evtara.fiberemote.core.cms.operation.result.FetchParentalControlBundleCMSOperationResult;
import ca.evtara.fiberemote.core.operation.Operation;

public interface FetchParentalControlBundleCMSOperation extends Operation<FetchParentalControlBundleCMSOperationResult>
{
    void setCallback(FetchParentalControlBundleCMSOperationCallback callback);
}
