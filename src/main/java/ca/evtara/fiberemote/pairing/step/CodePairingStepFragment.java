/*
 * Shows the pairing code entry step: the user types a 4-character code, filtered keystroke by
 * keystroke through the injected validator, and the button or the keyboard's done action posts a
 * next event with the code set on the shared view data. A PairingCodeValidationFailedEvent from
 * the bus switches the screen into an error state, which the next text change, or a touch on the
 * field, clears. The view animator swaps between an image (child 0) and a progress indicator
 * (child 1); progress is shown from submit until an error or an edit switches it back.
 */
package ca.evtara.fiberemote.pairing.step;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.InjectView;
import butterknife.OnClick;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.app.pairing.PairingFailViewData;
import ca.evtara.fiberemote.app.pairing.PairingViewData;
import ca.evtara.fiberemote.core.pairing.validator.PairingCodeInputValidator;
import ca.evtara.fiberemote.pairing.event.PairingCodeValidationFailedEvent;
import ca.evtara.fiberemote.pairing.event.PairingStepFragmentFocusedEvent;
import ca.evtara.fiberemote.pairing.event.PairingStepsCancelClickEvent;
import ca.evtara.fiberemote.pairing.event.PairingStepsNextClickEvent;

import com.dralanor.coffeeshop.crema.util.BaseTextWatcher;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

public class CodePairingStepFragment extends BasePairingStepFragment {

    @InjectView(R.id.pairing_key_edit_text)
    EditText keyEdit;

    @InjectView(R.id.pairing_pair_device_button)
    Button pairDeviceButton;

    @InjectView(R.id.pairing_intro_text)
    TextView introText;

    @InjectView(R.id.error_group)
    LinearLayout errorGroupLayout;

    @InjectView(R.id.view_animator)
    ViewAnimator viewAnimator;

    @InjectView(R.id.pairing_error_title)
    TextView errorTitle;

    @InjectView(R.id.pairing_error_message)
    TextView errorMessage;

    /**
     * True while the error layout is shown; showErrorLayout sets it and hideErrorLayout clears it,
     * and while it is true a touch on the field wipes the rejected code.
     */
    private Boolean stateInError;

    @Inject
    PairingCodeInputValidator codeInputValidator;

