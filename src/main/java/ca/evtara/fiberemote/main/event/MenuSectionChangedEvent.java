/*
 * Carries one navigation section as an event payload; the no-argument constructor leaves the
 * section null, so getNavigationSection can then return null.
 */
package ca.evtara.fiberemote.main.event;

import ca.evtara.fiberemote.navigation.NavigationSection;

public class MenuSectionChangedEvent
{

    private NavigationSection navigationSection;

    public MenuSectionChangedEvent()
    {
    }

    public MenuSectionChangedEvent(NavigationSection navigationSection)
    {
        this.navigationSection = navigationSection;
    }

    /**
     * @return the navigationSection
     */
    public NavigationSection getNavigationSection()
    {
        return navigationSection;
    }

}
