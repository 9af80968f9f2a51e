/*
 * Reads and writes whether a given accessibility setting is enabled, one boolean value per
 * setting.
 */
package ca.evtara.fiberemote.core.settings;

import ca.evtara.fiberemote.core.settings.impl.AccessibilitySetting;

public interface AccessibilityHelper
{
    boolean isAccessibilitySettingEnabled( AccessibilitySetting accessibilitySetting );
    void setAccessibilitySettingEnabled( AccessibilitySetting accessibilitySetting, boolean enabled );
}
