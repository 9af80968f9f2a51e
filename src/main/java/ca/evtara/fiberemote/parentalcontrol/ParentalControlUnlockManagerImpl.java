/*
 * Runs the parental control unlock flow on top of support-library dialog fragments.
 * unlockParentalControlsForContent asks the service whether the content is already unlocked. If it
 * is not, it shows the PIN dialog when a PIN exists and otherwise the account-credentials dialog;
 * "forgot PIN" in the PIN dialog falls through to the credentials dialog. After any success, a
 * scope dialog lets the user unlock only this program's lock identifier or the whole session, and
 * only then does the caller's listener hear onUnlockSuccess. currentDialog tracks the PIN or
 * credentials dialog last shown so hideCurrentDialog can dismiss it.
 */
package ca.evtara.fiberemote.parentalcontrol;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.parentalcontrol.RatedContent;
import ca.evtara.fiberemote.internal.BaseDialogFragment;
import ca.evtara.fiberemote.internal.SimpleFonseDialogFragment;
import ca.evtara.fiberemote.parentalcontrol.fragment.ParentalControlAuthenticationDialogFragment;
import ca.evtara.fiberemote.parentalcontrol.fragment.ParentalControlPINDialogFragment;

public class ParentalControlUnlockManagerImpl implements ParentalControlUnlockManager {
    /**
     * Set just before a PIN or credentials dialog is shown and reset to null by that dialog's
     * success, cancel or forgot-PIN callback; the scope dialog is never stored here.
     */
    private BaseDialogFragment currentDialog;

    @Override
    public void showPINDialog(final FragmentActivity fragmentActivity, final ParentalControlPINStartupAction action, final ParentalControlUnlockManagerEventListener listener) {
         // Interface entry point, so a forgot-PIN fallback from here opens the credentials dialog
         // in UNLOCK mode.
         showPINDialog(fragmentActivity,action,ParentalControlMode.UNLOCK,listener);
    }

    /**
     * unlockMode is not given to the PIN dialog itself; it only selects the mode of the
     * credentials dialog that "forgot PIN" opens.
     */
    public void showPINDialog(final FragmentActivity fragmentActivity, final ParentalControlPINStartupAction action, final ParentalControlMode unlockMode, final ParentalControlUnlockManagerEventListener listener){
        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();

        // The fixed tag lets a dialog already attached to this activity be found and reused
        // instead of adding a second copy.
        ParentalControlPINDialogFragment dialogFragment = (ParentalControlPINDialogFragment) fragmentManager.findFragmentByTag("parentalControlPINDialogTag");
        // Only a newly created fragment gets a listener here; a fragment found by tag keeps the
        // listener it already has.
        if (dialogFragment == null) {
            dialogFragment = ParentalControlPINDialogFragment.newInstance(action);
            dialogFragment.setEventListener(new ParentalControlPINDialogFragment.PINEventListener() {
                @Override
                public void onPINConfirmed(final String pin) {
                    currentDialog = null;
                    listener.onUnlockSuccess();
                }

                @Override
                public void onForgotPINClicked() {
                    currentDialog = null;
                    // The same caller listener is passed on, so success or cancel in the
                    // credentials dialog reaches the original caller.
                    showCredentialsDialog(fragmentActivity,unlockMode,listener);
                }

                @Override
                public void onDialogCancelled() {
                    currentDialog = null;
                    listener.onUnlockCancel();
                }
            });
        }

        // Showing is skipped while the dialog is already visible, so a repeated call is a no-op
        // and currentDialog is only replaced when show actually runs.
        if (dialogFragment.getDialog() == null || !dialogFragment.getDialog().isShowing()) {
            currentDialog = dialogFragment;
            dialogFragment.show(fragmentManager, "parentalControlPINDialogTag");
        }
    }

    public void showCredentialsDialog(final FragmentActivity fragmentActivity, final boolean hasForgottenPIN, final ParentalControlUnlockManagerEventListener listener){
        // Opens the credentials dialog in UNLOCK mode.
        showCredentialsDialog(fragmentActivity,ParentalControlMode.UNLOCK,listener);
    }

