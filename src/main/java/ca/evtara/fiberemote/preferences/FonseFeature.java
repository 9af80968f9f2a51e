package ca.evtara.fiberemote.preferences;

import ca.evtara.fiberemote.core.fonse.Environment;

public enum FonseFeature
{
    NO_PVR_DETECTION;

    public boolean isActivated()
    {
        // The feature's boolean key is looked up again on every call, so runtime changes take
        // effect immediately.
        return Environment.currentServiceFactory.provideApplicationPreferences().getBoolean(FonseApplicationPreferenceKeys.FONSE_FEATURES.get(this));
    }
}
