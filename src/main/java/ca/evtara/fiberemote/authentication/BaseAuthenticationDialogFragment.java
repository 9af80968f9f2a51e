/*
 * Abstract base for login dialogs. It inflates a shared container, then a subclass layout inside
 * it, pre-fills the username from the AuthenticationController, and enables the login button from
 * the content of the username and password fields. Subclasses supply the inner layout and decide
 * what the login and negative actions do. Enter or the GO action on the password field also
 * triggers login once both fields have text. The stateInError flag links setErrorState to the
 * touch listener and text watcher, which drop an error as soon as a field is touched or edited. A
 * one-time layout listener scrolls the dialog so the buttons stay visible above the keyboard.
 */
package ca.evtara.fiberemote.authentication;

import android.os.Bundle;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.core.preferences.FonseApplicationPreferenceKeys;
import ca.evtara.fiberemote.internal.BaseDialogFragment;

import com.dralanor.coffeeshop.crema.util.BaseTextWatcher;
import com.dralanor.coffeeshop.crema.util.IntentUtil;

import javax.inject.Inject;

public abstract class BaseAuthenticationDialogFragment extends BaseDialogFragment
{

    /**
     * True only while setErrorState has shown the error panel. The touch listener and the text
     * watcher read it so they reset the error state only when one is actually set.
     */
    protected boolean stateInError = false;

    /**
     * Filled by injection before onCreate hands it to registerController. It is also read for the
     * stored username and for the two browser-link preferences.
     */
    @Inject
    protected AuthenticationController authenticationController;

    @InjectView(R.id.authentication__button_panel)
    protected LinearLayout authenticationButtons;

    @InjectView(R.id.authentication__dialog_container)
    protected FrameLayout authenticationDialogContainer;

    @InjectView(R.id.authentication__login_button)
    protected Button loginButton;

    @InjectView(R.id.authentication__username_editText)
    protected EditText usernameEdit;

    @InjectView(R.id.authentication__password_editText)
    protected EditText passwordEdit;

    @InjectView(R.id.authentication__credentials_panel)
    protected View credentialsLayout;

    @InjectView(R.id.authentication__progress_panel)
    protected View authenticationProgress;

    @InjectView(R.id.authentication__error_panel)
    protected View errorContainer;

    @InjectView(R.id.authentication__error_title_textView)
    protected TextView errorTitleTextView;

    @InjectView(R.id.authentication__error_message_textView)
    protected TextView errorMessageTextView;

    @InjectView(R.id.authentication__forgot_password_panel)
    protected View forgotPasswordLayout;

    @InjectView(R.id.authentication__dialog_layout)
    protected ScrollView authenticationDialogLayout;

    @InjectView(R.id.authentication__top_label_textView)
    protected TextView authenticationTopLabelTextView;

    @InjectView(R.id.authentication__dialog_intro_textView)
    protected TextView authenticationDialogIntroTextView;

    @InjectView(R.id.authentication__image)
    protected View authenticationImage;

    /**
     * Built in onCreate, before onViewCreated attaches it to both edit fields, so it is non-null
     * by the time it is used.
     */
    protected View.OnTouchListener keyboardResetErrorStateOnTouch;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        registerController(authenticationController);

        keyboardResetErrorStateOnTouch = new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (stateInError)
                {
                    // Clearing the error also re-enables the login button, because setErrorState
                    // always calls updateLayoutState(true, false).
                    setErrorState(false, "", "");
                }
                // Returning false leaves the touch unconsumed, so the field still gets its normal
                // focus and cursor handling.
                return false;
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        //set layout
        View view = inflater.inflate(getLayoutContainer(), container, false);
        // The subclass layout is inflated into this group and, with a non-null root, attached to
        // it directly. The container layout must therefore contain a dialog_container view, and
        // together the two layouts must hold every id the view injector requires.
        ViewGroup contentView = ButterKnife.findById(view, R.id.authentication__dialog_container);
        inflater.inflate(getLayoutResource(), contentView);

