/*
 * Publishes the settings sections to show as an observable list that can change over time.
 */
package ca.evtara.fiberemote.core.settings;

import ca.evtara.fiberemote.core.BaseController;

import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.io.Serializable;
import java.util.List;

public interface SettingsController extends BaseController, Serializable
{
    SCRATCHObservable<List<SettingsSection>> sections();
}
