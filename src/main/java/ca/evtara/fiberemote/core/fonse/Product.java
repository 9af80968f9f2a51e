/*
 * Enumerates product variants usable as keys. Each constant fixes feature-flag defaults when
 * blockDisabledFeatures is called, and getKey returns the constant's name.
 */
package ca.evtara.fiberemote.core.fonse;

import ca.evtara.fiberemote.core.epg.entity.KeyType;
import ca.evtara.fiberemote.core.preferences.FonseFeature;

public enum Product implements KeyType
{
    FIBE
    {
        @Override
        public void blockDisabledFeatures()
        {
            // FIBE and ALIANT both turn NO_PVR_DETECTION on by default and differ only in the
            // Wi-Fi auto-login default: on here, off for ALIANT.
            FonseFeature.NO_PVR_DETECTION.setAsActiveByDefault();
            FonseFeature.USE_WIFI_AUTOLOGIN.setAsActiveByDefault();
        }
    },
    ALIANT
    {
        @Override
        public void blockDisabledFeatures()
        {
            FonseFeature.NO_PVR_DETECTION.setAsActiveByDefault();
            FonseFeature.USE_WIFI_AUTOLOGIN.setAsInactiveByDefault();
        }
    },
    DTH
    {
        @Override
        public void blockDisabledFeatures()
        {
            //nothing to do here.
        }
    };

    /**
     * Sets the product's features as active or inactive by default.
     */
    public abstract void blockDisabledFeatures();

    @Override
    public String getKey()
    {
        // The key is the constant name, e.g. "FIBE", so Product.valueOf(key) maps it back.
        return this.name();
    }

}
