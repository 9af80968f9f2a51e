/*
 * Backs a parental-control settings screen. It exposes the checkbox state as an observable, plus
 * PIN and reset actions. setPIN, removePIN and hasPIN share their names with
 * ParentalControlService methods.
 */
package ca.evtara.fiberemote.core.parentalcontrol;

import ca.evtara.fiberemote.core.BaseController;
import ca.evtara.fiberemote.core.parentalcontrol.bo.ParentalControlCheckboxes;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;

/**
 * Controls the settings of the Parental Control
 */
public interface ParentalControlSettingsController extends BaseController
{
    SCRATCHObservable<SCRATCHObservableStateData<ParentalControlCheckboxes>> settingsCheckboxes();

    void setPIN(String pin);

    void removePIN();

    boolean hasPIN();

    void resetDefaults();

    void resetThisDeviceDefaults();

    boolean hasCurrentDeviceParentalControl();
}
