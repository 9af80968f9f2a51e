/*
 * Contract for an activity-level controller: it answers whether to show the welcome screen on
 * resume and is told when navigation sections open or close.
 */
package ca.evtara.fiberemote.main;

import ca.evtara.fiberemote.core.BaseController;
import ca.evtara.fiberemote.core.navigation.NavigationSection;

import com.dralanor.scratch.core.event.SCRATCHObservable;

public interface ActivityController extends BaseController
{
    public SCRATCHObservable<Boolean> checkShouldShowWelcomeScreenOnResumeAndReset();
    public void sectionOpened(NavigationSection section);
    public void sectionClosed(NavigationSection section);
}
