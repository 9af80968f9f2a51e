/*
 * Runs the dialog's actions only after the user passes a check: a username and password validated
 * through ParentalControlService, or the parental-control PIN. On attach,
 * setCredentialsValidationState builds a CustomState. It shows PIN entry when mode is BUP_OR_PIN
 * and a PIN exists, and username and password fields otherwise. Cancel-styled buttons are wrapped
 * so they just close the dialog, and the others are wrapped so they validate first. Success runs
 * the chosen button and closes, or after a PIN with several buttons shows a plain state offering
 * them all. Failure shows the problem view and may lock parental control.
 */
package ca.evtara.fiberemote.core.dynamic.ui.impl;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.Executable;
import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.authentication.AuthenticationService;
import ca.evtara.fiberemote.core.authentication.AuthenticationUtils;
import ca.evtara.fiberemote.core.authentication.AuthenticationWarningCode;
import ca.evtara.fiberemote.core.authentication.TvAccount;
import ca.evtara.fiberemote.core.dynamic.ui.MetaButton;
import ca.evtara.fiberemote.core.dynamic.ui.MetaConfirmationDialogEx;
import ca.evtara.fiberemote.core.dynamic.ui.MetaLink;
import ca.evtara.fiberemote.core.dynamic.ui.MetaProblemView;
import ca.evtara.fiberemote.core.dynamic.ui.MetaTextField;
import ca.evtara.fiberemote.core.dynamic.ui.impl.state.CustomState;
import ca.evtara.fiberemote.core.fonse.EnvironmentFactory;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.parentalcontrol.ValidateCredentialsCallback;

import com.dralanor.scratch.core.SCRATCHObjectUtils;
import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHCancelableManager;
import com.dralanor.scratch.core.event.SCRATCHFunction;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableCombinePair;
import com.dralanor.scratch.core.event.SCRATCHObservableCombineTriple;
import com.dralanor.scratch.core.event.SCRATCHObservableUtil;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A {@link MetaConfirmationDialogEx} that asks for credentials (typically the credentials of the current
 * {@link TvAccount}) or a PIN before executing its buttons.
 *
 */
public class MetaConfirmationDialogWithCredentialsValidation extends MetaConfirmationDialogBase
{
    public enum Mode
    {
        /**
         * BUP always uses the username and password form; BUP_OR_PIN uses PIN entry only when
         * parentalControlService.hasPIN() is true at the time the state is built.
         */
        BUP, BUP_OR_PIN
    }

    public enum Option
    {
        /**
         * When present in the dialog's options, every failed username/password or PIN check ends
         * with parentalControlService.lock().
         */
        LOCK_ON_ERROR,
    }

    public static final List<Option> DEFAULT_OPTIONS = Collections.emptyList();
    /**
     * The only preset that enables locking after a failed check.
     */
    public static final List<Option> DEFAULT_OPTIONS_UNLOCK_SESSION = Collections.singletonList(Option.LOCK_ON_ERROR);
    public static final List<Option> DEFAULT_OPTIONS_UNLOCK_FOR_MODIFICATIONS = Collections.emptyList();
    
    /**
     * Buttons in the order they were added, never shown directly: each state wraps them, so what
     * they do depends on their style and the current mode.
     */
    private final List<MetaButton> buttons = new ArrayList<>();
    private final Mode mode;
    /**
     * Only queried through contains() in lockOnErrorIfNecessary, so it must be non-null by the
     * first failed check.
     */
    private final List<MetaConfirmationDialogWithCredentialsValidation.Option> options;
    private String message;
    private String title;
    private MetaConfirmationDialogEx.Image image = MetaConfirmationDialogEx.Image.NONE;
    private final AuthenticationService authenticationService;
    private final ParentalControlService parentalControlService;
    /**
     * Owns the subscriptions of the state currently shown, such as the PIN listener; it is
     * canceled and recreated by resetStateSubscriptionManager each time a state is built.
     */
    private transient SCRATCHSubscriptionManager stateSubscriptionManager;

    /**
     * Both services are taken from the current environment at construction, so the environment
     * must already be set up when the dialog is created.
     */
    public MetaConfirmationDialogWithCredentialsValidation(Mode mode, List<MetaConfirmationDialogWithCredentialsValidation.Option> options)
    {
        this.authenticationService = EnvironmentFactory.currentEnvironment.provideAuthenticationService();
        this.parentalControlService = EnvironmentFactory.currentEnvironment.provideParentalControlService();
        this.mode = mode;
        this.options = options;
    }

