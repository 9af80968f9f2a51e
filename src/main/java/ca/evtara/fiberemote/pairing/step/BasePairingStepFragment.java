/*
 * Shared base for the pairing step fragments: it reads the step's view data from the fragment
 * arguments that getBundle writes, inflates the layout each subclass names, and tracks whether the
 * text field had focus so subclasses can restore it on resume. Subclasses attach
 * onFocusChangedListener to their field in onResume and detach it in onPause.
 */
package ca.evtara.fiberemote.pairing.step;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ca.evtara.fiberemote.app.pairing.PairingViewData;
import ca.evtara.fiberemote.internal.BaseSupportV4Fragment;

import com.dralanor.coffeeshop.crema.view.ViewHelper;

public abstract class BasePairingStepFragment extends BaseSupportV4Fragment  {

    protected PairingViewData pairingViewData;
    protected View.OnFocusChangeListener onFocusChangedListener;
    protected Boolean isKeyboardActive = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onFocusChangedListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View view, final boolean hasFocus) {
                // Focus on the field is taken as the keyboard being up, and losing focus clears
                // it.
                isKeyboardActive = hasFocus;
            }
        };
        // The key must match the one getBundle writes; without the argument, pairingViewData stays
        // null until a subclass sets it from a focus event.
        if (argExists(getArguments(), "viewData")) {
            pairingViewData = (PairingViewData) getArguments().getSerializable("viewData");
        }
    }
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResource(), container, false);
    }
    protected abstract int getLayoutResource();

    /**
     * The view data has to be Serializable for putSerializable; onCreate reads it back under the
     * same key.
     */
    public static Bundle getBundle(PairingViewData pairingViewData) {
        Bundle args = new Bundle();
        args.putSerializable("viewData", pairingViewData);
        return args;
    }

    protected void hideKeyboard(View view) {
        ViewHelper.closeSoftInput(view);
        isKeyboardActive = false;
    }

    public interface UpdatableStatePairingStep {
        void changeCoupling(boolean isCouple);
        void changeState(Boolean nextState);
    }
}
