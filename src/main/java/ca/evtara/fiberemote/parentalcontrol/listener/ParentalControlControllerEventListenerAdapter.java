/*
 * Implements every listener callback as an empty method. A subclass overrides only the events it
 * needs and silently ignores the rest.
 */
package ca.evtara.fiberemote.parentalcontrol.listener;

import ca.evtara.fiberemote.parentalcontrol.ParentalControlError;
import ca.evtara.fiberemote.parentalcontrol.bo.AdvisoryParentalControlBO;
import ca.evtara.fiberemote.parentalcontrol.bo.RatingParentalControlBO;

import java.util.List;

public class ParentalControlControllerEventListenerAdapter implements ParentalControlControllerEventListener
{
    /**
     * Does nothing. Overriding methods need not call super, since there is no behaviour to keep.
     */
    @Override
    public void onParentalControlSettingsObtainedSuccess(List<RatingParentalControlBO> ratingParentalControlBOList,
                                                         List<AdvisoryParentalControlBO> advisoryParentalControlBOList)
    {

    }

    @Override
    public void onParentalControlSettingsObtainedError(ParentalControlError parentalControlError)
    {

    }

    @Override
    public void onParentalControlSettingsUpdatedSuccess()
    {

    }

    @Override
    public void onParentalControlSettingsUpdatedError(ParentalControlError error)
    {

    }

    @Override
    public void onParentalControlSettingsRatingsCheckedStateChanged()
    {

    }

    /**
     * Also empty. A subclass that tracks locking must override it or miss lock changes.
     */
    @Override
    public void onParentalControlLockStateChanged(boolean isLocked)
    {

    }
}
