/*
 * Contract for gating rated content behind parental controls from a FragmentActivity.
 * Implementations open PIN or account-credential dialogs and report the outcome through
 * ParentalControlUnlockManagerEventListener. hideCurrentDialog dismisses whichever of those
 * dialogs the manager last opened.
 */
package ca.evtara.fiberemote.parentalcontrol;

import android.support.v4.app.FragmentActivity;

import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.parentalcontrol.RatedContent;

public interface ParentalControlUnlockManager
{
    public void unlockParentalControlsForContent(RatedContent ratedContent, ParentalControlService parentalControlService, final FragmentActivity fragmentActivity, ParentalControlUnlockManagerEventListener delegateUnlockManagerEventListener);

    public void  showPINDialog(FragmentActivity fragmentActivity, ParentalControlPINStartupAction action, ParentalControlUnlockManagerEventListener listener);

    public void showCredentialsDialog(FragmentActivity fragmentActivity, ParentalControlMode unlockMode, ParentalControlUnlockManagerEventListener listener);

    public void hideCurrentDialog();

    /**
     * Outcome callbacks for an unlock attempt; a cancel is reported through onUnlockCancel rather
     * than as a failed unlock.
     */
    public static interface ParentalControlUnlockManagerEventListener
    {
        public void onUnlockSuccess();

        public void onUnlockCancel();
    }
}
