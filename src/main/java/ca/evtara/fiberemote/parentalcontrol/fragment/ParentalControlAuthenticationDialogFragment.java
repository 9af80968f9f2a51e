/*
 * Account-credential dialog used to unlock or change parental controls, built on the shared
 * authentication dialog base. newInstance stores a ParentalControlMode in the arguments, and
 * onViewCreated reads it back for the title and intro text. A login click validates username and
 * password through the injected ParentalControlService. Each callback is posted to the UI thread,
 * where success dismisses the dialog and notifies the listener, and failure shows an error that
 * tells a locked account apart from other errors. The cancel button and a dialog cancel both go
 * through cancelDialog.
 */
package ca.evtara.fiberemote.parentalcontrol.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.InjectView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.authentication.BaseAuthenticationDialogFragment;
import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.fonse.ws.model.authnz.AuthnzSession;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.parentalcontrol.ValidateCredentialsCallback;
import ca.evtara.fiberemote.parentalcontrol.ParentalControlMode;

import com.dralanor.coffeeshop.crema.concurrent.ThreadUtil;
import com.dralanor.coffeeshop.crema.view.ViewHelper;
import com.dralanor.scratch.core.Validate;

import javax.inject.Inject;

public class ParentalControlAuthenticationDialogFragment extends BaseAuthenticationDialogFragment
{
    /**
     * These four fields are filled by the view injector, which throws if the layout lacks any of
     * the ids.
     */
    @InjectView(R.id.negative_btn)
    Button  negativeBtn;

    @InjectView(R.id.authentication_address_textview)
    TextView addressTextView;

    @InjectView(R.id.authentication_top_label)
    TextView authenticationTopLabel;

    @InjectView(R.id.authentication_intro_text)
    TextView authenticationIntroText;

    /**
     * Set by the inject adapter before use; doLoginClick relies on it.
     */
    @Inject
    ParentalControlService parentalControlService;

    /**
     * May be null; every use checks it first. It is not part of the arguments Bundle, so a
     * fragment re-created by the system has none until setEventListener is called again.
     */
    private AuthenticationEventListener listener;

    public static ParentalControlAuthenticationDialogFragment newInstance()
    {
        // Default mode is UNLOCK.
        return newInstance(ParentalControlMode.UNLOCK);
    }

    public static ParentalControlAuthenticationDialogFragment newInstance(final ParentalControlMode unlockMode)
    {
        ParentalControlAuthenticationDialogFragment authDialogFragment = new ParentalControlAuthenticationDialogFragment();

        Bundle args = new Bundle();
        // Storing the enum as a Serializable argument keeps the mode available after the fragment
        // is re-created.
        args.putSerializable("UNLOCK_MODE_ARGS", unlockMode);
        authDialogFragment.setArguments(args);
        return authDialogFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutResource()
    {
        // The base inflates this layout, and it must hold all four ids the view injector looks up.
        return R.layout.parental_control_authentication_dialog;
    }
    
    @Override
    public String getNewRelicInteractionName()
    {
        return ParentalControlAuthenticationDialogFragment.class.getSimpleName();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        negativeBtn.setText(CoreLocalizedStrings.APP_BUTTON_CANCEL.get());

        // The login button gets the same modify label in both modes.
        loginButton.setText(CoreLocalizedStrings.APP_PARENTAL_CONTROL_BUTTON_MODIFY.get());

        addressTextView.setText(authenticationController.getActiveAddress());

        // Only newInstance(mode) stores this argument, and the mode drives both header texts
        // below.
        final ParentalControlMode unlockMode = (ParentalControlMode) getArguments().get("UNLOCK_MODE_ARGS");
        Validate.notNull(unlockMode);
        authenticationTopLabel.setText(unlockMode.getTitle());
        authenticationIntroText.setText(unlockMode.getDescription());
    }

    @Override
    protected void doLoginClick()
    {
        // The keyboard is closed and the layout state changed before the request; on success the
        // state is set back with the flags swapped before dismissing.
        ViewHelper.closeSoftInput(usernameEdit);
        updateLayoutState(false, true);
        parentalControlService.validateCredentials(usernameEdit.getText().toString(), passwordEdit.getText().toString(), new ValidateCredentialsCallback()
        {
            @Override
            public void onValidateCredentialsSuccess()
            {
                // Both callbacks update views, so their work is posted through
                // ThreadUtil.runOnUiThread.
                ThreadUtil.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        updateLayoutState(true, false);
                        // The dialog is dismissed before the listener runs; in the unlock manager
                        // that listener clears currentDialog and moves on to the scope dialog.
                        dismiss();
                        if (listener != null)
                        {
                            listener.onAuthenticationValidated();
                        }
                    }
                });
            }

            @Override
            public void onValidateCredentialsError(final ca.evtara.fiberemote.core.Error error)
            {
                ThreadUtil.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // A null error, or any code other than the locked-account warning, gets
                        // the wrong-username message. Example: an error whose code equals
                        // BUP_ACCOUNT_LOCKED shows the account-locked title and message instead.
                        if (error != null && AuthnzSession.Warning.BUP_ACCOUNT_LOCKED.equals(error.getFonseErrorBody().getErrorCode()))
                        {
                            setErrorState(true, CoreLocalizedStrings.AUTHENTICATION_ERROR_ACCOUNT_LOCKED_TITLE.get(), CoreLocalizedStrings.AUTHENTICATION_ERROR_ACCOUNT_LOCKED_MESSAGE.get());
                        }
                        else
                        {
                            setErrorState(true, CoreLocalizedStrings.AUTHENTICATION_ERROR_WRONG_USERNAME_TITLE.get(), CoreLocalizedStrings.AUTHENTICATION_ERROR_WRONG_USERNAME_MESSAGE.get());
                        }
                    }
                });
            }
        });

    }

    /**
     * Runs the base handling first, then reads the base's stateInError, so the address line hides
     * while an error shows and comes back when the error is cleared.
     */
    @Override
    protected void setErrorState(Boolean inError, String errorTitle, String errorMessage)
    {
        super.setErrorState(inError, errorTitle, errorMessage);
        if (stateInError)
        {
            addressTextView.setVisibility(View.GONE);
        }
        else
        {
            addressTextView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void doNegativeClick()
    {
        cancelDialog();
    }

    /**
     * Back press or a touch outside cancels the dialog, and this routes that cancel to the same
     * path as the cancel button.
     */
    @Override
    public void onCancel(DialogInterface dialog)
    {
        cancelDialog();
    }

    /**
     * The listener hears the cancel before the keyboard closes and the dialog dismisses; in the
     * unlock manager that becomes onUnlockCancel for the caller.
     */
    private void cancelDialog()
    {
        if (listener != null)
        {
            listener.onDialogCancelled();
        }
        ViewHelper.closeSoftInput(usernameEdit);
        dismiss();
    }

    /**
     * Must be called after newInstance and before the dialog reports anything, as the unlock
     * manager does, or results are dropped.
     */
    public void setEventListener(AuthenticationEventListener listener)
    {
        this.listener = listener;
    }

    public static interface AuthenticationEventListener
    {
        public void onAuthenticationValidated();

        public void onDialogCancelled();
    }
}
