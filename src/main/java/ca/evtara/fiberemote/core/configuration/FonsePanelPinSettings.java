/*
 * Pin settings for the panel: gives the PinSettings base the application preferences, the name
 * "FonsePanel" and the crypto factory, and tells it which string preference key holds the pin.
 */
package ca.evtara.fiberemote.core.configuration;

import ca.evtara.fiberemote.core.PinSettings;
import ca.evtara.fiberemote.core.crypto.CryptoFactory;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.FonseApplicationPreferenceKeys;
import ca.evtara.fiberemote.core.preferences.StringApplicationPreferenceKey;

/**
 * Panel pin settings.
 */
public class FonsePanelPinSettings extends PinSettings
{
    public FonsePanelPinSettings(ApplicationPreferences applicationPreferences, CryptoFactory cryptoFactory)
    {
        super(applicationPreferences, "FonsePanel", cryptoFactory);
    }

    @Override
    protected StringApplicationPreferenceKey getPinKey()
    {
        return FonseApplicationPreferenceKeys.FONSE_PANEL_NIP;
    }
}
