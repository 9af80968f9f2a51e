/*
 * Callbacks through which a parental control controller reports lock state changes, the results of
 * fetching and updating settings, and changes to checked ratings. Failures arrive as a
 * ParentalControlError.
 */
package ca.evtara.fiberemote.parentalcontrol.listener;

import ca.evtara.fiberemote.parentalcontrol.ParentalControlError;
import ca.evtara.fiberemote.parentalcontrol.bo.AdvisoryParentalControlBO;
import ca.evtara.fiberemote.parentalcontrol.bo.RatingParentalControlBO;

import java.util.List;

public interface ParentalControlControllerEventListener
{
    void onParentalControlLockStateChanged(boolean isLocked);

    /**
     * Ratings and advisories arrive as two separate typed lists.
     */
    void onParentalControlSettingsObtainedSuccess(List<RatingParentalControlBO> ratingParentalControlBOList, List<AdvisoryParentalControlBO> advisoryParentalControlBOList);

    void onParentalControlSettingsObtainedError(ParentalControlError reason);

    void onParentalControlSettingsUpdatedSuccess();

    void onParentalControlSettingsUpdatedError(ParentalControlError parentalControlError);

    void onParentalControlSettingsRatingsCheckedStateChanged();
}