    @Override
    public void showCredentialsDialog(final FragmentActivity fragmentActivity, ParentalControlMode unlockMode, final ParentalControlUnlockManagerEventListener listener)
    {
        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
        // Same tag lookup and reuse rule as the PIN dialog, with a separate tag so both can be
        // found independently.
        ParentalControlAuthenticationDialogFragment authDialog = (ParentalControlAuthenticationDialogFragment) fragmentManager.findFragmentByTag("parentalControlAuthenticationDialogTag");
        if (authDialog == null)
        {
            authDialog = ParentalControlAuthenticationDialogFragment.newInstance(unlockMode);
            authDialog.setEventListener(new ParentalControlAuthenticationDialogFragment.AuthenticationEventListener()
            {
                @Override
                public void onAuthenticationValidated()
                {
                    currentDialog = null;
                    listener.onUnlockSuccess();
                }

                @Override
                public void onDialogCancelled()
                {
                    currentDialog = null;
                    listener.onUnlockCancel();
                }
            });
        }

        if ( authDialog.getDialog() == null || !authDialog.getDialog().isShowing() )
        {
            currentDialog = authDialog;
            authDialog.show(fragmentManager, "parentalControlAuthenticationDialogTag");
        }
    }

    @Override
    public void unlockParentalControlsForContent(final RatedContent ratedContent, final ParentalControlService parentalControlService, final FragmentActivity fragmentActivity, ParentalControlUnlockManagerEventListener delegateUnlockManagerEventListener)
    {
        // The service's unlock state for this content is read once, here, and decides which branch
        // unlockParentalControls takes.
        unlockParentalControls(parentalControlService.isUnlockedFor(ratedContent),parentalControlService,fragmentActivity,delegateUnlockManagerEventListener,ratedContent);
    }


    /**
     * Wraps the caller's listener so that success from any path opens the scope dialog instead of
     * reaching the caller directly, while cancel passes straight through. Example: content already
     * unlocked makes the flag true, and the scope dialog appears at once with no PIN prompt.
     */
    private void unlockParentalControls(boolean isAlreadyUnlockedForContentLocked, final ParentalControlService parentalControlService, final FragmentActivity fragmentActivity, final ParentalControlUnlockManagerEventListener delegateUnlockManagerEventListener, final RatedContent ratedContent) {
        ParentalControlUnlockManagerEventListener unlockListener = new ParentalControlUnlockManagerEventListener() {
            @Override
            public void onUnlockSuccess() {
                onCreateParentalControlDialog(ratedContent, parentalControlService, delegateUnlockManagerEventListener).show(fragmentActivity.getSupportFragmentManager());
            }

            @Override
            public void onUnlockCancel() {
                delegateUnlockManagerEventListener.onUnlockCancel();
            }
        };
        // The already-unlocked check comes first, so even an account with a PIN skips
        // authentication in that case.
        if (isAlreadyUnlockedForContentLocked) {
            unlockListener.onUnlockSuccess();
        } else if (parentalControlService.hasPIN()) {
            showPINDialog(fragmentActivity, ParentalControlPINStartupAction.ENTER_PIN, unlockListener);
        } else {
            showCredentialsDialog(fragmentActivity, false, unlockListener);
        }
    }

    /**
     * Returns an unshown builder; the caller shows it with the activity's fragment manager.
     * Positive unlocks only this content's lock identifier, negative unlocks the session.
     */
    private SimpleFonseDialogFragment.Builder onCreateParentalControlDialog(final RatedContent ratedContent, final ParentalControlService parentalControlService, final ParentalControlUnlockManagerEventListener delegateUnlockManagerEventListener) {
        return new SimpleFonseDialogFragment.Builder()
                .setTitle(CoreLocalizedStrings.APP_PARENTAL_CONTROL_UNLOCK_PROGRAM_TITLE.get())
                .setMessage(CoreLocalizedStrings.APP_PARENTAL_CONTROL_UNLOCK_PROGRAM_MESSAGE.get())
                .setPositiveButtonLabel(CoreLocalizedStrings.APP_PARENTAL_CONTROL_UNLOCK_PROGRAM_ONLY.get())
                .setNegativeButtonLabel(CoreLocalizedStrings.APP_PARENTAL_CONTROL_UNLOCK_PROGRAM_SESSION.get())
                .setListener(new SimpleFonseDialogFragment.SimpleDialogListener() {
                    @Override
                    public void onPositiveClick(DialogFragment dialog) {
                        // The service is updated before the caller is notified, so the caller
                        // already sees the content as unlocked when onUnlockSuccess runs.
                        parentalControlService.unlockForLockIdentifier(ratedContent.getUnlockParameters().getLockIdentifier());
                        delegateUnlockManagerEventListener.onUnlockSuccess();
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegativeClick(DialogFragment dialog) {
                        // Session-wide unlock on the service, again applied before the caller is
                        // told of success.
                        parentalControlService.unlockSession();
                        delegateUnlockManagerEventListener.onUnlockSuccess();
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel(DialogFragment dialog) {
                    }
                });
    }

    @Override
    public void hideCurrentDialog(){
        // Null when nothing has been shown yet or when the last dialog's callback already cleared
        // it.
        if ( currentDialog != null ){
            currentDialog.dismiss();
        }
    }

}
