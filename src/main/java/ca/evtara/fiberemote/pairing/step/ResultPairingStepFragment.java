/*
 * Final pairing step, which shows either a success page or an error page held in a ViewAnimator.
 * The host switches between them through changeState and changeCoupling, and onResume replays both
 * stored flags so the page matches them after the fragment returns. On the success page, the
 * warning subtitle is hidden when the pairing is tightly coupled. The buttons post next or cancel
 * events tagged with PairingStep.FINAL on the bus, or ask the PairingController to close the
 * pairing screen on the TV.
 */
package ca.evtara.fiberemote.pairing.step;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.app.pairing.PairingViewData;
import ca.evtara.fiberemote.pairing.PairingController;
import ca.evtara.fiberemote.pairing.event.PairingStepsCancelClickEvent;
import ca.evtara.fiberemote.pairing.event.PairingStepsNextClickEvent;

import javax.inject.Inject;

public class ResultPairingStepFragment extends BasePairingStepFragment implements BasePairingStepFragment.UpdatableStatePairingStep {
    @InjectView(R.id.steb_pairing_view_flipper)
    ViewAnimator viewAnimator;

    @InjectView(R.id.pairing_success_with_warning_subtitle)
    @Optional
    TextView successWithWarningMessage;

    @Inject
    PairingController pairingController;

    /**
     * This is a boxed Boolean because changeState takes one. A null value would fail when the if
     * statement unboxes it, so callers must pass true or false.
     */
    private Boolean isStateInError = false;
    private boolean isTightlyCoupled = false;
    
    /**
     * The arguments bundle comes from getBundle, so the pairing data travels as fragment arguments
     * rather than constructor parameters.
     */
    public static Fragment newInstance(Context context, PairingViewData pairingViewData) {
        return ResultPairingStepFragment.instantiate(context, ResultPairingStepFragment.class.getName(), getBundle(pairingViewData));
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.pairing_result_fragment;
    }

    @Override
    public String getNewRelicInteractionName() {
        return ResultPairingStepFragment.class.getSimpleName();
    }

    @Override
    public void onResume() {
        super.onResume();
        // State is applied before coupling, so the subtitle visibility uses the coupling flag as
        // it stood before this resume.
        changeState(isStateInError);
        changeCoupling(isTightlyCoupled);
    }

    @OnClick(R.id.pairing_success_next_button)
    void onPairingStartClick() {
        getBus().post(new PairingStepsNextClickEvent(PairingStep.FINAL));
    }

    @OnClick(R.id.pairing_success_with_warning_close_my_tv)
    void onCloseMyPairingOnMyTvClick() {
        pairingController.closePairingScreenOnTv();
    }

    @OnClick(R.id.pairing_fail_next_button)
    void onPairingTryAgainClick() {
        // Try again posts the same FINAL next event as the success button; the listener tells the
        // two apart only by the current state.
        getBus().post(new PairingStepsNextClickEvent(PairingStep.FINAL));
    }

    @OnClick(R.id.pairing_cancel_button)
    void onPairingCancelButtonClicked() {
        getBus().post(new PairingStepsCancelClickEvent(PairingStep.FINAL));
    }

    @Override
    public void changeState(Boolean isInError){
        // The flag is stored before the layout switches, so a later changeCoupling call sees the
        // new state.
        isStateInError = isInError;
        if (isInError) {
            showErrorLayout();
        } else {
            showSuccessLayout();
        }
    }

    private void showSuccessLayout() {
        // The view is GONE when tightly coupled and VISIBLE otherwise. The flag is read at call
        // time, so a changeCoupling call made afterwards only takes effect on the next
        // changeState.
        successWithWarningMessage.setVisibility(isTightlyCoupled? View.GONE : View.VISIBLE);
        // Child 0 is the success page and child 1 is the error page, as showErrorLayout assumes.
        viewAnimator.setDisplayedChild(0);
    }
    
    private void showErrorLayout() {
        viewAnimator.setDisplayedChild(1);
    }

    @Override
    public void changeCoupling(boolean isTightlyCoupled) {
        // This only stores the flag and does not redraw. While the step is in error, the call is
        // ignored and the previous coupling value is kept.
        if (!isStateInError) {
            this.isTightlyCoupled = isTightlyCoupled;
        }
    }
}
