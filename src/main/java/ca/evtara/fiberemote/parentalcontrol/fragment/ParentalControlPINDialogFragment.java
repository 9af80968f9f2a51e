/*
 * A dialog where a user enters a four-digit parental-control PIN, or sets or changes one by typing
 * it twice. newInstance puts the startup action into the arguments bundle, and onViewCreated reads
 * it back to choose the visible container and prompt. Every change to the edit field goes through
 * the text watcher. At exactly four characters it calls handleFourDigitsTextChanged, which either
 * validates the PIN with ParentalControlService or stores a first entry, asks for it again, then
 * compares and saves. enteredPIN and layoutInError carry state between these steps. The optional
 * listener is told about a confirmed PIN, a cancel, or a forgot-PIN request.
 */
package ca.evtara.fiberemote.parentalcontrol.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.internal.BaseDialogFragment;
import ca.evtara.fiberemote.parentalcontrol.ParentalControlPINStartupAction;

import com.crashlytics.android.Crashlytics;
import com.dralanor.coffeeshop.crema.util.BaseTextWatcher;
import com.dralanor.coffeeshop.crema.view.ViewHelper;

import javax.inject.Inject;

public class ParentalControlPINDialogFragment extends BaseDialogFragment
{
    @InjectView (R.id.pinWelcomeContainer)
    View welcomePINContainer;

    @InjectView(R.id.pinEditContainer)
    View editPINContainer;

    @InjectView(R.id.pinSuccessContainer)
    View successPINContainer;

    @InjectView(R.id.editTextPin)
    EditText fourDigitsEdit;

    @InjectView(R.id.pinThemeForInputField)
    TextView editModeText;

    @InjectView(R.id.pinErrorContainer)
    View errorContainer;

    @InjectView(R.id.pinForgotPINLabel)
    View forgotPINView;

    @InjectView(R.id.pinErrorTitle)
    TextView errorTitle;

    @InjectView(R.id.pinErrorMessage)
    TextView errorMessage;

    @InjectView(R.id.parentalControlTitle)
    TextView successMessage;

    /**
     * Set in onViewCreated. Every switch below depends on it being set before any text or click
     * event arrives.
     */
    private ParentalControlPINStartupAction startupAction;
    /**
     * In ENTER_PIN this holds the validated PIN. In the set flows it holds the first entry, and a
     * non-empty value means the confirmation step is active.
     */
    private String enteredPIN;
    /**
     * May stay null, so every callback checks it first.
     */
    private PINEventListener listener;

    @Inject
    ParentalControlService parentalControlService;

    // Whether the layout is in an error state; if so, the content of the
    // edit text is cleared when the error is hidden.
    private boolean layoutInError = false;

