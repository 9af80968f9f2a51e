package ca.evtara.fiberemote.pvr.parentalcontrol;

import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.pvr.BaseSinglePvrItem;

import org.apache.commons.lang.Validate;

/**
 * This class is a parental control decorator which asks to
 * {@link ParentalControlService} if it should decorate a particular item or not.
 */
public abstract class ParentalControlPvrItemDecorator<T extends BaseSinglePvrItem> extends ItemDecorator<T>
{
    protected final ParentalControlService parentalControlService;

    protected ParentalControlPvrItemDecorator(ParentalControlService parentalControlService)
    {
        // Fails fast on a null service, because shouldDecorateItem calls it for every item.
        Validate.notNull(parentalControlService);
        this.parentalControlService = parentalControlService;
    }

    @Override
    public boolean shouldDecorateItem(T itemToValidate)
    {
        // An item is decorated only when the service hides adult content for its rating
        // identifier.
        boolean ratingLocked = parentalControlService.isAdultContentHiddenFor(itemToValidate.getRatingIdentifier());
        return ratingLocked;
    }
}
