/*
 * Provides a PIN entry dialog and leaves it to subclasses to react when four characters have been
 * entered. onCreateView inflates the layout. onViewCreated attaches a text watcher and a touch
 * listener to the edit field and fills the error title and message with localized strings. The
 * watcher calls onPinEntered, through handleFourDigitsTextChanged, when the text is exactly four
 * characters long; otherwise it restores the field's normal background. Both the cancel button and
 * the dialog's own cancel close the soft keyboard before dismissing.
 */
package ca.evtara.fiberemote.internal;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextWatcher;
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

import com.dralanor.coffeeshop.crema.util.BaseTextWatcher;
import com.dralanor.coffeeshop.crema.view.ViewHelper;

public abstract class BasePINDialogFragment extends BaseDialogFragment
{
    @InjectView(R.id.pin_dialog_fourdigit_edit)
    EditText fourDigitsEdit;

    @InjectView(R.id.pin_dialog_error_title)
    TextView errorTitle;

    @InjectView(R.id.pin_dialog_error_message)
    TextView errorMessage;

    /**
     * Runs on every edit. Typing 1234 calls onPinEntered once, at the fourth digit. Deleting back
     * to 123, or typing a fifth character, only resets the field's background.
     */
    private final TextWatcher fourDigitsTextEditorWatcher = new BaseTextWatcher() {
        @Override
        public void onTextChanged(CharSequence textPinEntered, int start, int before, int count)
        {
            if (textPinEntered.length() == 4)
            {
                handleFourDigitsTextChanged(textPinEntered.toString());
            }
            else
            {
                hideErrorLayout();
            }
        }
    };

    @Override
    public void onCancel(DialogInterface dialog)
    {
        closeDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_dialog_pin, container, false);
    }

    @Override
    public String getNewRelicInteractionName()
    {
        return BasePINDialogFragment.class.getSimpleName();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        fourDigitsEdit.addTextChangedListener(fourDigitsTextEditorWatcher);
        // Returning false lets the edit field still handle the touch normally, such as focus and
        // cursor placement; this listener only clears the error look.
        fourDigitsEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                hideErrorLayout();
                return false;
            }
        });
        errorTitle.setText(CoreLocalizedStrings.APP_PARENTAL_CONTROL_ERROR_PIN_INVALID_TITLE.get());
        errorMessage.setText(CoreLocalizedStrings.APP_PARENTAL_CONTROL_ERROR_PIN_INVALID_MESSAGE.get());
    }

    @Override
    public void onResume()
    {
        super.onResume();
        ViewHelper.showSoftInputIfFocused(fourDigitsEdit);
    }

    @OnClick (R.id.pin_dialog_cancel_btn)
    public void onCancelButtonClick()
    {
        closeDialog();
    }

    private void closeDialog()
    {
        ViewHelper.closeSoftInput(fourDigitsEdit);
        dismiss();
    }

    /**
     * Only swaps the field's background back to the plain bordered shape; the errorTitle and
     * errorMessage views are not touched here.
     */
    private void hideErrorLayout()
    {
        fourDigitsEdit.setBackgroundResource(R.drawable.shape_edittext_borderline);
    }

    private void handleFourDigitsTextChanged(String currentTypedPIN)
    {
        onPinEntered(currentTypedPIN);
    }

    protected abstract void onPinEntered(String pin);

}
