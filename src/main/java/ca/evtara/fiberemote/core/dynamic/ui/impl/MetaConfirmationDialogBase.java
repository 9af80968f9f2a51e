/*
 * Base for confirmation dialogs that exposes a state observable and a close-request observable.
 * Buttons made by newButton() do not run their action directly: execute() first emits a
 * NotifyAfterCloseEvent on shouldCloseEvent, carrying a callback that later runs the normal button
 * execute logic. The close-event handler therefore decides when, or whether, the button action
 * runs. newCancelButton() builds such a button with the localized cancel text and cancel style.
 */
package ca.evtara.fiberemote.core.dynamic.ui.impl;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.Executable;
import ca.evtara.fiberemote.core.NotifyAfterCloseEvent;
import ca.evtara.fiberemote.core.attachable.impl.AttachableOnce;
import ca.evtara.fiberemote.core.dynamic.ui.MetaButton;
import ca.evtara.fiberemote.core.dynamic.ui.MetaConfirmationDialogEx;
import ca.evtara.fiberemote.core.dynamic.ui.impl.state.CustomState;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

public abstract class MetaConfirmationDialogBase extends AttachableOnce implements MetaConfirmationDialogEx {

    private final SCRATCHObservableImpl<MetaConfirmationDialogEx.State> state = new SCRATCHObservableImpl<MetaConfirmationDialogEx.State>(true);

    private final SCRATCHObservableImpl<NotifyAfterCloseEvent> shouldCloseEvent = new SCRATCHObservableImpl<NotifyAfterCloseEvent>(false);

    protected MetaConfirmationDialogBase() {
    }

    @Override
    public SCRATCHObservable<MetaConfirmationDialogEx.State> state() {
        return state;
    }

    protected MetaConfirmationDialogBase setState(MetaConfirmationDialogEx.State state) {
        this.state.notifyEvent(state);
        return this;
    }

    @Override
    public SCRATCHObservable<NotifyAfterCloseEvent> shouldCloseEvent() {
        return shouldCloseEvent;
    }

    /**
     * Emits a close request with a default event, which carries no follow-up callback from this
     * code.
     */
    public void notifyShouldClose() {
        shouldCloseEvent.notifyEvent(new NotifyAfterCloseEvent());
    }

    public void notifyShouldClose(NotifyAfterCloseEvent notifyAfterCloseEvent) {
        shouldCloseEvent.notifyEvent(notifyAfterCloseEvent);
    }

    protected CustomState newCustomState() {
        return new CustomState();
    }

    protected MetaButtonImpl newButton() {
        return new MetaButtonCallingNotifyShouldCloseOnExecute();
    }

    protected MetaButtonImpl newCancelButton() {
        // The callback is a new NoCallback, not the button's sentinel, so the button can execute
        // once enabled: pressing it requests a close and then runs an empty action.
        return newButton()
                .setText(CoreLocalizedStrings.APP_CANCEL.get())
                .setButtonStyle(MetaButton.ButtonStyle.CANCEL)
                .setExecuteCallback(new Executable.NoCallback<MetaButton>());
    }

    /**
     * MetaButtonImpl that notify a dialog to close after executed.
     */
    private class MetaButtonCallingNotifyShouldCloseOnExecute extends MetaButtonImpl {
        @Override
        public void execute() {
            final MetaConfirmationDialogBase strongThis = MetaConfirmationDialogBase.this;
            if (strongThis != null) {
                // The wrapped callback runs the button's own execute logic only when the
                // close-event handler invokes it; otherwise the button's callback never runs.
                strongThis.notifyShouldClose(new NotifyAfterCloseEvent(new Executable.Callback<NotifyAfterCloseEvent>() {
                    @Override
                    public void onExecute(NotifyAfterCloseEvent sender) {
                        internalExecute();
                    }
                }));
            }
        }

        /**
         * Needed because super.execute() written inside the anonymous callback would refer to that
         * callback's superclass, not to MetaButtonImpl.
         */
        private void internalExecute() {
            super.execute();
        }
    }

}
