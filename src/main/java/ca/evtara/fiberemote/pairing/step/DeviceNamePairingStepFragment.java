/*
 * Shows the step where the user names the paired device. The field is filtered through the
 * injected name validator and filled from the view data when a DEVICE_NAME focus event arrives; on
 * next, the typed name is written into the view data and posted with a next event. Cancel posts a
 * cancel event for this step. Unlike the code step, the button has no length rule or enable state,
 * so whatever the field holds, even empty text, is sent.
 */
package ca.evtara.fiberemote.pairing.step;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;

import butterknife.InjectView;
import butterknife.OnClick;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.app.pairing.PairingViewData;
import ca.evtara.fiberemote.core.pairing.validator.PairingNameInputValidator;
import ca.evtara.fiberemote.pairing.event.PairingStepFragmentFocusedEvent;
import ca.evtara.fiberemote.pairing.event.PairingStepsCancelClickEvent;
import ca.evtara.fiberemote.pairing.event.PairingStepsNextClickEvent;

import com.squareup.otto.Subscribe;

import javax.inject.Inject;

public class DeviceNamePairingStepFragment extends BasePairingStepFragment {

    @InjectView(R.id.pairing_stb_name_edit_text)
    EditText deviceNameEditText;

    @Inject
    PairingNameInputValidator nameInputValidator;

    public static Fragment newInstance(final Context context, final PairingViewData pairingViewData) {
        // The arguments carry the view data that BasePairingStepFragment.onCreate reads back.
        return instantiate(context, DeviceNamePairingStepFragment.class.getName(), getBundle(pairingViewData));
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.step_fragment_pairing_step_device_name;
    }
    @Override
    public String getNewRelicInteractionName() {
        return DeviceNamePairingStepFragment.class.getSimpleName();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setInputFilter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The focus listener is attached only between onResume and onPause so the keyboard flag
        // keeps its last value across a pause; focus is requested again if the keyboard was up.
        deviceNameEditText.setOnFocusChangeListener(onFocusChangedListener);
        if (isKeyboardActive) {
            deviceNameEditText.requestFocus();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        deviceNameEditText.setOnFocusChangeListener(null);
    }

    public void setInputFilter() {
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Same rule as the code step. The name validator sees the text as it would be after
                // the edit, with the replaced range swapped for the input. A rejected insertion is
                // dropped whole.
                String code = new StringBuilder(dest).replace(dstart, dend, source.subSequence(start, end).toString()).toString();

                if (!nameInputValidator.isValid(code)) {
                    return "";
                }
                return source;
            }
        };
        // setFilters replaces any filters already on the field, including any set by the layout.
        deviceNameEditText.setFilters(new InputFilter[] { inputFilter });
    }

    @Subscribe
    public void onPairingStepFragmentFocusedEvent(PairingStepFragmentFocusedEvent pairingStepFragmentFocusedEvent) {
        // Acts only on DEVICE_NAME events and refills the field from the event's view data, so that
        // data must not be null.
        if (pairingStepFragmentFocusedEvent.getPairingStep() == PairingStep.DEVICE_NAME) {
            pairingViewData = pairingStepFragmentFocusedEvent.getPairingViewData();
            // setText passes through the filter too, with the whole old text as the replaced
            // range, so a stored name the validator rejects leaves the field empty.
            deviceNameEditText.setText(pairingViewData.getDeviceName());
        }
    }

    @OnClick(R.id.pairing_next_button)
    void onPairingNextClick() {
        hideKeyboard(deviceNameEditText);
        // pairingViewData must be set from the arguments or a DEVICE_NAME focus event, or this
        // throws NullPointerException.
        pairingViewData.setDeviceName(deviceNameEditText.getText().toString());
        // Subscribers get the same view data object, now holding the name.
        getBus().post(new PairingStepsNextClickEvent(PairingStep.DEVICE_NAME, pairingViewData));
    }

    @OnClick(R.id.pairing_cancel_button)
    void onPairingCloseButtonClicked() {
        hideKeyboard(deviceNameEditText);
        getBus().post(new PairingStepsCancelClickEvent(PairingStep.DEVICE_NAME));
    }
}
