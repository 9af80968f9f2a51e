/*
 * Enumerates the accessibility options shown in an option group. Each constant pairs a localized
 * label with the boolean preference key that stores its state.
 */
package ca.evtara.fiberemote.core.settings.impl;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.dynamic.OptionGroup;
import ca.evtara.fiberemote.core.preferences.BooleanApplicationPreferenceKey;
import ca.evtara.fiberemote.core.preferences.FonseApplicationPreferenceKeys;

public enum AccessibilitySetting implements OptionGroup.ItemSource<AccessibilitySetting>
{
    /**
     * The key given here is the one AccessibilityHelperImpl reads, writes and, for this constant
     * alone, seeds from the device.
     */
    CLOSED_CAPTION(CoreLocalizedStrings.APP_SETTINGS_ACCESSIBILITY_CLOSED_CAPTION, FonseApplicationPreferenceKeys.PLAYBACK_SETTINGS_CLOSED_CAPTION),
    DESCRIPTIVE_VIDEO(CoreLocalizedStrings.APP_SETTINGS_ACCESSIBILITY_DESCRIPTIVE_VIDEO, FonseApplicationPreferenceKeys.PLAYBACK_SETTINGS_DESCRIPTIVE_VIDEO);

    private final CoreLocalizedStrings label;
    private final BooleanApplicationPreferenceKey associatedPrefKey;
    
    private AccessibilitySetting(final CoreLocalizedStrings label, final BooleanApplicationPreferenceKey associatedPrefKey)
    {
        this.label = label;
        this.associatedPrefKey = associatedPrefKey;
    }
    
    @Override
    public String getLabel()
    {
        // The label is resolved on each call, not stored, so it follows the current localization.
        return label.get();
    }
    
    /**
     * Package-private so that only code in this package, such as AccessibilityHelperImpl, can
     * reach the preference key.
     */
    BooleanApplicationPreferenceKey getAssociatedPrefKey()
    {
        return associatedPrefKey;
    }   
}
