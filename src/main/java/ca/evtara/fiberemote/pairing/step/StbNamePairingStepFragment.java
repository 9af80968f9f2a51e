/*
 * Pairing step where the user names the set-top box, either by typing a custom name or by picking
 * a preset room from a spinner. The spinner entry at position 0 means custom: it shows the text
 * field, and Next is enabled only while the field holds text. Typed input passes through the
 * injected validator, which drops any insertion that would make the name invalid. When the bus
 * announces the STB_NAME step, the field is filled from the incoming pairing data. Next writes the
 * chosen name back into that data and posts it with a next event.
 */
package ca.evtara.fiberemote.pairing.step;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.InjectView;
import butterknife.OnClick;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.app.pairing.PairingViewData;
import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.pairing.validator.PairingNameInputValidator;
import ca.evtara.fiberemote.pairing.event.PairingStepFragmentFocusedEvent;
import ca.evtara.fiberemote.pairing.event.PairingStepsCancelClickEvent;
import ca.evtara.fiberemote.pairing.event.PairingStepsNextClickEvent;

import com.dralanor.coffeeshop.crema.util.BaseTextWatcher;
import com.dralanor.coffeeshop.crema.util.StringUtil;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

public class StbNamePairingStepFragment extends BasePairingStepFragment {
    @InjectView(R.id.pairing_name_custom_spinner)
    Spinner customSpinner;
    
    @InjectView(R.id.pairing_name_editor_edit_text)
    EditText stbNameEditText;

    @InjectView(R.id.pairing_name_next_button)
    Button pairingNextButton;
    
    @Inject
    PairingNameInputValidator nameInputValidator;
    
    public static Fragment newInstance(Context context, PairingViewData pairingViewData) {
        return StbNamePairingStepFragment.instantiate(context, StbNamePairingStepFragment.class.getName(), getBundle(pairingViewData));
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.pairing_name_fragment;
    };

