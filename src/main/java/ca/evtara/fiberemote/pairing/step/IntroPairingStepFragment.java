/*
 * Shows the first pairing screen and reports its next and close clicks to the bus as events tagged
 * INTRO. The fragment is built by class name with the pairing data in its arguments, and it
 * returns its layout id and its New Relic interaction name to the base class.
 */
package ca.evtara.fiberemote.pairing.step;

import android.content.Context;
import android.support.v4.app.Fragment;

import butterknife.OnClick;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.app.pairing.PairingViewData;
import ca.evtara.fiberemote.pairing.event.PairingStepsCancelClickEvent;
import ca.evtara.fiberemote.pairing.event.PairingStepsNextClickEvent;

public class IntroPairingStepFragment extends BasePairingStepFragment
{

    public static Fragment newInstance(Context context, PairingViewData pairingViewData)
    {
        return instantiate(context, IntroPairingStepFragment.class.getName(), getBundle(pairingViewData));
    }

    @Override
    protected int getLayoutResource()
    {
        return 2130903137;
    }

    @Override
    public String getNewRelicInteractionName()
    {
        return IntroPairingStepFragment.class.getSimpleName();
    }

    @OnClick(R.id.pairing_next_button)
    void onPairingNextClick()
    {
        // The INTRO tag tells the bus listener which step the next click came from, so it can
        // choose the following step.
        getBus().post(new PairingStepsNextClickEvent(PairingStep.INTRO));
    }

    @OnClick(R.id.pairing_close_button)
    void onPairingCloseButtonClicked()
    {
        // Posts a cancel event tagged INTRO rather than closing anything itself.
        getBus().post(new PairingStepsCancelClickEvent(PairingStep.INTRO));
    }

}
