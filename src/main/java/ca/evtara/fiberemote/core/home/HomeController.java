/*
 * Extends the dynamic-content root controller with two observable strings, one for the current day
 * and one for the day part.
 */
package ca.evtara.fiberemote.core.home;

import ca.evtara.fiberemote.core.ui.dynamic.DynamicContentRootController;

import com.dralanor.scratch.core.event.SCRATCHObservable;

public interface HomeController extends DynamicContentRootController {

    SCRATCHObservable<String> displayDay();

    SCRATCHObservable<String> displayDayPart();

}
