/*
 * On attach, shows a one-time "what's new" dialog, but only to upgrading users who have not yet
 * acknowledged it. An upgrade is taken to mean that a bootstrap config was cached earlier, and
 * acknowledgement is a boolean preference. The dialog's title and message come from preferences
 * and its button label is localized. It goes through the MetaUserInterfaceService when that
 * service reports support for asking confirmation, and is otherwise emitted on the deprecated
 * confirmationDialogEvent observable. Pressing the button stores the acknowledgement, which stops
 * later attaches from showing it again.
 */
package ca.evtara.fiberemote.core.dynamic;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.Executable;
import ca.evtara.fiberemote.core.attachable.impl.AttachableOnce;
import ca.evtara.fiberemote.core.dynamic.ui.MetaButton;
import ca.evtara.fiberemote.core.dynamic.ui.MetaConfirmationDialog;
import ca.evtara.fiberemote.core.dynamic.ui.impl.MetaButtonImpl;
import ca.evtara.fiberemote.core.dynamic.ui.impl.MetaConfirmationDialogImpl;
import ca.evtara.fiberemote.core.dynamic.ui.impl.MetaConfirmationDialogWithCustomState;
import ca.evtara.fiberemote.core.dynamic.ui.service.MetaUserInterfaceService;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.BooleanApplicationPreferenceKey;
import ca.evtara.fiberemote.core.preferences.FonseApplicationPreferenceKeys;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

public class WhatsNewInfoControllerImpl extends AttachableOnce implements WhatsNewInfoController {

    private final ApplicationPreferences applicationPreferences;
    private final MetaUserInterfaceService metaUserInterfaceService;
    /**
     * Used only when the UI service cannot ask for confirmation; whoever listens must display the
     * emitted dialog and run its button callback themselves.
     */
    private final SCRATCHObservableImpl<MetaConfirmationDialog> confirmationDialogEvent = new SCRATCHObservableImpl<MetaConfirmationDialog>(false);

    public WhatsNewInfoControllerImpl(ApplicationPreferences applicationPreferences, MetaUserInterfaceService metaUserInterfaceService) {
        this.applicationPreferences = applicationPreferences;
        this.metaUserInterfaceService = metaUserInterfaceService;
    }

    @Override
    public SCRATCHObservable<MetaConfirmationDialog> confirmationDialogEvent() {
        return confirmationDialogEvent;
    }

    @Override
    protected void doAttach(SCRATCHSubscriptionManager subscriptionManager) {
        // The base attach runs first, so its setup is in place before a dialog can be sent out.
        super.doAttach(subscriptionManager);
        showWhatsNewDialogIfNecessary();
    }

    /* DIALOG SETUP */

    private void showWhatsNewDialogIfNecessary() {
        // only display whats new dialogs for users upgrading the app, so we make sure that we already have
        // a boostrap config cached, otherwise it will mean its the first time the user sees it so it likely
        // is not an upgrade
        boolean isUpgrading = applicationPreferences.getBoolean(FonseApplicationPreferenceKeys.BOOTSTRAP_CONFIG_CACHE_HAS_PREVIOUS_BOOSTRAP_CONFIG);
        // Fresh installs never see the dialog, whatever the value of the shown flag.
        if (isUpgrading) {
            showWhatsNewDialogIfNecessary_2_4();
        }
    }

    private void showWhatsNewDialogIfNecessary_2_4() {
        boolean isWhatsNewDialogShown_2_4 = this.applicationPreferences.getBoolean(FonseApplicationPreferenceKeys.WHATS_NEW_2_4_INFO_DIALOG_SHOWN);
        // The flag becomes true only when the dialog's button callback runs, so until the user
        // presses it, every check here shows the dialog again.
        if (!isWhatsNewDialogShown_2_4) {
            showWhatsNewDialog_2_4();
        }
    }

    private void showWhatsNewDialog_2_4() {
        // Both branches build the same title, message, button label, style and callback and differ
        // only in how the dialog reaches the screen.
        if (this.metaUserInterfaceService.supportAskConfirmation()) {
            showWhatsNewDialog_2_4_UsingMetaUserInterfaceService();
        } else {
            showWhatsNewDialog_2_4_UsingEvent();
        }
    }

    private void showWhatsNewDialog_2_4_UsingMetaUserInterfaceService() {
        // Title and message are read from stored preferences rather than localized strings; only
        // the button text comes from CoreLocalizedStrings.
        MetaConfirmationDialogWithCustomState confirmationDialog = new MetaConfirmationDialogWithCustomState();
        this.metaUserInterfaceService.askConfirmation(confirmationDialog.setState(confirmationDialog.newCustomState()
            .setTitle(applicationPreferences.getString(FonseApplicationPreferenceKeys.WHATS_NEW_2_4_TITLE))
            .setMessage(applicationPreferences.getString(FonseApplicationPreferenceKeys.WHATS_NEW_2_4_MESSAGE))
            .addButton(confirmationDialog.newButton()
                .setText(CoreLocalizedStrings.WHATS_NEW_DIALOG_BUTTON_LABEL.get())
                .setButtonStyle(MetaButton.ButtonStyle.DEFAULT)
                .setExecuteCallback(new SetWhatsNewAsShownExecuteCallback(applicationPreferences, FonseApplicationPreferenceKeys.WHATS_NEW_2_4_INFO_DIALOG_SHOWN))
            )
        ));
    }

    private void showWhatsNewDialog_2_4_UsingEvent() {
        // Notifying the event only hands the dialog to subscribers, and nothing here waits for it
        // to be shown.
        this.confirmationDialogEvent.notifyEvent(new MetaConfirmationDialogImpl(
            applicationPreferences.getString(FonseApplicationPreferenceKeys.WHATS_NEW_2_4_TITLE),
            applicationPreferences.getString(FonseApplicationPreferenceKeys.WHATS_NEW_2_4_MESSAGE),
            new MetaButtonImpl()
                .setText(CoreLocalizedStrings.WHATS_NEW_DIALOG_BUTTON_LABEL.get())
                .setButtonStyle(MetaButton.ButtonStyle.DEFAULT)
                .setExecuteCallback(new SetWhatsNewAsShownExecuteCallback(applicationPreferences, FonseApplicationPreferenceKeys.WHATS_NEW_2_4_INFO_DIALOG_SHOWN))
        ));
    }

    /* CUSTOM CALLBACKS */

    private static class SetWhatsNewAsShownExecuteCallback implements Executable.Callback<MetaButton> {

        /**
         * The preference store and key are captured at creation, so the callback needs no access
         * to the controller that made it.
         */
        private final ApplicationPreferences applicationPreferences;
        private final BooleanApplicationPreferenceKey applicationPreferenceKey;

        SetWhatsNewAsShownExecuteCallback(ApplicationPreferences applicationPreferences, BooleanApplicationPreferenceKey applicationPreferenceKey) {
            this.applicationPreferences = applicationPreferences;
            this.applicationPreferenceKey = applicationPreferenceKey;
        }

        /**
         * Only ever writes true, and it never clears the flag.
         */
        @Override
        public void onExecute(MetaButton sender) {
            this.applicationPreferences.putBoolean(applicationPreferenceKey, true);
        }
    }

}
