/*
 * Reads and writes the on/off state of each accessibility setting as a boolean application
 * preference. Closed captions get special handling: the first time that setting is read or
 * written, its preference is seeded from the device's own closed caption state. A separate flag
 * preference records that this seeding happened, so it runs only once.
 */
package ca.evtara.fiberemote.core.settings.impl;

import ca.evtara.fiberemote.core.PlatformSpecificImplementations;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.FonseApplicationPreferenceKeys;
import ca.evtara.fiberemote.core.settings.AccessibilityHelper;

public class AccessibilityHelperImpl implements AccessibilityHelper
{
    private final ApplicationPreferences applicationPreferences;
    
    public AccessibilityHelperImpl(ApplicationPreferences applicationPreferences) 
    {
        this.applicationPreferences = applicationPreferences;
    }
    
    @Override
    public boolean isAccessibilitySettingEnabled(final AccessibilitySetting accessibilitySetting)
    {
        // Seeding runs before the read, so a first read of CLOSED_CAPTION returns the device's
        // state rather than whatever the unset preference holds.
        adjustSettingForClosedCaption(accessibilitySetting);
        return applicationPreferences.getBoolean(accessibilitySetting.getAssociatedPrefKey());
    }  

    private void adjustSettingForClosedCaption(final AccessibilitySetting accessibilitySetting)
    {
        // Only CLOSED_CAPTION is seeded, and only while the marker preference is false.
        if (accessibilitySetting == AccessibilitySetting.CLOSED_CAPTION && 
                !applicationPreferences.getBoolean(FonseApplicationPreferenceKeys.PLAYBACK_SETTINGS_CLOSED_CAPTION_SET))
        {
            applicationPreferences.putBoolean(accessibilitySetting.getAssociatedPrefKey(), PlatformSpecificImplementations.getInstance().isClosedCaptionEnabledByDevice()); 
            // Setting the marker after the seed means later reads and writes never copy the device
            // value again, so a user's explicit choice survives.
            applicationPreferences.putBoolean(FonseApplicationPreferenceKeys.PLAYBACK_SETTINGS_CLOSED_CAPTION_SET, true);   
        }
    }

    @Override
    public void setAccessibilitySettingEnabled(final AccessibilitySetting accessibilitySetting, final boolean enabled)
    {
        // The seed runs before the write so the marker is set; the write then overrides the seeded
        // value, and a later read will not reseed over it.
        adjustSettingForClosedCaption(accessibilitySetting);
        applicationPreferences.putBoolean(accessibilitySetting.getAssociatedPrefKey(), enabled);
    }
}
