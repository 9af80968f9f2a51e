/*
 * A navigation service that can also be given the SectionLoader that handles its routes.
 */
package ca.evtara.fiberemote;

import ca.evtara.fiberemote.core.navigation.NavigationService;
import ca.evtara.fiberemote.main.SectionLoader;

public interface NavigationServiceProxy extends NavigationService {

    public void setCurrentSectionLoader(SectionLoader newSectionLoader);
}
