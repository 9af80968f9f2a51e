package ca.evtara.fiberemote.core.pvr.parentalcontrol;

import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.pvr.BaseSinglePvrItem;

import com.dralanor.scratch.core.Validate;

/**
 * Decorator for a PvrItem.
 * When we require it. It should add the behavior we want from all Pvr item.
 */
public abstract class ParentalControlPvrItemDecorator<T extends BaseSinglePvrItem> extends ItemDecorator<T> {

    protected final ParentalControlService parentalControlService;

    protected ParentalControlPvrItemDecorator(ParentalControlService parentalControlService) {
        // Fails at construction instead of at the first shouldDecorateItem call.
        Validate.notNull(parentalControlService);
        this.parentalControlService = parentalControlService;
    }

    /**
     * An item is decorated when the lock configuration built from its rating and program ID
     * reports any censored content.
     */
    @Override
    public boolean shouldDecorateItem(T itemToValidate) {
        return parentalControlService.getLockConfiguration(new ParentalControlUnlockParametersFromPvr(itemToValidate)).isAnyContentCensored();
    }
}
