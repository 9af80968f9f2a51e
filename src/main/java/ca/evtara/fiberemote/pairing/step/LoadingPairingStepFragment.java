/*
 * Shows a pairing screen with no buttons or handlers, giving the base class only its layout id and
 * its New Relic interaction name.
 */
package ca.evtara.fiberemote.pairing.step;

import android.content.Context;
import android.support.v4.app.Fragment;

import ca.evtara.fiberemote.app.pairing.PairingViewData;

public class LoadingPairingStepFragment extends BasePairingStepFragment
{

    public static Fragment newInstance(Context context, PairingViewData pairingViewData)
    {
        // Pairing data goes into the arguments bundle, just as in the other steps.
        return instantiate(context, LoadingPairingStepFragment.class.getName(), getBundle(pairingViewData));
    }

    @Override
    protected int getLayoutResource()
    {
        return 2130903135;
    }

    @Override
    public String getNewRelicInteractionName()
    {
        return LoadingPairingStepFragment.class.getSimpleName();
    }

}
