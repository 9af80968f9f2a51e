/*
 * Shows a login dialog whose content is driven entirely by an injected LoginController. The
 * controller is attached in onCreate and detached in onDestroy. Between onViewCreated and
 * onDestroyView the fragment subscribes to the controller's observables on the shared UI-thread
 * queue and updates widgets from them. stepViewAnimator shows child 0 for login-method selection,
 * child 1 for the BUP form and child 2 for the activity indicator, chosen from the latest step and
 * the indicator flag. Bindings for the shown step live in a separate subscription manager that is
 * cancelled and replaced on each step change, so widgets only follow the current step's models.
 */
package ca.evtara.fiberemote.authentication;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.InjectView;
import butterknife.OnClick;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.app.operationQueue.UiThreadDispatchQueue;
import ca.evtara.fiberemote.core.NotifyAfterCloseEvent;
import ca.evtara.fiberemote.core.authentication.LoginController;
import ca.evtara.fiberemote.core.authentication.LoginController.BupLoginStep;
import ca.evtara.fiberemote.core.authentication.LoginController.SelectLoginMethodStep;
import ca.evtara.fiberemote.core.authentication.LoginController.Step;
import ca.evtara.fiberemote.core.dynamic.ui.MetaAction;
import ca.evtara.fiberemote.core.dynamic.ui.MetaLink;
import ca.evtara.fiberemote.internal.BaseDialogFragment;
import ca.evtara.fiberemote.view.meta.MetaViewBinder;

import com.dralanor.coffeeshop.crema.util.IntentUtil;
import com.dralanor.coffeeshop.crema.view.ViewHelper;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import javax.inject.Inject;

public class LoginDialogFragment extends BaseDialogFragment
{
    /**
     * The view injector's inject assigns every field marked InjectView and its reset nulls them;
     * they are package-private so that class can write them directly.
     */
    @InjectView(R.id.focus_stealer)
    View focusStealer;
    @InjectView(R.id.activity_indicator)
    ViewAnimator stepViewAnimator;
    @InjectView(R.id.select_method_login_title_view_animator)
    ViewAnimator loginTitleViewAnimator;
    @InjectView(R.id.login_title)
    TextView title;
    @InjectView(R.id.login_problem_message)
    TextView problemViewMessage;
    @InjectView(R.id.login_problem_solution)
    TextView problemViewSolution;

    @InjectView(R.id.automatic_action)
    View automaticAction;
    @InjectView(R.id.image_animator)
    ViewAnimator autoLoginImageAnimator;
    @InjectView(R.id.automatic_login_image)
    ImageView automaticLoginImage;
    @InjectView(R.id.automatic_login_action_title)
    TextView automaticLoginActionTitle;
    @InjectView(R.id.automatic_login_action_message)
    TextView automaticLoginActionMessage;

    @InjectView(R.id.bup_login_image)
    ImageView bupLoginImage;
    @InjectView(R.id.bup_login_action_title)
    TextView bupLoginActionTitle;
    @InjectView(R.id.bup_login_action_message)
    TextView bupLoginActionMessage;

    @InjectView(R.id.register_link)
    TextView registerLink;
    @InjectView(R.id.need_help_link)
    TextView needHelpLink;
    @InjectView(R.id.preview_mode_link)
    TextView previewModeLink;

    @InjectView(R.id.preview_mode_link_container)
    FrameLayout previewModeContainer;
    @InjectView(R.id.username)
    EditText username;
    @InjectView(R.id.password)
    EditText password;
    @InjectView(R.id.log_in_button)
    Button loginButton;
    @InjectView(R.id.cancel_button)
    Button cancelButton;
    @InjectView(R.id.keep_me_logged_in_switch)
    Switch keepMeLoggedInSWitch;

    /**
     * Set by the injection adapter's injectMembers; onCreate calls attach on it, so it must
     * already be set by then.
     */
    @Inject
    LoginController loginController;

    /**
     * Latest step received from the controller, stored so the activity-indicator callback knows
     * which child to return to when loading ends; it stays null until the first step event.
     */
    private Step currentStep;

    /**
     * Holds the view-wide subscriptions and bindings made for the current view. It is cancelled and
     * replaced in onDestroyView.
     */
    private SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();

