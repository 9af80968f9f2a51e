/*
 * Exposes, as an observable, the list of on/off switches shown for accessibility settings, on top
 * of the base controller contract.
 */
package ca.evtara.fiberemote.core.settings;

import ca.evtara.fiberemote.core.BaseController;
import ca.evtara.fiberemote.core.dynamic.ui.MetaSwitch;

import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.io.Serializable;
import java.util.List;

public interface AccessibilitySettingsController extends BaseController, Serializable
{
    SCRATCHObservable<List<MetaSwitch>> accessibilitySettings();
}
