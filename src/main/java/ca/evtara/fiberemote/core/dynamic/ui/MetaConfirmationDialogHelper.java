/*
 * Converts a deprecated fixed-content dialog into the observable dialog type. It copies the title
 * and message into a custom state and wraps each button. Each wrapper forwards every property to
 * its button, but on execute it first asks the new dialog to close and passes the button's own
 * action along as a callback. The state is filled completely before it is set on the dialog.
 */
package ca.evtara.fiberemote.core.dynamic.ui;

import ca.evtara.fiberemote.core.Executable;
import ca.evtara.fiberemote.core.NotifyAfterCloseEvent;
import ca.evtara.fiberemote.core.dynamic.ui.impl.MetaConfirmationDialogWithCustomState;
import ca.evtara.fiberemote.core.dynamic.ui.impl.state.CustomState;

import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.io.Serializable;

public final class MetaConfirmationDialogHelper {

    private MetaConfirmationDialogHelper()
    {
    }

    /**
     * Button decorator bound to one converted dialog; it holds both references and changes only
     * what execute does.
     */
    static class NotifyShouldCloseOnExecuteMetaButton implements MetaButton
    {
        private final MetaButton metaButton;
        private final MetaConfirmationDialogWithCustomState metaConfirmationDialog;

        NotifyShouldCloseOnExecuteMetaButton(MetaConfirmationDialogWithCustomState metaConfirmationDialog, final MetaButton metaButton)
        {
            this.metaButton = metaButton;
            this.metaConfirmationDialog = metaConfirmationDialog;
        }

        @Override
        public Serializable viewId()
        {
            return metaButton.viewId();
        }

        @Override
        public SCRATCHObservable<Boolean> isVisible()
        {
            return metaButton.isVisible();
        }

        @Override
        public SCRATCHObservable<Boolean> isEnabled()
        {
            return metaButton.isEnabled();
        }

        @Override
        public SCRATCHObservable<String> text()
        {
            return metaButton.text();
        }

        @Override
        public SCRATCHObservable<Image> image()
        {
            return metaButton.image();
        }

        @Override
        public SCRATCHObservable<ButtonStyle> style()
        {
            return metaButton.style();
        }

        @Override
        public SCRATCHObservable<Boolean> canExecute()
        {
            return metaButton.canExecute();
        }

        @Override
        public void execute()
        {
            // When the dialog is null, execute does nothing, and the wrapped button's action does
            // not run either.
            if (metaConfirmationDialog != null) {
                // The wrapped action is not run here; it is handed to the close event as a
                // callback, so it runs only when that callback is invoked.
                metaConfirmationDialog.notifyShouldClose(new NotifyAfterCloseEvent(new Executable.Callback<NotifyAfterCloseEvent>() {
                    @Override
                    public void onExecute(NotifyAfterCloseEvent sender)
                    {
                        metaButton.execute();
                    }
                }));
            }
        }
    }

    public static MetaConfirmationDialogEx metaConfirmationDialogExFromMetaConfirmationDialog(MetaConfirmationDialog metaConfirmationDialog)
    {
        MetaConfirmationDialogWithCustomState metaConfirmationDialogEx = new MetaConfirmationDialogWithCustomState();
        CustomState state = metaConfirmationDialogEx.newCustomState();
        state.setTitle(metaConfirmationDialog.getTitle());
        state.setMessage(metaConfirmationDialog.getMessage());
        // Buttons keep their source order, and each wrapper gets the dialog under construction, so
        // pressing any of them requests that dialog's close.
        for (MetaButton button : metaConfirmationDialog.getButtons()) {
            state.addButton(new NotifyShouldCloseOnExecuteMetaButton(metaConfirmationDialogEx, button));
        }
        metaConfirmationDialogEx.setState(state);
        return metaConfirmationDialogEx;
    }
}