    /**
     * Holds the bindings of the currently shown step. It is cancelled and replaced on each step
     * change and in onDestroyView.
     */
    private SCRATCHSubscriptionManager stepSubscriptionManager = new SCRATCHSubscriptionManager();

    /**
     * Takes no arguments and puts nothing in a Bundle; all state comes from the controller.
     */
    public static LoginDialogFragment newInstance()
    {
        LoginDialogFragment loginDialogFragment = new LoginDialogFragment();
        return loginDialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // attach here pairs with detach in onDestroy, so the controller stays attached across view
        // recreations while the view subscriptions are renewed each time.
        loginController.attach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the dialog fragment adds the returned view itself.
        return inflater.inflate(R.layout.fragment_login, container, false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        return new Dialog(getActivity(), getTheme())
        {
            @Override
            public void onBackPressed()
            {
                // Child 1 is the BUP form: back there acts like pressing Cancel, going through
                // whatever click handler the cancel button's binding installed instead of closing
                // the dialog; on any other child the dialog's default back handling applies.
                if (stepViewAnimator.getDisplayedChild() == 1)
                {
                    cancelButton.callOnClick();
                }
                else
                {
                    super.onBackPressed();
                }
            }
        };
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        if (getDialog() != null)
        {
            // ADJUST_RESIZE shrinks the dialog window when the soft keyboard opens so the form
            // stays reachable; getDialog() is null when the fragment is not shown as a dialog.
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        password.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event)
            {
                // Either a hardware Enter key-down or the IME Go action submits, but only while
                // the login button is enabled, so a disabled button also blocks keyboard
                // submission; returning false leaves the event to default handling.
                if (((event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_GO)
                        && loginButton.isEnabled())
                {
                    loginButton.callOnClick();
                    return true;
                }
                return false;
            }
        });

        // Every subscription here goes into the view-wide manager and dispatches on the UI-thread
        // queue, because each callback writes to views.
        subscriptionManager.add(loginController.currentStep().subscribe(onCurrentStepChanged(), UiThreadDispatchQueue.getSharedInstance()));

        // The preview link is shown on every step, so it is bound once per view rather than per
        // step.
        MetaLink accessInPreviewModeLink = loginController.getAccessInPreviewModeLink();
        subscriptionManager.add(
                accessInPreviewModeLink.text().subscribe(onPreviewLinkTextChanged(accessInPreviewModeLink), UiThreadDispatchQueue.getSharedInstance()));
        subscriptionManager.add(
                loginController.shouldNavigateToExternalUrlEvent().subscribe(onNavigateToURL(), UiThreadDispatchQueue.getSharedInstance()));
        subscriptionManager.add(
                loginController.shouldCloseControllerEvent().subscribe(close(), UiThreadDispatchQueue.getSharedInstance()));
        subscriptionManager.add(
                loginController.shouldShowActivityIndicator().subscribe(onShouldShowActivityIndicator(), UiThreadDispatchQueue.getSharedInstance()));
    }

    @Override
    public void onDestroyView()
    {
        // Runs first, while focusStealer, username and password are still set and attached.
        hideKeyboard();
        // Stops the view-wide callbacks, then cancels the step bindings through
        // newStepSubscriptionManager, and finally installs a fresh view-wide manager so a
        // recreated view starts from empty managers.
        subscriptionManager.cancel();
        newStepSubscriptionManager();
        subscriptionManager = new SCRATCHSubscriptionManager();
        super.onDestroyView();
    }

    @Override
    public void onDestroy()
    {
        // Pairs with attach in onCreate.
        loginController.detach();
        super.onDestroy();
    }

