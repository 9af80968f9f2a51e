package ca.evtara.fiberemote.admin;

import android.content.Intent;

import ca.evtara.fiberemote.core.configuration.FonsePanelPinSettings;
import ca.evtara.fiberemote.internal.BasePINDialogFragment;

import javax.inject.Inject;

/**
 * Asks for the admin panel PIN and opens the admin configuration when it is the stored one.
 */
public class AdminConfigurationPinDialogFragment extends BasePINDialogFragment
{
    @Inject
    FonsePanelPinSettings fonsePanelPinSettings;

    public static AdminConfigurationPinDialogFragment newInstance()
    {
        return new AdminConfigurationPinDialogFragment();
    }

    /**
     * A wrong PIN leaves the dialog open for another try.
     */
    @Override
    protected void onPinEntered(String pin)
    {
        if (fonsePanelPinSettings.validatePIN(pin))
        {
            startActivity(new Intent(getActivity(), AdminConfigurationActivity.class));
            dismiss();
        }
    }
}