    /**
     * Packs the view data into the arguments so BasePairingStepFragment.onCreate can read it back.
     */
    public static Fragment newInstance(Context context, PairingViewData pairingViewData) {
        return instantiate(context, CodePairingStepFragment.class.getName(), getBundle(pairingViewData));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The boxed flag has no initializer, so it is set here to keep the touch listener from
        // unboxing null.
        stateInError = false;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.step_fragment_pairing_code;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setInputFilter();
        keyEdit.addTextChangedListener(keyCodeTextEditorWatcher);
        keyEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true, consuming the done action, only when a 4-character code was sent;
                // otherwise false lets the keyboard handle the action as usual.
                return actionId == EditorInfo.IME_ACTION_DONE ? proceedToCodeValidationStep() : false;
            }
        });
        keyEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                if (stateInError) {
                    // Clearing the text fires the watcher, whose hideErrorLayout resets
                    // stateInError, so only the first touch after an error wipes the field.
                    keyEdit.setText("");
                }
                // Returning false leaves the touch to the field, so it still takes focus and
                // places the cursor.
                return false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Attached only while resumed, so isKeyboardActive keeps its last value across a pause;
        // focus is requested again if the keyboard was up.
        keyEdit.setOnFocusChangeListener(onFocusChangedListener);
        if (isKeyboardActive) {
            keyEdit.requestFocus();
        }
    }
    @Override
    public String getNewRelicInteractionName() {
        return CodePairingStepFragment.class.getSimpleName();
    }

    @Override
    public void onPause() {
        super.onPause();
        keyEdit.setOnFocusChangeListener(null);
    }

    /**
     * onTextChanged runs before afterTextChanged, so hideErrorLayout first enables the button and
     * the length check then settles it: with "123" the button ends disabled, with "1234" enabled.
     */
    private final TextWatcher keyCodeTextEditorWatcher = new BaseTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            hideErrorLayout();
        }

        @Override
        public void afterTextChanged(Editable s) {

            pairDeviceButton.setEnabled(keyEdit.getText().length() == 4);
        }
    };

    public void setInputFilter() {
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // The validator sees the current text with the new input in place of the replaced
                // range, e.g. "12" plus "3" gives "123". Returning an empty string drops the whole insertion.
                String code = new StringBuilder(dest).replace(dstart, dend, source.subSequence(start, end).toString()).toString();

                if (!codeInputValidator.isValid(code)) {
                    return "";
                }
                return source;
            }
        };
        // setFilters replaces any filters the field already had, so only the validator's filter
        // applies.
        keyEdit.setFilters(new InputFilter[] { inputFilter });
    }

    @Subscribe
    public void onPairingStepFragmentFocusedEvent(PairingStepFragmentFocusedEvent pairingStepFragmentFocusedEvent) {
        // Focus events for other steps are ignored; the CODE one takes the event's view data and
        // starts the field empty.
        if ( pairingStepFragmentFocusedEvent.getPairingStep() == PairingStep.CODE) {
            pairingViewData = pairingStepFragmentFocusedEvent.getPairingViewData();
            // Clearing the text runs the watcher, which clears any error and leaves the button
            // disabled for the empty field; the next line keeps it disabled either way.
            keyEdit.setText("");
            pairDeviceButton.setEnabled(false);
        }
    }

    @Subscribe
    public void onPairingFailEvent(PairingCodeValidationFailedEvent pairingCodeValidationFailedEvent) {
        // The event's view data must not be null, since showErrorLayout reads its title and
        // message.
        showErrorLayout(pairingCodeValidationFailedEvent.pairingFailViewData);
    }

    @OnClick(R.id.pairing_pair_device_button)
    void onPairingNextClick() {
        proceedToCodeValidationStep();
    }

    private boolean proceedToCodeValidationStep() {
        boolean proceedValidationStep = false;
        String keyEditString = keyEdit.getText().toString();
        // Only a 4-character code goes on; the button then stays disabled until the text changes
        // again.
        if (keyEditString.length() == 4) {
            showProgress();
            pairDeviceButton.setEnabled(false);
            hideKeyboard(keyEdit);
            // pairingViewData must be set, from the arguments or a CODE focus event, or this line
            // throws NullPointerException.
            pairingViewData.setCode(keyEditString);
            // Subscribers receive the code through the shared view data; this fragment learns of a
            // failure only through PairingCodeValidationFailedEvent.
            getBus().post(new PairingStepsNextClickEvent(PairingStep.CODE, pairingViewData));
            proceedValidationStep = true;
        }
        return proceedValidationStep;
    }


    @OnClick(R.id.pairing_cancel_button)
    void onPairingCloseButtonClicked() {
        hideKeyboard(keyEdit);
        getBus().post(new PairingStepsCancelClickEvent(PairingStep.CODE));
    }

    private void showErrorLayout(PairingFailViewData pairingFailViewData) {
        // Drops the progress indicator and disables submit until the user edits the code.
        showImage();
        pairDeviceButton.setEnabled(false);
        stateInError = true;
        errorGroupLayout.setVisibility(View.VISIBLE);
        introText.setVisibility(View.GONE);
        keyEdit.setBackgroundResource(R.drawable.step_key_edit_text_error);
        errorTitle.setText(pairingFailViewData.title);
        errorMessage.setText(pairingFailViewData.message);
    }

    private void showImage() {
        viewAnimator.setDisplayedChild(0);
    }

    private void showProgress() {
        viewAnimator.setDisplayedChild(1);
    }

    private void hideErrorLayout() {
        showImage();
        // Enabled unconditionally here; when this runs from the watcher, afterTextChanged then
        // corrects the button by the code's length.
        pairDeviceButton.setEnabled(true);
        stateInError = false;
        errorGroupLayout.setVisibility(View.GONE);
        introText.setVisibility(View.VISIBLE);
        keyEdit.setBackgroundResource(R.drawable.step_key_edit_text_focus);
        errorTitle.setText("");
        errorMessage.setText("");
    }
}