    private SCRATCHObservable.Callback<Boolean> onShouldShowActivityIndicator()
    {
        return new SCRATCHObservable.Callback<Boolean>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, Boolean shouldShowActivityIndicator)
            {
                // true shows the indicator (child 2); false returns to the child of the stored
                // step, so the indicator can sit on top of either step and come back to it.
                if (shouldShowActivityIndicator)
                {
                    displayActivityIndicator();
                }
                else
                {
                    switch (currentStep)
                    {
                        case SELECT_LOGIN_METHOD:
                            displaySelectLoginStep();
                            break;
                        case BUP_LOGIN:
                            displayBupLoginStep();
                            break;
                        default:
                            // A step with no child mapping is rejected rather than leaving the
                            // animator on the indicator.
                            throw new RuntimeException("Login step " + currentStep + " not supported");
                    }
                }
            }
        };
    }

    /**
     * The child indexes 0, 1 and 2 must match the order of children in stepViewAnimator;
     * onBackPressed also depends on child 1 being the BUP form.
     */
    private void displayActivityIndicator()
    {
        stepViewAnimator.setDisplayedChild(2);
    }

    private void displayBupLoginStep()
    {
        stepViewAnimator.setDisplayedChild(1);
    }

    private void displaySelectLoginStep()
    {
        stepViewAnimator.setDisplayedChild(0);
    }

    private SCRATCHObservable.Callback<NotifyAfterCloseEvent> close()
    {
        return new SCRATCHObservable.Callback<NotifyAfterCloseEvent>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, final NotifyAfterCloseEvent notifyAfterCloseEvent)
            {
                // dismissAllowingStateLoss closes the dialog even if the activity has already
                // saved its state, where a plain dismiss would throw.
                dismissAllowingStateLoss();
                hideKeyboard();
                // The follow-up action is checked once: execute runs only if the first canExecute
                // value is true; otherwise nothing more happens.
                notifyAfterCloseEvent.canExecute().subscribeOnce(
                        new SCRATCHObservable.Callback<Boolean>()
                        {
                            @Override
                            public void onEvent(SCRATCHObservable.Token subscriptionToken, Boolean canExecute)
                            {
                                if (canExecute)
                                {
                                    notifyAfterCloseEvent.execute();
                                }
                            }
                        });
            }
        };
    }

    private SCRATCHObservable.Callback<String> onNavigateToURL()
    {
        return new SCRATCHObservable.Callback<String>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, String url)
            {
                // getActivity() is null while the fragment is detached; the URL is then dropped,
                // not queued.
                if (getActivity() != null)
                {
                    IntentUtil.sendBrowserIntent(getActivity(), url);
                }
            }
        };
    }

    private SCRATCHObservable.Callback<String> onPreviewLinkTextChanged(final MetaLink accessInPreviewModeLink)
    {
        return new SCRATCHObservable.Callback<String>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, String text)
            {
                // The click listener is replaced on each text update, and each click hides the
                // keyboard, including for the clicked view, before executing the link.
                previewModeLink.setText(text);
                previewModeContainer.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        hideKeyboard(view);
                        accessInPreviewModeLink.execute();
                    }
                });
            }
        };
    }

    private SCRATCHObservable.Callback<String> onRegisterLinkTextChanged(final MetaLink registerMetaLink)
    {
        return new SCRATCHObservable.Callback<String>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, String text)
            {
                // Same pattern as the preview link but without hiding the keyboard; the listener
                // is rebound on each text change.
                registerLink.setText(text);
                registerLink.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        registerMetaLink.execute();
                    }
                });
            }
        };
    }

    private SCRATCHObservable.Callback<String> onNeedHelpLinkTextChanged(final MetaLink needHelpMetaLink)
    {
        return new SCRATCHObservable.Callback<String>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, String text)
            {
                needHelpLink.setText(text);
                needHelpLink.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        needHelpMetaLink.execute();
                    }
                });
            }
        };
    }

    private SCRATCHObservable.Callback<Step> onCurrentStepChanged()
    {
        return new SCRATCHObservable.Callback<Step>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, Step loginStep)
            {
                // Stored before switching so a later indicator event returns to this step's child.
                currentStep = loginStep;

                switch (loginStep)
                {
                    case SELECT_LOGIN_METHOD:
                        showSelectLoginStep();
                        break;
                    case BUP_LOGIN:
                        showBupLoginStep();
                        break;
                    default:
                        // Any other step value is rejected; no bindings are made for it.
                        throw new RuntimeException("Login step " + loginStep + " not supported");
                }
            }
        };
    }

    @OnClick(R.id.automatic_action)
    void onAutomaticActionClicked()
    {
        // Wired by the view injector; always runs the method-selection step's action, whatever
        // step is current.
        loginController.getSelectLoginMethodStep().getAutomaticLoginAction().execute();
    }

    @OnClick(R.id.bup_action)
    void onBupActionClicked()
    {
        loginController.getSelectLoginMethodStep().getBupLoginAction().execute();
    }

    /**
     * Binds the BUP step's widgets to the controller's models, then shows child 1. Each binding
     * goes into the step manager and ends when the step changes or the view is destroyed.
     */
    private void showBupLoginStep()
    {
        // This local shadows the field of the same name: all bindings below go to the new step
        // manager, which is cancelled on the next step change or in onDestroyView.
        SCRATCHSubscriptionManager subscriptionManager = newStepSubscriptionManager();
        final BupLoginStep bupLoginStep = loginController.getBupLoginStep();

        MetaViewBinder.bindMetaLabel(bupLoginStep.getTitleLabel(), title, subscriptionManager);

        MetaViewBinder.bindMetaTextField(bupLoginStep.getUsernameText(), username, new MetaViewBinder.ErrorCallback()
        {
            @Override
            public void isInErrorChanged(boolean isInError)
            {
                // An error swaps the field's background to the error drawable; clearing it
                // restores the normal one.
                LoginDialogFragment.this.username.setBackgroundResource(isInError ? R.drawable.edit_text_inset_error : R.drawable.edit_text_inset);
            }
        }, subscriptionManager);
        MetaViewBinder.bindMetaTextField(bupLoginStep.getPasswordText(), password, new MetaViewBinder.ErrorCallback()
        {
            @Override
            public void isInErrorChanged(boolean isInError)
            {
                LoginDialogFragment.this.password.setBackgroundResource(isInError ? R.drawable.edit_text_inset_error : R.drawable.edit_text_inset);
            }
        }, subscriptionManager);
        MetaViewBinder.bindRoundedLookMetaButton(bupLoginStep.getCancelButton(), cancelButton, subscriptionManager);
        // The extra listener hides the keyboard when the login button is clicked.
        MetaViewBinder.bindRoundedLookMetaButton(bupLoginStep.getLogInButton(), loginButton, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                hideKeyboard();
            }
        }, subscriptionManager);
        MetaViewBinder.bindMetaSwitch(bupLoginStep.getKeepMeLoggedInSwitch(), keepMeLoggedInSWitch, subscriptionManager);
        MetaViewBinder.bindMetaProblemView(bupLoginStep.getProblemView(), problemViewMessage, problemViewSolution,
                new MetaViewBinder.VisibilityCallback()
                {
                    @Override
                    public void visibilityChanged(boolean isVisible)
                    {
                        // While a problem is visible the title animator shows child 1, the problem
                        // message area, instead of child 0.
                        loginTitleViewAnimator.setDisplayedChild(isVisible ? 1 : 0);
                    }
                }, subscriptionManager);

        MetaLink registerLink = bupLoginStep.getRegisterLink();
        subscriptionManager.add(
                registerLink.text().subscribe(onRegisterLinkTextChanged(registerLink), UiThreadDispatchQueue.getSharedInstance()));
        MetaLink needHelpLink = bupLoginStep.getNeedHelpLink();
        subscriptionManager.add(
                needHelpLink.text().subscribe(onNeedHelpLinkTextChanged(needHelpLink), UiThreadDispatchQueue.getSharedInstance()));

        // Focus moves to the password field and the soft keyboard opens only if that focus was
        // actually gained.
        password.requestFocus();
        ViewHelper.showSoftInputIfFocused(password);

        // The step's child is shown only after all its bindings are in place.
        displayBupLoginStep();
    }

    private void showSelectLoginStep()
    {
        // The method-selection step binds no text fields, so the keyboard is closed on entering
        // it.
        hideKeyboard();

        SCRATCHSubscriptionManager subscriptionManager = newStepSubscriptionManager();
        SelectLoginMethodStep selectLoginMethodStep = loginController.getSelectLoginMethodStep();
        MetaViewBinder.bindMetaLabel(selectLoginMethodStep.getTitleLabel(), title, subscriptionManager);

        MetaAction automaticLoginAction = selectLoginMethodStep.getAutomaticLoginAction();
        subscriptionManager.add(
                automaticLoginAction.displayLoading().subscribe(new SCRATCHObservable.Callback<Boolean>()
                {
                    @Override
                    public void onEvent(SCRATCHObservable.Token subscriptionToken, Boolean displayLoading)
                    {
                        // Loading shows child 0 of the image animator; otherwise child 1 with the
                        // action's image.
                        autoLoginImageAnimator.setDisplayedChild(displayLoading ? 0 : 1);
                    }
                }, UiThreadDispatchQueue.getSharedInstance()));
        subscriptionManager.add(
                automaticLoginAction.image().subscribe(new SCRATCHObservable.Callback<MetaAction.Image>()
                {
                    @Override
                    public void onEvent(SCRATCHObservable.Token subscriptionToken, MetaAction.Image image)
                    {
                        automaticLoginImage.setImageResource(getImageRes(image));
                    }
                }, UiThreadDispatchQueue.getSharedInstance()));

        subscriptionManager.add(
                automaticLoginAction.title().subscribe(new SCRATCHObservable.Callback<String>()
                {
                    @Override
                    public void onEvent(SCRATCHObservable.Token subscriptionToken, String title)
                    {
                        automaticLoginActionTitle.setText(title);
                    }
                }, UiThreadDispatchQueue.getSharedInstance()));
        subscriptionManager.add(
                automaticLoginAction.message().subscribe(new SCRATCHObservable.Callback<String>()
                {
                    @Override
                    public void onEvent(SCRATCHObservable.Token subscriptionToken, String message)
                    {
                        automaticLoginActionMessage.setText(message);
                    }
                }, UiThreadDispatchQueue.getSharedInstance()));
        subscriptionManager.add(
                automaticLoginAction.isEnabled().subscribe(new SCRATCHObservable.Callback<Boolean>()
                {
                    @Override
                    public void onEvent(SCRATCHObservable.Token subscriptionToken, Boolean isEnabled)
                    {
                        // The tappable automatic-action area follows the action's enabled state;
                        // its click goes to onAutomaticActionClicked.
                        automaticAction.setEnabled(isEnabled);
                    }
                }, UiThreadDispatchQueue.getSharedInstance()));

        MetaAction bupLoginAction = selectLoginMethodStep.getBupLoginAction();
        subscriptionManager.add(
                bupLoginAction.image().subscribe(new SCRATCHObservable.Callback<MetaAction.Image>()
                {
                    @Override
                    public void onEvent(SCRATCHObservable.Token subscriptionToken, MetaAction.Image image)
                    {
                        bupLoginImage.setImageResource(getImageRes(image));
                    }
                }, UiThreadDispatchQueue.getSharedInstance()));
        subscriptionManager.add(
                bupLoginAction.title().subscribe(new SCRATCHObservable.Callback<String>()
                {
                    @Override
                    public void onEvent(SCRATCHObservable.Token subscriptionToken, String title)
                    {
                        bupLoginActionTitle.setText(title);
                    }
                }, UiThreadDispatchQueue.getSharedInstance()));
        subscriptionManager.add(
                bupLoginAction.message().subscribe(new SCRATCHObservable.Callback<String>()
                {
                    @Override
                    public void onEvent(SCRATCHObservable.Token subscriptionToken, String message)
                    {
                        bupLoginActionMessage.setText(message);
                    }
                }, UiThreadDispatchQueue.getSharedInstance()));

        // As with the BUP step, the child switch comes last.
        displaySelectLoginStep();
    }

    private SCRATCHSubscriptionManager newStepSubscriptionManager()
    {
        // Cancelling before replacing stops every callback of the previous step, so, for example,
        // an old step's title binding can no longer overwrite the title.
        stepSubscriptionManager.cancel();
        stepSubscriptionManager = new SCRATCHSubscriptionManager();
        return stepSubscriptionManager;
    }

    private void hideKeyboard()
    {
        hideKeyboard(null);
    }

    private void hideKeyboard(View viewToClose)
    {
        // Moving focus to focusStealer takes it off both text fields before their soft input is
        // closed; viewToClose is optional and skipped when null.
        focusStealer.requestFocus();
        ViewHelper.closeSoftInput(username);
        ViewHelper.closeSoftInput(password);
        if (viewToClose != null)
        {
            ViewHelper.closeSoftInput(viewToClose);
        }
    }

    private int getImageRes(MetaAction.Image image)
    {
        int result;
        // Maps each image to a drawable: NONE gives 0, both automatic variants share one drawable,
        // BUP gets another, and any other value throws.
        switch (image)
        {
            case NONE:
                result = 0;
                break;
            case LOGIN_AUTOMATIC:
            case LOGIN_AUTOMATIC_MOBILE:
                result = R.drawable.login_logo;
                break;
            case LOGIN_BUP:
                result = R.drawable.bell;
                break;
            default:
                throw new RuntimeException("No resource mapping for MetaAction.Image " + image);
        }
        return result;
    }
}