        return view;
    }
    
    /**
     * Overridable to supply a different outer layout. Any replacement still has to provide the
     * dialog_container group that onCreateView inflates into.
     */
    protected int getLayoutContainer()
    {
        return R.layout.authentication__container_layout;
    }

    /**
     * Returns the authentication layout of whatever layout wants to inherited from
     */
    protected abstract int getLayoutResource();

    /**
     * Click entry point wired by the view injector; the actual login is left to the subclass
     * through doLoginClick.
     */
    @OnClick(R.id.authentication__login_button)
    public void onLoginClick()
    {
        doLoginClick();
    }

    @OnClick(R.id.authentication__negative_button)
    public void onNegativeClick()
    {
        doNegativeClick();
    }
    
    protected abstract void doLoginClick();
    
    protected abstract void doNegativeClick();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // The username is set before the watchers are attached, so this setText does not run the
        // watcher's error reset or button update. The explicit updateLayoutState call at the end
        // sets the initial state instead.
        usernameEdit.setText(authenticationController.getUsername());
        usernameEdit.addTextChangedListener(usernamePasswordTextEditorWatcher);
        passwordEdit.addTextChangedListener(usernamePasswordTextEditorWatcher);

        final TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener()
        {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                boolean result = false;
                // Fires on a hardware Enter key-down or on the IME GO action. When event is null,
                // only actionId is checked. Returning false when the fields are not ready lets the
                // editor handle the action as usual.
                if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) || (actionId == EditorInfo.IME_ACTION_GO))
                {
                    if (fieldsAreReady())
                    {
                        doLoginClick();
                        result = true;
                    }
                }
                return result;
            }
        };

        // The real work is posted to the scroll view's queue so it runs after the current layout
        // pass has finished and sizes are final.
        authenticationDialogLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                final ViewTreeObserver.OnGlobalLayoutListener layoutListener = this;
                authenticationDialogLayout.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // make sure fragment is in a valid state before continuing
                        if (getView() == null) {
                            // The posted runnable can run after the fragment's view is gone. A
                            // null getView() means there is nothing left to measure or scroll.
                            return;
                        }

                        ViewTreeObserver vto = authenticationDialogLayout.getViewTreeObserver();
                        if (vto != null)
                        {
                            // The listener removes itself on its first posted run, so later
                            // relayouts no longer trigger the scroll adjustment.
                            vto.removeOnGlobalLayoutListener(layoutListener);
                        }
                        
                        // Check is keyboard is displayed
                        View rootView = getView().getRootView();
                        // heightDiff compares the whole window with the scroll view, and
                        // heightPadding compares the container with the scroll view. Both must
                        // exceed 100 px to take the keyboard branch. Example: root 1920, scroll
                        // view 1100 and container 1300 give 820 and 200, so the keyboard branch
                        // runs.
                        int heightDiff = rootView.getHeight() - authenticationDialogLayout.getHeight();
                        int heightPadding = authenticationDialogContainer.getHeight() - authenticationDialogLayout.getHeight();
                        if (heightDiff > 100 && heightPadding > 100)
                        { // if more than 100 pixels, its probably a keyboard...
                            // Adjust scroll position to make login button visible above keyboard
                            int[] scrollLocation = new int[2];
                            authenticationDialogLayout.getLocationOnScreen(scrollLocation);
                            int[] buttonLocation = new int[2];
                            authenticationButtons.getLocationOnScreen(buttonLocation);

                            // Bottom of the button panel plus its top margin, measured from the
                            // scroll view's top on screen. Example: buttons at y=900, scroll view
                            // at y=200, panel height 120 and margin 16 give 836. With a visible
                            // height of 700, the view scrolls 136 px past its current scrollY.
                            int desiredScrollBottom = buttonLocation[1] - scrollLocation[1] + authenticationButtons.getHeight() + getResources().getDimensionPixelSize(R.dimen.authentication__buttons_panel_margin_top);
                            int visibleScrollHeight = authenticationDialogLayout.getHeight();
                            
                            if (desiredScrollBottom > visibleScrollHeight) {
                                int desiredScrollY = authenticationDialogLayout.getScrollY() + desiredScrollBottom - visibleScrollHeight;
                                authenticationDialogLayout.smoothScrollTo(0, desiredScrollY);
                            }
                            
                        }
                        else
                        {
                            // Keyboard is hidden, adjust layout to make sure everything is visible
                            authenticationDialogLayout.smoothScrollTo(0, authenticationDialogContainer.getHeight());
                        }
                    }
                });
            }
        });

        // Only the password field submits on Enter or GO; the username field keeps its default
        // editor behaviour.
        passwordEdit.setOnEditorActionListener(onEditorActionListener);

        // touching a field clears the error state
        usernameEdit.setOnTouchListener(keyboardResetErrorStateOnTouch);
        passwordEdit.setOnTouchListener(keyboardResetErrorStateOnTouch);
        
        // The initial button state depends only on whether a username was pre-filled. From the
        // first edit on, the watcher uses fieldsAreReady, which also requires a password.
        updateLayoutState(usernameEdit.getText().length() > 0, false);
        setFocus();
    }
    
    protected boolean fieldsAreReady()
    {
        // length() counts every character of the current text, so a field holding only spaces
        // still counts as filled.
        return usernameEdit.length() > 0 && passwordEdit.length() > 0;
    }

    protected void setFocus()
    {
        // A stored username moves focus to the password field; otherwise both fields lose focus.
        if (authenticationController.getUsername().length() > 0)
        {
            passwordEdit.requestFocus();
        }
        else
        {
            usernameEdit.clearFocus();
            passwordEdit.clearFocus();
        }
    }

    /**
     * Shared by both fields. Each text change first drops any error state and then recomputes the
     * login button from fieldsAreReady, overriding the enabled button that setErrorState(false,
     * ...) leaves behind.
     */
    private final TextWatcher usernamePasswordTextEditorWatcher = new BaseTextWatcher()
    {
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            if (stateInError)
            {
                setErrorState(false, "", "");
            }

            updateLayoutState(fieldsAreReady(), false);
        }
    };

    @OnClick(R.id.authentication__register_myBell_btn)
    public void onRegisterMyBellClick()
    {
        // The register URL is read from the controller's string preferences and handed to
        // IntentUtil.sendBrowserIntent with the hosting activity.
        IntentUtil.sendBrowserIntent(getActivity(), authenticationController.getStringPreferenceValue(FonseApplicationPreferenceKeys.AUTHENTICATION_REGISTER_MYBELL_URL));
    }

    @OnClick(R.id.authentication__forgot_password_btn)
    public void onForgotPasswordClick()
    {
        IntentUtil.sendBrowserIntent(getActivity(), authenticationController.getStringPreferenceValue(FonseApplicationPreferenceKeys.AUTHENTICATION_FORGOT_PASSWORD_URL));
    }

    /**
     * readyToUse only drives the login button. inProgress swaps the credentials for the progress
     * panel and hides errors. Credentials become INVISIBLE rather than GONE, so they keep their
     * space while the progress panel shows. The not-in-progress branch leaves the error panel's
     * visibility as it was.
     */
    protected void updateLayoutState(boolean readyToUse, boolean inProgress)
    {
        loginButton.setEnabled(readyToUse);
        if (inProgress)
        {
            errorContainer.setVisibility(View.GONE);
            credentialsLayout.setVisibility(View.INVISIBLE);
            authenticationProgress.setVisibility(View.VISIBLE);
        }
        else
        {
            credentialsLayout.setVisibility(View.VISIBLE);
            authenticationProgress.setVisibility(View.GONE);
        }
    }

    protected void setErrorState(Boolean inError, String title, String message)
    {
        // Runs first in both branches, so any error change hides the progress panel and enables
        // the login button regardless of the field contents.
        updateLayoutState(true, false);

        this.stateInError = inError;
        if (stateInError)
        {
            // title and message are only applied when entering the error state; the values passed
            // when clearing it are ignored.
            errorTitleTextView.setText(title);
            errorMessageTextView.setText(message);
            errorContainer.setVisibility(View.VISIBLE);

            usernameEdit.setBackgroundResource(R.drawable.authentication__entry_field_bg_error_state);
            passwordEdit.setBackgroundResource(R.drawable.authentication__entry_field_bg_error_state);

            // While an error is shown, the top label and intro text are hidden; the else branch
            // restores them.
            authenticationTopLabelTextView.setVisibility(View.GONE);
            authenticationDialogIntroTextView.setVisibility(View.GONE);
        }
        else
        {
            errorContainer.setVisibility(View.GONE);

            usernameEdit.setBackgroundResource(R.drawable.authentication__entry_field_bg_ready_state);
            passwordEdit.setBackgroundResource(R.drawable.authentication__entry_field_bg_ready_state);

            authenticationTopLabelTextView.setVisibility(View.VISIBLE);
            authenticationDialogIntroTextView.setVisibility(View.VISIBLE);
        }
    }
}
