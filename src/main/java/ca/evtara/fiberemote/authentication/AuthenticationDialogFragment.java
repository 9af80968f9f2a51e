/*
 * Login dialog that sends the typed username, password and remember-password choice to the
 * authentication controller and shows the outcome. The fragment listens to the controller only
 * while it is resumed, and it acts on events only while canProcessEvents is true. A success with
 * no credential warning marks the login successful before the dialog is dismissed. This order
 * matters because onDismiss logs out whenever no success was recorded. A credential warning or a
 * failure instead shows a titled error message chosen by its code.
 */
package ca.evtara.fiberemote.authentication;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import butterknife.InjectView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.authentication.event.NeedToCloseDrawerEvent;
import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.authentication.AuthenticationErrorCode;
import ca.evtara.fiberemote.core.authentication.AuthenticationSession;
import ca.evtara.fiberemote.core.authentication.AuthenticationUpdateReason;
import ca.evtara.fiberemote.core.authentication.AuthenticationWarningCode;
import ca.evtara.fiberemote.core.authentication.TvAccount;

import com.dralanor.coffeeshop.crema.view.ViewHelper;

import java.util.List;

public class AuthenticationDialogFragment extends BaseAuthenticationDialogFragment implements AuthenticationController.AuthenticationListener{

    @InjectView(R.id.forgot_password_checkbox)
    CheckBox rememberPasswordCheckbox;

    public static AuthenticationDialogFragment newInstance() {
        AuthenticationDialogFragment authDialogFragment = new AuthenticationDialogFragment();

        return authDialogFragment;
    }

    @Override
    protected int getLayoutResource() {
        return 2130903077;
    }

    @Override
    protected void doNegativeClick() {
        ViewHelper.closeSoftInput(usernameEdit);
        close(true);
    }

    /**
     * Sets canProcessEvents before calling authenticate, so the listener callbacks below act on
     * the result of this attempt. The layout is updated with enabled false and enableProgress true
     * while the request runs.
     */
    @Override
    protected void doLoginClick() {
        canProcessEvents = true;

        ViewHelper.closeSoftInput(usernameEdit);

        updateLayoutState(false, true);

        authenticationController.authenticate(usernameEdit.getText().toString(), passwordEdit.getText().toString(), rememberPasswordCheckbox.isChecked());
    }

    /**
     * Uses the class literal, not getClass(), so a subclass still reports
     * "AuthenticationDialogFragment".
     */
    @Override
    public String getNewRelicInteractionName()
    {
        return AuthenticationDialogFragment.class.getSimpleName();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Starts checked, so doLoginClick passes true for remember-password unless the user clears
        // the box.
        rememberPasswordCheckbox.setChecked(true);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

        // Any dismissal without a recorded success, including the negative button, logs out before
        // the base dismissal runs.
        if(!isAuthenticationSuccessful){
            authenticationController.logout();
        }

        super.onDismiss(dialog);
    }

    /**
     * The listener is registered in onResume and removed here, so results that arrive while paused
     * never reach this fragment.
     */
    @Override
    public void onPause() {
        super.onPause();
        authenticationController.unregisterAuthenticateListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        authenticationController.registerAuthenticateListener(this);
    }

    protected void close(boolean isCancelled){
        getSectionLoader().closeLoginScreen();
    }

    /**
     * Both text views are made visible after every base update, whatever the arguments.
     */
    @Override
    protected void updateLayoutState(boolean enabled, boolean enableProgress) {
        super.updateLayoutState(enabled, enableProgress);
        authenticationDialogIntroTextView.setVisibility(View.VISIBLE);
        authenticationTopLabelTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAuthenticationSuccess(AuthenticationSession authenticationSession, AuthenticationUpdateReason authenticationUpdateReason) {
        if(canProcessEvents) {
            // Only these two update reasons are handled; for example, a success with reason
            // REFRESHED is ignored.
            if(authenticationUpdateReason.equals(AuthenticationUpdateReason.BUP_CREDENTIALS_SET) ||
                    authenticationUpdateReason.equals(AuthenticationUpdateReason.BUP_CREDENTIALS_REMOVED)) {
                // A credential warning is any of the six codes in AuthenticationFactory's set. An
                // empty warning list counts as success.
                if (!AuthenticationFactory.containsAnyCredentialWarning(authenticationSession.getWarnings())) {
                    // Set before dismiss(), so onDismiss sees the success and skips the logout.
                    isAuthenticationSuccessful = true;
                    TvAccount bupAccount = authenticationController.getBUPTvAccount();
                    if (bupAccount != null) {
                        // if it's a success and it's a user profile account, we need to change the active account
                        authenticationController.changeTvAccount(bupAccount);
                    }
                    getBus().post(new NeedToCloseDrawerEvent());
                    doOnAuthenticationSuccess();
                    dismiss();
                }
                else {
                    // Checks run in order: warnings [BUP_ACCOUNT_LOCKED,
                    // BUP_ALL_ACCOUNTS_DISABLED] show the locked message. [BUP_MISSING_PASSWORD]
                    // reaches the last branch and shows the wrong-username message.
                    if (authenticationSession.getWarnings().contains(AuthenticationWarningCode.BUP_ACCOUNT_LOCKED)) {
                        setErrorState(true, CoreLocalizedStrings.AUTHENTICATION_ERROR_ACCOUNT_LOCKED_TITLE.get(), CoreLocalizedStrings.AUTHENTICATION_ERROR_ACCOUNT_LOCKED_MESSAGE.get());
                    } else if (authenticationSession.getWarnings().contains(AuthenticationWarningCode.BUP_ALL_ACCOUNTS_DISABLED) ||
                            authenticationSession.getWarnings().contains(AuthenticationWarningCode.BUP_NO_FIBE_ACCOUNTS)) {
                        setErrorState(true, CoreLocalizedStrings.AUTHENTICATION_ERROR_ALL_ACCOUNTS_DISABLED_TITLE.get(), CoreLocalizedStrings.AUTHENTICATION_ERROR_ALL_ACCOUNTS_DISABLED_MESSAGE.get());
                    } else {
                        setErrorState(true, CoreLocalizedStrings.AUTHENTICATION_ERROR_WRONG_USERNAME_TITLE.get(), CoreLocalizedStrings.AUTHENTICATION_ERROR_WRONG_USERNAME_MESSAGE.get());
                    }
                }
            }
        }
    }

    /**
     * Hook for subclasses, called after the account change and drawer event but before dismiss.
     */
    protected void doOnAuthenticationSuccess() {
    }

    @Override
    public void onAuthenticationFailure(AuthenticationErrorCode code) {
        if(canProcessEvents) {
            // Only THROTTLE_LIMIT_ERROR gets its own message; every other code shows the generic
            // failure text.
            if (code == AuthenticationErrorCode.THROTTLE_LIMIT_ERROR)
                setErrorState(true, CoreLocalizedStrings.AUTHENTICATION_THROTTLING_ERROR_TITLE.get(), CoreLocalizedStrings.AUTHENTICATION_THROTTLING_ERROR_MESSAGE.get());
            else
                setErrorState(true, CoreLocalizedStrings.AUTHENTICATION_ERROR_FAILED_TITLE.get(), CoreLocalizedStrings.AUTHENTICATION_ERROR_FAILED_MESSAGE.get());
        }
    }

    @Override
    public void onActiveTvAccountChanged(TvAccount activeTvAccount, AuthenticationUpdateReason authenticationUpdateReason) {
    }

    @Override
    public void onTvAccountAddressesChanged(List<String> tvAccountAddresses, AuthenticationUpdateReason authenticationUpdateReason) {

    }
}
