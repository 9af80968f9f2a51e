/*
 * Checks activation by delegating to the core feature constant with the same name.
 */
package ca.evtara.fiberemote.preferences;

public enum FonseFeature
{
    NO_PVR_DETECTION;

    public boolean isActivated()
    {
        return ca.evtara.fiberemote.core.preferences.FonseFeature.valueOf(name()).isActive();
    }
}
