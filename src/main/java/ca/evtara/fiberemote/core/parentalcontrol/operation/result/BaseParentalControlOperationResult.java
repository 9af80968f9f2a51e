/*
 * Operation result that carries one ParentalControlSettings reference alongside the status kept by
 * AbstractOperationResult. Only the static factory sets that reference, so an instance made with
 * new reports null settings.
 */
package ca.evtara.fiberemote.core.parentalcontrol.operation.result;

import ca.evtara.fiberemote.core.http.AbstractOperationResult;
import ca.evtara.fiberemote.core.operation.OperationResult;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlSettings;

public class BaseParentalControlOperationResult extends AbstractOperationResult implements OperationResult
{
    private ParentalControlSettings tvAccountParentalControlSettings;

    public static BaseParentalControlOperationResult createWithParentalControlSettings(ParentalControlSettings parentalControlSettings)
    {
        BaseParentalControlOperationResult result = new BaseParentalControlOperationResult();
        // Assigns the caller's reference directly, so later changes to that object show through
        // this result.
        result.tvAccountParentalControlSettings = parentalControlSettings;
        return result;
    }

    public ParentalControlSettings getTvAccountParentalControlSettings()
    {
        return tvAccountParentalControlSettings;
    }

}
