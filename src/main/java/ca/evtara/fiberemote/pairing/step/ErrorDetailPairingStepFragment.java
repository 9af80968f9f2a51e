/*
 * Shows the last error screen of pairing and turns its try-again and close clicks into bus events
 * tagged with FINAL_ERROR_DETAIL. The base class supplies getBundle and getBus, and the bus
 * listener decides which step follows.
 */
package ca.evtara.fiberemote.pairing.step;

import android.content.Context;
import android.support.v4.app.Fragment;

import butterknife.OnClick;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.app.pairing.PairingViewData;
import ca.evtara.fiberemote.pairing.event.PairingStepsCancelClickEvent;
import ca.evtara.fiberemote.pairing.event.PairingStepsNextClickEvent;

public class ErrorDetailPairingStepFragment extends BasePairingStepFragment
{

    /**
     * Creates the fragment through Fragment.instantiate by class name, so the pairing data reaches
     * it only through the arguments bundle built by getBundle.
     */
    public static Fragment newInstance(Context context, PairingViewData pairingViewData)
    {
        return instantiate(context, ErrorDetailPairingStepFragment.class.getName(), getBundle(pairingViewData));
    }

    @Override
    public String getNewRelicInteractionName()
    {
        return ErrorDetailPairingStepFragment.class.getSimpleName();
    }

    @Override
    protected int getLayoutResource()
    {
        return 2130903132;
    }

    @OnClick(R.id.pairing_try_again_button)
    void onPairingTryAgainClick()
    {
        // Try again is posted as a next click from this step, so moving on is left to the bus
        // listener rather than decided here.
        getBus().post(new PairingStepsNextClickEvent(PairingStep.FINAL_ERROR_DETAIL));
    }

    @OnClick(R.id.pairing_close_button)
    void onPairingCancelButtonClicked()
    {
        // Posts a cancel event carrying the same step, so the listener can tell which screen was
        // closed.
        getBus().post(new PairingStepsCancelClickEvent(PairingStep.FINAL_ERROR_DETAIL));
    }

}