    /**
     * Title, message and buttons are only read when a state is built, on attach and later
     * rebuilds, so changes made after attach appear only in the next state.
     */
    public MetaConfirmationDialogWithCredentialsValidation setTitle(String title)
    {
        this.title = title;
        return this;
    }

    public MetaConfirmationDialogWithCredentialsValidation setMessage(String message)
    {
        this.message = message;
        return this;
    }

    /**
     * A button whose style is CANCEL will only close the dialog; any other button runs only after
     * a successful credential or PIN check.
     */
    public MetaConfirmationDialogWithCredentialsValidation addButton(MetaButton button)
    {
        this.buttons.add(button);
        return this;
    }

    @Override
    public MetaButtonImpl newButton()
    {
        return new MetaButtonImpl(this);
    }

    @Override
    public MetaButtonImpl newCancelButton()
    {
        return super.newCancelButton();
    }

    /**
     * Builds the first state after the base attach, passing the attach-time manager as the parent
     * of all per-state subscriptions.
     */
    @Override
    protected void doAttach(SCRATCHSubscriptionManager subscriptionManager)
    {
        super.doAttach(subscriptionManager);
        setCredentialsValidationState(subscriptionManager);
    }

    /**
     * Canceling the old manager stops listeners of a replaced state, for example the PIN listener
     * once the selection state takes over; adding the new one to the parent means a later cancel
     * of the parent also cancels it.
     */
    private void resetStateSubscriptionManager(SCRATCHSubscriptionManager subscriptionManager)
    {
        SCRATCHCancelableManager.safeCancel(this.stateSubscriptionManager);
        this.stateSubscriptionManager = new SCRATCHSubscriptionManager();
        subscriptionManager.add(this.stateSubscriptionManager);
    }
    
    /**
     * For example, BUP_OR_PIN with no PIN set falls back to the username and password form, the
     * same as BUP.
     */
    private void setCredentialsValidationState(SCRATCHSubscriptionManager subscriptionManager)
    {
        resetStateSubscriptionManager(subscriptionManager);
        
        boolean usePinKeyboard = false;
        if (this.mode == Mode.BUP_OR_PIN)
        {
            usePinKeyboard = parentalControlService.hasPIN();
        }

        // Title and image are shared by both forms; each branch sets its own message and controls
        // before the state is installed.
        CustomState state = newCustomState();
        state.setTitle(this.title);
        state.setImage(this.image);

        if (!usePinKeyboard)
        {
            setBupCredentialsValidationState(state);
        }
        else
        {
            setPinCredentialsValidationState(subscriptionManager, state);
        }
        
        setState(state);
    }

    private void setBupCredentialsValidationState(CustomState state)
    {
        // Unlike the PIN form, this form shows the message, with the active account's address
        // appended when one is known.
        state.setMessage(addActiveTvAccountAddressToMessageInBupMode(this.message));

        // Prefilled with the authentication service's username, so often only the password has to
        // be typed.
        MetaTextField usernameTextField = new MetaTextFieldImpl()
                .setText(authenticationService.getUsername())
                .setPrompt(CoreLocalizedStrings.APP_PARENTAL_CONTROL_UNLOCK_USERNAME_PLACEHOLDER.get());
        state.addTextField(usernameTextField);

        MetaTextField passwordTextField = new MetaTextFieldImpl()
                .setPrompt(CoreLocalizedStrings.APP_PARENTAL_CONTROL_UNLOCK_PASSWORD_PLACEHOLDER.get())
                .setIsPassword(true);
        state.addTextField(passwordTextField);

        // Feeds the enabled state of every validating button: the activity indicator plus both
        // field texts.
        SCRATCHObservableCombineTriple<Boolean, String, String> authenticateButtonIsEnabled = new SCRATCHObservableCombineTriple<>(state.shouldShowActivityIndicator(),
                usernameTextField.text(), 
                passwordTextField.text());
        
        // Read once per tap by authenticateWithBup to get the credentials typed at that moment.
        SCRATCHObservableCombinePair<String, String> authenticationCredentials = new SCRATCHObservableCombinePair<>(usernameTextField.text(), 
                passwordTextField.text());

        for (MetaButton metaButton : this.buttons)
        {
            // Style is sampled once while building the state, so a later style change does not
            // move a button between the closing and validating kinds.
            if (SCRATCHObservableUtil.captureInnerValueOrNull(metaButton.style()) != MetaButton.ButtonStyle.CANCEL)
            {
                state.addButton(new ValidateCredentialsMetaButton(state, metaButton, authenticateButtonIsEnabled, authenticationCredentials));
            }
            else
            {
                state.addButton(new NotifyShouldCloseOnExecuteMetaButton(metaButton));
            }
        }
    }

