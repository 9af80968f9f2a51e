/*
 * Builds and shows parental-control unlock dialogs whose buttons call back into
 * ParentalControlService. The first overload shows a credentials-validation dialog in BUP_OR_PIN
 * mode through MetaUserInterfaceService. Depending on whether a lock identifier is given, it
 * offers either a plain session unlock or a choice between unlocking the session and unlocking
 * just that item. The second overload shows a user-credentials dialog through NavigationService,
 * and its validated callback unlocks the session. Both check that the target service reports
 * support for that kind of confirmation before showing the dialog.
 */
package ca.evtara.fiberemote.core.parentalcontrol.helpers;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.Executable;
import ca.evtara.fiberemote.core.dynamic.ui.MetaButton;
import ca.evtara.fiberemote.core.dynamic.ui.impl.MetaButtonImpl;
import ca.evtara.fiberemote.core.dynamic.ui.impl.MetaConfirmationDialogWithCredentialsValidation;
import ca.evtara.fiberemote.core.dynamic.ui.impl.MetaConfirmationDialogWithUserCredentialsImpl;
import ca.evtara.fiberemote.core.dynamic.ui.service.MetaUserInterfaceService;
import ca.evtara.fiberemote.core.navigation.NavigationService;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;

import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.core.Validate;

public final class ParentalControlConfirmationHelper
{
    /**
     * Private constructor so the class is never instantiated; it only groups static methods.
     */
    private ParentalControlConfirmationHelper()
    {
    }

    /**
     * The callbacks capture parentalControlService and lockIdentifier, which is why those
     * parameters are final. The callbacks run later, when a button is executed, after this method
     * has returned.
     */
    public static void askForParentalControlUnlockConfirmationWithCredentials(MetaUserInterfaceService metaUserInterfaceService, final ParentalControlService parentalControlService, final String lockIdentifier)
    {
        MetaConfirmationDialogWithCredentialsValidation confirmationDialog =
                new MetaConfirmationDialogWithCredentialsValidation(MetaConfirmationDialogWithCredentialsValidation.Mode.BUP_OR_PIN, MetaConfirmationDialogWithCredentialsValidation.DEFAULT_OPTIONS_UNLOCK_SESSION);
        confirmationDialog.setTitle(CoreLocalizedStrings.APP_PARENTAL_CONTROL_UNLOCK_TITLE.get());
        // A non-empty identifier names a specific locked item. Null or an empty string falls to
        // the else branch, which offers only a session unlock.
        if (!SCRATCHStringUtils.isNullOrEmpty(lockIdentifier))
        {
            confirmationDialog.setMessage(CoreLocalizedStrings.APP_PARENTAL_CONTROL_UNLOCK_PROGRAM_MESSAGE.get());
            // Buttons are added in this order: session unlock, item-only unlock, then cancel. The
            // else branch puts cancel first, before the unlock button.
            confirmationDialog.addButton(confirmationDialog.newButton()
                    .setText(CoreLocalizedStrings.APP_PARENTAL_CONTROL_UNLOCK_PROGRAM_SESSION.get())
                    .setButtonStyle(MetaButton.ButtonStyle.NORMAL)
                    .setExecuteCallback(new Executable.Callback<MetaButton>()
                    {
                        @Override
                        public void onExecute(MetaButton sender)
                        {
                            parentalControlService.unlockSession();
                        }
                    }));
            confirmationDialog.addButton(confirmationDialog.newButton()
                    .setText(CoreLocalizedStrings.APP_PARENTAL_CONTROL_UNLOCK_PROGRAM_ONLY.get())
                    .setButtonStyle(MetaButton.ButtonStyle.NORMAL)
                    .setExecuteCallback(new Executable.Callback<MetaButton>()
                    {
                        @Override
                        public void onExecute(MetaButton sender)
                        {
                            // Unlocks only the item named by lockIdentifier rather than the whole
                            // session.
                            parentalControlService.unlockForLockIdentifier(lockIdentifier);
                        }
                    }));
            confirmationDialog.addButton(confirmationDialog.newCancelButton());
        }
        else
        {
            confirmationDialog.addButton(confirmationDialog.newCancelButton());
            confirmationDialog.addButton(confirmationDialog.newButton()
                    .setText(CoreLocalizedStrings.APP_PARENTAL_CONTROL_BUTTON_UNLOCK.get())
                    .setButtonStyle(MetaButton.ButtonStyle.NORMAL)
                    .setExecuteCallback(new Executable.Callback<MetaButton>()
                    {
                        @Override
                        public void onExecute(MetaButton sender)
                        {
                            parentalControlService.unlockSession();
                        }
                    }));
        }

        // Validate.isTrue fails when the service cannot ask for confirmation, so the dialog is
        // never handed to a service that does not support it.
        Validate.isTrue(metaUserInterfaceService.supportAskConfirmation());
        metaUserInterfaceService.askConfirmation(confirmationDialog);
    }

    /**
     * Unlike the other overload, there is no lock identifier here: the only positive action
     * unlocks the whole session once the credentials are validated.
     */
    public static void askForParentalControlUnlockConfirmationWithCredentials(NavigationService navigationService, final ParentalControlService parentalControlService)
    {
        MetaConfirmationDialogWithUserCredentialsImpl confirmationDialog = new MetaConfirmationDialogWithUserCredentialsImpl()
                .setTitle(CoreLocalizedStrings.APP_PARENTAL_CONTROL_UNLOCK_TITLE.get())
                .setPositiveButton(new MetaButtonImpl()
                        .setText(CoreLocalizedStrings.APP_PARENTAL_CONTROL_BUTTON_UNLOCK.get())
                        .setButtonStyle(MetaButton.ButtonStyle.DEFAULT))
                .setCancelButton(new MetaButtonImpl()
                        .setText(CoreLocalizedStrings.APP_PARENTAL_CONTROL_BUTTON_CANCEL.get())
                        .setButtonStyle(MetaButton.ButtonStyle.CANCEL))
                .setUserCredentialsValidatedCallback(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        parentalControlService.unlockSession();
                    }
                });
        // The explanatory message is set only when no PIN exists; when a PIN is set, the dialog
        // shows just the title and buttons.
        if (!parentalControlService.hasPIN())
        {
            confirmationDialog.setMessage(CoreLocalizedStrings.APP_PARENTAL_CONTROL_UNLOCK_MESSAGE.get());
        }

        // Same support check as the other overload, here applied to confirmations with credentials
        // on NavigationService.
        Validate.isTrue(navigationService.supportAskConfirmationWithCredentials());
        navigationService.askConfirmationWithCredentials(confirmationDialog);
    }
}
