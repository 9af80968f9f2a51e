/*
 * Wraps a fetched parental control bundle as a successful operation result: the static factory
 * creates an empty instance and initializes it with the bundle, and the getter reads that bundle
 * back as the success value.
 */
package ca.evtara.fiberemote.core.cms.operation.result;

import ca.evtara.fiberemote.core.cms.entity.ParentalControlBundle;
import ca.evtara.fiberemote.core.operation.OperationResult;
import ca.evtara.fiberemote.core.operation.SimpleOperationResult;

public class FetchParentalControlBundleCMSOperationResult extends SimpleOperationResult<ParentalControlBundle> implements OperationResult
{
    public static FetchParentalControlBundleCMSOperationResult createWithParentalControlBundle(ParentalControlBundle parentalControlBundle)
    {
        FetchParentalControlBundleCMSOperationResult result = new FetchParentalControlBundleCMSOperationResult();
        result.initializeWithResultValue(parentalControlBundle);
        return result;
    }

    public ParentalControlBundle getParentalControlBundle()
    {
        return getSuccessValue();
    }
}