    /**
     * Appends the master TV account's address after a blank line, for example "Confirm?" becomes
     * "Confirm?" followed by an empty line and the address. A blank message, missing account info
     * or missing address leaves the message unchanged.
     */
    private String addActiveTvAccountAddressToMessageInBupMode(String message)
    {
        if (StringUtils.isNotBlank(message))
        {
            AuthenticationService.ActiveTvAccountInfo activeTvAccountInfo = SCRATCHObservableUtil.captureInnerValueOrNull(authenticationService.currentActiveTvAccountInfo());
            if (activeTvAccountInfo != null)
            {
                TvAccount activeTvAccount = activeTvAccountInfo.getActiveTvAccount().getMasterTvAccount();
                if (activeTvAccount != null && activeTvAccount.getAddress() != null)
                {
                    message += "\n\n";
                    message += activeTvAccount.getAddress();
                }
            }
        }
        return message;
    }

    private void authenticateWithBup(final CustomState state, final MetaButton metaButton, final SCRATCHObservableCombinePair<String, String> authenticationCredentials)
    {
        // Showing the activity indicator makes the combined enablement false, so validating
        // buttons are disabled until the result arrives; the previous error is hidden for the new
        // attempt.
        state.setShouldShowActivityIndicator(true);
        state.getProblemView().setIsVisible(false);
        final ParentalControlService parentalControlService = this.parentalControlService;
        // Takes the current username and password once and hands them to the service; the callback
        // keeps this state and button for the result.
        authenticationCredentials.subscribeOnce(new SCRATCHObservable.Callback<SCRATCHObservableCombinePair.PairValue<String, String>>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, SCRATCHObservableCombinePair.PairValue<String, String> usernamePassword)
            {
                parentalControlService.validateCredentials(usernamePassword.first(), usernamePassword.second(), new BupModeValidateCredentialsCallback(state, metaButton));
            }
        });
    }
    
    /**
     * Hides the indicator, then runs the wrapped button before asking the dialog to close.
     */
    private void authenticateWithBupSuccess(CustomState state, MetaButton metaButton)
    {
        state.setShouldShowActivityIndicator(false);
        metaButton.execute();
        notifyShouldClose();
    }

    private void authenticateWithBupFailure(CustomState state, ca.evtara.fiberemote.core.Error error)
    {
        state.setShouldShowActivityIndicator(false);
        AuthenticationUtils.ErrorState errorState;
        // Only the exact message "AUTHNZ_BUP_ACCOUNT_LOCKED" maps to the account-locked warning;
        // any other message, including null, is reported as a wrong username or password.
        if (SCRATCHObjectUtils.nullSafeObjectEquals(error.getMessage(), "AUTHNZ_BUP_ACCOUNT_LOCKED"))
        {
            errorState = AuthenticationUtils.getErrorStateFromWarnings(Collections.singletonList(AuthenticationWarningCode.BUP_ACCOUNT_LOCKED));
        }
        else
        {
            errorState = AuthenticationUtils.getErrorStateFromWarnings(Collections.singletonList(AuthenticationWarningCode.BUP_WRONG_USERNAME_PASSWORD));
        }
        // The warning's title becomes the problem and its message the solution; the indicator was
        // already hidden, so the buttons become usable again for a retry.
        state.getProblemView().setProblem(errorState.getTitle()).setSolution(errorState.getMessage()).setImage(MetaProblemView.Image.ICON_WARNING).setIsVisible(true);
        lockOnErrorIfNecessary();
    }

    private void lockOnErrorIfNecessary()
    {
        if (options.contains(Option.LOCK_ON_ERROR))
        {
            parentalControlService.lock();
        }
    }

    /**
     * The PIN form shows no message and only the cancel-styled buttons; the others are reached
     * only after a correct PIN.
     */
    private void setPinCredentialsValidationState(SCRATCHSubscriptionManager subscriptionManager, CustomState state)
    {
        state.getPinEntry().setIsVisible(true);

        for (MetaButton metaButton : this.buttons)
        {
            if (SCRATCHObservableUtil.captureInnerValueOrNull(metaButton.style()) == MetaButton.ButtonStyle.CANCEL)
            {
                state.addButton(new NotifyShouldCloseOnExecuteMetaButton(metaButton));
            }
        }
        // Forgot PIN removes the PIN and rebuilds the dialog, which then falls back to the
        // username and password form once hasPIN() reports no PIN.
        state.addLink(new MetaLinkImpl()
            .setText(CoreLocalizedStrings.APP_LOGIN_FORGOT_PIN.get())
            .setIsVisible(true)
            .setExecuteCallback(new PinModeForgotPinLinkCallback(subscriptionManager)));
        
        // Kept in the state manager that was just reset, so this listener stops when the dialog
        // moves to another state.
        stateSubscriptionManager.add(state.getPinEntry().newEnteredPin().subscribe(new PinModeNewEnteredPinCallback(subscriptionManager, state, this.buttons)));
    }

    private void authenticateWithPin(SCRATCHSubscriptionManager subscriptionManager, CustomState state, List<MetaButton> metaButtons, String pin)
    {
        // On a correct PIN, entry is disabled after the buttons are handled; on a wrong one, the
        // entry is cleared for another try and the invalid-PIN message is shown with an empty
        // solution.
        if (this.parentalControlService.validatePIN(pin))
        {
            executeSingleButtonOrSetSelectButtonToExecuteState(subscriptionManager, metaButtons);
            state.getPinEntry().setIsEnabled(false);
        }
        else
        {
            state.getPinEntry().setEnteredPin("");
            state.getProblemView()
                .setProblem(CoreLocalizedStrings.APP_PARENTAL_CONTROL_ERROR_PIN_INVALID_MESSAGE.get())
                .setSolution("")
                .setImage(MetaProblemView.Image.ICON_WARNING).setIsVisible(true);

            lockOnErrorIfNecessary();
        }
    }
    
    /**
     * The list holds every added button, cancel ones included. A dialog with only a Confirm button
     * runs it and closes; one with Confirm and Cancel has two entries and gets the selection state
     * instead.
     */
    private void executeSingleButtonOrSetSelectButtonToExecuteState(SCRATCHSubscriptionManager subscriptionManager, List<MetaButton> metaButtons)
    {
        // Fails when no buttons were added, since there would be nothing to run after a correct
        // PIN.
        Validate.isTrue(!metaButtons.isEmpty());
        if (metaButtons.size() == 1)
        {
            metaButtons.get(0).execute();
            notifyShouldClose();
        }
        else
        {
            setSelectButtonToExecuteState(subscriptionManager);
        }
    }
    
    /**
     * Built after a correct PIN: the plain message, no address and no credential fields, with
     * every button wrapped only to close after running. Resetting the manager drops the PIN
     * listener of the previous state.
     */
    private void setSelectButtonToExecuteState(SCRATCHSubscriptionManager subscriptionManager)
    {
        resetStateSubscriptionManager(subscriptionManager);
        CustomState state = newCustomState();
        state.setTitle(this.title);
        state.setImage(this.image);
        state.setMessage(this.message);
        for (MetaButton button : this.buttons)
        {
            state.addButton(new NotifyShouldCloseOnExecuteMetaButton(button));
        }
        setState(state);
    }
    
    private void removePin(SCRATCHSubscriptionManager subscriptionManager)
    {
        // The PIN must be gone before rebuilding, because the rebuild chooses the form from
        // hasPIN().
        parentalControlService.removePIN();
        setCredentialsValidationState(subscriptionManager);
    }
    
    /**
     * Passes the asynchronous validation result back to the dialog, together with the state and
     * button captured when the user tapped.
     */
    private class BupModeValidateCredentialsCallback implements ValidateCredentialsCallback
    {
        private final CustomState state;
        private final MetaButton metaButton;

        BupModeValidateCredentialsCallback(CustomState state, MetaButton metaButton)
        {
            this.state = state;
            this.metaButton = metaButton;
        }
        
        @Override
        public void onValidateCredentialsSuccess()
        {
            MetaConfirmationDialogWithCredentialsValidation strongThis = MetaConfirmationDialogWithCredentialsValidation.this;
            if (strongThis != null)
            {
                strongThis.authenticateWithBupSuccess(state, metaButton);
            }
        }

        @Override
        public void onValidateCredentialsError(ca.evtara.fiberemote.core.Error error)
        {
            MetaConfirmationDialogWithCredentialsValidation strongThis = MetaConfirmationDialogWithCredentialsValidation.this;
            if (strongThis != null)
            {
                strongThis.authenticateWithBupFailure(state, error);
            }
        }
    }

    /**
     * Stands in for a non-cancel button on the username and password form: it shows the wrapped
     * button's view data, but running it starts a credential check, and the wrapped button runs
     * only after success.
     */
    private class ValidateCredentialsMetaButton implements MetaButton
    {
        private final CustomState state;
        private final MetaButton metaButton;
        private final SCRATCHObservableCombineTriple<Boolean, String, String> authenticationIsEnabled;
        private final SCRATCHObservableCombinePair<String, String> authenticationCredentials;
        /**
         * Derived from the other fields and not serialized, so it is rebuilt both in the
         * constructor and after deserialization.
         */
        private transient SCRATCHObservable<Boolean> canExecute;

        ValidateCredentialsMetaButton(CustomState state, MetaButton metaButton, SCRATCHObservableCombineTriple<Boolean, String, String> authenticationIsEnabled, SCRATCHObservableCombinePair<String, String> authenticationCredentials)
        {
            this.state = state;
            this.metaButton = metaButton;
            this.authenticationIsEnabled = authenticationIsEnabled;
            this.authenticationCredentials = authenticationCredentials;
            initializeTransients();
        }

        /**
         * Default deserialization leaves the transient observable null; rebuilding it keeps
         * isEnabled and canExecute usable.
         */
        private void readObject(ObjectInputStream input) throws IOException, ClassNotFoundException
        {
            input.defaultReadObject();
            initializeTransients();
        }
        
        protected void initializeTransients()
        {
            SCRATCHObservable<Boolean> authenticateButtonIsEnabled = authenticationIsEnabled.map(new SCRATCHFunction<SCRATCHObservableCombineTriple.TripleValue<Boolean, String, String>, Boolean>() 
            {
                @Override
                public Boolean apply(SCRATCHObservableCombineTriple.TripleValue<Boolean, String, String> tripleValue)
                {
                    // Enabled only when no validation is running and both fields are non-empty;
                    // for example, username "bob" with an empty password gives false.
                    return !tripleValue.first() && SCRATCHStringUtils.isNotEmpty(tripleValue.second()) && SCRATCHStringUtils.isNotEmpty(tripleValue.third());
                }
            });
            
            // Also requires the wrapped button itself to be executable, so disabling it disables
            // this button too; isEnabled and canExecute both return this combined value.
            this.canExecute = new SCRATCHObservableCombinePair<>(metaButton.canExecute(), authenticateButtonIsEnabled)
                    .map(new SCRATCHFunction<SCRATCHObservableCombinePair.PairValue<Boolean, Boolean>, Boolean>() {
                        @Override
                        public Boolean apply(SCRATCHObservableCombinePair.PairValue<Boolean, Boolean> pairValue)
                        {
                            return pairValue.first() && pairValue.second();
                        }
                    });
        }
        
        @Override
        public Serializable viewId()
        {
            return this.metaButton.viewId();
        }

        @Override
        public SCRATCHObservable<Boolean> isVisible()
        {
            return this.metaButton.isVisible();
        }
        
        @Override
        public SCRATCHObservable<Boolean> isEnabled()
        {
            return this.canExecute;
        }

        @Override
        public SCRATCHObservable<String> text()
        {
            return this.metaButton.text();
        }

        @Override
        public SCRATCHObservable<MetaButton.Image> image()
        {
            return this.metaButton.image();
        }

        @Override
        public SCRATCHObservable<MetaButton.ButtonStyle> style()
        {
            return this.metaButton.style();
        }

        @Override
        public SCRATCHObservable<Boolean> canExecute()
        {
            return this.canExecute;
        }

        @Override
        public void execute()
        {
            final MetaConfirmationDialogWithCredentialsValidation strongThis = MetaConfirmationDialogWithCredentialsValidation.this;
            final CustomState state = this.state;
            final MetaButton metaButton = this.metaButton;
            final SCRATCHObservableCombinePair<String, String> authenticationCredentials = this.authenticationCredentials;
            if (strongThis != null)
            {
                // Samples the current combined value once: a call while disabled does nothing,
                // otherwise validation starts with the credentials typed right now.
                this.canExecute.subscribeOnce(new SCRATCHObservable.Callback<Boolean>()
                {
                    @Override
                    public void onEvent(SCRATCHObservable.Token subscriptionToken, Boolean canExecute)
                    {
                        if (canExecute)
                        {
                            strongThis.authenticateWithBup(state, metaButton, authenticationCredentials);
                        }
                    }
                });
            }
        }
    }
    
    /**
     * Runs the wrapped button, then asks the dialog to close; every other member delegates
     * unchanged.
     */
    private class NotifyShouldCloseOnExecuteMetaButton implements MetaButton
    {

        private final MetaButton metaButton;

        NotifyShouldCloseOnExecuteMetaButton(MetaButton metaButton)
        {
            this.metaButton = metaButton;
        }

        @Override
        public Serializable viewId()
        {
            return this.metaButton.viewId();
        }

        @Override
        public SCRATCHObservable<Boolean> isVisible()
        {
            return this.metaButton.isVisible();
        }

        @Override
        public SCRATCHObservable<Boolean> isEnabled()
        {
            return this.metaButton.isEnabled();
        }

        @Override
        public SCRATCHObservable<String> text()
        {
            return this.metaButton.text();
        }

        @Override
        public SCRATCHObservable<MetaButton.Image> image()
        {
            return this.metaButton.image();
        }

        @Override
        public SCRATCHObservable<MetaButton.ButtonStyle> style()
        {
            return this.metaButton.style();
        }

        @Override
        public SCRATCHObservable<Boolean> canExecute()
        {
            return this.metaButton.canExecute();
        }

        @Override
        public void execute()
        {
            // The wrapped action runs before closing, so it still acts while the dialog is open.
            this.metaButton.execute();
            MetaConfirmationDialogWithCredentialsValidation strongThis = MetaConfirmationDialogWithCredentialsValidation.this;
            if (strongThis != null)
            {
                strongThis.notifyShouldClose();
            }
        }
    }
    
    /**
     * Each PIN emitted by the PIN entry is checked against parental control, together with the
     * full button list.
     */
    private class PinModeNewEnteredPinCallback implements SCRATCHObservable.Callback<String>
    {
        private final SCRATCHSubscriptionManager subscriptionManager;
        private final CustomState state;
        private final List<MetaButton> metaButtons;

        PinModeNewEnteredPinCallback(SCRATCHSubscriptionManager subscriptionManager, CustomState state, List<MetaButton> metaButtons)
        {
            this.subscriptionManager = subscriptionManager;
            this.state = state;
            this.metaButtons = metaButtons;
        }
        
        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken, String pin)
        {
            MetaConfirmationDialogWithCredentialsValidation strongThis = MetaConfirmationDialogWithCredentialsValidation.this;
            if (strongThis != null)
            {
                strongThis.authenticateWithPin(subscriptionManager, state, metaButtons, pin);
            }
        }
    }
    
    private class PinModeForgotPinLinkCallback implements Executable.Callback<MetaLink>
    {
        /**
         * Transient, so this callback does not serialize the manager used to rebuild the state
         * after the PIN is removed.
         */
        private final transient SCRATCHSubscriptionManager subscriptionManager;

        PinModeForgotPinLinkCallback(SCRATCHSubscriptionManager subscriptionManager)
        {
            this.subscriptionManager = subscriptionManager;
        }
        
        @Override
        public void onExecute(MetaLink sender)
        {
            MetaConfirmationDialogWithCredentialsValidation strongThis = MetaConfirmationDialogWithCredentialsValidation.this;
            if (strongThis != null)
            {
                strongThis.removePin(subscriptionManager);
            }
        }
    }
}