    @Override
    public String getNewRelicInteractionName() {
        return StbNamePairingStepFragment.class.getSimpleName();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setInputFilter();

        // The list order matters: position 0 is the custom entry, and both the selection listener
        // and onPairingNextClick depend on that.
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(view.getContext(), R.layout.simple_spinner_item);
        adapter.add(CoreLocalizedStrings.APP_PAIRING_RECEIVER_DROPDOWN_CUSTOM.get());
        adapter.add(CoreLocalizedStrings.APP_PAIRING_RECEIVER_DROPDOWN_LIVING_ROOM.get());
        adapter.add(CoreLocalizedStrings.APP_PAIRING_RECEIVER_DROPDOWN_KITCHEN.get());
        adapter.add(CoreLocalizedStrings.APP_PAIRING_RECEIVER_DROPDOWN_BEDROOM.get());
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        customSpinner.setAdapter(adapter);
        // Selecting entry 0 starts the step in custom mode, with the text field shown.
        customSpinner.setSelection(0);
        customSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Position 0 turns on custom mode. Any other position hides the field and enables
                // Next.
                changeLayoutState(position == 0);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
                // nothing to do
            }
        });
        // stbNameTextEditorWatcher is a field initializer, so it already exists by the time this
        // runs.
        this.stbNameEditText.addTextChangedListener(this.stbNameTextEditorWatcher);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // The focus listener is attached only while the fragment is resumed and is removed again
        // in onPause.
        stbNameEditText.setOnFocusChangeListener(onFocusChangedListener);
        if (isKeyboardActive) {
            stbNameEditText.requestFocus();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        stbNameEditText.setOnFocusChangeListener(null);
    }

    /**
     * Installs the validating filter on the name field. It needs both the injected
     * nameInputValidator and the bound view, so it is called from onViewCreated.
     */
    public void setInputFilter() {
        InputFilter filter = new InputFilter() {            
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // The candidate is the current text with the insertion in place of the replaced
                // range, e.g. "Den" + "s" gives "Dens". An invalid candidate drops the whole
                // insertion, and a valid one keeps it unchanged.
                String textFuture= new StringBuilder(dest).replace(dstart, dend, source.subSequence(start, end).toString()).toString();
                if(!nameInputValidator.isValid(textFuture)){
                    return "";
                }
                else{
                    return source;
                }
            }
        };
        // setFilters replaces any filters set earlier on the field, so this validator is the
        // field's only filter.
        stbNameEditText.setFilters(new InputFilter[]{ filter });    
    }

    @Subscribe
    public void onPairingStepFragmentFocusedEvent(PairingStepFragmentFocusedEvent pairingStepFragmentFocusedEvent) {
        // Events for other steps are ignored, so only the STB_NAME focus refreshes the name.
        if (pairingStepFragmentFocusedEvent.getPairingStep() == PairingStep.STB_NAME) {
            pairingViewData = pairingStepFragmentFocusedEvent.getPairingViewData();

            // StringUtil.truncate is called with a limit of 15 and an empty suffix. setText also
            // runs the text through the input filter above.
            String truncatedStbName = StringUtil.truncate(pairingViewData.getStbName(), 15, "");
            stbNameEditText.setText(truncatedStbName);
            
            // Disable "Next" when empty
            if (stbNameEditText.getText().length() == 0) {
                // This only disables the button; enabling it again is left to the text watcher and
                // the spinner listener.
                pairingNextButton.setEnabled(false);
            }
        }
    }
    
    @OnClick(R.id.pairing_name_next_button)
    void onPairingNextClick() {
        // Without pairing data the click is ignored, so nothing is posted before the step has been
        // focused.
        if (pairingViewData != null) {
            String stbName;
            
            // For ArrayAdapter the item id equals the position, so id 0 is the custom entry. For
            // example, picking the third entry gives id 2 and posts that entry's label, while id 0
            // posts the typed text.
            if (0 != customSpinner.getSelectedItemId()) {
                stbName = customSpinner.getSelectedItem().toString();
            } else {
                stbName = stbNameEditText.getText().toString();
            }
            
            hideKeyboard(stbNameEditText);

            pairingViewData.setStbName(stbName);
            
            dispatchNextClick();
        }
    }
    
    @OnClick(R.id.pairing_cancel_button)
    void onPairingCloseButtonClicked() {
        hideKeyboard(stbNameEditText);
        dispatchCancelClick();
    }
    
    private void changeLayoutState(boolean isCustomNameSelected) {
        // INVISIBLE rather than GONE keeps the field's space, so the layout does not shift when
        // switching modes.
        stbNameEditText.setVisibility(isCustomNameSelected ? View.VISIBLE : View.INVISIBLE);

        if (!isCustomNameSelected) {
            pairingNextButton.setEnabled(true);
            hideKeyboard(stbNameEditText);
        } else {
            // In custom mode, Next follows the current text, so an empty field keeps it disabled.
            boolean emptyNameEnabled = stbNameEditText.getText().length() > 0;
            pairingNextButton.setEnabled(emptyNameEnabled);
        }
    }
    
    /**
     * Dispatch Next button clicked.
     */
    protected void dispatchNextClick() {
        // The event carries pairingViewData, whose name onPairingNextClick has just set.
        getBus().post(new PairingStepsNextClickEvent(PairingStep.STB_NAME, pairingViewData));
    }
    
    /**
     * Dispatch Cancel button clicked.
     */
    protected void dispatchCancelClick() {
        getBus().post(new PairingStepsCancelClickEvent(PairingStep.STB_NAME));
    }

    private final TextWatcher stbNameTextEditorWatcher = new BaseTextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Only the text length matters here, so any non-empty text enables Next even while a
            // preset room is selected.
            boolean emptyNameEnabled = s.length() > 0;
            pairingNextButton.setEnabled(emptyNameEnabled);
        }
        
    };
}