    /**
     * This also fires on the programmatic setText("") calls, so clearing the field resets
     * layoutInError and hides the error layout.
     */
    private final TextWatcher fourDigitsTextEditorWatcher = new BaseTextWatcher()
    {
        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before, final int count)
        {
            // Resetting the flag before hideErrorLayout means that a hide caused by typing keeps
            // the typed text. Only the touch path clears the field.
            layoutInError = false; // reset in error state
            // Any other length, such as 0 after a clear or 3 while typing, only hides the error.
            if (s.length() == 4)
            {
                handleFourDigitsTextChanged(s.toString());
            }
            else
            {
                hideErrorLayout();
            }
        }
    };

    /**
     * The action is stored as a Serializable in the arguments so that it is still there when
     * Android recreates the fragment.
     */
    public static ParentalControlPINDialogFragment newInstance(ParentalControlPINStartupAction startAction)
    {
        ParentalControlPINDialogFragment pinDialogFragment = new ParentalControlPINDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("argStartupActionPIN", startAction);
        pinDialogFragment.setArguments(bundle);
        return pinDialogFragment;
    }

    /**
     * The injector's get and the Android framework both create the fragment through this empty
     * constructor.
     */
    public ParentalControlPINDialogFragment()
    {
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    /**
     * A dialog cancel takes the same route as the no and cancel buttons and reports
     * onDialogCancelled.
     */
    @Override
    public void onCancel(final DialogInterface dialog)
    {
        closeDialog(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.parental_control_pin_dialog, container, false);
    }

    @Override
    public String getNewRelicInteractionName()
    {
        return ParentalControlPINDialogFragment.class.getSimpleName();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // getArguments is null if the fragment was not created through newInstance, and this line
        // then throws NullPointerException.
        startupAction = (ParentalControlPINStartupAction) getArguments().getSerializable("argStartupActionPIN");
        displayLayout();

        fourDigitsEdit.addTextChangedListener(fourDigitsTextEditorWatcher);
        // Returning false lets the EditText still handle the touch after the error is hidden. If
        // the field is in error, the touch also clears its text.
        fourDigitsEdit.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                hideErrorLayout();
                return false;
            }
        });

        errorTitle.setText(CoreLocalizedStrings.APP_PARENTAL_CONTROL_ERROR_PIN_INVALID_TITLE.get());
        errorMessage.setText(CoreLocalizedStrings.APP_PARENTAL_CONTROL_ERROR_PIN_INVALID_MESSAGE.get());
        if (startupAction.equals(ParentalControlPINStartupAction.UPDATE_PIN))
        {
            successMessage.setText(CoreLocalizedStrings.APP_PARENTAL_CONTROL_CHANGE_PIN_SUCCESS_TITLE.get());
        } else
        {
            successMessage.setText(CoreLocalizedStrings.APP_PARENTAL_CONTROL_SET_PIN_SUCCESS_TITLE.get());
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The keyboard appears only if the field already has focus.
        ViewHelper.showSoftInputIfFocused(fourDigitsEdit);
    }

    public void setEventListener(PINEventListener listener)
    {
        this.listener = listener;
    }


    /**
     * This is the only button that closes with isCancel false, so a stored PIN reaches
     * onPINConfirmed. For example, after "1234" is entered twice in SET_PIN, this reports "1234".
     */
    @OnClick (R.id.pinCloseButton)
    public void onCloseButtonClick()
    {
        closeDialog(false);
    }

    @OnClick (2131625202)
    public void onNoButtonClick()
    {
        closeDialog(true);
    }

    @OnClick (R.id.pinCancelButton)
    public void onCancelButtonClick()
    {
        closeDialog(true);
    }

    /**
     * On the ACTIVATE_PIN welcome screen, enteredPIN is still unset here, so the entry layout
     * shows the first-step prompt.
     */
    @OnClick (2131625203)
    public void onYesButtonClick()
    {
        displaySetPINLayout();
    }

    /**
     * The dialog is dismissed without onDialogCancelled, and only onForgotPINClicked is reported.
     */
    @OnClick(R.id.pinForgotPINLabel)
    public void onForgotPINClick()
    {
        dismiss();
        if (listener != null)
        {
            listener.onForgotPINClicked();
        }
        ViewHelper.closeSoftInput(fourDigitsEdit);
    }

    /**
     * When isFirstStep is true, the prompt is chosen by the startup action. When it is false, the
     * prompt is always the re-enter title.
     */
    private void updateEditModeTextValue(boolean isFirstStep)
    {
        if (isFirstStep)
        {
            switch (startupAction)
            {
                case ENTER_PIN:
                    editModeText.setText(CoreLocalizedStrings.APP_PARENTAL_CONTROL_MODIFY_TITLE.get());
                    break;
                case UPDATE_PIN:
                    editModeText.setText(CoreLocalizedStrings.APP_PARENTAL_CONTROL_CHANGE_PIN_TITLE.get());
                    break;
                case SET_PIN:
                case ACTIVATE_PIN:
                    editModeText.setText(CoreLocalizedStrings.APP_PARENTAL_CONTROL_SET_PIN_TITLE.get());
                    break;
                default:
                    Crashlytics.log(Log.ERROR, "ParentalControlPIN", "Unknown ParentalControlPINStartupAction handled in updateEditModeTextValue()");
            }
        }
        else
        {
            editModeText.setText(CoreLocalizedStrings.APP_PARENTAL_CONTROL_RE_ENTER_PIN_TITLE.get());
        }
    }

    /**
     * isCancel false with a stored PIN reports onPINConfirmed. isCancel true reports
     * onDialogCancelled. isCancel false without a PIN reports nothing.
     */
    private void closeDialog(final boolean isCancel)
    {
        ViewHelper.closeSoftInput(fourDigitsEdit);
        dismiss();
        if (!isCancel && enteredPINExist() && listener != null)
        {
            listener.onPINConfirmed(enteredPIN);
        }
        else if (isCancel && listener != null)
        {
            listener.onDialogCancelled();
        }
    }

    private boolean enteredPINExist()
    {
        return enteredPIN != null && !enteredPIN.isEmpty();
    }

    /**
     * Both containers are hidden first, so at most one of them is visible after the switch. The
     * success container is not touched here.
     */
    private void displayLayout()
    {
        updateEditModeTextValue(true);
        welcomePINContainer.setVisibility(View.GONE);
        editPINContainer.setVisibility(View.GONE);
        switch (startupAction)
        {
            case ENTER_PIN:
                editPINContainer.setVisibility(View.VISIBLE);
                forgotPINView.setVisibility(View.VISIBLE);
                break;
            case UPDATE_PIN:
            case SET_PIN:
                editPINContainer.setVisibility(View.VISIBLE);
                break;
            case ACTIVATE_PIN:
                welcomePINContainer.setVisibility(View.VISIBLE);
                break;
            default:
                Crashlytics.log(Log.ERROR, "ParentalControlPIN", "Unknown ParentalControlPINStartupAction handled in displayLayout()");
        }
    }

    /**
     * This also serves the confirmation step. Once enteredPIN is set, the prompt switches to
     * re-enter. For example, SET_PIN with "1234" typed stores it and comes back here with an empty
     * field.
     */
    private void displaySetPINLayout()
    {
        welcomePINContainer.setVisibility(View.GONE);
        editPINContainer.setVisibility(View.VISIBLE);
        updateEditModeTextValue(!enteredPINExist());
        // This fires the watcher with length 0, which hides any error that is showing.
        fourDigitsEdit.setText("");
        fourDigitsEdit.requestFocus();
        ViewHelper.showSoftInputIfFocused(fourDigitsEdit);
    }

    private void displaySuccessLayout()
    {
        ViewHelper.closeSoftInput(fourDigitsEdit);
        editPINContainer.setVisibility(View.GONE);
        successPINContainer.setVisibility(View.VISIBLE);
    }

    private void displayErrorLayout()
    {
        // The field is cleared before the error is shown because the watcher hides the error on
        // empty text; in the reverse order the error would disappear at once. layoutInError is set
        // last because the watcher resets it to false.
        fourDigitsEdit.setText("");

        errorContainer.setVisibility(View.VISIBLE);
        editModeText.setVisibility(View.GONE);
        fourDigitsEdit.setBackgroundResource(R.drawable.pin_digits_edit_text_error);
        layoutInError = true;
    }

    private void hideErrorLayout()
    {
        errorContainer.setVisibility(View.GONE);
        editModeText.setVisibility(View.VISIBLE);
        fourDigitsEdit.setBackgroundResource(R.drawable.pin_digits_edit_text);
        // Only the touch listener arrives here with the flag still true, because the watcher
        // clears it first.
        if (layoutInError)
        {
            fourDigitsEdit.setText("");
            layoutInError = false;
        }
    }

    /**
     * For example, in SET_PIN, "1234" followed by "1243" shows the error. enteredPIN stays "1234",
     * so the next four digits are again compared against "1234".
     */
    private void handleFourDigitsTextChanged(String currentTypedPIN)
    {
        switch (startupAction)
        {
            case ENTER_PIN:
                if (parentalControlService.validatePIN(currentTypedPIN))
                {
                    enteredPIN = currentTypedPIN;
                    closeDialog(false);
                } else
                {
                    displayErrorLayout();
                }
                break;
            case UPDATE_PIN:
            case SET_PIN:
            case ACTIVATE_PIN:
                if (enteredPINExist())
                {
                    if (enteredPIN.equals(currentTypedPIN))
                    {
                        // The PIN is saved only when both entries match. The listener is not
                        // called until the close button is pressed on the success layout.
                        parentalControlService.setPIN(enteredPIN);
                        displaySuccessLayout();
                    }
                    else
                    {
                        displayErrorLayout();
                    }
                }
                else
                {
                    enteredPIN = currentTypedPIN;
                    displaySetPINLayout();
                }
                break;
            default:
                Crashlytics.log(Log.ERROR, "ParentalControlPIN", "Unknown ParentalControlPINStartupAction handled in handleFourDigitsTextChanged()");
        }

    }

    public interface PINEventListener
    {
        public void onPINConfirmed(String enteredPIN);

        public void onForgotPINClicked();

        public void onDialogCancelled();
    }
}
