/*
 * Exposes six checkbox groups of string values, with TV-account defaults and current-device
 * settings each split into blocked content, ratings and advisories. It also gives an error that is
 * null on success, and a flag telling whether device-level settings exist.
 */
package ca.evtara.fiberemote.core.parentalcontrol.bo;

import ca.evtara.fiberemote.core.dynamic.CheckboxGroup;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlError;

public interface ParentalControlCheckboxes
{
    /**
     * @return Null if no error
     */
    ParentalControlError error();

    CheckboxGroup<String> tvAccountDefaultBlockedContent();
    CheckboxGroup<String> tvAccountDefaultRatings();
    CheckboxGroup<String> tvAccountDefaultAdvisories();
    CheckboxGroup<String> currentDeviceBlockedContent();
    CheckboxGroup<String> currentDeviceRatings();
    CheckboxGroup<String> currentDeviceAdvisories();
    boolean hasCurrentDeviceParentalControl();
}
